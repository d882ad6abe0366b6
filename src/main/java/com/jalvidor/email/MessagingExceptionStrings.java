/*
 * Turns a MessagingException into user-facing text by mapping its exception type code to a string
 * resource id and then loading that string from the context's resources.
 */
package com.jalvidor.email;

import android.content.Context;

import com.jalvidor.emailcommon.mail.MessagingException;

public class MessagingExceptionStrings {
    public static String getErrorString(Context context, MessagingException result) {
        // Because the switch has a default branch, every exception type maps to some resource id,
        // so the lookup always has a string to load.
        return context.getResources().getString(getErrorStringId(result));
    }

    private static int getErrorStringId(MessagingException result) {
        // Types 4 and 7 share the security message, and any code not listed falls through to the
        // generic network error; for example, type 5 or 0 yields status_network_error.
        switch (result.getExceptionType()) {
            case 1:
                return R.string.account_setup_failed_ioerror;
            case 2:
                return R.string.account_setup_failed_tls_required;
            case 3:
                return R.string.account_setup_failed_auth_required;
            case 4:
            case 7:
                return R.string.account_setup_failed_security;
            case 14:
                return R.string.account_setup_failed_access_denied;
            case 15:
                return R.string.attachment_not_found;
            case 17:
                return R.string.account_setup_failed_certificate_inaccessible;
            case 21:
                return R.string.account_setup_failed_too_many_devices;
            case 22:
                return R.string.account_throttled_by_server;
            default:
                return R.string.status_network_error;
        }
    }
}
