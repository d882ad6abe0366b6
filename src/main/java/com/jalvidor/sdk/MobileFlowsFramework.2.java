package com.jalvidor.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import app.lifecycle.UiUtils;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.model.MobileFlowsConfig;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.MdmConfig;
import com.vmware.roswell.framework.HeroCardFramework;
import com.vmware.roswell.framework.HeroCardFrameworkImpl;
import com.vmware.roswell.framework.callbacks.AuthenticationCompletionCallback;
import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.callbacks.DiscoveryCompletedCallback;
import com.vmware.roswell.framework.model.HCSConnector;
import com.vmware.roswell.framework.etc.ClientEnvironment;
import com.vmware.roswell.framework.model.HeroCardFrameworkConfig;
import com.vmware.roswell.framework.model.IdentityProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.core.mobileflows.api.auth.AuthenticationCallback;
import sdk.core.mobileflows.api.discovery.DiscoveryCallback;
import vendor.mobileflows.sdk.api.model.Connector;

/**
 * The older copy of createHeroCardFramework's body (now MobileFlowsHelper.applyRestrictions) and of
 * MobileFlowsHelper's nested MobileFlowsFrameworkConfig and MobileFlowsEnvironment,
 * moved from MobileFlowsFramework when createHeroCardFramework came to build the framework through
 * MobileFlowsHelper (the fuller copy). Kept out of the build as a second copy.
 */
final class MobileFlowsFramework {

    /**
     * A method for creating a {@link HeroCardFramework} instance if mobile flows is enabled.
     * @param context Necessary to create a HeroCardFramework instance.
     * @return If enabled, a new {@link HeroCardFramework}. {@code null} otherwise.
     */
    @Nullable
    public static HeroCardFramework createHeroCardFramework(@NonNull final Context context) {
        // Returns null both when restrictions are not loaded and when mobile flows is disabled, so
        // callers must handle null.
        final Restrictions restrictions = SecureApplication.getRestrictions();
        if (restrictions == null) {
            LogUtils.log(Logging.LOG_TAG, "Restrictions are null. Unable to generate HeroCardFramework");
            return null;
        }

        final MobileFlowsConfig config = restrictions.getMobileFlowsConfig();
        if (!config.isEnabled()) {
            LogUtils.log(Logging.LOG_TAG, "Restrictions do not allow mobile flows");
            return null;
        }

        final Context applicationContext = context.getApplicationContext();
        // Uses the application context so the framework does not hold the caller's Activity.
        final HeroCardFrameworkImpl framework = new HeroCardFrameworkImpl(applicationContext,
                new MobileFlowsFrameworkConfig(config));

        // The environment reads MdmConfig from ObjectGraphController when it is constructed, so
        // the object graph must be ready before this call.
        framework.a(new MobileFlowsEnvironment());

        return framework;
    }

    /**
     * An implementation of the {@link HeroCardFrameworkConfig} backed by the values found in the
     * {@link MobileFlowsConfig}.
     */
    @VisibleForTesting
    static class MobileFlowsFrameworkConfig implements HeroCardFrameworkConfig {

        private final MobileFlowsConfig config;

        /**
         * @param config Source of the framework configuration. Not {@code null}
         */
        @VisibleForTesting
        MobileFlowsFrameworkConfig(@NonNull final MobileFlowsConfig config) {
            this.config = config;
        }

        @NonNull
        @Override
        public IdentityProvider a() {
            return new IdentityProvider(config.getVidmUrl());
        }

        @NonNull
        @Override
        public String b() {
            return config.getHostUrl();
        }

        @Override
        public boolean c() {
            return false;
        }
    }

    /**
     * An implementation of the {@link ClientEnvironment} required in order to power the
     * MobileFlows HeroCard framework.
     */
    @VisibleForTesting
    static class MobileFlowsEnvironment extends ClientEnvironment {

        @VisibleForTesting
        static final String PLATFORM_ANDROID = "Android";

        @VisibleForTesting
        static final String DEVICE_TYPE_PHONE = "Phone";

        @VisibleForTesting
        static final String DEVICE_TYPE_TABLET = "Tablet";

        private final MdmConfig mdmConfig;

        @VisibleForTesting
        MobileFlowsEnvironment() {
            mdmConfig = ObjectGraphController.getInstance().getMdmConfig();
        }

        @Nullable
        @Override
        protected String a() {
            return mdmConfig.getMdmInfo().getServerUrl();
        }

        @Nullable
        @Override
        protected String b() {
            final Context appContext = ObjectGraphController.getInstance().getContext();
            SdkPreferenceDataModel sdkDataModel = new SdkPreferenceDataModel(appContext);
            // A new SDKDataModelImpl is created on every call, and the long user id is returned as
            // decimal text.
            return Long.toString(sdkDataModel.getUserId());
        }

        @Nullable
        @Override
        protected String c() {
            return mdmConfig.getMdmInfo().getGroupId();
        }

        @Nullable
        @Override
        protected String d() {
            return mdmConfig.getMdmInfo().getUserName();
        }

        @Nullable
        @Override
        protected String e() {
            return mdmConfig.getMdmInfo().getDeviceUdid();
        }

        @Nullable
        @Override
        protected String f() {
            return Device.getDeviceId();
        }

        @Nullable
        @Override
        protected String g() {
            // Returns the same Device.getDeviceId() value as f().
            return Device.getDeviceId();
        }

        @NonNull
        @Override
        protected String h() {
            // Example: MANUFACTURER "M1" and MODEL "X2" give "M1 X2".
            return Build.MANUFACTURER.concat(" ").concat(Build.MODEL);
        }

        @NonNull
        @Override
        protected String i() {
            return Build.MODEL;
        }

        @NonNull
        @Override
        protected String j() {
            return PLATFORM_ANDROID;
        }

        @NonNull
        @Override
        protected String k() {
            return Build.VERSION.RELEASE;
        }

        @NonNull
        @Override
        protected String l() {
            final Context context = ObjectGraphController.getInstance().getContext();
            // Only two values are possible; anything Utils.isTablet does not report as a tablet is
            // a phone.
            return UiUtils.isTablet(context) ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
        }
    }
}
