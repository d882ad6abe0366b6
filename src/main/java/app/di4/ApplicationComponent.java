/*
 * Declares the app's root Dagger component. At compile time Dagger generates its implementation
 * from the listed modules. The result injects the application through AndroidInjector and exposes
 * every getter and members-injection method of ApplicationInjectionGraph. The application is
 * seeded and the app graph's delegate factory is bound through the nested builder before build();
 * callers then read objects through the graph's methods. The one added method, getFeature, reads
 * the gated-fragment feature's state from the component's own feature registry, so the graph's
 * bindings must supply that registry.
 */
package app.di4;

import app.feature.FeatureState;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.RingLoggerModule;
import com.jalvidor.email.prefs.PreferencesModule;
import com.jalvidor.email.prefs.PrefsModule;
import com.jalvidor.model.MdmConfigModule;
import com.jalvidor.sdk.AWApplicationModule;
import com.jalvidor.sdk.CertificateBindingModule;
import com.jalvidor.sdk.CertificateFetcherModule;
import com.jalvidor.sdk.CertificateModule;
import com.jalvidor.sdk.PurebredStoreModule;
import com.jalvidor.sdk.ScepCertFetcherModule;
import com.jalvidor.sdk.SdkBindingsModule;
import com.jalvidor.sdk.SdkContextModule;
import com.jalvidor.unified.compose.ComposeBindingModule;

import app.attachment2.AttachmentLocationModule;
import app.attachment3.AttachmentModule;
import app.calendar.ical.TzUrlModule;
import app.coroutines.CoroutinesModule;
import app.di.AppConfigModule;
import app.di.AwAppWrapperModule;
import app.di.BindingModule;
import app.di.SdkConfigModule;
import app.email.inject.AppGraph;
import app.email.inject.ClockModule;
import app.email.inject.ServiceModule;
import app.exchange.sync.SyncBindingsModule;
import app.features.FeatureModule;
import app.graph.di.GraphUserModule;
import app.locked.sync.LockSafeModule;
import app.notification.CrashLoggerModule;
import app.notification.NotificationManagerModule;
import app.permissions.PermissionsModule;
import app.push.ens.EnsTrackingModule;
import app.restrictions.RestrictionsModule;
import app.restrictions.RestrictionsPolicyModule;
import app.security4.ApplicationModule;
import app.security4.LockStateModule;
import app.trust.TrustEvaluatorModule;
import analytics2.AnalyticsModule;
import calendar.category.CategoryModule;
import concurrency.ExecutorModule;
import configuration.ConfigurationModule;
import connectivity.ConnectionModule;
import connectivity.ConnectivityModule;
import console.validation.ValidatorModule;
import db.keys.DatabaseModule;
import db.keys.DbKeyModule;
import db.keys.StorageModule;
import ews.di.EwsModule;
import health.HealthModule;
import passcode.PasscodeModule;
import providers.ProviderModule;
import security.SecurityModule;
import smime.OpenSslModule;
import storage.StorageAccessModule;
import workspace.intelligence.IntelligenceModule;

import dagger.android.support.AndroidSupportInjectionModule;
import dagger.android.AndroidInjector;
import dagger.BindsInstance;
import dagger.Component;
import dagger.internal.DelegateFactory;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AndroidSupportInjectionModule.class,
        ActivityModule.class,
        AppConfigModule.class,
        RestrictionsPolicyModule.class,
        PreferencesModule.class,
        HealthModule.class,
        LockStateModule.class,
        MdmConfigModule.class,
        CertificateModule.class,
        SdkConfigModule.class,
        BindingModule.class,
        SdkContextModule.class,
        PrefsModule.class,
        LockSafeModule.class,
        CertificateFetcherModule.class,
        TrustEvaluatorModule.class,
        PasscodeModule.class,
        AnalyticsModule.class,
        AWApplicationModule.class,
        AwAppWrapperModule.class,
        ComposeBindingModule.class,
        TzUrlModule.class,
        StorageModule.class,
        DatabaseModule.class,
        SdkBindingsModule.class,
        ExecutorModule.class,
        CrashLoggerModule.class,
        NotificationManagerModule.class,
        AttachmentModule.class,
        AttachmentLocationModule.class,
        ScepCertFetcherModule.class,
        FeatureModule.class,
        EnsTrackingModule.class,
        solsazo.DatabaseModule.class,
        ConnectionModule.class,
        PurebredStoreModule.class,
        PermissionsModule.class,
        ValidatorModule.class,
        ConnectivityModule.class,
        CertificateBindingModule.class,
        DbKeyModule.class,
        RestrictionsModule.class,
        ApplicationModule.class,
        OpenSslModule.class,
        CategoryModule.class,
        IntelligenceModule.class,
        CoroutinesModule.class,
        ConfigurationModule.class,
        StorageAccessModule.class,
        EwsModule.class,
        SyncBindingsModule.class,
        ServiceModule.class,
        ClockModule.class,
        ProviderModule.class,
        GraphUserModule.class,
        SecurityModule.class,
        RingLoggerModule.class,
}
)
public interface ApplicationComponent
        extends ApplicationInjectionGraph, AndroidInjector<BoxerApplication> {
    /**
     * Id of the gated fragments' feature (analytics.fragment): while it is not enabled they hand
     * their lifecycle calls to the *Compat hooks, which the app's fragments override. The app
     * registers no feature under it, so the registry reports it unavailable (not enabled) unless a
     * feature is registered under this id.
     */
    String GATED_FRAGMENT_FEATURE = "gated_fragment_lifecycle";

    /** The state of the gated fragments' feature in the feature registry (isEnabled()). */
    default FeatureState getFeature() {
        // Looks the state up in the registry on every call and caches nothing here, so a feature
        // registered under the id later shows on the next call. The registry comes from the
        // abstract getter of ApplicationInjectionGraph.
        return getFeatureRegistry().getState(GATED_FRAGMENT_FEATURE);
    }

    // Dagger implements this builder. AndroidInjector.Builder supplies the seeding of the
    // BoxerApplication instance, and delegate adds the DelegateFactory<AppGraph> as a bound
    // instance, so any binding that needs DelegateFactory<AppGraph> receives this exact object.
    // Both must be set before build(), because the generated builder throws when a required
    // instance is missing.
    @Component.Builder
    public abstract class ApplicationComponentBuilder
            extends AndroidInjector.Builder<BoxerApplication> {
        // Binds the delegate factory of the app graph into the component.
        public abstract ApplicationComponentBuilder delegate(
                @BindsInstance DelegateFactory<AppGraph> delegateFactory);
        /**
         * Overridden only to narrow the return type from AndroidInjector<BoxerApplication> to
         * ApplicationComponent, so callers get the graph's getters without a cast.
         */
        @Override
        public abstract ApplicationComponent build();
    }
}
