/*
 * A base activity that detects orientation and locale changes to drive overridable hooks and
 * applies the screen mode or full screen. It closes itself with a cancel result when an SD card
 * unmount broadcast arrives. The receiver is registered in onCreate and unregistered in whichever
 * of onStop or onDestroy runs first; after that the field is null and the other call skips it.
 * Dialog and progress fragments come from factories, and the latest ones are kept in public
 * fields.
 */
package com.privenex.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.event.AccessoryActivity;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.common.progress.PhProgressFactory;
import com.privenex.define.CMModelDefine;
import com.privenex.util.Utils;

public abstract class BaseActivity extends AccessoryActivity implements SdCardListener {

    /**
     * The orientation last applied; compared in onConfigurationChanged so the hook fires only on a
     * real change.
     */
    private int                 mOrientation;
    /**
     * Locale type as computed by Utils, used the same way to detect a change.
     */
    private int                 mLocaleType;
    private SdCardEvent         mSdReceiver;
    /**
     * Set while a progress shown by onProgress is up; onStopProgress clears it.
     */
    public PhBaseProgress		mProgress;
    public PhBaseDialog         mDialog;

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLocaleType = Utils.getCurrentLocaleType(getResources());
        mOrientation = getResources().getConfiguration().orientation;

        mSdReceiver = new SdCardEvent();
        mSdReceiver.setSdListener(this);
        // Registered before super.onCreate.
        registerReceiver(mSdReceiver, getSdcardIntentFilter());
        super.onCreate(savedInstanceState);
        CMLog.v("***", "BaseActivity start:" + System.currentTimeMillis());

        if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            Utils.fullScreenActivity(this);
        } else {
            Utils.setScreenMode(getWindow(), mOrientation);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // This class registers the receiver only in onCreate, so after a stop it stays
        // unregistered until a new onCreate.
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
        // Drops references to the latest dialog and progress.
        mDialog = null;
        mProgress = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // For example, going from portrait to landscape re-applies the screen mode and calls
        // onOrientationChanged once; repeating the same orientation does nothing.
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

    /**
     * Default hook: full screen when the indicator bar is hidden, otherwise the screen mode for
     * the new orientation. Overrides should call super to keep this.
     */
    public void onOrientationChanged(int orientation) {
            if (CMModelDefine.B.HIDE_INDICATOR_BAR()) {
                Utils.fullScreenActivity(this);
            } else {
                Utils.setScreenMode(getWindow(), orientation);
            }
    }

    public void onLocaleChanged(int locale) {}

    /**
     * Each call creates and shows a new dialog tagged with the type's string; mDialog keeps only
     * the latest.
     */
    public void onDialog(PhDialogFactory.DialogType type, Object... data) {
        mDialog = PhDialogFactory.newInstance(type, data);
        mDialog.show(getFragmentManager(), type.getString());
    }

	public void onProgress( PhProgressFactory.ProgressType type, Object... data ) {
        // Only one progress at a time: while mProgress is set, further calls show nothing,
        // whatever their type.
        if( mProgress == null ) {
            mProgress = PhProgressFactory.newInstance(type, data);
            mProgress.show(getFragmentManager(), type.getString());
        } 
	}
	
	/**
	 * Dismissing with state loss allowed lets this run after state is saved. mProgress is cleared
	 * even if no fragment has that tag, so the next onProgress can show again.
	 */
	public void onStopProgress( PhProgressFactory.ProgressType type ) {
		PhBaseProgress progress = (PhBaseProgress)getFragmentManager().findFragmentByTag( type.toString() );
		if( progress != null ) {
			progress.dismissAllowingStateLoss();
		}
		mProgress = null;
	}

    /**
     * A filter that names a data scheme matches only intents carrying data of that scheme, and
     * media broadcasts carry a file URI.
     */
    public IntentFilter getSdcardIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addDataScheme("file");
        return intentFilter;
    }

    /**
     * Any matched action ends the activity with RESULT_CANCELED and the extra SdCardUnMounted set
     * to true, so the caller can tell why.
     */
    @Override
    public void isSdCardAction(String action) {
        Intent CustIntent = new Intent();
        CustIntent.putExtra("SdCardUnMounted", true);
        setResult(Activity.RESULT_CANCELED, CustIntent);
        finish();
    }
}
