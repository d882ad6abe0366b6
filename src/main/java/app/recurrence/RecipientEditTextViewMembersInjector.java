/*
 * Dagger members injector for AWRecipientEditTextView. It holds a provider and, in injectMembers,
 * assigns the provided application wrapper to the view's field. The static helper performs the
 * same assignment without an injector instance.
 */
package app.recurrence;

import app.security4.AWApplicationWrapper;

import com.jalvidor.common.ui.AWRecipientEditTextView;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class RecipientEditTextViewMembersInjector implements MembersInjector<AWRecipientEditTextView> {
  public final Provider<AWApplicationWrapper> awApplicationWrapper;

  public RecipientEditTextViewMembersInjector(
      Provider<AWApplicationWrapper> awApplicationWrapper) {
    this.awApplicationWrapper = awApplicationWrapper;
  }

  public static MembersInjector<AWRecipientEditTextView> create(
      Provider<AWApplicationWrapper> awApplicationWrapper) {
    return new RecipientEditTextViewMembersInjector(awApplicationWrapper);
  }

  @Override
  public void injectMembers(AWRecipientEditTextView instance) {
    // The provider is queried on every injection, so each view gets whatever the provider returns
    // at that moment.
    injectAwApplicationWrapper(instance, awApplicationWrapper.get());
  }

  @InjectedFieldSignature("com.jalvidor.common.ui.AWRecipientEditTextView.awApplicationWrapper")
  public static void injectAwApplicationWrapper(AWRecipientEditTextView instance,
      AWApplicationWrapper awApplicationWrapper) {
    // Plain field write; the view cannot use this value before injection has run.
    instance.awApplicationWrapper = awApplicationWrapper;
  }
}
