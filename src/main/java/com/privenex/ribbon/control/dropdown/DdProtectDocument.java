/*
 * Builds a document-protection drop-down holding a single open-password button, wired to the
 * password-setting command. The button gets mListener for its own commands and the shared panel
 * state listener. It also gets this drop-down as its dismiss listener, so it can ask
 * onDismissRibbonDropDown to close the drop-down by its tag.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnOpenPassword;

import unnamed.CommandClassNames;

public class DdProtectDocument extends RibbonDropDown implements DropDownDismissListener {
    public DdProtectDocument()
    {
        super();
    }

    public DdProtectDocument(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    public static DdProtectDocument createInstance(RibbonControlStyle controlStyle){
        return new DdProtectDocument(controlStyle);
    }

    /**
     * The password button receives mListener directly, so this drop-down sends no command of its
     * own.
     */
    @Override
    public void doLayoutDropDown(final RibbonPanelBox layoutBox) {
        BtnOpenPassword pwTemp = BtnOpenPassword.createInstance(RibbonControlStyle.PANEL);
        pwTemp.setPanelStateChangeListener(mPanelStateChangeListener);
        pwTemp.setDropDownDismissListener(this);
        pwTemp.createRibbonControl(mContext, (ViewGroup) layoutBox.getBoxView(), mListener);
        layoutBox.addRibbonControl(pwTemp);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.uiPasswordSettingCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_docuprotection;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if( mIsRibbonBar)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_protect_document;
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    /**
     * Called by the password button through the DropDownDismissListener set in doLayoutDropDown;
     * it closes the drop-down by its tag.
     */
    @Override
    public void onDismissRibbonDropDown() {
        dismissDropDown(initDropDownTag());
    }
}
