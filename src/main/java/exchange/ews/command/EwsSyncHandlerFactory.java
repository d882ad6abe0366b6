/*
 * Dagger factory for BaseSyncHandler. get calls provideEwsSyncHandler, which asks the module for a
 * handler and throws NullPointerException if it gets null. EwsSyncModule builds a new handler on
 * each call, so any sharing must come from a caller-side cache such as SingleCheck.
 */
package exchange.ews.command;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class EwsSyncHandlerFactory implements Factory<BaseSyncHandler> {
    public final EwsSyncModule module;

    public EwsSyncHandlerFactory(EwsSyncModule module) {
        this.module = module;
    }

    public static EwsSyncHandlerFactory create(EwsSyncModule module) {
        return new EwsSyncHandlerFactory(module);
    }

    public static BaseSyncHandler provideEwsSyncHandler(EwsSyncModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideEwsSyncHandler());
    }

    @Override
    public BaseSyncHandler get() {
        return provideEwsSyncHandler(this.module);
    }
}
