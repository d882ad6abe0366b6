/*
 * Dagger-generated injector that fills the three injected fields of FetchPassKeyService from
 * providers given at construction. injectMembers sets the SDK context manager as a lazy value and
 * fetches the locked state manager and the preferences right away. The static inject methods each
 * assign one field directly, which needs those fields to be public.
 */
package com.jalvidor.sdk;

import com.jalvidor.email.prefs.SecurePrefs;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import com.jalvidor.common.app.LockedStateManager;

@DaggerGenerated
@QualifierMetadata
public final class FetchPassKeyService_MembersInjector implements MembersInjector<FetchPassKeyService> {
  /**
   * The providers themselves are held; values are requested only when injectMembers runs.
   */
  public final Provider<SDKContextManager> sdkContextMgrProvider;

  public final Provider<LockedStateManager> lockedStateManagerProvider;

  public final Provider<SecurePrefs> insecurePrefsProvider;

  public FetchPassKeyService_MembersInjector(Provider<SDKContextManager> sdkContextMgrProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<SecurePrefs> insecurePrefsProvider) {
    this.sdkContextMgrProvider = sdkContextMgrProvider;
    this.lockedStateManagerProvider = lockedStateManagerProvider;
    this.insecurePrefsProvider = insecurePrefsProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<FetchPassKeyService> create(
      Provider<SDKContextManager> sdkContextMgrProvider,
      Provider<LockedStateManager> lockedStateManagerProvider,
      Provider<SecurePrefs> insecurePrefsProvider) {
    return new FetchPassKeyService_MembersInjector(sdkContextMgrProvider, lockedStateManagerProvider, insecurePrefsProvider);
  }

  @Override
  public void injectMembers(FetchPassKeyService instance) {
    // DoubleCheck.lazy wraps the provider, so the SDK context manager is created on the first
    // get() and that same instance is returned on later calls.
    injectSdkContextMgr(instance, DoubleCheck.lazy(sdkContextMgrProvider));
    // These two are obtained at injection time, with one get() on each provider.
    injectLockedStateManager(instance, lockedStateManagerProvider.get());
    injectInsecurePrefs(instance, insecurePrefsProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.sdk.FetchPassKeyService.lazySdkContextMgr")
  public static void injectSdkContextMgr(FetchPassKeyService instance,
      Lazy<SDKContextManager> lazySdkContextMgr) {
    instance.lazySdkContextMgr = lazySdkContextMgr;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.FetchPassKeyService.lockedStateManager")
  public static void injectLockedStateManager(FetchPassKeyService instance,
      LockedStateManager lockedStateManager) {
    instance.lockedStateManager = lockedStateManager;
  }

  @InjectedFieldSignature("com.jalvidor.sdk.FetchPassKeyService.insecurePrefs")
  public static void injectInsecurePrefs(FetchPassKeyService instance, SecurePrefs insecurePrefs) {
    instance.insecurePrefs = insecurePrefs;
  }
}
