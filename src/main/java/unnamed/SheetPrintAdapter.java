/*
 * Prints a spreadsheet by exporting it to PDF at outputFilePath, taking its page count from the
 * engine's sheet print page total.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.baseframe.EvBaseViewerFragment;

public final class SheetPrintAdapter extends PdfPrintAdapter3 {
    public SheetPrintAdapter(String outputFilePath, EvBaseViewerFragment fragment) {
        super(outputFilePath, fragment);
    }

    @Override
    public final void onStart() {
        pageCount = evInterface.ISheetGetPrintTotalPage(2);
        super.onStart();
    }

    @Override
    public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        // Stores the session objects the same way the PDF adapter does, but does not pass the
        // selected ranges to the export. It always sends count 0 with a placeholder array, and
        // passes 2 rather than 0 as the fourth argument.
        PdfPrintAdapter3.writeResultCallback = writeResultCallback;
        PdfPrintAdapter3.parcelFileDescriptor = parcelFileDescriptor;
        PdfPrintAdapter3.cancellationSignal = cancellationSignal;
        cancellationSignal.setOnCancelListener(layoutListener);
        this.pageRanges = pageRanges;

        int[] pages = new int[1];
        printing = true;
        evInterface.IExportPDF(outputFilePath, 0, pages, 2, 2);
    }
}
