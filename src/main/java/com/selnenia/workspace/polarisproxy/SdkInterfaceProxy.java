/*
 * Uses reflection to write two private static fields, sObject and strVideoPath, of an SdkInterface
 * class found by name. The constructor must succeed first; it and each setter log and then throw
 * IllegalStateException when the class or field cannot be reached.
 */
package com.selnenia.workspace.polarisproxy;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.lang.reflect.Field;

/**
 * Proxy to access the SdkInterface class in the polaris sdk.
 */
public final class SdkInterfaceProxy {
    private final Class sdkInterfaceClass;

    public SdkInterfaceProxy() {
        Class clazz = null;

        try {
            clazz = Class.forName("com.privenex.sdk.SdkInterface");
        } catch (ClassNotFoundException e) {
            LogUtils.e(Logging.tag, e, "Unable to locate polaris library");
            throw new IllegalStateException(e.getMessage());
        }

        sdkInterfaceClass = clazz;
    }

    public void setSObject(@Nullable Object object) {
        setStaticField("sObject", object);
    }

    public void setStrVideoPath(@Nullable Object object) {
        setStaticField("strVideoPath", object);
    }

    private void setStaticField(@NonNull String fieldName, @Nullable Object object) {
        try {
            final Field field = sdkInterfaceClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null target works only for a static field; a non-static field of that name would
            // throw here and land in the catch.
            field.set(null, object);
        } catch (Exception e) {
            LogUtils.e(Logging.tag, e, "SdkInterface has been modified");
            throw new IllegalStateException(e.getMessage());
        }
    }
}
