/*
 * Sets the actionCache field of an ActionGridPagerAdapter from a Provider of ActionsManager. The
 * constructor or create stores the provider; injectMembers calls get on it each time and hands the
 * value to the static injectActionCache, which assigns the field directly.
 */
package com.jalvidor.unified.ui;

import actions.ActionsManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ActionGridPagerAdapter_MembersInjector implements MembersInjector<ActionGridPagerAdapter> {
  public final Provider<ActionsManager> actionCacheProvider;

  public ActionGridPagerAdapter_MembersInjector(Provider<ActionsManager> actionCacheProvider) {
    this.actionCacheProvider = actionCacheProvider;
  }

  public static MembersInjector<ActionGridPagerAdapter> create(
      Provider<ActionsManager> actionCacheProvider) {
    return new ActionGridPagerAdapter_MembersInjector(actionCacheProvider);
  }

  @Override
  public void injectMembers(ActionGridPagerAdapter instance) {
    injectActionCache(instance, actionCacheProvider.get());
  }

  /**
   * Usable with a value already at hand; it only assigns the field, which therefore has to be
   * accessible from this package.
   */
  @InjectedFieldSignature("com.jalvidor.unified.ui.ActionGridPagerAdapter.actionCache")
  public static void injectActionCache(ActionGridPagerAdapter instance,
      ActionsManager actionCache) {
    instance.actionCache = actionCache;
  }
}
