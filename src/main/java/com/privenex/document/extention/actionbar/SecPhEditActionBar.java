/*
 * Action bar variant whose overridden factory methods supply the per-format toolbars. Find bars
 * come as the plain PDF, sheet, slide and word classes; edit bars, annotation and free-draw
 * toolbars, and the RTF and image viewer bars come as Sec variants. Edit and viewer bars receive
 * this object as their parent along with the fragment and file name, while find, annotation and
 * free-draw bars receive only the fragment. The constructors add no state and pass straight
 * through to PhEditActionBar.
 */
package com.privenex.document.extention.actionbar;

import com.privenex.base.BaseListActivity;
import com.privenex.base.CommonActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhAnnotationToolBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhFreeDrawToolBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.hwp.HwpEditActionBar;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.hwp.SecHwpEditActionBar;
import com.privenex.document.pdf.PdfEditActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfFindActionBar;
import com.privenex.document.pdf.SecPdfEditActionBar;
import com.privenex.document.sheet.SecSheetEditActionBar;
import com.privenex.document.sheet.SheetEditActionBar;
import com.privenex.document.sheet.SheetFindActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.slide.SecSlideEditActionBar;
import com.privenex.document.slide.SlideEditActionBar;
import com.privenex.document.slide.SlideFindActionBar;
import com.privenex.document.viewer.ImageViewerActionBar;
import com.privenex.document.viewer.ImageViewerFragment;
import com.privenex.document.viewer.RtfViewerActionBar;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.viewer.SecImageViewerActionBar;
import com.privenex.document.viewer.SecRtfViewerActionBar;
import com.privenex.document.word.SecWordEditActionBar;
import com.privenex.document.word.WordEditActionBar;
import com.privenex.document.word.WordEditorFragment;
import com.privenex.document.word.WordFindActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.ole.OleViewerFragment;

public class SecPhEditActionBar extends PhEditActionBar {
	/**
	 * Typed constructors for each editor or viewer fragment; the fragment's static type picks the
	 * matching PhEditActionBar constructor at compile time.
	 */
	public SecPhEditActionBar(HwpEditorFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(PdfEditorFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(SheetEditorFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(WordEditorFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(PPTMainFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(RtfViewerFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(OleViewerFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	public SecPhEditActionBar(ImageViewerFragment baseFragment, String sFileName) {
		super(baseFragment, sFileName);
	}

	/**
	 * Takes any DocumentFragment, with the document type passed explicitly instead of implied by
	 * the fragment class.
	 */
	public SecPhEditActionBar(DocumentFragment baseFragment, int nDocType, String sFileName) {
		super(baseFragment, nDocType, sFileName);
	}

	/**
	 * Activity-hosted forms that take an item listener and a bar type instead of a fragment and
	 * file name.
	 */
	public SecPhEditActionBar(CommonActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType nType) {
		super(activity, listener, nType);
	}

	public SecPhEditActionBar(BaseListActivity activity, PhTitleViewActionBar.ActionItemListener listener, ActionBarDefine.ActionBarType nType) {
		super(activity, listener, nType);
	}

	/**
	 * Find bars are built from the fragment alone and are not Sec subclasses, so find behavior
	 * stays that of the base classes.
	 */
	@Override
	public PdfFindActionBar getPdfFindActionBar(PdfEditorFragment baseFragment) {
		return new PdfFindActionBar(baseFragment);
	}

	@Override
	public SheetFindActionBar getSheetFindActionBar(SheetEditorFragment baseFragment) {
		return new SheetFindActionBar(baseFragment);
	}

	@Override
	public SlideFindActionBar getSlideFindActionBar(PPTMainFragment baseFragment) {
		return new SlideFindActionBar(baseFragment);
	}

	/**
	 * The word find bar accepts any EvBaseViewerFragment, a wider type than the WordEditorFragment
	 * used for the word edit bar.
	 */
	@Override
	public WordFindActionBar getWordFindActionBar(EvBaseViewerFragment baseFragment) {
		return new WordFindActionBar(baseFragment);
	}
	
	/**
	 * Passing this as the second argument links each Sec edit bar back to this action bar.
	 */
	@Override
	public WordEditActionBar getWordEditActionBar(WordEditorFragment baseFragment, String sFileName) {
		return new SecWordEditActionBar(baseFragment, this, sFileName);
	}

	@Override
	public SheetEditActionBar getSheetEditActionBar(SheetEditorFragment baseFragment, String sFileName) {
		return new SecSheetEditActionBar(baseFragment, this, sFileName);
	}

	/**
	 * Annotation and free-draw toolbars are Sec variants but, unlike the edit bars, receive no
	 * reference to this bar.
	 */
	@Override
	public PhAnnotationToolBar getPhAnnotationToolBar(PdfEditorFragment baseFragment){
		return new SecPhAnnotationToolBar(baseFragment);
	}

	@Override
	public PdfEditActionBar getPdfEditActionBar(PdfEditorFragment baseFragment, String sFileName) {
		return new SecPdfEditActionBar(baseFragment, this, sFileName);
	}

	@Override
	public PhFreeDrawToolBar getPhFreeDrawToolBar(DocumentFragment baseFragment){
		return new SecPhFreeDrawToolBar(baseFragment);
	}

	@Override
	public SlideEditActionBar getSlideEditActionBar(PPTMainFragment baseFragment, String sFileName) {
		return new SecSlideEditActionBar(baseFragment, this, sFileName);
	}
	@Override
	public HwpEditActionBar getHwpEditActionBar(HwpEditorFragment baseFragment, String sFileName) {
		return new SecHwpEditActionBar(baseFragment, this, sFileName);
	}

	/**
	 * RTF and image viewer bars follow the edit-bar pattern and take this bar, the fragment and
	 * the file name.
	 */
	@Override
	public RtfViewerActionBar getRtfViewerActionBar(RtfViewerFragment baseFragment, String sFileName) {
		return new SecRtfViewerActionBar(baseFragment, this, sFileName);
	}

	@Override
	public ImageViewerActionBar getImageViewerActionBar(ImageViewerFragment baseFragment, String sFileName) {
		return new SecImageViewerActionBar(baseFragment, this, sFileName);
	}
}
