/*
 * Credential store: a SecurePreferences opened with storage type 3 that adds nothing else.
 */
package com.lanrilor.sdk.context;

import android.content.Context;

/**
 * Credentials shared preferences
 */
public class CredentialSecurePreferences extends SecurePreferences
{
    private static final int storageType = 3;

    public CredentialSecurePreferences(Context context)
    {
        super(storageType, context);
    }

}
