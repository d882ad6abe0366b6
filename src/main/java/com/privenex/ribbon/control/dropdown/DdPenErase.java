/*
 * Offers pen erasing as a drop-down with an eraser button and an erase-all button, each sending a
 * type bundle to the listener under the pen-setting command. The eraser choice also sends the same
 * bundle to the UI pen-setting command, and a click from the quick-access toolbar skips the menu
 * and does the same. updateDropDownState enables erase-all from the "enabled" property, and
 * updateSelected marks the ribbon control selected while the reported type is eraser.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class DdPenErase extends RibbonDropDown implements View.OnClickListener {

    private RibbonButton mBtnPenErase;
    private RibbonButton mBtnPenEraseAll;

    public DdPenErase() {
        super();
    }

    public DdPenErase(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    public static DdPenErase createInstance(RibbonControlStyle controlStyle) {
        return new DdPenErase(controlStyle);
    }

    @Override
    public void onClick(View view) {
        // The drop-down closes first for any clicked view, even one that then matches no button
        // and sends nothing.
        dismissDropDown(initDropDownTag());

        Bundle bundle = new Bundle();

        do {
            // Eraser sends its bundle to the UI pen-setting command here and then, after the
            // branch, to this control's command as well; erase-all goes to this control's command
            // only.
            if ( view == mBtnPenErase.getView() ) {
                bundle.putString("type", "eraser");
                mListener.onCommand(CommandClassNames.uiPenSettingCommandName, bundle);
            } else if ( view == mBtnPenEraseAll.getView() ) {
                bundle.putString("type", "eraser-all");
            } else {
                return;
            }

            mListener.onCommand(mCommand, bundle);
        } while ( false );
    }

    @Override
    public String initCommand() {
        return CommandClassNames.penSettingCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_pen_eraser;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_pen_eraser;
    }

    @Override
    public int initDropDownWidth() {
        return 240;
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
    public void onQATControlClick(View view) {
        // Sends the same eraser bundle as the menu button to both commands, but to this control's
        // command first.
        Bundle penToolProperties = BundleUtils2.createBundle("type", "eraser");

        mListener.onCommand(mCommand, penToolProperties);
        mListener.onCommand(CommandClassNames.uiPenSettingCommandName, penToolProperties);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Bar style when shown in a ribbon bar, panel style otherwise.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        mBtnPenErase = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnPenErase.setOnClickListener(this);
        mBtnPenErase.setIconResource(R.drawable.ribbon_big_ico_pen_eraser);
        mBtnPenErase.setTextResource(R.string.ribbon_pen_eraser);
        mBtnPenErase.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mBtnPenErase);

        mBtnPenEraseAll = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnPenEraseAll.setOnClickListener(this);
        mBtnPenEraseAll.setIconResource(R.drawable.ribbon_big_ico_pen_alldelete);
        mBtnPenEraseAll.setTextResource(R.string.ribbon_pen_eraser_all);
        mBtnPenEraseAll.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mBtnPenEraseAll);
    }

    @Override
    public void onDoneControlVisibilitySetting(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle penToolProperties = mListener.getProperties(mCommand);
        if ( penToolProperties == null ) {
            return;
        }

        // getBoolean returns false when "enabled" is missing, which disables erase-all; the eraser
        // button is left as it is.
        boolean isValidPenEraseAll = penToolProperties.getBoolean("enabled");
        mBtnPenEraseAll.getView().setEnabled(isValidPenEraseAll);
    }

    @Override
    public void updateSelected(Bundle properies) {
        if (properies != null) {
            String type = properies.getString("type");
            if (type != null) {
                // A null bundle or null type leaves the selection untouched, while any other type
                // besides "eraser", compared ignoring case, clears it.
                if (TextUtils.isEmpty(type) == false && type.equalsIgnoreCase("eraser")) {
                    setRibbonControlSelected(true);
                } else {
                    setRibbonControlSelected(false);
                }
            }
        }
    }
}
