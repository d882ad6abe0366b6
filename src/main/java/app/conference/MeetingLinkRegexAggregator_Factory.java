/*
 * Supplies MeetingLinkRegexAggregator instances for a Dagger graph. get() builds one with the
 * no-argument constructor, then sets its context field from the context provider through
 * MeetingLinkRegexAggregator_MembersInjector.
 */
package app.conference;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class MeetingLinkRegexAggregator_Factory implements Factory<MeetingLinkRegexAggregator> {
  public final Provider<Context> contextProvider;

  public MeetingLinkRegexAggregator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MeetingLinkRegexAggregator get() {
    MeetingLinkRegexAggregator instance = newInstance();
    // Context is assigned after construction, so the aggregator's constructor cannot use it.
    MeetingLinkRegexAggregator_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static MeetingLinkRegexAggregator_Factory create(Provider<Context> contextProvider) {
    return new MeetingLinkRegexAggregator_Factory(contextProvider);
  }

  public static MeetingLinkRegexAggregator newInstance() {
    return new MeetingLinkRegexAggregator();
  }
}
