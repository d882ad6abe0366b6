package com.jalvidor.unified.browse;

import android.support.v4.app.LoaderManager;
import android.view.View;

/**
 * An interface that encapsulates management of a child action view.
 */
public interface ActionView {
    /**
     * Retrieve the wrapped, child view.
     */
    View getActionView();

    /**
     * Initialize the loader for this action view.
     */
    void initLoader(LoaderManager lm, int id);

    /**
     * Hide this action view.
     */
    void hide();
}
