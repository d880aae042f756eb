package com.annotation.method;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A marker with no members; only its presence on a field counts.
 */
@Target(value={ElementType.FIELD})
@Retention(value=RetentionPolicy.CLASS)
public @interface FieldMarker {
}
