package com.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field-only target; placing it on methods or types fails to compile.
 */
@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.CLASS)
public @interface FieldRule {
    public String label() default "";

    public int index() default -1;
}
