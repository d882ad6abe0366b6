/*
 * Decides whether the app may be blocked at this moment and holds the BlockUI to use for it. The
 * BlockUI is set and cleared through the MutableUIProvider methods and read back through
 * getBlockUI.
 */
package com.ws1.wha;

import android.app.Activity;

import com.ws1.wha.ui.BlockUI;

import annotations.NonNull2;
import annotations.Nullable;

public final class UIProviderImpl implements MutableUIProvider {


    @NonNull2
    private final ActivityLifecycleDelegate activityLifecycleDelegate;

    @Nullable
    private BlockUI blockUIDelegate;

    public UIProviderImpl(@NonNull2 final ActivityLifecycleDelegate activityLifecycleDelegate) {
        this.activityLifecycleDelegate = activityLifecycleDelegate;
    }

    @Override
    public boolean allowApplicationBlock() {
        // A backgrounded app is never blocked.
        if (!activityLifecycleDelegate.isInForeground()) {
            return false;
        }

        Activity foregroundActivity = activityLifecycleDelegate.foregroundActivity();
        // The foreground activity can allow or refuse blocking by implementing BlockController;
        // any other activity, or a null one, lets blocking go ahead.
        if (foregroundActivity instanceof BlockController) {
            return ((BlockController)foregroundActivity).applicationBlockAllowed();
        }

        return true;
    }

    // region MutableUIProvider

    @Override
    public void withBlockUI(@NonNull2 final BlockUI instance) {

        // Replaces any earlier BlockUI; getBlockUI gives null until this is called, and again
        // after clearBlockUI.
        blockUIDelegate = instance;
    }

    @Override
    public void clearBlockUI() {
        blockUIDelegate = null;
    }

    // endregion

    // region UIProvider

    @Nullable
    @Override
    public BlockUI getBlockUI() {
        return blockUIDelegate;
    }

    // endregion
}
