/*
 * Thin wrapper that passes the context, and for checkEntry the key, to AppInfoReader2 and returns
 * its result unchanged; the key may be null.
 */
package com.lanrilor.sdk;

import android.content.Context;
import android.os.Bundle;

import annotations.NonNull2;
import annotations.Nullable;

import app.ComponentMarker;

@ComponentMarker
public class SdkFacade {


    @NonNull2
    public Bundle getSdkBundle(@NonNull2 Context context) {
        return AppInfoReader2.getAppMetaData(context);
    }

    public boolean checkEntry(@NonNull2 Context context, @Nullable String key) {
        return AppInfoReader2.getBooleanMetaData(context, key);
    }
}
