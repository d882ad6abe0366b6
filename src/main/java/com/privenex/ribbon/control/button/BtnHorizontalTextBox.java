/*
 * Ribbon button that starts a horizontal text box and then asks for the soft keyboard. On click it
 * dismisses any drop-down and hides the ribbon panel, each only if that listener is set. It then
 * sends the text-box command with type horizontal and finally the soft-keyboard command with on
 * set to true. It is its own click listener and always uses panel style.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnHorizontalTextBox extends RibbonButton implements View.OnClickListener {

    public BtnHorizontalTextBox() {
        super();
    }

    public BtnHorizontalTextBox(RibbonControlStyle style) {
        super(style);
    }

    public static BtnHorizontalTextBox createInstance(RibbonControlStyle style) {
        return new BtnHorizontalTextBox(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.textBoxCommandName;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_horizontal_text_box;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_horizontaltextbox;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public void onClick(View v) {
        if(mDropDownDismissListener != null)
            mDropDownDismissListener.onDismissRibbonDropDown();

        if(mPanelStateChangeListener != null)
            mPanelStateChangeListener.hideRibbonPanel();

        Bundle bundle = BundleUtils2.createBundle("type", "horizontal");
        mListener.onCommand(mCommand, bundle);

        // A new bundle is built for the keyboard command instead of reusing the first, so the type
        // key is not sent along with it.
        bundle = new Bundle();
        bundle.putBoolean("on", true);
        mListener.onCommand(CommandClassNames.uiSoftKeyboardName, bundle);
    }
}
