package com.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only fields may carry this; other targets fail to compile.
 */
@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.CLASS)
public @interface FieldHint {
    public String label() default "";

    public int index() default -1;
}
