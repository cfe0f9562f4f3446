package com.gd.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a GDBaseActivity: it is bound to the view whose id has the field's name,
 * and its clicks go to the activity's method named by onClick.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GDView {
    String onClick() default "";
}
