/*
 * Fragment counterpart of the activity base. It listens for storage unmount, tracks one dialog and
 * one progress fragment, and reports whether either is currently added. When
 * B2BConfig.USE_ProgressCallback() is on, an OPEN progress notifies the SDK's progress callback
 * with true before showing and false after hiding. A SAVE progress stays up for at least one
 * second unless library mode is on, so onStopProgress posts the actual hide through a Handler.
 */
package com.privenex.document.baseframe;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.privenex.common.event.AccessoryFragment;
import com.privenex.common.progress.PhBaseProgress;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;

import app.dialog.CommonDialogFragment;
import app.dialog.DialogKey;

import unnamed.ClassNameProvider;
import unnamed.FragmentFactory;
import unnamed.ProgressFactory;
import unnamed.SdCardListener;
import unnamed.SdCardReceiver;
import unnamed.ViewProgressType;

public abstract class BaseFragment extends AccessoryFragment implements SdCardListener {
    private final String LOG_CAT = "BaseFragment";

    private PhBaseProgress mProgress = null;
    private CommonDialogFragment mDialog = null;
    /**
     * Start time of a SAVE progress in milliseconds; 0 means no minimum display time applies.
     */
    private long mOpenDialogTime = 0;
    private SdCardReceiver mSdReceiver = null;

    private IntentFilter getSdcardIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        return filter;
    }

    private void hideProgress(ClassNameProvider provider) {
        PhBaseProgress baseProgress = null;
        if(getFragmentManager() != null) {
            // Looked up by provider.toString(). dismissAllowingStateLoss avoids the exception a
            // normal dismiss throws after the state has been saved.
            baseProgress = (PhBaseProgress) getFragmentManager().findFragmentByTag(provider.toString());
        }
        if (baseProgress != null) {
            baseProgress.dismissAllowingStateLoss();
        }

        //progress dismiss후 sdk callback 처리
        if( B2BConfig.USE_ProgressCallback() ){
            if( ViewProgressType.OPEN.equals(provider) ){
                InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
            }
        }

        mProgress = null;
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

    /**
     * Returns true if the tracked dialog's tag equals key.getString() or if the fragment manager
     * holds a fragment tagged key.toString(); either check alone is enough.
     */
    public boolean isCreatedDialog(DialogKey key) {
        CommonDialogFragment commonDialog  = null;

        if (getFragmentManager() != null) {
            commonDialog = (CommonDialogFragment) getFragmentManager().findFragmentByTag(key.toString());
        }

        if(mDialog != null) {
            String tagType = mDialog.getTag();
            if(!TextUtils.isEmpty(tagType) && tagType.equals(key.getString())) {
                return true;
            }
        }

        return commonDialog != null;
    }

    public boolean isDialogShowing() {
        // show() sets the tag, so an empty tag means the dialog was never shown, and a DESTROYED
        // lifecycle means it has been torn down.
        return mDialog != null &&
                !TextUtils.isEmpty(mDialog.getTag()) &&
                mDialog.getLifecycle().getCurrentState()!= Lifecycle.State.DESTROYED;		//showing
    }

    public boolean isSameDialog(Fragment fragment) {
        return mDialog == fragment;
    }

    @Override
    public void isSdCardAction(String action) {
        Intent data = new Intent();
        data.putExtra("SdCardUnMounted", true);
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    public boolean isShowingAnyDialogsToPreventAutoSave() {
        // Uses isAdded, so a tracked fragment that was dismissed or never shown does not count.
        if (mDialog != null && mDialog.isAdded()) {
            return true;
        }
        if (mProgress != null && mProgress.isAdded()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mSdReceiver = new SdCardReceiver();
        mSdReceiver.listener = this;
        registerReceiver(mSdReceiver, getSdcardIntentFilter());

        super.onActivityCreated(savedInstanceState);
        CMLog.v(LOG_CAT, "[onActivityCreated] start : " + System.currentTimeMillis());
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
        mDialog.show(getParentFragmentManager(), type.getString());
    }

    public void onProgress(ClassNameProvider type, Object... args) {

        //progress show전 sdk callback 처리
        if( B2BConfig.USE_ProgressCallback() ){
            // This SDK notice runs before the mProgress check, so it fires even when a progress is
            // already tracked and nothing new is shown.
            if( type.equals(ViewProgressType.OPEN) ){
                InterfaceManager.getInstance().getSdkInterface().mIProgressCallback.onProgressCallback(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
            }
        }

        if (mProgress == null) {
            mProgress = ProgressFactory.createProgress(type, args);
            // With no fragment manager the progress is still stored but never shown, which blocks
            // later onProgress calls until onStopProgress runs.
            if (getFragmentManager() != null) {
                mProgress.show(getFragmentManager(), type.getString());
            }

            if (type == ViewProgressType.SAVE) {
                mOpenDialogTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterSdcardReceiver();
    }

    public void onStopProgress(ClassNameProvider type) {
        // In fragment mode an OPEN progress is hidden at once, without the Handler or any delay.
        if (B2BConfig.USE_FRAGMENT() && ViewProgressType.OPEN.equals(type) ){
            hideProgress(type);
            return;
        }

        long delayTime = 0;
        if (type == ViewProgressType.SAVE && mOpenDialogTime != 0) {
            final int SAVE_PROGRESS_SHOWING_TIME = 1000;
            long currentTime = System.currentTimeMillis();

            // Example: shown at 10000 ms and stopped at 10300 ms gives 1000 - 300 = 700 ms of
            // delay; stopped at 11000 ms or later gives 0.
            if (currentTime < (mOpenDialogTime + SAVE_PROGRESS_SHOWING_TIME)) {
                delayTime = SAVE_PROGRESS_SHOWING_TIME - (currentTime - mOpenDialogTime);
            }

            // Reset so that a later stop with no new SAVE start does not reuse this time.
            mOpenDialogTime = 0;
        }

        // no minimum showing time in library mode
        if( B2BConfig.isLibraryMode) {
            delayTime = 0;
        }

        // The no-argument Handler uses the calling thread's Looper, so this must run on a thread
        // that has one. Even with a delay of 0, the hide runs after the current message, not
        // inline.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress(type);
            }
        }, delayTime);
    }
}
