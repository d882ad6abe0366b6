package app.di;

import dagger.Binds;
import dagger.Module;

import com.jalvidor.app.BoxerLockedStateManager;
import com.jalvidor.common.app.LockedStateManager;

import annotation2.NonNull2;

@Module
public abstract class BindingModule {

    /**
     * Any request for a LockedStateManager is served by BoxerLockedStateManager, the tree's one
     * implementation (built by com.jalvidor.app.LockedStateManagerModule).
     */
    @Binds
    public abstract LockedStateManager bindLockedStateManager(@NonNull2 final BoxerLockedStateManager lockedStateManager);
}
