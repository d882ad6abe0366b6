/*
 * A ribbon drop-down for superscript and subscript. doLayoutDropDown creates a TbFontSuperScript
 * and a TbFontSubScript button. Each gets mListener and this class as its dismiss listener, and
 * onDismissRibbonDropDown closes the drop-down when they call back. Clicking the ribbon control
 * while it is selected sends "on"=false instead of opening the drop-down. updateDropDownState
 * reads "on" and "type" to mark the active button.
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
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.ribbon.control.togglebutton.TbFontSubScript;
import com.privenex.ribbon.control.togglebutton.TbFontSuperScript;

import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

public class DdFontScript extends RibbonDropDown implements DropDownDismissListener {

    private RibbonToggleButton mTbFontSuperScript, mTbFontSubScript;

    public DdFontScript(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public DdFontScript() {
        super();
    }

    public static DdFontScript createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdFontScript(ribbonControlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontScriptCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_superscript;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_script;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Unlike the font face and highlight drop-downs, this returns BAR whatever the value of
        // mIsRibbonBar.
        return RibbonControlStyle.BAR;
    }


    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        mTbFontSuperScript = TbFontSuperScript.createInstance(RibbonControlStyle.PANEL);
        mTbFontSuperScript.setDropDownDismissListener(this);
        mTbFontSuperScript.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mTbFontSuperScript);

        mTbFontSubScript = TbFontSubScript.createInstance(RibbonControlStyle.PANEL);
        mTbFontSubScript.setDropDownDismissListener(this);
        mTbFontSubScript.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
        panelBox.addRibbonControl(mTbFontSubScript);
    }

    @Override
    public void onRibbonControlClick(View v) {
        // A selected control means a script style is active, so this click turns the style off
        // instead of opening the drop-down.
        if (v.isSelected()) {
            mListener.onCommand(mCommand, BundleUtils3.createBundle("on", false));
        } else {
            createDropDown(v);
        }
    }

    @Override
    public void updateDropDownState() {
        BaseBundle out = mListener.getProperties(mCommand);
        if (out == null) {
            return;
        }

        if (out.getBoolean("on")) {
            // Only "super" and "sub" select a button. Any other type, a missing type giving "", or
            // a missing or false "on" selects neither.
            String type = out.getString("type", "");

            switch (type) {
                case "super":
                    mTbFontSuperScript.getView().setSelected(true);
                    break;
                case "sub":
                    mTbFontSubScript.getView().setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void onDismissRibbonDropDown() {
        this.dismissDropDown(this.initDropDownTag());
    }
}
