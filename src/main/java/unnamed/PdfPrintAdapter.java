/*
 * Prints a PDF document by having the engine export the requested pages to outputFilePath. The
 * page count and print-session objects are kept in PdfPrintAdapter3.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class PdfPrintAdapter extends PdfPrintAdapter3 {

    public PdfPrintAdapter(String outputFilePath, EvBaseViewerFragment fragment) {
        super(outputFilePath, fragment);
    }

    @Override
    public final void onStart() {
        // The page count is set from the engine's total page count before the base onStart runs.
        pageCount = evInterface.IGetConfig().nTotalPages;
        super.onStart();
    }

    @Override
    public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        // The callback, descriptor and cancellation signal go into static fields shared by the
        // print adapters, and cancellation is routed to layoutListener.
        PdfPrintAdapter3.writeResultCallback = writeResultCallback;
        PdfPrintAdapter3.parcelFileDescriptor = parcelFileDescriptor;
        PdfPrintAdapter3.cancellationSignal = cancellationSignal;
        cancellationSignal.setOnCancelListener(layoutListener);
        this.pageRanges = pageRanges;
        if (pageRanges != null) {
            PageRange firstPage = pageRanges[0];
            // A null first range or ALL_PAGES exports the whole document, using count 0 and a
            // one-element placeholder array.
            if (firstPage == null || firstPage.equals(PageRange.ALL_PAGES)) {
                int[] pages = new int[1];
                printing = true;
                evInterface.IExportPDF(outputFilePath, 0, pages, 0, 2);
                return;
            }
        }

        int pageCount = 0;
        // The first pass counts pages so the array can be sized; ranges 0–1 and 4–4 give 3.
        for (PageRange range : pageRanges) {
            for (int page = range.getStart(); page <= range.getEnd(); page++) {
                pageCount++;
            }
        }

        // The engine expects 1-based page numbers
        int[] pages = new int[pageCount];
        int index = 0;
        for (PageRange range : pageRanges) {
            int page = range.getStart();
            // Incrementing before the store turns each 0-based page into its 1-based number, so
            // those same ranges give {1, 2, 5}.
            while (page <= range.getEnd()) {
                page++;
                pages[index] = page;
                index++;
            }
        }

        printing = true;
        evInterface.IExportPDF(outputFilePath, pageCount, pages, 0, 2);
    }
}
