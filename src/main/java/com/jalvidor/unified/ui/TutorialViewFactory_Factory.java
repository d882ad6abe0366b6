/*
 * Dagger factory for TutorialViewFactory. create hands out one shared factory held by the lazily
 * loaded InstanceHolder, while get and newInstance build a new, unscoped TutorialViewFactory on
 * every call.
 */
package com.jalvidor.unified.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TutorialViewFactory_Factory implements Factory<TutorialViewFactory> {
  @Override
  public TutorialViewFactory get() {
    return newInstance();
  }

  public static TutorialViewFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TutorialViewFactory newInstance() {
    return new TutorialViewFactory();
  }

  public static final class InstanceHolder {
    public static final TutorialViewFactory_Factory INSTANCE = new TutorialViewFactory_Factory();
  }
}
