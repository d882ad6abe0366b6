/*
 * Extends the document view function with crash-recovery timers, an auto-save test, page
 * thumbnails for a thumbnail database, clipboard toasts and cloud-sync results. The constructor
 * builds PhRecovery and PhAutoSaveTest. Load completion starts one of them, and save and finalize
 * forward to them. A thumbnail request in getPageThumbnail(boolean) records mThumbnailPath and,
 * after 100 ms, asks the engine to render into it. The engine then calls onDrawGetPageThumbnail,
 * which reads thumb_img001.png from that directory and stores it with summary data. Commands,
 * activity messages and functions not handled here fall through to the superclass.
 */
package com.privenex.document.function;

import android.content.Intent;
import android.os.Handler;

import com.privenex.PolarisApplication;
import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.toast.ToastManager;
import com.privenex.database.ThumbnailManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.save.PhAutoSaveTest;
import com.privenex.document.function.save.PhRecovery;
import com.privenex.document.function.save.PhSaveViewExt;
import com.privenex.filemanager.database.recent.RecentFileManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.IOException;

public class PhDocViewExtFunction extends PhDocViewFunction implements EvListener.EngineViewExtListener {

	private final String LOG_CAT = "PhDocViewExtFunction";

	private PhRecovery mRecovery;
	private PhAutoSaveTest mAutoSaveTest;

	private String mThumbnailPath;

	public PhDocViewExtFunction(DocumentFragment fragment) {

		super(fragment);

		mRecovery = new PhRecovery(fragment);
		mAutoSaveTest = new PhAutoSaveTest(fragment);

		// New documents start recovery already at construction; onTotalLoadComplete also calls
		// mRecovery.onStart unless the auto-save test is on.
		if(mDocInfo instanceof PhDocEditInfo && ((PhDocEditInfo)mDocInfo).isNewDocument()){
			mRecovery.onStart();
		}

		if(!B2BConfig.isLibraryMode) {

			// Outside library mode mDocInfo must be a PhDocEditInfo, since this cast is
			// unconditional.
			int OpenType = ((PhDocEditInfo)mDocInfo).getOpenType();

			PolarisApplication appInfo = (PolarisApplication)mBaseFragment.getApplication();
			appInfo.setOpeninfoItem(mBaseFragment, getEngineHandle(), OpenType);
		}
	}

	@Override
	public void setPortingInstance() {

		// Supplies the clipboard helper used by onEditCopyCut and the save handler notified in
		// save-and-finish thumbnail paths.
		mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
		mSaveFuntionable = new PhSaveViewExt(mBaseFragment);
	}

	public boolean isRecoveryOpen(){
		// The preference is keyed by the recovery file path and holds an open path; a missing
		// entry yields null and therefore false.
		String openPath = RuntimeConfig.getInstance().getStringPreference( mBaseActivity, mDocInfo.getRecoveryFilePath(), null );
	    return (openPath != null) && openPath.contentEquals(mDocInfo.getOpenPath());
	}

	@Override
	public void onTotalLoadComplete() {

		super.onTotalLoadComplete();

		if( isRecoveryOpen() ){
		    // 복구 파일로 연 문서는 변경된 상태로 표시한다.
		    EvInterface.getInterface().ISetForceDocumentModified(true);
		}

		// Auto-save test and recovery are exclusive at load completion.
		if(mDocInfo.isAutoSaveTest()){
			mAutoSaveTest.onStart();
		}else{
			mRecovery.onStart();
		}
	}

