package com.commonsware.cwac.security.flagsecure;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * ContextWrapper that returns wrapped versions of the WindowManager
 * (and optionally the LayoutInflater) that set FLAG_SECURE on
 * all windows added through them.
 */
public class SecureContextWrapper extends ContextWrapper {
    // whether the application Context is wrapped as well
    private final boolean a;
    // whether the LayoutInflater is made secure
    private final boolean b;

    /**
     * Basic constructor, using the normal secure WindowManager
     * and an insecure LayoutInflater
     *
     * @param base the Context being wrapped
     */
    public SecureContextWrapper(Context base, boolean secureAppContext) {
        // Leaves the LayoutInflater unwrapped, so only the WindowManager is secured.
        this(base, secureAppContext, false);
    }

    /**
     * Constructor, with choice between WindowManager and
     * LayoutInflater both being secure
     *
     * @param base the Context being wrapped
     * @param secureAppContext should the app Context also be a SecureContextWrapper
     * @param secureInflater should the LayoutInflater be a wrapped to be secure
     */
    public SecureContextWrapper(Context base, boolean secureAppContext,
                                boolean secureInflater) {
        super(base);

        this.a = secureAppContext;
        this.b = secureInflater;
    }

    @Override
    public Object getSystemService(String name) {
        // Every service lookup goes through the helper, which wraps the window manager and, only
        // when b is set, the inflater.
        return FlagSecureHelper.a(
                super.getSystemService(name),
                name,
                b);
    }

    @Override
    public Context getApplicationContext() {
        Context appContext=super.getApplicationContext();

        if (a) {
            // The wrapped app context also wraps its own app context, but it uses the two-argument
            // constructor, so its inflater stays unsecured.
            appContext = new SecureContextWrapper(appContext, true);
        }

        return(appContext);
    }
}
