/*
 * Dagger members injector that fills three dependency fields of an AnalyticsConfig from providers.
 * injectMembers pulls one instance from each provider per call and hands it to the matching static
 * setter, which assigns the field directly, so those fields must stay visible to this package and
 * must not be final.
 */
package analytics2;

import app.privacy3.PrivacyManager;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.email.prefs.SecurePrefs;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BoxerAnalyticsConfiguratorInjector
implements MembersInjector<AnalyticsConfig> {
    /**
     * Provider for the SecurePrefs instance written into insecurePreferences; get() is called once
     * per injectMembers call.
     */
    public final Provider<SecurePrefs> insecurePreferencesProvider;

    public final Provider<PrivacyManager> privacyHelperProvider;

    public final Provider<LockedStateManager> lockedStateManagerProvider;

    public BoxerAnalyticsConfiguratorInjector(Provider<SecurePrefs> insecurePreferencesProvider, Provider<PrivacyManager> privacyHelperProvider, Provider<LockedStateManager> lockedStateManagerProvider) {
        this.insecurePreferencesProvider = insecurePreferencesProvider;
        this.privacyHelperProvider = privacyHelperProvider;
        this.lockedStateManagerProvider = lockedStateManagerProvider;
    }

    /**
     * Factory matching the constructor; the injector holds no state beyond the three providers.
     */
    public static MembersInjector<AnalyticsConfig> createInjector(Provider<SecurePrefs> insecurePreferencesProvider, Provider<PrivacyManager> privacyHelperProvider, Provider<LockedStateManager> lockedStateManagerProvider) {
        return new BoxerAnalyticsConfiguratorInjector(insecurePreferencesProvider, privacyHelperProvider, lockedStateManagerProvider);
    }

    /**
     * The annotation value is a field signature kept as metadata; the assignment below is what
     * writes the field.
     */
    @InjectedFieldSignature(value="com.jalvidor.analytics.BoxerAnalyticsModuleConfigurator.insecurePreferences")
    public static void injectInsecurePreferences(AnalyticsConfig analyticsConfig, SecurePrefs securePrefs) {
        analyticsConfig.insecurePreferences = securePrefs;
    }

    @InjectedFieldSignature(value="com.jalvidor.analytics.BoxerAnalyticsModuleConfigurator.lockedStateManager")
    public static void injectLockedStateManager(AnalyticsConfig analyticsConfig, LockedStateManager lockedStateManager) {
        analyticsConfig.lockedStateManager = lockedStateManager;
    }

    @InjectedFieldSignature(value="com.jalvidor.analytics.BoxerAnalyticsModuleConfigurator.privacyHelper")
    public static void injectPrivacyHelper(AnalyticsConfig analyticsConfig, PrivacyManager privacyHelper) {
        analyticsConfig.privacyHelper = privacyHelper;
    }

    @Override
    public void injectMembers(AnalyticsConfig analyticsConfig) {
        injectInsecurePreferences(analyticsConfig, this.insecurePreferencesProvider.get());
        injectPrivacyHelper(analyticsConfig, this.privacyHelperProvider.get());
        injectLockedStateManager(analyticsConfig, this.lockedStateManagerProvider.get());
    }
}
