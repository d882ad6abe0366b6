/*
 * Each constructed subclass replaces the static instance, so getInstance returns the latest one,
 * or null if none was built.
 */
package com.lanrilor.sdk;

import android.content.Context;

@Deprecated
public abstract class SdkBase {
    public static SdkBase instance;

    public SdkBase(Context context) {
        context.getApplicationContext();
        instance = this;
    }

    public static SdkBase getInstance() {
        return instance;
    }

    public abstract String getName();
}
