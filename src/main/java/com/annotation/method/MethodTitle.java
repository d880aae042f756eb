package com.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods only, and CLASS retention hides it from runtime reflection.
 */
@Target(value={ElementType.METHOD})
@Retention(value=RetentionPolicy.CLASS)
public @interface MethodTitle {
    public String name();
}
