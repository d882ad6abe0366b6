/*
 * Hands a viewer document to the Android print framework. print() opens a job through PrintManager
 * with A4, color and no-margin attributes. The framework then calls onStart, which prepares the
 * print folder, deletes any earlier output with the same name and records outputFilePath. onLayout
 * reports fileName and whatever pageCount holds at that moment. onFinish resets the print state,
 * deletes the print folder and reports request code 15 to the viewer fragment. The three static
 * fields are shared by every instance, and onFinish clears two of them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;
import com.privenex.util.FileUtils;

/**
 * Print을 위한 Adapter.
 */
public abstract class PdfPrintAdapter3 extends PrintDocumentAdapter
{
	/**
	 * Uses the runtime class's simple name, so log lines name the concrete subclass rather than
	 * this abstract one.
	 */
	public final String	tag;

	/**
	 * The source path passed through FileUtils.getFileNameWithoutExt with ".pdf" appended; a null
	 * path gives "PrintDocument.pdf". It is both the output file name in the print folder and the
	 * print job document name.
	 */
	public final String 	fileName;
	/**
	 * Starts at 0 and is public; onLayout passes the current value straight to PrintDocumentInfo.
	 */
	public int 			pageCount;
	public String 			printFolder;
	public String 			outputFilePath;

	public boolean printing = false;
	public boolean pageCountCalculated = false;
	public PageRange[] 	pageRanges 			= null;
	public PrintAttributes printAttributes;


	public final EvBaseViewerFragment viewerFragment;
	/**
	 * Static, so a second adapter overwrites the same descriptor, callback and signal as the
	 * first.
	 */
	public static ParcelFileDescriptor 				parcelFileDescriptor;
	public static PrintDocumentAdapter.WriteResultCallback 	writeResultCallback;
	public static CancellationSignal 	cancellationSignal;

	public final CancelSignalListener layoutListener;

	public final PrintWriteObserver writeListener;

	public final EvInterface evInterface;

	public PdfPrintAdapter3(final String filePath, final EvBaseViewerFragment fragment)
	{
		this.tag = this.getClass().getSimpleName();
		this.layoutListener = new CancelSignalListener(PdfPrintAdapter3.this);
		this.writeListener = new PrintWriteObserver(PdfPrintAdapter3.this);
		this.viewerFragment = fragment;
		this.outputFilePath = null;

		this.fileName = (filePath != null) ? FileUtils.getFileNameWithoutExt(filePath) + ".pdf" : "PrintDocument.pdf";
		this.pageCount = 0;
		this.evInterface = EvInterface.getInterface();
	}

	public final void print(final EvBaseViewerFragment fragment)
	{
		Activity activity = fragment.getActivity();
		// A missing, finishing or destroyed activity ends the call silently, with no toast.
		if (activity == null || activity.isFinishing() || activity.isDestroyed() == true)
		{
			return;
		}

		// Get a PrintManager instance
		PrintManager printMgr = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		if (printMgr == null)
		{
			ToastManager.INSTANCE.onMessage(activity, R.string.fm_err_unknown);
			return;
		}

		// Set job name, which will be displayed in the print queue
		String jobName = "Document Print";

		// Set print attributes
		PrintAttributes printAttributes = new PrintAttributes.Builder()
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();

		// Create a print job with name and adapter instance
		try {
			// Any exception from PrintManager.print is caught and shown as the generic
			// unknown-error toast.
			printMgr.print(jobName, PdfPrintAdapter3.this, printAttributes);
		} catch (Exception e) {
			ToastManager.INSTANCE.onMessage(activity, R.string.fm_err_unknown);
			return;
		}

	}

	@Override
	public void onStart()
	{
		// 출력 폴더가 없으면 생성한다.
		PLFile printFolder = new PLFile(CMDefine.OfficeDefaultPath.getPrintPath());
		// A failed mkdirs is only logged; onStart still goes on and records a path inside the
		// folder it could not create.
		if (printFolder.exists() == false)
		{
			if (printFolder.mkdirs() == false)
			{
				CMLog.e(tag, "[onStart] " + printFolder.getAbsolutePath() + " mkdirs fail.");
			}
		}
		this.printFolder = printFolder.getAbsolutePath();

		// 이전에 출력된 파일을 삭제한다.
		PLFile outputFile = new PLFile(this.printFolder, fileName);
		// Removes output left by an earlier job with the same fileName; a failed delete is only
		// logged.
		if (outputFile.exists() == true && outputFile.delete() == false)
		{
			CMLog.e(tag, "[onStart] delete fail.");
		}
		this.outputFilePath = outputFile.getAbsolutePath();
		super.onStart();
	}

	@Override
	public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata)
	{
		// Stored before the cancel check, so even a cancelled layout replaces printAttributes.
		this.printAttributes = newAttributes;

		if (cancellationSignal.isCanceled())
		{
			callback.onLayoutCancelled();
			return;
		}

		if (pageCountCalculated == false && pageCount < 1)
		{
			callback.onLayoutFailed("Page count calculation failed.");
		}

		boolean bChange = printAttributes.equals(oldAttributes);

		callback.onLayoutFinished(
				(new PrintDocumentInfo.Builder(fileName))
						.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
						.setPageCount(pageCount)
						.build(),
						bChange);
	}

	@Override
	public final void onFinish()
	{
		printing = false;
		printAttributes = null;

		this.writeResultCallback = null;

		parcelFileDescriptor = null;

		// Deletes the whole print folder, including the file written at outputFilePath.
		FileUtils.deleteDirectory(printFolder, true);

		// Reports request code 15 with RESULT_CANCELED whether the job printed or not.
		viewerFragment.onActivityResult(15, Activity.RESULT_CANCELED, null);
		super.onFinish();
	}

}
