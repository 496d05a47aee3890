/*
 * Collects a URL and ordered string parameters, then turns them into an OkHttp call on the
 * config's client inside a cold Observable. send runs the call on the io pool, rejects non-2xx
 * statuses and empty bodies, and parses the body with the config's Gson into the type the caller
 * asks for. The Observable request emits the envelope's data. The callback request maps the parsed
 * object, moves to the main thread and calls onSuccess or onError, returning a Disposable that
 * cancels the call. Subclasses only decide whether the parameters go in the query or the body.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceBean;
import com.quararen.renovace2.RenovaceCode;
import com.quararen.renovace2.RenovaceException;
import com.quararen.renovace2.ResultCallback;
import com.quararen.renovace2.StructType;
import com.quararen.renovace2.Util.Utils;
import com.quararen.renovace2.config.Config;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request on a {@link Config}: a URL, relative to the config's base URL or absolute, and
 * string parameters that the subclass sends in the query or in the body. The request is sent on
 * the io pool each time one of the request methods' results is subscribed.
 */
public abstract class RequestBuilder {

    protected final Config config;
    private final String method;
    private String url;
    /**
     * A list of pairs rather than a map, so a key may repeat and the order of adding is kept on
     * the wire.
     */
    private final List<Map.Entry<String, String>> params = new ArrayList<>();

    protected RequestBuilder(Config config, String method) {
        this.config = config;
        this.method = method;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sets key to value, replacing any value added for it before.
     */
    public RequestBuilder param(String key, String value) {
        // Removes every earlier entry with this key, not just the first: two addParam calls for id
        // followed by param id 3 leave only id=3.
        Iterator<Map.Entry<String, String>> iterator = params.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().equals(key)) {
                iterator.remove();
            }
        }
        return addParam(key, value);
    }

    /**
     * Adds a value for key, keeping earlier ones, so the key is sent once per value.
     */
    public RequestBuilder addParam(String key, String value) {
        // A null value is sent as an empty string, giving key= rather than leaving the key out.
        params.add(new AbstractMap.SimpleImmutableEntry<>(key, value == null ? "" : value));
        return this;
    }

    /**
     * Parses the body as structClass of clazz, e.g. RenovaceBean&lt;User&gt;, and emits its data.
     * An envelope code other than {@link RenovaceCode#SUCCESS} ends in a {@link RenovaceException};
     * a successful envelope without data completes without emitting. The result is not moved off
     * the io thread.
     */
    public <T> Observable<T> request(Class<? extends RenovaceBean> structClass, Class<T> clazz) {
        return send(Utils.createParameterizedType(structClass, clazz))
                .flatMap(new Function<Object, Observable<T>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public Observable<T> apply(Object body) {
                        // unwrap runs the interceptors and throws for a failed code, which flatMap
                        // turns into an error.
                        T data = (T) unwrap(body);
                        // Observable.just rejects null, so an envelope without data yields an
                        // empty stream instead.
                        return data == null ? Observable.<T>empty() : Observable.just(data);
                    }
                });
    }

    /**
     * Parses the whole body as the callback's type ({@link StructType#Raw}).
     */
    public <R> Disposable request(ResultCallback<R> callback) {
        return request(StructType.Raw, callback);
    }

    /**
     * Parses the body as callback.getType(structType) and hands the result to the callback on the
     * main thread; for {@link StructType#Result} that type must be a {@link RenovaceBean}, and
     * the callback gets its data.
     */
    public <R> Disposable request(final StructType structType, final ResultCallback<R> callback) {
        // The subscription happens here, so the request starts as soon as this method returns.
        return send(callback.getType(structType))
                .map(new Function<Object, Object[]>() {
                    @Override
                    public Object[] apply(Object body) {
                        // Wrapped in an array because the data of an envelope may be null.
                        return new Object[]{structType == StructType.Result ? unwrap(body) : body};
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void accept(Object[] result) {
                        // For Raw, result[0] is the parsed body itself; the cast is unchecked and
                        // relies on the type getType gave Gson.
                        callback.onSuccess((R) result[0]);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only a RenovaceException carries a code, from a non-2xx status, a failed
                        // envelope or an empty body; anything else, such as an IOException or a
                        // parse error, reports RenovaceCode.ERROR.
                        int code = throwable instanceof RenovaceException
                                ? ((RenovaceException) throwable).getCode() : RenovaceCode.ERROR;
                        callback.onError(code, throwable);
                    }
                });
    }

    /**
     * The request for the resolved url, carrying the parameters in the query or the body.
     */
    protected abstract Request buildRequest(HttpUrl url, String method, List<Map.Entry<String, String>> params);

    private Observable<Object> send(final Type type) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                Object result;
                try {
                    // The request is built at subscribe time, so parameters changed after the
                    // Observable was created but before it was subscribed are still sent.
                    final Call call = config.httpClient().newCall(buildRequest(resolveUrl(), method, params));
                    // Disposing the subscription cancels the blocking execute below.
                    emitter.setCancellable(call::cancel);
                    // Try-with-resources closes the response, and its body with it, even when
                    // parsing throws.
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            // The HTTP status and reason phrase, such as 404 and Not Found, become
                            // the exception's code and message.
                            throw new RenovaceException(response.code(), response.message());
                        }
                        ResponseBody body = response.body();
                        // Gson reads the stream directly; an empty body makes fromJson return
                        // null, which the check below handles.
                        result = body == null ? null : config.gson().fromJson(body.charStream(), type);
                    }
                    if (result == null) {
                        // Keeps a null from reaching onNext, which RxJava does not allow.
                        throw new RenovaceException(RenovaceCode.ERROR, "empty response from " + call.request().url());
                    }
                } catch (Exception e) {
                    // A call cancelled by disposing fails too; nobody is listening for that then.
                    emitter.tryOnError(e);
                    return;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private HttpUrl resolveUrl() {
        if (url == null) {
            throw new IllegalStateException("no url set");
        }
        // A full URL with a scheme parses and is used as it is; a relative one such as user/info
        // returns null here and is resolved against the base URL.
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        // Builds the config's Retrofit, so a config without a base URL throws for relative URLs. A
        // leading slash replaces the base's path, while a plain segment is appended after its
        // trailing slash.
        HttpUrl resolved = config.retrofit().baseUrl().resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("bad url " + url);
        }
        return resolved;
    }

    /**
     * The data of an envelope whose code is success; every envelope's code first goes past the
     * registered response code interceptors.
     */
    private static Object unwrap(Object body) {
        if (!(body instanceof RenovaceBean)) {
            throw new IllegalStateException(body.getClass().getName() + " is not a RenovaceBean");
        }
        RenovaceBean<?> bean = (RenovaceBean<?>) body;
        // Interceptors see every envelope, successful or not, and their answer does not change
        // what follows: a failed code still throws.
        Renovace.interceptRespCode(bean.getCode(), bean.getMessage());
        // A body without a code keeps -1, so such an envelope fails here with code -1.
        if (!bean.isSuccess()) {
            throw new RenovaceException(bean.getCode(), bean.getMessage());
        }
        // May be null; each caller decides whether that means an empty stream or a null result.
        return bean.getData();
    }
}
