/*
 * Builds a smaller arrange dropdown holding only the bring forward and bring first buttons,
 * created with mListener so they handle their own commands. This class is registered as the
 * dismiss listener of both buttons, and onDismissRibbonDropDown closes the dropdown by its tag.
 * The button references are kept in fields, though nothing else in this class reads them. The
 * ribbon, QAT and panel entry points all open the dropdown the same way. The width and style hooks
 * match those in DdObjectAlign.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnObjectBringFirst;
import com.privenex.ribbon.control.button.BtnObjectBringForward;

import unnamed.CommandClassNames;

public class DdObjectBring extends RibbonDropDown implements DropDownDismissListener
{
    public DdObjectBring() { }

    public DdObjectBring(RibbonControlStyle controlStyle)
    {
        super(controlStyle);
    }

    public static DdObjectBring createInstance(RibbonControlStyle controlStyle)
    {
        return new DdObjectBring(controlStyle);
    }

    private RibbonButton mBtnObjectBringForward;
    private RibbonButton mBtnObjectBringFirst;

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox)
    {
        // The dismiss listener is set before the control is created, the reverse of the order used
        // in DdObjectArrange.
        mBtnObjectBringForward = BtnObjectBringForward.createInstance(RibbonControlStyle.PANEL);
        ((BtnObjectBringForward)mBtnObjectBringForward).setDropDownDismissListener(this);
        mBtnObjectBringForward.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mBtnObjectBringForward);

        mBtnObjectBringFirst = BtnObjectBringFirst.createInstance(RibbonControlStyle.PANEL);
        ((BtnObjectBringFirst)mBtnObjectBringFirst).setDropDownDismissListener(this);
        mBtnObjectBringFirst.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mBtnObjectBringFirst);
    }

    @Override
    public void onRibbonControlClick(View view)
    {
        // Each of the three entry points passes the clicked view to createDropDown.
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
    public void onDismissRibbonDropDown()
    {
        // Closes the dropdown after either button reports that it has acted.
        dismissDropDown(initDropDownTag());
    }

    @Override
    public int initIconResource()
    {
        return R.drawable.ribbon_big_ico_moveforward;
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_object_arrange_bring_forward;
    }

    @Override
    public String initCommand()
    {
        // Shares the position command with DdObjectArrange, even though it offers only the bring
        // actions.
        return CommandClassNames.objectPositionCommandName;
    }

    @Override
    public int initDropDownWidth()
    {
        return 280;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        // Uses the BAR style on the ribbon bar and the PANEL style otherwise, as DdObjectAlign
        // does.
        if (mIsRibbonBar)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }
}
