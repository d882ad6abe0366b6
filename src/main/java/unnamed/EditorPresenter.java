/*
 * Connects one document fragment to a gesture handler and an object-handle helper. Each
 * constructor takes one kind of fragment, builds the matching gesture handler from that fragment
 * and its surface view, links the fragment's inline menu to the handler's object handler, and then
 * calls initViewHelper. initViewHelper picks the helper by document type. It makes that helper the
 * object handler of both the gesture handler and the inline menu, builds the snackbar helper and
 * installs the gesture on the surface view. Object point updates go to the helper and, while it
 * exists, to the snackbar helper's behavior.
 */
package unnamed;

import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.text.fragment.TextEditorFragment;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;

public final class EditorPresenter extends EditorSelectionHelper implements TaggedMarker {

	/**
	 * Built in initViewHelper and set to null by release, so onObjectPoints must check it before
	 * use.
	 */
	public SnackbarHelper objectHelper;
	/**
	 * Assigned once in each constructor; its inlineMenu and objectHandler fields are changed
	 * afterwards, both here and in initViewHelper.
	 */
	public final GestureProc gestureListener;

	public EditorPresenter(WordEditorFragment wordEditor) {
		super(wordEditor);

		this.gestureListener = new EngineGestureHandler( wordEditor, wordEditor.getSurfaceView() );

		// The menu link made here uses the handler's object handler as it stands before
		// initViewHelper runs, and initViewHelper then replaces it with the new helper. The other
		// constructors repeat these steps with their own handler class.
		this.gestureListener.inlineMenu = wordEditor.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(PPTMainFragment pptEditor) {
		super(pptEditor);

		this.gestureListener = new InsertTouchHandler( pptEditor, pptEditor.getSurfaceView());

		this.gestureListener.inlineMenu = pptEditor.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(HwpEditorFragment hwpEditor) {
		super(hwpEditor);

		this.gestureListener = new DocumentGestureHandler( hwpEditor, hwpEditor.getSurfaceView() );

		this.gestureListener.inlineMenu = hwpEditor.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(TextEditorFragment textEditor) {
		super( textEditor );

		this.gestureListener = new DocumentGestureHandler2( textEditor, textEditor.getSurfaceView() );

		this.gestureListener.inlineMenu = textEditor.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(RtfViewerFragment rtfView) {
		super(rtfView);

		this.gestureListener = new RtfViewGestureHandler( rtfView, rtfView.getSurfaceView() );

		this.gestureListener.inlineMenu = rtfView.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(PdfEditorFragment pdfView) {
		super(pdfView);

		this.gestureListener = new PdfViewGesture( pdfView, pdfView.getSurfaceView() );

		this.gestureListener.inlineMenu = pdfView.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(SheetEditorFragment sheetEditor) {

		super(sheetEditor);

		this.gestureListener = new SheetEditGesture( sheetEditor, sheetEditor.getSurfaceView() );

		this.gestureListener.inlineMenu = sheetEditor.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	public EditorPresenter(EvBaseViewerFragment wordViewer) {
		super(wordViewer);

		this.gestureListener = new ViewerGestureHelper( wordViewer, wordViewer.getSurfaceView() );

		this.gestureListener.inlineMenu = wordViewer.getInlineMenu();
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = gestureListener.objectHandler;
		}
		this.initViewHelper();
	}

	// 문서 종류에 맞는 개체 핸들러를 만들고 제스처에 연결한다.
	public final void initViewHelper() {

		// Doc type values 3, 2 and 5 each get their own overlay class. Any other value gets
		// ObjectHandleController, which also needs the activity and the surface view.
		int eDocType = this.fragment.getDocInfo().getDocType();
		if (eDocType == 3) {
			this.helper = new AnimationOrderOverlay( this.fragment );
		}
		else if ( eDocType == 2 ) {
			this.helper = new SheetSelectionOverlay( this.fragment );
		}
		else if ( eDocType == 5) {
			this.helper = new SelectionHandleOverlay( this.fragment );
		} else {
			this.helper = new ObjectHandleController( this.fragment.getActivity(), this.fragment, this.fragment.getSurfaceView() );
		}

		// The gesture handler and the inline menu end up referring to the same helper instance.
		this.gestureListener.objectHandler = this.helper;
		if( this.gestureListener.inlineMenu != null ) {
			this.gestureListener.inlineMenu.baseObject = this.helper;
		}
		// editMode is read again through the gesture handler's document view instead of reusing
		// eDocType.
		this.helper.editMode = this.gestureListener.documentView.getDocInfo().getDocType();

		// Built after the helper and given the same doc type value read at the start of this
		// method.
		this.objectHelper = new SnackbarHelper( this.fragment.getActivity(), eDocType );
		((EvBaseView)this.fragment.getSurfaceView()).setGesture(this.gestureListener);
	}



	@Override
	public final void release() {

		// The superclass is released first. Then the snackbar is dismissed and its context cleared
		// before the field is nulled, so later onObjectPoints calls skip the snackbar helper.
		super.release();

		if (this.objectHelper != null) {

			this.objectHelper.snackbar.dismiss();
			this.objectHelper.context = null;
			this.objectHelper = null;
		}
	}
	
	@Override
	public final void onObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pointArray ) {

		// helper is used without a null check, so this relies on initViewHelper having run, which
		// each constructor here does.
		this.helper.onPointArrayChanged( pointArray );

		if( this.objectHelper != null ) {
			this.objectHelper.behavior.updatePosition( pointArray );
		}
	}
}
