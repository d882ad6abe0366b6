/*
 * Shows an object alignment dropdown whose buttons each send the align command with a "type"
 * string and then close the dropdown. doLayoutDropDown first reads the command's properties from
 * the listener. When they exist, it adds six alignment buttons in two groups split by a separator.
 * It adds a third group of two distribute buttons unless the "doc-type" property is 10. Because
 * the distribute buttons can stay null, onClick and updateDropDownState check them before use. On
 * phones, updateState also closes the dropdown once the align command becomes disabled.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import unnamed.CommandClassNames;

/**
 * Handles its own button clicks through View.OnClickListener and opens the dropdown from the
 * ribbon, the QAT or a panel.
 */
public class DdObjectAlign extends RibbonDropDown implements View.OnClickListener
{
    public DdObjectAlign() { }

    public DdObjectAlign(RibbonControlStyle controlStyle)
    {
        super(controlStyle);
    }

    public static DdObjectAlign createInstance(RibbonControlStyle controlStyle)
    {
        return new DdObjectAlign(controlStyle);
    }

    /**
     * Horizontal alignment buttons, created in doLayoutDropDown and matched by view in onClick.
     */
    private RibbonButton mBtnObjectAlignLeft;
    private RibbonButton mBtnObjectAlignCenter;
    private RibbonButton mBtnObjectAlignRight;

    /**
     * Vertical alignment buttons. They are added after the first separator and are always present
     * once properties exist.
     */
    private RibbonButton mBtnObjectAlignTop;
    private RibbonButton mBtnObjectAlignMiddle;
    private RibbonButton mBtnObjectAlignBottom;

