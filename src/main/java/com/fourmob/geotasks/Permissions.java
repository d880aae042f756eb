package com.fourmob.geotasks;

/*
 * Permission names used by the app.
 */
public final class Permissions {
    public static final class MapsReceivePermission {
        /**
         * Full permission name, under the app's package prefix.
         */
        public static final String MAPS_RECEIVE_PERMISSION = "com.fourmob.geotasks.permission.MAPS_RECEIVE";
    }
}
