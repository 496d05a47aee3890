/*
 * Wraps Retrofit's RxJava 2 adapter factory: for each service method it first asks the delegate
 * for an adapter, and then only Observable return types get a ThreadCallAdapter. That adapter lets
 * the delegate build the Observable and then adds subscribeOn and, if the method is annotated,
 * observeOn. The schedulers are fixed once per method, when Retrofit requests its adapter.
 */
package com.quararen.renovace2.thread;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Adapts service methods the way {@link RxJava2CallAdapterFactory} does, then moves each
 * Observable onto the threads named by the method's {@link RenovaceThread}.
 */
public final class ThreadCallAdapterFactory extends CallAdapter.Factory {

    /**
     * create() builds synchronous Observables that execute the call on the subscribing thread,
     * which is why subscribeOn below decides where the request runs.
     */
    private final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.create();

    public static ThreadCallAdapterFactory create() {
        return new ThreadCallAdapterFactory();
    }

    private ThreadCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final CallAdapter<?, ?> adapter = delegate.get(returnType, annotations, retrofit);
        // A null from the delegate lets Retrofit try the next factory. Single, Flowable and other
        // types keep the delegate's adapter unchanged, so the annotation has no effect on them.
        if (adapter == null || getRawType(returnType) != Observable.class) {
            return adapter;
        }
        // Only the first RenovaceThread found counts.
        RenovaceThread thread = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof RenovaceThread) {
                thread = (RenovaceThread) annotation;
                break;
            }
        }
        final Scheduler subscribeOn = scheduler(thread != null ? thread.subscribeThread() : ThreadStrategy.IO);
        // Null without the annotation, so an unannotated method delivers on the thread the
        // response arrives on.
        final Scheduler observeOn = thread != null ? scheduler(thread.observeThread()) : null;
        return wrap(adapter, subscribeOn, observeOn);
    }

    /**
     * The generic parameter captures the wildcard response type of the delegate, so
     * ThreadCallAdapter can be typed against it.
     */
    private static <R> CallAdapter<R, Object> wrap(CallAdapter<R, ?> adapter, Scheduler subscribeOn, Scheduler observeOn) {
        return new ThreadCallAdapter<>(adapter, subscribeOn, observeOn);
    }

    private static Scheduler scheduler(ThreadStrategy strategy) {
        switch (strategy) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case IO:
            // Any strategy other than MAIN falls through to the io pool.
            default:
                return Schedulers.io();
        }
    }

    private static final class ThreadCallAdapter<R> implements CallAdapter<R, Object> {

        private final CallAdapter<R, ?> adapter;
        private final Scheduler subscribeOn;
        /**
         * Null leaves the result on the thread it arrives on.
         */
        private final Scheduler observeOn;

        ThreadCallAdapter(CallAdapter<R, ?> adapter, Scheduler subscribeOn, Scheduler observeOn) {
            this.adapter = adapter;
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        @Override
        public Type responseType() {
            return adapter.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // The cast relies on get having passed only adapters for an Observable raw type;
            // observeOn is applied after subscribeOn.
            Observable<?> observable = ((Observable<?>) adapter.adapt(call)).subscribeOn(subscribeOn);
            return observeOn != null ? observable.observeOn(observeOn) : observable;
        }
    }
}
