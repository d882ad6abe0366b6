package errors;

import android.content.Context;

import com.jalvidor.email.R;
import com.lanrilor.sdk.SDKStatusCode;

/**
 * The user messages of the SDK's login failures.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    /**
     * Maps the status code of a failed SDK login step to its message, as the app's device-PIN
     * screen (BaseDevicePinFragment.getErrorMessage) does: the same codes and strings, and the
     * general error for any other code.
     */
    public static final class Resolver {

        private Resolver() {
        }

        public static String resolve(Context context, SDKStatusCode code) {
            int stringId = switch (code) {
                case SDK_CERT_PINNING_FAILED -> R.string.sdk_cert_pinning_failed;
                case SDK_UDID_UPGRADE_ERROR -> R.string.sdk_udid_upgrade_error;
                case SDK_CONTEXT_NO_NETWORK -> R.string.no_network;
                case SDK_SERVER_COMMUNICATION_FAILED -> R.string.sdk_server_communication_failed;
                case SDK_AUTH_ENDPOINT_INVALID_CREDS -> R.string.sdk_invalid_credentials;
                case SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED -> R.string.sdk_account_locked;
                case SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT -> R.string.sdk_inactive_account;
                case SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED -> R.string.sdk_account_unenrolled;
                case SDK_AUTH_ENDPOINT_INVALID_TOKEN -> R.string.sdk_invalid_token;
                case SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND -> R.string.sdk_device_not_found;
                case SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR -> R.string.sdk_configuration_error;
                default -> R.string.default_error;
            };
            return context.getString(stringId);
        }
    }
}
