package com.commonsware.cwac.security.flagsecure;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

public class FlagSecureHelper {
    /**
     * Wraps the WindowManager (unless it is requested from dialog code) and,
     * if asked to, the LayoutInflater, so that their windows get FLAG_SECURE.
     */
    public static Object a(Object svc, String name,
                                           boolean secureInflater) {
        // Any service other than the window manager or layout inflater is returned unchanged.
        if (Context.WINDOW_SERVICE.equals(name)) {
            boolean wrap=true;

            // A Dialog subclass anywhere on the current call stack turns wrapping off, so dialog
            // windows get the plain WindowManager.
            for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
                try {
                    if (Dialog.class.isAssignableFrom(Class.forName(element.getClassName()))) {
                        wrap=false;
                        break;
                    }
                }
                catch (ClassNotFoundException e) {
                    // classes that cannot be loaded are skipped
                }
            }

            if (wrap) {
                svc = new SecureWindowManagerWrapper((WindowManager)svc);
            }
        }
        else if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (secureInflater) {
                LayoutInflater li = (LayoutInflater) svc;

                // The clone is bound to a SecureContextWrapper that also secures its app context
                // and inflater, so views it inflates keep getting wrapped services.
                svc = li.cloneInContext(new SecureContextWrapper(
                        li.getContext(), true, true));
            }
        }

        return svc;
    }
}
