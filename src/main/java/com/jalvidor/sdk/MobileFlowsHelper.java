package com.jalvidor.sdk;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import app.lifecycle.UiUtils;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.model.MobileFlowsConfig;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.AccountSettings;
import account.policy.AccountManager2;
import com.vmware.roswell.framework.HeroCardFramework;
import com.vmware.roswell.framework.HeroCardFrameworkImpl;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.model.ConnectorStatus;
import com.vmware.roswell.framework.model.HCSConnectorCardResponse;
import com.vmware.roswell.framework.model.HeroCardFrameworkConfig;
import com.vmware.roswell.framework.model.HeroCardResponseData;
import com.vmware.roswell.framework.model.IdentityProvider;

import javax.inject.Inject;

/**
 * A helper class for managing {@link HeroCardFramework} instances.
 */
public class MobileFlowsHelper {

    /**
     * Assigned only by applyRestrictions and read by getFramework, both under the instance lock.
     * Readers therefore never see an instance before its client environment is set.
     */
    @VisibleForTesting
    protected HeroCardFramework framework;

    private final Context context;

    /**
     * Connector statuses are strings, so OK is matched as the exact text "200". A status such as "
     * 200" or "200 OK" counts as an error.
     */
    private static final String STATUS_OK = String.valueOf(200);