    /**
     * Distribute buttons remain null when doc-type is 10, because layout returns before creating
     * them.
     */
    private RibbonButton mBtnObjectAlignDistributeHorizontally;
    private RibbonButton mBtnObjectAlignDistributeVertically;

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox)
    {
        // Properties come from the listener for this dropdown's command. With none, the error is
        // logged and the panel box is left with no buttons.
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null)
        {
            CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
            return;
        }

        // Every button follows the same sequence: set the icon and text, route clicks to this
        // class, build the view inside the panel box view, then add it to the panel box.
        mBtnObjectAlignLeft = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignLeft.setIconResource(R.drawable.ribbon_big_ico_align_left);
        mBtnObjectAlignLeft.setTextResource(R.string.ribbon_object_alignment_left);
        mBtnObjectAlignLeft.setOnClickListener(this);
        mBtnObjectAlignLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignLeft);

        mBtnObjectAlignCenter = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignCenter.setIconResource(R.drawable.ribbon_big_ico_align_center);
        mBtnObjectAlignCenter.setTextResource(R.string.ribbon_object_alignment_center);
        mBtnObjectAlignCenter.setOnClickListener(this);
        mBtnObjectAlignCenter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignCenter);

        mBtnObjectAlignRight = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignRight.setIconResource(R.drawable.ribbon_big_ico_align_right);
        mBtnObjectAlignRight.setTextResource(R.string.ribbon_object_alignment_right);
        mBtnObjectAlignRight.setOnClickListener(this);
        mBtnObjectAlignRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignRight);

        // The separator is not the first control. It divides the horizontal group from the
        // vertical group.
        panelBox.addSeparator(false);

        mBtnObjectAlignTop = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignTop.setIconResource(R.drawable.ribbon_big_ico_align_top);
        mBtnObjectAlignTop.setTextResource(R.string.ribbon_object_alignment_top);
        mBtnObjectAlignTop.setOnClickListener(this);
        mBtnObjectAlignTop.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignTop);

        mBtnObjectAlignMiddle = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignMiddle.setIconResource(R.drawable.ribbon_big_ico_align_middle);
        mBtnObjectAlignMiddle.setTextResource(R.string.ribbon_object_alignment_middle);
        mBtnObjectAlignMiddle.setOnClickListener(this);
        mBtnObjectAlignMiddle.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignMiddle);

        mBtnObjectAlignBottom = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignBottom.setIconResource(R.drawable.ribbon_big_ico_align_bottom);
        mBtnObjectAlignBottom.setTextResource(R.string.ribbon_object_alignment_bottom);
        mBtnObjectAlignBottom.setOnClickListener(this);
        mBtnObjectAlignBottom.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignBottom);

        // No distribute buttons for doc-type 10
        if (properties.getInt("doc-type", 1) == 10)
            return;

        // This separator and the two buttons after it are only added when doc-type is absent or
        // any value other than 10.
        panelBox.addSeparator(false);

        mBtnObjectAlignDistributeHorizontally = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        // The distribute buttons are tagged with the distribute command, but their clicks still go
        // to this class's onClick and are sent under mCommand with a distribute type.
        mBtnObjectAlignDistributeHorizontally.setCommand(CommandClassNames.objectDistributeCommandName);
        mBtnObjectAlignDistributeHorizontally.setIconResource(R.drawable.ribbon_big_ico_align_horizon);
        mBtnObjectAlignDistributeHorizontally.setTextResource(R.string.ribbon_object_alignment_distribute_horizontally);
        mBtnObjectAlignDistributeHorizontally.setOnClickListener(this);
        mBtnObjectAlignDistributeHorizontally.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignDistributeHorizontally);

        mBtnObjectAlignDistributeVertically = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnObjectAlignDistributeVertically.setCommand(CommandClassNames.objectDistributeCommandName);
        mBtnObjectAlignDistributeVertically.setIconResource(R.drawable.ribbon_big_ico_align_vertical);
        mBtnObjectAlignDistributeVertically.setTextResource(R.string.ribbon_object_alignment_distribute_vertically);
        mBtnObjectAlignDistributeVertically.setOnClickListener(this);
        mBtnObjectAlignDistributeVertically.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnObjectAlignDistributeVertically);

        setContainerDialogFragment(initDropDownTag());
    }

    @Override
    public void onClick(View v)
    {
        // For example, tapping the middle button sends {"type": "middle"} to the listener under
        // the align command.
        Bundle bValue = new Bundle();
        if(v == mBtnObjectAlignLeft.getView())
            bValue.putString("type", "left");
        else if(v == mBtnObjectAlignCenter.getView())
            bValue.putString("type", "center");
        else if(v == mBtnObjectAlignRight.getView())
            bValue.putString("type", "right");
        else if(v == mBtnObjectAlignTop.getView())
            bValue.putString("type", "top");
        else if(v == mBtnObjectAlignMiddle.getView())
            bValue.putString("type", "middle");
        else if(v == mBtnObjectAlignBottom.getView())
            bValue.putString("type", "bottom");
        else if(mBtnObjectAlignDistributeHorizontally != null && v == mBtnObjectAlignDistributeHorizontally.getView())
            bValue.putString("type", "distribute-horizontally");
        else if(mBtnObjectAlignDistributeVertically != null && v == mBtnObjectAlignDistributeVertically.getView())
            bValue.putString("type", "distribute-vertically");
        else
            return;

        // Only reached when a button matched. An unmatched click returns early, leaving the
        // dropdown open.
        mListener.onCommand(mCommand, bValue);
        // The dropdown is closed after the command is sent, using the same tag that
        // initDropDownTag gives for this dropdown.
        dismissDropDown(initDropDownTag());
    }

    @Override
    public void onRibbonControlClick(View view)
    {
        // The ribbon, QAT and panel entry points all pass the clicked view to createDropDown, so
        // each opens the same dropdown.
        createDropDown(view);
    }

    @Override
    public void onQATControlClick(View view)
    {
        createDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view)
    {
        createDropDown(view);
    }

    @Override
    public int initIconResource()
    {
        return R.drawable.ribbon_big_ico_align_left;
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_object_alignment;
    }

    @Override
    public String initCommand()
    {
        return CommandClassNames.objectAlignCommandName;
    }

    @Override
    public int initDropDownWidth()
    {
        // Fixed dropdown width handed to the base class, the same value DdObjectBring returns.
        return 280;
    }

    @Override
    public void updateDropDownState()
    {
        // Both distribute buttons share one enabled flag taken from the distribute command, not
        // from the align command this dropdown sends.
        boolean enable = mListener.getEnabled(CommandClassNames.objectDistributeCommandName);
        // The checks cover a layout that skipped these buttons for doc-type 10 and a button whose
        // view was never built.
        if (mBtnObjectAlignDistributeHorizontally != null && mBtnObjectAlignDistributeHorizontally.getView() != null)
            mBtnObjectAlignDistributeHorizontally.getView().setEnabled(enable);
        if (mBtnObjectAlignDistributeVertically != null && mBtnObjectAlignDistributeVertically.getView() != null)
            mBtnObjectAlignDistributeVertically.getView().setEnabled(enable);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        // Uses the BAR style when placed on the ribbon bar and the PANEL style everywhere else.
        if (mIsRibbonBar)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public void updateState()
    {
        // The base state update runs first. On phones only, a disabled align command then closes
        // the dropdown container.
        super.updateState();

        if (Utils.isPhone(mContext) && !mListener.getEnabled(CommandClassNames.objectAlignCommandName))
        {
            popBackStackDropDown(mContainerDialogTag);
        }
    }
}
