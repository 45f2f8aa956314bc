package com.bririlor.v2;

/**
 * Build constants; this build has no product flavors.
 */
public final class BuildConfig {
    public static final String FLAVOR = "";
}
