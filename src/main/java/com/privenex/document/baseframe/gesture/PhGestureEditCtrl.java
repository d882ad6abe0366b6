/*
 * Binds a document fragment to an editing gesture handler and an object-touch processor, choosing
 * both by fragment class and document type. Each constructor runs the view-controller base, then
 * one set*Instance method builds a TransformInfo and a gesture carrying the fragment's inline
 * menu. tempInit then swaps in a type-specific object proc, links it to the gesture and attaches
 * the gesture to the surface view. Engine point updates arrive through onObjectPoints, which
 * refreshes the proc and toggles the sheet property button. The set*Instance methods are
 * overridable and called from constructors, so subclasses can substitute gesture classes.
 */
package com.privenex.document.baseframe.gesture;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfo;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.hwp.HwpViewGesture;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetEditActionBar;
import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SlideEditGesture;
import com.privenex.document.viewer.PdfViewGesture;
import com.privenex.document.viewer.RtfViewGesture;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.WordEditGesture;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.DefaultViewGesture;
import com.privenex.office.baseframe.gestureproc.PPTObjectProc;
import com.privenex.office.baseframe.gestureproc.SheetObjectProc;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocumentGesture;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;

public class PhGestureEditCtrl extends PhGestureViewCtrl implements PhGestureEditCtrlFunction
{
	/**
	 * Replaced on every onObjectPoints call; it holds the same reference as that update's
	 * ptObjRange, not a copy.
	 */
	public EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE 		mObjectRange;			// Object Range info
	/**
	 * Rebuilt by every set*Instance call; released and set to null by onFinalize.
	 */
	public TransformInfo				mTransformInfo;			// Object Transform Info
	/**
	 * Attached to the fragment's surface view by tempInit; its concrete class depends on which
	 * set*Instance method ran last.
	 */
	public DocumentGesture			mGesture;

	public PhGestureEditCtrl(DocumentFragment docFragment)
	{
		// The base constructor stores the fragment and creates a generic PhObjectProc, which
		// tempInit later replaces.
		super(docFragment);
		
		// Virtual call, so a subclass override runs here, before that subclass's own constructor
		// body and field initializers.
		setDefaultInstance(docFragment);
	}

	@Override
	public void onFinalize()
	{
		// Repeats the base cleanup instead of calling super; afterwards mObjectProc is null, so
		// object getters and onObjectPoints throw NullPointerException.
		mObjectProc.onFinalize();
		mObjectProc = null;
		
		if ( mTransformInfo != null ) {
			mTransformInfo.onFinalize();
			mTransformInfo = null;
		}
	}

