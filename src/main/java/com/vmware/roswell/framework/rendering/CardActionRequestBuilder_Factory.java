/*
 * Supplies CardActionRequestBuilder instances. Each get call constructs a new builder, which
 * injects itself in its constructor, and then runs the held MembersInjector over it, so the
 * injector's values are the ones that remain. Every call yields a separate builder.
 */
package com.vmware.roswell.framework.rendering;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("unchecked")
public final class CardActionRequestBuilder_Factory implements Factory<CardActionRequestBuilder> {
  private final MembersInjector<CardActionRequestBuilder> membersInjector;

  public CardActionRequestBuilder_Factory(MembersInjector<CardActionRequestBuilder> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public CardActionRequestBuilder get() {
    // The injector runs after the constructor, so its field values overwrite those set during
    // construction.
    return MembersInjectors.injectMembers(membersInjector, new CardActionRequestBuilder());
  }

  public static Factory<CardActionRequestBuilder> create(MembersInjector<CardActionRequestBuilder> membersInjector) {
      return new CardActionRequestBuilder_Factory(membersInjector);
  }
}
