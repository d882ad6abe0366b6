/*
 * Drop-down with two buttons that send export or import of PDF form data through one command, with
 * a "type" value naming the action. doLayoutDropDown creates both buttons and must run before
 * onClick or updateDropDownState uses them. Each refresh runs the parent's state update, then
 * reads the engine's copy and add-note permissions directly and enables the buttons to match.
 * Unlike the annotation-data drop-down, no count is requested, so export depends on permission
 * alone.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdPDFManageFormData extends RibbonDropDown implements View.OnClickListener {

    /**
     * Both button fields are created in doLayoutDropDown and stay null until then.
     */
    private RibbonButton mBtnExportFormData;
    private RibbonButton mBtnImportFormData;

    public DdPDFManageFormData() {
        super();
    }
    public DdPDFManageFormData(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdPDFManageFormData createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdPDFManageFormData(ribbonControlStyle);
    }

    @Override
    public int initDropDownWidth() { return 280; }

    @Override
    public String initCommand() {
        return CommandClassNames.uiPDFManageFormDataCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_form_data;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_pdf_manage_form_data;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // BAR when the control sits in a ribbon bar, PANEL otherwise.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {

        mBtnExportFormData = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnExportFormData.setIconResource(R.drawable.ribbon_big_ico_form_data_export);
        mBtnExportFormData.setTextResource(R.string.ribbon_pdf_export_form_data);
        mBtnExportFormData.setOnClickListener(this);
        // The null third argument leaves clicks to the listener set just above, so they arrive in
        // onClick.
        mBtnExportFormData.createRibbonControl(mContext, 
                (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnExportFormData);
        
        mBtnImportFormData = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnImportFormData.setIconResource(R.drawable.ribbon_big_ico_form_data_import);
        mBtnImportFormData.setTextResource(R.string.ribbon_pdf_import_form_data);
        mBtnImportFormData.setOnClickListener(this);
        mBtnImportFormData.createRibbonControl(mContext, 
                (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnImportFormData);
    }

    @Override
    public void onRibbonControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onClick(View v) {
        // The drop-down closes first, even for a view that turns out to be neither button.
        dismissDropDown(initDropDownTag());
        
        Bundle param = new Bundle();
        if(v == mBtnExportFormData.getView()) {
            param.putString( "type", "pdf_export_form_data" );
        } else if(v == mBtnImportFormData.getView()) {
            param.putString( "type", "pdf_import_form_data" );
        } else {
            // A view other than the two buttons sends no command.
            return;
        }
        mListener.onCommand(mCommand, param);
    }

    @Override
    public void updateDropDownState() {
        // The parent update runs first; the two button states are then set from the engine's
        // answers.
        super.updateDropDownState();
        
        // Export
        final boolean exportFlag = EvInterface.getInterface().IIsPDFCopyAble();
        mBtnExportFormData.getView().setEnabled(exportFlag);
        
        // Import
        final boolean importFlag = EvInterface.getInterface().IIsPDFAddnoteAble();
        mBtnImportFormData.getView().setEnabled(importFlag);
    }
}
