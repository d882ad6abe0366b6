/*
 * Gives the single MitaNo profile object and starts periodic profile fetching. The profile is
 * built lazily from the "webclipprofile" preference. Fetching goes through a lazily created
 * MitaNoProfileFetchHelper and is always started on the main thread.
 */
package com.lanrilor.mitano;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrilor.sdk.context.SDKContextManager;

/**
 * {@link MitaNoImpl} is the implementation for {@link MitaNo}
 */

public class MitaNoImpl implements MitaNo
{
    /**
     * Instance of the context for calling fetch service
     */
    private Context context;
    /**
     * Instance of fetch helper
     */
    private MitaNoProfileFetchHelper fetchHelper;
    /**
     * Profile interface
     */
    private MitaNoProfile profile;

    MitaNoImpl(Context context)
    {
        this.context = context;
    }


    @Override
    public MitaNoProfile getProfile()
    {
        // Preferences are read only on the first call. Later calls return the same object, which
        // the fetch helper also updates through the factory. If the preference is missing, the
        // profile starts as an empty string.
        if (profile == null)
        {
            String profileString = SDKContextManager.getInstance().getPreferences().getString("webclipprofile", "");
            profile = new MitaNoProfileImpl(profileString);
        }
        return profile;


    }

    @Override
    public void scheduleProfileFetch(final int milliSeconds)
    {
        // The helper is kept, so later calls reuse it and its scheduler.
        if (fetchHelper == null)
        {
            fetchHelper = new MitaNoProfileFetchHelper(context);
        }

        // If the caller is not on the main looper, the start is posted to it and runs later rather
        // than before this method returns.
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            fetchHelper.startScheduling(milliSeconds);
        }
        else
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    fetchHelper.startScheduling(milliSeconds);
                }
            });
        }
    }

}
