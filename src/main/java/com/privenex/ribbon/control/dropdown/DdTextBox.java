/*
 * Builds a ribbon drop-down with a horizontal and a vertical text box button, and enables the
 * vertical one only when the listener reports its command as enabled. Both buttons get mListener,
 * so they send their own commands. Each also gets this object as dismiss listener, which closes
 * the drop-down through onDismissRibbonDropDown. doLayoutDropDown must run before
 * updateDropDownState, which uses the vertical button's view saved there.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnHorizontalTextBox;
import com.privenex.ribbon.control.button.BtnVerticalTextBox;

import unnamed.CommandClassNames;

public class DdTextBox extends RibbonDropDown implements DropDownDismissListener {

    /**
     * View of the vertical text box button, kept so updateDropDownState can enable or dim it; it
     * stays null until doLayoutDropDown runs.
     */
    private View mVerticalTextBox;

    public DdTextBox() {
        super();
    }

    public DdTextBox(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdTextBox createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdTextBox(ribbonControlStyle);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {

        BtnHorizontalTextBox horizontalTextBox = BtnHorizontalTextBox.createInstance(RibbonControlStyle.PANEL);
        horizontalTextBox.setDropDownDismissListener(this);
        horizontalTextBox.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
        ribbonPanelBox.addRibbonControl(horizontalTextBox);

        BtnVerticalTextBox verticalTextBox = BtnVerticalTextBox.createInstance(RibbonControlStyle.PANEL);
        verticalTextBox.setDropDownDismissListener(this);
        verticalTextBox.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
        mVerticalTextBox = verticalTextBox.getView();
        ribbonPanelBox.addRibbonControl(verticalTextBox);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.textBoxCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_horizontaltextbox;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {

            return RibbonControlStyle.BAR;
        }

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_text_box;
    }

    @Override
    public void onDismissRibbonDropDown() {
        // Closes this drop-down by its own tag when either button asks to dismiss it.
        dismissDropDown(initDropDownTag());
    }

    @Override
    public void onPanelControlClick(View view) {

        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {

        createDropDown(view);
    }

    @Override
    public void updateDropDownState() {

        // The check uses the vertical text box command, not this drop-down's own command. A
        // disabled button is also drawn at 30% opacity, and full opacity returns once it is
        // enabled again.
        if (mListener.getEnabled(CommandClassNames.verticalTextBoxCommandName)) {
            mVerticalTextBox.setEnabled(true);
            mVerticalTextBox.setAlpha(1.0f);
        } else {
            mVerticalTextBox.setEnabled(false);
            mVerticalTextBox.setAlpha(0.3f);
        }
    }
}
