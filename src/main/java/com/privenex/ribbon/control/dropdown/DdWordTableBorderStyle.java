/*
 * Offers a grid of table border line styles as toggle buttons, sends the chosen style as a "type"
 * string, and marks the current style as selected. doLayoutDropDown adds a labelled no-border
 * button and then four compound rows of icon-only toggles, each built through
 * setToggleButtonSetting so that this class receives its clicks. onClick maps the tapped view to a
 * type string and sends it on mCommand, while updateDropDownState maps the "type" property of the
 * same command back to a button. The strings in the two methods must match, so a new style needs a
 * field, a layout entry and a branch in both.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordTableBorderStyle extends RibbonDropDown implements View.OnClickListener {

	/**
	 * The only full-size, labelled button; all other styles are small icons.
	 */
	private RibbonToggleButton mTbTableNoBorder;

	/**
	 * Fields are grouped by name, not by row: mTbTableBorderTripleEqSolid, for example, is
	 * declared last in its group but is the second button of row two.
	 */
	private RibbonToggleButton mTbTableBorderSolid;
	private RibbonToggleButton mTbTableBorderSquareDot;
	private RibbonToggleButton mTbTableBorderLongSquareDot;
	private RibbonToggleButton mTbTableBorderDash;
	private RibbonToggleButton mTbTableBorderDashDot;
	private RibbonToggleButton mTbTableBorderDashDotDot;

	private RibbonToggleButton mTbTableBorderDoubleSolid;

	private RibbonToggleButton mTbTableBorderThickThinLGSolid;
	private RibbonToggleButton mTbTableBorderThinThickLGSolid;
	private RibbonToggleButton mTbTableBorderTripleLGSolid;

	private RibbonToggleButton mTbTableBorderThickThinSolid;
	private RibbonToggleButton mTbTableBorderThinThickSolid;
	private RibbonToggleButton mTbTableBorderTriple;

	private RibbonToggleButton mTbTableBorderThickThinSGSolid;
	private RibbonToggleButton mTbTableBorderThinThickSGSolid;
	private RibbonToggleButton mTbTableBorderTripleSGSolid;
	private RibbonToggleButton mTbTableBorderTripleEqSolid;

	private RibbonToggleButton mTbTableBorderWaveOneSolid;
	private RibbonToggleButton mTbTableBorderWaveDoubleSolid;
	private RibbonToggleButton mTbTableBorderDiagonalLineSolid;

	public DdWordTableBorderStyle(){
		super();
	}

	public DdWordTableBorderStyle(RibbonControlStyle controlStyle){
		super(controlStyle);
	}

	public static DdWordTableBorderStyle createInstance(RibbonControlStyle controlStyle){
		return new DdWordTableBorderStyle(controlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {

		// Added straight to panelBox rather than to a compound row, so it sits above the grid.
		mTbTableNoBorder = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbTableNoBorder.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbTableNoBorder.setTextResource(R.string.ribbon_no_border);
		mTbTableNoBorder.setOnClickListener(this);
		mTbTableNoBorder.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbTableNoBorder);

		// Each row's group is created first because its view is the parent in which every child
		// button is created; the group joins the panel only after its six buttons.
		RibbonCompoundControls compoundGroup = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compoundGroup.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		mTbTableBorderSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderSolid, R.drawable.p7_rb_ico_line01, compoundGroup);
		mTbTableBorderSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderSquareDot, R.drawable.p7_rb_ico_line05, compoundGroup);
		mTbTableBorderLongSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderLongSquareDot, R.drawable.p7_rb_ico_line16, compoundGroup);
		mTbTableBorderDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderDash, R.drawable.p7_rb_ico_line06, compoundGroup);
		mTbTableBorderDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderDashDot, R.drawable.p7_rb_ico_line07, compoundGroup);
		mTbTableBorderDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderDashDotDot, R.drawable.p7_rb_ico_line08, compoundGroup);
		panelBox.addRibbonControl(compoundGroup);

		// Reusing the variable is harmless because the previous row is already added to panelBox.
		compoundGroup = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compoundGroup.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		mTbTableBorderDoubleSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderDoubleSolid, R.drawable.p7_rb_ico_line02, compoundGroup);
		mTbTableBorderTripleEqSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderTripleEqSolid, R.drawable.p7_rb_ico_line23, compoundGroup);
		mTbTableBorderThickThinSGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderThickThinSGSolid, R.drawable.p7_rb_ico_line24, compoundGroup);
		mTbTableBorderThinThickSGSolid  = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderThinThickSGSolid, R.drawable.p7_rb_ico_line25, compoundGroup);
		mTbTableBorderTripleSGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderTripleSGSolid, R.drawable.p7_rb_ico_line04, compoundGroup);
		mTbTableBorderThickThinSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderThickThinSolid, R.drawable.p7_rb_ico_line26, compoundGroup);
		panelBox.addRibbonControl(compoundGroup);

		// Third row: six more solid variants, ending with the single wave.
		compoundGroup = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compoundGroup.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		mTbTableBorderThinThickSolid  = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderThinThickSolid, R.drawable.p7_rb_ico_line27, compoundGroup);
		mTbTableBorderTriple = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderTriple, R.drawable.p7_rb_ico_line28, compoundGroup);
		mTbTableBorderThickThinLGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderThickThinLGSolid, R.drawable.p7_rb_ico_line29, compoundGroup);
		mTbTableBorderThinThickLGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderThinThickLGSolid, R.drawable.p7_rb_ico_line30, compoundGroup);
		mTbTableBorderTripleLGSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderTripleLGSolid, R.drawable.p7_rb_ico_line31, compoundGroup);
		mTbTableBorderWaveOneSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderWaveOneSolid, R.drawable.p7_rb_ico_line13, compoundGroup);
		panelBox.addRibbonControl(compoundGroup);

		// The last row holds only two real styles; the loop below pads it.
		compoundGroup = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compoundGroup.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		mTbTableBorderWaveDoubleSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderWaveDoubleSolid, R.drawable.p7_rb_ico_line15, compoundGroup);
		mTbTableBorderDiagonalLineSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		setToggleButtonSetting(mTbTableBorderDiagonalLineSolid, R.drawable.p7_rb_ico_line32, compoundGroup);

		// disabled placeholders to fill the last row
		for(int i=0; i<4; i++) {
			// Placeholders get no icon and no listener and are never stored, so their views never
			// reach onClick; 2 real buttons plus 4 placeholders give 6 cells, like the other rows.
			RibbonToggleButton temp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			temp.createRibbonControl(mContext, (ViewGroup) compoundGroup.getView(), null);
			// Disabled so the padding cells cannot be pressed.
			temp.getView().setEnabled(false);
			compoundGroup.addRibbonControl(temp);
		}

		panelBox.addRibbonControl(compoundGroup);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordTableBorderDashCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Wider than the split dropdown's 280 to fit six small icons per row.
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_dash;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Always panel style, unlike DdWordSplit, which switches on mIsRibbonBar.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_border_style;
	}

	@Override
	public void onClick(View v) {

		// Pops this dropdown off the container dialog's back stack, pairing with pushDropDown in
		// the click entry points; this runs even when the tap matches no button.
		popBackStackDropDown(mContainerDialogTag);

		Bundle bundle = new Bundle();

			 // Each branch compares the tapped view by identity with a stored button's view, in
			 // layout order; for example, tapping the line24 icon sends "thick-thin-sg-solid".
			 if(v==mTbTableNoBorder.getView()) 							{ bundle.putString("type", "none"); }

		else if(v==mTbTableBorderSolid.getView()) 						{ bundle.putString("type", "solid"); }
		else if(v==mTbTableBorderSquareDot.getView())					{ bundle.putString("type", "square-dot"); }
		else if(v==mTbTableBorderLongSquareDot.getView())				{ bundle.putString("type", "long-square-dot"); }
		else if(v==mTbTableBorderDash.getView())						{ bundle.putString("type", "dash"); }
		else if(v==mTbTableBorderDashDot.getView())						{ bundle.putString("type", "dash-dot"); }
		else if(v==mTbTableBorderDashDotDot.getView())					{ bundle.putString("type", "dash-dot-dot"); }

		else if(v==mTbTableBorderDoubleSolid.getView())					{ bundle.putString("type", "double-solid"); }
		else if(v==mTbTableBorderTripleEqSolid.getView())				{ bundle.putString("type", "triple-eq-solid"); }
		else if(v==mTbTableBorderThickThinSGSolid.getView())			{ bundle.putString("type", "thick-thin-sg-solid"); }
		else if(v==mTbTableBorderThinThickSGSolid.getView())			{ bundle.putString("type", "thin-thick-sg-solid"); }
		else if(v==mTbTableBorderTripleSGSolid.getView())				{ bundle.putString("type", "triple-sg-solid"); }
		else if(v==mTbTableBorderThickThinSolid.getView())				{ bundle.putString("type", "thick-thin-solid"); }
		else if(v==mTbTableBorderThinThickSolid.getView())				{ bundle.putString("type", "thin-thick-solid"); }
		else if(v==mTbTableBorderTriple.getView())						{ bundle.putString("type", "triple"); }
		else if(v==mTbTableBorderThickThinLGSolid.getView())			{ bundle.putString("type", "thick-thin-lg-solid"); }
		else if(v==mTbTableBorderThinThickLGSolid.getView())			{ bundle.putString("type", "thin-thick-lg-solid"); }
		else if(v==mTbTableBorderTripleLGSolid.getView())				{ bundle.putString("type", "triple-lg-solid"); }

		else if(v==mTbTableBorderWaveOneSolid.getView())				{ bundle.putString("type", "wave-one-solid"); }
		else if(v==mTbTableBorderWaveDoubleSolid.getView())				{ bundle.putString("type", "wave-double-solid"); }
		else if(v==mTbTableBorderDiagonalLineSolid.getView())			{ bundle.putString("type", "diagonal-line-solid"); }
		else {  return; }

		// Sent on mCommand, the same command whose properties updateDropDownState reads back.
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void onPanelControlClick(View v) {
		// Opening by push is what lets onClick close the dropdown with popBackStackDropDown.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// Without properties nothing is selected.
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties==null) { return; }

		String type = properties.getString("type");

		// Every case dereferences a button field, so doLayoutDropDown must already have run. Only
		// the matching button is set selected; no button is cleared, and an unknown type selects
		// nothing through the default branch.
		switch (type) {
		case "none": 				mTbTableNoBorder.getView().setSelected(true); break;

		case "solid": 				mTbTableBorderSolid.getView().setSelected(true); break;
		case "square-dot":			mTbTableBorderSquareDot.getView().setSelected(true); break;
		case "long-square-dot":		mTbTableBorderLongSquareDot.getView().setSelected(true); break;
		case "dash":				mTbTableBorderDash.getView().setSelected(true); break;
		case "dash-dot":			mTbTableBorderDashDot.getView().setSelected(true); break;
		case "dash-dot-dot":		mTbTableBorderDashDotDot.getView().setSelected(true); break;

		case "double-solid":		mTbTableBorderDoubleSolid.getView().setSelected(true); break;
		case "triple-eq-solid":		mTbTableBorderTripleEqSolid.getView().setSelected(true); break;
		case "thick-thin-sg-solid":	mTbTableBorderThickThinSGSolid.getView().setSelected(true); break;
		case "thin-thick-sg-solid":	mTbTableBorderThinThickSGSolid.getView().setSelected(true); break;
		case "triple-sg-solid":		mTbTableBorderTripleSGSolid.getView().setSelected(true); break;
		case "thick-thin-solid":	mTbTableBorderThickThinSolid.getView().setSelected(true); break;
		case "thin-thick-solid":	mTbTableBorderThinThickSolid.getView().setSelected(true); break;
		case "triple":				mTbTableBorderTriple.getView().setSelected(true); break;
		case "thick-thin-lg-solid":	mTbTableBorderThickThinLGSolid.getView().setSelected(true); break;
		case "thin-thick-lg-solid":	mTbTableBorderThinThickLGSolid.getView().setSelected(true); break;
		case "triple-lg-solid":		mTbTableBorderTripleLGSolid.getView().setSelected(true); break;

		case "wave-one-solid":		mTbTableBorderWaveOneSolid.getView().setSelected(true); break;
		case "wave-double-solid":	mTbTableBorderWaveDoubleSolid.getView().setSelected(true); break;
		case "diagonal-line-solid":	mTbTableBorderDiagonalLineSolid.getView().setSelected(true); break;

		default : break;
		}
	}

	/**
	 * Sets the icon and attaches this class as listener, builds the view inside the group's view
	 * and adds the button to the group; adding the group to the panel is left to the caller once
	 * its row is complete.
	 */
	private void setToggleButtonSetting(RibbonToggleButton rb, int imgId, RibbonCompoundControls compoundGroup) {
		rb.setIconResource(imgId);
		rb.setOnClickListener(this);
		rb.createRibbonControl(mContext, (ViewGroup) compoundGroup.getView(), null);
		compoundGroup.addRibbonControl(rb);
	}

	/**
	 * Empty override; this class sets its selection in updateDropDownState.
	 */
	@Override
	public void updateState() {
	}

	/**
	 * Empty override; the bundle passed in is not used.
	 */
	@Override
	public void updateSelected(Bundle properties) {
	}
}
