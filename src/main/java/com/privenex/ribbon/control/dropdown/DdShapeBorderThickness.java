/*
 * Builds the dropdown for a shape's border thickness: a single three-item spin whose list is set
 * up from the listener's properties when the layout is built. The value for "doc-type" chooses the
 * list's upper value, 6.0 for 10 and 50.0 for any other value. updateDropDownState shows the
 * current "thickness", and each spin change is sent straight back as a "thickness" double.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.utils.Utils;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdShapeBorderThickness extends RibbonDropDown implements RibbonSpin.ValueChangedListener {

    /**
     * Created in doLayoutDropDown and read by updateDropDownState to show the current value.
     */
    private RibbonSpin mSpShapeBorderThickness;

    public DdShapeBorderThickness() {
        super();
    }

    public DdShapeBorderThickness(RibbonControlStyle pos) {
        super(pos);
    }

    public static DdShapeBorderThickness createInstance(RibbonControlStyle pos) {
        return new DdShapeBorderThickness(pos);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.shapeBorderThicknessCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_shape_border_thickness;
    }

    @Override
    public int initIconResource() {
        return R.drawable.p7_rb_ico_thick;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public void onRibbonControlClick(View view) {
        pushDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view) {
        pushDropDown(view);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox box) {
        // Properties are needed at layout time because the spin's range depends on "doc-type".
        // When they are null, the error is logged and nothing is added to the box.
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null){
            CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
            return;
        }
        // "doc-type" defaults to 1 when absent. 1 is not 10, so the list is set up with 50.0, and
        // only a value of 10 gives 6.0.
        int docType = properties.getInt("doc-type", 1);
        mSpShapeBorderThickness = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        mSpShapeBorderThickness.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS, 0.25, docType == 10 ? 6.0 : 50.0, 0.25);
        // The spin is as wide as the dropdown itself, 360.
        mSpShapeBorderThickness.setSpinWidth(initDropDownWidth());

        // The listener and ribbon bar flag are set before createRibbonControl builds the spin's
        // view.
        mSpShapeBorderThickness.setValueChangedListener(this);
        mSpShapeBorderThickness.setIsRibbonBar(mIsRibbonBar);
        mSpShapeBorderThickness.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mSpShapeBorderThickness);
    }

    @Override
    public void updateDropDownState() {
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null)
            return;

        // Bundle's getDouble returns 0.0 when "thickness" is missing.
        mSpShapeBorderThickness.setSelectedValue(properties.getDouble("thickness"));
    }

    @Override
    public void onValueChanged(View tvc, String value) {
        // Each change sends a new bundle holding only "thickness", parsed from the spin's string
        // by Utils.getDoubleValue. Unlike DdShapeBorderDash, the dropdown is not closed here.
        Bundle params = new Bundle();
        params.putDouble("thickness", Utils.getDoubleValue(value));
        mListener.onCommand(mCommand, params);
    }
}
