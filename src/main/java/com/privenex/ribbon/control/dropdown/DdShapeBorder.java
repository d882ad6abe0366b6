/*
 * Builds the shape-border drop-down and turns its clicks into calls on mListener for the
 * border-color command. doLayoutDropDown fills the panel with a color palette, a no-line toggle,
 * and the more-colors, thickness, dash and arrow child drop-downs. Picks send a Bundle with "on"
 * and, for a color, "color" to mListener.onCommand. updateDropDownState marks the current choice
 * from the same keys in mListener.getProperties. updateState repaints the ribbon color bar and the
 * enabled state. doLayoutDropDown must run before updateDropDownState, because it assigns the
 * three control fields that updateDropDownState dereferences.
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

public class DdShapeBorder extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created in doLayoutDropDown; updateDropDownState pushes recent colors into it and marks the
     * selected color.
     */
    private RibbonColorPalette      mCpShapeBorderColorPalette;
    private RibbonToggleButton      mTbShapeNoBorder;
    /**
     * Kept as a field so updateDropDownState can show or hide it from the arrow command's enabled
     * state.
     */
    private RibbonDropDown          mDdShapeBorderArrow;

    public DdShapeBorder() { }

    public DdShapeBorder(RibbonControlStyle style) {
        super(style);
    }

    public static DdShapeBorder createInstance(RibbonControlStyle style) {
        return new DdShapeBorder(style);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {

        // 0. init
        BaseBundle properties = mListener.getProperties(mCommand);
        // Returns before any control is built, so the fields keep whatever they held before.
        if (properties == null) {
        	CMLog.e(this.getClass().toString(), "[doLayoutDropDown] properties == null");
        	return;
        }

        // 1. Color Palette
        int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);
        mCpShapeBorderColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
        mCpShapeBorderColorPalette.setColorSet(colorSet);
        mCpShapeBorderColorPalette.setOnItemClickListener(this);
		// Each control is created with the panel box view as parent and then registered with the
		// box, in display order.
		mCpShapeBorderColorPalette.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mCpShapeBorderColorPalette);

		panelBox.addSeparator(false);

	    // 2. No Border
		mTbShapeNoBorder = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeNoBorder.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbShapeNoBorder.setTextResource(R.string.ribbon_no_line);
		mTbShapeNoBorder.setOnClickListener(this);
		mTbShapeNoBorder.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbShapeNoBorder);

		// 3. More Colors
        DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
        // Each child drop-down gets the tag from initDropDownTag(), the same tag this class
        // dismisses in onClick and onItemClick.
        ddMoreColors.setContainerDialogFragment(initDropDownTag());
        // This is the only child given mCommand, so a color chosen there goes to the same
        // border-color command.
        ddMoreColors.setCommand(mCommand);
        ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
        ddMoreColors.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(ddMoreColors);

		// 4. Border thickness drop down
		DdShapeBorderThickness ddShapeBorderThickness = DdShapeBorderThickness.createInstance(RibbonControlStyle.PANEL);
        ddShapeBorderThickness.setContainerDialogFragment(initDropDownTag());
        ddShapeBorderThickness.setPanelStateChangeListener(mPanelStateChangeListener);
        ddShapeBorderThickness.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(ddShapeBorderThickness);

        // 5 Dash line, not shown for document type 10
        int nDocType = properties.getInt("doc-type", 1);
		if(nDocType != 10) {
			DdShapeBorderDash ddShapeBorderDash = DdShapeBorderDash.createInstance(RibbonControlStyle.PANEL);
			ddShapeBorderDash.setContainerDialogFragment(initDropDownTag());
			ddShapeBorderDash.setPanelStateChangeListener(mPanelStateChangeListener);
			ddShapeBorderDash.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
			panelBox.addRibbonControl(ddShapeBorderDash);
		}

		// 6. Arrow Style
		mDdShapeBorderArrow = DdShapeBorderArrow.createInstance(RibbonControlStyle.PANEL);
		mDdShapeBorderArrow.setContainerDialogFragment(initDropDownTag());
		mDdShapeBorderArrow.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mDdShapeBorderArrow);

    }

    @Override
    public String initCommand() {
        return CommandClassNames.shapeBorderColorCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_drop_down_shape_border_color_layer_list;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
    	// Uses the bar style when hosted in the ribbon bar, otherwise the panel style.
    	if(mIsRibbonBar)
            return RibbonControlStyle.BAR;
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_shape_border;
    }

    @Override
    public void onClick(View v) {
        // The drop-down is dismissed for any clicked view, even one that sends no command.
        dismissDropDown(initDropDownTag());

        Bundle args = new Bundle();

        if (v == mTbShapeNoBorder.getView()) {
            // "on" false with no "color" key is the no-border request.
            args.putBoolean("on", false);
            mListener.onCommand(mCommand, args);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissDropDown(initDropDownTag());

        Bundle args = new Bundle();
        args.putBoolean("on", true);
        // The adapter item is unboxed to an int color and widened to long. A negative int such as
        // -16777216 stays -16777216, and the (int) casts in updateDropDownState and updateState
        // give back the same bits.
        int nColor = (Integer)parent.getAdapter().getItem(position);
        args.putLong("color", (long) nColor);
        mListener.onCommand(mCommand, args);
    }

    @Override
    public void onPanelControlClick(View v) {
        // Panel, quick-access and ribbon clicks all open this drop-down through createDropDown.
        createDropDown(v);
    }

    @Override
    public void onQATControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onRibbonControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void updateDropDownState() {

		// 0. arrow style feature
		boolean isSupportedArrow = mListener.getEnabled(CommandClassNames.shapeBorderArrowCommandName);
		if(isSupportedArrow) {
			mDdShapeBorderArrow.getView().setVisibility(View.VISIBLE);
		}else{
			mDdShapeBorderArrow.getView().setVisibility(View.GONE);
		}

        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) return;

        mCpShapeBorderColorPalette.notifyRecentColorPalette(getRecentColorList());
        // When "on" is set, the palette selects "color", which defaults to 0 if missing; otherwise
        // the no-line toggle is selected.
        if (properties.getBoolean("on")) {
        	long   selectedColor = properties.getLong("color", 0);
        	mCpShapeBorderColorPalette.setSelectedColor((int) selectedColor);
        } else
           mTbShapeNoBorder.getView().setSelected(true);
    }

    @Override
    public void updateState() {

    	// The open drop-down is refreshed only while its view exists and is active: controls are
    	// reinitialised, marked from properties, then updated.
    	if (mDropDownView != null && isActivatedDropDown()) {
			mDropDownView.initRibbonControls();
			updateDropDownState();
			mDropDownView.updateControls();
		}

    	// The ribbon icon update below needs both the listener and the context.
    	if(mListener == null || mContext == null) {
    		return;
    	}

        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) return;

        onConfigurationChanged( mContext.getResources().getConfiguration() );

        long iconColor , stripeColor;
        // A border color tints both the icon and the stripe. With no border, the icon is
        // transparent and the stripe uses the common stroke color.
        if (properties.getBoolean("on")) {
        	long   selectedColor = properties.getLong("color", 0);
        	iconColor = selectedColor;
        	stripeColor = selectedColor;
        } else{
    		iconColor = mContext.getResources().getColor(android.R.color.transparent, null);
    		stripeColor = mContext.getResources().getColor(R.color.common_fill_stroke_color, null);
        }
    	drawColorBar((int)iconColor, (int)stripeColor, R.id.shapeBorderColorBarShape);

		// The ribbon control's enabled state follows the border-color command.
		boolean isEnabled = mListener.getEnabled(mCommand);
		if(mRibbonControlView != null) {
			mRibbonControlView.setEnabled(isEnabled);
		}
    }
}
