package com.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in the class file, but runtime reflection cannot read it.
 */
@Target(value={ElementType.METHOD})
@Retention(value=RetentionPolicy.CLASS)
public @interface MethodHint {
    public String name();
}
