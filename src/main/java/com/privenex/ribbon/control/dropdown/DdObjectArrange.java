/*
 * Builds an object arrange dropdown from four prebuilt buttons: bring forward, bring first, send
 * backward and send last. Each button gets mListener when it is created, so the buttons act on
 * their own and this class has no click handler of its own. This class registers itself as each
 * button's dismiss listener. After a button acts, onDismissRibbonDropDown closes the dropdown by
 * its tag. Only QAT clicks are overridden here to open the dropdown.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnObjectBringFirst;
import com.privenex.ribbon.control.button.BtnObjectBringForward;
import com.privenex.ribbon.control.button.BtnObjectSendBackward;
import com.privenex.ribbon.control.button.BtnObjectSendLast;

import unnamed.CommandClassNames;

public class DdObjectArrange extends RibbonDropDown implements DropDownDismissListener
{
    public DdObjectArrange() { }

    public DdObjectArrange(RibbonControlStyle controlStyle)
    {
        super(controlStyle);
    }

    public static DdObjectArrange createInstance(RibbonControlStyle controlStyle)
    {
        return new DdObjectArrange(controlStyle);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox)
    {
        BtnObjectBringForward btnObjectBringForward = BtnObjectBringForward.createInstance(RibbonControlStyle.PANEL);
        // The buttons get mListener, unlike the border style buttons that receive null. This lets
        // each button talk to the listener directly.
        btnObjectBringForward.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        // Registering this class lets the button ask for the dropdown to close through
        // onDismissRibbonDropDown.
        btnObjectBringForward.setDropDownDismissListener(this);
        panelBox.addRibbonControl(btnObjectBringForward);

        BtnObjectBringFirst btnObjectBringFirst = BtnObjectBringFirst.createInstance(RibbonControlStyle.PANEL);
        btnObjectBringFirst.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        btnObjectBringFirst.setDropDownDismissListener(this);
        panelBox.addRibbonControl(btnObjectBringFirst);

        BtnObjectSendBackward btnObjectSendBackward = BtnObjectSendBackward.createInstance(RibbonControlStyle.PANEL);
        btnObjectSendBackward.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        btnObjectSendBackward.setDropDownDismissListener(this);
        panelBox.addRibbonControl(btnObjectSendBackward);

        BtnObjectSendLast btnObjectSendLast = BtnObjectSendLast.createInstance(RibbonControlStyle.PANEL);
        btnObjectSendLast.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        btnObjectSendLast.setDropDownDismissListener(this);
        panelBox.addRibbonControl(btnObjectSendLast);
    }

    @Override
    public void onQATControlClick(View view)
    {
        // Opens the dropdown from the quick access toolbar by passing the clicked view to
        // createDropDown.
        createDropDown(view);
    }


    @Override
    public void onDismissRibbonDropDown()
    {
        // Closes the dropdown using the same tag initDropDownTag provides, so a button press from
        // any of the four buttons ends here.
        dismissDropDown(initDropDownTag());
    }

    @Override
    public int initIconResource()
    {
        return R.drawable.ribbon_big_ico_moveback;
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_object_arrange;
    }

    @Override
    public String initCommand()
    {
        // Uses the same position command as DdObjectBring.
        return CommandClassNames.objectPositionCommandName;
    }
}
