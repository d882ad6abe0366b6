/*
 * Offers a drop-down for table shading, made of a palette of theme colors, a no-fill toggle and a
 * more-colors control, all tied to the table shade color command. Picking from the palette sends
 * "on" true with the color as a long, and the toggle sends "on" false. updateDropDownState marks
 * either the current color or the toggle from the command's properties. updateState draws the
 * ribbon icon's color bar from those same properties. Recent colors come from getRecentColorList,
 * inherited from DdRecentColorDropDown.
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
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdTableShade extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener {

	public DdTableShade() { }
	public DdTableShade(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdTableShade createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTableShade(ribbonControlStyle);
	}

	private RibbonColorPalette mCpTableShadeColorPalette;
	private RibbonToggleButton mTbNoTableShadeColor;

	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		int[] iThemeColor = mContext.getResources().getIntArray(R.array.palette_color);
		mCpTableShadeColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpTableShadeColorPalette.setColorSet(iThemeColor);
		mCpTableShadeColorPalette.setOnItemClickListener(this);
		mCpTableShadeColorPalette.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mCpTableShadeColorPalette);

		ribbonPanelBox.addSeparator(false);

		mTbNoTableShadeColor = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNoTableShadeColor.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbNoTableShadeColor.setTextResource(R.string.ribbon_no_fill);
		mTbNoTableShadeColor.setOnClickListener(this);
		mTbNoTableShadeColor.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mTbNoTableShadeColor);

		// The more-colors control receives this drop-down's tag, its command and its panel-state
		// listener. It is the only control here created with mListener instead of null.
		DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		ddMoreColors.setContainerDialogFragment( initDropDownTag() );
		ddMoreColors.setCommand(mCommand);
		ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		ddMoreColors.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
		ribbonPanelBox.addRibbonControl(ddMoreColors);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_drop_down_fill_color_layer_list;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_shade;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableShadeColorCommandName;
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * Only the no-fill toggle sends a command, though a click from any other view still closes the
	 * drop-down.
	 */
	@Override
	public void onClick(View v) {
		dismissDropDown(initDropDownTag());
		Bundle params = new Bundle();
		if ( v == mTbNoTableShadeColor.getView() ) {
			params.putBoolean("on", false);
			mListener.onCommand(mCommand, params);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissDropDown(initDropDownTag());
		// The adapter item is an Integer color. Widening it to long keeps its sign, so a negative
		// int stays negative, and the (int) casts in the update methods give back the same int.
		long color = (long)((Integer)parent.getAdapter().getItem(position)).intValue();

		Bundle params = new Bundle();
		params.putBoolean("on", true);
		params.putLong("color", color);
		mListener.onCommand(mCommand, params);
	}

	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		if ( properties == null ) {
			return;
		}

		// With "on" true, the recent colors are refreshed before the selection is set.
		if(properties.getBoolean("on")) {
			mCpTableShadeColorPalette.notifyRecentColorPalette(getRecentColorList());
			long lColor = properties.getLong("color", 0L);
			// When "table-cell-shade-color" is true, the selection is set to 0 whatever "color"
			// holds.
			if(properties.getBoolean("table-cell-shade-color", false)) {
				lColor = 0L;
			}
			mCpTableShadeColorPalette.setSelectedColor((int) lColor);
		} else {
			// When "on" is false or absent, getBoolean returns false and the no-fill toggle is
			// marked selected.
			mTbNoTableShadeColor.getView().setSelected(true);
		}
	}

	@Override
	public void updateState() {
		// The configuration pass runs before the properties check, so it happens even when the
		// command has no properties.
		if(mContext != null) {
			onConfigurationChanged(mContext.getResources().getConfiguration());
		}

		BaseBundle properties = mListener.getProperties(mCommand);
		if ( properties == null ) {
			return;
		}

		int fillColor;
		int strokeColor;
		// Empty properties count as off. Off draws a transparent fill with the common stroke
		// color. On uses the stored color for both the fill and the stroke.
		if (properties.isEmpty() || !properties.getBoolean("on")) {
			fillColor = mContext.getResources().getColor(android.R.color.transparent);
			strokeColor = mContext.getResources().getColor(R.color.common_fill_stroke_color);

		} else {
			fillColor = (int) properties.getLong("color", 0L);
			strokeColor = fillColor;
		}
		drawColorBar(fillColor, strokeColor, R.id.fillColorBarShape);
	}
}
