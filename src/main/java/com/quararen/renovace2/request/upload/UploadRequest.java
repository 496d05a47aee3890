/*
 * Builds and sends a multipart form POST with text fields and files, reporting upload progress
 * through an UploadListener. The constructor derives an OkHttp client from the one Renovace holds
 * for a config class and adds an interceptor that wraps each request body in ProgressRequestBody.
 * That wrapper reports to forwardingListener, which relays to whichever listener the latest
 * executeSync, enqueue2 or asObservable call stored. Callers set the url and add params and files
 * first, then start the request in one of those three ways; each builds a new Call from the
 * current fields.
 */
package com.quararen.renovace2.request.upload;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@NBSInstrumented
public class UploadRequest {

    private String url;
    private UploadListener listener;
    /**
     * 请求参数
     */
    private Map<String, String> params;
    /**
     * 请求文件参数
     */
    private Set<FileInput> files;

    private OkHttpClient client;

    /**
     * 透传的调用，方便设置是否execute，还是enqueue，还是Observable
     */
    private UploadListener forwardingListener = new UploadListener() {

        // The interceptors hold this relay rather than a caller's listener, so the client can be
        // built once while each request supplies its own listener later; calls started on one
        // instance share the listener field, so the newest receives events from all of them.
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onProgress(long current, long total, boolean isCompleted) {
            if (listener != null) {
                listener.onProgress(current, total, isCompleted);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (listener != null) {
                listener.onError(t);
            }
        }

        @Override
        public void onResponse(Response response) throws IOException {
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    };

    public UploadRequest(Class<? extends Config> configClass) {
        // newBuilder copies the shared client, adding the interceptor and a 5000 ms connect
        // timeout; when no client is registered, client stays null and getClient builds a
        // standalone one on each call.
        client = Renovace.getHttpClient(configClass);
        if (client != null) {
            OkHttpClient.Builder builder = client
                    .newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // Swaps in a progress-counting body while keeping the method, so the
                            // multipart body from buildCall is measured as it goes out.
                            return chain.proceed(request.newBuilder()
                                    .method(request.method(), new ProgressRequestBody(request.body(), forwardingListener))
                                    .build());



                        }
                    })
                    .connectTimeout(5000, TimeUnit.MILLISECONDS);
            if( !(builder instanceof  OkHttpClient.Builder) ) {
                client = builder.build();
            }else{
                client = NBSOkHttp3Instrumentation.builderInit(builder);
            }
        }

    }

    public UploadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public UploadRequest addFile(FileInput fileInput) {
        if (files == null) {
            // FileInput does not override equality, so the set drops only the same instance added
            // twice; two inputs for one path both become parts.
            files = new HashSet<>();
        }
        files.add(fileInput);
        return this;
    }

    /**
     * Without a config client this builds a fresh client every time, with the same interceptor and
     * timeout plus retry on connection failure.
     */
    private OkHttpClient getClient() {
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), forwardingListener))
                        .build());
            }
        })
                .retryOnConnectionFailure(true)
                .connectTimeout(5000, TimeUnit.MILLISECONDS);

        return !(builder instanceof  OkHttpClient.Builder) ? builder.build() : NBSOkHttp3Instrumentation.builderInit(builder);
    }

    private Call buildCall() {

        // 添加文件参数
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        // Params and files live in a HashMap and a HashSet, so the order of parts follows hash
        // iteration, not the order they were added.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        if (files != null) {
            for (FileInput file : files) {
                File requestFile = null;
                // A File object wins over filePath; a part is added only if the file exists and
                // the field name is non-empty, otherwise it is skipped without any error.
                if (file.file != null) {
                    requestFile = file.file;
                } else if (!TextUtils.isEmpty(file.filePath)) {
                    requestFile = new File(file.filePath);
                }
                if (requestFile != null && requestFile.exists() && !TextUtils.isEmpty(file.fieldName)) {
                    bodyBuilder.addFormDataPart(file.fieldName, requestFile.getName(), RequestBody.create(file.mediaType, requestFile));
                }
            }
        }

        MultipartBody multipartBody = bodyBuilder.build();
        Request.Builder builder = new Request.Builder().url(url).post(multipartBody);
        return getClient().newCall(builder.build());
    }

    /**
     * Blocks until the server answers: onStart fires before the body is built, progress arrives on
     * the calling thread, and the caller must close the returned Response. An IOException is
     * thrown to the caller rather than passed to onError.
     */
    @WorkerThread
    public Response executeSync(UploadListener listener) throws IOException {
        this.listener = listener;
        if (forwardingListener != null) {
            forwardingListener.onStart();
        }
        Call call = buildCall();
        return call.execute();
    }

    /**
     * 异步请求
     *
     * @param callback 回调
     */
    public void enqueue2(UploadListener callback) {
        this.listener = callback;
        if (forwardingListener != null) {
            forwardingListener.onStart();
        }
        Call call = buildCall();
        // OkHttp runs these callbacks on its own threads; every HTTP status, errors included, goes
        // to onResponse, and only transport failures reach onError.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (forwardingListener != null) {
                    forwardingListener.onError(e);
                }
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                forwardingListener.onResponse(arg1);
            }
        });
    }

    /**
     * Emits (bytes written, total) pairs and completes when the server's response arrives; the
     * response itself is closed and dropped.
     */
    public Observable<Pair<Long,Long>> asObservable(){
        // Each subscription starts a new upload through enqueue2 and so replaces the stored
        // listener; pairs are emitted from OkHttp's threads.
        return Observable.create(new ObservableOnSubscribe<Pair<Long,Long>>() {
            @Override
            public void subscribe( final ObservableEmitter<Pair<Long,Long>> observableEmitter) throws Exception {

                enqueue2(new UploadListener(){
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(long current, long total, boolean isCompleted) {
                        if(observableEmitter != null) {
                            observableEmitter.onNext(new Pair<Long, Long>(current,total));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                         if(observableEmitter != null) {
                             observableEmitter.onError(t);
                         }
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The body is never read, so closing it here releases the connection.
                        response.close();
                        if(observableEmitter != null) {
                            observableEmitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    public static class FileInput {

        /**
         * Both constructors assign mediaType from their argument, so this parsed default is always
         * replaced, by null when null is passed.
         */
        MediaType mediaType = MediaType.parse("multipart/form-data");

        File file;
        String filePath;
        String fieldName;

        public FileInput(String filePath, String fieldName, MediaType mediaType) {
            this.filePath = filePath;
            this.fieldName = fieldName;
            this.mediaType = mediaType;
        }

        public FileInput(File file, String fieldName, MediaType mediaType) {
            this.file = file;
            this.fieldName = fieldName;
            this.mediaType = mediaType;
        }
    }
}
