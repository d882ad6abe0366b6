package com.jalvidor.mail.preferences;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di4.AppComponent;

/**
 * Where the avatars of an account's conversation come from: the avatar type that the avatar
 * settings picked (SecurePrefs' selected avatar type), for the account's address.
 */
public final class AvatarSource {

    /** The address of the account whose conversation shows the avatars. */
    @Nullable
    public final String accountEmail;

    /** The avatar type picked in the avatar settings (SecurePrefs.getSelectedAvatarType). */
    public final int avatarType;

    private AvatarSource(@Nullable String accountEmail, int avatarType) {
        this.accountEmail = accountEmail;
        this.avatarType = avatarType;
    }

    @NonNull
    public static AvatarSource create(@Nullable Context context, @Nullable String accountEmail) {
        return new AvatarSource(accountEmail,
                AppComponent.getComponent().getSecurePrefs().getSelectedAvatarType());
    }
}
