/*
 * A base fragment with the same orientation, locale, SD-unmount and dialog handling as the base
 * activity, set up in onActivityCreated instead of onCreate. Progress display adds two things. In
 * callback mode, OPEN progress start and stop are reported to the SDK callback. A SAVE progress
 * also stays on screen for at least one second, enforced by posting the hide with a computed
 * delay. The hide runs through hideProgress, which has to cope with a fragment manager that is
 * gone by the time the post runs.
 */
package com.privenex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.AccessoryFragment;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhProgressFactory;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

public abstract class BaseFragment extends AccessoryFragment implements SdCardListener {

    private int                 mOrientation;
    /**
     * Start time of the shown SAVE progress, or 0 when none is pending; onStopProgress reads it
     * and then resets it.
     */
    private long                mOpenDialogTime = 0;
    private int                 mLocaleType;
    private SdCardEvent         mSdReceiver;
    public PhBaseProgress       mProgress;
    public PhBaseDialog         mDialog;

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mLocaleType = Utils.getCurrentLocaleType(getResources());
        mOrientation = getResources().getConfiguration().orientation;

        mSdReceiver = new SdCardEvent();
        mSdReceiver.setSdListener(this);
        // Registered here because the fragment's activity is attached by this point.
        registerReceiver(mSdReceiver, getSdcardIntentFilter());
        super.onActivityCreated(savedInstanceState);
        CMLog.v("***", "BaseActivity start:" + System.currentTimeMillis());

        if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(getActivity());
        } else {
            Utils.setScreenMode(getWindow(), mOrientation);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // After a stop the receiver stays unregistered, since only onActivityCreated registers it.
        try{
            if (mSdReceiver != null) {
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        }catch(IllegalArgumentException e){
            CMLog.trace(e.getStackTrace());
        }catch(NullPointerException e){
            CMLog.trace(e.getStackTrace());
        }
    }

    @Override
    public void onDestroy() {
        try{
            if (mSdReceiver != null) {
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        }catch(IllegalArgumentException e){
            CMLog.trace(e.getStackTrace());
        }catch(NullPointerException e){
            CMLog.trace(e.getStackTrace());
        }
        mDialog = null;
        mProgress = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only an actual change re-applies the screen mode and calls the hook.
        if(mOrientation != newConfig.orientation) {
            Utils.setScreenMode(getWindow(), newConfig.orientation);
            mOrientation = newConfig.orientation;
            onOrientationChanged(mOrientation);
        }

        // Checked separately from orientation, so both hooks can fire in one call.
        int locale = Utils.getLocaleType(newConfig.locale);
        if(mLocaleType != locale) {
            mLocaleType = locale;
            onLocaleChanged(mLocaleType);
        }

        super.onConfigurationChanged(newConfig);
    }

    public void onOrientationChanged(int orientation) {
            if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
                Utils.fullScreenActivity(getActivity());
            } else {
                Utils.setScreenMode(getWindow(), orientation);
            }
    }

    public void onLocaleChanged(int locale) {}

    public void onDialog(PhDialogFactory.DialogType type, Object... data) {
        mDialog = PhDialogFactory.newInstance(type, data);
        mDialog.show(getFragmentManager(), type.getString());
    }

    /**
     * Shows like onDialog, then gives the dialog an intent and request code; mDialog keeps only
     * the latest.
     */
    public void onDialogWithIntent(PhDialogFactory.DialogType type, Intent intent, int requestCode, Object... data) {
        mDialog = PhDialogFactory.newInstance(type, data);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
        mDialog.setRequestCode(requestCode);
    }

    /**
     * Same as onDialogWithIntent, but no request code is set on the dialog.
     */
    public void onDialogWithIntentNoRequstCode(PhDialogFactory.DialogType type, Intent intent, Object... data) {
        mDialog = PhDialogFactory.newInstance(type, data);
        mDialog.show(getFragmentManager(), type.getString());
        mDialog.setIntent(intent);
    }

    /**
     * True when the fragment manager has a fragment under the type's toString() tag. It is false
     * while detached, when getFragmentManager() is null.
     */
    public boolean isCreatedDialog( PhDialogFactory.DialogType type) {

        PhBaseDialog dialog = null;
        if (getFragmentManager() != null) {
            dialog = (PhBaseDialog)getFragmentManager().findFragmentByTag( type.toString() );
        }
        if( dialog != null ) {
            return true;
        }
        return false;
    }

    public void onProgress( PhProgressFactory.ProgressType type, Object... data ) {

        // An OPEN start is reported before the single-progress check, so it is reported even when
        // no new progress is shown.
        if (B2BConfig.USE_ProgressCallback())
        {
            if (type.equals(ProgressViewType.OPEN))
            {
                InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
            }
        }

        // Only one progress at a time: while mProgress is set, further calls show nothing.
        if( mProgress == null ) {
            mProgress = PhProgressFactory.newInstance(type, data);
            mProgress.show(getFragmentManager(), type.getString());    
            // Only SAVE records its start, for the minimum display time in onStopProgress.
            if (type == ProgressViewType.SAVE) {
                mOpenDialogTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Hides the progress of the given type. A save progress stays visible for at least
     * one second after it was shown, except in library mode.
     * @param type
     */
    public void onStopProgress(PhProgressFactory.ProgressType type) {

        // An OPEN stop is reported at once, before any hide delay.
        if (B2BConfig.USE_ProgressCallback())
        {
            if (type.equals(ProgressViewType.OPEN))
            {
                InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
            }
        }

        // Example: a SAVE shown at 10000 ms and stopped at 10300 ms gets a delay of 1000 - 300 =
        // 700 ms; stopped at 11500 ms, it gets 0. Resetting the start time keeps a second stop
        // from waiting again.
        long delayTime = 0;
        if (type == ProgressViewType.SAVE && mOpenDialogTime != 0) {
            long closeTime = System.currentTimeMillis();
            if (closeTime < mOpenDialogTime + 1000) {
                delayTime = 1000 - (closeTime - mOpenDialogTime);
            } else {
                delayTime = 0;
            }
            mOpenDialogTime = 0;
        }

        if(B2BConfig.isLibraryMode) {
            delayTime = 0;
        }

        // The hide is always posted, even with delay 0, so it runs on a later turn of this
        // thread's looper. new Handler() needs the calling thread to have a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress(type);
            }           
        }, delayTime);
    }

    /**
     * mProgress is cleared even when no tagged fragment is found, so onProgress can show again.
     */
    private void hideProgress(PhProgressFactory.ProgressType type) {
        PhBaseProgress progress = null;
        if (getFragmentManager() != null) {
            // 이미 해당 액티비티가 destroy 되어 있으면 getFragmentManager() 가 null 일 수 있음
            progress = (PhBaseProgress) getFragmentManager().findFragmentByTag( type.toString() );
        }

        if( progress != null ) {
            progress.dismissAllowingStateLoss();
        }
        mProgress = null;
    }

    public IntentFilter getSdcardIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    /**
     * Any matched action ends the host with RESULT_CANCELED and the extra SdCardUnMounted set to
     * true.
     */
    @Override
    public void isSdCardAction(String action) {
        Intent CustIntent = new Intent();
        CustIntent.putExtra("SdCardUnMounted", true);
        setResult(Activity.RESULT_CANCELED, CustIntent);
        finish();
    }
}
