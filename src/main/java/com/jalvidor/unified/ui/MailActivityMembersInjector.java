/*
 * Dagger members injector that fills four fields of a MailActivity from providers held since
 * construction. create and the constructor only store the providers. injectMembers calls get on
 * each provider once per call and assigns the results through the static inject methods in a fixed
 * order: view mode, conversation list helper, accessibility manager, then the database coroutine
 * scope. Each static method writes one field directly, so an instance can also be filled by hand.
 * The field names differ from the types: the conversation list helper field receives a
 * TutorialViewFactory.
 */
package com.jalvidor.unified.ui;

import android.view.accessibility.AccessibilityManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata
public final class MailActivityMembersInjector implements MembersInjector<MailActivity> {
  public final Provider<ViewMode> viewModeProvider;

  /**
   * Supplies the TutorialViewFactory stored in the activity's mConversationListHelper field.
   */
  public final Provider<TutorialViewFactory> conversationListHelperProvider;

  public final Provider<AccessibilityManager> accessibilityManagerProvider;

  /**
   * Supplies the CoroutineScope stored in the activity's dbCoroutineScope field.
   */
  public final Provider<CoroutineScope> dbCoroutineScopeProvider;

  public MailActivityMembersInjector(Provider<ViewMode> mViewModeProvider,
      Provider<TutorialViewFactory> mConversationListHelperProvider,
      Provider<AccessibilityManager> mAccessibilityManagerProvider,
      Provider<CoroutineScope> dbCoroutineScopeProvider) {
    this.viewModeProvider = mViewModeProvider;
    this.conversationListHelperProvider = mConversationListHelperProvider;
    this.accessibilityManagerProvider = mAccessibilityManagerProvider;
    this.dbCoroutineScopeProvider = dbCoroutineScopeProvider;
  }

  public static MembersInjector<MailActivity> create(
      Provider<ViewMode> mViewModeProvider,
      Provider<TutorialViewFactory> mConversationListHelperProvider,
      Provider<AccessibilityManager> mAccessibilityManagerProvider,
      Provider<CoroutineScope> dbCoroutineScopeProvider) {
    return new MailActivityMembersInjector(mViewModeProvider, mConversationListHelperProvider, mAccessibilityManagerProvider, dbCoroutineScopeProvider);
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.MailActivity.dbCoroutineScope")
  public static void injectDbCoroutineScope(MailActivity instance, CoroutineScope dbCoroutineScope) {
    instance.dbCoroutineScope = dbCoroutineScope;
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.MailActivity.mAccessibilityManager")
  public static void injectAccessibilityManager(MailActivity instance,
      AccessibilityManager mAccessibilityManager) {
    instance.mAccessibilityManager = mAccessibilityManager;
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.MailActivity.mConversationListHelper")
  public static void injectConversationListHelper(MailActivity instance,
      TutorialViewFactory mConversationListHelper) {
    instance.mConversationListHelper = mConversationListHelper;
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.MailActivity.mViewMode")
  public static void injectViewMode(MailActivity instance, ViewMode mViewMode) {
    instance.mViewMode = mViewMode;
  }

  @Override
  public void injectMembers(MailActivity instance) {
    // Each get call may return a new or a shared object, depending on how the provider is bound.
    injectViewMode(instance, this.viewModeProvider.get());
    injectConversationListHelper(instance, this.conversationListHelperProvider.get());
    injectAccessibilityManager(instance, this.accessibilityManagerProvider.get());
    injectDbCoroutineScope(instance, this.dbCoroutineScopeProvider.get());
  }
}
