package com.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field-only, with CLASS retention, so it is absent at runtime.
 */
@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.CLASS)
public @interface FieldValue {
    public String label() default "";

    public int index() default -1;
}
