/*
 * Bridges a document fragment to the native document engine: it receives engine callbacks (open,
 * load, load failure, save, page move, search, copy/cut, object points) and turns them into
 * fragment events, dialogs, toasts and engine reopen calls, and it routes UI commands (action bar,
 * inline menu, activity messages, activity results) to save, reflow, info, share, hyperlink and
 * password handling. Engine calls go through the process-wide EvInterface singleton, whose native
 * handle is created once and then reused, deleted or re-registered through onFunction. Opening
 * starts in onSurfaceReady, which initialises the engine and then calls openDocument; failures
 * come back in onLoadFail, which may reopen with passwords or other modes. Save results come back
 * in onSaveDoc, which also drives the optional upload and encryption round trip through the shared
 * mIsEncryptionSaved and mDoorayUploadFailed flags. onFinalize drops the activity-bound helpers,
 * so no other method should be used after it.
 */
package com.privenex.document.function;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoViewDialog;
import com.privenex.common.dooray.DoorayHelper;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.PasswordDialog;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.DocumentFragment.onSearchListener;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.function.clipboard.PhClipboardHelper;
import com.privenex.document.function.print.PrintListener;
import com.privenex.document.function.save.PhSaveFuntionable;
import com.privenex.document.function.save.PhSaveView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.PhBaseDefine.StatusEvent;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.object.PhObjectDefine.PhObjectInfo;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.PhViewListener.onSurfaceListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EV.CONFIG_INFO;
import com.privenex.office.evengine.EV.EDITOR_OBJECT_POINTARRAY;
import com.privenex.office.evengine.EV.PROPERTIES;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener.EngineViewListener;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintManager;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserConfig.ZOOM_TYPE;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class PhDocViewFunction implements EngineViewListener, onSurfaceListener {

    /**
     * Tag passed to every CMLog call in this class.
     */
    public static final String LOG_CAT = "PhDocViewFunction";

    public Activity mBaseActivity;
    public DocumentFragment mBaseFragment;
    public PhSurfaceView mSurfaceView;
    public PhDocViewInfo mDocInfo;
    public PhClipboardHelper mClipBoardHelper;
    public OfficePrintManager mOfficePrintManager;
    /**
     * Created fresh each time action bar command 326 opens the share dialog; isSavedForShare and
     * the save result use it, so it stays null until sharing is first started.
     */
    public ShareView mShare;
    public PhObjectInfo mObjectInfo;
    public PhViewActionBar mActionBar;
    public PhSaveFuntionable mSaveFuntionable;
    /**
     * Holds the helper for the last hyperlink run; it is replaced on each DOC_RUN_HYPERLINK and
     * receives the result for request code 29.
     */
    public PhFuntionable mFuntionable;


    private PrintListener mPrintListener;
    private onSearchListener mSearchListener;

    /**
     * Follows the constructor comment: 0 is edit mode and 1 is view mode, and isViewMode treats
     * only 1 as view mode.
     */
    private int mViewMode;
    private boolean mIsReflowText;
    private boolean mIsOpenPasswordDoc = false;
    /**
     * Set when the upload step has asked for a second, ON_SAVE_ENCRYPTION save; onSaveDoc reads it
     * to tell that second save from the first one and resets it after reporting the upload result.
     */
    private boolean mIsEncryptionSaved = false;
    /**
     * Outcome of the last upload, written by the upload result callback and read when the
     * following encrypted save completes; the message "user cancel" selects a toast instead of the
     * retry dialog.
     */
    private boolean mDoorayUploadFailed = false;
    private String mDoorayFailMessage = "";

    public boolean isavedbefore;
    /**
     * Handler supplied with a multi-instance save request; onSaveDoc sends it message 1 once after
     * the save result and then clears it so later saves do not signal it again.
     */
    private Handler mNewOpenHandler;
    /**
     * Created on the thread that builds this object, with that thread's Looper; the zoom change
     * and every engine reopen after a load failure are posted through it rather than run inside
     * the engine callback.
     */
    private Handler mZoomHandler;

    /**
     * Shared by the upload prompt and the upload-failure dialog: confirming clears
     * mIsEncryptionSaved so the next save result is treated as a first save and starts a new
     * upload.
     */
    private OnClickListener mDoorayUploadClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                mIsEncryptionSaved = false;
                mSaveFuntionable.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE);
            }
        }
    };
    /**
     * Positive shows the upload prompt again, neutral closes every activity through
     * ActFragManager, and any other button only dismisses the dialog.
     */
    private OnClickListener mDoorayExitClickListener = new OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                showDoorayUploadPopup();
            } else if(which == DialogInterface.BUTTON_NEUTRAL) {
                ActFragManager.getInstance().finishAllActivity();
            }
        }
    };

    //----------------------------------------------------------------------------------------------
    // PhDocViewFunction Construct
    //-----------
    public PhDocViewFunction(DocumentFragment baseFragment) {
        // The fragment must already be attached, since the activity, surface view and document
        // info are taken from it here and kept for this object's lifetime.
        mBaseFragment = baseFragment;
        mBaseActivity = mBaseFragment.getActivity();
        mSurfaceView = mBaseFragment.getSurfaceView();
        mDocInfo = mBaseFragment.getDocInfo();

        // 0 = edit mode, 1 = view mode
        mViewMode = ( B2BConfig.USE_OpenEditMode() ? 0 : 1);
        // Stamps creation time on the surface view's FPS record; openDocument and onResultPassword
        // later stamp the open time on the same record.
        mSurfaceView.getFPS().CREATE_TIME = System.currentTimeMillis();

        // Creates the native engine handle only if none exists yet, so a second instance reuses
        // the handle already set on EvInterface.
        setEngineHandle();
        setPortingInstance();

        mOfficePrintManager = OfficePrintManager.getInstance();
        // Bound to the Looper of the constructing thread, so this constructor must run on a thread
        // that has one.
        mZoomHandler = new Handler();
    }

    //----------------------------------------------------------------------------------------------
    //  PhDocViewFunction Control
    //----------
    public PhObjectInfo getObjectInfo() { return mObjectInfo; }

    public boolean isOpenPasswordDoc() { return mIsOpenPasswordDoc; }
    public void setmIsOpenPasswordDoc(boolean _IsOpenPasswordDoc) { mIsOpenPasswordDoc = _IsOpenPasswordDoc; }

    public boolean isViewMode() { return mViewMode == 1; }
    public boolean isReflowText() { return mIsReflowText; }
    /**
     * False until the share dialog has been opened at least once; after that it reflects whether
     * the share flow needs a saved file.
     */
    public boolean isSavedForShare() { return (mShare == null) ? false : mShare.isNeedToCreateFile(); }

    public void setPrintListener(PrintListener listener) {
        mPrintListener = listener;
    }

    public void onScreenChanged(Configuration newConfig) {
    }

    /**
     * Package-private for DebugModeOverlay; paints a yellow fill at alpha 60 of 255 over the whole
     * canvas so the document stays visible, then a black "DEBUG_MODE" label at size 60 with its
     * baseline at (100, 100).
     */
    final void drawDebugMode(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        paint.setAlpha(60);
        canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(60.0F);
        canvas.drawText("DEBUG_MODE", 100.0F, 100.0F, paint);
    }

    public void setExtActionBar(PhViewActionBar actionBar) {
        // A null action bar is rejected up front because onCoreNotify, onReflowText and the
        // password save path call it without checks.
        if(actionBar == null)
            throw new IllegalArgumentException();

        mActionBar = actionBar;
    }

    public void setSearchListener(onSearchListener listener) {
        mSearchListener = listener;
    }

    /**
     * True when either the open path or, if set, the engine temp path is an existing directory;
     * otherwise false.
     */
    public boolean isValidDocPath() {
        if(FileUtils.isDirectory(mDocInfo.getOpenPath())) return true;

        String tempPath = mDocInfo.getEngineTempPath();
        if(tempPath != null && FileUtils.isDirectory(tempPath)) return true;

        return false;
    }

    private void deleteEngineHandle() {
        // A handle of 0 means none exists, so nothing is deleted; resetting to 0 afterwards lets
        // setEngineHandle create a new one later.
        if(getEngineHandle() != 0) {
            EvInterface.getInterface().deleteInterfaceHandle(getEngineHandle());
            EvInterface.getInterface().setNativeInterfaceHandle(0);
        }
    }

    public long getEngineHandle() {
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    public void setEngineHandle() {
        if(EvInterface.getInterface().getNativeInterfaceHandle() == 0) {
            EvInterface.getInterface().setNativeInterfaceHandle(EvInterface.getInterface().IInitInterfaceHandleAddress());
        }
    }

    private void updateEngineHandle() {
        long engineHandle = getEngineHandle();
        if(engineHandle != 0) {
            // Re-registers the current handle with the engine before the fragment refreshes its
            // gesture handling; with no handle only the gesture refresh runs.
            EvInterface.getInterface().SetInterfaceHandleAddress(engineHandle);
        }

        mBaseFragment.onUpdateGesture();
    }


    public void setObjectInfo(PhObjectInfo objInfo) {
        // Rejects null because onObjectPoints forwards to this object without a check.
        if(objInfo == null)
            throw new IllegalArgumentException();

        mObjectInfo = objInfo;
    }

    public void setPortingInstance() {
        // Both helpers depend on the activity, document info and fragment captured in the
        // constructor, so this must run after those fields are set.
        mClipBoardHelper = new PhClipboardHelper(mBaseActivity, mDocInfo);
        mSaveFuntionable = new PhSaveView(mBaseFragment);
    }

    @Override
    public void GiveWarning(int nErr) {
        // Only warning -10000002 is acted on, by telling the fragment to switch to broken-file
        // read-only handling; every other warning code is ignored.
        if(nErr == -10000002)
            mBaseFragment.onActivityEvent(ActivityMsg.ON_BROKEN_FILE_READ_ONLY, 0, 0, 0, 0);
    }

    @Override
    public void onCoreNotify(final int nNotifyValue) {
        CMLog.i(LOG_CAT, "[onCoreNotify] code : " + nNotifyValue);
        // Codes 3 and 4 are the only notifications handled; both make the action bar refresh its
        // password state.
        if(nNotifyValue == 3 || nNotifyValue == 4) {
            mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
        }
    }

    @Override
    public void onOpenComplete() {
        CMLog.i(LOG_CAT, "[onOpenComplete]");

        mBaseFragment.onActivityEvent(ActivityMsg.ON_OPEN_COMPLETE, 0,0 ,0, 0);

    }

    @Override
    public void onCloseDoc() {
        CMLog.i(LOG_CAT, "[onCloseDoc]");
        if (mBaseFragment != null) {
            mBaseFragment.onActivityEvent(ActivityMsg.ON_CLOSE_DOC, 0, 0, 0, 0);
        }
    }

    @Override
    public void onTotalLoadComplete() {
        CMLog.i(LOG_CAT, "[onTotalLoadComplete]");
        mBaseFragment.onActivityEvent(ActivityMsg.ON_TOTOAL_LOAD_COMPLETE, 0,0 ,0, 0);
    }

    @Override
    public void onTerminate() {
        CMLog.e(LOG_CAT, "[onTerminate]");
        // A print in progress is failed instead of stopping the open progress; either way the
        // user-facing error is shown 100 ms later from the posted runnable.
        if (mPrintListener.isPrinting()) {
            mPrintListener.onFailPrint();
        } else {
            mBaseFragment.onStopProgress(ProgressViewType.OPEN);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a save was running, the flag is cleared and the truncated-document error is
                // shown; otherwise the out-of-memory error is shown and the search progress is
                // stopped two seconds later. Neither dialog is shown once the fragment is
                // finishing.
                if (mDocInfo.isSaving()) {
                    mDocInfo.setSaving(false);
                    if (!mBaseFragment.isFinishing()) {
                        mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, R.string.dm_open_document_truncated);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBaseFragment.onStopProgress(ProgressViewType.SEARCH);
                        }
                    }, 2000L);
                    if (!mBaseFragment.isFinishing()) {
                        mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, R.string.cm_not_enough_memory);
                    }
                }
            }
        }, 100L);
    }

    @Override
    public void onLoadComplete(final int nDocInfoIdx) {
        CMLog.i(LOG_CAT, "[onLoadComplete] code : " + nDocInfoIdx);

        // The fragment is told first, with the document info index as the first argument; the zoom
        // and media scan steps follow.
        mBaseFragment.onActivityEvent(ActivityMsg.ON_LOAD_COMPLETE, nDocInfoIdx, 0, 0, 0);

        int openType = mDocInfo.getOpenType();
        ZOOM_TYPE zoomtype = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;

        // Taken together with the next test, the zoom runs only when USE_ZoomOption is on and the
        // configured zoom type is not DEFAULT.
        if( ! (openType == 1 && zoomtype == ZOOM_TYPE.DEFAULT)){
            if(B2BConfig.USE_ZoomOption()&& zoomtype != ZOOM_TYPE.DEFAULT) {
                mZoomHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the zoom type again when the runnable executes, so a change made
                        // between posting and running is used.
                        final ZOOM_TYPE type = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.eZoomType;
                        CONFIG_INFO info =  EvInterface.getInterface().IGetConfig();
                        int value = 0;
                        // Splits the engine zoom range into four equal steps. Example: min 10000,
                        // max 40000 gives convert 7500, so MIN 10000, LEVEL1 17500, LEVEL2 25000,
                        // LEVEL3 32500, MAX 40000; the fixed fallbacks apply only when a computed
                        // value is exactly 0.
                        int convert =  (info.nMaxZoom - info.nMinZoom)/4;
                        switch (type){
                            case MIN :
                                value = info.nMinZoom == 0 ? 10000 : info.nMinZoom;
                                break;
                            case LEVEL1 :
                                value = (info.nMinZoom + convert) == 0 ? 17500 : info.nMinZoom + convert ;
                                break;
                            case LEVEL2:
                                value = ((info.nMinZoom + convert) + convert) == 0 ? 25000 : ((info.nMinZoom + convert) + convert) ;
                                break;
                            case LEVEL3:
                                value = (((info.nMinZoom + convert) + convert) + convert) == 0 ? 32500 : (((info.nMinZoom + convert) + convert )+ convert);
                                break;
                            case MAX :
                                value = info.nMaxZoom == 0 ? 40000 : info.nMaxZoom;
                                break;
                            default:
                                break;
                        }
                        int scrollX = 0;
                        int scrollY = 0;
                        int nOption = 0;
                        // Applies the zoom with scroll position and option all 0; an unknown zoom
                        // type leaves value at 0.
                        EvInterface.getInterface().ISetZoom(0, value, scrollX, scrollY, nOption, 0, 0, 0, 0, 0, 0);
                    }
                });
            }
        }

        // For the JISU build the opened file, when it exists, is announced to the media scanner so
        // other apps see it.
        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
            if (mDocInfo != null) {
                String openPath = mDocInfo.getOpenPath();
                File file = new PLFile(openPath);
                if(file.exists()) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    mBaseActivity.sendBroadcast(intent);
                }
            }
        }
    }



    @Override
    public void onLoadFail(final int nErrCode) {
        CMLog.e(LOG_CAT, "[onLoadFail] code : " + nErrCode);
        // Marks the load as failed before any handling, so code that checks the document info sees
        // the failure even when a retry follows.
        mDocInfo.setLoadFail(true);

        // A running print is failed instead; error -38 keeps the open progress running, and for
        // document type 2 that code reopens the document below.
        if(mPrintListener != null && mPrintListener.isPrinting()) {
            mPrintListener.onFailPrint();
        } else if(-38 != nErrCode) {
            mBaseFragment.onStopProgress(ProgressViewType.OPEN);
        }

        // Errors that require asking the user for a password
        if (nErrCode == -5
                || nErrCode == -22
                || nErrCode == -39
                || nErrCode == -40
                ) {

            if (B2BConfig.USE_ProtectedDocCallback()) {
                InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("password");
            }

            // Auto-save test mode appends a line to AutoSaveLOG.txt in the document's folder, sets
            // integer preference 214 to 1 and finishes the activity; the password prompt below is
            // still started.
            if (mDocInfo.isAutoSaveTest()) {
                int dotLast = mDocInfo.getOpenPath().lastIndexOf('/');
                String temppath = mDocInfo.getOpenPath().substring(0, dotLast);
                String tempfile = mDocInfo.getOpenPath().substring(dotLast);
                FileWriter fw = null;
                try {
                    fw = new FileWriter(temppath + "/" + "AutoSaveLOG.txt", true);
                    fw.append("[AutoSave]").append("[").append(tempfile).append("]")
                            .append("[").append("Can't save document type").append("]")
                            .append("\n");
                } catch (IOException e) {
                    CMLog.trace(new Throwable().getStackTrace());
                } finally {
                    try {
                        if (fw != null) {
                            fw.close();
                        }
                    } catch (IOException e) {
                        CMLog.trace(new Throwable().getStackTrace());
                    }
                }
                RuntimeConfig.getInstance().setIntPreference(mBaseActivity, 214, 1);
                mBaseActivity.finish();
            }

            int nWriteEncrypted;
            // Code -5 marks the document as open-password protected; when no open password is
            // involved the stored open password is discarded.
            if (nErrCode == -5)
                mIsOpenPasswordDoc = true;
            if (mIsOpenPasswordDoc == false)
                PasswordFragment.deleteOpenPassword();

            // Resulting flags: -5 gives neither flag, -22 gives authentication failure only, -39
            // gives write encryption only, and -40 gives both.
            if ((nErrCode == -39) || (nErrCode == -40)) {
                nWriteEncrypted = 1;
            } else {
                nWriteEncrypted = 0;
            }

            boolean asw = true;
            if(nErrCode != -22 && nErrCode != -40) {
                asw = false;
            }

            // The SDK load-fail callback gets PASSWORD_DIFF only for the authentication-failure
            // codes -22 and -40, and only when load-fail callbacks are enabled and a listener is
            // set.
            if(asw && B2BConfig.USE_LoadFail() && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null) {
                InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
            }

            onStartPassWordActivity(nWriteEncrypted == 1, asw);
        } else if(nErrCode == -41) {
            if (B2BConfig.USE_ProtectedDocCallback()) {
                InterfaceManager.getInstance().getSdkInterface().mISecureFile.onError("password");
            }

            // Error -41 reopens the same file through the handler with no passwords and open mode
            // 3, the mode onResultPassword uses for a write-encrypted document without a write
            // password.
            mZoomHandler.post(new Runnable() {
                @Override
                public void run() {
                    EvInterface.getInterface().IOpenEx(
                            mDocInfo.getOpenPath(),
                            null,
                            null,
                            3,
                            mDocInfo.getEngineTempPath(),
                            false,
                            false);
                }
            });

        } else {
            // Defaults apply to any code not matched below: the generic open-error message with
            // type ETC, and the alert shown.
            int msgId = R.string.dm_file_open_err;
            ILoadFail.LOADFAIL_TYPE msgType = ILoadFail.LOADFAIL_TYPE.ETC;
            boolean bShowAlert = true;

            switch (nErrCode) {
                case -50000:
                case -272:
                case -265:
                case -3:
                case -2:
                    msgId = R.string.dm_file_open_err_unsupport_file;
                    msgType = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                    break;
                case -110:
                    // Suggest ReadOnlyMode
                    mBaseFragment.onDialog(
                            DialogViewType.READ_ONLY_FONT,
                            new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        mZoomHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                EvInterface.getInterface().IOpenEx(
                                                        mDocInfo.getOpenPath(),
                                                        null,
                                                        null,
                                                        0,
                                                        mDocInfo.getEngineTempPath(),
                                                        true,
                                                        false);
                                            }
                                        });
                                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        mZoomHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                EvInterface.getInterface().IOpenEx(
                                                        mDocInfo.getOpenPath(),
                                                        null,
                                                        null,
                                                        0,
                                                        mDocInfo.getEngineTempPath(),
                                                        false,
                                                        true);
                                            }
                                        });
                                    }
                                }
                            },
                            false);
                    return;
                case -7:
                    msgId = R.string.dm_document_edit_protect;
                    msgType = ILoadFail.LOADFAIL_TYPE.NONE;
                    break;
                case -5:
                case -39:
                    msgId = R.string.dm_open_password_error;
                    msgType = ILoadFail.LOADFAIL_TYPE.NONE;
                    break;
                case -22:
                case -40:
                    msgType = ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF;
                    break;
                case -38:
                    // For any document type other than 2 this is reported as an extension
                    // mismatch; for type 2 the document is reopened with isPDFEngine true, which
                    // makes openDocument use open type 4.
                    if (2 != mDocInfo.getDocType()) {
                        msgId = R.string.dm_file_open_err_ext_missmatch_file;
                        msgType = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                    } else {
                        // Reopen the document with the alternate open mode
                        mZoomHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                openDocument(mSurfaceView.getBitmapWidth(), mSurfaceView.getBitmapHeight(), true);
                            }
                        });

                        return;
                    }
                    break;
                case -25:
                    msgId = R.string.po_unsupported_encryption;
                    msgType = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                    break;
                case -33:
                    msgId = R.string.po_already_open;
                    msgType = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
                    break;
                case 32:
                case -4:
                case -1:
                case 0:
                    msgId = R.string.dm_file_open_err;
                    msgType = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                    break;
                default: // other unknown errors
                    break;
            }

            // Type NONE is never reported to the SDK; an OPEN_FAIL report also hides the alert
            // when the user config turns off the load-fail dialog.
            if(B2BConfig.USE_LoadFail()&& msgType != ILoadFail.LOADFAIL_TYPE.NONE
                    && InterfaceManager.getInstance().getSdkInterface().mILoadFail != null) {
                InterfaceManager.getInstance().getSdkInterface().mILoadFail.onLoadFail(msgType);
                if(msgType == ILoadFail.LOADFAIL_TYPE.OPEN_FAIL) {
                    if(!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bShowLoadFailDialog) {
                        bShowAlert = false;
                    }
                }
            }

            if(bShowAlert)
                mBaseFragment.onDialog(DialogViewType.ERROR_EXIT, msgId);
        }
    }

    @Override
    public void onPageMove(int nPageNum, int nPageModeNum, int nSlideShowState) {
        // Slide show state 6 shows a loading toast before the usual page-move handling.
        if (nSlideShowState == 6) {
            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.dm_progress_loading);
        }

        // Flags GUI callback 11 on the surface view before the fragment receives the page-move
        // event with all three values.
        mSurfaceView.setGuiCallback(11);
        mBaseFragment.onActivityEvent(ActivityMsg.ON_PAGE_MOVE, nPageNum, nPageModeNum, nSlideShowState, 0);
    }

    @Override
    public void onSearchMode(int type, int bFirstPage, int totalPages, int totalMatches) {
        // Without a search listener the result is dropped and the action sub-mode is left
        // unchanged; with one, the sub-mode is reset to NORMAL after forwarding.
        if (mSearchListener != null) {
            mSearchListener.onSearchEvent(type, bFirstPage, totalPages, totalMatches);
            mBaseFragment.setActionSubMode(ActionSubMode.NORMAL);
        }
    }

    @Override
    public void onEditCopyCut(int oper, int type, int len, String strPlainText, String strHtmlText, int nCopyCutMode) {

        // 0 = cut, 1 = copy, 2 = paste
        switch (nCopyCutMode) {
            case 1:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.copy_has_done);
                break;
            case 0:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.cut_has_done);
                break;
            case 2:
                ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.paste_has_done);
                // Paste returns after the toast so the clipboard helper is not updated; cut, copy
                // and unknown modes fall through to store the text.
                return;
            default:
                break;
        }

        if (mClipBoardHelper != null)
            mClipBoardHelper.onEditCopyCut(oper, type, len, strPlainText, strHtmlText);
    }

    @Override
    @TargetApi(29)
    public void onSaveDoc(int result) {
        CMLog.d(LOG_CAT, "[onSaveDoc] code : " + result);

        // Android 10 and above without legacy storage: copy the saved temp file into the user-selected tree
        boolean bScopedStorageEnable = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri != null;
        // Runs only for a successful save (result 1) while the save flag is set, on Android 10 or
        // later without legacy storage.
        if(Utils.isAboveQWithNonStorageLegacy() && bScopedStorageEnable && result == 1 && mDocInfo.isSaving()) {
            CMLog.i(LOG_CAT, "[onSaveDoc] support Android 10");
            PLFile orgFile = null;
            // The target name comes from the export path, else the save-as path, else the open
            // path, in that order.
            if(mDocInfo.isExport())
                orgFile = new PLFile(mDocInfo.getPdfExportFilePath());
            else if(mDocInfo.isSaveAs())
                orgFile = new PLFile(mDocInfo.getSaveAsPath());
            else
                orgFile = new PLFile(mDocInfo.getOpenPath());
            String orgPath = orgFile.getAbsolutePath();
            // Paths under any of the four app-owned roots are skipped; for other paths the file of
            // the same name in the temp folder is copied into the user's tree.
            if( !orgPath.startsWith(CMDefine.InternalRootPath) && !orgPath.startsWith(CMDefine.InternalFileRootPath) &&
                    ! orgPath.startsWith(CMDefine.ExternalFileRootPath) && !orgPath.startsWith(CMDefine.ProviderRootPath)) {
                PLFile tmpFile = new PLFile(CMDefine.OfficeDefaultPath.getTempPath(), orgFile.getName());
                CMLog.i(LOG_CAT, "[onSaveDoc] convert path : [" + orgPath + "] to " + tmpFile.getAbsolutePath());
                Uri uri = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserBrowserRootUri;
                DocumentFile rootDocumentFile = DocumentFile.fromTreeUri(mBaseActivity.getApplicationContext(), uri);
                DocumentFile documentFile = rootDocumentFile.findFile(tmpFile.getName());
                // An existing entry with that name is deleted and a new one created with the MIME
                // type taken from the extension, so the copy never appends to old content.
                if (documentFile != null) {
                    if(documentFile.exists()) {
                        documentFile.delete();
                        documentFile = null;
                    }
                }
                if (documentFile == null) {
                    final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExt(orgFile.getName()));
                    documentFile = rootDocumentFile.createFile(mimeType, tmpFile.getName());
                }
                FileInputStream inputStream = null;
                OutputStream os = null;
                try {
                    inputStream = new PLFileInputStream(tmpFile);
                    os = mBaseActivity.getContentResolver().openOutputStream(documentFile.getUri(), "w");
                    android.os.FileUtils.copy(inputStream, os);
                } catch (Exception e) {
                    // Copy errors are only logged; the save result is still reported below and
                    // both streams are closed in finally.
                    CMLog.trace( e.getStackTrace() );
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                        if (os != null)
                            os.close();
                    } catch (IOException e) {
                        CMLog.trace( e.getStackTrace() );
                    }
                }
            }
        }

        // When the print manager can make a PDF from this save, that takes over and every later
        // step of this method is skipped.
        if(mOfficePrintManager.isPossibleMakePdf()) {
            mOfficePrintManager.makePdf();
        } else {
            // Reports the result to the save helper first; the multi-instance handler, user option
            // menu and save callback are notified afterwards in that order.
            mSaveFuntionable.onResultSave(mShare, result);

            if (mNewOpenHandler != null) {
                mNewOpenHandler.sendEmptyMessage(1);
                mNewOpenHandler = null;
            }
            if(B2BConfig.USE_UserOptionMenu()) {
                mBaseFragment.runUserOptionMenu();
            }
            if(B2BConfig.USE_SaveCallBack()) {
                InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(mDocInfo.getOpenPath(), mBaseFragment.isSaveAndFinish());
            }

            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
                // The JISU build shows a saved toast only for an ordinary save, not one made for
                // sharing, save-and-finish or a back-press save.
                if(!isSavedForShare() && !mBaseFragment.isSaveAndFinish() && !mBaseFragment.isBackPressSave())
                    ToastManager.INSTANCE.onMessage(mBaseActivity.getApplicationContext(), R.string.string_common_filesave_resultmsg_saved);
            }

            if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                CMLog.d("Dooray", "onSaveDoc() result=" + result + ", mIsEncryptionSaved=" + mIsEncryptionSaved);
                // Two-pass flow: the first successful save uploads the file; the upload result
                // then requests an ON_SAVE_ENCRYPTION save unless the document has an open
                // password, and that second save reports success or failure here and resets
                // mIsEncryptionSaved.
                if(result == 1) {
                    if (mIsEncryptionSaved) {
                        if (mDoorayUploadFailed) {
                            // A failed upload forces the document back to modified so it can be
                            // saved and uploaded again.
                            EvInterface.getInterface().ISetForceDocumentModified(true);
                            if(mDoorayFailMessage.contentEquals("user cancel")) {
                                Toast.makeText(mBaseActivity, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                            } else {
                                mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, mDoorayUploadClickListener);
                            }
                        } else {
                            mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                        }
                        mIsEncryptionSaved = false;
                    } else {
                        try {
                            DoorayHelper.getInstance(mBaseActivity).uploadToDooray(new DoorayHelper.DoorayHelperUploadResultListener() {
                                @Override
                                public void OnUploadResult(boolean result, String errorType) {
                                    CMLog.d("Dooray", "OnUploadResult() result=" + result + ", reason=" + errorType);
                                    mDoorayUploadFailed = !result;
                                    mDoorayFailMessage = errorType;
                                    // A document opened with a password skips the encrypted second
                                    // save and reports the upload result right away.
                                    if(!mIsOpenPasswordDoc) {
                                        mIsEncryptionSaved = true;
                                        mSaveFuntionable.onStartSave(PhBaseDefine.ActivityMsg.ON_SAVE_ENCRYPTION);
                                    } else {
                                        if(mDoorayUploadFailed) {
                                            if(mDoorayFailMessage.contentEquals("user cancel")) {
                                                Toast.makeText(mBaseActivity, R.string.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                            } else {
                                                mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_FAIL, mDoorayUploadClickListener);
                                            }
                                        } else {
                                            mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // upload errors are ignored here
                        }
                    }
                }
            }

            // After a successful save of a password document in read-only mode the password flag
            // is cleared and the action bar update is posted to run after this callback returns.
            if( (result == 1) && mDocInfo.isPassword() && PasswordFragment.bIsReadOnlyMode ) {
                mDocInfo.setPassword(false);
                Handler passwordSuccessHandler = new Handler();
                passwordSuccessHandler.post(new Runnable() {
                    public void run() {
                        mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
                    }
                });
            }
        }
    }

    @Override
    public void onObjectPoints(EDITOR_OBJECT_POINTARRAY editor_object_pointarrary) {
        // Requires setObjectInfo to have been called first, since the points are forwarded without
        // a null check.
        mObjectInfo.onObjectPoints(editor_object_pointarrary);
    }

    //----------------------------------------------------------------------------------------------
    //  PhDocViewFunction Command
    //----------
    public void onCommand(CmdType cmdType, Object... param) {
        // param must hold at least one element, the sub-command; the rest goes to the handler. For
        // ACTIVITY_RESULT the layout is request code, result code, then the Intent.
        Object[] rest = Arrays.copyOfRange(param, 1, param.length, Object[].class);

        switch (cmdType) {
            case ACTIONBAR_EVENT:
                onCmdActionBar((Integer)param[0], rest);
                break;
            case INLINEMENU_EVENT:
                onCmdInline((Integer)param[0], rest);
                break;
            case ACTIVITY_EVENT:
                onCmdActivity((ActivityMsg)param[0], rest);
                break;
            case ACTIVITY_RESULT:
                onCmdResultActivity((int)param[0], (int)rest[0], (Intent)rest[1]);
                break;
            default :
                break;
        }
    }

    public void onCommand (CmdFunction cmdFnc, Object... param) {
        onFunction(cmdFnc, param);
    }

    public void onCmdInline(int menuCmd, Object... param) {
        switch (menuCmd) {
            // Only inline menu command 23 is handled, by running the hyperlink function with the
            // remaining parameters.
            case 23:
                onFunction(CmdFunction.DOC_RUN_HYPERLINK, param);
                break;
        }
    }

    public void onCmdActionBar(int cmdActionBar, Object... param) {
        switch (cmdActionBar) {
            // Command 87 opens file info, 57 toggles reflow, and 326 creates a new ShareView and
            // shows the share dialog with its handler; other commands are ignored.
            case 87:
                onStartInfoActivity();
                break;
            case 57:
                onReflowText();
                break;
            case 326:
                mShare = new ShareView(mBaseFragment);
                mBaseFragment.onDialog(DialogViewType.SHARE,
                        60, mShare.getHandler(), mBaseFragment.getDocInfo());
                break;
        }
    }

    public void onCmdActivity(ActivityMsg cmdActivty, Object... param) {
        switch (cmdActivty) {
            case ON_SAVE:
            case ON_SAVEAS:
                // Any earlier share session is finalized before saving, so its state does not
                // carry into this save.
                if(mShare != null)
                    mShare.onFinalize();
                // Overwrite-in-memory saving needs both memory save and memory open enabled and
                // applies only to ON_SAVE; ON_SAVEAS always takes the normal route.
                boolean useMemoryOverwrite = B2BConfig.USE_MemorySave() && B2BConfig.USE_MemoryOpen();
                if(useMemoryOverwrite && cmdActivty == ActivityMsg.ON_SAVE) {
                    memoryOverwriteSave();
                } else {
                    // The DOORAY build asks about uploading first; the save itself starts from
                    // mDoorayUploadClickListener.
                    if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
                        showDoorayUploadPopup();
                    } else {
                        mSaveFuntionable.onStartSave(cmdActivty);
                    }
                }
                break;
            case ON_SAVE_MULTIINSTANCE:
                // The multi-instance save expects a Handler as the first parameter; the save-as
                // variant below expects the Intent first and the Handler second.
                mNewOpenHandler = (Handler)param[0];
                mSaveFuntionable.onStartSave(cmdActivty);
                break;
            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                mNewOpenHandler = (Handler)param[1];
                mSaveFuntionable.onStartSave(CmdFunction.DOC_SAVEAS, (Intent)param[0]);
                break;
            case ON_DOORAY_EXIT:
                mBaseFragment.onDialog(DialogViewType.DOORAY_EXIT, mDoorayExitClickListener);
                break;
            case ON_SAVE_ENCRYPTION:
                mSaveFuntionable.onStartSave(cmdActivty);
                break;
        }
    }

    public void onCmdResultActivity(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 21 is the color picker, 12 a save-as target, 29 a result for the
            // current hyperlink helper, and 30 the password dialog; other codes are ignored.
            case 21:
                onResultColorPickerActivity(data);
                break;
            case 12:
                mSaveFuntionable.onStartSave(CmdFunction.DOC_SAVEAS, data);
                break;
            case 29:
                // mFuntionable is set only by DOC_RUN_HYPERLINK, so that must have run before a
                // result arrives for code 29.
                mFuntionable.onResult(data);
                break;
            case 30:
                onResultPassword(data);
                break;
            default :
                break;
        }
    }

    public void onFunction(CmdFunction cmdFnc, Object... param) {
        switch (cmdFnc) {
            case UDPATE_ENGINE_HANDLE:
                updateEngineHandle();
                break;
            case DELETE_ENGINE_HANDLE:
                deleteEngineHandle();
                break;
            case CHANGE_VIEW_MODE:
                // View mode is 1 and edit mode 0; changeViewMode may still force 1 when editing is
                // not available.
                changeViewMode(1);
                break;
            case CHANGE_EDIT_MODE:
                changeViewMode(0);
                break;
            case DOC_REFLOW:
                onReflowText();
                break;
            case DOC_HELP:
                onStartInfoActivity();
                break;
            case DOC_SAVE:
            case DOC_SAVEAS:
                mSaveFuntionable.onStartSave(cmdFnc, param);
                break;
            case DOC_RUN_HYPERLINK:
                // Each hyperlink run replaces the previous helper without finalizing it;
                // onFinalize only finalizes the last one.
                mFuntionable = new IhHyperlinkView(mBaseFragment);
                mFuntionable.onStart(param);
                break;
        }
    }

    //
    //----------------------------------------------------------------------------------------------
    //  PhDocViewFunction Private Method
    //----------

    public void clearOfficeClipboard() {
        if(mClipBoardHelper != null)
            mClipBoardHelper.clearOfficeClipboard();
    }

    public void changeViewMode(int mode) {
        mViewMode = mode;

        mDocInfo.getDocExtType();
        // Editing counts as supported only when the build has an editor and the fragment reports
        // the format as editable; otherwise the stored mode falls back to 1.
        boolean isEditSupportFormat = CMModelDefine.B.HAS_EDITOR() ? mBaseFragment.isEditSupportFormat() : false;

        if(!isEditSupportFormat)
            mViewMode = 1;

        if(!CMModelDefine.B.HIDE_INDICATOR_BAR()) {
            // Screen mode is reapplied for the current orientation unless the build hides the
            // indicator bar.
            Utils.setScreenMode(mBaseActivity.getWindow(), mBaseActivity.getResources().getConfiguration().orientation);
        }

        // The engine is switched with the surface bitmap size so it can re-lay out the page at the
        // current size.
        EvInterface.getInterface().IChangeViewMode(mode, mSurfaceView.getBitmapWidth(), mSurfaceView.getBitmapHeight(), 1, 1, 1);
    }

    public boolean isEqualToOfficeClipboard() {
        return (mClipBoardHelper != null) ? mClipBoardHelper.isEqualToOfficeClipboard() : false;
    }

    public String getText() {
        return (mClipBoardHelper != null) ? mClipBoardHelper.getText() : null;
    }

    public boolean hasText() {
        return (mClipBoardHelper != null) ? mClipBoardHelper.hasText() : false;
    }

    public void setTextFromOfficeClipboard() {
        if(mClipBoardHelper != null) {
            mClipBoardHelper.setTextFromOfficeClipboard();
        }
    }

    public void setText(String str) {
        if(mClipBoardHelper != null) {
            mClipBoardHelper.setText(str);
        }
    }

    /**
     * Each call flips the reflow flag; only document types 1 and 6 switch the engine, to web mode
     * on entering reflow and print mode on leaving, and the action bar is told true when leaving.
     */
    private void onReflowText() {
        // Reflow
        if (mIsReflowText) {
            mIsReflowText = false;
            int docType = mDocInfo.getDocType();
            if(docType == 1 || docType == 6) {
                EvInterface.getInterface().ISetPrintMode();
                mActionBar.onCommand(ActionBarCmd.DOC_REFLOW, true);
            }

        } else {
            mIsReflowText = true;
            int docType = mDocInfo.getDocType();
            if(docType == 1 || docType == 6) {
                EvInterface.getInterface().ISetWebMode();
                mActionBar.onCommand(ActionBarCmd.DOC_REFLOW, false);
            }
        }

        // Document type 5 gets view mode 6 on every toggle, whichever way the flag went.
        if(mDocInfo.getDocType() == 5) {
            EvInterface.getInterface().ISetViewMode(6);
        }
    }

    @TargetApi(29)
    public void openDocument(final int width, final int height, boolean isPDFEngine) {
        // Orientation is passed to the engine as 1 for landscape and 0 otherwise, and the locale
        // as the type from Utils.
        boolean bIsLandscape = (mBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?	true : false;
        int nLangType = Utils.getCurrentLocaleType(mBaseActivity.getResources());
        int openRtnType =  0;

        // Open type 4 is used only on the retry after error -38; a normal open uses 0.
        if(isPDFEngine)
            openRtnType = 4;

        mSurfaceView.getFPS().setOpenTime(System.currentTimeMillis());
        // On Android 10 and later without legacy storage, a content URI is registered for the path
        // before IOpen so the engine can reach the file.
        if(Utils.isAboveQWithNonStorageLegacy() && mDocInfo.getURI() != null)
            EvInterface.getInterface().ISetUriPath(mDocInfo.getOpenPath(), mDocInfo.getURI().toString());
        EvInterface.getInterface().IOpen(
                mDocInfo.getOpenPath(),
                width,
                height,
                openRtnType,
                nLangType,
                bIsLandscape ? 1 : 0,
                mDocInfo.getEngineTempPath(),
                mDocInfo.getBookmarkPath() );
        CMLog.endTimeTrace("IOpen", mBaseFragment.getStartTime());
    }

    public void onStatusChangeEvent(StatusEvent status) {
        switch ( status ) {
            // Only reflow-off is handled, syncing the flag so the next toggle turns reflow on
            // again; other events are ignored.
            case eOnReflow_off:
                mIsReflowText = false;
                break;
        }
    }

    @Override
    public void onSurfaceReady(int width, int height) {
        // The engine must be initialised with the surface size before its properties are read, and
        // the fragment is told it is initialised before the properties are changed.
        EvInterface.getInterface().IInitialize(width, height, 200);
        mBaseFragment.onActivityEvent(ActivityMsg.ON_INITIALIZED, 0, 0, 0, 0);

        Resources res = mBaseActivity.getResources();
        PROPERTIES properties = EvInterface.getInterface().IGetProperties();
        properties.byPageEdgeWidth = 0;
        properties.dwBgColor = res.getColor(R.color.doc_bg_color);
        properties.dwEdgeColor = res.getColor(R.color.doc_edge_color);
        properties.dwOutlineColor = res.getColor(R.color.doc_outline_color);

        // Documents with extension type 15 get 20 thumbnail pages instead of 100.
        if(mBaseFragment.getDocInfo().getDocExtType() == 15) {
            properties.nMakeThumbnailPages = 20;
        } else {
            properties.nMakeThumbnailPages = 100;
        }

        // Properties are written back before the document is opened, so the colours and thumbnail
        // count apply to the first render.
        EvInterface.getInterface().ISetProperties(properties);

        if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY) {
            String openPath = mBaseFragment.getDocInfo().getOpenPath();
            try {
                // A failure in the DOORAY crypto step closes every activity; openDocument is still
                // called afterwards.
                DoorayHelper.getInstance(mBaseActivity).cryptoDocument(openPath);
            } catch (Exception e) {
                ActFragManager.getInstance().finishAllActivity();
            }
        }

        openDocument(width, height, false);
    }

    public boolean isCopyCutObject() {
        return mClipBoardHelper.isCopyCutObject();
    }

    private void memoryOverwriteSave() {
        String currentPath = mDocInfo.getOpenPath();

        // When the SDK save-file interface reports the file already exists, the overwrite dialog
        // must be confirmed before the save starts; otherwise it starts at once.
        if(InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist(mDocInfo.getOpenPath()))
            B2BUtils.showOverwriteDlg(mBaseActivity, currentPath, new Runnable() {
                @Override
                public void run() {
                    mSaveFuntionable.onStartSave(ActivityMsg.ON_SAVE);
                }
            });
        else
            mSaveFuntionable.onStartSave(ActivityMsg.ON_SAVE);
    }

    private void onResultPassword(Intent data) {
        String openPW = data.getStringExtra("key_open_password");
        String writePW = data.getStringExtra("key_write_password");
        // "exit" as the open password means the user left the dialog; the activity is finished
        // only in non-fragment builds, and nothing is reopened.
        if(TextUtils.equals(openPW, "exit")) {
            if(!CMModelDefine.B.USE_FRAGMENT()) {
                mBaseActivity.finish();
            }
            return;
        }

        boolean writeEncrypt = data.getBooleanExtra("key_write_encrypted_doc", false);
        mSurfaceView.getFPS().setOpenTime(System.currentTimeMillis());

        // Open mode 3 is used for a write-encrypted document with an empty write password, 2 when
        // one is given, and 1 for a document without write encryption.
        if(writeEncrypt)
            if(TextUtils.isEmpty(writePW))
                EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(), openPW, writePW, 3, mDocInfo.getEngineTempPath(), false, false);
            else
                EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(), openPW, writePW, 2, mDocInfo.getEngineTempPath(), false, false);
        else
            EvInterface.getInterface().IOpenEx(mDocInfo.getOpenPath(), openPW, writePW, 1, mDocInfo.getEngineTempPath(), false, false);


        CMLog.endTimeTrace("IOpen", mBaseFragment.getStartTime());
    }

    private void onStartPassWordActivity(boolean writeEncrypted, boolean authfail) {
        // Soft input is set to adjust nothing so the keyboard for the password does not resize the
        // document window.
        mBaseActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Intent intent = new Intent(mBaseActivity, PasswordDialog.class);
        intent.putExtra("key_write_encrypted_doc", writeEncrypted);
        // The dialog gets both flags from onLoadFail: whether write encryption is involved and
        // whether an earlier password attempt failed.
        intent.putExtra("key_auth_fail", authfail);
        mBaseFragment.onDialogWithIntentNoRequstCode(DialogViewType.PASSWORD, intent, "password");
    }

    public void onResultColorPickerActivity(Intent data) {
        int ncolor = data.getIntExtra("color_value", 0);
        PenDrawOptionsView pen = (PenDrawOptionsView)mBaseActivity.findViewById(R.id.freedraw_pendraw_option);

        // The picked color, 0 if none is given, is applied to the pen options only while the pen
        // option mode is active.
        if(mBaseFragment.getActionMode() == PhActionMode.PEN_OPTION)
            pen.setOtherColor(ncolor);
    }

    public void onStartInfoActivity() {
        Intent intent;
        // Phones get a full activity, other devices a dialog; the same choice decides below how
        // the Intent is launched.
        if (Utils.isPhone(mBaseActivity)) {
            intent = new Intent(mBaseActivity, FileInfoViewActivity.class);
        } else {
            intent = new Intent(mBaseActivity, FileInfoViewDialog.class);
        }
        intent.putExtra("key_current_file", mDocInfo.getOpenPath());

        int docType = mDocInfo.getDocType();
        // Types 1, 2, 3, 6 and 7 get page, word and character statistics from the engine; type 5
        // gets only the type, and other types only the file path.
        switch (docType) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                EV.SUMMARY_DATA summary = EvInterface.getInterface().IGetSummaryData();
                intent.putExtra("key_current_file_doc_type", mDocInfo.getDocType());
                intent.putExtra("key_current_file_doc_page", summary.nPage);
                intent.putExtra("key_current_file_doc_words", summary.nWords);
                EV.WORD_COUNT_STATISTICS statistics = EvInterface.getInterface().IGetWordCountStatistics(true);
                intent.putExtra("key_current_file_doc_char_no_space", statistics.nCharWithoutSpaceCnt);
                intent.putExtra("key_current_file_doc_char_space", statistics.nCharCnt);
                intent.putExtra("key_current_file_doc_short", statistics.nParaCnt);
                intent.putExtra("key_current_file_doc_line", statistics.nLineCnt);
                intent.putExtra("key_current_file_doc_select_word", statistics.nWordCnt);
                break;
            case 5:
                intent.putExtra("key_current_file_doc_type", mDocInfo.getDocType());
                break;
            default:
                break;
        }

        if (Utils.isPhone(mBaseActivity)) {
            mBaseFragment.startActivity(intent);
        } else {
            mBaseFragment.onDialogWithIntentNoRequstCode(DialogViewType.FILE_INFO_VIEW, intent, "fileinfoview");
        }
    }

    public void onFinalize() {
        // Drops activity-bound references; mClipBoardHelper must still be set here, as it is
        // finalized without a null check.
        mBaseActivity = null;
        mSurfaceView = null;
        mActionBar= null;
        mShare = null;
        mSaveFuntionable = null;
        mClipBoardHelper.onFinalize();
        mClipBoardHelper = null;

        if(mFuntionable != null) {
            mFuntionable.onFinalize();
            mFuntionable =null;
        }

        if(mNewOpenHandler != null) {
            // Pending messages on the multi-instance handler are removed so no queued callback
            // runs after finalization.
            mNewOpenHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showDoorayUploadPopup() {
        // Without a network connection a notice is shown instead of the upload prompt, and no save
        // starts.
        if(Utils.isNetworkConnected(mBaseActivity)) {
            mBaseFragment.onDialog(DialogViewType.DOORAY_UPLOAD, mDoorayUploadClickListener);
        } else {
            mBaseFragment.onDialog(DialogViewType.NETWORK_NOT_CONNECTION);
        }
    }
}
