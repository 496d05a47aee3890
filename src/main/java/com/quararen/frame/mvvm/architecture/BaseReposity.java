/*
 * Each repository's apiService is created by Renovace at construction time for the generic type
 * argument of the concrete subclass.
 */
package com.quararen.frame.mvvm.architecture;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.Util.Utils;

public abstract class BaseReposity<T> {
    protected T apiService = (T) Renovace.create((Class<?>) Utils.getGenericType(this.getClass()));
}
