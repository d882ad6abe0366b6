/*
 * Dagger members injector that fills the networkHandOverTracker field of an
 * EmailConnectivityManager with a NetworkSwitchTracker taken from a provider. create wraps the
 * provider in a new injector. injectMembers asks the provider for a tracker and assigns it through
 * the static helper, which callers can also use directly with a tracker of their own.
 */
package app.email.util;

import com.jalvidor.email.EmailConnectivityManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import network2.NetworkSwitchTracker;

@DaggerGenerated
@QualifierMetadata
public final class ConnectivityManagerMembersInjector implements MembersInjector<EmailConnectivityManager> {
  public final Provider<NetworkSwitchTracker> trackerProvider;

  public ConnectivityManagerMembersInjector(Provider<NetworkSwitchTracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<EmailConnectivityManager> create(
      Provider<NetworkSwitchTracker> trackerProvider) {
    return new ConnectivityManagerMembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(EmailConnectivityManager instance) {
    // A new get() runs on every injection, so whether instances share one tracker depends on the
    // provider's scoping.
    injectNetworkHandOverTracker(instance, trackerProvider.get());
  }

  @InjectedFieldSignature("com.jalvidor.email.EmailConnectivityManager.networkHandOverTracker")
  public static void injectNetworkHandOverTracker(EmailConnectivityManager instance,
      NetworkSwitchTracker networkHandOverTracker) {
    instance.networkHandOverTracker = networkHandOverTracker;
  }
}
