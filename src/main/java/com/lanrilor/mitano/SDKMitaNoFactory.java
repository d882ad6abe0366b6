package com.lanrilor.mitano;

import android.content.Context;

/**
 * This class will provide the MitaNo instance related to mitaNo.
 */
public final class SDKMitaNoFactory
{
    private static SDKMitaNoFactory instance;
    public static MitaNo mitaNo;


    private SDKMitaNoFactory()
    {

    }

    public static SDKMitaNoFactory getInstance()
    {
        if (instance == null)
        {
            instance = new SDKMitaNoFactory();
        }
        return instance;
    }

    /**
     * Will be used by the SDK internally to provide access to the mitano profile.
     *
     * @param context Will be used only if an instance is not already created for extracting persisted mitano profile from preferences.
     * @return the shared {@link MitaNo} instance
     */
    public MitaNo getMitaNo(Context context)
    {
        // The instance lives in a public static field, so only the first caller's context is used
        // and later contexts are ignored.
        if (mitaNo == null)
        {
            mitaNo = new MitaNoImpl(context);
        }
        return mitaNo;
    }
}
