/*
 * Drop-down with two buttons that request export or import of PDF annotation data through one
 * command, with a "type" value naming the action. doLayoutDropDown creates both buttons, so it
 * must have run before onClick, updateDropDownState or the count callback touch them. Each refresh
 * registers this object as the engine's annotation listener and asks for the annotation count.
 * OnPDFAnnotationCount then sets which buttons are enabled and unregisters the listener.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdPDFManageAnnotationData extends RibbonDropDown implements View.OnClickListener, EvListener.PdfAnnotListener {

    /**
     * Both button fields are created in doLayoutDropDown and stay null until then.
     */
    private RibbonButton mBtnExportAnnotationData;
    private RibbonButton mBtnImportAnnotationData;

    public DdPDFManageAnnotationData() {
        super();
    }
    public DdPDFManageAnnotationData(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdPDFManageAnnotationData createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdPDFManageAnnotationData(ribbonControlStyle);
    }

    @Override
    public int initDropDownWidth() { return 280; }

    @Override
    public String initCommand() {
        return CommandClassNames.uiPDFManageDataCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_annotation_data;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_pdf_manage_annotation_data;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // BAR when the control sits in a ribbon bar, PANEL otherwise.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {

        mBtnExportAnnotationData = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnExportAnnotationData.setIconResource(R.drawable.ribbon_big_ico_annotation_data_export);
        mBtnExportAnnotationData.setTextResource(R.string.ribbon_pdf_export_annotation_data);
        mBtnExportAnnotationData.setOnClickListener(this);
        // Built into the panel box's own view with a null third argument; clicks reach onClick
        // through the listener set just above.
        mBtnExportAnnotationData.createRibbonControl(mContext, 
                (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnExportAnnotationData);
        
        mBtnImportAnnotationData = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnImportAnnotationData.setIconResource(R.drawable.ribbon_big_ico_annotation_data_import);
        mBtnImportAnnotationData.setTextResource(R.string.ribbon_pdf_import_annotation_data);
        mBtnImportAnnotationData.setOnClickListener(this);
        mBtnImportAnnotationData.createRibbonControl(mContext, 
                (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mBtnImportAnnotationData);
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
        // The drop-down closes before the button is identified, so a click from any other view
        // still closes it but sends no command.
        dismissDropDown(initDropDownTag());
        
        Bundle param = new Bundle();
        if (v==mBtnExportAnnotationData.getView()) {
            param.putString( "type", "pdf_export_annotation_data" );
        } else if (v==mBtnImportAnnotationData.getView()) {
            param.putString( "type", "pdf_import_annotation_data" );
        } else {
            return;
        }
        // The bundle holds only the "type" key naming export or import.
        mListener.onCommand(mCommand, param);
    }

    @Override
    public void updateDropDownState ()
    {
        // The listener is set before the count request so that the count is delivered to
        // OnPDFAnnotationCount on this object.
        EvInterface.getInterface().ISetPdfAnnotListener( this );
        EvInterface.getInterface().IGetPDFAnnotationCount();
    }

    @Override
    public int OnPDFAnnotationCount( int count )
    {
        // Export
        final boolean exportFlag = ( count > 0 ) && EvInterface.getInterface().IIsPDFCopyAble() ;
        mBtnExportAnnotationData.getView().setEnabled( exportFlag );
        
        // Import
        final boolean importFlag = EvInterface.getInterface().IIsPDFAddnoteAble() ;
        mBtnImportAnnotationData.getView().setEnabled( importFlag );
        
        // Clearing the listener limits each refresh to one request and one answer; the count is
        // returned unchanged.
        EvInterface.getInterface().ISetPdfAnnotListener( null );
        return count;
    }

}
