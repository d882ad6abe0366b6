/*
 * Adds to BaseFragment a close-broadcast receiver tied to the INTCMD extra, a BTKeyEventListener,
 * and action-bar updates when the locale or orientation changes. The close receiver is created
 * after super.onActivityCreated and removed in onDestroy before the base teardown.
 */
package com.privenex.document.baseframe;

import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.BTKeyEventListener;
import unnamed.LoadingLayoutAuthBinding;

public abstract class CommonFragment extends BaseFragment {
    private LoadingLayoutAuthBinding mCloseReceiver;
    private BTKeyEventListener mBTKeyEventListener;

    /**
     * Returns null until onActivityCreated has run.
     */
    public BTKeyEventListener getBTKeyEventListener () { return mBTKeyEventListener; }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 is used when the intent has no INTCMD extra.
        int intCmd = getIntent().getIntExtra("INTCMD", -1);

        // The receiver keeps intCmd and listens for the "com.privenex.branovex.CLOSE"
        // action.
        mCloseReceiver = new LoadingLayoutAuthBinding();
        mCloseReceiver.intCmd = intCmd;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.branovex.CLOSE");
        registerReceiver(mCloseReceiver, filter);

        mBTKeyEventListener = new BTKeyEventListener();
    }

    /**
     * Always returns false here; subclasses may override it.
     */
    public boolean onBackEvent() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (mCloseReceiver != null) {
            unregisterReceiver(mCloseReceiver);
            mCloseReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLocaleChanged(int localeType) {
        if (getMainActionBar() != null) {
            getMainActionBar().refreshMenu();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Both hooks skip the action bar when getMainActionBar() returns null.
        if (getMainActionBar() != null) {
            getMainActionBar().setOrientation(orientation);
        }
        super.onOrientationChanged(orientation);
    }
}
