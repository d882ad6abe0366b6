/*
 * Print adapter with two output paths. When a specific page range is requested, it passes 1-based
 * page numbers to the engine to save a PDF for printing. When all pages are requested, it copies
 * an existing file byte for byte into the print destination. Request state is kept in fields
 * shared with the base class, and the cancellation signal is wired before any work starts.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex.R;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.CMLog;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfPrintAdapter2 extends PdfPrintAdapter3 {

	public PdfPrintAdapter2(String a_szPrinterName, String a_szFilePath, EvBaseViewerFragment a_oViewerFragment) {
		super(a_szPrinterName, a_oViewerFragment);
		m_szFilePath = a_szFilePath;
	}

	@Override
	public void onStart() {
		// The engine's total page count is stored before delegating to the base class onStart.
		this.pageCount = this.evInterface.IGetConfig().nTotalPages;
		super.onStart();
	}

	@Override
	public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
		this.writeResultCallback = callback;
		this.parcelFileDescriptor = destination;
		this.cancellationSignal = cancellationSignal;
		cancellationSignal.setOnCancelListener(this.layoutListener);
		this.pageRanges = pageRanges;

		// The engine path is taken when the first range is a specific one. A first range equal to
		// ALL_PAGES, or a null first entry, falls through to the plain copy.
		if (pageRanges == null || pageRanges[0] != null && !pageRanges[0].equals(PageRange.ALL_PAGES)) {
			int numPages = 0;
			PageRange[] ranges = pageRanges;
			int rangeCount = pageRanges.length;

			int n;
			int page;
			// This first pass only counts pages, so the array can be sized exactly. Ends are
			// inclusive, so ranges 0-2 and 5-5 give 4 pages.
			for (n = 0; n < rangeCount; ++n) {
				PageRange range = ranges[n];

				for (page = range.getStart(); page <= range.getEnd(); ++page) {
					++numPages;
				}
			}

			int[] pages = new int[numPages];
			int pageIndex = 0;

			// This second pass fills the array in range order, so ranges 0-2 and 5-5 become engine
			// pages 1, 2, 3 and 6.
			for (n = 0; n < rangeCount; ++n) {
				PageRange range = ranges[n];

				int end;
				for (page = range.getStart(), end = range.getEnd(); page <= end; ++page) {
					// the engine expects 1-based page numbers
					pages[pageIndex++] = page + 1;
				}
			}

			// This branch reports no write result itself. The printing flag records which path was
			// taken.
			this.printing = true;
			this.evInterface.ISavePDFDocumentForPrint(this.outputFilePath, numPages, pages, 16);
		} else {
			this.printing = false;
			PLFileInputStream input = null;
			FileOutputStream output = null;

			try {
				input = new PLFileInputStream(m_szFilePath);
				output = new FileOutputStream(this.parcelFileDescriptor.getFileDescriptor());
				// Copies in 32 KB chunks and polls cancellation only once every 32 chunks, so
				// about 1,048,576 bytes are copied between checks.
				byte[] buf = new byte[32768];
				int cancelChk = 0;

				while (true) {
					if (cancelChk == 32) {
						if (this.cancellationSignal.isCanceled()) {
							// A cancel reports onWriteCancelled and stops the copy loop.
							this.writeResultCallback.onWriteCancelled();
							break;
						}

						cancelChk = 0;
					}

					int bytesRead = input.read(buf);
					// A non-positive count from read ends the copy.
					if (bytesRead <= 0) {
						break;
					}
					output.write(buf, 0, bytesRead);
					++cancelChk;
				}

				input.close();
				output.close();
				this.writeResultCallback.onWriteFinished(this.pageRanges);
			} catch (Exception e) {
				try {
					if (input != null) {
						input.close();
					}

					if (output != null) {
						output.close();
					}
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
				CMLog.trace(e.getStackTrace());
				this.writeResultCallback.onWriteFailed(this.viewerFragment.getString(R.string.dm_print_fail));
			}

		}
	}

	/**
	 * Path of the file copied unchanged when all pages are requested. It is set once in the
	 * constructor.
	 */
	public final String m_szFilePath;

}
