/*
 * Prints the editor's text through the Android print framework by rendering it into a PDF. doPrint
 * hands this adapter to PrintManager, onStart reads the block count and creates the line list, and
 * onLayout starts an OnlayoutThread that measures the printable area, wraps the text into
 * mLinelist and reports the page count. onWrite runs an AsyncTask that rewinds the line list and
 * consumes it page by page into a PrintedPdfDocument, then writes it to the given descriptor.
 * Because layout fills the list and writing reads it as one shared cursor, pages are drawn or
 * skipped strictly in order. onFinish closes the document, deletes the list and interrupts a
 * running layout thread.
 */
package com.privenex.branovex6.print.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.util.CMLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.LineList;
import com.privenex.branovex6.print.OfficePrintJop;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Suppresses lint's API-level warnings for the print and PDF classes used throughout.
 */
@SuppressLint("NewApi")
public class GoogleTextPrintAdapter extends PrintDocumentAdapter implements OfficePrintJop{
	
	private Context 	 mContext;
	
	private EditCtrl 		   mEditCtrl;
	private String			   mFileName 		 = null;
	/**
	 * Set by the layout thread from getPageResizing and used as the bound of the page loop in
	 * onWrite.
	 */
	private int				   mTotalPageCount;
	/**
	 * Number of editor blocks read in onStart; the wrapping loop appends blocks until blockPos
	 * reaches this count.
	 */
	private int				   mTotalBlockCount;
	private PrintAttributes	   mPrintAttributes;
	private PrintedPdfDocument mPdfDocument 	 = null;
	private PrintDocumentInfo  mDocumentInfo;
	private LineList		   mLinelist;
	/**
	 * Width and height hold the full page size only briefly; OnlayoutThread.run subtracts both
	 * margins, so elsewhere they are the printable area.
	 */
	private float			   mPageWidth;
	private float			   mWidthMargin;
	private float			   mHeightMargin;
	private float			   mPageHeight;
	/**
	 * Lines per page, -1 until getPageResizing runs; being a float makes the division in
	 * getPageResizing a floating one.
	 */
	private float			   mPagePerLine 	= -1;
	private OnlayoutThread	   mOnlayoutThread;
	
	private static final int  PrintedTextSize 	  = 12; // 12pt
	/**
	 * Vertical distance in points between consecutive baselines.
	 */
	private static final float PrintedTextHeight  = 20.58f;
	
	/**
	 * Set in onStart; while true, onLayout lays out again even when the attributes are unchanged.
	 */
	private boolean m_bFirstStart = false;
	
	public GoogleTextPrintAdapter(Context context, EditCtrl editCtrl, String fileName) {
		
		mContext  = context;
		mEditCtrl = editCtrl;
		// A null name falls back to a fixed PDF name.
		if(fileName != null)
		{
			mFileName = FileUtils.getFileNameWithoutExt(fileName) + ".pdf";
		}else
		{
			mFileName = "Print_Document.pdf";
		}
	}
	
	/**
	 * Draws up to mPagePerLine lines taken in order from mLinelist, starting from the top margin
	 * and moving each baseline down by PrintedTextHeight, so the first baseline sits at
	 * mHeightMargin + 20.58. A null entry is skipped, leaving that row blank.
	 */
	private boolean drawPage(PdfDocument.Page page, int pageIndex) {
		
		Canvas canvas 	 = page.getCanvas();
		float curline 	 = mHeightMargin;
    	String s 		 = null;
    	float leftMargin = mWidthMargin;
    	
    	Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(PrintedTextSize);
		
    	for(int i = 0; i < mPagePerLine; i++) {
    		
    		curline += PrintedTextHeight; 
    		
    		s = mLinelist.get();
			if(s != null) {
				canvas.drawText(s, leftMargin, curline, paint);
			}
		}
		
		return true;
	}
	
