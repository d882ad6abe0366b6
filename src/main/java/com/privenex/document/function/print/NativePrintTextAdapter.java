/*
 * Renders an editor's text as a PDF for the Android print framework. onStart counts the text
 * blocks and clears the print folder. onLayout subtracts margins, word-wraps all text into a
 * LineList at a 12-unit default font, and turns the line count into a page count. onWrite draws
 * the requested pages by pulling lines from that list in order, so it depends on a finished
 * onLayout, and onFinish releases the document and list and clears the folder again.
 */
package com.privenex.document.function.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.define.CMDefine;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.manager.LineList;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class NativePrintTextAdapter extends PrintDocumentAdapter {
	private Context 					mContext;
	private EditCtrl 					mEditCtrl;
	private final String 				mPrintPath	= CMDefine.OfficeDefaultPath.PRINT_PATH;
	private final int 					PrintedTextSize = 12;
	/**
	 * Line pitch in page units; it divides the usable height into lines per page and is the step
	 * between baselines.
	 */
	private final float 				PrintedTextHeight = 20.58f;
	
	private PrintedPdfDocument 			mPdfDocument;
	private PrintAttributes 			mAttributes;
	private float						mPageHeight;
	private float						mPageWidth;
	private float						mPagePerLine = -1;
	private int							mTotalPageCount;
	private float						mWidthMargin;
	private float						mHeightMargin;
	private LayoutResultCallback 		mLayoutResultCallback;
	private WriteResultCallback			mWriteResultCallback;
	private CancellationSignal 			mCancellationSignal;
	private ParcelFileDescriptor		mParcelFileDescriptor;
	/**
	 * Set by onStart and cleared by the first onWrite, which then reports the write as cancelled
	 * without drawing.
	 */
	private boolean						m_bControlFlag 	= false;
	private boolean						m_bChanged		= false;	
	private float						m_oneLineWidth;
	private int							mTotalBlockCount;
	private int							mCurBlockCount;	
	private String						mFileName		= null;	
	/**
	 * Wrapped lines built by getTextLineResizing and read back one by one with get(), so every
	 * page, drawn or skipped, must consume exactly its share.
	 */
	private LineList                    mLinelist;
	
	public NativePrintTextAdapter(Context a_context, EditCtrl a_editCtrl, String name)	{
		mContext = a_context;
		mEditCtrl = a_editCtrl;
		if(name != null)
		{
			StringBuilder builder = new StringBuilder(String.valueOf(FileUtils.getFileNameWithoutExt(name)));
			builder.append(".pdf");
			
			mFileName = builder.toString();
		}
		else
		{
			mFileName = "Print_Document.pdf";
		}
	}
	
	@Override
	public void onStart() {
		m_bControlFlag = true;
		mTotalBlockCount = mEditCtrl.getBlockCount();		
		mLinelist = new LineList( (TextEditorInterface)mEditCtrl.getTextViewInterface());
		mHeightMargin = 0.0f;
		mWidthMargin = 0.0f;
		printFolderInitialize();
		
		super.onStart();
	}
	
	@Override
	public void onFinish() {		
		if(mPdfDocument != null)
		{
			mPdfDocument.close();
			mPdfDocument = null;
		}
		if(mLinelist != null)
		{
			mLinelist.delete();
			mLinelist = null;
		}
		
		mAttributes = null;
		mWriteResultCallback = null;
		mLayoutResultCallback = null;
		mParcelFileDescriptor = null;
		
		printFolderInitialize();
		
		super.onFinish();
	}
	
	/**
	 * Each layout rebuilds the PDF document and the whole line list from the new attributes, so a
	 * change of paper size rewraps all text.
	 */
	@Override
	public void onLayout(final PrintAttributes oldAttributes,
			final PrintAttributes newAttributes,
			final CancellationSignal cancellationSignal,
			final LayoutResultCallback callback,
			final Bundle metadata)
	{
		mLayoutResultCallback = callback;
		mAttributes = newAttributes;
		mCancellationSignal = cancellationSignal;

		//isCanceled 일 때 예외처리
		if(mCancellationSignal.isCanceled())
		{
			mLayoutResultCallback.onLayoutCancelled();
			return;
		}
		
		mPdfDocument = new PrintedPdfDocument(mContext, mAttributes);
				
		mPageHeight = mPdfDocument.getPageHeight();
		mPageWidth = mPdfDocument.getPageWidth();

		// Each side loses 13% of the width and 11% of the height; on a page 595 by 842 units the
		// usable area is about 440.3 by 656.8.
		mWidthMargin = (float)(mPageWidth * 13.0 / 100.0);
		mHeightMargin = (float)(mPageHeight * 11.0 / 100.0);
		
		mPageWidth -= mWidthMargin * 2;
		mPageHeight -= mHeightMargin * 2;

		int lines;
		lines = getTextLineResizing();
		if(lines == -1)
		{			
			callback.onLayoutCancelled();
			return;
		}
		
		mTotalPageCount = getPageResizing(lines);
		if(mTotalPageCount == -1)
		{			
			callback.onLayoutCancelled();
			return;
		}
		
		if(mTotalPageCount == 0)//Zero Page
		{
			callback.onLayoutFailed("failed to print");
		}
		
		m_bChanged = mAttributes.equals(oldAttributes);
				
		callback.onLayoutFinished(
				new PrintDocumentInfo.Builder(mFileName)
				.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
				.setPageCount(mTotalPageCount).build(),
				m_bChanged);
	}
	
	/**
	 * Word-wraps the editor text into mLinelist and returns the line count, or -1 when printing is
	 * stopped or cancelled. It adds each character's measured width and breaks the line once the
	 * sum passes the usable width or a newline is reached. Index errors past the buffer's ends
	 * drive it forward: the catch joins the next block to the unread tail, and after the last
	 * block it adds the tail as the final line.
	 */
	private int getTextLineResizing() {
		int			lineCnt 				= 0;

		int			blockStartPos			= 0;
		String		DrawingText				= null;
		int			maxCheck				= 0;
		boolean		checkWord				= false;
		
		/* [*] Paint의 Font 설정을 Default로 설정 */
		Paint paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT);
		
		/* [*] 기본 Font size 12p로 설정 */
		paint.setTextSize(PrintedTextSize);
		
		/* [*] Width Looping 체크 값! */
		if(mPageWidth < 130) 		maxCheck = (int) Math.floor(mPageWidth / 11) - 2;
		else						maxCheck = 10;
		
		// maxCheck caps how many characters the word-break search may step back: 10 on usual
		// widths, and floor(width / 11) - 2 on narrow ones, so a width of 100 allows 7.
		m_oneLineWidth = 0;
		mCurBlockCount = 0;
		
		if(mLinelist != null)
		{		
			mLinelist.delete();
			mLinelist = null;
		}
		mLinelist = new LineList((TextEditorInterface)mEditCtrl.getTextViewInterface());
		
		StringBuffer stringTemp = new StringBuffer();
		stringTemp.append(mEditCtrl.getBlockText(mCurBlockCount));
								
		if( paint.measureText(stringTemp.substring(blockStartPos, stringTemp.length())) < mPageWidth ) 
		{						
			String[] line = stringTemp.substring(blockStartPos, stringTemp.length()).split("\n");			
			for(String S : line)
			{
				// wrap 되지 않는 경우
				mLinelist.add(S);
			}		
			
			lineCnt = 1;
			DrawingText = null;
			mLinelist.finishAdd();
		}
		else 
		{		
			int charCount = 0;
			boolean testFlag = false;
			
			while(true)
			{
				if(mEditCtrl.getTextViewInterface().getPrintStopFlag())
				{
					lineCnt = -1;
					mLinelist.finishAdd();
					break;
				}
				try
				{
					if(mCancellationSignal.isCanceled())
					{						
						lineCnt = -1;
						break;
					}
					
					// With charCount at 0 this substring starts before the buffer and throws; the
					// catch then joins the next block to the text, and charCount becomes 1 at the
					// loop end.
					m_oneLineWidth += paint.measureText(stringTemp.substring(blockStartPos+charCount-1, blockStartPos+charCount));
					
					if(m_oneLineWidth > mPageWidth || stringTemp.charAt(blockStartPos+charCount) == '\n')
					{
						m_oneLineWidth = 0;

						// A newline ends the line before it, and blockStartPos moves past the
						// newline so it is not printed.
						if(stringTemp.charAt(blockStartPos+charCount) == '\n')
						{															
						    DrawingText = stringTemp.substring(blockStartPos, blockStartPos+charCount);                                                                            
                            mLinelist.add(DrawingText); 
                            ++lineCnt;
                            
						    if(stringTemp.charAt(blockStartPos+charCount) == '\n') ++blockStartPos;
                            blockStartPos += charCount;
                            charCount = 0;
						}
						// 줄 끝 바로 앞에 공백이 있는 경우 그 앞까지 출력
						else if(stringTemp.charAt(blockStartPos+charCount-2)== ' '|| stringTemp.charAt(blockStartPos+charCount-1)== ' ')
	                    {
						    // A space in the last two measured characters allows a break here; the
						    // final character is left off this line and starts the next one.
						    DrawingText = stringTemp.substring(blockStartPos, blockStartPos+charCount-1);                           
	                         mLinelist.add(DrawingText); 
	                            ++lineCnt;
	                            
	                            if(stringTemp.charAt(blockStartPos+charCount) == '\n') ++blockStartPos;
	                            --charCount;
	                            blockStartPos += charCount;
	                            charCount = 0;
	                    }
						else 
						{
							
							checkWord = false;
						    int check = 2;

							// 단어가 아직 끝나지 않았기 때문에 처음부터 분리해서 출력하는데 확인한다.
							if(stringTemp.charAt(blockStartPos + charCount - check - 1) == ' ')
							{
								// The third character back is a space, so the line ends just after
								// it and the word that follows moves to the next line.
								checkWord = true;
								        
							    DrawingText = stringTemp.substring(blockStartPos, blockStartPos+charCount-check);                        
								mLinelist.add(DrawingText); 
								++lineCnt;
								
								blockStartPos += charCount-check;
								charCount = 0;
								
							}
							else while(stringTemp.charAt(blockStartPos + charCount - 2 - check) != ' ')
							{
								// No space was found within maxCheck steps, so the word is too
								// long to move and is split one character before the overflow
								// point.
								if(check > maxCheck)
								{    
									// 더 이상 Loop를 돌 수 없기 때문에 그대로 Draw									
									checkWord = true;								   
								    DrawingText = stringTemp.substring(blockStartPos, blockStartPos+charCount-1);								   
									mLinelist.add(DrawingText); 
									++lineCnt;
								    
									blockStartPos += charCount-1;
									charCount = 0;
									break;
									
								}								
								check += 1;
							}
							// A space was found further back; the line ends just after it and the
							// unfinished word starts the next line.
							if(checkWord == false)
							{							    
	                            DrawingText = stringTemp.substring(blockStartPos, blockStartPos+charCount-check-1);                         
	                            mLinelist.add(DrawingText); 
	                            ++lineCnt;
	                                
	                            blockStartPos += charCount-check-1;
	                            charCount = 0;
							}
						}
					}					
				}
				catch (Exception e)
				{
					if(mCurBlockCount < mTotalBlockCount)
					{
						String strTmp = stringTemp.substring(blockStartPos);
						++mCurBlockCount;
						stringTemp.setLength(0);
						stringTemp.append(strTmp);
						stringTemp.append(mEditCtrl.getBlockText(mCurBlockCount));
						charCount = 0;
						m_oneLineWidth = 0;
						blockStartPos = 0;
					}
					else if(mCurBlockCount == mTotalBlockCount)
					{
					    // At the last block, the first overflow keeps only the unread tail; the
					    // next one adds that tail as the final line and ends the loop.
					    if(testFlag == false)
					    {
					        String strTmp = stringTemp.substring(blockStartPos);
					        stringTemp.setLength(0);
					        stringTemp.append(strTmp);
					        testFlag = true;
					        charCount = 0;
					        m_oneLineWidth = 0;
					        blockStartPos = 0;
					    }
					    else
					    {
					        DrawingText = stringTemp.substring(blockStartPos);                        
					        mLinelist.add(DrawingText);
					        ++lineCnt;
					        mLinelist.finishAdd();
	                        m_oneLineWidth = 0;
	                        break;
					    }
					}
				}
				charCount += 1;
			}
		}
		return lineCnt;
	}
	
	/**
	 * Lines per page is the usable height over the pitch, rounded down; pages is the line count
	 * over that, rounded up. With 656.76 units that gives 31 lines, so 100 lines need 4 pages.
	 */
	private int getPageResizing(int a_totalLineCount)
	{
		mPagePerLine = (int) Math.floor(mPageHeight / PrintedTextHeight);		
		return (int) Math.ceil(a_totalLineCount / mPagePerLine);
	}
	
	/**
	 * Draws each page that lies in the first requested range; only pages[0] is read.
	 */
	@Override
	public void onWrite(
			final PageRange[] pages,
			final ParcelFileDescriptor destination,
			final CancellationSignal cancellationSignal,
			final WriteResultCallback callback) {
		
		mWriteResultCallback = callback;
		mParcelFileDescriptor = destination;
		
		//controll Flag 처리 
		if(m_bControlFlag == false)
		{
			//line reset 
			mLinelist.reset();
		}
		else
		{
			// The first write after onStart ends here as cancelled and clears the flag; later
			// writes reset the line list before reading from it.
			m_bControlFlag = false;
			mWriteResultCallback.onWriteCancelled();
			return;
		}
		
		int pageCount = mTotalPageCount;

		for(int i=0; i<pageCount; i++)
		{
			if(cancellationSignal.isCanceled())
			{
				mWriteResultCallback.onWriteCancelled();
				mPdfDocument.close();
				mPdfDocument = null;
				return;
			}
			
			if(pageInRange(pages,i))
			{
				PdfDocument.Page page = mPdfDocument.startPage(i);
				drawPage(page, i);
				mPdfDocument.finishPage(page);
			}
			else
			{
				// Earlier pages still pull their lines so the drawn pages get the right text. With
				// a range of 2 to 3, pages 0 and 1 are skipped this way and the loop stops at page
				// 4.
				if(i > pages[0].getEnd())
				{
					break;
				}
				
				for(int j=1; j<=mPagePerLine; j++)
				{
					mLinelist.get();
				}
			}
		}
		
		try
		{
			mPdfDocument.writeTo(new FileOutputStream(mParcelFileDescriptor.getFileDescriptor()));
		}
		catch(IOException e)
		{
			mWriteResultCallback.onWriteFailed("test");
			return;
		}
		finally
		{
			mPdfDocument.close();
			mPdfDocument = null;
		}
		mWriteResultCallback.onWriteFinished(pages);
	}
	
	private boolean pageInRange(PageRange[] pageRanges, int page)
	{
		final int pageRangeCount = pageRanges[0].getStart();
		final int pageRangeEnd = pageRanges[0].getEnd();
		for(int i=pageRangeCount; i<=pageRangeEnd; i++)
		{
			if(page ==i)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * x stays at the width margin while the baseline starts at the height margin and moves down
	 * one pitch before each line. A null line is left blank but keeps its space.
	 */
	private boolean drawPage(PdfDocument.Page a_Page, int a_PageNumber)
	{
		
		Canvas canvas = a_Page.getCanvas();
		
		float offsetX = mHeightMargin;
		float offsetY = mWidthMargin;
		
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(PrintedTextSize);
		String string = null;
		
		for(int i=0; i<mPagePerLine; i++)
		{
			offsetX += PrintedTextHeight;
			string = mLinelist.get();
			if(string != null)
				canvas.drawText(string, offsetY, offsetX, paint);
		}
		return true;
	}
	
	/**
	 * Deletes each entry of the print folder when it exists, or creates the folder when it does
	 * not.
	 */
	public void printFolderInitialize() {	    
		PLFile printDirectory = new PLFile(this.mPrintPath);		
		if(printDirectory.exists()) {
		    String[] list = printDirectory.list();
			for(int i=0; i< list.length; i++)
			{
			    PLFile path = new PLFile(this.mPrintPath + '/' + list[i]);
			    path.delete();
			}
		}
		else {
			if(!printDirectory.isDirectory()) {
				printDirectory.mkdirs();
			}
		}
	}        
}
