package com.jalvidor.unified.ui;

import androidx.fragment.app.Fragment;

import com.jalvidor.common.logging.LogTag;

import logging.LogUtils;

/**
 * Represents some work to be done on a fragment, this may be based on the fragment state.
 *
 */
public abstract class FragmentOperation implements Runnable {

    /** Standard logging TAG. */
    public static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    /**
     * Name of this operation.
     */
    public final String opName;

    /**
     * The fragment to perform the operation on.
     */
    public final Fragment fragment;

    /**
     * Creates an operation to run on the given fragment.
     *
     */
    public FragmentOperation(final String name, final Fragment fragment) {
        opName = name;
        // The fragment is referenced until this runnable is released.
        this.fragment = fragment;
    }

    /**
     * Code to be run on the fragment in a safe manner
     */
    public abstract void execute();

    /**
     * Runs the operation on the Fragment if it is attached to an Activity.
     */
    @Override
    public void run() {
        // Checked when the operation runs, not when it is built, because the fragment may detach
        // in between.
        if (fragment.isAdded()) {
            execute();
        } else {
            // The fragment is not attached, so the operation can't run.
            LogUtils.info(LOG_TAG, "Unable to run op='%s' b/c fragment is not attached: %s",
                    opName, fragment);
        }
    }
}
