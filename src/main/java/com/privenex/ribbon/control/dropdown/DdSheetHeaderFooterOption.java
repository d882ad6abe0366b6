/*
 * Shows a drop-down of three buttons for picking which header or footer variant to edit: first
 * page, odd or plain page, and even page. onPanelControlClick fetches a bundle from the bundle
 * listener, opens the drop-down, then hides the first-page and even-page buttons unless those
 * modes were set through the setters. A click closes the drop-down, writes the header flag and the
 * pressed button into the bundle, and sends it with the header/footer UI command.
 * refreshLayoutDropDown updates only the middle button's caption, the one caption that depends on
 * a mode flag.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdSheetHeaderFooterOption extends RibbonDropDown implements View.OnClickListener
{
	public static DdSheetHeaderFooterOption createInstance(RibbonControlStyle style)
	{
		return new DdSheetHeaderFooterOption(style);
	}

	public DdSheetHeaderFooterOption()
	{
		super();
	}

	public DdSheetHeaderFooterOption(RibbonControlStyle eStyle)
	{
		super(eStyle);
	}

	/**
	 * Replaced on each open when a listener is set, so a null from the listener leaves it null,
	 * which onClick checks.
	 */
	private Bundle mBundle = new Bundle();
	private boolean mIsHeader;

	private boolean mDiffOddEvenPage;
	private boolean mDiffFirstPage;

	private RibbonButton mBtnFirstPage;
	private RibbonButton mBtnOddPage;
	private RibbonButton mBtnEvenPage;

	private OnHeaderFooterBundleListener mHeaderFooterBundleListener;

	public interface OnHeaderFooterBundleListener
	{
		Bundle getHeaderFooterBundle();
	}

	public void isHeader(boolean header)
	{
		mIsHeader = header;
	}

	public void setDiffOddEvenPage( boolean diff ){
		mDiffOddEvenPage = diff;
	}

	public void setDiffFirstPage( boolean diff ){
		mDiffFirstPage = diff;
	}

	public void setListener(OnHeaderFooterBundleListener listener)
	{
		mHeaderFooterBundleListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		dismissDropDown(mContainerDialogTag);

		boolean firstPage = false;
		boolean evenPage = false;

		// The odd-page button leaves both flags false; first page sets only firstPage, even page
		// sets only evenPage.
		if( v == mBtnFirstPage.getView())
			firstPage = true;

		if( v == mBtnEvenPage.getView())
			evenPage = true;

		if (mBundle != null)
		{
			// These keys record which button was pressed, not the document's page settings.
			mBundle.putBoolean("header_footer_ui_header_footer", mIsHeader);
			mBundle.putBoolean("header_footer_ui_diff_odd_even_page", evenPage );
			mBundle.putBoolean("header_footer_ui_diff_first_page", firstPage );
		}

		// Sent even when mBundle is null.
		mListener.onCommand(CommandClassNames.uiSheetHeaderFooterCommandName, mBundle);
	}

	@Override
	public void onLocaleChanged()
	{
		super.onLocaleChanged();
		popBackStackDropDown(mContainerDialogTag);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {

		mBtnFirstPage = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnFirstPage.setUiCommand(true);
		mBtnFirstPage.setTextResource(mIsHeader ? R.string.ribbon_sheet_header_footer_first_page_header : R.string.ribbon_sheet_header_footer_first_page_footer);
		mBtnFirstPage.setOnClickListener(this);
		mBtnFirstPage.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnFirstPage);

		mBtnOddPage = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnOddPage.setUiCommand(true);
		// Without separate odd and even pages, the middle button uses the plain header or footer
		// caption.
		if( mDiffOddEvenPage ){
			mBtnOddPage.setTextResource(mIsHeader ? R.string.ribbon_sheet_header_footer_odd_page_header : R.string.ribbon_sheet_header_footer_odd_page_footer);
		}
		else {
			mBtnOddPage.setTextResource( mIsHeader ? R.string.ribbon_word_header : R.string.ribbon_word_footer );
		}
		mBtnOddPage.setOnClickListener(this);
		mBtnOddPage.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnOddPage);

		mBtnEvenPage = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnEvenPage.setUiCommand(true);
		mBtnEvenPage.setTextResource(mIsHeader ? R.string.ribbon_sheet_header_footer_even_page_header : R.string.ribbon_sheet_header_footer_even_page_footer);
		mBtnEvenPage.setOnClickListener(this);
		mBtnEvenPage.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mBtnEvenPage);

	}

	@Override
	public void refreshLayoutDropDown(RibbonPanelBox box) {

		if( mDiffOddEvenPage )
			mBtnOddPage.setTextResource(mIsHeader ? R.string.ribbon_sheet_header_footer_odd_page_header : R.string.ribbon_sheet_header_footer_odd_page_footer);
		 else
			mBtnOddPage.setTextResource( mIsHeader ? R.string.ribbon_word_header : R.string.ribbon_word_footer );

		// updateTextResource applies the caption chosen above.
		mBtnOddPage.updateTextResource();

	}

	@Override
	public String initCommand()
	{
		// Empty, since each button sends its own command from onClick.
		return "";
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if (mIsRibbonBar)
		{
			return RibbonControlStyle.BAR;
		}
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public void onPanelControlClick(View cellView)
	{
		if (mHeaderFooterBundleListener != null)
			mBundle = mHeaderFooterBundleListener.getHeaderFooterBundle();

		pushDropDown(cellView);

		// Visibility is applied after pushDropDown and needs the buttons to exist already.
		initOption();
	}

	/**
	 * The odd-page button is never hidden; the other two follow the mode flags.
	 */
	private void initOption(){

		if( mDiffOddEvenPage ){
			mBtnEvenPage.getView().setVisibility(View.VISIBLE);
		}
		else {
			mBtnEvenPage.getView().setVisibility(View.GONE);
		}

		if( mDiffFirstPage ){
			mBtnFirstPage.getView().setVisibility(View.VISIBLE);
		}
		else {
			mBtnFirstPage.getView().setVisibility(View.GONE);
		}

	}
}
