/*
 * Declares the application-wide Dagger component that injects BoxerApplication and also exposes
 * whatever ObjectGraph declares. Dagger generates the implementation from the listed modules.
 * AndroidSupportInjectionModule and AndroidBindingModule supply the class-keyed injector maps
 * through which activities, services and support fragments are injected, and the remaining modules
 * contribute the shared bindings those injections draw on. A graph is created through the nested
 * Builder: seed the application instance, then build, which yields the generated BoxerObjectGraph.
 */
package com.jalvidor.injection;

import com.jalvidor.analytics.AnalyticsV2Module;
import com.jalvidor.app.AWApplicationWrapperModule;
import com.jalvidor.app.AppShortcutManagerModule;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.app.ContextModule;
import com.jalvidor.app.InitializationStateModule;
import com.jalvidor.app.LockedStateManagerModule;
import com.jalvidor.app.OnConfigurationChangeListenerModule;
import com.jalvidor.common.Feedback.FeedbackHelperModule;
import com.jalvidor.common.app.ForegroundStateManagerModule;
import com.jalvidor.common.app.InactivityMonitorModule;
import com.jalvidor.common.app.locked.LockedActionsQueueModule;
import com.jalvidor.common.calendar.dav.TzUrlDotOrgGeneratorModule;
import com.jalvidor.common.concurrent.TaskSchedulerModule;
import com.jalvidor.common.crashreport.CrashLoggerModule;
import com.jalvidor.common.device.DeviceIdStorageModule;
import com.jalvidor.common.loaderutils.ThreadRunnerModule;
import com.jalvidor.common.logging.ParserResponseErrorLoggerModule;
import com.jalvidor.common.logging.RingLoggerModule;
import com.jalvidor.common.logging.StatsModule;
import com.jalvidor.common.passcode.PasscodeModule;
import com.jalvidor.common.standalone.StandaloneStorageModule;
import com.jalvidor.email.prefs.InsecurePreferencesModule;
import com.jalvidor.email.prefs.PreferencesModule;
import com.jalvidor.email.restrictions.RestrictionsModule;
import com.jalvidor.email.smime.SMIMEStorageModule;
import com.jalvidor.email.smime.storage.CertificateManagerModule;
import com.jalvidor.email.smime.storage.MIMEBodyStorageModule;
import com.jalvidor.emailcommon.provider.MessageToMailboxCacheModule;
import com.jalvidor.exchange.scheduler.EasOperationManagerModule;
import com.jalvidor.irm.IRMStorageModule;
import com.jalvidor.model.MdmConfigModule;
import com.jalvidor.permissions.PermissionUtilsModule;
import com.jalvidor.policy.DevicePolicyManagerProxyModule;
import com.jalvidor.policy.SecurityPolicyModule;
import com.jalvidor.sdk.AWApplicationModule;
import com.jalvidor.sdk.LanriLorProfileReaderModule;
import com.jalvidor.sdk.CBACertificateFetcherModule;
import com.jalvidor.sdk.CertificateFetcherHelperModule;
import com.jalvidor.sdk.MobileFlowsHelperModule;
import com.jalvidor.sdk.SDKContextManagerModule;
import com.jalvidor.sdk.SDKLoginFlowManagerModule;
import com.jalvidor.sdk.SDKPasscodePolicyModule;
import com.jalvidor.system.SystemServiceModule;
import com.jalvidor.unified.compose.AttachmentFilterModule;
import com.jalvidor.unified.ui.ThemeManagerModule;
import com.jalvidor.unified.ui.UiModule;
import com.jalvidor.unified.utils.AWEventBus;
import com.jalvidor.unified.utils.BuildConfigUtilModule;
import com.selnenia.workspace.app.DKAppLauncherModule;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class,
        AndroidBindingModule.class,
        ContextModule.class,
        InitializationStateModule.class,
        SecurityPolicyModule.class,
        DevicePolicyManagerProxyModule.class,
        RestrictionsModule.class,
        PreferencesModule.class,
        UiModule.class,
        SystemServiceModule.class,
        InactivityMonitorModule.class,
        MdmConfigModule.class,
        DeviceIdStorageModule.class,
        ThemeManagerModule.class,
        StandaloneStorageModule.class,
        LanriLorProfileReaderModule.class,
        OnConfigurationChangeListenerModule.class,
        LockedStateManagerModule.class,
        SDKContextManagerModule.class,
        InsecurePreferencesModule.class,
        LockedActionsQueueModule.class,
        CBACertificateFetcherModule.class,
        CertificateFetcherHelperModule.class,
        DKAppLauncherModule.class,
        PasscodeModule.class,
        IRMStorageModule.class,
        MessageToMailboxCacheModule.class,
        PermissionUtilsModule.class,
        MessageToMailboxCacheModule.class,
        SMIMEStorageModule.class,
        CertificateManagerModule.class,
        AWEventBus.class,
        ForegroundStateManagerModule.class,
        AppShortcutManagerModule.class,
        MIMEBodyStorageModule.class,
        AnalyticsV2Module.class,
        AWApplicationModule.class,
        AWApplicationWrapperModule.class,
        SDKPasscodePolicyModule.class,
        SDKLoginFlowManagerModule.class,
        AttachmentFilterModule.class,
        TaskSchedulerModule.class,
        ThreadRunnerModule.class,
        CrashLoggerModule.class,
        RingLoggerModule.class,
        ParserResponseErrorLoggerModule.class,
        StatsModule.class,
        BuildConfigUtilModule.class,
        FeedbackHelperModule.class,
        TzUrlDotOrgGeneratorModule.class,
        EasOperationManagerModule.class,
        MobileFlowsHelperModule.class
        })
public interface BoxerObjectGraph extends ObjectGraph, AndroidInjector<BoxerApplication> {
    // Dagger's generated component builder implements this class. AndroidInjector.Builder also
    // supplies seedInstance for binding the BoxerApplication instance, and the generated builder
    // requires that instance before buildGraph can succeed.
    @Component.Builder
    abstract class Builder extends AndroidInjector.Builder<BoxerApplication> {
        /**
         * Dagger treats this as the real build method because it returns the component type.
         * Callers that need ObjectGraph's methods must use it, since build only exposes
         * AndroidInjector.
         */
        public abstract BoxerObjectGraph buildGraph();

        /**
         * Delegates to buildGraph so AndroidInjector.Builder.create, which seeds the instance and
         * then calls build, still produces the full generated graph rather than a separate object.
         */
        @Override
        public AndroidInjector build() {
            return buildGraph();
        }
    }
}
