/*
 * Builds a table-to-text drop-down with four separator toggles (paragraph mark, tab, comma, other)
 * that act as one exclusive choice, a one-character field for the other separator, and a
 * nested-table toggle. doLayoutDropDown creates and wires the controls. updateDropDownState resets
 * the choice to tab, and onClick routes separator taps through updateTextSeparateToggleButton
 * while the nested-table toggle flips on its own. On apply, the drop-down is dismissed, getBundle
 * reads the current view selection states, and the result goes to the listener under the
 * table-to-text command name. The fields are only assigned in doLayoutDropDown, so every state
 * method depends on it having run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;
import unnamed.KeyboardUtils2;

/**
 * DropDown -> Table To Text
 */
public class DdWordTableToText extends RibbonDropDown implements View.OnClickListener {

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Variables
	//--------------------------------------------------------------------------------------------------------------------------
	private RibbonToggleButton	mTbParagraph;
	private RibbonToggleButton	mTbTab;
	private RibbonToggleButton	mTbComma;
	private RibbonToggleButton	mTbEtcCharacter;
	private RibbonEditText		mEtEtcCharacter;
	/**
	 * Enabled only while the paragraph-mark separator is selected, yet its selected state is
	 * written to the bundle whether or not it is enabled.
	 */
	private RibbonToggleButton	mTbConvertNestedTable;

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override public int initTextResource()		{ return R.string.ribbon_table_table_to_text; }
	@Override public String initCommand()		{ return CommandClassNames.wordTableToTextCommandName; }
	@Override public int initIconResource()		{ return R.drawable.ribbon_big_ico_table_to_text; }

	/**
	 * BAR when hosted in the ribbon bar, PANEL otherwise; the controls inside the drop-down are
	 * always created as PANEL.
	 */
	@Override public RibbonControlStyle initRibbonControlStyle() { return mIsRibbonBar? RibbonControlStyle.BAR : RibbonControlStyle.PANEL; }

