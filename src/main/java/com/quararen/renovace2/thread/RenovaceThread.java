/*
 * Carries the thread choice that ThreadCallAdapterFactory reads; runtime retention is what lets it
 * find the annotation among those Retrofit passes in.
 */
package com.quararen.renovace2.thread;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a Retrofit service method that returns an Observable: the request is made on
 * subscribeThread and its result delivered on observeThread. A method without it is still
 * subscribed on {@link ThreadStrategy#IO}, but delivers on whatever thread the response arrives.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RenovaceThread {

    /**
     * IO by default, so the blocking call stays off the caller's thread.
     */
    ThreadStrategy subscribeThread() default ThreadStrategy.IO;

    /**
     * MAIN by default, so an annotated method that omits this delivers on the main thread, unlike
     * an unannotated one.
     */
    ThreadStrategy observeThread() default ThreadStrategy.MAIN;
}
