/*
 * Rotation drop-down with four buttons that rotate the current page or all pages to the left or
 * right, all through the rotate command. onClick turns the pressed button into a "degree" value,
 * 270 for left and 90 for right, and adds "total-page" true for the all-pages pair. updateState
 * enables the ribbon control from the rotate command's enabled state. updateDropDownState has each
 * button refresh itself, so it needs doLayoutDropDown to have created the buttons.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdPDFRotate extends RibbonDropDown implements View.OnClickListener {

    /**
     * The four button fields are created in doLayoutDropDown and stay null until then.
     */
    private RibbonButton mBtnPDFRotateCurrentLeft;
    private RibbonButton mBtnPDFRotateCurrentRight;
    private RibbonButton mBtnPDFRotateAllLeft;
    private RibbonButton mBtnPDFRotateAllRight;

    public DdPDFRotate() {
        super();
    }
    public DdPDFRotate(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdPDFRotate createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdPDFRotate(ribbonControlStyle);
    }

    @Override
    public int initDropDownWidth() { return 240; }

    @Override
    public String initCommand() {
        return CommandClassNames.pdfRotateCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_rotation;
    }

    @Override
    public int initTextResource() {
        return R.string.dm_rotate;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {

        mBtnPDFRotateCurrentLeft = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnPDFRotateCurrentLeft.setOnClickListener(this);
        mBtnPDFRotateCurrentLeft.setIconResource(R.drawable.ribbon_big_ico_rotation_left);
        mBtnPDFRotateCurrentLeft.setTextResource(R.string.pdf_rotate_current_left);
        // Each button gets the command listener in addition to this object as its click listener.
        mBtnPDFRotateCurrentLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mBtnPDFRotateCurrentLeft);

        mBtnPDFRotateCurrentRight = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnPDFRotateCurrentRight.setOnClickListener(this);
        mBtnPDFRotateCurrentRight.setIconResource(R.drawable.ribbon_big_ico_rotation_right);
        mBtnPDFRotateCurrentRight.setTextResource(R.string.pdf_rotate_current_right);
        mBtnPDFRotateCurrentRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mBtnPDFRotateCurrentRight);

        mBtnPDFRotateAllLeft = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnPDFRotateAllLeft.setOnClickListener(this);
        mBtnPDFRotateAllLeft.setIconResource(R.drawable.ribbon_big_ico_rotation_left_all);
        mBtnPDFRotateAllLeft.setTextResource(R.string.pdf_rotate_all_left);
        mBtnPDFRotateAllLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mBtnPDFRotateAllLeft);

        mBtnPDFRotateAllRight = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnPDFRotateAllRight.setOnClickListener(this);
        mBtnPDFRotateAllRight.setIconResource(R.drawable.ribbon_big_ico_rotation_right_all);
        mBtnPDFRotateAllRight.setTextResource(R.string.pdf_rotate_all_right);
        mBtnPDFRotateAllRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mBtnPDFRotateAllRight);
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
        dismissDropDown(initDropDownTag());

        Bundle param = new Bundle();
        if(v==mBtnPDFRotateCurrentLeft.getView() || v==mBtnPDFRotateAllLeft.getView()) {
            // A left turn is sent as 270 rather than -90, so both directions use positive degree
            // values.
            param.putInt( "degree", 270 );
        } else if(v==mBtnPDFRotateCurrentRight.getView() || v==mBtnPDFRotateAllRight.getView()) {
            param.putInt( "degree", 90 );
        }
        // This check is separate from the degree choice. For example, All-Left sends degree 270
        // with total-page true, while Current-Left sends degree 270 with no total-page key.
        if( v == mBtnPDFRotateAllLeft.getView() || v == mBtnPDFRotateAllRight.getView() ) {
            param.putBoolean("total-page", true);
        }
        mListener.onCommand(mCommand, param);
    }

    @Override
    public void updateState() {
        // The method returns without changing the enabled state if the listener, context or
        // control view is not attached yet.
        if(mListener == null || mContext == null || mRibbonControlView == null) return;
        // The current configuration is applied again before the enabled state is read.
        onConfigurationChanged(mContext.getResources().getConfiguration());

        // Enablement follows the same rotate command name that initCommand returns.
        final boolean state = mListener.getEnabled(CommandClassNames.pdfRotateCommandName);
        mRibbonControlView.setEnabled(state);
    }

    @Override
    public void updateDropDownState() {
        // Each button refreshes its own state; the fields must already exist from
        // doLayoutDropDown.
        mBtnPDFRotateCurrentLeft.updateState();
        mBtnPDFRotateCurrentRight.updateState();
        mBtnPDFRotateAllLeft.updateState();
        mBtnPDFRotateAllRight.updateState();
    }
}
