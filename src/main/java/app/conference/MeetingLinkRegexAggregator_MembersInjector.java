/*
 * Fills the context field of an already constructed MeetingLinkRegexAggregator from a Context
 * provider. injectMembers reads the provider once per call, while the static injectContext, which
 * the factory also calls, writes the field directly.
 */
package app.conference;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class MeetingLinkRegexAggregator_MembersInjector implements MembersInjector<MeetingLinkRegexAggregator> {
  public final Provider<Context> contextProvider;

  public MeetingLinkRegexAggregator_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MeetingLinkRegexAggregator> create(
      Provider<Context> contextProvider) {
    return new MeetingLinkRegexAggregator_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MeetingLinkRegexAggregator instance) {
    // Each call asks the provider for a Context and overwrites any value the field already held.
    injectContext(instance, contextProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.conference.MeetingLinkRegexAggregator.context")
  public static void injectContext(MeetingLinkRegexAggregator instance, Context context) {
    instance.context = context;
  }
}
