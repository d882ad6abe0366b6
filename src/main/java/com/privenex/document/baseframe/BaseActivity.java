/*
 * Base activity that ends itself with RESULT_CANCELED when storage is unmounted. It reacts to
 * configuration changes only when orientation or locale actually differ, and it shows dialogs and
 * progress fragments built by factories. The storage receiver is registered in onCreate and
 * dropped at the first onStop or onDestroy. Because mSdReceiver is then nulled, the second removal
 * is skipped. Subclasses override onOrientationChanged and onLocaleChanged, which do nothing here.
 */
package com.privenex.document.baseframe;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.event.AccessoryActivity;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import app.dialog.CommonDialogFragment;
import app.dialog.DialogKey;

import unnamed.ClassNameProvider;
import unnamed.FragmentFactory;
import unnamed.ProgressFactory;
import unnamed.SdCardListener;
import unnamed.SdCardReceiver;

public abstract class BaseActivity extends AccessoryActivity implements SdCardListener {
    private final String LOG_CAT = "BaseActivity";

    private PhBaseProgress mProgress = null;
    private CommonDialogFragment mDialog = null;
    private int mOrientation;
    private int mLocaleType;
    private SdCardReceiver mSdReceiver = null;

    /**
     * Matches only ACTION_MEDIA_UNMOUNTED with a file: data URI; a filter with no data scheme
     * would not match media intents that carry a path.
     */
    private IntentFilter getSdcardIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        return filter;
    }

    private void unregisterSdcardReceiver() {
        try {
            if (mSdReceiver != null) {
                unregisterReceiver(mSdReceiver);
                mSdReceiver = null;
            }
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        }
    }

    @Override
    public void isSdCardAction(String action) {
        Intent data = new Intent();
        data.putExtra("SdCardUnMounted", true);
        // The action argument is ignored; the caller always gets RESULT_CANCELED with
        // SdCardUnMounted set to true.
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The cached values filter out calls where some other setting changed. For example, a
        // keyboard change leaves orientation and locale equal, so neither hook runs.
        if (mOrientation != newConfig.orientation) {
            Utils.setScreenMode(getWindow(), newConfig.orientation);
            mOrientation = newConfig.orientation;
            onOrientationChanged(mOrientation);
        }

        int currentLocale = Utils.getLocaleType(newConfig);
        if (mLocaleType != currentLocale) {
            mLocaleType = currentLocale;
            onLocaleChanged(mLocaleType);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and before mOrientation and mLocaleType are read from
        // the current configuration.
        mSdReceiver = new SdCardReceiver();
        mSdReceiver.listener = this;
        registerReceiver(mSdReceiver, getSdcardIntentFilter());

        super.onCreate(savedInstanceState);

        CMLog.v(LOG_CAT, "[onCreate] start : " + System.currentTimeMillis());

        Configuration config = getResources().getConfiguration();
        mLocaleType = Utils.getLocaleType(config);

        mOrientation = config.orientation;
        Utils.setScreenMode(getWindow(), mOrientation);
    }

    @Override
    public void onDestroy() {
        CMLog.v(LOG_CAT, "[onDestroy] end : " + System.currentTimeMillis());
        unregisterSdcardReceiver();
        mDialog = null;
        mProgress = null;
        super.onDestroy();
    }

    public void onDialog(DialogKey type, Object... args) {
        mDialog = FragmentFactory.createFragment(type, args);
        mDialog.show(getSupportFragmentManager(), type.getString());
    }

    @Override
    public void onLocaleChanged(int localeType) {

    }

    @Override
    public void onOrientationChanged(int orientation) {

    }

    public void onProgress(ClassNameProvider type, Object... args) {
        // A second call while a progress is tracked is ignored, even for another type, until
        // onStopProgress clears the field.
        if (mProgress == null) {
            mProgress = ProgressFactory.createProgress(type, args);
            mProgress.show(getSupportFragmentManager(), type.getString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterSdcardReceiver();
    }

    public void onStopProgress(ClassNameProvider type) {
        // mProgress is cleared even when no fragment with this tag is found, so the next
        // onProgress creates a fresh one.
        PhBaseProgress baseProgress = (PhBaseProgress) getSupportFragmentManager().findFragmentByTag(type.toString());
        if (baseProgress != null) {
            baseProgress.dismissAllowingStateLoss();
        }
        mProgress = null;
    }
}
