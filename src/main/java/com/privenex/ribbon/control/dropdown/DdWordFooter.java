/*
 * Builds the footer drop-down for the ribbon and turns taps on its buttons into footer commands.
 * doLayoutDropDown fills the box from the properties the listener reports for the footer command:
 * optional one-column and three-column template buttons, then edit and delete buttons. Every
 * button reports back to onClick, which matches the tapped view against the button fields that
 * layout stored. It then sends the footer command with a "type" string, and for every choice
 * except removal it also hides the ribbon panel and asks for the soft keyboard.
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

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class DdWordFooter extends RibbonDropDown implements View.OnClickListener {

    /**
     * The template buttons stay null when layout skips them (doc-type 10), which is why onClick
     * null-checks these two but not edit and delete.
     */
    private RibbonButton mBtnWordFooterTemplateOneItem;
    private RibbonButton mBtnWordFooterTemplateThreeItem;
    private RibbonButton mBtnWordFooterEdit;
    private RibbonButton mBtnWordFooterDelete;

    public static DdWordFooter createInstance(RibbonControlStyle style) {
        DdWordFooter footer = new DdWordFooter(style);
        return footer;
    }

    public DdWordFooter() {
        super();
    }

    public DdWordFooter(RibbonControlStyle style) {
        super(style);
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Taps from the bar and from the panel open the same drop-down.
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox layoutBox) {
        // Layout depends on this command's properties; when they are missing, only an error is
        // logged and nothing is added to the box.
        BaseBundle prop = mListener.getProperties(mCommand);
        if(prop == null) {
            CMLog.e(getClass().toString(),"[doLayoutDropDown] properties == null");
            return;
        }

        // A missing doc-type reads as 1, so the template section appears unless the value is
        // exactly 10.
        int docType = prop.getInt("doc-type", 1);

        // Template section: a subtitle and a one-column button, then a subtitle and a three-column
        // button, then a separator above edit and delete.
        if (docType != 10) {
            String strEmpty = mContext.getResources().getString(R.string.ribbon_empty);
            layoutBox.addSubtitle(strEmpty);

            mBtnWordFooterTemplateOneItem = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_LEFT);
            // The footer passes false here, while the header drop-down passes true with otherwise
            // identical setup.
            mBtnWordFooterTemplateOneItem.isHeader(false);
            mBtnWordFooterTemplateOneItem.setTextResource(R.string.ribbon_enter_text);
            mBtnWordFooterTemplateOneItem.setOnClickListener(this);
            // Each control is created with the box view as parent and then registered with the
            // box; both steps repeat for every button.
            mBtnWordFooterTemplateOneItem.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
            layoutBox.addRibbonControl(mBtnWordFooterTemplateOneItem);

            String strEmpty3Columns = mContext.getResources().getString(R.string.ribbon_empty_3_columns);
            layoutBox.addSubtitle(strEmpty3Columns);

            mBtnWordFooterTemplateThreeItem = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_THREE_ITEM);
            mBtnWordFooterTemplateThreeItem.isHeader(false);
            mBtnWordFooterTemplateThreeItem.setTextResource(R.string.ribbon_enter_text);
            mBtnWordFooterTemplateThreeItem.setOnClickListener(this);
            mBtnWordFooterTemplateThreeItem.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
            layoutBox.addRibbonControl(mBtnWordFooterTemplateThreeItem);

            layoutBox.addSeparator(false);
        }

        RibbonControlStyle controlStyle = RibbonControlStyle.PANEL;

        // Edit and delete are added for every doc-type, including 10.
        mBtnWordFooterEdit = RibbonButton.createInstance(controlStyle);
        mBtnWordFooterEdit.setTextResource(R.string.ribbon_word_footer_edit);
        mBtnWordFooterEdit.setIconResource(R.drawable.ribbon_big_ico_edit);
        mBtnWordFooterEdit.setOnClickListener(this);
        mBtnWordFooterEdit.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mBtnWordFooterEdit);

        mBtnWordFooterDelete = RibbonButton.createInstance(controlStyle);
        mBtnWordFooterDelete.setTextResource(R.string.ribbon_word_footer_delete);
        mBtnWordFooterDelete.setIconResource(R.drawable.ribbon_big_ico_delete);
        mBtnWordFooterDelete.setOnClickListener(this);
        mBtnWordFooterDelete.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mBtnWordFooterDelete);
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
    public String initCommand() {
        return CommandClassNames.wordFooterCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_footer;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_footer;
    }

    @Override
    public void onClick(View view) {
        // The drop-down closes first, even when the tapped view matches no button and the method
        // returns early.
        dismissDropDown(initDropDownTag());
        Bundle extras = new Bundle();
        boolean isHideKeyboard = true;

        // Views are compared by identity with each button's view, and the first match decides the
        // "type" value.
        if (mBtnWordFooterTemplateOneItem != null && mBtnWordFooterTemplateOneItem.getView() == view) {
            extras.putString("type", "column-one");
            isHideKeyboard = true;
        } else if (mBtnWordFooterTemplateThreeItem != null && mBtnWordFooterTemplateThreeItem.getView() == view) {
            extras.putString("type", "column-three");
            isHideKeyboard = true;
        } else if (mBtnWordFooterEdit.getView() == view) {
            extras.putString("type", "edit");
            isHideKeyboard = true;
        } else if (mBtnWordFooterDelete.getView() == view) {
            // Removal is the only choice that leaves the panel open and sends no keyboard request.
            extras.putString("type", "remove");
            isHideKeyboard = false;
        } else {
            return;
        }

        // The listener receives the footer command before any panel or keyboard change.
        mListener.onCommand(mCommand, extras);

        if (isHideKeyboard) {
            // The panel is hidden only when a state listener has been set; without one this step
            // is skipped.
            if (mPanelStateChangeListener != null) mPanelStateChangeListener.hideRibbonPanel();
        }

        if (isHideKeyboard) {
            // Turn the soft keyboard on for editing the footer text
            Bundle extras1 = BundleUtils.createBundle("on", true);
            mListener.onCommand(CommandClassNames.uiSoftKeyboardName, extras1);
        }

    }

}
