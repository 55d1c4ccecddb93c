/*
 * Method annotation retained at runtime so reflection can find it; its single int value defaults
 * to 0.
 */
package com.belvenor.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionNo {

    int value() default 0;
}
