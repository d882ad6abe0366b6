/*
 * Pencil tool button for PDF annotation. Clicking the control while it is selected opens its
 * settings drop-down. Otherwise it sends the pencil shape, with the current colors and width, to
 * the shape command and then to the pen-setting command; the control's selection is set only by
 * updateSelected from the reported shape. updateState reloads the stored colors and width saved
 * under the "pencil" key and shows them on the control.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class DdPDFPencil extends DdPDFShapeAnnotation {
    public DdPDFPencil() {
        super();
    }
    public DdPDFPencil(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdPDFPencil createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdPDFPencil(ribbonControlStyle);
    }

    @Override
    public String getAnnotationSettingKey() {
        return "pencil";
    }

    @Override
    public String initCommand() {
        return CommandClassNames.pdfShapeCommandName;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_pencil_mobile;
    }

    @Override
    public int initTextResource() {
        return R.string.pdf_pencil;
    }

    @Override
    public void onControlClick(View v) {
        if (v.isSelected()) {
            createDropDown(v);
        } else {
            Bundle param = BundleUtils2.createBundle("pdf-shape", "pencil");
            param.putInt("border-color", mSelectedBorderColor);
            param.putInt("fill-color", mSelectedFillColor);
            param.putInt("width", mSelectedThickness);
            mListener.onCommand(mCommand, param);

            param.putString("type", "pencil");
            // The same bundle is reused: the pen-setting command receives the shape, colors and
            // width plus the added "type".
            mListener.onCommand(CommandClassNames.uiPenSettingCommandName, param);
        }
    }

    @Override
    public void updateState() {
        // The parent update runs first; the three fields are then reloaded from the stored
        // settings.
        super.updateState();

        // getInt returns 0 for a key absent from the bundle, so a missing setting yields color 0
        // and width 0.
        final BaseBundle param = getPdfSettingPreference(getAnnotationSettingKey());
        mSelectedBorderColor = param.getInt("border-color");
        mSelectedFillColor = param.getInt("fill-color");
        mSelectedThickness = param.getInt("width");
        // The reloaded values are pushed to the pen color icon and the width text so the control
        // shows them.
        setPenColorFromImageView(mSelectedBorderColor);
        setPenWidthFromTextView(mSelectedThickness);
    }

    @Override
    public void updateSelected(Bundle selectInfo) {
        // The "" default matches no shape, so a missing key deselects the control.
        String shape = selectInfo.getString("pdf-shape", "");
        mRibbonControlView.setSelected("pencil".equals(shape));
    }
}
