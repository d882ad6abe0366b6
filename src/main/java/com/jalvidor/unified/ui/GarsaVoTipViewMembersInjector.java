/*
 * Dagger members injector that fills the delegatePermissionsManager field of a
 * ConversationGarsaVoTipView. create builds it around a provider. Each injectMembers call asks the
 * provider for a manager and hands it to the static injectDelegatePermissionsManager, which only
 * assigns the field. The static method can also be called directly when a manager is already at
 * hand.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import priteria.DelegatePermissionsManager;

@QualifierMetadata
@DaggerGenerated
public final class GarsaVoTipViewMembersInjector implements MembersInjector<ConversationGarsaVoTipView> {
  public final Provider<DelegatePermissionsManager> delegatePermissionsManagerProvider;

  public GarsaVoTipViewMembersInjector(
      Provider<DelegatePermissionsManager> delegatePermissionsManagerProvider) {
    this.delegatePermissionsManagerProvider = delegatePermissionsManagerProvider;
  }

  public static MembersInjector<ConversationGarsaVoTipView> create(
      Provider<DelegatePermissionsManager> delegatePermissionsManagerProvider) {
    return new GarsaVoTipViewMembersInjector(delegatePermissionsManagerProvider);
  }

  @Override
  public void injectMembers(ConversationGarsaVoTipView instance) {
    // The provider's get() is called on every injection, so whether views share one manager
    // depends on how that provider is scoped.
    injectDelegatePermissionsManager(instance, delegatePermissionsManagerProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.ConversationGarsaVoTipView.delegatePermissionsManager")
  public static void injectDelegatePermissionsManager(
      ConversationGarsaVoTipView instance,
      DelegatePermissionsManager delegatePermissionsManager) {
    instance.delegatePermissionsManager = delegatePermissionsManager;
  }
}
