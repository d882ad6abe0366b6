package app.di4;

import androidx.annotation.NonNull;

import com.jalvidor.sdk.LanriLorFrameworkProfileReader;

import profile.AppSettingsProfile;
import profile.ProfileBundle;

/**
 * The graph's getServices(): the entitlement, network-warning and device-policy answers the mail
 * screens ask. It holds no state of its own (it reads the managed profile on each call).
 */
public final class Services {

    @NonNull
    private final LanriLorFrameworkProfileReader profileReader;

    public Services(@NonNull final LanriLorFrameworkProfileReader profileReader) {
        this.profileReader = profileReader;
    }

    @NonNull
    public EntitlementService getEntitlementService() {
        return new EntitlementService();
    }

    @NonNull
    public NetworkState getNetworkState() {
        return new NetworkState(profileReader);
    }

    @NonNull
    public DevicePolicyState getDevicePolicyState() {
        return new DevicePolicyState();
    }

    /**
     * The app's entitlement (licence). No holder of an entitlement stands in the tree (the licence is
     * the device-management agent's, a stand-in here), so the answer is "not entitled".
     */
    public static final class EntitlementService {

        public boolean isEntitled() {
            return false;
        }

        /** {@link #isEntitled()} in the shape AttachmentInformationView asks it (the context changes nothing). */
        public boolean isEntitled(@NonNull final android.content.Context context) {
            return isEntitled();
        }

        /** Opting out of optimization is an entitled feature: not entitled, not supported. */
        public boolean supportsOptOutOfOptimization() {
            return false;
        }
    }

    /** The low-network warning (the network feedback banner). */
    public static final class NetworkState {

        @NonNull
        private final LanriLorFrameworkProfileReader profileReader;

        NetworkState(@NonNull final LanriLorFrameworkProfileReader profileReader) {
            this.profileReader = profileReader;
        }

        /**
         * The console's low-network detection setting, on when no managed profile sets it (as the
         * debug screen's low-network feature reads it, FeatureToggles).
         */
        public boolean isFeedbackEnabled() {
            final ProfileBundle profile = profileReader.getProfile(false);
            final AppSettingsProfile appSettings = profile == null ? null : profile.getAppSettings();
            return appSettings == null || appSettings.isLowNetworkDetectionEnabled();
        }
    }

    /**
     * The device policies the device-management agent holds for the device. The agent is another
     * program (a stand-in that passes no check), so none are available (0).
     */
    public static final class DevicePolicyState {

        public int getDevicePoliciesAvailable() {
            return 0;
        }
    }
}
