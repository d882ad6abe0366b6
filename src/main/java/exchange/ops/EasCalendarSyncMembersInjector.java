/*
 * Dagger member injector that fills the two injectable fields of EasCalendarSync,
 * windowSizeAdapter and secureApplicationDelegate, from the two providers it is constructed with.
 * On each call, injectMembers pulls one value from each provider and passes it to the matching
 * static setter. Either setter can also be called on its own to set just that one field.
 */
package exchange.ops;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.security4.AccountPreferences;
import sharepoint.WindowSizeAdapter;

@QualifierMetadata
@DaggerGenerated
public final class EasCalendarSyncMembersInjector implements MembersInjector<EasCalendarSync> {
    public final Provider<WindowSizeAdapter> windowSizeAdapterProvider;
    public final Provider<AccountPreferences> secureApplicationDelegateProvider;

    public EasCalendarSyncMembersInjector(Provider<WindowSizeAdapter> windowSizeAdapterProvider, Provider<AccountPreferences> secureApplicationDelegateProvider) {
        this.windowSizeAdapterProvider = windowSizeAdapterProvider;
        this.secureApplicationDelegateProvider = secureApplicationDelegateProvider;
    }

    public static MembersInjector<EasCalendarSync> create(Provider<WindowSizeAdapter> windowSizeAdapterProvider, Provider<AccountPreferences> secureApplicationDelegateProvider) {
        return new EasCalendarSyncMembersInjector(windowSizeAdapterProvider, secureApplicationDelegateProvider);
    }

    @Override
    public void injectMembers(EasCalendarSync instance) {
        // The window size adapter is assigned before the account preferences. Each call asks both
        // providers afresh, so whether the same object comes back depends on how each provider is
        // scoped.
        injectWindowSizeAdapter(instance, this.windowSizeAdapterProvider.get());
        injectSecureApplicationDelegate(instance, this.secureApplicationDelegateProvider.get());
    }

    @InjectedFieldSignature("com.jalvidor.exchange.eas.EasCalendarSync.windowSizeAdapter")
    public static void injectWindowSizeAdapter(EasCalendarSync instance, WindowSizeAdapter windowSizeAdapter) {
        // The field is written directly, so it must be accessible from this package, and no null
        // check is made.
        instance.windowSizeAdapter = windowSizeAdapter;
    }

    @InjectedFieldSignature("com.jalvidor.exchange.eas.EasCalendarSync.secureApplicationDelegate")
    public static void injectSecureApplicationDelegate(EasCalendarSync instance, AccountPreferences secureApplicationDelegate) {
        instance.secureApplicationDelegate = secureApplicationDelegate;
    }
}
