/*
 * Schedules periodic recovery saves of the open document into the recovery directory and records
 * which original file each recovery copy belongs to. onStart, onResumeTimer and onResetTimer post
 * a one-shot timer when recovery is enabled for a non-sync file, and onPauseTimer and onFinalize
 * cancel it. When the timer fires on a modified document, mTempSaveHandler writes the copy and
 * sets temp-save mode. onResult clears that mode and stores the link preferences. A 10 second
 * follow-up switches the save progress to the auto-save progress only if onResult has not yet
 * cleared temp-save mode.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.progress.ProgressEditType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

public class PhRecovery
{
    /**
     * Host fragment; it supplies the activity and document info and receives the save-before event
     * and the progress start and stop calls.
     */
    private DocumentFragment		mBaseFragment;
    private Activity		mBaseActivity;
    private PhDocViewExtInfo	mDocInfo;

    /**
     * Timer interval in milliseconds; the constructor sets it and onStart recomputes it.
     */
    private int	mTempTime;

    /**
     * Stays null until the first temp save runs, so onFinalize checks it before cancelling.
     */
    private Handler mTempSaveDelayHandler;

    public PhRecovery(DocumentFragment baseFragment)
    {
        mBaseFragment = baseFragment;
        mBaseActivity = baseFragment.getActivity();
        mDocInfo = (PhDocViewExtInfo)baseFragment.getDocInfo();

        // Preference 17 is read in minutes, default 2, so the default interval is 2 * 60 * 1000 =
        // 120000 ms.
        int nTime = RuntimeConfig.getInstance().getIntPreference( mBaseActivity, 17, 2 );
        mTempTime = nTime * 60 * 1000;
    }

    // 조건 : 1. 환경설정이 켜짐
    //       2. 비동기화파일 Open 시 ( mSyncFileServiceType == -1 )
    private boolean isValidRecovery()
    {
        // Preference 16 falls back to B2BConfig.useAutoRecovery() when it has not been set.
        boolean bUseRecovery = RuntimeConfig.getInstance().getBooleanPreference(mBaseActivity, 16, B2BConfig.useAutoRecovery());
        int servicetype = mDocInfo.getSyncFileServiceType();

        return ( bUseRecovery && servicetype == -1 );
    }

    public void onFinalize()
    {
        // mTempSaveHandler is created in a field initializer, so it exists by the time this runs,
        // unlike the delay handler.
        mTempSaveHandler.removeCallbacks(mTempSaveTimerRunnable);
        if(mTempSaveDelayHandler != null)
        	mTempSaveDelayHandler.removeCallbacks(mTempSaveDelayRunnable);
    }

    public void onPauseTimer()
    {
        mTempSaveHandler.removeCallbacks(mTempSaveTimerRunnable);
    }

    public void onResetTimer()
    {
        if( B2BConfig.isLibraryMode )
            return;

        if( !isValidRecovery() )
            return;

        // Removing first keeps a reset from leaving two pending timer posts.
        mTempSaveHandler.removeCallbacks(mTempSaveTimerRunnable);
        mTempSaveHandler.postDelayed(mTempSaveTimerRunnable, mTempTime);
    }

    public void onResult( int result )
    {
        // Temp-save mode is set only by mTempSaveHandler, so the link preferences are written only
        // for recovery saves.
        if( mDocInfo.isTempSaveMode() )
        {
            // 임시파일과 원본 연결정보 저장
            RuntimeConfig.getInstance().setStringPreference(mBaseActivity, mDocInfo.getRecoveryFilePath(), mDocInfo.getOpenPath() );
            // The open path is used as the key here and as the value in the previous line, linking
            // recovery path to original path and original path to open type.
            RuntimeConfig.getInstance().setIntPreference(mBaseActivity, mDocInfo.getOpenPath(), mDocInfo.getOpenType() );

            mDocInfo.setTempSaveMode( false );
        }
        // Runs whether or not temp-save mode was set.
        mBaseFragment.onStopProgress(ProgressEditType.AUTO_SAVE);
    }

    public void onResumeTimer()
    {
        if( B2BConfig.isLibraryMode )
            return;

        if( !isValidRecovery() )
            return;

        mTempSaveHandler.postDelayed(mTempSaveTimerRunnable, mTempTime);
    }

    public void onStart()
    {
        if( B2BConfig.isLibraryMode )
            return;

        if( !isValidRecovery() )
            return;

        // The interval is reread so a preference change since construction takes effect for this
        // start.
        int nTime = RuntimeConfig.getInstance().getIntPreference( mBaseActivity, 17, 2 );
        mTempTime = nTime * 60 * 1000;

        mTempSaveHandler.postDelayed(mTempSaveTimerRunnable, mTempTime);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates PhRecovery.
     */
    private final Handler mTempSaveHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	// 저장 중에는 자동 저장하지 않음
        	if(mDocInfo.isSaving())
        		return;
        	
        	if( mBaseFragment.isShowingAnyDialogsToPreventAutosave() ) {
                // If dialog is shown, prevent Autosave processing.
        		return;
        	}
        	
            // Gives the fragment a chance to prepare the document before the engine writes the
            // copy.
            mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, PhBaseDefine.SaveType.SAVE_TEMP);

            String filePath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.getRecoveryPath());

            int nPos = mDocInfo.getOpenPath().lastIndexOf('/');
            // Keeps the leading slash of the file name, for example "/sdcard/doc/a.docx" gives
            // "/a.docx", and a path with no slash such as "a.docx" also becomes "/a.docx".
            String origianlName = (nPos < 0) ? "/" + mDocInfo.getOpenPath() : mDocInfo.getOpenPath().substring(nPos);
            filePath += origianlName;

            // Must be set before the save call so that onResult and mTempSaveDelayRunnable can
            // tell this is a recovery save.
            mDocInfo.setTempSaveMode( true );
            mDocInfo.setRecoveryFilePath( filePath );
            mBaseFragment.onProgress(ProgressViewType.SAVE, false);

            EvInterface.getInterface().ISaveDocument( filePath, 1 );

            mTempSaveDelayHandler = new Handler();
            // A new delay handler replaces any earlier one each time a temp save starts.
            mTempSaveDelayHandler.postDelayed(mTempSaveDelayRunnable, getDelayTime());
        }
    };

    private Runnable mTempSaveTimerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Unmodified documents are skipped; the runnable does not repost itself, so the next
            // save needs another post from onStart, onResumeTimer or onResetTimer.
            if(EditAPI.getInstance().isModifiedDocument())
                mTempSaveHandler.sendEmptyMessage(0);
        }
    };

	private Runnable mTempSaveDelayRunnable = new Runnable()
	{
		@Override
		public void run()
		{
            if( mDocInfo.isTempSaveMode() ) {
                // still saving after the delay: switch to the auto save progress
                mBaseFragment.onStopProgress(ProgressViewType.SAVE);
                mBaseFragment.onProgress(ProgressEditType.AUTO_SAVE);
            }
		}
	};
    
    private int getDelayTime()
    {
            // 10 * 1000 = 10000 ms, so the progress switch happens ten seconds after a save
            // starts.
            return 10*1000;
    }
}
