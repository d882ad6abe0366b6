/*
 * Injects the CredentialsValidator into an EnrollmentTaskFragment. Unlike the activity injector,
 * it calls Provider.get() during injectMembers and assigns the instance directly, so the provider
 * runs at injection time, once per fragment. The static setter writes the ogCredentialsValidator
 * field and can be called on its own with any instance.
 */
package com.jalvidor.email.activity.setup;

import console.validation.CredentialsValidator;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class EnrollmentTaskFragment_MembersInjector implements MembersInjector<EnrollmentTaskFragment> {
  public final Provider<CredentialsValidator> credentialsValidatorProvider;

  public EnrollmentTaskFragment_MembersInjector(
      Provider<CredentialsValidator> ogCredentialsValidatorProvider) {
    this.credentialsValidatorProvider = ogCredentialsValidatorProvider;
  }

  public static MembersInjector<EnrollmentTaskFragment> create(
      Provider<CredentialsValidator> ogCredentialsValidatorProvider) {
    return new EnrollmentTaskFragment_MembersInjector(ogCredentialsValidatorProvider);
  }

  @Override
  public void injectMembers(EnrollmentTaskFragment instance) {
    // Resolves the validator immediately, so a failing provider makes injection itself fail.
    injectCredentialsValidator(instance, credentialsValidatorProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.email.activity.setup.EnrollmentTaskFragment.ogCredentialsValidator")
  public static void injectCredentialsValidator(EnrollmentTaskFragment instance,
      CredentialsValidator ogCredentialsValidator) {
    instance.ogCredentialsValidator = ogCredentialsValidator;
  }
}
