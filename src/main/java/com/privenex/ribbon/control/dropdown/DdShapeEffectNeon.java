/*
 * Builds a ribbon drop-down that offers a "no glow" button above four rows of six small icon
 * toggle buttons, 25 choices in all. doLayoutDropDown creates every button and must run before
 * updateDropDownState or onClick, because both read the button fields, which stay null until then.
 * updateDropDownState reads the properties stored under mCommand and marks the button that matches
 * their "on" and "type" values as selected. onClick does the reverse: it maps the clicked view to
 * a type number from 0 to 24, sends it through mListener.onCommand and closes the drop-down. Both
 * methods use the same numbering, so a row and column change must be made in both.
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

public class DdShapeEffectNeon extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Full-size PANEL button with icon and text, unlike the small icon buttons below. A click on
	 * it sends type 0, and updateDropDownState selects it whenever "on" is false.
	 */
	private RibbonToggleButton mTbShapeEffectNoNeon;

	/**
	 * The 5pt row, built by createShapeEffectNeon5ptList; accents 1 to 6 map to types 1 to 6.
	 */
	private RibbonToggleButton mTbShapeEffectNeon5ptAccent1;
	private RibbonToggleButton mTbShapeEffectNeon5ptAccent2;
	private RibbonToggleButton mTbShapeEffectNeon5ptAccent3;
	private RibbonToggleButton mTbShapeEffectNeon5ptAccent4;
	private RibbonToggleButton mTbShapeEffectNeon5ptAccent5;
	private RibbonToggleButton mTbShapeEffectNeon5ptAccent6;

	/**
	 * The 8pt row; accents 1 to 6 map to types 7 to 12, that is 6 plus the accent number.
	 */
	private RibbonToggleButton mTbShapeEffectNeon8ptAccent1;
	private RibbonToggleButton mTbShapeEffectNeon8ptAccent2;
	private RibbonToggleButton mTbShapeEffectNeon8ptAccent3;
	private RibbonToggleButton mTbShapeEffectNeon8ptAccent4;
	private RibbonToggleButton mTbShapeEffectNeon8ptAccent5;
	private RibbonToggleButton mTbShapeEffectNeon8ptAccent6;

	/**
	 * The 11pt row; accents 1 to 6 map to types 13 to 18, that is 12 plus the accent number.
	 */
	private RibbonToggleButton mTbShapeEffectNeon11ptAccent1;
	private RibbonToggleButton mTbShapeEffectNeon11ptAccent2;
	private RibbonToggleButton mTbShapeEffectNeon11ptAccent3;
	private RibbonToggleButton mTbShapeEffectNeon11ptAccent4;
	private RibbonToggleButton mTbShapeEffectNeon11ptAccent5;
	private RibbonToggleButton mTbShapeEffectNeon11ptAccent6;

	/**
	 * The 18pt row; accents 1 to 6 map to types 19 to 24, that is 18 plus the accent number.
	 */
	private RibbonToggleButton mTbShapeEffectNeon18ptAccent1;
	private RibbonToggleButton mTbShapeEffectNeon18ptAccent2;
	private RibbonToggleButton mTbShapeEffectNeon18ptAccent3;
	private RibbonToggleButton mTbShapeEffectNeon18ptAccent4;
	private RibbonToggleButton mTbShapeEffectNeon18ptAccent5;
	private RibbonToggleButton mTbShapeEffectNeon18ptAccent6;

	public DdShapeEffectNeon() {
		super();
	}

	public DdShapeEffectNeon(RibbonControlStyle ControlStyle) {
		super(ControlStyle);
	}

	/**
	 * Static factory that only forwards the style to the matching constructor, so the caller
	 * chooses how the drop-down's own control is styled.
	 */
	public static DdShapeEffectNeon createInstance(RibbonControlStyle ControlStyle) {
		DdShapeEffectNeon ribbonDropDown = new DdShapeEffectNeon(ControlStyle);
		return ribbonDropDown;
	}

	/**
	 * Fills the first row with six small icon toggle buttons. Each button gets this drop-down as
	 * its click listener, so all clicks reach onClick. Each is created inside the compound's view
	 * and then registered with the compound. The parent must already have had createRibbonControl
	 * called, because parent.getView() supplies the container for the buttons. Icon numbers run
	 * 01, 05, 09 and so on in steps of four. Each row starts one icon number later, so the icons
	 * are numbered down the columns while the type numbers run along the rows.
	 */
	private void createShapeEffectNeon5ptList(RibbonCompoundControls parent) {
		mTbShapeEffectNeon5ptAccent1 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon5ptAccent1.setOnClickListener(this);
		mTbShapeEffectNeon5ptAccent1.setIconResource(R.drawable.p7_rb_ico_neon01);
		// The button's view is created here with the compound's view as container. Without this
		// call getView() has nothing for onClick and updateDropDownState to compare or select.
		mTbShapeEffectNeon5ptAccent1.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		// Registering after creation keeps the compound's list of controls in the order the
		// buttons were built, accent 1 to accent 6.
		parent.addRibbonControl(mTbShapeEffectNeon5ptAccent1);

		mTbShapeEffectNeon5ptAccent2 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon5ptAccent2.setOnClickListener(this);
		mTbShapeEffectNeon5ptAccent2.setIconResource(R.drawable.p7_rb_ico_neon05);
		mTbShapeEffectNeon5ptAccent2.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon5ptAccent2);

		mTbShapeEffectNeon5ptAccent3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon5ptAccent3.setOnClickListener(this);
		mTbShapeEffectNeon5ptAccent3.setIconResource(R.drawable.p7_rb_ico_neon09);
		mTbShapeEffectNeon5ptAccent3.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon5ptAccent3);

		mTbShapeEffectNeon5ptAccent4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon5ptAccent4.setOnClickListener(this);
		mTbShapeEffectNeon5ptAccent4.setIconResource(R.drawable.p7_rb_ico_neon13);
		mTbShapeEffectNeon5ptAccent4.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon5ptAccent4);

		mTbShapeEffectNeon5ptAccent5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon5ptAccent5.setOnClickListener(this);
		mTbShapeEffectNeon5ptAccent5.setIconResource(R.drawable.p7_rb_ico_neon17);
		mTbShapeEffectNeon5ptAccent5.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon5ptAccent5);

		mTbShapeEffectNeon5ptAccent6 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon5ptAccent6.setOnClickListener(this);
		mTbShapeEffectNeon5ptAccent6.setIconResource(R.drawable.p7_rb_ico_neon21);
		mTbShapeEffectNeon5ptAccent6.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon5ptAccent6);
	}

	/**
	 * Second row. It follows the same build steps as the first row, with icons 02, 06, 10, 14, 18,
	 * 22, and its buttons stand for types 7 to 12.
	 */
	private void createShapeEffectNeon8ptList(RibbonCompoundControls parent) {
		mTbShapeEffectNeon8ptAccent1 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon8ptAccent1.setOnClickListener(this);
		mTbShapeEffectNeon8ptAccent1.setIconResource(R.drawable.p7_rb_ico_neon02);
		mTbShapeEffectNeon8ptAccent1.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon8ptAccent1);

		mTbShapeEffectNeon8ptAccent2 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon8ptAccent2.setOnClickListener(this);
		mTbShapeEffectNeon8ptAccent2.setIconResource(R.drawable.p7_rb_ico_neon06);
		mTbShapeEffectNeon8ptAccent2.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon8ptAccent2);

		mTbShapeEffectNeon8ptAccent3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon8ptAccent3.setOnClickListener(this);
		mTbShapeEffectNeon8ptAccent3.setIconResource(R.drawable.p7_rb_ico_neon10);
		mTbShapeEffectNeon8ptAccent3.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon8ptAccent3);

		mTbShapeEffectNeon8ptAccent4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon8ptAccent4.setOnClickListener(this);
		mTbShapeEffectNeon8ptAccent4.setIconResource(R.drawable.p7_rb_ico_neon14);
		mTbShapeEffectNeon8ptAccent4.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon8ptAccent4);

		mTbShapeEffectNeon8ptAccent5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon8ptAccent5.setOnClickListener(this);
		mTbShapeEffectNeon8ptAccent5.setIconResource(R.drawable.p7_rb_ico_neon18);
		mTbShapeEffectNeon8ptAccent5.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon8ptAccent5);

		mTbShapeEffectNeon8ptAccent6 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon8ptAccent6.setOnClickListener(this);
		mTbShapeEffectNeon8ptAccent6.setIconResource(R.drawable.p7_rb_ico_neon22);
		mTbShapeEffectNeon8ptAccent6.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon8ptAccent6);
	}

	/**
	 * Third row, built the same way with icons 03, 07, 11, 15, 19, 23. Its buttons stand for types
	 * 13 to 18.
	 */
	private void createShapeEffectNeon11ptList(RibbonCompoundControls parent) {
		mTbShapeEffectNeon11ptAccent1 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon11ptAccent1.setOnClickListener(this);
		mTbShapeEffectNeon11ptAccent1.setIconResource(R.drawable.p7_rb_ico_neon03);
		mTbShapeEffectNeon11ptAccent1.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon11ptAccent1);

		mTbShapeEffectNeon11ptAccent2 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon11ptAccent2.setOnClickListener(this);
		mTbShapeEffectNeon11ptAccent2.setIconResource(R.drawable.p7_rb_ico_neon07);
		mTbShapeEffectNeon11ptAccent2.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon11ptAccent2);

		mTbShapeEffectNeon11ptAccent3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon11ptAccent3.setOnClickListener(this);
		mTbShapeEffectNeon11ptAccent3.setIconResource(R.drawable.p7_rb_ico_neon11);
		mTbShapeEffectNeon11ptAccent3.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon11ptAccent3);

		mTbShapeEffectNeon11ptAccent4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon11ptAccent4.setOnClickListener(this);
		mTbShapeEffectNeon11ptAccent4.setIconResource(R.drawable.p7_rb_ico_neon15);
		mTbShapeEffectNeon11ptAccent4.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon11ptAccent4);

		mTbShapeEffectNeon11ptAccent5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon11ptAccent5.setOnClickListener(this);
		mTbShapeEffectNeon11ptAccent5.setIconResource(R.drawable.p7_rb_ico_neon19);
		mTbShapeEffectNeon11ptAccent5.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon11ptAccent5);

		mTbShapeEffectNeon11ptAccent6 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon11ptAccent6.setOnClickListener(this);
		mTbShapeEffectNeon11ptAccent6.setIconResource(R.drawable.p7_rb_ico_neon23);
		mTbShapeEffectNeon11ptAccent6.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon11ptAccent6);
	}

	/**
	 * Fourth row, built the same way with icons 04, 08, 12, 16, 20, 24. Its buttons stand for
	 * types 19 to 24.
	 */
	private void createShapeEffectNeon18ptList(RibbonCompoundControls parent) {
		mTbShapeEffectNeon18ptAccent1 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon18ptAccent1.setOnClickListener(this);
		mTbShapeEffectNeon18ptAccent1.setIconResource(R.drawable.p7_rb_ico_neon04);
		mTbShapeEffectNeon18ptAccent1.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon18ptAccent1);

		mTbShapeEffectNeon18ptAccent2 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon18ptAccent2.setOnClickListener(this);
		mTbShapeEffectNeon18ptAccent2.setIconResource(R.drawable.p7_rb_ico_neon08);
		mTbShapeEffectNeon18ptAccent2.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon18ptAccent2);

		mTbShapeEffectNeon18ptAccent3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon18ptAccent3.setOnClickListener(this);
		mTbShapeEffectNeon18ptAccent3.setIconResource(R.drawable.p7_rb_ico_neon12);
		mTbShapeEffectNeon18ptAccent3.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon18ptAccent3);

		mTbShapeEffectNeon18ptAccent4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon18ptAccent4.setOnClickListener(this);
		mTbShapeEffectNeon18ptAccent4.setIconResource(R.drawable.p7_rb_ico_neon16);
		mTbShapeEffectNeon18ptAccent4.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon18ptAccent4);

		mTbShapeEffectNeon18ptAccent5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon18ptAccent5.setOnClickListener(this);
		mTbShapeEffectNeon18ptAccent5.setIconResource(R.drawable.p7_rb_ico_neon20);
		mTbShapeEffectNeon18ptAccent5.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon18ptAccent5);

		mTbShapeEffectNeon18ptAccent6 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mTbShapeEffectNeon18ptAccent6.setOnClickListener(this);
		mTbShapeEffectNeon18ptAccent6.setIconResource(R.drawable.p7_rb_ico_neon24);
		mTbShapeEffectNeon18ptAccent6.createRibbonControl(mContext, (ViewGroup) parent.getView(), null);
		parent.addRibbonControl(mTbShapeEffectNeon18ptAccent6);
	}

	/**
	 * This init method and the four after it hand fixed values to the base drop-down: label text,
	 * icon, command name, width and control style.
	 */
	@Override
	public int initTextResource() {
		return R.string.ribbon_shape_effect_neon;
	}

	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_effectneon;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.shapeEffectNeonCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Fixed drop-down width passed to the base class as a plain number; no unit is applied
		// here.
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The drop-down itself uses PANEL style. The row buttons are created with PANEL_SMALL_ICON
		// instead, inside doLayoutDropDown.
		return RibbonControlStyle.PANEL;
	}

	/**
	 * Builds the whole panel: the "no glow" button first, then one compound container per row in
	 * the order 5pt, 8pt, 11pt, 18pt. Every control is created inside ParentBox.getBoxView() and
	 * then added to ParentBox, so the box receives five children in this order. This method
	 * assigns all 25 button fields; the state and click handlers depend on that.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ParentBox) {

		mTbShapeEffectNoNeon = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeEffectNoNeon.setIconResource(R.drawable.p7_rb_ico_effectnone);
		mTbShapeEffectNoNeon.setTextResource(R.string.ribbon_no_glow);
		mTbShapeEffectNoNeon.setOnClickListener(this);
		// The view must exist before ParentBox registers the button, and before onClick compares
		// clicked views against it.
		mTbShapeEffectNoNeon.createRibbonControl(mContext, (ViewGroup) ParentBox.getBoxView(), null);
		ParentBox.addRibbonControl(mTbShapeEffectNoNeon);

		// A compound with style NONE acts as a plain holder that groups one row of six buttons
		// into a single child of the box.
		RibbonCompoundControls ribbonCompound5pt = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// The compound is created before its row method runs, because the row method places each
		// button inside this compound's view.
		ribbonCompound5pt.createRibbonControl(mContext, (ViewGroup) ParentBox.getBoxView(), null);
		createShapeEffectNeon5ptList(ribbonCompound5pt);
		// The compound is added to the box only after it holds all six buttons.
		ParentBox.addRibbonControl(ribbonCompound5pt);

		RibbonCompoundControls ribbonCompound8pt = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompound8pt.createRibbonControl(mContext, (ViewGroup) ParentBox.getBoxView(), null);
		createShapeEffectNeon8ptList(ribbonCompound8pt);
		ParentBox.addRibbonControl(ribbonCompound8pt);

		RibbonCompoundControls ribbonCompound11pt = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompound11pt.createRibbonControl(mContext, (ViewGroup) ParentBox.getBoxView(), null);
		createShapeEffectNeon11ptList(ribbonCompound11pt);
		ParentBox.addRibbonControl(ribbonCompound11pt);

		RibbonCompoundControls ribbonCompound18pt = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompound18pt.createRibbonControl(mContext, (ViewGroup) ParentBox.getBoxView(), null);
		createShapeEffectNeon18ptList(ribbonCompound18pt);
		ParentBox.addRibbonControl(ribbonCompound18pt);
	}

	/**
	 * Updates the selection from the properties the listener returns for mCommand. It reads the
	 * boolean "on" and, only when that is true, the int "type". It then sets exactly one button's
	 * view to selected, or none when the type is outside 1 to 24. It never clears the selection on
	 * any other button.
	 */
	@Override
	public void updateDropDownState() {
		BaseBundle data = mListener.getProperties(mCommand);

		// With no properties there is nothing to show, so the method leaves every button as it is.
		if (data == null) {
			return;
		}

		// BaseBundle.getBoolean returns false for a missing key, so properties without "on" also
		// select the "no glow" button. This branch ignores "type" entirely, while onClick reports
		// the "no glow" choice as type 0.
		if (!data.getBoolean("on")) {
			mTbShapeEffectNoNeon.getView().setSelected(true);
		} else {
			// getInt returns 0 for a missing key. With "on" true, 0 matches no branch below, so
			// nothing is selected.
			int type = data.getInt("type");
			// Types are numbered row by row: type = (row index times 6) + accent, where the row
			// index is 0 for 5pt through 3 for 18pt. For example, type 14 gives (14 - 1) / 6 = 2,
			// the third row (11pt), and (14 - 1) % 6 + 1 = 2, accent 2. That matches the branch
			// for type 14 below.
			if (type == 1) {
				mTbShapeEffectNeon5ptAccent1.getView().setSelected(true);
			} else if (type == 2) {
				mTbShapeEffectNeon5ptAccent2.getView().setSelected(true);
			} else if (type == 3) {
				mTbShapeEffectNeon5ptAccent3.getView().setSelected(true);
			} else if (type == 4) {
				mTbShapeEffectNeon5ptAccent4.getView().setSelected(true);
			} else if (type == 5) {
				mTbShapeEffectNeon5ptAccent5.getView().setSelected(true);
			} else if (type == 6) {
				mTbShapeEffectNeon5ptAccent6.getView().setSelected(true);
			} else if (type == 7) {
				// From type 7 on, the branches move to the 8pt row, since 7 = 1 times 6 + 1.
				mTbShapeEffectNeon8ptAccent1.getView().setSelected(true);
			} else if (type == 8) {
				mTbShapeEffectNeon8ptAccent2.getView().setSelected(true);
			} else if (type == 9) {
				mTbShapeEffectNeon8ptAccent3.getView().setSelected(true);
			} else if (type == 10) {
				mTbShapeEffectNeon8ptAccent4.getView().setSelected(true);
			} else if (type == 11) {
				mTbShapeEffectNeon8ptAccent5.getView().setSelected(true);
			} else if (type == 12) {
				mTbShapeEffectNeon8ptAccent6.getView().setSelected(true);
			} else if (type == 13) {
				// Type 13 starts the 11pt row, since 13 = 2 times 6 + 1.
				mTbShapeEffectNeon11ptAccent1.getView().setSelected(true);
			} else if (type == 14) {
				mTbShapeEffectNeon11ptAccent2.getView().setSelected(true);
			} else if (type == 15) {
				mTbShapeEffectNeon11ptAccent3.getView().setSelected(true);
			} else if (type == 16) {
				mTbShapeEffectNeon11ptAccent4.getView().setSelected(true);
			} else if (type == 17) {
				mTbShapeEffectNeon11ptAccent5.getView().setSelected(true);
			} else if (type == 18) {
				mTbShapeEffectNeon11ptAccent6.getView().setSelected(true);
			} else if (type == 19) {
				// Type 19 starts the 18pt row, since 19 = 3 times 6 + 1; type 24 is the last value
				// with a button.
				mTbShapeEffectNeon18ptAccent1.getView().setSelected(true);
			} else if (type == 20) {
				mTbShapeEffectNeon18ptAccent2.getView().setSelected(true);
			} else if (type == 21) {
				mTbShapeEffectNeon18ptAccent3.getView().setSelected(true);
			} else if (type == 22) {
				mTbShapeEffectNeon18ptAccent4.getView().setSelected(true);
			} else if (type == 23) {
				mTbShapeEffectNeon18ptAccent5.getView().setSelected(true);
			} else if (type == 24) {
				mTbShapeEffectNeon18ptAccent6.getView().setSelected(true);
			}
		}
	}

	/**
	 * Finds the clicked button by comparing the view reference against each button's view, in the
	 * same order that types are numbered. It puts the matching number under "type" in a new
	 * Bundle, sends it and dismisses the drop-down. A new Bundle is built on each click, so a
	 * command carries only the one "type" entry and never an "on" flag.
	 */
	@Override
	public void onClick(View v) {
		Bundle values = new Bundle();

		if (v == mTbShapeEffectNoNeon.getView()) {
			// Type 0 stands for the "no glow" button. updateDropDownState has no type 0 branch and
			// expresses this state through "on" being false instead.
			values.putInt("type", 0);
		} else if (v == mTbShapeEffectNeon5ptAccent1.getView()) {
			values.putInt("type", 1);
		} else if (v == mTbShapeEffectNeon5ptAccent2.getView()) {
			values.putInt("type", 2);
		} else if (v == mTbShapeEffectNeon5ptAccent3.getView()) {
			values.putInt("type", 3);
		} else if (v == mTbShapeEffectNeon5ptAccent4.getView()) {
			values.putInt("type", 4);
		} else if (v == mTbShapeEffectNeon5ptAccent5.getView()) {
			values.putInt("type", 5);
		} else if (v == mTbShapeEffectNeon5ptAccent6.getView()) {
			values.putInt("type", 6);
		} else if (v == mTbShapeEffectNeon8ptAccent1.getView()) {
			// The 8pt row starts at 7 here as well, keeping the click numbering equal to the
			// numbering in updateDropDownState.
			values.putInt("type", 7);
		} else if (v == mTbShapeEffectNeon8ptAccent2.getView()) {
			values.putInt("type", 8);
		} else if (v == mTbShapeEffectNeon8ptAccent3.getView()) {
			values.putInt("type", 9);
		} else if (v == mTbShapeEffectNeon8ptAccent4.getView()) {
			values.putInt("type", 10);
		} else if (v == mTbShapeEffectNeon8ptAccent5.getView()) {
			values.putInt("type", 11);
		} else if (v == mTbShapeEffectNeon8ptAccent6.getView()) {
			values.putInt("type", 12);
		} else if (v == mTbShapeEffectNeon11ptAccent1.getView()) {
			values.putInt("type", 13);
		} else if (v == mTbShapeEffectNeon11ptAccent2.getView()) {
			values.putInt("type", 14);
		} else if (v == mTbShapeEffectNeon11ptAccent3.getView()) {
			values.putInt("type", 15);
		} else if (v == mTbShapeEffectNeon11ptAccent4.getView()) {
			values.putInt("type", 16);
		} else if (v == mTbShapeEffectNeon11ptAccent5.getView()) {
			values.putInt("type", 17);
		} else if (v == mTbShapeEffectNeon11ptAccent6.getView()) {
			values.putInt("type", 18);
		} else if (v == mTbShapeEffectNeon18ptAccent1.getView()) {
			values.putInt("type", 19);
		} else if (v == mTbShapeEffectNeon18ptAccent2.getView()) {
			values.putInt("type", 20);
		} else if (v == mTbShapeEffectNeon18ptAccent3.getView()) {
			values.putInt("type", 21);
		} else if (v == mTbShapeEffectNeon18ptAccent4.getView()) {
			values.putInt("type", 22);
		} else if (v == mTbShapeEffectNeon18ptAccent5.getView()) {
			values.putInt("type", 23);
		} else if (v == mTbShapeEffectNeon18ptAccent6.getView()) {
			values.putInt("type", 24);
		} else {
			return;
		}

		// The command goes out under mCommand, the same key that updateDropDownState uses to read
		// properties, so a later state refresh sees the result of this choice.
		mListener.onCommand(mCommand, values);

		// Dismissal comes after onCommand, so the listener receives the choice before the
		// drop-down closes.
		dismissDropDown(mContainerDialogTag);
	}

	/**
	 * A click on the drop-down's own ribbon control opens the panel through pushDropDown, passing
	 * the clicked view.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	/**
	 * A click on the control while it sits in a panel opens the drop-down the same way, so both
	 * entry points behave the same.
	 */
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

}
