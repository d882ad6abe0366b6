/*
 * Dagger members injector that sets FolderListFragment.mThemeMgr. injectMembers fetches a
 * ThemeResolver from the provider and passes it to the static injectThemeMgr, which assigns the
 * field directly. Both the injector and the fragment live in the same package.
 */
package com.jalvidor.unified.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FolderListFragmentMembersInjector implements MembersInjector<FolderListFragment> {
  public final Provider<ThemeResolver> themeMgrProvider;

  public FolderListFragmentMembersInjector(Provider<ThemeResolver> themeMgrProvider) {
    this.themeMgrProvider = themeMgrProvider;
  }

  public static MembersInjector<FolderListFragment> create(
      Provider<ThemeResolver> themeMgrProvider) {
    return new FolderListFragmentMembersInjector(themeMgrProvider);
  }

  @Override
  public void injectMembers(FolderListFragment instance) {
    injectThemeMgr(instance, themeMgrProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.unified.ui.FolderListFragment.mThemeMgr")
  public static void injectThemeMgr(FolderListFragment instance, ThemeResolver themeMgr) {
    instance.mThemeMgr = themeMgr;
  }
}
