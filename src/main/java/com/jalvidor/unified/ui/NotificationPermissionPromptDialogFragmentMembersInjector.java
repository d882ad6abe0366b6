/*
 * Dagger members injector for NotificationPermissionPromptDialogFragment. It keeps two providers:
 * one for the dispatching Android injector and one for the NotificationChannelManager.
 * injectMembers first sets the injector field inherited from DaggerDialogFragment, then sets the
 * fragment's own manager field.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.notification.NotificationChannelManager;

@DaggerGenerated
@QualifierMetadata
public final class NotificationPermissionPromptDialogFragmentMembersInjector implements MembersInjector<NotificationPermissionPromptDialogFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<NotificationChannelManager> managerProvider;

  public NotificationPermissionPromptDialogFragmentMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NotificationChannelManager> managerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<NotificationPermissionPromptDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NotificationChannelManager> managerProvider) {
    return new NotificationPermissionPromptDialogFragmentMembersInjector(androidInjectorProvider, managerProvider);
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.NotificationPermissionPromptDialogFragment.manager")
  public static void injectManager(NotificationPermissionPromptDialogFragment instance,
      NotificationChannelManager manager) {
    instance.manager = manager;
  }

  @Override
  public void injectMembers(NotificationPermissionPromptDialogFragment instance) {
    // The inherited field is filled through DaggerDialogFragment's injector before the fragment's
    // own field.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectManager(instance, managerProvider.get());
  }
}
