package com.lanrilor.mitano;

/**
 * {@link MitaNo} exposes the {@link MitaNoProfile} to client application.
 */
public interface MitaNo
{

    /**
     * Used to get the web clip profile currently available to the web clip product
     *
     * @return {@link MitaNoProfile}
     */
    MitaNoProfile getProfile();

    /**
     * Schedules the periodic fetching of the mitano profile on the main thread.
     *
     * @param milliSeconds interval for fetching the mitano profile
     */
    void scheduleProfileFetch(int milliSeconds);
}
