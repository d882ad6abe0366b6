/*
 * Turns a MessagingException into text for the user. getErrorResId maps the exception's numeric
 * type to a string resource, and getErrorMessage looks that resource up through the context.
 */
package app.email.util;

import android.content.Context;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.mail.MessagingException;

public class MessagingExceptionMapper {

    /**
     * Returns a localized message for display that describes the given exception.
     */
    public static String getErrorMessage(Context context, MessagingException exception) {
        return context.getResources().getString(getErrorResId(exception));
    }

    public static int getErrorResId(MessagingException exception) {
        // Types 4 and 7 share the security message; any type not listed here falls back to the
        // generic network error string.
        switch(exception.getExceptionType()) {
            case 3:
                return R.string.account_setup_failed_auth_required;
            case 2:
                return R.string.account_setup_failed_tls_required;
            case 14:
                return R.string.account_setup_failed_access_denied;
            case 1:
                return R.string.account_setup_failed_ioerror;
            case 17:
                return R.string.account_setup_failed_certificate_inaccessible;
            case 4:
            case 7:
                return R.string.account_setup_failed_security;
            case 21:
                return R.string.account_setup_failed_too_many_devices;
            case 15:
                return R.string.attachment_not_found;
            case 22:
                return R.string.account_throttled_by_server;
            default: {
                return R.string.status_network_error;
            }
        }
    }

}
