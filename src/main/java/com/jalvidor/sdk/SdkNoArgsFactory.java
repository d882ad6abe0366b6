/*
 * Dagger factory for SdkNoArgsProduct: the factory itself is one shared instance, while each get()
 * builds a new product.
 */
package com.jalvidor.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SdkNoArgsFactory implements Factory<SdkNoArgsProduct> {
  @Override
  public SdkNoArgsProduct get() {
    return newInstance();
  }

  public static SdkNoArgsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SdkNoArgsProduct newInstance() {
    return new SdkNoArgsProduct();
  }

  // The shared factory is created only when create() first touches this holder class.
  public static final class InstanceHolder {
    public static final SdkNoArgsFactory INSTANCE = new SdkNoArgsFactory();
  }
}
