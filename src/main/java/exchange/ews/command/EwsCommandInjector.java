/*
 * Dagger members injector that fills the ewsCommandMgr field of a BaseSyncHandler. injectMembers
 * asks the stored provider for an EwsCommandExecutor on each call and passes it to the static
 * injectEwsCommandMgr, which writes the field directly. Whether every call gets the same executor
 * depends on the provider.
 */
package exchange.ews.command;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.ralbenix.EwsCommandExecutor;

@QualifierMetadata
@DaggerGenerated
public final class EwsCommandInjector implements MembersInjector<BaseSyncHandler> {
    public final Provider<EwsCommandExecutor> ewsCommandMgrProvider;

    public EwsCommandInjector(Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
        this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    }

    public static MembersInjector<BaseSyncHandler> create(
            Provider<EwsCommandExecutor> ewsCommandMgrProvider
    ) {
        return new EwsCommandInjector(ewsCommandMgrProvider);
    }

    @InjectedFieldSignature(
            "com.jalvidor.exchange.ews.inject.BaseSyncHandler.ewsCommandMgr"
    )
    public static void injectEwsCommandMgr(BaseSyncHandler instance, EwsCommandExecutor ewsCommandMgr) {
        // Plain field write, so injecting the same instance twice leaves the executor from the
        // last call.
        instance.ewsCommandMgr = ewsCommandMgr;
    }

    @Override
    public void injectMembers(BaseSyncHandler instance) {
        injectEwsCommandMgr(instance, this.ewsCommandMgrProvider.get());
    }
}
