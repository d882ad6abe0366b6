/*
 * Dagger factory for PasscodePoliciesReader, which needs no inputs. create() returns one shared
 * factory held in SingletonHolder, which is built through class initialization on first access.
 * get() still builds a new reader on every call.
 */
package com.jalvidor.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class PasscodePoliciesReaderFactory implements Factory<PasscodePoliciesReader> {
  @Override
  public PasscodePoliciesReader get() {
    return newInstance();
  }

  public static PasscodePoliciesReaderFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static PasscodePoliciesReader newInstance() {
    return new PasscodePoliciesReader();
  }

  public static final class SingletonHolder {
    public static final PasscodePoliciesReaderFactory INSTANCE =
        new PasscodePoliciesReaderFactory();
  }
}
