/*
 * Editing-mode sharing that saves the document to a copy before sharing it. It does this when the
 * document changed, when a send-document callback is configured, or when the original cannot be
 * read. A false return from start means the save has just begun. shareOriginFormat and
 * sharePDFFormat then mark the document for export and show save or PDF progress. When the
 * send-document callback is enabled, the file path goes to the SDK callback instead of the share
 * chooser. BlackBerry builds register the file and send it through B2BConfig.
 */
package com.privenex.document.function;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.privenex.util.CMLog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

import java.io.File;

public class ShareEdit extends ShareView
{
    /**
     * This is passed as the extra argument to the PDF_EXPORT progress call to mark the export as a
     * share.
     */
    private int USE_FOR_SHARE = 1;

    public ShareEdit(DocumentFragment fragment) {
        super(fragment);
    }

    private boolean isModifiedOrNewFile(int _saveDocType) {
        int oriOpenType = mFragment.getDocInfo().getOpenType();
        // The document counts as changed if the engine reports edits, if the save type is 7 and
        // the engine reports a PDF update, or if the open type is 1, 2 or 3.
        return  (EditAPI.getInstance().isModifiedDocument()) ||
                (_saveDocType == 7 &&  	EvInterface.getInterface().IPDFUpdated()) ||
                (oriOpenType == 1 ||
                        oriOpenType == 2 ||
                        oriOpenType == 3);
    }

    @Override
    public boolean shareOriginFormat() {
        boolean result = super.shareOriginFormat();
        // false means start has launched a save, so the SAVE progress view is shown and the
        // document is flagged as an export.
        if(!result) {
            mNeedToCreateFile = true;
            mFragment.getDocInfo().setExport(true);
            mFragment.onProgress(ProgressViewType.SAVE, false);
        }
        return result;
    }

    @Override
    public boolean sharePDFFormat(boolean bIncludeInk) {
        mIsIncludeInk = bIncludeInk;
        // The ink flag is stored before the parent runs start(true), because exportPDF reads it to
        // choose save mode 3 or 1.
        boolean result  = super.sharePDFFormat(bIncludeInk);

        if(!result) {
            mNeedToCreateFile = true;
            mFragment.getDocInfo().setExport(true);
            Utils.setOrientationLock(mFragment.getActivity(), true);
            mFragment.onProgress(ProgressViewType.PDF_EXPORT, mFragment.getDocInfo(), USE_FOR_SHARE);
        }
        // This always reports true, even when a PDF export is still running.
        return true;
    }

    @TargetApi(29)
    @Override
    public boolean start(boolean isPDFFormat)
    {
        if(TextUtils.isEmpty(mOriginFilePath)) {
            CMLog.e(TAG, "[start] mOriginFilePath is empty.");
            // true means nothing is pending, and here it means sharing was abandoned.
            return true;
        }

        PLFile originFile = new PLFile(mOriginFilePath);
        if(isPDFFormat)	// share pdf format
            return exportPDF(originFile);
        else
        {	// share origin format
            int saveDocType = mFragment.getDocInfo().getSaveDocType();

            boolean isModifiedOrNewFile = isModifiedOrNewFile(saveDocType);
            // A copy is needed if the file changed, if the send callback is on, or if the app is
            // on Android Q or later without legacy storage and cannot read the original.
            if( (isModifiedOrNewFile || B2BConfig.USE_SendDocumentCallBack()) || (Utils.isAboveQWithNonStorageLegacy() && !originFile.canRead()) ) {
                // This block only runs on the first pass. Once mShareFilePath is set, a later call
                // skips the save and shares the saved copy.
                if(!mNeedToCreateFile && mShareFilePath == null) {
                    //get new file path
                    mShareFilePath = mShareFolder.getAbsolutePath() + File.separator + originFile.getName();
                    mNeedToCreateFile = true;
                    if(B2BConfig.isBlackBerryApp())
                        B2BConfig.setSendFileInfo(mShareFilePath, B2BConfig.getTransferServiceId());

                    // The copy keeps the original file name inside the share folder and is saved
                    // with mode 3.
                    EvInterface.getInterface().ISaveDocument(mShareFilePath, 3);

                    if(B2BConfig.USE_SendDocumentCallBack()) {
                        int docExtType = mFragment.getDocInfo().getDocExtType();
                        boolean bIsEncrypt = false;
                        // With RTF saving and save type 14, or extension types 8, 10 or 12, the
                        // original is read into a byte buffer through the engine's file calls and
                        // saved back. The callback then receives the original path instead of the
                        // copy.
                        if( (B2BConfig.USE_SaveRTF() && saveDocType == 14) ||
                                (docExtType == 8) ||
                                (docExtType == 10) ||
                                (docExtType == 12))
                        {
                            EvInterface.getInterface().ILoadMFileData(mOriginFilePath);

                            long handle = EvInterface.getInterface().IOpenMFile(mOriginFilePath, "r");

                            int size = EvInterface.getInterface().IGetLengthMFile(handle);
                            byte[] matrix= new byte[size];
                            EvInterface.getInterface().IReadMFile(handle, matrix);

                            EvInterface.getInterface().ICloseMFile(handle);

                            EvInterface.getInterface().ISaveMFile(mOriginFilePath, false);
                            bIsEncrypt = true;
                        }

                        if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU)
                            InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(mFragment.getActivity(), bIsEncrypt?mOriginFilePath:mShareFilePath);
                        else
                            InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(bIsEncrypt?mOriginFilePath:mShareFilePath);
                    }

                    mIsIncludeInk = true;
                    // false tells shareOriginFormat that a save has just started.
                    return false;
                }
            } else if(B2BConfig.isBlackBerryApp() && !mNeedToCreateFile) {
                B2BConfig.setSendFileInfo(mOriginFilePath, B2BConfig.getTransferServiceId());
            }

            if(B2BConfig.isBlackBerryApp())
                B2BConfig.sendFile(mFragment.getActivity());
            else if(!B2BConfig.USE_SendDocumentCallBack()) {
                // If a copy was created, that copy is shared instead of the original.
                if(mNeedToCreateFile && mShareFilePath != null)
                    originFile = new PLFile(mShareFilePath);

                if(!originFile.exists()) {
                    CMLog.e(TAG, originFile.getAbsolutePath() + " does not exist.");
                    return true;
                }

                startShareActivity(originFile);
            }
        }

        return true;	//sharing is done.
    }
}
