/*
 * Drop-down for the cell fill color, also showing the current fill as a colored bar on the ribbon
 * control. The panel holds a color palette, a no-fill toggle and a more-colors entry. Palette
 * clicks send on=true with the color, and the no-fill toggle sends on=false, both under the sheet
 * fill color command. updateDropDownState reflects the listener's properties in the palette and
 * toggle. It also refreshes the recent colors from the base class. updateState draws the bar from
 * the same properties, either in the cell color or as transparent with a stroke color, then
 * updates the enabled state and defers to the base class.
 */
package com.privenex.ribbon.control.dropdown;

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

public class DdCellFillColor extends DdRecentColorDropDown implements AdapterView.OnItemClickListener, View.OnClickListener {

	private RibbonColorPalette mCpFillColorPalette;
	private RibbonToggleButton mTbNoFill;

	public DdCellFillColor() {
		super();
	}

	public DdCellFillColor(RibbonControlStyle style) {
		super(style);
	}

	public static DdCellFillColor createInstance(RibbonControlStyle style) {
		DdCellFillColor control = new DdCellFillColor(style);
		return control;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFillColorCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// BAR style applies when the control sits on the ribbon bar, PANEL otherwise.
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_fillcolor;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_drop_down_fill_color_layer_list;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		//1st line. Fill Color Palette
		int[] colors = mContext.getResources().getIntArray(R.array.palette_color);
		mCpFillColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpFillColorPalette.setColorSet(colors);
		mCpFillColorPalette.setOnItemClickListener(this);
		mCpFillColorPalette.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mCpFillColorPalette);

		//2nd line. No Fill
		panelBox.addSeparator(false);

		mTbNoFill = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbNoFill.setTextResource(R.string.ribbon_no_fill);
		mTbNoFill.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbNoFill.setOnClickListener(this);
		mTbNoFill.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbNoFill);

		// The more-colors entry receives this control's command, the panel state listener and
		// mListener, while the other controls here are created with null.
		DdMoreColors moreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		moreColors.setContainerDialogFragment(initDropDownTag());
		moreColors.setCommand(mCommand);
		moreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		moreColors.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(moreColors);

	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onQATControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Here the drop-down is dismissed before the command is sent, whereas the no-fill path
		// sends first and dismisses after.
		dismissDropDown(initDropDownTag());

		Bundle bundle = new Bundle();
		bundle.putBoolean("on", true);
		// The adapter item is an Integer color widened to long. An opaque color such as 0xFF112233
		// is negative as an int and stays negative as a long, and the (int) casts in the update
		// methods restore the same bits.
		bundle.putLong("color", (Integer) adapterView.getAdapter().getItem(position));
		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		// Only the no-fill button acts; it sends on=false with no color key.
		if ( view == mTbNoFill.getView() ) {
			bundle.putBoolean("on", false);
			mListener.onCommand(mCommand, bundle);
			dismissDropDown(initDropDownTag());
		}
	}

	@Override
	public void updateDropDownState() {
		Bundle property = mListener.getProperties(mCommand);
		if (property == null) {
			return;
		}
		// An empty bundle clears both the palette selection and the no-fill state and skips the
		// recent-color refresh.
		if (property.isEmpty()) {
			mCpFillColorPalette.clearSelectedItem();
			mTbNoFill.getView().setSelected(false);
			return;
		}

		// Recent colors from the base class are pushed into the palette before any selection is
		// applied.
		mCpFillColorPalette.notifyRecentColorPalette(getRecentColorList());

		boolean on = property.getBoolean("on");
		if (on) {
			// The default 0 is used when the color key is missing.
			long color = property.getLong("color", 0);
			mCpFillColorPalette.setSelectedColor((int) color);
		} else {
			mTbNoFill.getView().setSelected(true);
		}
	}

	@Override
	public void updateState() {
		// Configuration changes are applied first, whenever a context exists.
		if(null != mContext) {
			onConfigurationChanged( mContext.getResources().getConfiguration() );
		}

		Bundle property = mListener.getProperties(mCommand);
		if (property == null) {
			return;
		}

		int color;
		int stroke;
		// Off or empty properties draw a transparent bar outlined in the common fill stroke color;
		// otherwise fill and stroke both use the cell color.
		if (!property.isEmpty() && property.getBoolean("on")) {
			color = (int) property.getLong("color", 0);
			stroke = color;
		} else {
			color = mContext.getResources().getColor(android.R.color.transparent, mContext.getTheme());
			stroke = mContext.getResources().getColor(R.color.common_fill_stroke_color, mContext.getTheme());
		}
		drawColorBar(color, stroke, R.id.fillColorBarShape);
		if (mRibbonControlView != null) {
			// The enabled state is refreshed only once the ribbon view exists.
			mRibbonControlView.setEnabled(mListener.getEnabled(mCommand));
		}
		// The base update runs last, after the color bar and enabled state are set.
		super.updateState();
	}
}