    @Inject
    public MobileFlowsHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * @return a non-null {@link HeroCardFramework} instance if {@link #applyRestrictions(Restrictions)}
     *              was called with a non-null instance of {@link Restrictions} that fully describes
     *              the details of Boxer's mobile flows configuration; otherwise, null.
     */
    @Nullable
    public synchronized HeroCardFramework getFramework() {
        // The instance is replaced, not reconfigured, on every applyRestrictions call, so callers
        // should fetch it again rather than keep a reference.
        return framework;
    }

    /**
     * Generate a new instance of {@link HeroCardFramework} based on the provided
     * mobile flows configuration.
     */
    @NonNull
    protected HeroCardFramework createFramework(@NonNull MobileFlowsConfig mobileFlowsConfig) {
        // Every call builds a new framework. The log delegate is attached before return so
        // framework output reaches the app log from the start.
        HeroCardFramework heroCardFramework = new HeroCardFrameworkImpl(context,
                new MobileFlowsFrameworkConfig(mobileFlowsConfig));
        heroCardFramework.setLogDelegate(new MobileFlowsLogDelegate());
        return heroCardFramework;
    }

    /**
     * Clears out the current instance of {@link HeroCardFramework} and generates a fresh
     * instance based on the mobile flows configuration encoded in the provided instance
     * of {@link Restrictions}.
     *
     * @param restrictions  the restrictions to apply, may be null. If they are null or do not
     *                      allow mobile flows, mobile flows will be effectively disabled;
     *                      meaning, a null {@link HeroCardFramework} will be returned from
     *                      {@link #getFramework()}
     */
    public synchronized void applyRestrictions(@Nullable Restrictions restrictions) {
        if (restrictions == null) {
            LogUtils.debug(Logging.tag, "Restrictions are null. Unable to generate HeroCardFramework");
            this.framework = null;
            MobileFlowsConfig.set(null);
        } else {
            MobileFlowsConfig mobileFlowsConfig = restrictions.getMobileFlowsConfig();
            MobileFlowsConfig.set(mobileFlowsConfig);
            // The config is used without a null check. Only isUsable decides whether a framework
            // is built.
            if (!mobileFlowsConfig.isUsable()) {
                LogUtils.debug(Logging.tag, "Restrictions do not allow mobile flows");
                this.framework = null;
            } else {
                this.framework = createFramework(mobileFlowsConfig);
                // This is set while the lock is still held, so getFramework never hands out an
                // instance without its environment.
                this.framework.setClientEnvironment(new MobileFlowsEnvironment());
            }
        }
    }

    /**
     * Get the app context
     */
    @NonNull
    protected Context getContext() {
        return context;
    }

    /**
     * Check if any of the framework response data contains cards - a hero or main.
     *
     * @return true if the response data contains card content; false otherwise
     */
    public boolean hasCardContent(@NonNull HeroCardResponseData heroCardResponseData) {
        // An empty connector list gives false. Each card list is read without a null check.
        for (HCSConnectorCardResponse res: heroCardResponseData.getConnectorResponses()) {
            if (!res.getCards().isEmpty()) { return true; }
        }
        return false;
    }

    /**
     * Check if any of the framework response data contains an error status.
     */
    public boolean hasErrorStatus(@NonNull HeroCardResponseData heroCardResponseData) {
        // check for error states, and a ConnectorStatus that cannot be interpreted as 200 / OK
        for (HCSConnectorCardResponse res: heroCardResponseData.getConnectorResponses()) {
            // A missing status is not treated as an error. Only a present status whose text is not
            // "200" is. An empty connector list gives false.
            ConnectorStatus status = res.getStatus();
            if (status != null && !STATUS_OK.equals(status.getStatus())) { return true; }
        }
        return false;
    }

    /**
     * Defines an {@link HeroCardFrameworkConfig} related to Mobile Flows.
     * This config contains:
     *
     *  -- the identity provider
     *  -- base uri
     *  -- other optional data
     */
    @VisibleForTesting
    public static class MobileFlowsFrameworkConfig implements HeroCardFrameworkConfig {

        /**
         * Values are read from this config on each call, so nothing is cached here.
         */
        private final MobileFlowsConfig config;

        @VisibleForTesting
        public MobileFlowsFrameworkConfig(@NonNull MobileFlowsConfig config) {
            this.config = config;
        }

        @Override
        @NonNull
        public IdentityProvider getIdentityProvider() {
            return new IdentityProvider(config.getVidmUrl());
        }

        @Override
        @NonNull
        public String getBaseUri() {
            return config.getHostUrl();
        }

        @Override
        public boolean isDebugEnabled() {
            // Framework debug mode is always off.
            return false;
        }
    }

    /**
     * Creates and provides information about Boxer that will identify Android when sending
     * requests and responses to the Roswell framework.
     */
    @VisibleForTesting
    static class MobileFlowsEnvironment extends ClientEnvironment {

        @VisibleForTesting
        static final String PLATFORM = "Android";

        @VisibleForTesting
        static final String PHONE = "Phone";

        @VisibleForTesting
        static final String TABLET = "Tablet";

        /**
         * Taken once from the object graph at construction, so the graph must be ready before
         * applyRestrictions builds a framework. Account settings are still read on each call.
         */
        private final AccountManager2 mdmConfig;

        @VisibleForTesting
        MobileFlowsEnvironment() {
            mdmConfig = ObjectGraphController.getObjectGraph().mdmConfig();
        }

        /** The console's account settings (the config keeps them as its legacy server config). */
        private AccountSettings accountSettings() {
            return (AccountSettings) mdmConfig.getLegacyServerConfig();
        }

        @Nullable
        @Override
        protected String getUserEmail() {
            return accountSettings().getEmail();
        }

        @Nullable
        @Override
        protected String getEnrollmentIdentifier() {
            final Context context = ObjectGraphController.getObjectGraph().context();
            // The numeric user id as decimal text. For example, 42 becomes "42". A new data model
            // object is built on each call.
            return Long.toString(new SdkPreferenceDataModel(context).getUserId());
        }

        @Nullable
        @Override
        protected String getEnrollmentUsername() {
            return accountSettings().getUsername();
        }

        @Nullable
        @Override
        protected String getEnrollmentPassword() {
            return accountSettings().getPassword();
        }

        @Nullable
        @Override
        protected String getEnrollmentGroupIdentifier() {
            // The enrolment's group id, kept by the SDK's data model like the user id above.
            return new SdkPreferenceDataModel(ObjectGraphController.getObjectGraph().context()).getGroupId();
        }

        @Nullable
        @Override
        protected String getEnrollmentDeviceUdid() {
            // Same value as getDeviceIdentifier.
            return Device.getDeviceIdentifier();
        }

        @Nullable
        @Override
        protected String getDeviceIdentifier() {
            return Device.getDeviceIdentifier();
        }

        @Override
        @NonNull
        protected String getDeviceModel() {
            // Manufacturer and model joined by one space. For example, "Foo" and "Bar" give "Foo
            // Bar".
            return Build.MANUFACTURER.concat(" ").concat(Build.MODEL);
        }

        @Override
        @NonNull
        protected String getDeviceName() {
            return Build.MODEL;
        }

        @Override
        @NonNull
        protected String getDeviceSystemName() {
            return PLATFORM;
        }

        @Override
        @NonNull
        protected String getDeviceSystemVersion() {
            return Build.VERSION.RELEASE;
        }

        @Override
        @NonNull
        protected String getDeviceUiIdiom() {
            // Re-evaluated on each call using the object graph's context.
            return UiUtils.isTablet(ObjectGraphController.getObjectGraph().context()) ? TABLET : PHONE;
        }
    }
}
