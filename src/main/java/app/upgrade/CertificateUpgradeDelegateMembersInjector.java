/*
 * Dagger members injector that fills the three @Inject fields of CertificateUpgradeDelegate from
 * the providers given to the constructor or to create. injectMembers calls get() on each provider
 * once per call, in the order context, certificate manager, preferences, and passes each value to
 * a static setter. The setters assign the fields directly, so those fields must stay non-private
 * and keep the names the setters use.
 */
package app.upgrade;

import android.content.Context;

import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.smime.storage.CertificateManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class CertificateUpgradeDelegateMembersInjector implements MembersInjector<CertificateUpgradeDelegate> {
  public final Provider<Context> contextProvider;

  public final Provider<CertificateManager> certificateManagerProvider;

  public final Provider<EmailPreferences> preferencesProvider;

  public CertificateUpgradeDelegateMembersInjector(Provider<Context> contextProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<EmailPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory that forwards its providers to the constructor.
   */
  public static MembersInjector<CertificateUpgradeDelegate> create(
      Provider<Context> contextProvider, Provider<CertificateManager> certificateManagerProvider,
      Provider<EmailPreferences> preferencesProvider) {
    return new CertificateUpgradeDelegateMembersInjector(contextProvider, certificateManagerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(CertificateUpgradeDelegate instance) {
    // Each call takes new values from the providers; whether they are the same objects each time
    // depends on how the graph scopes them. If a get() throws, the fields set later in this order
    // stay unset.
    injectContext(instance, contextProvider.get());
    injectCertificateManager(instance, certificateManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.CertificateUpgradeDelegate.context")
  public static void injectContext(CertificateUpgradeDelegate instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.CertificateUpgradeDelegate.certificateManager")
  public static void injectCertificateManager(CertificateUpgradeDelegate instance,
      CertificateManager certificateManager) {
    instance.certificateManager = certificateManager;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.CertificateUpgradeDelegate.preferences")
  public static void injectPreferences(CertificateUpgradeDelegate instance,
      EmailPreferences preferences) {
    instance.preferences = preferences;
  }
}
