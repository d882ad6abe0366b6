/*
 * Immutable holder for the result code and optional result Intent of an OAuth attempt; the setup
 * fragment reads it as a sticky event in onResume2 and passes both values to handleOauthResult.
 */
package com.jalvidor.email.activity.setup;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

/**
 * An object to represent the result of an OAuth attempt.
 */
public final class OauthEventObject {
    @VisibleForTesting final int resultCode;
    @VisibleForTesting final Intent resultIntent;

    public OauthEventObject(final int resultCode) {
        this.resultCode = resultCode;
        // Without an Intent, getResultIntent returns null.
        this.resultIntent = null;
    }

    public OauthEventObject(final int resultCode, @Nullable final Intent resultIntent) {
        this.resultCode = resultCode;
        this.resultIntent = resultIntent;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Nullable
    public Intent getResultIntent() {
        return resultIntent;
    }
}
