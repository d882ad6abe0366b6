/*
 * Handles the result of the export screen. It reads the chosen output path and stops with a
 * message when a PDF is requested while a type-1 document is in reflow (web) mode. If sync-target
 * extras are present, it copies them into the document info and flags a web-storage save. For
 * document type 5, any extension other than .txt is sent to the engine as an image print job.
 * Every other case goes to PhExportView.onResult.
 */
package com.privenex.document.function;

import android.content.Intent;

import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocViewExtInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExportActivity;
import com.privenex.util.Utils;

public class PhExportViewExt extends PhExportView
{
    public PhExportViewExt(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public Intent getExportIntent() {
        return new Intent(mBaseActivity, ExportActivity.class);
    }

    @Override
    public void onResult(Intent _data){
        String path = _data.getStringExtra("key_new_file");
        // Extension keeps the dot and starts at the last '.', so "/docs/v1.2/report.pdf" gives
        // ".pdf" and the comparisons below match whole extensions case-insensitively.
        String extension = path.substring(path.lastIndexOf("."));

        boolean isWord = (mBaseFragment.getDocInfo().getDocType() == 1);
        boolean isReflowText = (EvInterface.getInterface().IsWebMode() == 1);
        boolean isPDF = extension.equalsIgnoreCase(".pdf");

        // This returns before any sync data is stored, so a refused PDF export leaves the document
        // info unchanged.
        if ( isWord && isReflowText && isPDF) {
            ToastManager.INSTANCE.onMessage(mBaseActivity, R.string.pdf_can_not_save_in_reflowtext);
            return;
        }

        // The sync file path extra alone decides whether every sync field is copied, and the other
        // extras may still be null or -1. The cast requires mDocInfo to be a PhDocViewExtInfo
        // here.
        if(_data.getStringExtra("key_sync_file_path") != null) {
            PhDocViewExtInfo docInfo = (PhDocViewExtInfo)mDocInfo;

            int serviceType = _data.getIntExtra("key_sync_service_type", -1);
            String currentFile = _data.getStringExtra("key_sync_current_file");
            String syncFilePath = _data.getStringExtra("key_sync_file_path");
            String targetId = _data.getStringExtra("key_sync_target_id");
            String storageId = _data.getStringExtra("key_sync_storage_id");
            String fileId = _data.getStringExtra("key_sync_file_id");

            docInfo.setSyncFileServiceType(serviceType);
            docInfo.setSyncAbsPath(currentFile);
            docInfo.setSyncFilePath(syncFilePath);
            docInfo.setSyncFileTargetId(targetId);
            docInfo.setSyncFileStorageId(storageId);
            docInfo.setSyncFileId(fileId);
            docInfo.setSaveWebStorage(true);
            docInfo.setSaveAsWebStorage(true);
        }

        // doc type 5 exported to anything but text is printed to image files
        if (mDocInfo.getDocType() == 5 && !extension.equalsIgnoreCase(".txt")) {

            mDocInfo.setExportPath(path);
            Utils.setOrientationLock(mBaseActivity, true);
            // The export path and orientation lock are set before progress starts, so the
            // PDF_EXPORT progress view sees the target path.
            mBaseFragment.onProgress(ProgressViewType.PDF_EXPORT, mDocInfo);

            // For "/storage/docs/report.png", name is "report" and dir is "/storage/docs", which
            // become the output file name and folder.
            String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            String dir = path.substring(0, path.lastIndexOf("/"));
            boolean bMultiImage = true;
            // Option 16 is used for .jpg and any other non-.txt extension, and only .png switches
            // to 18. bMultiImage ends up true in all three branches.
            int nPrintOption = 16;

            if (extension.equalsIgnoreCase(".png")) {
                // PNG output uses its own print option
                nPrintOption = 18;
                bMultiImage = true;
            } else if (extension.equalsIgnoreCase(".jpg")) {
                bMultiImage = true;
            }

            EV.PRINT_INFO pi = EvInterface.getInterface().EV().getPrintInfo();
            pi.nPaperSize = 0;
            pi.nPrintOptions = nPrintOption;
            pi.nMargin = 0;
            pi.nPrintRes = 4;
            pi.bShowBorder = false;
            pi.szFilePath = null;
            pi.szPageBoundary = null;
            pi.szOutputPath = dir;
            pi.bWithDraw = bMultiImage;
            pi.szOutputFilename = name;
            boolean exportCurPage = _data.getBooleanExtra("key_export_current_page", false);

            // Page numbers start at 1, so a full export spans 1 to nTotalPages, and a current-page
            // export uses nCurPage for both ends.
            if (exportCurPage) {
                pi.nStartPage = pi.nEndPage = EvInterface.getInterface().IGetConfig().nCurPage;
            } else {
                pi.nStartPage = 1;
                pi.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
            }

            // The print info is fully filled before this single call hands the job to the engine.
            EvInterface.getInterface().ISetPrintEx(pi);
        } else {
            super.onResult(_data);
        }
    }
}
