/*
 * Holds the Android permission name as a compile-time string constant.
 */
package com.my.xinxidaixi;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
