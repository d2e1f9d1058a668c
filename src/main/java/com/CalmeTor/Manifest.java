/*
 * Exposes the flashlight permission string as a static constant.
 */
package com.CalmeTor;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
