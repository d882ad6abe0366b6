/*
 * Rectangle-shape tool button for PDF annotation. Clicking the control while it is selected opens
 * its settings drop-down. Clicking it while unselected starts rectangle drawing with the current
 * border color, fill color and width, then marks the control selected. updateSelected keeps the
 * selection in step with the shape that the selection info reports.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class DdPDFRectangle extends DdPDFShapeAnnotation {
    public DdPDFRectangle() {
        super();
    }
    public DdPDFRectangle(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdPDFRectangle createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdPDFRectangle(ribbonControlStyle);
    }

    @Override
    public String getAnnotationSettingKey() {
        // Key for this tool's stored pen settings; the same "rectangle" value is sent as
        // "pdf-shape" and "type" and is matched in updateSelected.
        return "rectangle";
    }

    @Override
    public int initPenColorIconResource() {
        return R.drawable.ribbon_big_ico_pdf_rectangle;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.pdfShapeCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_pdf_rectangle;
    }

    @Override
    public int initTextResource() {
        return R.string.cm_rectangle;
    }

    @Override
    public void onControlClick(View v) {
        if (v.isSelected()) {
            createDropDown(v);
        } else {
            Bundle param = BundleUtils2.createBundle("pdf-shape", "rectangle");
            param.putInt("border-color", mSelectedBorderColor);
            param.putInt("fill-color", mSelectedFillColor);
            param.putInt("width", mSelectedThickness);
            // The shape command gets the bundle first; "type" is then added and the same bundle,
            // with every earlier key, goes to the pen-setting command.
            mListener.onCommand(mCommand, param);

            param.putString("type", "rectangle");
            mListener.onCommand(CommandClassNames.uiPenSettingCommandName, param);

            v.setSelected(true);
        }
    }

    @Override
    public void updateSelected(Bundle selectInfo) {
        // The "" default matches no shape, so a missing key deselects the control.
        String shape = selectInfo.getString("pdf-shape", "");
        mRibbonControlView.setSelected("rectangle".equals(shape));
    }
}
