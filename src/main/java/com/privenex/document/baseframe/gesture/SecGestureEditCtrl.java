/*
 * Swaps each gesture built by the base edit controller for a Sec-prefixed variant while keeping
 * its object-proc setup. Every constructor only calls the matching superclass constructor; that
 * constructor calls a set*Instance method, which dispatches to the override here, so the Sec
 * gesture is the one attached to the surface view. Each override rebuilds the TransformInfo,
 * creates the gesture with the fragment's inline menu and ends with tempInit.
 */
package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfo;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.hwp.SecHwpEditGesture;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.SecPdfViewGesture;
import com.privenex.document.sheet.SecSheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SecSlideEditGesture;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.viewer.SecDefaultViewGesture;
import com.privenex.document.viewer.SecRtfViewGesture;
import com.privenex.document.word.SecWordEditGesture;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SecGestureEditCtrl extends PhGestureEditCtrl
{
	public SecGestureEditCtrl(DocumentFragment docFragment)
	{
		// Runs the superclass's generic path, which reaches setDefaultInstance below.
		super(docFragment);

	}

	/**
	 * Runs inside the superclass constructor, before any constructor body of this class, so it
	 * must not depend on state this class sets up; the cast requires an EvBaseViewerFragment.
	 */
	@Override
	public void setDefaultInstance( DocumentFragment docFragment )
	{
		mTransformInfo = new TransformInfo(docFragment);
		mGesture = new SecDefaultViewGesture(docFragment, docFragment.getSurfaceView());
		
		((SecDefaultViewGesture)mGesture).setExtention(((EvBaseViewerFragment)docFragment).getInlineMenu());
		
		// tempInit must follow the gesture assignment because it attaches mGesture to the view.
		tempInit();
	}
	
	/**
	 * Reached through the WordEditorFragment superclass constructor; the setters below keep the
	 * same order of steps.
	 */
	@Override
	public void setWordInstance( WordEditorFragment wordFragment )
	{
		mTransformInfo = new TransformInfo(wordFragment);
		mGesture = new SecWordEditGesture(wordFragment, wordFragment.getSurfaceView());
		
		((SecWordEditGesture)mGesture).setExtention( wordFragment.getInlineMenu() );
		tempInit();
	}
	
	@Override
	public void setSheetInstance( SheetEditorFragment sheetFragment )
	{
		mTransformInfo = new TransformInfo(sheetFragment);
		mGesture = new SecSheetEditGesture( sheetFragment, sheetFragment.getSurfaceView());
		
		((SecSheetEditGesture)mGesture).setExtention(sheetFragment.getInlineMenu());
		tempInit();
	}
	
	@Override
	public void setSlideInstance( PPTMainFragment slideFragment )
	{
		mTransformInfo = new TransformInfo(slideFragment);
		mGesture = new SecSlideEditGesture( slideFragment, slideFragment.getSurfaceView());
		
		((SecSlideEditGesture)mGesture).setExtention( slideFragment.getInlineMenu() );
		tempInit();
	}
	
	@Override
	public void setPdfInstance( PdfEditorFragment pdfFragment )
	{
		mTransformInfo = new TransformInfo(pdfFragment);
		mGesture = new SecPdfViewGesture( pdfFragment, pdfFragment.getSurfaceView() );
		
		((SecPdfViewGesture)mGesture).setExtention(pdfFragment.getInlineMenu());
		tempInit();
	}
	
	@Override
	public void setRtfInstance( RtfViewerFragment rtfFragment )
	{
		mTransformInfo = new TransformInfo(rtfFragment);
		mGesture = new SecRtfViewGesture( rtfFragment, rtfFragment.getSurfaceView() );
		
		((SecRtfViewGesture)mGesture).setExtention(rtfFragment.getInlineMenu());
		tempInit();
	}

	@Override
	public void setHwpInstance( HwpEditorFragment hwpEditorFragment ){
		mTransformInfo = new TransformInfo(hwpEditorFragment);
		mGesture = new SecHwpEditGesture(hwpEditorFragment, hwpEditorFragment.getSurfaceView() );
		
		((SecHwpEditGesture)mGesture).setExtention(hwpEditorFragment.getInlineMenu());
		tempInit();
	}

	public SecGestureEditCtrl(WordEditorFragment wordFragment)
	{
		// Overload resolution selects the superclass constructor for WordEditorFragment, which
		// calls the overridden setWordInstance above.
		super(wordFragment);
	}

	public SecGestureEditCtrl(SheetEditorFragment sheetFragment)
	{
		super(sheetFragment);
	}

	public SecGestureEditCtrl(PPTMainFragment slideFragment)
	{
		super(slideFragment);
	}

	public SecGestureEditCtrl(PdfEditorFragment pdfFragment)
	{
		super(pdfFragment);
	}

	public SecGestureEditCtrl(RtfViewerFragment rtfFragment)
	{
		super(rtfFragment);
	}

	public SecGestureEditCtrl(HwpEditorFragment hwpEditorFragment)
	{
		// The HWP superclass constructor calls setHwpInstance, resolved to the override above, so
		// SecHwpEditGesture is installed.
		super(hwpEditorFragment);
	}
}