	public static DdWordTableToText createInstance( final RibbonControlStyle style ) {
		return new DdWordTableToText(style);
	}
	public DdWordTableToText(RibbonControlStyle style) {
		super(style);
	}
	public DdWordTableToText(){}
	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Create & Destroy
	//--------------------------------------------------------------------------------------------------------------------------
	@Override
	public void doLayoutDropDown( RibbonPanelBox box ) {

		// The apply handler dismisses the drop-down first and only then builds and sends the
		// bundle, so getBundle reads the toggle views after dismissDropDown.
		setApplyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDropDown(initDropDownTag());

				// getBundle returns null when no separator is selected, and that null is passed to
				// onCommand as is.
				Bundle bundle = getBundle();
				mListener.onCommand(CommandClassNames.wordTableToTextCommandName, bundle);
			}
		});

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		box.addSubtitle( mContext.getResources().getString( R.string.ribbon_table_text_separator ) );

		// Every toggle registers this class as its click listener, so their taps reach onClick
		// below.
		mTbParagraph =	RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbParagraph.setTextResource(R.string.ribbon_table_paragraph_mark);
		mTbParagraph.setOnClickListener(this);
		mTbParagraph.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbParagraph);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbTab = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbTab.setTextResource(R.string.ribbon_table_tab);
		mTbTab.setOnClickListener(this);
		mTbTab.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbTab);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbComma = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbComma.setTextResource(R.string.ribbon_table_comma);
		mTbComma.setOnClickListener(this);
		mTbComma.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbComma);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mTbEtcCharacter = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbEtcCharacter.setTextResource(R.string.ribbon_table_other);
		mTbEtcCharacter.setOnClickListener(this);
		mTbEtcCharacter.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbEtcCharacter);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		mEtEtcCharacter = RibbonEditText.createInstance(RibbonControlStyle.PANEL);
		// The field gets no click listener, and it is the only control here that is told whether
		// the drop-down sits in the ribbon bar.
		mEtEtcCharacter.setTextResource(R.string.ribbon_table_other);
		mEtEtcCharacter.setAlertDialogTitle( R.string.ribbon_table_other );
		mEtEtcCharacter.setIsRibbonBar(mIsRibbonBar);
		mEtEtcCharacter.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mEtEtcCharacter);

		/////////////////////////////////////////////////////////////////////////////////////////////////////

		box.addSubtitle(mContext.getResources().getString(R.string.ribbon_table_text_separator));

		mTbConvertNestedTable = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbConvertNestedTable.setTextResource(R.string.ribbon_table_convert_nested_table);
		mTbConvertNestedTable.setOnClickListener(this);
		mTbConvertNestedTable.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbConvertNestedTable);

		// A single LengthFilter caps the custom separator at one typed character. Select-all on
		// focus lets a new keystroke replace the existing character instead of being rejected by
		// the full filter.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(1);
		mEtEtcCharacter.setFilters(filterArray);
		mEtEtcCharacter.setSelectAllOnFocus(true);
	}

	/**
	 * Closes the soft keyboard only when the field's view is an AppCompatEditText that is the
	 * current input-method target; before layout the field is null and nothing happens.
	 */
	public void hideKeypad() {
		if(mEtEtcCharacter != null && mEtEtcCharacter.getView() instanceof AppCompatEditText) {
			if(((AppCompatEditText) mEtEtcCharacter.getView()).isInputMethodTarget()) {
				KeyboardUtils2.hideSoftInput(mContext, mEtEtcCharacter.getView().getWindowToken());
			}
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Command
	//--------------------------------------------------------------------------------------------------------------------------

	private Bundle getBundle() {
		// The keyboard is hidden first. The first selected separator, checked in the order
		// paragraph, tab, comma, other, decides delimiter_type as 1, 2, 3 or 6. For example, with
		// only comma selected the bundle holds delimiter_type 3 and the nested-table flag, and no
		// delimiter_text.
		hideKeypad();

		Bundle bundle = new Bundle();

		int nDelimiterType;
		if (mTbParagraph.getView().isSelected()) {
			nDelimiterType = 1;
		} else if (mTbTab.getView().isSelected()) {
			nDelimiterType = 2;
		} else if (mTbComma.getView().isSelected()) {
			nDelimiterType = 3;
		} else if (mTbEtcCharacter.getView().isSelected()) {
			nDelimiterType = 6;
			bundle.putString("delimiter_text", mEtEtcCharacter.getEditingText());
		} else {
			return null;
		}
		bundle.putInt("delimiter_type", nDelimiterType);
		// Because every separator change sets this toggle selected, the flag is true, even with
		// tab or comma, unless the user switched it off after the last separator change.
		bundle.putBoolean("convert_nested_table", mTbConvertNestedTable.getView().isSelected());

		return bundle;
	}

	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

	//--------------------------------------------------------------------------------------------------------------------------
	//#region Interface Implementation
	//--------------------------------------------------------------------------------------------------------------------------
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateSelected(Bundle properties) {}

	/**
	 * Resets the form each time it runs: tab becomes the separator, the field and nested-table
	 * toggle are disabled, and the nested-table toggle is selected; earlier choices are not kept.
	 */
	@Override
	public void updateDropDownState() {
		updateTextSeparateToggleButton(mTbTab.getView());
	}

	/**
	 * Makes the four separator toggles one exclusive group by selecting only the one whose view is
	 * the given view. A view that matches none leaves all four deselected, after which getBundle
	 * returns null.
	 */
	private void updateTextSeparateToggleButton(View view) {
		mTbParagraph.getView().setSelected( mTbParagraph.getView() == view);
		mTbTab.getView().setSelected(mTbTab.getView() == view);
		mTbComma.getView().setSelected(mTbComma.getView() == view);
		mTbEtcCharacter.getView().setSelected(mTbEtcCharacter.getView() == view);
		mEtEtcCharacter.getView().setEnabled(mTbEtcCharacter.getView() == view);
		mTbConvertNestedTable.getView().setEnabled(mTbParagraph.getView() == view);

		// Runs after the enable updates, so the nested-table option is switched back on even when
		// it is now disabled.
		mTbConvertNestedTable.getView().setSelected(true);
	}

	/**
	 * The nested-table toggle flips its own selection; any other view, here one of the four
	 * separators, goes through the exclusive group update.
	 */
	@Override
	public void onClick(View v) {
		if (v == mTbConvertNestedTable.getView()) {
			mTbConvertNestedTable.getView().setSelected(!mTbConvertNestedTable.getView().isSelected());
		} else {
			updateTextSeparateToggleButton(v);
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------
	//#endregion
	//--------------------------------------------------------------------------------------------------------------------------

}
