/*
 * Two static setters, one per injected field, each writing its argument straight into the given
 * manager; neither depends on the other, so they may run in any order.
 */
package cert.auth;

import app.prefs2.PolicyConfiguration;
import app.ui.BradaRiaChecker;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets CertificateAuthManager's two @Inject fields (the generated member injector the repository
 * component calls).
 */
@DaggerGenerated
public final class AipLabelViewModel {
  /**
   * The annotation's string names the field this method fills; the plain assignment compiles only
   * because that field is not private and lives in this package.
   */
  @InjectedFieldSignature("cert.auth.CertificateAuthManager.contentSDKUtil")
  public static void injectBradaRiaChecker(CertificateAuthManager instance, BradaRiaChecker contentSDKUtil) {
    instance.contentSDKUtil = contentSDKUtil;
  }

  @InjectedFieldSignature("cert.auth.CertificateAuthManager.policyConfiguration")
  public static void injectPolicyConfiguration(CertificateAuthManager instance,
      PolicyConfiguration policyConfiguration) {
    instance.policyConfiguration = policyConfiguration;
  }
}
