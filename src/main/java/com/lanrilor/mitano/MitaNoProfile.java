package com.lanrilor.mitano;

import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;

/**
 * {@link MitaNoProfile} interface provides access to the profile, while exposing access to update the profile in the callback to {@link IOnConfigurationChangeListener}
 */

public interface MitaNoProfile
{

    /**
     * If a listener is set and the new profile differs from the current one (ignoring case):
     * <p>
     * 1.	Persists the profile via persistProfile and keeps it as the current profile
     * <p>
     * 2.	Notifies the {@link IOnConfigurationChangeListener} of the change
     *
     * @param newProfile the new profile
     */
    void updateProfile(String newProfile);

    /**
     * Persists the profile
     */
    void persistProfile(String profile);

    /**
     * Set a listener to be notified of profile change.
     *
     * @param configurationChangeListener The listener to notify.
     */
    void setConfigurationChangeListener(IOnConfigurationChangeListener configurationChangeListener);

    /**
     * Sets the profile from a fetch result. MitaNoProfileImpl hands it to updateProfile, so the
     * listener and case rules there apply.
     */
    void setProfile(String webcliprofile);
}