	@Override
	public void onDrawGetPageThumbnail(int nPageNum) {

		CMLog.d(LOG_CAT, "[onDrawGetPageThumbnail] nPageNum : " + nPageNum);

		PLFileInputStream fInput = null;
		byte[] thumbnailBuf=null;
		PLFile f;
		PhDocViewExtInfo docExtInfo = (PhDocViewExtInfo)mDocInfo;
		String filePath = docExtInfo.getRequestThumbnailPath();

		// A request path under the cache template directory is replaced by the document's open
		// path, so the database row is keyed by the real file.
		if(filePath.startsWith(getTemplateName())) {
			filePath = mDocInfo.getOpenPath();
			docExtInfo.setRequestThumbnailPath(filePath);
		}

		// Depends on mThumbnailPath having been set by an earlier getPageThumbnail(boolean) call.
		f = new PLFile(mThumbnailPath, getThumbnailDefaultName());
		if(f.exists()) {
			try {
				fInput = new PLFileInputStream(f);
				// The buffer is sized from available(); on IOException it becomes null and the row
				// below is still inserted, with a null image.
				thumbnailBuf = new byte[fInput.available()];
				fInput.read(thumbnailBuf);
			} catch (IOException e) {
				CMLog.trace(e.getStackTrace());
				thumbnailBuf = null;
			} finally {
				try {
					if(fInput != null)
						fInput.close();
				} catch (IOException e) {
					CMLog.trace(e.getStackTrace());
				}
			}
			// In library mode the thumbnail directory is removed once its image has been read.
			if(B2BConfig.isLibraryMode){
				FileUtils.deleteDirectory(mThumbnailPath, true);
			}

			int nWord = 0;
			int nPage = 0;
			String currentAuthor = "";
			String modifiedAuthor = "";
			String title = "";

			// For doc type 5 the title and author come from the PDF calls with nulls turned into
			// "", while modifiedAuthor stays "" and the page and word counts stay 0.
			if(mDocInfo.getDocType() != 5) { // Title과 Author를 작성
				EV.SUMMARY_DATA summaryData =  EvInterface.getInterface().IGetSummaryData();
				title = summaryData.szTitle;
				currentAuthor = summaryData.szAuthor;
				modifiedAuthor = summaryData.szModifiedBy;
				nPage = summaryData.nPage;
				nWord = summaryData.nWords;
			} else {
				title = EvInterface.getInterface().IGetPDFTitle();
				currentAuthor = EvInterface.getInterface().IGetPDFAuthor();
				if(null == title) {
					title = "";
				}
				if(null == currentAuthor) {
					currentAuthor = "";
				}
			}

			ThumbnailManager.getInstance(mBaseActivity).InsertFileInfoToDB(
					filePath,
					thumbnailBuf,
					title,
					currentAuthor,
					modifiedAuthor,
					nPage,
					nWord );
		}
		else {
			CMLog.e(LOG_CAT, "[onDrawGetPageThumbnail] " + f.getAbsolutePath() + " does not exist.");
		}
		
		// For doc type 2 a thumbnail requested on save clears its flag here, unless the fragment
		// is saving and finishing, and then reapplies the current zoom ratio from the engine
		// config.
		if (mDocInfo.getDocType() == 2) {
			if(docExtInfo.isRequestedThumbnailOnSave() && !mBaseFragment.isSaveAndFinish()) {
				docExtInfo.setRequestedThumbnailOnSave(false);
				EV.CONFIG_INFO config  = EvInterface.getInterface().IGetConfig();
				EvInterface.getInterface().ISetZoom(0, config.nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			}
		}
		
		// The save handler is notified even when the thumbnail file was missing.
		if(mBaseFragment.isSaveAndFinish() && !B2BConfig.USE_OnlySaveInBackKey()) {
			mSaveFuntionable.onGetPageThumbnail();
		}
	}

	@Override
	public void onSaveDoc(int resultSaveDoc) {

		super.onSaveDoc(resultSaveDoc);
		// Recovery sees every save result; the auto-save test is finalized only after a save.
		mRecovery.onResult(resultSaveDoc);
		
		if(mDocInfo.isAutoSaveTest()) {
			mAutoSaveTest.onFinalize();
		}
	}

	@Override
	public void onEditCopyCut(int start, int end, int sel, String copiedText, String filePath, int mode) {

		// Null or empty copied text shows no toast and leaves the clipboard untouched.
		if( copiedText == null || copiedText.length() == 0)
				return;

		// Mode 0 and 1 toast cut or copy and then update the clipboard; mode 2 toasts paste and
		// returns before the clipboard; any other mode updates the clipboard silently.
		switch (mode) {
		case 0:
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cut_has_done);
			break;
		case 1:
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.copy_has_done);			
			break;
		case 2:
			ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.paste_has_done);			
			return;
		default:
			break;
		}
		mClipBoardHelper.onEditCopyCut(start ,end , sel, copiedText, filePath);
	}
	
	@Override
	public void onFinalize() {

		// Recovery is finalized before the superclass tears down.
		mRecovery.onFinalize();
		super.onFinalize();
	}

	@Override
	public void onCmdActionBar(int cmd, Object... object) {

		switch (cmd) {
		case 326:
			// A fresh ShareEdit replaces any earlier mShare each time command 326 arrives.
			mShare = new ShareEdit(mBaseFragment);
			mShare.shareOriginFormat();
			break;
		default:
			super.onCmdActionBar(cmd, object);
			break;
		}
	}

	@Override
	public void onCmdResultActivity(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Request code 50 carries a cloud-sync result handled by resultCloud.
		case 50:
			resultCloud(data, resultCode);
			break;
		default:
			super.onCmdResultActivity(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onCmdActivity(PhBaseDefine.ActivityMsg msg, Object... object) {

		switch (msg) {

		case ON_RECOVERY_RESET_TIMER:
			mRecovery.onResetTimer();
			break;

		case ON_RECOVERY_PAUSE_TIMER:
			mRecovery.onPauseTimer();
			break;

		case ON_RECOVERY_RESUME_TIMER:
			mRecovery.onResumeTimer();
			break;

		default:
			super.onCmdActivity(msg, object);
			break;
		}
	}

	@Override
	public void onFunction(PhBaseDefine.CmdFunction func, Object... object) {

		switch (func) {

		case GET_PAGE_THUMBNAIL:
		    getPageThumbnail();
			break;
		case GET_PAGE_THUMBNAIL_WITH_PEN:
	        getPageThumbnail(true);
            break;
		case DOC_BITMAP :
		    updatePageThumbnail();
		    break;
		default:
			super.onFunction(func, object);
			break;
		}
	}

	private void getPageThumbnail() {
		
		if(!B2BConfig.USE_ThumbnailDB()) {
			return;
		}
		
		// A thumbnail is made only when the database reports the file as modified and the document
		// has no password, and then only for open types -1 and 0.
		boolean nNeedThumbnail = ThumbnailManager.getInstance(mBaseActivity).isModified(mDocInfo.getOpenPath());
		if (!nNeedThumbnail || mDocInfo.isPassword()) {
			CMLog.e(LOG_CAT, "[getPageThumbnail] can not create thumbnail.");
			return;
		}

		int nSaveType = mDocInfo.getOpenType();
		if((nSaveType == -1) || (nSaveType == 0)) {
			getPageThumbnail(false);
		}
	}
	
	private void updatePageThumbnail() {
	    
	    PhDocViewExtInfo docExtInfo = (PhDocViewExtInfo)mDocInfo;
	    // The flag is cleared here except for doc type 2, whose flag onDrawGetPageThumbnail clears
	    // after drawing.
	    if(docExtInfo.isRequestedThumbnailOnSave()) {
	        if(mDocInfo.getDocType() != 2) {
	            docExtInfo.setRequestedThumbnailOnSave(false);
            }
	        getPageThumbnail(true);
	    }
	}

	private void getPageThumbnail(boolean needForce){
		
		// With the thumbnail database off nothing is rendered, but a pending save-and-finish is
		// still notified.
		if(!B2BConfig.USE_ThumbnailDB()) {
			if(mBaseFragment.isSaveAndFinish() && !B2BConfig.USE_OnlySaveInBackKey()) {
				mSaveFuntionable.onGetPageThumbnail();
			}
			return;
		}
		mThumbnailPath = FileUtils.makeThumbnailDir( getEngineHandle() );
		// The Handler binds to the calling thread's Looper; the render is skipped if the fragment
		// closed during the 100 ms delay.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			    if(mBaseFragment.isClose())
			        return;
				// Square size: 212 dp converted to pixels for the current display.
				int size = Utils.dipToPixel(mBaseActivity, getThumbnailSize());
				EvInterface.getInterface().IGetPageThumbnail( 1, 1, size, size, mThumbnailPath );
			}
		}, 100);
	}
	
	private String getTemplateName() {
		// Prefix matched in onDrawGetPageThumbnail to detect template-based requests.
		String templateFilePath = mBaseActivity.getApplicationContext().getCacheDir().getPath() + "/template";
		return templateFilePath;
	}

	private String getThumbnailDefaultName() {
		return "thumb_img001.png";
	}

	private void resultCloud(Intent data, int resultCode){

        PhDocViewExtInfo docExtInfo = (PhDocViewExtInfo)mDocInfo;

		String file = null;
		String file_ser = null;
		String file_ID = null;
		String file_Shar_ID = null;
		String storage_Id = null;
		String filecontentSrc = null;

		int serviceType = -1;
		int errMsg = 0;
		long updateTime = 0;
		long size = 0;
		// 4098 means the sync succeeded; 4099 and 4100 map to cancel and unknown-error toasts, and
		// any other code does nothing.
		switch(resultCode)
		{
			case 4098:
				// Missing extras fall back to 0, -1 or null, and those values are stored as they
				// are.
				updateTime = data.getLongExtra("key_sync_updatetime", 0);
				size = data.getLongExtra("key_sync_size", 0);
				file = data.getStringExtra("key_sync_current_file");
				file_ser = data.getStringExtra("key_sync_file_path");
				file_Shar_ID = data.getStringExtra("key_sync_target_id");
				file_ID = data.getStringExtra("key_sync_file_id");
				storage_Id = data.getStringExtra("key_sync_storage_id");
				filecontentSrc = data.getStringExtra("key_contentsrc");
				serviceType =  data.getIntExtra("key_sync_service_type", -1);
				
				// The sync details are stored before the thumbnail request and the recent-file
				// insert, so both see the synced file.
				docExtInfo.setSyncAbsPath(file);
				docExtInfo.setSyncFilePath(file_ser); 
				docExtInfo.setSyncFileTargetId(file_Shar_ID);
				docExtInfo.setSyncFileStorageId(storage_Id);
				docExtInfo.setSyncFileId(file_ID);
				docExtInfo.setSyncFileContentSrc(filecontentSrc); 
				docExtInfo.setSyncFileServiceType(serviceType); 
				docExtInfo.setSyncFileUpdatTime(updateTime);  
				docExtInfo.setSyncFileSize(size);

				getPageThumbnail(false);
				
				RecentFileManager.getInstance().InsertFileInfoToDB(mBaseActivity, 
                            file, 
                            size, 
                            updateTime, 
                            serviceType, 
                            storage_Id, 
                            file_ID, 
                            file_Shar_ID, 
                            filecontentSrc);

				break;
            case 4099:
                errMsg = R.string.fm_err_canceled_by_user;
                break;
            case 4100:
                errMsg = R.string.fm_err_unknown;
                break;
		}

        // errMsg stays 0 unless an error code was matched, so success shows no toast.
        if(errMsg > 0) {
            ToastManager.INSTANCE.onMessage(mBaseActivity, errMsg);
        }
	}

	private float getThumbnailSize() {
		return 212;
	}
}
