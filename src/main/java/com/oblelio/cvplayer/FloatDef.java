/*
 * Source-only meta-annotation that marks other annotation types with allowed float values and a
 * flag.
 */
package com.oblelio.cvplayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public @interface FloatDef {
    float[] value() default {};

    boolean flag() default false;
}
