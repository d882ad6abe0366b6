package exchange.ews.command;

import dagger.Provides;
import dagger.Reusable;

import app.dispatch.IoDispatcher;
import app.dispatch.IoDispatcher2;

import h5.x0_2;

import annotations.NonNull2;

@dagger.Module
@x0_2(
        parameters = 1
)
public final class EwsSyncModule {

    public static final int STABLE = 0;

    @Provides
    @Reusable
    @NonNull2
    public final EwsCommandMgrProvider provideEwsSyncHandler() {
        return new EwsCommandMgrProvider();
    }

    @Provides
    @Reusable
    @NonNull2
    public final IoDispatcher2 provideCommonProtocol() {
        return IoDispatcher.create();
    }
}
