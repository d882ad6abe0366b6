/*
 * Builds the bullet-style drop-down: eight toggle buttons in two rows of four, each tied to one
 * fixed "type" string. Clicking a button sends that string under mCommand and closes the
 * drop-down. updateDropDownState reads the current type from mListener and marks the matching
 * button as selected. From the quick access toolbar, the control skips the drop-down and switches
 * between "none" and "small-circle".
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

public class DdSlideBullet extends RibbonDropDown
        implements
        View.OnClickListener {

    /**
     * The first four fields form the first row and the last four the second. Each field is matched
     * by view identity in onClick and addressed by its type string in updateDropDownState.
     */
    private RibbonToggleButton mTbSlideBulletNone;
    private RibbonToggleButton mTbSlideBulletSmallCircle;
    private RibbonToggleButton mTbSlideBulletDiamond;
    private RibbonToggleButton mTbSlideBulletSquare;
    private RibbonToggleButton mTbSlideBulletBigCircle;
    private RibbonToggleButton mTbSlideBulletWindings118;
    private RibbonToggleButton mTbSlideBulletRightArrow;
    private RibbonToggleButton mTbSlideBulletCheckMark;

    public static DdSlideBullet createInstance(RibbonControlStyle controlStyle) {
        return new DdSlideBullet(controlStyle);
    }

    public DdSlideBullet() {
        super();
    }

    public DdSlideBullet(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.slideBulletCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_bullet;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_bullet;
    }

    @Override
    public int initDropDownWidth() {
        return 248;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox parentBox) {
        RibbonCompoundControls rcb;

        // NONE-style compound container that groups the first four toggles into one row inside
        // parentBox.
        rcb = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rcb.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), null);

        mTbSlideBulletNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletNone.setIconResource(R.drawable.ribbon_big_ico_none);
        mTbSlideBulletNone.setOnClickListener(this);
        // The first-row buttons are created against rcb's view, and each is added to rcb right
        // after creation.
        mTbSlideBulletNone.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb.addRibbonControl(mTbSlideBulletNone);

        mTbSlideBulletSmallCircle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletSmallCircle.setIconResource(R.drawable.ribbon_big_ico_bullet_01);
        mTbSlideBulletSmallCircle.setOnClickListener(this);
        mTbSlideBulletSmallCircle.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb.addRibbonControl(mTbSlideBulletSmallCircle);

        mTbSlideBulletDiamond = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletDiamond.setIconResource(R.drawable.ribbon_big_ico_bullet_03);
        mTbSlideBulletDiamond.setOnClickListener(this);
        mTbSlideBulletDiamond.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb.addRibbonControl(mTbSlideBulletDiamond);

        mTbSlideBulletSquare = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletSquare.setIconResource(R.drawable.ribbon_big_ico_bullet_02);
        mTbSlideBulletSquare.setOnClickListener(this);
        mTbSlideBulletSquare.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb.addRibbonControl(mTbSlideBulletSquare);

        // The row is added to the panel only after all four buttons are in it.
        parentBox.addRibbonControl(rcb);

        // Second row, built the same way and added to parentBox after its four buttons.
        RibbonCompoundControls rcb2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        rcb2.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), null);

        // The second row's buttons are created against the first row's view but added to the second row
        mTbSlideBulletBigCircle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletBigCircle.setIconResource(R.drawable.ribbon_big_ico_bullet_08);
        mTbSlideBulletBigCircle.setOnClickListener(this);
        mTbSlideBulletBigCircle.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb2.addRibbonControl(mTbSlideBulletBigCircle);

        mTbSlideBulletWindings118 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletWindings118.setIconResource(R.drawable.ribbon_big_ico_bullet_07);
        mTbSlideBulletWindings118.setOnClickListener(this);
        mTbSlideBulletWindings118.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb2.addRibbonControl(mTbSlideBulletWindings118);

        mTbSlideBulletRightArrow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletRightArrow.setIconResource(R.drawable.ribbon_big_ico_bullet_05);
        mTbSlideBulletRightArrow.setOnClickListener(this);
        mTbSlideBulletRightArrow.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb2.addRibbonControl(mTbSlideBulletRightArrow);

        mTbSlideBulletCheckMark = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbSlideBulletCheckMark.setIconResource(R.drawable.ribbon_big_ico_bullet_04);
        mTbSlideBulletCheckMark.setOnClickListener(this);
        mTbSlideBulletCheckMark.createRibbonControl(mContext, (ViewGroup) rcb.getView(), null);
        rcb2.addRibbonControl(mTbSlideBulletCheckMark);

        // Row order sets the on-screen order: first row, then second row.
        parentBox.addRibbonControl(rcb2);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) {
            return;
        }

        // The "" default means a missing type matches no case, so no button is marked, and an
        // unknown type string is treated the same way. This method only sets a button as selected
        // and never clears the selected state of the other buttons.
        String type = properties.getString("type", "");
        switch (type) {
        case "none":
            mTbSlideBulletNone.getView().setSelected(true);
            break;
        case "small-circle":
            mTbSlideBulletSmallCircle.getView().setSelected(true);
            break;
        case "diamond":
            mTbSlideBulletDiamond.getView().setSelected(true);
            break;
        case "square":
            mTbSlideBulletSquare.getView().setSelected(true);
            break;
        case "big-circle":
            mTbSlideBulletBigCircle.getView().setSelected(true);
            break;
        case "windings118":
            mTbSlideBulletWindings118.getView().setSelected(true);
            break;
        case "right-arrow":
            mTbSlideBulletRightArrow.getView().setSelected(true);
            break;
        case "check-mark":
            mTbSlideBulletCheckMark.getView().setSelected(true);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        // "none" gets its own branch but has the same effect as the others: send the type, then
        // dismiss.
        if (v == mTbSlideBulletNone.getView()) {
            bundle.putString("type", "none");
            mListener.onCommand(mCommand, bundle);

            dismissDropDown(initDropDownTag());
            return;
        }

        if (v == mTbSlideBulletSmallCircle.getView()) {
            bundle.putString("type", "small-circle");
        } else if (v == mTbSlideBulletDiamond.getView()) {
            bundle.putString("type", "diamond");
        } else if (v == mTbSlideBulletSquare.getView()) {
            bundle.putString("type", "square");
        } else if (v == mTbSlideBulletBigCircle.getView()) {
            bundle.putString("type", "big-circle");
        } else if (v == mTbSlideBulletWindings118.getView()) {
            bundle.putString("type", "windings118");
        } else if (v == mTbSlideBulletRightArrow.getView()) {
            bundle.putString("type", "right-arrow");
        } else if (v == mTbSlideBulletCheckMark.getView()) {
            bundle.putString("type", "check-mark");
        } else {
            // A view that belongs to none of the eight toggles sends nothing and keeps the
            // drop-down open.
            return;
        }

        mListener.onCommand(mCommand, bundle);
        dismissDropDown(initDropDownTag());
    }

    @Override
    public void onPanelControlClick(View clickControlView) {
        createDropDown(clickControlView);
    }

    @Override
    public void onRibbonControlClick(View clickControlView) {
        createDropDown(clickControlView);
    }

    /**
     * No drop-down opens here. If the toolbar view is currently selected, bullets are turned off
     * with "none". Otherwise "small-circle" is applied, so repeated taps switch between the two.
     */
    @Override
    public void onQATControlClick(View clickControlView) {
        Bundle bundle = new Bundle();
        if (clickControlView.isSelected() == true) {
            bundle.putString("type", "none");
        } else {
            bundle.putString("type", "small-circle");
        }
        mListener.onCommand(mCommand, bundle);
    }
}
