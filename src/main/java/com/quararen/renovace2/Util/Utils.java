/*
 * Supplies the generic type lookups behind callback parsing: reading a subclass's type argument
 * and assembling a parameterized type that Gson can parse into.
 */
package com.quararen.renovace2.Util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers for reading and building generic types.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The first type argument of the nearest parameterized superclass of clazz, e.g. Foo for a
     * class extending Base&lt;Foo&gt;, or for an anonymous subclass of a class that does.
     *
     * @throws IllegalArgumentException if no superclass of clazz is parameterized
     */
    public static Type getGenericType(Class<?> clazz) {
        Class<?> current = clazz;
        // Walks upward so that a deeper subclass still finds the argument: when C extends B and B
        // extends Base<Foo>, C's superclass B is plain, so the loop moves on to B and returns Foo.
        while (current != null && current != Object.class) {
            Type superclass = current.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                // Only the first argument is read; for Base<A, B> the result is A.
                return ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
            current = current.getSuperclass();
        }
        throw new IllegalArgumentException(clazz + " does not extend a parameterized class");
    }

    /**
     * The first type argument of subclass's direct superclass, which must be parameterized.
     */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        // Unlike getGenericType this does not climb, so a grandchild of the parameterized class
        // throws.
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException(subclass + " is missing a type parameter");
        }
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    /**
     * rawType applied to typeArguments, e.g. (List.class, String.class) gives List&lt;String&gt;.
     */
    public static ParameterizedType createParameterizedType(Class<?> rawType, Type... typeArguments) {
        // Gson's TypeToken builds the type, so the result can be passed straight to fromJson.
        return (ParameterizedType) TypeToken.getParameterized(rawType, typeArguments).getType();
    }
}
