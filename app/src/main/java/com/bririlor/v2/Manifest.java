/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.bririlor.v2;

/**
 * Wrapper class for AndroidManifest.xml
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bririlor.v2.permission.C2D_MESSAGE";
    }
}
