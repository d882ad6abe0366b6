/*
 * Print adapter that prepares a PDF write through the viewer. Its start marks the page count as
 * already worked out, with zero pages, before running the parent's start. Its write stores the
 * callback, destination and cancellation signal in static fields of PdfPrintAdapter3, routes
 * cancellation to layoutListener, and asks evInterface to export to outputFilePath.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class PdfPrintDocumentAdapter extends PdfPrintAdapter3 {
    public PdfPrintDocumentAdapter(String fileName, EvBaseViewerFragment fragment) {
        super(fileName, fragment);
    }
    
    @Override
    public final void onStart() {
        ((PdfPrintDocumentAdapter) this).pageCountCalculated = true;
        pageCount = 0;
        super.onStart();
    }
    
    @Override
    public final void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        // These are static, so every instance of the adapter family sees the values from the
        // latest write.
        PdfPrintAdapter3.writeResultCallback = callback;
        PdfPrintAdapter3.parcelFileDescriptor = destination;
        PdfPrintAdapter3.cancellationSignal = cancellationSignal;
        cancellationSignal.setOnCancelListener(layoutListener);
        ((PdfPrintDocumentAdapter) this).pageRanges = pages;
        // info is a one-slot array the export call may fill; nothing here reads it.
        int[] info = new int[1];
        // printing is raised before the export call, so it is already true while the export runs.
        printing = true;
        evInterface.IExportPDF(((PdfPrintDocumentAdapter) this).outputFilePath, 0, info, 0, 2);
    }
}
