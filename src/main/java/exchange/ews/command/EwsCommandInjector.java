package exchange.ews.command;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import app.ralbenix.EwsCommandExecutor;

@QualifierMetadata
@DaggerGenerated
public final class EwsCommandInjector implements MembersInjector<EwsCommandMgrProvider> {
    /**
     * Queried on every injectMembers call, so whether instances share an executor depends on the
     * provider passed in.
     */
    public final Provider<EwsCommandExecutor> ewsCommandMgrProvider;

    public EwsCommandInjector(Provider<EwsCommandExecutor> ewsCommandMgrProvider) {
        this.ewsCommandMgrProvider = ewsCommandMgrProvider;
    }

    public static MembersInjector<EwsCommandMgrProvider> create(
            Provider<EwsCommandExecutor> ewsCommandMgrProvider
    ) {
        return new EwsCommandInjector(ewsCommandMgrProvider);
    }

    /**
     * The signature string only records the target field; the assignment below writes that field
     * directly.
     */
    @InjectedFieldSignature(
            "com.jalvidor.exchange.ews.inject.EwsCommandMgrProvider.ewsCommandMgr"
    )
    public static void injectEwsCommandMgr(EwsCommandMgrProvider instance, EwsCommandExecutor ewsCommandMgr) {
        instance.ewsCommandMgr = ewsCommandMgr;
    }

    @Override
    public void injectMembers(EwsCommandMgrProvider instance) {
        injectEwsCommandMgr(instance, this.ewsCommandMgrProvider.get());
    }
}
