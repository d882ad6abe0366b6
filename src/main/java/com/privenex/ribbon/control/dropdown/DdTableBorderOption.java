/*
 * Builds the table-border panel: a border-style dropdown picked by document type, a thickness
 * dropdown, an automatic-colour toggle, a colour palette and a more-colours dropdown. Colour
 * choices go to mListener under this control's command as a bundle with an "on" flag and, when on,
 * a "color" value. updateDropDownState reads the same properties back to mark either the chosen
 * palette colour or the automatic toggle. Both fields are assigned only in doLayoutDropDown, so
 * the click handlers and updateDropDownState depend on the layout having been built first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;
import unnamed.BundleUtils3;

public class DdTableBorderOption extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RibbonToggleButton mTbTableBorderAutoColor;
	private RibbonColorPalette mCpTableBorderColorPalette;

	public static DdTableBorderOption createInstance(RibbonControlStyle rbCtrlStyle) {
		return new DdTableBorderOption(rbCtrlStyle);
	}

	public DdTableBorderOption() {

	}

	public DdTableBorderOption(RibbonControlStyle rbCtrlStyle) {
		super(rbCtrlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rbPnlBox) {
		// If the properties are null the method returns before adding anything, so the panel stays
		// empty and both fields stay unassigned.
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null) {
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}
		RibbonDropDown dropDown;

		// The border style dropdown depends on the document type
		switch (properties.getInt("doc-type", 1)) {
		// A missing "doc-type" key reads as 1 and falls to the default branch, giving the
		// DdWordTableBorderStyle variant; for example, 3 gives the slide variant and 10 the ODT
		// variant.
		case 3:
			dropDown = DdSlideTableBorderStyle.createInstance(RibbonControlStyle.PANEL);
			break;
		case 6:
			dropDown = DdHwpTableBorderStyle.createInstance(RibbonControlStyle.PANEL);
			break;
		case 10:
			dropDown = DdODTTableBorderStyle.createInstance(RibbonControlStyle.PANEL);
			break;
		default:
			dropDown = DdWordTableBorderStyle.createInstance(RibbonControlStyle.PANEL);
			break;
		}
		// Each child dropdown gets the same container tag, panel-state listener and mListener
		// before createRibbonControl builds it into the box view.
		dropDown.setContainerDialogFragment(initDropDownTag());
		dropDown.setPanelStateChangeListener(mPanelStateChangeListener);
		dropDown.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), mListener);
		rbPnlBox.addRibbonControl(dropDown);

		// The dropDown variable is reused for the thickness control once the style control has
		// been added.
		dropDown = DdTableBorderThickness.createInstance(RibbonControlStyle.PANEL);
		dropDown.setContainerDialogFragment(initDropDownTag());
		dropDown.setPanelStateChangeListener(mPanelStateChangeListener);
		dropDown.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), mListener);
		rbPnlBox.addRibbonControl(dropDown);

		rbPnlBox.addSeparator(false);

		mTbTableBorderAutoColor = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbTableBorderAutoColor.setIconResource(R.drawable.ribbon_panel_toggle_button_auto_color_shape);
		mTbTableBorderAutoColor.setTextResource(R.string.ribbon_automatic);
		mTbTableBorderAutoColor.setOnClickListener(this);
		// Passes null in place of mListener; this toggle's clicks reach this class through
		// setOnClickListener(this) and onClick.
		mTbTableBorderAutoColor.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);
		rbPnlBox.addRibbonControl(mTbTableBorderAutoColor);

		// The palette is seeded with the resource colour array; recent colours are added later by
		// updateDropDownState.
		int[] colorTheme = mContext.getResources().getIntArray(R.array.palette_color);
		mCpTableBorderColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpTableBorderColorPalette.setColorSet(colorTheme);
		mCpTableBorderColorPalette.setOnItemClickListener(this);
		mCpTableBorderColorPalette.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);
		rbPnlBox.addRibbonControl(mCpTableBorderColorPalette);

		rbPnlBox.addSeparator(false);

		RibbonDropDown tbTableBorderMoreColor = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		tbTableBorderMoreColor.setContainerDialogFragment(initDropDownTag());
		((DdMoreColors) tbTableBorderMoreColor).setCommand(mCommand);
		tbTableBorderMoreColor.setPanelStateChangeListener(mPanelStateChangeListener);
		tbTableBorderMoreColor.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), mListener);
		rbPnlBox.addRibbonControl(tbTableBorderMoreColor);

	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_border_option;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_border;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style follows mIsRibbonBar: BAR when the control sits on the ribbon bar, PANEL
		// otherwise.
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableBorderColorCommandName;
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onClick(View v) {
		// "on" set to false selects automatic colour; no "color" key is sent, and the palette
		// selection is cleared to match.
		Bundle bundle = BundleUtils3.createBundle("on", false);
		mListener.onCommand(mCommand, bundle);

		mCpTableBorderColorPalette.clearSelectedItem();
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void updateDropDownState() {

		// Recent colours are refreshed before the null check, so the palette is updated even when
		// no properties come back.
		mCpTableBorderColorPalette.notifyRecentColorPalette(getRecentColorList());

		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;

		// Bundle.getBoolean returns false for a missing key, so absent state is shown as automatic
		// colour.
		if (properties.getBoolean("on")) {
			long color = properties.getLong("color", 0L);
			// The stored long is narrowed to int, keeping its low 32 bits; a value that began as
			// an int palette colour comes back unchanged.
			mCpTableBorderColorPalette.setSelectedColor((int) color);
		} else {
			mTbTableBorderAutoColor.getView().setSelected(true);
			mCpTableBorderColorPalette.clearSelectedItem();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = BundleUtils3.createBundle("on", true);
		// Palette items are Integer colours widened to long, so a negative ARGB int stays negative
		// and survives the int cast in updateDropDownState.
		long selectedColor = (Integer) parent.getAdapter().getItem(position);
		bundle.putLong("color", selectedColor);
		mListener.onCommand(mCommand, bundle);
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void updateSelected(Bundle param) {

	}

}
