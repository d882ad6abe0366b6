/*
 * Holds the quick-response type name and two content URIs under the email provider's authority,
 * each parsed once in the static block.
 */
package com.jalvidor.emailcommon.provider;

import android.net.Uri;

import annotation2.NonNull;

/**
 * Content URIs for quick responses.
 */
public abstract class QuickResponseContent extends EmailContent implements EmailContent.QuickResponseItem {

    @NonNull
    public static final String TYPE_NAME = "QuickResponse";

    @NonNull
    public static final Uri CONTENT_URI;

    @NonNull
    public static final Uri ACCOUNT_CONTENT_URI;

    static {
        CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/quickresponse");

        // Extends the quick-response path with an extra account segment.
        ACCOUNT_CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/quickresponse/account");
    }
}
