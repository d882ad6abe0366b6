/*
 * Keeps the current profile string in memory, saves it to preferences when it changes and notifies
 * one registered listener.
 */
package com.lanrilor.mitano;

import com.lanrilor.sdk.configuration.IOnConfigurationChangeListener;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

/**
 * Implementation of {@link MitaNoProfile}
 */

public class MitaNoProfileImpl implements MitaNoProfile
{
    private static String LOG_TAG = "MitaNoProfileImpl";
    private String profile;
    private IOnConfigurationChangeListener listener;


    MitaNoProfileImpl(String profile)
    {
        this.profile = profile;
    }

    @Override
    public void persistProfile(String profile)
    {

        // While the SDK context is IDLE nothing is written, although updateProfile still replaces
        // the in-memory value. commit writes synchronously.
        if (SDKContextManager.getInstance().getState() != SDKContext.State.IDLE)
        {
            SDKContextManager.getInstance().getPreferences().edit().putString("webclipprofile", profile).commit();
        }
    }


    @Override
    public synchronized void updateProfile(String newProfile)
    {
        // With no listener set, an update is dropped entirely: nothing is persisted and the
        // in-memory value is not changed. Case is ignored, so "ABC" after "abc" is no change. A
        // null newProfile never equals the current value.
        if (listener != null && !profile.equalsIgnoreCase(newProfile))
        {
            Logger.debug(LOG_TAG, "MitaNo profile changed.");
            persistProfile(newProfile);
            profile = newProfile;
            // The listener receives null rather than any profile data.
            listener.onConfigurationChanged(null);
        }
    }

    public String getProfile()
    {
        return profile;
    }

    @Override
    public synchronized void setConfigurationChangeListener(IOnConfigurationChangeListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void setProfile(String webcliprofile)
    {
        updateProfile(webcliprofile);
    }
}
