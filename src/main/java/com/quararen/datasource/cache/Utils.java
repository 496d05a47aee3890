/*
 * Reads the generic type arguments a class passes to its direct superclass, for example the
 * element type a subclass fixed when extending a generic base. getSuperTypeArgument simply takes
 * the first entry of the list that getSuperTypeArguments builds.
 */
package com.quararen.datasource.cache;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Utils{

    /**
     * 获取子类真实父类的泛型类型参数(只有一个泛型的情况)
     *
     * @param <R>   参数类型
     * @param clazz 调用泛型的子类
     * @return 泛型类型参数
     */
    public static <R> Type getSuperTypeArgument(Class<R> clazz) {
        List<Type> types = getSuperTypeArguments(clazz);
        if (types != null && !types.isEmpty()) {
            return types.get(0);
        }
        return null;
    }

    /**
     * 获取子类真实父类的泛型类型参数(有多个泛型的情况)
     *
     * @param <T>   参数类型
     * @param clazz 调用泛型的子类
     * @return 泛型类型参数列表
     */
    public static <T> List<Type> getSuperTypeArguments(Class<T> clazz) {
        // Stays null, not an empty list, when the direct superclass is not parameterized.
        List<Type> trueType = null;
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            Type[] typeArgs = pType.getActualTypeArguments();
            trueType = new ArrayList<>();
            for (Type tType : typeArgs) {
                trueType.add(tType);
                // Nested arguments are flattened one level, right after their parent: for extends
                // Base<List<String>, Integer> the list is [List<String>, String, Integer], so
                // index 1 is not the second declared argument.
                if (tType instanceof ParameterizedType) {
                    for (Type arg : ((ParameterizedType) tType).getActualTypeArguments()) {
                        trueType.add(arg);
                    }
                }
            }
        }
        return trueType;
    }

}
