/*
 * Builds the slide frame distribute drop-down: a preview button plus an options panel whose apply
 * button sends the panel's bundle under this control's command and closes the drop-down. On every
 * state update the control's enabled flag is set from mListener. When the reported "object_count"
 * is zero or less, all drop-downs are dismissed.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnSlideFrameDistribute;

import unnamed.CommandClassNames;

public class DdSlideFrameDistribute extends RibbonDropDown
        implements
        DropDownDismissListener {

    /**
     * Created as BtnSlideFrameDistribute but kept through the RibbonButton type.
     */
    private RibbonButton mBtnPreview;
    /**
     * Holds a DdSlideFrameDistributeOption instance, which is why the apply handler casts it back
     * to reach getBundle().
     */
    private RibbonDropDown mDdOption;

    public static DdSlideFrameDistribute createInstance(RibbonControlStyle controlStyle) {
        return new DdSlideFrameDistribute(controlStyle);
    }

    public DdSlideFrameDistribute() {
        super();
    }

    public DdSlideFrameDistribute(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.slideFrameDistributeCommandName;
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
        return R.drawable.ribbon_big_ico_autoarrange;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_slide_frame_distribute;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox parentBox) {
        mBtnPreview = BtnSlideFrameDistribute.createInstance(RibbonControlStyle.PANEL);
        mBtnPreview.setPanelStateChangeListener(mPanelStateChangeListener);
        // Passing this lets the preview button call onDismissRibbonDropDown, which closes this
        // drop-down.
        mBtnPreview.setDropDownDismissListener(this);
        mBtnPreview.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), mListener);
        parentBox.addRibbonControl(mBtnPreview);

        mDdOption = DdSlideFrameDistributeOption.createInstance(RibbonControlStyle.PANEL);
        mDdOption.setApplyButtonClickListener(v -> {
            Bundle args = ((DdSlideFrameDistributeOption) mDdOption).getBundle();
            // The command name comes from initCommand() rather than mCommand, and the bundle's
            // contents are whatever the options panel builds.
            mListener.onCommand(initCommand(), args);
            dismissDropDown(initDropDownTag());
        });
        mDdOption.setContainerDialogFragment(initDropDownTag());
        mDdOption.setPanelStateChangeListener(mPanelStateChangeListener);
        mDdOption.createRibbonControl(mContext, (ViewGroup) parentBox.getBoxView(), mListener);
        parentBox.addRibbonControl(mDdOption);
    }

    @Override
    public void updateDropDownState() {
        if (mListener == null) {
            return;
        }

        BaseBundle bundle = mListener.getProperties(mCommand);
        if (bundle != null) {
            // A missing key counts as 0, so a bundle without "object_count" also closes every open
            // drop-down.
            int objectCount = bundle.getInt("object_count", 0);
            if (objectCount <= 0) {
                dismissAllDropDown();
            }
        }
    }

    @Override
    public void updateState() {
        super.updateState();

        if (mListener == null) {
            return;
        }

        // The enabled flag is read again on every update and applied only once the control's view
        // exists.
        boolean isEnabled = mListener.getEnabled(mCommand);
        if (mRibbonControlView != null) {
            mRibbonControlView.setEnabled(isEnabled);
        }

        BaseBundle bundle = mListener.getProperties(mCommand);
        int objectCount = bundle.getInt("object_count", 0);
        // Only in panel mode; in ribbon-bar mode a count of 0 updates the enabled state but leaves
        // open drop-downs alone. For example, object_count -1 in panel mode dismisses all of them.
        if (objectCount <= 0 && !mIsRibbonBar) {
            dismissAllDropDown();
        }
    }

    @Override
    public void onPanelControlClick(View clickControlView) {
        createDropDown(clickControlView);
    }

    @Override
    public void onRibbonControlClick(View clickControlView) {
        createDropDown(clickControlView);
    }

    @Override
    public void onDismissRibbonDropDown() {
        // Called by the preview button through the listener set in doLayoutDropDown.
        dismissDropDown(initDropDownTag());
    }

}
