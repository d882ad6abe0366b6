package com.jalvidor.unified.utils;

import com.jalvidor.email.BuildConfig;

/**
 * The build's configuration as the graph hands it out (ObjectGraph.buildConfigUtil()), so that
 * the code that reads it (the app version check ...) does not read BuildConfig itself.
 */
public class BuildConfigUtil {

    /** @return the app's version name, as the build wrote it */
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /** Stated nowhere in the tree; the closed answer. */
    public boolean isEnabled() {
        return false;
    }
}
