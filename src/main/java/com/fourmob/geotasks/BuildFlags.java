/*
 * Holds the constant DEBUG switch that Logger reads before debug, verbose and info output.
 */
package com.fourmob.geotasks;

/*
 * Build-time flags.
 */
public final class BuildFlags {
    public static final boolean DEBUG = false;
}
