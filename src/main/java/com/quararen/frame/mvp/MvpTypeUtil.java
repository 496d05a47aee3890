/*
 * Walks a class's super classes by reflection to find the concrete class given as the first
 * generic argument. Screen bases use it to learn which presenter or ViewModel class to create.
 * Generic arguments survive only in super class declarations, so the lookup works only when the
 * chain names a concrete type.
 */
package com.quararen.frame.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the generic arguments a screen class was declared with.
 */
public class MvpTypeUtil {

    /**
     * The presenter class of a screen: the first generic argument of the nearest generic super
     * class that is a {@link FinalMvpPresenter}, or null when there is none.
     */
    public static Class getPresenterClass(Class<?> cls) {
        return findTypeArgument(cls, FinalMvpPresenter.class);
    }

    /**
     * Walks up from cls and returns the first generic argument of the first parameterized super
     * class whose first argument is a subclass of bound; null when no super class has one.
     */
    public static <T> Class<? extends T> findTypeArgument(Class<?> cls, Class<T> bound) {
        Class<?> current = cls;
        // Also stops at the top of an interface chain, where getSuperclass gives null.
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                if (arguments.length > 0) {
                    Class<?> argument = toClass(arguments[0]);
                    // Example: for Home extends FinalVMActivity<HomeModel> with bound
                    // BaseViewModel, the first step reads FinalVMActivity<HomeModel> and returns
                    // HomeModel; a first argument that does not match sends the walk one class up.
                    if (argument != null && bound.isAssignableFrom(argument)) {
                        return argument.asSubclass(bound);
                    }
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    private static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // An argument such as Foo<Bar> yields Foo.
            Type raw = ((ParameterizedType) type).getRawType();
            if (raw instanceof Class) {
                return (Class<?>) raw;
            }
        }
        // Type variables and wildcards name no concrete class.
        return null;
    }
}
