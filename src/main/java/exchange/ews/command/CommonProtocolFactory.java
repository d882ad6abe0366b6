/*
 * Dagger factory that yields the coroutine dispatcher made by EwsSyncModule.provideCommonProtocol.
 * get passes the stored module to the static provideCommonProtocol, which calls the module on
 * every get. Any caching is up to the caller, such as the SingleCheck wrapper in SyncComponent.
 */
package exchange.ews.command;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
public final class CommonProtocolFactory implements Factory<CoroutineDispatcher> {
    public final EwsSyncModule module;

    public CommonProtocolFactory(EwsSyncModule module) {
        this.module = module;
    }

    public static CommonProtocolFactory create(EwsSyncModule module) {
        return new CommonProtocolFactory(module);
    }

    public static CoroutineDispatcher provideCommonProtocol(EwsSyncModule instance) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so get never hands out null.
        return Preconditions.checkNotNullFromProvides(instance.provideCommonProtocol());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideCommonProtocol(this.module);
    }
}
