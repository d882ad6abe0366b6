package app.session;

import app.preferences.secure.SDKContextHolder;

/**
 * The application as the passcode screens see it (BaseDevicePinFragment casts the application
 * context to it): its SDK settings, of which the screens read whether the console lets the user
 * sign in with the device PIN.
 */
public interface PasscodeManager {

    /**
     * The SDK settings the passcode screens read. By default the console's passcode policy as the
     * SDK keeps it: SdkSettings stores PasscodePoliciesV2 / UseDevicePinForAuthentication in the SDK
     * context's preferences under "useDevicePinForAuthentication" (read there by SDKAuthBaseActivity).
     */
    default DeviceAuthSettings getSdkSettings() {
        return () -> SDKContextHolder.getSDKContext().getDefaultSharedPreferences()
                .getBoolean("useDevicePinForAuthentication", false);
    }

    /** The SDK setting the passcode screens read. */
    interface DeviceAuthSettings {

        /** Whether the console lets the user sign in with the device PIN. */
        boolean isDeviceAuthenticationAllowed();
    }
}
