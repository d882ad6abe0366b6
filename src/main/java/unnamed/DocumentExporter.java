/*
 * Shares or exports the open document through the inherited ShareView state. start decides whether
 * the original file can be sent as is or must first be saved into the share folder. A false result
 * from it means an engine save was started, and share and exportPdf respond by marking the
 * document exported and raising a progress notification. mExported and mShareFilePath make that
 * save happen once, so a later call shares the saved copy.
 */
package unnamed;

import android.text.TextUtils;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.io.File;

public final class DocumentExporter extends ShareView
{
    /**
     * Fixed at 1 and passed along with the PDF export progress notification.
     */
    public final int exportFormat;

    public DocumentExporter(EvBaseViewerFragment activity)
    {
        super(activity);
        exportFormat = 1;
    }

    @Override
    public final void share()
    {
        // start(false) returns false only after it has started a save, so the exported flags and
        // the SAVE progress are set only in that case.
        if(!start(false))
        {
            mExported = true;
            documentFragment.getDocInfo().setExport(true);
            documentFragment.onProgress( ViewProgressType.SAVE, documentFragment.getDocInfo().getDocType(), Boolean.FALSE);
        }
    }

    @Override
    public final boolean exportPdf(boolean isLetter)
    {
        bLetter = isLetter;
        // The superclass result is read the same way as start's: false means work is in progress,
        // so the orientation is locked and PDF_EXPORT progress is raised. This method reports true
        // either way.
        if(!super.exportPdf(isLetter))
        {
            mExported = true;
            documentFragment.getDocInfo().setExport(true);
            Utils.setOrientationLock(documentFragment.getActivity(), true);
            documentFragment.onProgress( ViewProgressType.PDF_EXPORT, documentFragment.getDocInfo().getDocType(), documentFragment.getDocInfo(), Integer.valueOf(exportFormat));
        }
        return true;
    }

    @Override
    public final boolean start(boolean bPdf)
    {
        if(TextUtils.isEmpty(mOriginFilePath))
        {
            CMLog.e(TAG, "[start] mOriginFilePath is empty.");
            return true;
        }
        PLFile file;
        file = new PLFile(mOriginFilePath);
        if(bPdf)
            return saveDocumentAsPdf(file);
        int saveType = documentFragment.getDocInfo().getSaveDocType();
        int openType = documentFragment.getDocInfo().getOpenType();
        // The original file is used directly only when every condition holds. There must be no
        // edits, not save type 7 with IPDFUpdated true, and an open type other than 1, 2 or 3. The
        // send-document callback must be off, and the file must be readable where the Q storage
        // check applies. Otherwise a copy is saved first.
        if(!EditAPI.getInstance().isModifiedDocument() && (saveType != 7 || !EvInterface.getInterface().IPDFUpdated()) && openType != 1 && openType != 2 && openType != 3 && !B2BConfig.USE_SendDocumentCallBack() && (!Utils.isAboveQWithNonStorageLegacy() || file.canRead())){
        if(B2BConfig.USE_BlackBerryApp() && !mExported)
            B2BConfig.SET_SendFileInfo(mOriginFilePath, B2BConfig.GET_TransferServiceId());
    } else
    if(!mExported && mShareFilePath == null)
    {
        // Runs once per export. The share path is the share folder plus the original file name,
        // e.g. folder /x and file a.docx give /x/a.docx, and the engine saves the current document
        // there.
        mExported = true;
        mShareFilePath = (new StringBuilder()).append(mShareFolder.getAbsolutePath()).append(File.separator).append(file.getName()).toString();
        if(B2BConfig.USE_BlackBerryApp())
            B2BConfig.SET_SendFileInfo(mShareFilePath, B2BConfig.GET_TransferServiceId());
        EvInterface.getInterface().ISaveDocument(mShareFilePath, 3);
        if(B2BConfig.USE_SendDocumentCallBack())
        {
            int docExtType = documentFragment.getDocInfo().getDocExtType();
            boolean bPreSaveRtf = false;
            // Because && binds tighter than ||, the RTF pre-save runs when USE_SaveRTF is on with
            // save type 14, or whenever the extension type is 8, 10 or 12 regardless of that
            // setting. In that case the callback receives the original path instead of the share
            // path.
            if(B2BConfig.USE_SaveRTF() && saveType == 14 || (docExtType == 8 || docExtType == 10 || docExtType == 12)){bPreSaveRtf = true;
                EvInterface.getInterface().ILoadMFileData(mOriginFilePath);
                long nHandle = EvInterface.getInterface().IOpenMFile(mOriginFilePath, "r");
                byte byteBuba[] = new byte[EvInterface.getInterface().IGetLengthMFile(nHandle)];
                EvInterface.getInterface().IReadMFile(nHandle, byteBuba);
                EvInterface.getInterface().ICloseMFile(nHandle);
                EvInterface.getInterface().ISaveMFile(mOriginFilePath, false);
            }
            InterfaceManager.getInstance().getSdkInterface().mISendDocument.onClickSendDocument(bPreSaveRtf ? mOriginFilePath : mShareFilePath);
        }
        bLetter = true;
        // False tells the caller that a save is under way, so share raises the SAVE progress.
        return false;
    }
    if(B2BConfig.USE_BlackBerryApp())
        B2BConfig.USE_SendFile(documentFragment.getActivity());
    else
    if(!B2BConfig.USE_SendDocumentCallBack())
    {
        PLFile shareFile = null;
        // After an export the saved copy in the share folder is sent, otherwise the original file.
        // A file that does not exist is logged and nothing is shared.
        if(mExported && mShareFilePath != null)
            shareFile = new PLFile(mShareFilePath);
        else
            shareFile = file;
        if(!shareFile.exists())
        {
            CMLog.e(TAG, (new StringBuilder()).append(shareFile.getAbsolutePath()).append(" does not exist.").toString());
            return true;
        }
        startShareActivity(shareFile);
    }
    return true;
}
}
