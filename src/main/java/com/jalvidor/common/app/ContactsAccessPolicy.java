package com.jalvidor.common.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.sdk.LanriLorFrameworkProfileReader;

import profile.ProfileBundle;

/**
 * Whether the app may use the device's own (non-managed) contacts besides its managed ones: the
 * console's local-contacts policy of the managed profile (allowed when no managed profile is in
 * force). It reads the profile on each call, so it answers with the policy in force. The contacts
 * permission is the callers' own check.
 */
public final class ContactsAccessPolicy {

    @NonNull
    private final LanriLorFrameworkProfileReader profileReader;

    public ContactsAccessPolicy(@NonNull LanriLorFrameworkProfileReader profileReader) {
        this.profileReader = profileReader;
    }

    /** @return whether the console lets the app use the device's contacts */
    public boolean isAllowed(@NonNull Context context) {
        final ProfileBundle profile = profileReader.getProfile(false);
        return profile == null || profile.isEmpty() || profile.getAppSettings().isLocalContactsAllowed();
    }

    /** @return the default of the device-contacts access setting: on where the policy allows it */
    public boolean isDefaultAccessAllowed(@NonNull Context context) {
        return isAllowed(context);
    }
}
