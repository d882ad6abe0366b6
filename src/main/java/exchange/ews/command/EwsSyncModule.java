/*
 * Dagger module with two binding methods: one builds a new BaseSyncHandler on each call, and the
 * other returns the kotlinx IO dispatcher. Both are marked Reusable, so Dagger may reuse an
 * earlier result instead of calling again.
 */
package exchange.ews.command;

import dagger.Provides;
import dagger.Reusable;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import androidx.compose.runtime.internal.StabilityInferred;

import annotations.NonNull2;

@dagger.Module
@StabilityInferred(
        parameters = 1
)
public final class EwsSyncModule {

    public static final int STABLE = 0;

    @Provides
    @Reusable
    @NonNull2
    public final BaseSyncHandler provideEwsSyncHandler() {
        return new BaseSyncHandler();
    }

    @Provides
    @Reusable
    @NonNull2
    public final CoroutineDispatcher provideCommonProtocol() {
        return Dispatchers.getIO();
    }
}
