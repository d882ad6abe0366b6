package com.jalvidor.unified.ui;

import androidx.fragment.app.Fragment;

import com.jalvidor.common.logging.LogTags;
import logging.Logger;

/**
 * A task posted on behalf of a fragment (the conversation view fragments post their loads and
 * redraws with it): {@link #go()} runs only while the fragment is still added to its activity;
 * a task that comes due after the fragment left is dropped with a log line.
 */
public abstract class FragmentRunnable implements Runnable {

    private static final String LOG_TAG = LogTags.prefixTag("FragmentRunnable");

    private final String opName;
    private final Fragment fragment;

    public FragmentRunnable(String opName, Fragment fragment) {
        this.opName = opName;
        this.fragment = fragment;
    }

    /** The work, run on the posting thread when the fragment is still added. */
    public abstract void go();

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            Logger.debug(LOG_TAG, "Unable to run op='%s' b/c fragment is not attached: %s", opName, fragment);
            return;
        }
        go();
    }
}
