package com.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.CLASS)
public @interface TypeBinding {
    public String prefix() default "";

    // types has no default, so every use must list it, even as {}.
    public Class<?>[] types();
}
