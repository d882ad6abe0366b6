package app.di4;

import androidx.annotation.Nullable;

/**
 * The graph's profiles (ConferenceDialerController reads the active profile's settings profile).
 * No profile is written anywhere in the tree, so there is no active profile; the
 * caller's answer is then its closed one (the feature off).
 */
public final class Profiles {

    /**
     * The active profile: none (null). The caller passes false; what the flag selects is stated
     * nowhere, and with no profile written it changes nothing.
     */
    @Nullable
    public Profile getActiveProfile(boolean flag) {
        return null;
    }

    /** A profile, as the caller reads it. */
    public interface Profile {
        @Nullable
        SettingsProfile getSettingsProfile();
    }

    /** A profile's settings part, as the caller reads it. */
    public interface SettingsProfile {
        boolean isEnabled();
    }
}
