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

public class DdWordHeader extends RibbonDropDown implements View.OnClickListener {

    /**
     * Set only when the template section is built, so they remain null for doc-type 10 and onClick
     * guards them.
     */
    private RibbonButton mBtnWordHeaderTemplateOneItem;
    private RibbonButton mBtnWordHeaderTemplateThreeItem;
    private RibbonButton mBtnWordHeaderEdit;
    private RibbonButton mBtnWordHeaderDelete;

    public static DdWordHeader createInstance(RibbonControlStyle style) {
        DdWordHeader header = new DdWordHeader(style);
        return header;
    }

    public DdWordHeader() {
        super();
    }

    public DdWordHeader(RibbonControlStyle style) {
        super(style);
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Bar and panel taps open the same drop-down.
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox layoutBox) {
        // Without properties for this command, nothing is laid out and only an error is logged.
        BaseBundle prop = mListener.getProperties(mCommand);
        if(prop == null) {
            CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
            return;
        }

        // An absent doc-type defaults to 1, so the templates are shown unless the value is exactly
        // 10.
        int docType = prop.getInt("doc-type", 1);

        if (docType != 10) {
            String strEmpty = mContext.getResources().getString(R.string.ribbon_empty);
            layoutBox.addSubtitle(strEmpty);

            mBtnWordHeaderTemplateOneItem =  RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_LEFT);
            // The header drop-down passes true here, where the footer drop-down passes false.
            mBtnWordHeaderTemplateOneItem.isHeader(true);
            mBtnWordHeaderTemplateOneItem.setTextResource(R.string.ribbon_enter_text);
            mBtnWordHeaderTemplateOneItem.setOnClickListener(this);
            // The box view serves as parent when creating the control, and the control is then
            // added to the box so it appears in order.
            mBtnWordHeaderTemplateOneItem.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
            layoutBox.addRibbonControl(mBtnWordHeaderTemplateOneItem);

            String strEmpty3Columns = mContext.getResources().getString(R.string.ribbon_empty_3_columns);
            layoutBox.addSubtitle(strEmpty3Columns);

            mBtnWordHeaderTemplateThreeItem =  RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_THREE_ITEM);
            mBtnWordHeaderTemplateThreeItem.isHeader(true);
            mBtnWordHeaderTemplateThreeItem.setTextResource(R.string.ribbon_enter_text);
            mBtnWordHeaderTemplateThreeItem.setOnClickListener(this);
            mBtnWordHeaderTemplateThreeItem.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
            layoutBox.addRibbonControl(mBtnWordHeaderTemplateThreeItem);

            // The separator divides the template buttons from the edit and delete buttons below.
            layoutBox.addSeparator(false);
        }

        RibbonControlStyle controlStyle = RibbonControlStyle.PANEL;

        // Edit and delete are built for every doc-type, and onClick compares against them without
        // null checks.
        mBtnWordHeaderEdit = RibbonButton.createInstance(controlStyle);
        mBtnWordHeaderEdit.setTextResource(R.string.ribbon_word_header_edit);
        mBtnWordHeaderEdit.setIconResource(R.drawable.ribbon_big_ico_edit);
        mBtnWordHeaderEdit.setOnClickListener(this);
        mBtnWordHeaderEdit.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mBtnWordHeaderEdit);

        mBtnWordHeaderDelete = RibbonButton.createInstance(controlStyle);
        mBtnWordHeaderDelete.setTextResource(R.string.ribbon_word_header_delete);
        mBtnWordHeaderDelete.setIconResource(R.drawable.ribbon_big_ico_delete);
        mBtnWordHeaderDelete.setOnClickListener(this);
        mBtnWordHeaderDelete.createRibbonControl(mContext, (ViewGroup)layoutBox.getBoxView(), null);
        layoutBox.addRibbonControl(mBtnWordHeaderDelete);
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
        return CommandClassNames.wordHeaderCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_word_header;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_header;
    }

    @Override
    public void onClick(View view) {
        // The drop-down is dismissed before matching, so an unmatched tap still closes it.
        dismissDropDown(initDropDownTag());
        Bundle extras = new Bundle();
        boolean isHideKeyboard = true;

        // Identity comparison against each button's view; the "type" strings are column-one,
        // column-three, edit and remove.
        if (mBtnWordHeaderTemplateOneItem != null && mBtnWordHeaderTemplateOneItem.getView() == view) {
            extras.putString("type", "column-one");
            isHideKeyboard = true;
        } else if (mBtnWordHeaderTemplateThreeItem != null && mBtnWordHeaderTemplateThreeItem.getView() == view) {
            extras.putString("type", "column-three");
            isHideKeyboard = true;
        } else if (mBtnWordHeaderEdit.getView() == view) {
            extras.putString("type", "edit");
            isHideKeyboard = true;
        } else if (mBtnWordHeaderDelete.getView() == view) {
            extras.putString("type", "remove");
            // Removal keeps the panel visible and skips the keyboard request.
            isHideKeyboard = false;
        } else {
            return;
        }

        // The header command is sent first, before the panel is hidden and the keyboard command
        // follows.
        mListener.onCommand(mCommand, extras);

        if (isHideKeyboard) {
            // Hiding the panel is skipped when no state listener is attached.
            if (mPanelStateChangeListener != null) {
                mPanelStateChangeListener.hideRibbonPanel();
            }
        }

        if (isHideKeyboard) {
            // Turn the soft keyboard on for editing the header text
            Bundle extras1 = BundleUtils.createBundle("on", true);
            mListener.onCommand(CommandClassNames.uiSoftKeyboardName, extras1);
        }

    }

}