	/**
	 * Example: a printable height of 656.76 gives floor(31.91) = 31 lines per page, and 100 text
	 * lines give ceil(100 / 31.0) = 4 pages; zero lines give zero pages.
	 */
	private int getPageResizing(int textLine) {
		
		int totalPage = 0;
		
    	mPagePerLine = (int)Math.floor(mPageHeight / PrintedTextHeight);
    	
    	totalPage = (int)Math.ceil(textLine / mPagePerLine);
    	
		return totalPage;
	}
	
	
	/**
	 * Wraps the editor text into mLinelist and returns the line count, or -1 when cancelled or
	 * interrupted. Running past the end of the buffer throws, and the catch block uses that to
	 * append the next block or flush the final tail.
	 */
	private int getTextLineResizing(CancellationSignal cancellationSignal)
	{
		float tFloat 	  = 0;
		int maxTextCount = 0;
		
    	Paint paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(PrintedTextSize);
		
		// Caps how far back the word-break search looks: a width of 120 gives floor(10.9) - 2 = 8
		// characters, wider pages use 10.
		if(mPageWidth < 130)
		{
			maxTextCount = (int)Math.floor(mPageWidth / 11.0) - 2;
		}
		else
		{
			maxTextCount = 10;
		}
    
    	// Discards the previous layout's lines so a new layout starts from an empty list.
    	if(mLinelist != null) {
    		mLinelist.delete();
    		mLinelist = null;
    	}
    	
    	mLinelist = new LineList();
    	
    	StringBuilder strbuf = new StringBuilder();
    	strbuf.append(mEditCtrl.getText().toString());
    	
    	// When the whole text measures narrower than one line, it is only split on newlines and
    	// the count returned is 1.
    	if(paint.measureText(strbuf.substring(0, strbuf.length())) < mPageWidth)
    	{
    		String[] array = strbuf.substring(0, strbuf.length()).split("\n");
    		for(int i = 0; i < array.length; i++)
    		{
    			mLinelist.add(array[i]);
    		}
    		mLinelist.finishAdd();
    		return 1;
    	}
    	
    	
		String line		  = null;
		int start 		  = 0;
		int len			  = 0;
		int tLine		  = 0;
		int checkWord	  = 0;
		boolean isDivide  = false;
		int blockPos	  = 0;
		
		while(true) {
			
			try {
				
				// Thread.interrupted clears the flag; onLayout and onFinish interrupt a superseded
				// thread, which ends here.
				if(cancellationSignal.isCanceled() || Thread.interrupted())
				{
					return -1;
				}
				
				// Adds the advance of the character just before index start + len to the running
				// width tFloat.
				tFloat += paint.measureText(strbuf.substring(start + len - 1, start + len));
				
				// A line ends when the measured width exceeds the printable width or the next
				// character is a newline.
				if(tFloat > mPageWidth || strbuf.charAt(start + len) == '\n')
				{
					isDivide = false;
					if(strbuf.charAt(start + len) == '\n')
					{
						// The newline itself is left out of the line and start skips past it.
						line = strbuf.substring(start, start + len);
						mLinelist.add(line);
						tLine++;
						if(strbuf.charAt(start + len) == '\n')
						{
							start = start + len + 1;
						}
						else
						{
							start = start + len;
						}
					}
					else
					{
						// A space among the last two measured characters lets the line end one
						// character back.
						if(strbuf.charAt(start + len - 2) == ' ' || strbuf.charAt(start + len - 1) == ' ')
						{
							line = strbuf.substring(start, start + len - 1);
							mLinelist.add(line);
							tLine++;
							if(strbuf.charAt(start + len) == '\n')
								start = start + len;
							else
								start = start + len - 1;
						}
						else
						{
							// Otherwise a space three characters back ends the line two characters
							// back.
							if(strbuf.charAt(start + len - 2 - 1) == ' ')
							{
								line = strbuf.substring(start, start + len - 2);
								mLinelist.add(line);
								tLine++;
								start = start + len - 2;
							}
							else
							{
								// Look back for a space so the line breaks between words
								for(int j = 2; ; j++) 
								{
									// Scans backwards from j = 2 for a space; with maxTextCount 10
									// it checks j = 2 through 11 before giving up.
									if(strbuf.charAt(start + len - 2 - j) == ' ') 
									{
										line = strbuf.substring(start, start + len - 2 - j + 1);
										mLinelist.add(line);
										tLine++;
										start = start + len - 2 - j + 1;
										isDivide = true;
										break;
									}
									
									if(j > maxTextCount)
									{
										break;
									}
								}
								
								// No space found within the limit, so the line is broken mid-word.
								if(!isDivide)
								{
									line = strbuf.substring(start, start + len - 2 + 1);
									mLinelist.add(line);
									tLine++;
									start = start + len - 2 + 1;
								}
							}
						}
					}
					
					// The next line is measured afresh from the new start.
					len = 0;
					tFloat = 0;
				}
			}
			catch(Exception e) 
			{
				// End of the current buffer: append the next block, or flush what remains
				if(blockPos < mTotalBlockCount)
				{
					// Carries the unfinished tail into the new buffer so a line spanning two
					// blocks stays whole; blockPos is incremented first, so blocks 1 through
					// mTotalBlockCount follow the initial getText content.
					String remain = strbuf.substring(start);
					strbuf.setLength(0);
					strbuf.append(remain);
					blockPos += 1;
					strbuf.append(mEditCtrl.getBlockText(blockPos));
					len = 0;
					tFloat = 0;
					start = 0;
				}
				else if(blockPos == mTotalBlockCount && checkWord == 0)
				{
					// After the last block, the tail gets one more wrapping pass; checkWord makes
					// this happen only once.
					String remain = strbuf.substring(start);
					strbuf.setLength(0);
					strbuf.append(remain);
					checkWord = 1;
					tFloat = 0;
					start = 0;
					len = 0;
				}
				else
				{
					// The next overflow makes the remainder the final line, counted by the + 1.
					String remain = strbuf.substring(start);
					mLinelist.add(remain);
					mLinelist.finishAdd();
					return tLine + 1;
				}
			}
			
			len += 1;
		}
	}
	
