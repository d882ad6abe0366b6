/*
 * Lays out nine toggle buttons as a three-by-three grid of cell alignments, and sends the
 * alignment the user picks as a "type" string under this control's command. The grid's arrangement
 * comes from the text-flow command's "type": horizontal flow gives top, middle and bottom rows,
 * while vertical flow transposes the grid and rotates every icon. mIsHorizontalTextFlow records
 * which arrangement is currently built, so refreshLayoutDropDown rebuilds only when the flow has
 * changed. Both layouts assign all nine fields, which lets onClick and updateDropDownState work
 * the same for either.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdTableCellAlign extends RibbonDropDown implements View.OnClickListener {

	private RibbonToggleButton mTbTableCellAlignTopLeft;
	private RibbonToggleButton mTbTableCellAlignTopCenter;
	private RibbonToggleButton mTbTableCellAlignTopRight;
	private RibbonToggleButton mTbTableCellAlignMiddleLeft;
	private RibbonToggleButton mTbTableCellAlignMiddleCenter;
	private RibbonToggleButton mTbTableCellAlignMiddleRight;
	private RibbonToggleButton mTbTableCellAlignBottomLeft;
	private RibbonToggleButton mTbTableCellAlignBottomCenter;
	private RibbonToggleButton mTbTableCellAlignBottomRight;

	public static DdTableCellAlign createInstance(RibbonControlStyle rbCtrlStyle) {
		return new DdTableCellAlign(rbCtrlStyle);
	}

	/**
	 * Starts as true and is set by each layout build; refreshLayoutDropDown compares against it.
	 */
	private boolean mIsHorizontalTextFlow = true;

	public DdTableCellAlign() {

	}

	public DdTableCellAlign(RibbonControlStyle rbCtrlStyle) {
		super(rbCtrlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rbPnlBox) {
		// The layout depends on the text-flow command's properties, not this control's own
		// command.
		BaseBundle properties = mListener.getProperties(CommandClassNames.textFlowCommandName);
		if (properties == null) {
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// Only the exact string "vertical" selects the vertical layout; a missing key reads as
		// "horizontal", and any other value also gives the horizontal grid.
		if("vertical".equals(properties.getString("type", "horizontal"))){
			mIsHorizontalTextFlow = false;
			verticalLayout(rbPnlBox);
		}
		else{
			mIsHorizontalTextFlow = true;
			horizontalLayout(rbPnlBox);
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_cell_alignment;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_aligntext;
	}

	@Override
	public int initDropDownWidth() {
		// The dropdown is 192 wide, narrower than the 360 used by the border dropdowns.
		return 192;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableCellAlignCommandName;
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
		// The dropdown is dismissed before the view is matched, so a click from an unrecognised
		// view still closes it but sends no command.
		dismissDropDown(initDropDownTag());

		Bundle bundle = new Bundle();
		// Views are compared by identity with the buttons from the most recent layout, since every
		// rebuild replaces all nine fields.
		if (v == mTbTableCellAlignTopLeft.getView())
			bundle.putString("type", "top-left");
		else if (v == mTbTableCellAlignTopCenter.getView())
			bundle.putString("type", "top-center");
		else if (v == mTbTableCellAlignTopRight.getView())
			bundle.putString("type", "top-right");
		else if (v == mTbTableCellAlignMiddleLeft.getView())
			bundle.putString("type", "middle-left");
		else if (v == mTbTableCellAlignMiddleCenter.getView())
			bundle.putString("type", "middle-center");
		else if (v == mTbTableCellAlignMiddleRight.getView())
			bundle.putString("type", "middle-right");
		else if (v == mTbTableCellAlignBottomLeft.getView())
			bundle.putString("type", "bottom-left");
		else if (v == mTbTableCellAlignBottomCenter.getView())
			bundle.putString("type", "bottom-center");
		else if (v == mTbTableCellAlignBottomRight.getView())
			bundle.putString("type", "bottom-right");
		else
			return;

		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateDropDownState() {
		// Unlike doLayoutDropDown, this reads this control's own command, which holds the current
		// alignment.
		BaseBundle properties = mListener.getProperties(mCommand);

		if (properties != null) {
			String type = properties.getString("type");
			// Each case only marks its own button as selected; it does not clear the selection on
			// the other eight.
			switch (type) {
			case "bottom-center":
				mTbTableCellAlignBottomCenter.getView().setSelected(true);
				break;
			case "bottom-left":
				mTbTableCellAlignBottomLeft.getView().setSelected(true);
				break;
			case "bottom-right":
				mTbTableCellAlignBottomRight.getView().setSelected(true);
				break;
			case "middle-center":
				mTbTableCellAlignMiddleCenter.getView().setSelected(true);
				break;
			case "middle-left":
				mTbTableCellAlignMiddleLeft.getView().setSelected(true);
				break;
			case "middle-right":
				mTbTableCellAlignMiddleRight.getView().setSelected(true);
				break;
			case "top-center":
				mTbTableCellAlignTopCenter.getView().setSelected(true);
				break;
			case "top-left":
				mTbTableCellAlignTopLeft.getView().setSelected(true);
				break;
			case "top-right":
				mTbTableCellAlignTopRight.getView().setSelected(true);
				break;
			}
		}
	}

	@Override
	public void refreshLayoutDropDown(RibbonPanelBox rbPnlBox) {
        BaseBundle properties = mListener.getProperties(CommandClassNames.textFlowCommandName);
        if (properties == null) {
            CMLog.e(getClass().toString(), "[refreshLayoutDropDown] properties == null");
            return;
        }

        // Uses the same rule as doLayoutDropDown: anything other than "vertical" counts as
        // horizontal.
        boolean isHorizontalTextFlow = !"vertical".equals(properties.getString("type", "horizontal"));

        // When the flow is unchanged the existing buttons are kept, along with their selection
        // state.
        if (mIsHorizontalTextFlow == isHorizontalTextFlow)
        	return;

        // The old buttons are removed before the new layout is built into mDropDownView, the
        // dropdown's existing panel box.
        clearDropDown();

        if (isHorizontalTextFlow)
            horizontalLayout(mDropDownView);
        else
        	verticalLayout(mDropDownView);

        // The flag is updated only after the new layout is built, so it always describes the
        // buttons on screen.
        mIsHorizontalTextFlow = isHorizontalTextFlow;

	}

	/**
	 * Each of the three compound rows is created, filled with three buttons in left, center, right
	 * order, and then added to the box; icons 01 to 09 follow the rows top to bottom.
	 */
	private void horizontalLayout(RibbonPanelBox rbPnlBox) {
		RibbonCompoundControls rbCompoundCtrlPnl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rbCompoundCtrlPnl.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);

        mTbTableCellAlignTopLeft = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_01, false, rbCompoundCtrlPnl);
		mTbTableCellAlignTopCenter = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_02, false, rbCompoundCtrlPnl);
		mTbTableCellAlignTopRight = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_03, false, rbCompoundCtrlPnl);
        rbPnlBox.addRibbonControl(rbCompoundCtrlPnl);

        rbCompoundCtrlPnl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rbCompoundCtrlPnl.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);

        mTbTableCellAlignMiddleLeft = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_04, false, rbCompoundCtrlPnl);
		mTbTableCellAlignMiddleCenter = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_05, false, rbCompoundCtrlPnl);
		mTbTableCellAlignMiddleRight = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_06, false, rbCompoundCtrlPnl);
        rbPnlBox.addRibbonControl(rbCompoundCtrlPnl);


        rbCompoundCtrlPnl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rbCompoundCtrlPnl.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);

        mTbTableCellAlignBottomLeft= createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_07, false, rbCompoundCtrlPnl);
        mTbTableCellAlignBottomCenter= createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_08, false, rbCompoundCtrlPnl);
        mTbTableCellAlignBottomRight = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_09, false, rbCompoundCtrlPnl);
        rbPnlBox.addRibbonControl(rbCompoundCtrlPnl);
	}

	/**
	 * The grid is transposed. Group one holds the left buttons, group two the center buttons and
	 * group three the right buttons, each in bottom, middle, top order with rotated icons. Each
	 * field keeps the same icon as in the horizontal layout, so the alignment strings stay
	 * correct.
	 */
	private void verticalLayout(RibbonPanelBox rbPnlBox) {
		RibbonCompoundControls rbCompoundCtrlPnl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rbCompoundCtrlPnl.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);

        mTbTableCellAlignBottomLeft = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_07, true, rbCompoundCtrlPnl);
		mTbTableCellAlignMiddleLeft = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_04, true, rbCompoundCtrlPnl);
		mTbTableCellAlignTopLeft = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_01, true, rbCompoundCtrlPnl);
        rbPnlBox.addRibbonControl(rbCompoundCtrlPnl);

        rbCompoundCtrlPnl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rbCompoundCtrlPnl.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);

        mTbTableCellAlignBottomCenter= createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_08, true, rbCompoundCtrlPnl);
        mTbTableCellAlignMiddleCenter= createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_05, true, rbCompoundCtrlPnl);
		mTbTableCellAlignTopCenter = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_02, true, rbCompoundCtrlPnl);
        rbPnlBox.addRibbonControl(rbCompoundCtrlPnl);

        rbCompoundCtrlPnl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rbCompoundCtrlPnl.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);

        mTbTableCellAlignBottomRight = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_09, true, rbCompoundCtrlPnl);
		mTbTableCellAlignMiddleRight = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_06, true, rbCompoundCtrlPnl);
		mTbTableCellAlignTopRight = createRibbonToggleButton(R.drawable.ribbon_big_ico_textalignment_03, true, rbCompoundCtrlPnl);
        rbPnlBox.addRibbonControl(rbCompoundCtrlPnl);

	}

	/**
	 * Each button uses the PANEL_SMALL_ICON style, sends its clicks to this class, is built into
	 * the parent compound control's view and is added to that parent.
	 */
	private RibbonToggleButton createRibbonToggleButton(int resourceId, boolean isRotate, RibbonCompoundControls parent) {
		RibbonToggleButton tbRet = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

		// Icons are rotated by 90 degrees for vertical text flow
		if(isRotate)
		{
			Resources res = mContext.getResources();
			// The drawable is decoded from resources on every rotated button, so each vertical
			// layout build decodes nine bitmaps.
			Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId);
			Matrix matrix = new Matrix();
			matrix.postRotate(90);

			// Creating the bitmap through the rotation matrix swaps its dimensions; for example, a
			// 40x30 icon becomes 30x40. Filtering is off, since a 90-degree turn maps pixels
			// exactly.
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			BitmapDrawable bitdrawable = new BitmapDrawable(res, rotatedBitmap);
			tbRet.setIconDrawable(bitdrawable);
		}
		else
			tbRet.setIconResource(resourceId);

		tbRet.setOnClickListener(this);
		tbRet.createRibbonControl(mContext, (ViewGroup)parent.getView(), null);
		parent.addRibbonControl(tbRet);
		return tbRet;
	}

}
