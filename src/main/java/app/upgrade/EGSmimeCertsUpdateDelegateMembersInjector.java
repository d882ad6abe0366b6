/*
 * Dagger members injector for EGSmimeCertsUpdateDelegate that injects its three dependencies as
 * Lazy handles rather than as instances. injectMembers wraps each provider in DoubleCheck.lazy and
 * passes the wrapper to a static setter, which assigns the instance field directly. Injection
 * therefore creates no SDK context manager, certificate downloader or S/MIME preference storage;
 * each one is obtained from its provider the first time the delegate calls get() on that Lazy.
 */
package app.upgrade;

import com.jalvidor.sdk.CertificateDownloader2;
import com.jalvidor.sdk.SDKContextManager;
import smime.SmimePreferenceStorage;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class EGSmimeCertsUpdateDelegateMembersInjector implements MembersInjector<EGSmimeCertsUpdateDelegate> {
  public final Provider<SDKContextManager> sdkContextManagerProvider;

  public final Provider<CertificateDownloader2> newCertDownloaderProvider;

  public final Provider<SmimePreferenceStorage> smimePrefStorageRefProvider;

  public EGSmimeCertsUpdateDelegateMembersInjector(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateDownloader2> newCertDownloaderProvider,
      Provider<SmimePreferenceStorage> smimePrefStorageRefProvider) {
    this.sdkContextManagerProvider = sdkContextManagerProvider;
    this.newCertDownloaderProvider = newCertDownloaderProvider;
    this.smimePrefStorageRefProvider = smimePrefStorageRefProvider;
  }

  /**
   * Static factory that forwards its providers to the constructor.
   */
  public static MembersInjector<EGSmimeCertsUpdateDelegate> create(
      Provider<SDKContextManager> sdkContextManagerProvider,
      Provider<CertificateDownloader2> newCertDownloaderProvider,
      Provider<SmimePreferenceStorage> smimePrefStorageRefProvider) {
    return new EGSmimeCertsUpdateDelegateMembersInjector(sdkContextManagerProvider, newCertDownloaderProvider, smimePrefStorageRefProvider);
  }

  @Override
  public void injectMembers(EGSmimeCertsUpdateDelegate instance) {
    // Every injectMembers call builds new Lazy wrappers, so DoubleCheck's cache of the first
    // result is per injected delegate, and two delegates injected separately each call the
    // provider on first use.
    injectSdkContextManager(instance, DoubleCheck.lazy(sdkContextManagerProvider));
    injectNewCertDownloader(instance, DoubleCheck.lazy(newCertDownloaderProvider));
    injectSmimePrefStorageRef(instance, DoubleCheck.lazy(smimePrefStorageRefProvider));
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.EGSmimeCertsUpdateDelegate.sdkContextManager")
  public static void injectSdkContextManager(EGSmimeCertsUpdateDelegate instance,
      Lazy<SDKContextManager> sdkContextManager) {
    instance.sdkContextManager = sdkContextManager;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.EGSmimeCertsUpdateDelegate.newCertDownloader")
  public static void injectNewCertDownloader(EGSmimeCertsUpdateDelegate instance,
      Lazy<CertificateDownloader2> newCertDownloader) {
    instance.newCertDownloader = newCertDownloader;
  }

  @InjectedFieldSignature("com.jalvidor.common.upgrade.EGSmimeCertsUpdateDelegate.smimePrefStorageRef")
  public static void injectSmimePrefStorageRef(EGSmimeCertsUpdateDelegate instance,
      Lazy<SmimePreferenceStorage> smimePrefStorageRef) {
    instance.smimePrefStorageRef = smimePrefStorageRef;
  }
}
