package com.annotation.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.CLASS)
public @interface FieldTag {
    public String label() default "";

    // When index is left out, it defaults to -1.
    public int index() default -1;
}
