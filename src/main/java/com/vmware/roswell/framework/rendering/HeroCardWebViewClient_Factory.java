/*
 * Builds HeroCardWebViewClient instances for Dagger. get constructs a client with its no-argument
 * constructor and then runs the members injector on it, so the client it returns has its delegate
 * field set.
 */
package com.vmware.roswell.framework.rendering;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HeroCardWebViewClient_Factory implements Factory<HeroCardWebViewClient> {
  private final MembersInjector<HeroCardWebViewClient> heroCardWebViewClientMembersInjector;

  public HeroCardWebViewClient_Factory(
      MembersInjector<HeroCardWebViewClient> heroCardWebViewClientMembersInjector) {
    assert heroCardWebViewClientMembersInjector != null;
    this.heroCardWebViewClientMembersInjector = heroCardWebViewClientMembersInjector;
  }

  @Override
  public HeroCardWebViewClient get() {
    // Construction comes first, so the client's constructor runs before its delegate is filled in.
    return MembersInjectors.injectMembers(
        heroCardWebViewClientMembersInjector, new HeroCardWebViewClient());
  }

  public static Factory<HeroCardWebViewClient> create(
      MembersInjector<HeroCardWebViewClient> heroCardWebViewClientMembersInjector) {
    return new HeroCardWebViewClient_Factory(heroCardWebViewClientMembersInjector);
  }
}
