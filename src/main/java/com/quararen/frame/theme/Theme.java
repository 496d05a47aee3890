package com.quararen.frame.theme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity with the theme group it belongs to; the style to apply is looked up in
 * {@link ThemeHelper} by this group name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Theme {
    /**
     * 主题组名
     */
    String value();
}
