/*
 * A base list activity with orientation, locale, SD-unmount and dialog handling like the base
 * activity's. The order and limits differ: the screen mode is set before the superclass onCreate
 * and full screen after it. The receiver is unregistered only in onDestroy. Progress display has
 * no one-at-a-time guard.
 */
package com.privenex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhProgressFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.porting.PLListActivity;
import com.privenex.util.Utils;

public abstract class BaseListActivity extends PLListActivity implements SdCardListener {

    /**
     * Public, so other code can read or overwrite it directly; onConfigurationChanged compares the
     * new orientation with it.
     */
    public int                 mOrientation;
    private int                 mLocaleType;
    private SdCardEvent         mSdReceiver;
    public PhBaseProgress       mProgress;
    public PhBaseDialog         mDialog;

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLocaleType = Utils.getCurrentLocaleType(getResources());
        mOrientation = getResources().getConfiguration().orientation;

        // Applied before the receiver and superclass setup; full screen is switched on only after
        // super.onCreate.
        Utils.setScreenMode(getWindow(), mOrientation);

        mSdReceiver = new SdCardEvent();
        mSdReceiver.setSdListener(this);
        registerReceiver(mSdReceiver, getSdcardIntentFilter());
        super.onCreate(savedInstanceState);
        CMLog.v("***", "BaseActivity start:" + System.currentTimeMillis());

        if (CMModelDefine.B.HIDE_INDICATOR_BAR())
            Utils.fullScreenActivity(this);
    }

    @Override
    public void onDestroy() {
        // The receiver stays registered from onCreate until here, across stops.
        unregisterReceiver(mSdReceiver);
        mSdReceiver = null;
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

        int locale = Utils.getLocaleType(newConfig.locale);
        if(mLocaleType != locale) {
            mLocaleType = locale;
            onLocaleChanged(mLocaleType);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Re-applies the screen mode only while the indicator bar is shown; full screen is not
     * re-applied on rotation.
     */
    public void onOrientationChanged(int orientation) {
        if (!CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.setScreenMode(getWindow(), orientation);
        }
    }

    public void onLocaleChanged(int locale) {}

    /**
     * Each call creates and shows a new dialog; mDialog keeps only the latest.
     */
    public void onDialog(PhDialogFactory.DialogType type, Object... data) {
        mDialog = PhDialogFactory.newInstance(type, data);
        mDialog.show(getFragmentManager(), type.getString());
    }

    /**
     * Each call creates and shows a new progress even if one is already up; mProgress refers only
     * to the latest.
     */
    public void onProgress( PhProgressFactory.ProgressType type, Object... data ) {
        mProgress = PhProgressFactory.newInstance(type, data);
        mProgress.show(getFragmentManager(), type.getString());    
    }
    
    /**
     * Dismisses the fragment found under the type's toString() tag and leaves mProgress unchanged.
     */
    public void onStopProgress( PhProgressFactory.ProgressType type ) {
        PhBaseProgress progress = (PhBaseProgress)getFragmentManager().findFragmentByTag( type.toString() );
        if( progress != null )
            progress.dismiss();
    }

    /**
     * Matches unmount broadcasts whose data uses the file scheme.
     */
    public IntentFilter getSdcardIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    /**
     * Any matched action ends the activity with RESULT_CANCELED and the SdCardUnMounted extra set.
     */
    @Override
    public void isSdCardAction(String action) {
        Intent CustIntent = new Intent();
        CustIntent.putExtra("SdCardUnMounted", true);
        setResult(Activity.RESULT_CANCELED, CustIntent);
        finish();
    }
}
