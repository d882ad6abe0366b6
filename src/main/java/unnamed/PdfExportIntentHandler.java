/*
 * Handles a save or export request intent for the viewer fragment. It reads the target path,
 * refuses PDF output for Word or ODT documents in reflow mode, and for PDF sources not going to
 * .txt fills the engine's print info to export a page range. Every other case marks the document
 * as saving and exporting, then saves it or exports it as PDF through the engine. Both working
 * paths lock orientation and show export progress first.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.privenex.common.toast.ToastManager;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class PdfExportIntentHandler extends DocumentExporter2 {
    public PdfExportIntentHandler(EvBaseViewerFragment evBaseViewerFragment) {
        super(evBaseViewerFragment);
    }

    @Override
    public final void onIntent(Intent intent) {
        String newFilePath = intent.getStringExtra("key_new_file");
        // The extension keeps its dot, e.g. /a/b/report.pdf gives .pdf; a path with no dot makes
        // lastIndexOf return -1 and substring throw, and a missing extra throws
        // NullPointerException.
        String fileExtension = newFilePath.substring(newFilePath.lastIndexOf("."));
        if (B2BConfig.USE_isPassApp()) {
            Uri uri2 = (Uri) intent.getParcelableExtra("key_reference_uri");
            this.docInfo.setReferenceURI(uri2);
        }
        // An IsWebMode result of 1 is treated as reflow text mode.
        boolean isReflowMode = EvInterface.getInterface().IsWebMode() == 1;
        boolean isPdf = fileExtension.equalsIgnoreCase(".pdf");
        // In this case a toast explains that PDF cannot be saved and nothing else happens.
        if ((this.docInfo.isWordType() || this.docInfo.isODTType()) && isReflowMode && isPdf) {
            ToastManager.INSTANCE.onMessage(this.activity, R.string.pdf_can_not_save_in_reflowtext);
            return;
        }
        boolean isTxt = fileExtension.equalsIgnoreCase(".txt");
        // PDF sources take the print path for every target except .txt, which falls through to the
        // save path below.
        if (this.docInfo.isPDFType() && !isTxt) {
            this.docInfo.setExportPath(newFilePath);
            Utils.setOrientationLock(this.activity, true);
            this.fragment.onProgress(ViewProgressType.PDF_EXPORT, this.docInfo.getDocType(), this.docInfo);
            // Name and folder are split around the last slash and dot, e.g. /sdcard/out/page.png
            // gives name page and path /sdcard/out.
            String szKeepName = newFilePath.substring(newFilePath.lastIndexOf("/") + 1, newFilePath.lastIndexOf("."));
            String szKeepPath = newFilePath.substring(0, newFilePath.lastIndexOf("/"));
            // The format code defaults to 16 and becomes 19 for .png or 17 for .jpg, matched
            // without regard to case.
            int ev_print_export_format = 16;
            if (fileExtension.equalsIgnoreCase(".png")) {
                ev_print_export_format = 19;
            } else if (fileExtension.equalsIgnoreCase(".jpg")) {
                ev_print_export_format = 17;
            }
            EV.PRINT_INFO mPrintInfo = EvInterface.getInterface().EV().getPrintInfo();
            mPrintInfo.nPaperSize = 0;
            mPrintInfo.nPrintOptions = ev_print_export_format;
            mPrintInfo.nMargin = 0;
            mPrintInfo.nPrintRes = 4;
            mPrintInfo.bShowBorder = false;
            mPrintInfo.szFilePath = null;
            mPrintInfo.szPageBoundary = null;
            mPrintInfo.szOutputPath = szKeepPath;
            mPrintInfo.bWithDraw = true;
            mPrintInfo.szOutputFilename = szKeepName;
            // A current-page export sets start and end to the same page; otherwise the range runs
            // from page 1 to the total page count.
            if (intent.getBooleanExtra("key_export_current_page", false)) {
                mPrintInfo.nStartPage = EvInterface.getInterface().IGetConfig().nCurPage;
                mPrintInfo.nEndPage = mPrintInfo.nStartPage;
            } else {
                mPrintInfo.nStartPage = 1;
                mPrintInfo.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
            }
            EvInterface.getInterface().ISetPrintEx(mPrintInfo);
            return;
        }
        this.docInfo.setSaving(true);
        this.docInfo.setExport(true);
        String saveDocPath = intent.getStringExtra("key_new_file");
        this.docInfo.setExportPath(saveDocPath);
        if (B2BConfig.USE_isPassApp()) {
            Uri uri3 = (Uri) intent.getParcelableExtra("key_reference_uri");
            this.docInfo.setReferenceURI(uri3);
        }
        Utils.setOrientationLock(this.activity, true);
        this.fragment.onProgress(ViewProgressType.PDF_EXPORT, this.docInfo.getDocType(), this.docInfo);
        boolean isComment = intent.getBooleanExtra("key_save_include_pendraw", false);
        boolean thumbnailOnly = intent.getBooleanExtra("key_save_menu", false);
        // Including pen drawings selects save option 2, otherwise 0.
        int saveOption = isComment ? 2 : 0;
        // In library mode the save-menu flag chooses a plain save with option 0, ignoring the
        // pen-drawing choice; otherwise the document is exported as PDF with that option. Outside
        // library mode it is saved with the chosen option.
        if (B2BConfig.isLibraryMode) {
            if (thumbnailOnly) {
                EvInterface.getInterface().ISaveDocument(saveDocPath, 0);
                return;
            } else {
                EvInterface.getInterface().IExportPDF(saveDocPath, 0, new int[1], 2, saveOption);
                return;
            }
        }
        EvInterface.getInterface().ISaveDocument(saveDocPath, saveOption);
    }
}
