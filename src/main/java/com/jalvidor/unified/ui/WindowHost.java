package com.jalvidor.unified.ui;

import android.content.Context;
import android.view.Window;

/**
 * Interface for any object that contains (or supplies) a reference to a host android.view.Window
 * and its Context.
 */
@Deprecated
public interface WindowHost {
    /**
     * Deprecated; the Window and the Context both come from the same host.
     */
    Window getWindow();
    Context getContext();
}
