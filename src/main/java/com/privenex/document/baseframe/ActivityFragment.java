/*
 * Lets code written against an Activity run inside a fragment by offering the same method names,
 * each forwarded to the host from getActivity(). When the fragment is not attached, the getters
 * return null (isFinishing returns false) and the void calls do nothing, so callers must handle
 * null. finish() picks its path from B2BConfig.USE_FRAGMENT(): in fragment mode it hands off to
 * the Finishable set through setFragmentTransactionInterface; otherwise it finishes the host
 * activity.
 */
package com.privenex.document.baseframe;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;

import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.io.File;

import unnamed.Finishable;

public class ActivityFragment extends PLFragment
{
    /**
     * Null until the setter runs; in fragment mode, finish() does nothing while this is unset.
     */
    private Finishable fragmentTransactionInterface;      // 인터페이스

    // 외부에서 인터페이스 구현시 활용.
    public void setFragmentTransactionInterface(Finishable l) {
        this.fragmentTransactionInterface = l;
    }

    public View findViewById(int  resId) {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().findViewById(resId);
    }

    @Override
    public void finish() {
        // In fragment mode the host activity is left running, and closing is entirely up to the
        // Finishable.
        if( B2BConfig.USE_FRAGMENT() )
        {
            if (fragmentTransactionInterface != null) {
                fragmentTransactionInterface.finish();
            }
        }
        else
        {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        }
    }

    public final Application getApplication() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getApplication();
    }

    public Context getApplicationContext() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getApplicationContext();
    }

    public View getCurrentFocus() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getCurrentFocus();
    }

    public PLFile getFilesDir() {
        if (getActivity() == null) {
            return null;
        }
        // Wraps the activity's private files directory in a PLFile built from its absolute path.
        File dir = getActivity().getFilesDir();
        PLFile dirPL = new PLFile(dir.getAbsolutePath());
        return dirPL;
    }

    public Intent getIntent() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getIntent();
    }


    public Object getSystemService(String name) {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSystemService(name);
    }


    public WindowManager getWindowManager() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getWindowManager();
    }


    public boolean isFinishing() {
        if (getActivity() == null) {
            return false;
        }
        return getActivity().isFinishing();
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (getActivity() == null) {
            return;
        }
        // On this branch the receiver is registered with RECEIVER_NOT_EXPORTED, so it only gets
        // broadcasts from this app; the older call takes no such flag.
        if( Utils.isAboveU() ) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            getActivity().registerReceiver(receiver, filter);
        }
    }


    public void sendBroadcast(Intent bcIntent) {
        if (getActivity() == null) {
            return;
        }
        getActivity().sendBroadcast(bcIntent);
    }


    public final void setResult(int resultCode, Intent data) {
        if (getActivity() == null) {
            return;
        }
        getActivity().setResult(resultCode, data);
    }

    /**
     * No registration check is made here; the platform throws IllegalArgumentException for a
     * receiver it does not know.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (getActivity() == null) {
            return;
        }
        getActivity().unregisterReceiver(receiver);
    }
}
