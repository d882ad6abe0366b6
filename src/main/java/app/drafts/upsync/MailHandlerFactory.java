/*
 * Dagger factory that builds an EwsOutboundMailHandler by constructor injection. get() pulls one
 * executor and one context and passes them to newInstance(), which calls the two-argument
 * constructor, so every call returns a new handler.
 */
package app.drafts.upsync;

import android.content.Context;

import app.ralbenix.EwsCommandExecutor;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailHandlerFactory implements Factory<EwsOutboundMailHandler> {
    public final Provider<Context> contextProvider;
    public final Provider<EwsCommandExecutor> ewsCommandExecutorProvider;

    /**
     * Parameters come executor first, then context, matching newInstance() and the handler
     * constructor. The types differ, so swapping them in create() fails to compile.
     */
    public MailHandlerFactory(Provider<EwsCommandExecutor> ewsCommandMgrProvider, Provider<Context> contextProvider) {
        this.ewsCommandExecutorProvider = ewsCommandMgrProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public EwsOutboundMailHandler get() {
        return newInstance(this.ewsCommandExecutorProvider.get(), this.contextProvider.get());
    }

    public static MailHandlerFactory create(Provider<EwsCommandExecutor> ewsCommandMgrProvider, Provider<Context> contextProvider) {
        return new MailHandlerFactory(ewsCommandMgrProvider, contextProvider);
    }

    public static EwsOutboundMailHandler newInstance(EwsCommandExecutor ewsCommandMgr, Context context) {
        return new EwsOutboundMailHandler(ewsCommandMgr, context);
    }
}
