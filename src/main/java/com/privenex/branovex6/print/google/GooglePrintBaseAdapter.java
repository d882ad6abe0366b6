/*
 * Base print adapter that bridges the Android print framework and a PDF file on local storage.
 * onStart creates the print folder, removes any stale file with the same name and sets mPrintPath.
 * onLayout reports mTotalPageCount to the framework. makePdf copies the file at mPrintPath into
 * the static mParcelFileDescriptor and reports through the static mWriteResultCallback, so
 * subclasses must set those statics before calling it. Cancellation goes from MyOnCancelListener
 * through printCancelHandler, and onFinish clears state and deletes the print folder.
 */
package com.privenex.branovex6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.util.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintJop;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public abstract class GooglePrintBaseAdapter extends PrintDocumentAdapter implements E.EV_DOCTYPE, OfficePrintJop {

	/**
	 * Uses the runtime subclass's simple name, so log lines identify the concrete adapter.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * This class only ever sets this flag to false: at construction, at the start of makePdf, on
	 * cancel and in onFinish. It gates MyOnCancelListener.
	 */
	public boolean m_isPossibleMakePdf;
	public  PrintAttributes mAttributes;

	private String mPrintFolderPath;
	public 	String mPrintPath;
	public String mFileName;
	public int mDocType = -1;
	public Activity mActivity;
	public EvInterface mEvInterface;
	public boolean m_bControlFlag;
	public boolean m_bChanged;
	public PageRange[] mPages;

	public int mTotalPageCount;

	/**
	 * These statics are shared by every instance and are read by makePdf. onFinish nulls the
	 * descriptor and callback but leaves mCancellationSignal as it is.
	 */
	public static ParcelFileDescriptor mParcelFileDescriptor;
	public static PrintDocumentAdapter.WriteResultCallback mWriteResultCallback;
	public static CancellationSignal mCancellationSignal;
	public static final int CANCEL_PRINT = 0;

	// set Cancel Listen
	public CancellationSignal.OnCancelListener MyOnCancelListener = new CancellationSignal.OnCancelListener() {
		@Override
		public void onCancel() {
			// Forwards only when the flag is set and the shared signal reports cancellation, so
			// mCancellationSignal must be non-null whenever this listener can fire.
			if( m_isPossibleMakePdf ) {
				if(mCancellationSignal.isCanceled()) {
					printCancelHandler.sendEmptyMessage(CANCEL_PRINT);
				}
			}
		}
	};

	/**
	 * A Handler built without a Looper argument binds to the constructing thread's looper, so the
	 * engine cancel and the callback run on that thread.
	 */
	public Handler printCancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			if(msg.what == CANCEL_PRINT){
				EvInterface.getInterface().ICancel();
				m_isPossibleMakePdf = false;
				if(mWriteResultCallback != null) {
					mWriteResultCallback.onWriteCancelled();
				}
			}
		}
	};

	public GooglePrintBaseAdapter(int docType, String filePath, Activity activity) {
		super();
		this.mPrintPath = null;

		m_isPossibleMakePdf = false;
		mDocType = docType;
		mActivity = activity;

		// The output name is FileUtils.getFileNameWithoutExt(filePath) with ".pdf" appended. A
		// null path falls back to a fixed default name.
		if(filePath != null) {
			filePath = FileUtils.getFileNameWithoutExt(filePath);
			mFileName = filePath + ".pdf";
		} else {
			mFileName = "Print_Document.pdf";
		}
		mTotalPageCount = 0;
		mEvInterface = EvInterface.getInterface();
	}

	public void doPrint( Activity activity ) {
	}

	/**
	 * Starts a print job for this adapter through the system PrintManager.
	 */
	@Override
	public void doPrint(DocumentFragment docFragment) {

		// Reads Context.PRINT_SERVICE reflectively; if it cannot be read, the method returns
		// without starting a print job.
		String PRINT_SERVICE = null;
		try {
			Field fullField = Context.class.getField("PRINT_SERVICE");
			PRINT_SERVICE = fullField.get(null).toString();
		}catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
			CMLog.trace(e.getStackTrace());
		}

		if(PRINT_SERVICE == null)
			return;
		// docFragment must be attached to an activity at this point.
		PrintManager printManager = (PrintManager) docFragment.getActivity().getSystemService( PRINT_SERVICE );

		PrintDocumentAdapter adapter = this;
		// Once this call starts the job, the framework drives onStart, onLayout, onWrite and
		// onFinish on this adapter.
		printManager.print(
				"Document Print",
				adapter,
				new PrintAttributes.Builder()
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build());
	}

	/**
	 * (abstract) - writes the requested pages to the destination
	 * @param pageRanges
	 * @param destination
	 * @param cancellationSignal
	 * @param resultCallback
	 */
	abstract public void onWrite(
			final PageRange[] pageRanges,
			final ParcelFileDescriptor destination,
			final CancellationSignal cancellationSignal,
			final WriteResultCallback resultCallback);

	public boolean isPossibleMakePdf() {
		return m_isPossibleMakePdf;
	}

	public void makePdf() {

		// The flag is cleared first so the listener does not forward a cancel mid-copy; the loop
		// below polls the signal itself.
		m_isPossibleMakePdf = false;
		PLFileInputStream is = null;
		FileOutputStream fos = null;
		PLFile sourceFile = null;

		try {
			sourceFile = new PLFile( mPrintPath );
			// A missing source file returns without invoking any write callback.
			if( !sourceFile.exists() ) {
				CMLog.e( TAG, "[makePdf] "+ sourceFile.getAbsolutePath() +" does not exist." );
				return;
			}
			is = new PLFileInputStream( sourceFile );
			fos = new FileOutputStream( mParcelFileDescriptor.getFileDescriptor() );

			// The counter reaches 32 after 32 chunks have been written, so with 32 KB chunks the
			// signal is checked about once per 1 MB copied.
			byte[] buf = new byte[ 32 * 1024 ];
			int count = 0;
			int i = 0;

			while( ( count = is.read(buf) ) > 0 ) {

				// check for cancellation every 32 chunks
				if( i == 32 ){
					i = 0;
					if( mCancellationSignal.isCanceled() ) {
						mWriteResultCallback.onWriteCancelled();
						break;
					}
				}
				fos.write( buf, 0, count );
				i++;
			}
			is.close();
			fos.close();

			// mPages is not assigned in this class; the caller or subclass must supply it.
			mWriteResultCallback.onWriteFinished( mPages );

		} catch( Exception e ) {
			try {
				if(is != null)
					is.close();
				if(fos != null)
					fos.close();
			} catch( IOException ie ) {
				ie.printStackTrace();
			}
			e.printStackTrace();
			// Any exception in the copy, after best-effort stream closing, is reported as a
			// failure with a localized message.
			mWriteResultCallback.onWriteFailed( mActivity.getString( R.string.dm_print_fail ) );
		}
		finally
		{
			// For one B2B configuration, the source PDF is deleted after every attempt, whatever
			// the outcome.
			if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.DOORAY && sourceFile != null )
			{
				if ( sourceFile.exists() )
				{
					sourceFile.delete();
				}
			}
		}
	}

	@Override
	public void onFinish() {
		// Deleting mPrintFolderPath recursively also removes the PDF written for this job.
		m_isPossibleMakePdf = false;
		mAttributes = null;
		mWriteResultCallback = null;
		mParcelFileDescriptor = null;
		FileUtils.deleteDirectory(mPrintFolderPath, true);
		super.onFinish();
	}

	@Override
	public void onLayout(
			final PrintAttributes oldAttributes,
			final PrintAttributes newAttributes,
			final CancellationSignal cancellationSignal,
			final LayoutResultCallback callback,
			final Bundle metadata) {

		mAttributes = newAttributes;
		if( cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		// mTotalPageCount is 0 after construction and is not changed in this class, so a subclass
		// must set it before layout.
		if( mTotalPageCount < 1)
		{
			callback.onLayoutFailed( "Page count calculation failed.");
		}

		m_bChanged = !mAttributes.equals( oldAttributes );
		final PrintDocumentInfo info = new PrintDocumentInfo.Builder( mFileName )
				.setContentType( PrintDocumentInfo.CONTENT_TYPE_DOCUMENT )
				.setPageCount( mTotalPageCount )
				.build();

		callback.onLayoutFinished( info, m_bChanged );
	}

	@Override
	public void onStart() {
		// A mkdirs failure is only logged, and the method still continues.
		PLFile file = new PLFile(CMDefine.OfficeDefaultPath.getPrintPath());
		if( !file.exists() ) {
			if( file.mkdirs() ) {
			} else {
				CMLog.e( TAG, "[onStart] " + file.getAbsolutePath() + " mkdirs fail." );
			}
		}
		mPrintFolderPath = file.getAbsolutePath();

		// Removes any earlier file with the same name, so makePdf never copies leftover output
		// from a previous job.
		file = new PLFile( mPrintFolderPath, mFileName );
		if( file.exists() ) {
			if( !file.delete() ) {
				CMLog.e( TAG, "[onStart] delete fail." );
			}
		}
		mPrintPath = file.getAbsolutePath();

		super.onStart();
	}
}
