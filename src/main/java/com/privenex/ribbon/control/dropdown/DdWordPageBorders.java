/*
 * Builds and runs the page-border drop-down. It holds a row of three sub-type toggles (none, box,
 * shadow), a color palette with a more-colors panel, and thickness and line-style panels, plus a
 * border-option panel for margins unless the doc-type is 10. doLayoutDropDown must run first,
 * because every other method uses the controls it creates. updateDropDownState copies the stored
 * page-border properties into those controls, while toggle clicks, palette clicks and the
 * more-colors apply only update mSubType and mColor. Any other click that reaches onClick, such as
 * the apply button returned by initApplyButtonClickListener, gathers those fields with the line
 * style, thickness and margins into one Bundle and sends the page-border command.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdWordPageBorders extends DdRecentColorDropDown
		implements View.OnClickListener, AdapterView.OnItemClickListener, DropDownPopBackStackListener {

	/**
	 * Line style last read from the line-style command's properties; changeBorderOption compares
	 * the current value against it to detect a change made in the line-style panel.
	 */
	private int mLineStyle;
	private int mColor;
	/**
	 * Sub-type sent as "sub-type". Only onCommandSubTypeControls and updateDropDownState set it,
	 * and onClick reads it.
	 */
	private int mSubType;

	private RibbonToggleButton mTbWordPageBorderNone;
	private RibbonToggleButton mTbWordPageBorderBox;
	private RibbonToggleButton mTbWordPageBorderShadow;
	private RibbonColorPalette mCpWordPageBorderColorPalette;
	private RibbonDropDown mDdWordBorderThickness;
	/**
	 * Stays null when doc-type is 10, because doLayoutDropDown returns before creating it; onClick
	 * and updateDropDownState then skip every margin key.
	 */
	private RibbonDropDown mDdWordBorderOption;

	public DdWordPageBorders() {
		super();
	}

	public DdWordPageBorders(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	/**
	 * Runs when a line-style panel pops back. Only while the "none" toggle is selected and the
	 * style differs from mLineStyle does it switch to box and record the new style. Example:
	 * mLineStyle 0, the panel stores 3, none selected: sub-type becomes 1 and mLineStyle 3. With
	 * box or shadow selected, mLineStyle is left as it was.
	 */
	private void changeBorderOption() {

		BaseBundle properties = mListener.getProperties(CommandClassNames.wordPageBorderLineStyleCommandName);
		int lineStyle = properties.getInt("word-border-line-style");

		if (mTbWordPageBorderNone.getView().isSelected()) {
			if (mLineStyle != lineStyle) {
				// a changed line style turns a "none" border into a box border
				onCommandSubTypeControls(1);
				mLineStyle = lineStyle;
			}
		}
	}

	public static DdWordPageBorders createInstance(RibbonControlStyle controlStyle) {
		return new DdWordPageBorders(controlStyle);
	}

	/**
	 * Clears all three toggles first so that at most one ends up selected. A value outside 0 to 2
	 * leaves all three cleared, while mSubType still stores that value.
	 */
	private void onCommandSubTypeControls(int subType) {

		mTbWordPageBorderNone.getView().setSelected(false);
		mTbWordPageBorderBox.getView().setSelected(false);
		mTbWordPageBorderShadow.getView().setSelected(false);

		mSubType = subType;

		// sub-type: 0 none, 1 box, 2 shadow
		switch (mSubType) {
			case 0:
				mTbWordPageBorderNone.getView().setSelected(true);
				break;
			case 1:
				mTbWordPageBorderBox.getView().setSelected(true);
				break;
			case 2:
				mTbWordPageBorderShadow.getView().setSelected(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {

		BaseBundle properties = mListener.getProperties(mCommand);
		// With no properties no control is built, and every control field keeps its null.
		if (properties == null) {
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// add border sub-type controls
		RibbonCompoundControls subContolBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// The three toggles are created inside this compound box and added to the parent as one
		// control, followed by a separator.
		subContolBox.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);

		mTbWordPageBorderNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_BORDER_PRESET);
		mTbWordPageBorderNone.setOnClickListener(this);
		mTbWordPageBorderNone.setIconResource(R.drawable.p7_rb_ico_border_none);
		mTbWordPageBorderNone.setTextResource(R.string.ribbon_none);
		mTbWordPageBorderNone.createRibbonControl(mContext, (ViewGroup) subContolBox.getView(), null);
		subContolBox.addRibbonControl(mTbWordPageBorderNone);

		mTbWordPageBorderBox = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_BORDER_PRESET);
		mTbWordPageBorderBox.setOnClickListener(this);
		mTbWordPageBorderBox.setIconResource(R.drawable.p7_rb_ico_border_box);
		mTbWordPageBorderBox.setTextResource(R.string.ribbon_word_border_type_box);
		mTbWordPageBorderBox.createRibbonControl(mContext, (ViewGroup) subContolBox.getView(), null);
		subContolBox.addRibbonControl(mTbWordPageBorderBox);

		mTbWordPageBorderShadow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_BORDER_PRESET);
		mTbWordPageBorderShadow.setOnClickListener(this);
		mTbWordPageBorderShadow.setIconResource(R.drawable.p7_rb_ico_border_shadow);
		mTbWordPageBorderShadow.setTextResource(R.string.ribbon_word_border_type_shadow);
		mTbWordPageBorderShadow.createRibbonControl(mContext, (ViewGroup) subContolBox.getView(), null);
		subContolBox.addRibbonControl(mTbWordPageBorderShadow);

		parent.addRibbonControl(subContolBox);
		parent.addSeparator(false);

		// add color-palette
		int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);

		mCpWordPageBorderColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpWordPageBorderColorPalette.setColorSet(colorSet);
		mCpWordPageBorderColorPalette.setOnItemClickListener(this);
		mCpWordPageBorderColorPalette.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mCpWordPageBorderColorPalette);
		parent.addSeparator(false);

		// add more-color control
		DdMoreColors more = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		more.setContainerDialogFragment(initDropDownTag());
		more.setCommand(mCommand);
		more.setPanelStateChangeListener(mPanelStateChangeListener);
		// This apply only records the chosen color and adds it to the recent list, then pops back;
		// nothing is sent until the main apply. The pop reaches onPopBackStackRibbonDropDown
		// (registered just below), which refreshes the palette and selects mColor.
		more.setApplyButtonClickListener(v -> {
			// recent-color
			mColor = more.getSelectedColor();
			addRecentColorList(mColor);

			more.popBackStackDropDown(initDropDownTag());
		});
		more.setDropDownPopBackStackListener(this);
		more.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);
		parent.addRibbonControl(more);

		// add pagebaordthicknessline control
		mDdWordBorderThickness = DdWordBorderThickness.createInstance(RibbonControlStyle.PANEL);
		mDdWordBorderThickness.setContainerDialogFragment(initDropDownTag());
		((DdWordBorderThickness) mDdWordBorderThickness).setWordBorderType("page");
		mDdWordBorderThickness.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordBorderThickness.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);
		parent.addRibbonControl(mDdWordBorderThickness);

		// A missing "doc-type" defaults to 1, so such documents take the non-ODT branches and get
		// the border-option panel.
		int nDocType = properties.getInt("doc-type", 1);

		// ODT (doc-type 10) uses its own border line style control
		if (nDocType == 10) {
			DdODTBorderLineStyle more2 = DdODTBorderLineStyle.createInstance(RibbonControlStyle.PANEL);
			more2.setContainerDialogFragment(initDropDownTag());
			more2.setWordBorderType("page");
			more2.setPanelStateChangeListener(mPanelStateChangeListener);
			// Each line-style panel calls changeBorderOption when it pops back, so that picking a
			// style while "none" is selected turns the border into a box.
			more2.setDropDownPopBackStackListener(() -> changeBorderOption());
			more2.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);
			parent.addRibbonControl(more2);
		} else {
			DdWordBorderLineStyle more2 = DdWordBorderLineStyle.createInstance(RibbonControlStyle.PANEL);
			more2.setContainerDialogFragment(initDropDownTag());
			more2.setWordBorderType("page");
			more2.setPanelStateChangeListener(mPanelStateChangeListener);
			more2.setDropDownPopBackStackListener(() -> changeBorderOption());
			more2.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);
			parent.addRibbonControl(more2);
		}

		// ODT should be not Support DdWordBorderOption
		if (nDocType == 10) return;

		// Only reached for doc-types other than 10.
		parent.addSeparator(false);

		// add pageborderoption control
		mDdWordBorderOption = DdWordBorderOption.createInstance(RibbonControlStyle.PANEL);
		mDdWordBorderOption.setContainerDialogFragment(initDropDownTag());
		mDdWordBorderOption.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), mListener);

		parent.addRibbonControl(mDdWordBorderOption);
	}

	@Override
	public View.OnClickListener initApplyButtonClickListener() {
		return this;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordPageBorderCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pageoutline;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_page_border;
	}

	/**
	 * Toggle clicks only change the selected sub-type and return early; every other view sends the
	 * command and dismisses the drop-down.
	 */
	@Override
	public void onClick(View v) {
		// Control Bundle Arguments
		if (v == mTbWordPageBorderNone.getView()) {
			onCommandSubTypeControls(0);
			return;
		} else if (v == mTbWordPageBorderBox.getView()) {
			onCommandSubTypeControls(1);
			return;
		} else if (v == mTbWordPageBorderShadow.getView()) {
			onCommandSubTypeControls(2);
			return;
		}

		Bundle args = new Bundle();

		args.putInt("sub-type", mSubType);
		// The line style is read again at send time from the line-style command's properties,
		// where the line-style panel keeps its choice, rather than trusted from mLineStyle.
		BaseBundle properties = mListener.getProperties(CommandClassNames.wordPageBorderLineStyleCommandName);
		mLineStyle = properties.getInt("word-border-line-style");
		args.putInt("word-border-line-style", mLineStyle);
		args.putString("thickness",
				((DdWordBorderThickness) mDdWordBorderThickness).getWordBorderThickness());
		args.putInt("color", mColor);

		// Margins are added only when the option panel exists, so ODT commands carry no margin
		// keys.
		if (mDdWordBorderOption != null) {
			args.putInt("margin-top",
					((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionTopMargin());
			args.putInt("margin-left",
					((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionLeftMargin());
			args.putInt("margin-bottom",
					((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionBottomMargin());
			args.putInt("margin-right",
					((DdWordBorderOption) mDdWordBorderOption).getWordBorderOptionRightMargin());
		}

		mListener.onCommand(mCommand, args);
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The palette adapter's items are boxed color ints; the choice is kept in mColor and sent
		// only on apply.
		mColor = (Integer) parent.getAdapter().getItem(position);
		mCpWordPageBorderColorPalette.setSelectedColor(mColor);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Called when the more-colors panel pops back. The recent list may now hold the color just
	 * applied there, so it is pushed to the palette before mColor is selected.
	 */
	@Override
	public void onPopBackStackRibbonDropDown() {

		mCpWordPageBorderColorPalette.notifyRecentColorPalette(getRecentColorList());
		// select color item
		mCpWordPageBorderColorPalette.setSelectedColor(mColor);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {

		// Recent colors are refreshed even when the properties turn out to be null.
		mCpWordPageBorderColorPalette.notifyRecentColorPalette(getRecentColorList());

		Bundle properties = mListener.getProperties(mCommand);

		if (properties == null)
			return;

		// select sub-type
		mSubType = properties.getInt("sub-type");
		// Selects the toggle for the stored sub-type; unlike onCommandSubTypeControls, it does not
		// clear the other two first.
		switch (mSubType) {
			case 0:
				mTbWordPageBorderNone.getView().setSelected(true);
				break;
			case 1:
				mTbWordPageBorderBox.getView().setSelected(true);
				break;
			case 2:
				mTbWordPageBorderShadow.getView().setSelected(true);
				break;
			default:
				break;
		}

		// select color item
		mColor = properties.getInt("color");
		mCpWordPageBorderColorPalette.setSelectedColor(mColor);

		// set line-style
		mLineStyle = properties.getInt("word-border-line-style");
		// mLineStyle is set just before, so a later changeBorderOption compares against the
		// document's style. The whole page-border Bundle is then passed on as the line-style
		// command's arguments.
		mListener.onCommand(CommandClassNames.wordPageBorderLineStyleCommandName, properties);

		((DdWordBorderThickness) mDdWordBorderThickness)
				.setWordBorderThickness(properties.getString("thickness"));

		// Only non-ODT layouts have the option panel, so margins are restored only there.
		if (mDdWordBorderOption != null) {
			((DdWordBorderOption) mDdWordBorderOption).setWordBorderOptionTopMargin(properties.getInt("margin-top"));
			((DdWordBorderOption) mDdWordBorderOption).setWordBorderOptionLeftMargin(properties.getInt("margin-left"));
			((DdWordBorderOption) mDdWordBorderOption).setWordBorderOptionBottomMargin(properties.getInt("margin-bottom"));
			((DdWordBorderOption) mDdWordBorderOption).setSpWordBorderOptionRightMargin(properties.getInt("margin-right"));
		}
	}
}
