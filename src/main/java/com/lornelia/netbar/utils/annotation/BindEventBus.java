/*
 * Runtime-retained marker annotation, allowed only on types and carrying no values, so it can be
 * read from a class by reflection.
 */
package com.lornelia.netbar.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface BindEventBus {
}
