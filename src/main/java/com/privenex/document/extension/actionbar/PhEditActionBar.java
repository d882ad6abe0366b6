/*
 * Builds and coordinates the set of action bars for one document editor or viewer screen, or for a
 * plain activity screen. Each fragment-specific constructor picks a main bar and, where that
 * format has them, find, free-write, free-draw, annotation and move bars, mostly through the
 * public factory methods, and leaves the others unassigned. Hiding, visibility checks, commands,
 * orientation and locale changes, and toolbar button toggles first go to the free-draw and
 * annotation toolbars this class adds, then fall back to PhViewActionBar. The setCommonInstance
 * overrides install a PhTitleEditActionBar as the main bar for activity screens.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privenex.base.BaseListActivity;
import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpEditActionBar;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfFindActionBar;
import com.privenex.document.pdf.PdfMoveActionBar;
import com.privenex.document.sheet.SheetEditActionBar;
import com.privenex.document.sheet.SheetFindActionBar;
import com.privenex.document.sheet.SheetFreeDrawToolBar;
import com.privenex.document.sheet.SheetFreeWriteToolBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.functions.SheetMoveActionBar;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SlideEditActionBar;
import com.privenex.document.slide.SlideFindActionBar;
import com.privenex.document.slide.SlideFreeDrawToolBar;
import com.privenex.document.slide.SlideFreeWriteToolBar;
import com.privenex.document.slide.SlideMoveActionBar;
import com.privenex.document.viewer.ImageViewerActionBar;
import com.privenex.document.viewer.ImageViewerFragment;
import com.privenex.document.viewer.RtfViewerActionBar;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.WordEditActionBar;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.document.word.WordFindActionBar;
import com.privenex.document.word.WordMoveActionBar;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.ole.OleViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.sdk.UIMenu;

public class PhEditActionBar extends PhViewActionBar implements PhEditActionBarFunction {
	
	/**
	 * Assigned only by the Word, Sheet, Slide and Hwp constructors; the other constructors leave
	 * it null, so every use below checks for null except IsFreeDrawShowing and the protect-status
	 * command.
	 */
	private PhFreeDrawToolBar   mFreeDrawToolBar;
	/**
	 * Assigned only by the PDF constructor, so the annotation paths below only do anything on PDF
	 * screens.
	 */
	private PhAnnotationToolBar mAnnotationToolBar;
	
	/**
	 * These factory methods are public and non-final, so a subclass can override one to supply a
	 * different bar. Each main-bar factory passes this as the owner, so the bar it creates can
	 * call back into this class.
	 */
	public HwpEditActionBar getHwpEditActionBar( HwpEditorFragment oHwpEditorFragment, String strFileName ) {
		return new HwpEditActionBar( oHwpEditorFragment, this, strFileName );
	}
	
	public WordEditActionBar getWordEditActionBar( WordEditorFragment oWordEditorFragment, String strFileName ) {
		return new WordEditActionBar( oWordEditorFragment, this, strFileName );
	}
	
	public PdfEditActionBar getPdfEditActionBar( PdfEditorFragment oPdfEditorFragment, String strFileName ) {
		return new PdfEditActionBar( oPdfEditorFragment, this, strFileName );
	}
	
	public SheetEditActionBar getSheetEditActionBar( SheetEditorFragment oSheetEditorFragment, String strFileName ) {
		return new SheetEditActionBar( oSheetEditorFragment, this, strFileName );
	}
	
	public SlideEditActionBar getSlideEditActionBar( PPTMainFragment oPPTMainFragment, String strFileName ) {
		return new SlideEditActionBar( oPPTMainFragment, this, strFileName );
	}
	
	public RtfViewerActionBar getRtfViewerActionBar( RtfViewerFragment oRtfViewerFragment, String strFileName ) {
		return new RtfViewerActionBar( oRtfViewerFragment, this, strFileName );
	}
	
	public ImageViewerActionBar getImageViewerActionBar( ImageViewerFragment oImageViewerFragment, String strFileName ) {
		return new ImageViewerActionBar( oImageViewerFragment, this, strFileName );
	}
	
	public WordFindActionBar getWordFindActionBar( EvBaseViewerFragment baseShouldDisplayFragment ) {
		return new WordFindActionBar( baseShouldDisplayFragment );
	}
	
	public PdfFindActionBar getPdfFindActionBar( PdfEditorFragment pdfEditorFragment ) {
		return new PdfFindActionBar( pdfEditorFragment );
	}
	
	public SheetFindActionBar getSheetFindActionBar( SheetEditorFragment sheetEditorFragment ) {
		return new SheetFindActionBar( sheetEditorFragment );
	}
	
	public SlideFindActionBar getSlideFindActionBar( PPTMainFragment pptMainFragment ) {
		return new SlideFindActionBar( pptMainFragment );
	}
	
	/**
	 * Returns the common PhFreeWriteToolBar type, so the constructors can store sheet and slide
	 * variants in the same inherited field.
	 */
	public PhFreeWriteToolBar getSheetFreeWriteToolBar( DocumentFragment documentFragment ) {
		return new SheetFreeWriteToolBar( documentFragment );
	}
	
	public PhFreeWriteToolBar getSlideFreeWriteToolBar( DocumentFragment documentFragment ) {
		return new SlideFreeWriteToolBar( documentFragment );
	}
	
	public PhFreeDrawToolBar getPhFreeDrawToolBar( DocumentFragment documentFragment ) {
		return new PhFreeDrawToolBar( documentFragment );
	}
	
	public PhFreeDrawToolBar getSheetFreeDrawToolBar( DocumentFragment documentFragment ) {
		return new SheetFreeDrawToolBar( documentFragment );
	}
	
	public PhFreeDrawToolBar getSlideFreeDrawToolBar( DocumentFragment documentFragment ) {
		return new SlideFreeDrawToolBar( documentFragment );
	}
	
	public PhAnnotationToolBar getPhAnnotationToolBar( PdfEditorFragment pdfEditorFragment ) {
		return new PhAnnotationToolBar( pdfEditorFragment );
	}
	
	/**
	 * Word screens get every kind of bar except annotation. The free-write bar is built directly
	 * as the generic PhFreeWriteToolBar rather than through a factory.
	 */
	public PhEditActionBar(final WordEditorFragment wordEditorFragment, String strFileName) {
		super(wordEditorFragment, strFileName);
		
		mBaseActionBar 		= getWordEditActionBar(wordEditorFragment, strFileName);
		mFindActionBar 		= getWordFindActionBar(wordEditorFragment);
		
		mFreeWriteToolBar 	= new PhFreeWriteToolBar(wordEditorFragment);
		mFreeDrawToolBar 	= getPhFreeDrawToolBar(wordEditorFragment);
		
		mMoveActionBar 		= new WordMoveActionBar(wordEditorFragment);
	}

	/**
	 * PDF screens get an annotation toolbar instead of free-write and free-draw bars. This
	 * constructor does not assign mFreeWriteToolBar or mFreeDrawToolBar.
	 */
	public PhEditActionBar(final PdfEditorFragment pdfEditorFragment, String strFileName) {
		super( pdfEditorFragment, strFileName );
		
		mBaseActionBar 	 	= getPdfEditActionBar(pdfEditorFragment, strFileName);
		mFindActionBar 	 	= getPdfFindActionBar(pdfEditorFragment);
		mAnnotationToolBar 	= getPhAnnotationToolBar(pdfEditorFragment);
		mMoveActionBar 		= new PdfMoveActionBar(pdfEditorFragment);
	}
	
	public PhEditActionBar(final SheetEditorFragment sheetEditorFragment, String strFileName) {
		super(sheetEditorFragment, strFileName);
		
		mBaseActionBar 		= getSheetEditActionBar(sheetEditorFragment, strFileName);
		mFindActionBar 		= getSheetFindActionBar(sheetEditorFragment);
		mFreeWriteToolBar 	= getSheetFreeWriteToolBar(sheetEditorFragment);
		mFreeDrawToolBar 	= getSheetFreeDrawToolBar(sheetEditorFragment);
		mMoveActionBar 		= new SheetMoveActionBar(sheetEditorFragment);
	}
	
	public PhEditActionBar(final PPTMainFragment pptMainFragment, String strFileName) {
		super(pptMainFragment, strFileName);
		
		mBaseActionBar 		= getSlideEditActionBar(pptMainFragment, strFileName);
		mFindActionBar 		= getSlideFindActionBar(pptMainFragment);
		mFreeWriteToolBar 	= getSlideFreeWriteToolBar(pptMainFragment);
		mFreeDrawToolBar 	= getSlideFreeDrawToolBar(pptMainFragment);
		mMoveActionBar 		= new SlideMoveActionBar(pptMainFragment);
	}
	
	/**
	 * Hwp screens reuse the Word find and move bars and the generic free-draw bar, and get no
	 * free-write bar.
	 */
	public PhEditActionBar(final HwpEditorFragment hwpEditorFragment, final String fileName) {
		super(hwpEditorFragment, fileName);

		mBaseActionBar 		= getHwpEditActionBar(hwpEditorFragment, fileName);
		mFindActionBar 		= getWordFindActionBar(hwpEditorFragment);
		mFreeDrawToolBar 	= getPhFreeDrawToolBar(hwpEditorFragment);
		mMoveActionBar 		= new WordMoveActionBar(hwpEditorFragment);
	}

	/**
	 * Viewer-only layout: a main bar, a find bar and a move bar, with no drawing or annotation
	 * toolbars.
	 */
	public PhEditActionBar(final RtfViewerFragment rtfViewerFragment, String strFileName) {
		super( rtfViewerFragment, strFileName );
		
		mBaseActionBar 	= getRtfViewerActionBar(rtfViewerFragment, strFileName);
		mFindActionBar 	= getWordFindActionBar(rtfViewerFragment);
		mMoveActionBar 	= new WordMoveActionBar(rtfViewerFragment);
	}
	
	public PhEditActionBar(final OleViewerFragment oleViewerFragment, String strFileName) {
		super( oleViewerFragment, strFileName );
		
		// Built directly rather than through getRtfViewerActionBar, so overriding that factory
		// does not change OLE screens.
		mBaseActionBar 	= new RtfViewerActionBar( oleViewerFragment, this, strFileName );
		mFindActionBar 	= getWordFindActionBar(oleViewerFragment);
		mMoveActionBar 	= new WordMoveActionBar(oleViewerFragment);
	}
	
	/**
	 * No find bar is assigned for images; hideChild skips the find step when mFindActionBar is
	 * null.
	 */
	public PhEditActionBar(final ImageViewerFragment imageViewerFragment, String strFileName) {
		super( imageViewerFragment, strFileName );
		
		mBaseActionBar 	= getImageViewerActionBar(imageViewerFragment, strFileName);
		mMoveActionBar 	= new WordMoveActionBar(imageViewerFragment);
	}
	
	/**
	 * Installs only a plain PhBaseActionBar and a generic free-write bar; the int parameter is not
	 * read here.
	 */
	public PhEditActionBar(final DocumentFragment documentFragment, int finalize, String strFileName) {
		super( documentFragment, strFileName );
		// write action bar 를 설치한다.
		mBaseActionBar 		= new PhBaseActionBar(documentFragment, this, strFileName);
		mFreeWriteToolBar 	= new PhFreeWriteToolBar(documentFragment);
	}
	
	/**
	 * The activity-based constructors only delegate, so whatever the superclass does, the main bar
	 * for these screens comes from the setCommonInstance overrides below.
	 */
	public PhEditActionBar( final CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType actionBarType )	{
		super( activity, listener, actionBarType );	
	}
	
	public PhEditActionBar( final BaseListActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType actionBarType ) {
		super( activity, listener, actionBarType );	
	}
	
	public PhEditActionBar( final Activity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType actionBarType ) {
		super( activity, listener, actionBarType );	
	}
	
	public PhEditActionBar( final CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType actionBarType, GUIStyleInfo.StyleType style ) {
		super( activity, listener, actionBarType, style );
	}
	
	public PhEditActionBar( final Activity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType actionBarType, GUIStyleInfo.StyleType style ) {
		super( activity, listener, actionBarType, style );
	}
	
	/**
	 * Reads mFreeDrawToolBar without a null check, so it may only be called on screens whose
	 * constructor created a free-draw toolbar.
	 */
	public boolean IsFreeDrawShowing()
	{
		return mFreeDrawToolBar.isShowing();
	}
	
	/**
	 * Assumes the main bar is a PhBaseActionBar; with any other main bar type the cast throws
	 * ClassCastException.
	 */
	public int getOnEdit() {
		return ( ( PhBaseActionBar ) mBaseActionBar ).getOnEdit();
	}

	@Override
	public PhBaseActionBar getMainActionBar() {
		return ( PhBaseActionBar ) mBaseActionBar;
	}

	public void PhBaseActionBarFinalize() {
		( ( PhBaseActionBar ) mBaseActionBar ).onFinalize();
	}
	
	/**
	 * The free-write bar is hidden with a short delay of 20 before the find bar appears, and the
	 * delay is then set back to 200 so later hides use the usual timing. The find bar is
	 * registered as the fragment's search listener before it is shown. The cast to
	 * PhReplaceActionBar requires the find bar for this screen to be of that type.
	 */
	public void changeFindReplaceMode() {
		if ( mFreeWriteToolBar!=null && mFreeWriteToolBar.isShowing() ) {
			mFreeWriteToolBar.setDelayTime( 20 );
			mFreeWriteToolBar.hide();
			mFreeWriteToolBar.setDelayTime( 200 );
		}
		
		mBaseFragment.setSearchListener(mFindActionBar);
		mFindActionBar.show( true, false );		
		( ( PhReplaceActionBar ) mFindActionBar ).changeFindReplaceMode();
	}
	
	/**
	 * Hides at most one layer per call, in this order: free-draw, annotation, find, then the
	 * superclass. The first toolbar whose hide() returns true ends the call, so repeated calls
	 * close the layers one at a time. The background-change event is sent before any layer is
	 * tested.
	 */
	@Override
	public void hideChild() {
		// SurfaceView, ListView 배경  변경
		mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
		
		if ( mFreeDrawToolBar!=null && mFreeDrawToolBar.hide() == true )
			return;
		
		if ( mAnnotationToolBar!=null && mAnnotationToolBar.hide() == true )
			return;
		
		// Undoes changeFindReplaceMode: the search listener is cleared and the main bar is shown
		// again.
		if ( mFindActionBar!=null && mFindActionBar.hide(false) == true ) {
			mBaseFragment.setSearchListener(null);
			mBaseActionBar.show();						// actionbar show
		} else {
			super.hideChild();
		}
	}
	
	@Override
	public boolean isChildShowing() {
		// Checks the same two toolbars in the same order as hideChild; any other child bar is left
		// to the superclass check.
		if ( mFreeDrawToolBar!=null && mFreeDrawToolBar.isShowing() == true )
			return true;
		
		if ( mAnnotationToolBar!=null && mAnnotationToolBar.isShowing() == true )
			return true;
		
		return super.isChildShowing();
	}
	
	@Override
	public boolean isShowing()
	{
		// Reports only the main bar, not any child toolbar, so a visible find bar over a hidden
		// main bar still counts as not showing.
		return mBaseActionBar.isShowing();
	}
	
	@Override
	public void onCommand( ActionBarDefine.ActionBarCmd cmd, Object... arg ) {
		switch( cmd ) {
		// Expects arg[0] to be an Integer and mAnnotationToolBar to be set, so this command only
		// works on PDF screens.
		case UPDATE_ANNO_PEN_MODE:
			mAnnotationToolBar.updatePen((Integer) arg[0]);
			break;
		case SET_SHEET_PROTECT_STATUS:
			// Expects arg[0] to be a Boolean. When it is true, free drawing is closed first, and
			// the command is then still passed to the superclass in both cases.
			if ( mFreeDrawToolBar != null && (Boolean) arg[0] == true )
				mFreeDrawToolBar.hide();
			super.onCommand(cmd, arg);
			break;
		// Casts the main bar to SlideEditActionBar, so this command is valid only on slide
		// screens.
		case UPDATE_ACTIONBAR_MASTER:
			( ( SlideEditActionBar ) mBaseActionBar ).onExtCheckMasterMode();
			break;
		default:
			super.onCommand(cmd, arg);
			break;
		}
	}
	
	@Override
	public void onLocaleChanged(int locale)
	{
		super.onLocaleChanged(locale);
		
		if ( mFreeDrawToolBar != null )
			mFreeDrawToolBar.onLocaleChanged(locale);
	}
	
	@Override
	public void onOrientationChanged(int orientation) {
		boolean isLandScape;
		// Only ORIENTATION_LANDSCAPE counts as landscape; portrait and undefined both give false.
		if ( orientation == Configuration.ORIENTATION_LANDSCAPE )
			isLandScape = true;
		else
			isLandScape = false;
		
		// Resizes each toolbar, closes the annotation toolbar's own sub-panels, and lets both
		// relayout before the superclass handles the change.
		if ( mAnnotationToolBar != null ) {
			mAnnotationToolBar.changeToolbarHeight(isLandScape);
			mAnnotationToolBar.hideChild();
			mAnnotationToolBar.onScreenChanged();
		}
		
		if ( mFreeDrawToolBar != null ) {
			mFreeDrawToolBar.changeToolbarHeight(isLandScape);
			mFreeDrawToolBar.onScreenChanged();
		}
		super.onOrientationChanged(orientation);
	}

	@Override
	public void onToolbar(int resID, boolean isShow) {
		
		// For the two drawing buttons, and only when B2BConfig.COMPANY matches one specific entry,
		// an SDK menu listener gets the FREE_DRAW click first. If it returns true, all handling
		// below is skipped, including the superclass. Each link in the chain is null-checked.
		if( ( resID == R.id.actionbar_draw1 || resID == R.id.actionbar_draw2 ) && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ){
			SdkInterface mSdkInterface = InterfaceManager.getInstance().getSdkInterface();
			if( mSdkInterface != null ){
				if( mSdkInterface.mUIMenuClickListener != null ){
					if( mSdkInterface.mUIMenuClickListener.onMenuClick( UIMenu.FREE_DRAW ) ){
						return;
					}
				}
			}
		}
		
		// When the annotation bar exists, the first drawing button drives it and returns without
		// calling super.onToolbar. Without an annotation bar, the same button falls through to the
		// superclass.
		if ( resID == R.id.actionbar_draw1 && mAnnotationToolBar != null ) {
			// SurfaceView, ListView 배경  변경
			mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			
			if ( isShow == true ) {
				// new Handler() binds to the calling thread's looper, so show() runs after the
				// current message finishes. The runnable checks for null again because the field
				// may change before it runs.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					public void run() {
						if ( mAnnotationToolBar != null )
							mAnnotationToolBar.show();
					}
				});
				
				if ( mBaseFragment instanceof PdfEditorFragment )
				{
					PdfEditorFragment editFrag = ( PdfEditorFragment ) mBaseFragment;
					
					// Calls OnAnnotationEvent only when the fragment reports annotations are not
					// shown, so opening the toolbar makes annotations visible.
					if ( editFrag.isShowAnnotation() == false )
						editFrag.OnAnnotationEvent();
				}
			} else {
				mAnnotationToolBar.hide();
			}
			
			return; 
		} else if ( resID == R.id.actionbar_draw2 && mFreeDrawToolBar != null )  {
			// Keeps the soft keyboard hidden while free drawing. Unlike the annotation branch,
			// this branch falls through to super.onToolbar.
			mBaseActivity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
			// SurfaceView, ListView 배경  변경
			mBaseFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			
			if ( isShow == true )
				mFreeDrawToolBar.show();
			else
				mFreeDrawToolBar.hide();
		}
		
		super.onToolbar(resID, isShow);
	}
	
	@Override
	public void setCommonInstance( CommonActivity commonActivity, PhTitleViewActionBar.ActionItemListener actionListener, ActionBarDefine.ActionBarType actionbarType ) {
	
		// The listener is attached after the title bar is built. Each overload differs only in the
		// activity type and the optional custom style passed to PhTitleEditActionBar.
		mBaseActionBar = new PhTitleEditActionBar( commonActivity, actionbarType );
		( ( PhTitleEditActionBar ) mBaseActionBar ).setActionItemListener( actionListener );
	}
	
	@Override
	public void setCommonInstance( Activity activity, PhTitleViewActionBar.ActionItemListener actionListener, ActionBarDefine.ActionBarType actionbarType ) {
	
		mBaseActionBar = new PhTitleEditActionBar( activity, actionbarType );
		( ( PhTitleEditActionBar ) mBaseActionBar ).setActionItemListener( actionListener );
	}
	
	@Override
	public void setCommonInstance( CommonActivity commonActivity, PhTitleViewActionBar.ActionItemListener actionListener, ActionBarDefine.ActionBarType actionbarType, GUIStyleInfo.StyleType customStyle ) {
	
		mBaseActionBar = new PhTitleEditActionBar( commonActivity, actionbarType, customStyle );
		( ( PhTitleEditActionBar ) mBaseActionBar ).setActionItemListener( actionListener );
	}
	
	@Override
	public void setCommonInstance( Activity activity, PhTitleViewActionBar.ActionItemListener actionListener, ActionBarDefine.ActionBarType actionbarType, GUIStyleInfo.StyleType customStyle ) {
	
		mBaseActionBar = new PhTitleEditActionBar( activity, actionbarType, customStyle );
		( ( PhTitleEditActionBar ) mBaseActionBar ).setActionItemListener( actionListener );
	}
	
	/**
	 * Goes through the annotation toolbar without a null check, so it is usable only on PDF
	 * screens.
	 */
	public LinearLayout getToolbarFreeDraw() {
		return mAnnotationToolBar.getToolbarFreeDraw();
	}

	/**
	 * Casts the main bar like getOnEdit, so it needs a PhBaseActionBar main bar.
	 */
	public void showTitle( boolean bShow ) {
		( ( PhBaseActionBar ) mBaseActionBar ).showTitle( bShow );
	}
}
