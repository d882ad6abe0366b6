/*
 * Injects a MeetingLinkRegexAggregator into the meetingLinkRegexAggregator field of an existing
 * MeetingLinkParser, taking the value from a Provider. create wraps a provider in an injector, and
 * injectMembers pulls one value per call. The static method assigns the field directly, so other
 * code can inject a value without going through a provider.
 */
package app.conference;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class MeetingLinkParserMembersInjector implements MembersInjector<MeetingLinkParser> {
  public final Provider<MeetingLinkRegexAggregator> meetingLinkRegexAggregatorProvider;

  public MeetingLinkParserMembersInjector(
      Provider<MeetingLinkRegexAggregator> meetingLinkRegexAggregatorProvider) {
    this.meetingLinkRegexAggregatorProvider = meetingLinkRegexAggregatorProvider;
  }

  public static MembersInjector<MeetingLinkParser> create(
      Provider<MeetingLinkRegexAggregator> meetingLinkRegexAggregatorProvider) {
    return new MeetingLinkParserMembersInjector(meetingLinkRegexAggregatorProvider);
  }

  @Override
  public void injectMembers(MeetingLinkParser instance) {
    // Asks the provider on every call; whether the same aggregator comes back depends on that
    // provider.
    injectMeetingLinkRegexAggregator(instance, meetingLinkRegexAggregatorProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.conference.MeetingLinkParser.meetingLinkRegexAggregator")
  public static void injectMeetingLinkRegexAggregator(MeetingLinkParser instance,
      MeetingLinkRegexAggregator meetingLinkRegexAggregator) {
    instance.meetingLinkRegexAggregator = meetingLinkRegexAggregator;
  }
}
