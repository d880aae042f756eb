package com.annotation.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value={ElementType.TYPE})
@Retention(value=RetentionPolicy.CLASS)
public @interface ScopeSetting {

    // Omitting scope selects ACTIVITY, and omitting priority selects 0.
    public ScopeMode scope() default ScopeMode.ACTIVITY;

    public int priority() default 0;

    // Reordering these constants changes their ordinal() values and compareTo() results.
    public static enum ScopeMode {
        APPLICATION_DEFAULT,
        ACTIVITY,
        ACTIVITY_DEFAULT,
        UNIQUE
    }

}