	/**
	 * Ranges are inclusive: a range from 2 to 4 matches pages 2, 3 and 4.
	 */
	private boolean pageInRange(PageRange[] pageRanges, int page) {
		
		for(int i = 0; i < pageRanges.length; i++) {
			
			for(int j = pageRanges[i].getStart(); j <= pageRanges[i].getEnd(); j++) {
				
				if(page == j) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Reads Context.PRINT_SERVICE by reflection and returns without printing if it cannot be read.
	 * The A4 attributes carry no margins; the margins are applied in layout instead.
	 */
	@Override
	public void doPrint(DocumentFragment fragment) {

		String serviceString = null;

		try {

			Field field = Context.class.getField("PRINT_SERVICE");
			serviceString = field.get(null).toString();
			
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
			CMLog.trace(e.getStackTrace());
		}

		if (serviceString == null) {
			return;
		}

		PrintManager printManager = (PrintManager)(fragment.getActivity()).getSystemService(serviceString);

		String title = "Document Print";

		mPrintAttributes = new PrintAttributes.Builder()
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();

		printManager.print(title, this, mPrintAttributes);
	}

	

	@Override
	public void onFinish() {
		
		if(mPdfDocument != null) {
			mPdfDocument.close();
			mPdfDocument = null;
		}
		
		if(mLinelist != null) {
    		mLinelist.delete();
    		mLinelist = null;
    	}
		
		if(mOnlayoutThread != null && mOnlayoutThread.isAlive()) {
			mOnlayoutThread.interrupt();
		}
		
		super.onFinish();
	}

	/**
	 * Unchanged attributes outside a first start reuse the last document info without laying out
	 * again.
	 */
	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
		
		if(!(m_bFirstStart == true) && newAttributes.equals(oldAttributes)) {
			
			if(mDocumentInfo != null)
			{
				callback.onLayoutFinished(mDocumentInfo, false);
			}
			
			return;
		}
		
		mPrintAttributes = newAttributes;
		
		if(cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		// A running layout is interrupted before its replacement starts, so the old thread stops
		// at its next check in getTextLineResizing.
		if(mOnlayoutThread == null) {
			
			mOnlayoutThread = new OnlayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
			mOnlayoutThread.start();
		}else {
			
			if(mOnlayoutThread.isAlive()) {
				mOnlayoutThread.interrupt();
			}
			
			mOnlayoutThread = new OnlayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
			mOnlayoutThread.start();
		}
	}

	@Override
	public void onStart() {
		
		m_bFirstStart = true;
		mTotalBlockCount = mEditCtrl.getBlockCount(); 
		mLinelist = new LineList();
		// Margins stay zero until the layout thread computes them.
		mHeightMargin = 0;
		mWidthMargin = 0;
		
		super.onStart();
	}

	@Override
	public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor fileDescriptor, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
		
		if(cancellationSignal.isCanceled()) {
			callback.onWriteCancelled();
			return;
		}
		
		AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {
			
			@Override
			public void onPreExecute() {
				
				// Links the framework's cancel to the task's cancel so onCancelled reports it.
				cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
					
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}
			
			@Override
			public Void doInBackground(Void... arg0) {
				
				// Rewinds the shared cursor so every write starts from the first line.
				mLinelist.reset();
				
				if(mPdfDocument == null) {
		    		mPdfDocument = new PrintedPdfDocument(mContext, mPrintAttributes);
		    	}
		    	
				PdfDocument.Page page 	   = null;
		    	// Output pages are numbered densely: requesting pages 2 and 3 writes them as PDF
		    	// pages 0 and 1.
		    	int pageDrawIndex = 0;
		    	
				for(int i = 0; i < mTotalPageCount; i++) {
					
					if(cancellationSignal.isCanceled()) {
						callback.onWriteCancelled();
						mPdfDocument.close();
						mPdfDocument = null;
						return null;
					}
					
					if(pageInRange(pageRanges, i)) {
						
						try {
							page = mPdfDocument.startPage(pageDrawIndex);
							drawPage(page, pageDrawIndex);
							mPdfDocument.finishPage(page);
						} 
						catch (IllegalStateException e) {
							e.printStackTrace();
							mPdfDocument = null;
							return null;
						} 
						catch (NullPointerException e) {
							e.printStackTrace();
							return null;
						}
						
						pageDrawIndex++;
					}else {
						
						// Stops once past the end of the last range, which relies on ranges
						// arriving in ascending order.
						if(i > pageRanges[pageRanges.length -1].getEnd()) {
							break;
						}
						
						// Skipped pages still consume their lines so the next drawn page starts at
						// the right text.
						for(int j = 0; j < mPagePerLine; j++) {
							if(mLinelist.get() == null) {
								break;
							}
						}
					}
				}
				
				try {
					
					// The document is closed in finally whether or not the write succeeds.
					mPdfDocument.writeTo(new FileOutputStream(fileDescriptor.getFileDescriptor()));
				} 
				catch (IOException e) {
					
					callback.onWriteFailed(null);
					return null;
				}
				finally
				{
					mPdfDocument.close();
					mPdfDocument = null;
				}
				
				callback.onWriteFinished(pageRanges);
				return null;
			}
			
			
			// Reports cancellation and releases the partly built document.
			@Override
			public void onCancelled(Void result) {
				
				callback.onWriteCancelled();
				if(mPdfDocument != null) {
					mPdfDocument.close();
				}
				mPdfDocument = null;
			}
		};
		
		// Runs on the thread pool rather than the serial executor.
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
	}
	
	/**
	 * Performs one layout pass off the calling thread; its fields hold the request it answers.
	 */
	public class OnlayoutThread extends Thread {
		
		public PrintAttributes oldAttributes;
		public PrintAttributes newAttributes;
		public CancellationSignal cancellationSignal;
		public LayoutResultCallback callback;
		
		public OnlayoutThread(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback) {
			
			this.oldAttributes		 = oldAttributes;
			this.newAttributes 		 = newAttributes;
			this.cancellationSignal  = cancellationSignal;
			this.callback 		     = callback;
			
			// Updates the adapter's shared attributes as soon as the thread is created.
			mPrintAttributes 	     = newAttributes;
		}
		
		@Override
		public void run() {
			
			// Page sizes from PrintedPdfDocument are in points.
			mPdfDocument = new PrintedPdfDocument(mContext, newAttributes);
	    	
	    	mPageHeight = mPdfDocument.getPageHeight();
	    	mPageWidth 	= mPdfDocument.getPageWidth();
	    	
	    	//좌우 13%, 상하 11% 마진 설정
	    	mWidthMargin  = (float)(mPageWidth * 13. / 100.);
	    	mHeightMargin = (float)(mPageHeight * 11. / 100.);
	    	
	    	// Example: a width of 595 gives a margin of 77.35 on each side, leaving 440.3 points
	    	// for text.
	    	mPageWidth  -= mWidthMargin *2;
	    	mPageHeight -= mHeightMargin *2;
	    	
	    	int tline = getTextLineResizing(cancellationSignal);
	    	if(tline == -1) {
				callback.onLayoutCancelled();
				return;
			}
	    	
	    	mTotalPageCount = getPageResizing(tline);
	    	
	    	if(mTotalPageCount == -1) {
				callback.onLayoutCancelled();
				return;
	    	}else if(mTotalPageCount == 0) {
	    		
	    		// Zero pages is reported to the framework as a layout failure.
	    		callback.onLayoutFailed("failed to print");
	    	}
			
			mDocumentInfo = new PrintDocumentInfo.Builder(mFileName)
			.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
			.setPageCount(mTotalPageCount)
			.build();
			
			callback.onLayoutFinished(mDocumentInfo, true);
		}
	}

	/**
	 * This adapter produces no standalone PDF, and makePdf does nothing.
	 */
	@Override
	public boolean isPossibleMakePdf() {
		return false;
	}

	@Override
	public void makePdf() {
		
	}

	/**
	 * Same flow as the fragment variant, using the activity directly to reach the print service.
	 */
	@Override
	public void doPrint(Activity activity) {

		String serviceString = null;

		try {

			Field field = Context.class.getField("PRINT_SERVICE");
			serviceString = field.get(null).toString();
			
		} catch (IllegalAccessException | IllegalArgumentException | NoSuchFieldException e) {
			CMLog.trace(e.getStackTrace());
		}

		if (serviceString == null) {
			return;
		}

		PrintManager printManager = (PrintManager)(activity).getSystemService(serviceString);

		String title = "Document Print";

		mPrintAttributes = new PrintAttributes.Builder()
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
				.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
				.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
				.build();

		printManager.print(title, this, mPrintAttributes);
	}
}
