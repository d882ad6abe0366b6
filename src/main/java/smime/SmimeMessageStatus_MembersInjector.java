/*
 * Fills the trustEvaluator field of an SMIMEMessageStatus with a RevocationChecker taken from the
 * held provider. injectMembers fetches from the provider once per call, and the static
 * injectTrustEvaluator sets the field directly for callers that already hold a checker.
 */
package smime;

import com.jalvidor.email.smime.SMIMEMessageStatus;

import app.trust.RevocationChecker;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class SmimeMessageStatus_MembersInjector implements MembersInjector<SMIMEMessageStatus> {
  public final Provider<RevocationChecker> trustEvaluatorProvider;

  public SmimeMessageStatus_MembersInjector(Provider<RevocationChecker> trustEvaluatorProvider) {
    this.trustEvaluatorProvider = trustEvaluatorProvider;
  }

  public static MembersInjector<SMIMEMessageStatus> create(
      Provider<RevocationChecker> trustEvaluatorProvider) {
    return new SmimeMessageStatus_MembersInjector(trustEvaluatorProvider);
  }

  @Override
  public void injectMembers(SMIMEMessageStatus instance) {
    injectTrustEvaluator(instance, trustEvaluatorProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.email.smime.SMIMEMessageStatus.trustEvaluator")
  public static void injectTrustEvaluator(SMIMEMessageStatus instance,
      RevocationChecker trustEvaluator) {
    // Writes the field directly, so the field must be visible from this package, and each
    // injection overwrites any earlier value.
    instance.trustEvaluator = trustEvaluator;
  }
}
