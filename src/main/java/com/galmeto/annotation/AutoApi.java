package com.galmeto.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method as an API of the app. filterCommonParseModel tells whether the
 * CommonParseModel envelope of its result is meant to be unwrapped for callers (the default) or
 * handed on whole, as the repositories that filter it themselves expect.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface AutoApi {

    boolean filterCommonParseModel() default true;
}