	/*************************************************************************
	 * onObjectPoints
	 * --------------
	 * @param pointInfo object point info
	 *************************************************************************/
	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointInfo)
	{
		// Must run first: it hands the points to the object proc, and getObjectType below reads
		// the type from that proc.
		super.onObjectPoints(pointInfo);
		
		// object range
		mObjectRange = pointInfo.ptObjRange;
		
		// object type 10 disables the sheet property button, any other type enables it (doc type 2: sheet)
		if(getObjectType() != 10) {
			// Only non-OLE sheet documents are touched; the casts below rely on a doc type 2
			// fragment being a SheetEditorFragment.
			if(!mBaseFragment.getDocInfo().isOLE() && mBaseFragment.getDocInfo().getDocType() == 2)
			{
				boolean bProtectSheet = ((SheetEditorFragment)mBaseFragment).IsProtectSheet();
				boolean bPassword = mBaseFragment.getDocInfo().isPassword();
				boolean isPivot = ((SheetEditorFragment)mBaseFragment).IsPivotTableInDoc();
				
				// The button is enabled only when all three checks are false; otherwise its state
				// is left unchanged, so type 5 on a protected sheet neither enables nor disables
				// it.
				if(!bProtectSheet && !bPassword && !isPivot )
					((SheetEditActionBar)((SheetEditorFragment)mBaseFragment).getMainActionBar()).PropertyBtnEnabled(true);
			}
		} else {
			if(!mBaseFragment.getDocInfo().isOLE() && mBaseFragment.getDocInfo().getDocType() == 2)
			{
				((SheetEditActionBar)((SheetEditorFragment)mBaseFragment).getMainActionBar()).PropertyBtnEnabled(false);
			}
		}
	}

	
	@Override
	public void onUpdateGestureConfigInfo(){
		// Delegates to whichever gesture the last set*Instance call installed.
		mGesture.updateConfigInfo();
	}
	
	
	
	/**
	 * Generic path, used only by the DocumentFragment constructor; the cast below requires the
	 * fragment to be an EvBaseViewerFragment.
	 */
	public void setDefaultInstance( DocumentFragment docFragment )
	{
		mTransformInfo = new TransformInfo(docFragment);
		mGesture = new DefaultViewGesture(docFragment, docFragment.getSurfaceView());
		
		((DefaultViewGesture)mGesture).setExtention(((EvBaseViewerFragment)docFragment).getInlineMenu());
		
		// Kept last in every set*Instance method because tempInit dereferences mGesture, which
		// must already be assigned.
		tempInit();
	}
	
	/**
	 * Same order as setDefaultInstance; this and the setters below differ only in gesture class
	 * and fragment type.
	 */
	public void setWordInstance( WordEditorFragment wordFragment )
	{
		mTransformInfo = new TransformInfo(wordFragment);
		mGesture = new WordEditGesture(wordFragment, wordFragment.getSurfaceView());
		
		((WordEditGesture)mGesture).setExtention( wordFragment.getInlineMenu() );
		tempInit();
	}
	
	public void setSheetInstance( SheetEditorFragment sheetFragment )
	{
		mTransformInfo = new TransformInfo(sheetFragment);
		mGesture = new SheetEditGesture( sheetFragment, sheetFragment.getSurfaceView());
		
		((SheetEditGesture)mGesture).setExtention(sheetFragment.getInlineMenu());
		tempInit();
	}
	
	public void setSlideInstance( PPTMainFragment slideFragment )
	{
		mTransformInfo = new TransformInfo(slideFragment);
		mGesture = new SlideEditGesture( slideFragment, slideFragment.getSurfaceView());
		
		((SlideEditGesture)mGesture).setExtention( slideFragment.getInlineMenu() );
		tempInit();
	}
	
	public void setPdfInstance( PdfEditorFragment pdfFragment )
	{
		mTransformInfo = new TransformInfo(pdfFragment);
		mGesture = new PdfViewGesture( pdfFragment, pdfFragment.getSurfaceView() );
		
		((PdfViewGesture)mGesture).setExtention(pdfFragment.getInlineMenu());
		tempInit();
	}
	
	public void setRtfInstance( RtfViewerFragment rtfFragment )
	{
		mTransformInfo = new TransformInfo(rtfFragment);
		mGesture = new RtfViewGesture( rtfFragment, rtfFragment.getSurfaceView() );
		
		((RtfViewGesture)mGesture).setExtention(rtfFragment.getInlineMenu());
		tempInit();
	}

	public void setHwpInstance( HwpEditorFragment hwpEditorFragment ){
		mTransformInfo = new TransformInfo(hwpEditorFragment);
		mGesture = new HwpViewGesture(hwpEditorFragment, hwpEditorFragment.getSurfaceView() );
		
		((HwpViewGesture)mGesture).setExtention(hwpEditorFragment.getInlineMenu());
		tempInit();
	}
	
	/** Creates the object proc for the document type (3: presentation, 2: sheet)
	 *  and attaches the gesture to the surface view. */
	public void tempInit()
	{
		// The new proc replaces the PhObjectProc made by the base constructor; any type other than
		// 3 or 2 gets a BaseObjectProc.
		int docType =  mBaseFragment.getDocInfo().getDocType();
		
		if (  docType == 3 )
		{
			mObjectProc = new PPTObjectProc( mBaseFragment );
		} 
		else if (  docType == 2 )
		{
			mObjectProc = new SheetObjectProc( mBaseFragment );
		}
		else
		{
			mObjectProc = new BaseObjectProc(mBaseFragment.getActivity(), mBaseFragment, mBaseFragment.getSurfaceView());
		}
		
		// The cast requires each of the three procs to be a BaseObjectProc; the proc is linked
		// before the gesture is attached to the view.
		mGesture.setExtension( (BaseObjectProc)mObjectProc );
		((EvBaseView)mBaseFragment.getSurfaceView()).setGesture(mGesture);
	}

	/**
	 * Typed constructors skip setDefaultInstance and call only the matching setter, so no
	 * DefaultViewGesture is built for these fragments.
	 */
	public PhGestureEditCtrl(WordEditorFragment wordFragment)
	{
		super(wordFragment);
		setWordInstance(wordFragment);
	}

	public PhGestureEditCtrl(SheetEditorFragment sheetFragment)
	{
		super(sheetFragment);
		setSheetInstance(sheetFragment);
	}

	public PhGestureEditCtrl(PPTMainFragment slideFragment)
	{
		super(slideFragment);
		setSlideInstance(slideFragment);
	}

	public PhGestureEditCtrl(PdfEditorFragment pdfFragment)
	{
		super(pdfFragment);
		setPdfInstance(pdfFragment);
	}

	public PhGestureEditCtrl(RtfViewerFragment rtfFragment)
	{
		super(rtfFragment);
		setRtfInstance(rtfFragment);
	}

	public PhGestureEditCtrl(HwpEditorFragment hwpEditorFragment)
	{
		super(hwpEditorFragment);
		setHwpInstance(hwpEditorFragment);
	}
}
