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
            int stringId;
            switch (code) {
                case SDK_CERT_PINNING_FAILED:
                    stringId = R.string.sdk_cert_pinning_failed;
                    break;
                case SDK_UDID_UPGRADE_ERROR:
                    stringId = R.string.sdk_udid_upgrade_error;
                    break;
                case SDK_CONTEXT_NO_NETWORK:
                    stringId = R.string.no_network;
                    break;
                case SDK_SERVER_COMMUNICATION_FAILED:
                    stringId = R.string.sdk_server_communication_failed;
                    break;
                case SDK_AUTH_ENDPOINT_INVALID_CREDS:
                    stringId = R.string.sdk_invalid_credentials;
                    break;
                case SDK_AUTH_ENDPOINT_ACCOUNT_LOCKED:
                    stringId = R.string.sdk_account_locked;
                    break;
                case SDK_AUTH_ENDPOINT_INACTIVE_ACCOUNT:
                    stringId = R.string.sdk_inactive_account;
                    break;
                case SDK_AUTH_ENDPOINT_DEVICE_NOT_MDM_ENROLLED:
                    stringId = R.string.sdk_account_unenrolled;
                    break;
                case SDK_AUTH_ENDPOINT_INVALID_TOKEN:
                    stringId = R.string.sdk_invalid_token;
                    break;
                case SDK_AUTH_ENDPOINT_DEVICE_NOT_FOUND:
                    stringId = R.string.sdk_device_not_found;
                    break;
                case SDK_AUTH_ENDPOINT_CONFIGURATION_ERROR:
                    stringId = R.string.sdk_configuration_error;
                    break;
                default:
                    stringId = R.string.default_error;
            }
            return context.getString(stringId);
        }
    }
}
