package com.jalvidor.unified.photomanager;

import android.content.Context;

/**
 * ContactPhotoManager's image provider: the avatar type to draw, as the avatar settings broadcast
 * it (the settings screen stores it in SecurePrefs itself). Until a broadcast comes it is the
 * settings' default, 1.
 */
public class AppType implements ImageProvider {

    /** SecurePrefs.getSelectedAvatarType()'s default. */
    private static final int DEFAULT_AVATAR_TYPE = 1;

    private volatile int selectedAvatar = DEFAULT_AVATAR_TYPE;

    public AppType(Context context) {
    }

    /** Takes the avatar type the settings broadcast. */
    public void saveSelectedAvatar(Context context, int optionCode) {
        selectedAvatar = optionCode;
    }
}
