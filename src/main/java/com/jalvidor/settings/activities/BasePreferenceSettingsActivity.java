package com.jalvidor.settings.activities;

import android.app.Activity;
import android.content.Intent;

import settings.fragments.AvatarSettingsFragment;

/**
 * Opens the settings screens that the mail settings list links to.
 */
public final class BasePreferenceSettingsActivity {

    private BasePreferenceSettingsActivity() {}

    /**
     * Shows the avatar settings in the fragment pane of the settings activity that hosts the
     * caller (CombinedSettingsActivity.showFragment); from any other activity nothing is shown.
     */
    public static void openAvatarSettings(Activity activity) {
        if (activity instanceof CombinedSettingsActivity) {
            ((CombinedSettingsActivity) activity).showFragment(new AvatarSettingsFragment());
        }
    }

    /** Starts the conversation view settings screen with its request code. */
    public static void openConversationViewSettings(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ConversationViewSettingsActivity.class),
                ConversationViewSettingsActivity.REQUEST_CODE);
    }
}
