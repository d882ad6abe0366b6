package com.jalvidor.email.activity.setup;

import android.content.Intent;

import logging.LogUtils;
import app.oauth.OAuthIntents;

import v.k1_2;
import v.p0_2;

/**
 * Contains a result code and an optional intent with OAuth data in it.
 */
public final class OauthResult {

    @k1_2
    public final int resultCode;

    @k1_2
    public final Intent intent;

    /**
     * Leaves intent null, so getIntent() returns null for results built this way.
     */
    public OauthResult(final int resultCode) {
        this.resultCode = resultCode;
        this.intent = null;

        LogUtils.i(OAuthIntents.LOG_TAG, "OauthEventObject constructed with just the result code %d", resultCode);
    }

    /**
     * The intent may be null, and callers of getIntent() must check for it.
     */
    public OauthResult(final int resultCode, @p0_2 final android.content.Intent intent) {
        this.resultCode = resultCode;
        this.intent = intent;

        // Only whether an intent is present is logged, never its contents.
        if (intent == null) {
            LogUtils.i(OAuthIntents.LOG_TAG, "OauthEventObject constructed with null Intent and result code %d ", resultCode);
        } else {
            LogUtils.i(OAuthIntents.LOG_TAG, "OauthEventObject constructed with non-null Intent and result code %d", resultCode);
        }
    }

    /**
     * Returns the associated intent, if one exists.
     * @return The associated intent, or null if no intent exists.
     */
    @p0_2
    public android.content.Intent getIntent() {
        return intent;
    }

    /**
     * Returns the result code.
     * @return The result code.
     */
    public int getResultCode() {
        return resultCode;
    }
}
