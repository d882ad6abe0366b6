/*
 * A font size spin control with an integer range of 1 to 72 in steps of 1. It registers itself as
 * its own value-changed listener. When the user picks a value, onValueChanged parses it and
 * forwards it through mListener with this control's command. When the document reports its state,
 * updateSelected moves the spin to the reported size. The init methods only supply the
 * configuration that the RibbonSpin base reads.
 */
package com.privenex.ribbon.control.spin;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;

import unnamed.CommandClassNames;

public class SpFontSize extends RibbonSpin implements RibbonSpin.ValueChangedListener {

    public SpFontSize() {
        super();
    }

    public SpFontSize(RibbonControlStyle style) {
        super(style);
    }

    public static SpFontSize createInstance(RibbonControlStyle style) {
        return new SpFontSize(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontSizeCommandName;
    }

    @Override
    public double initMaxValue() {
        return 72;
    }

    @Override
    public double initMinValue() {
        return 1;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.SPIN_THREE_ITEMS;
    }

    @Override
    public RibbonSpinType initSpinListDataType() {
        return RibbonSpinType.SPIN_LIST_DATA_INTEGER;
    }

    @Override
    public double initUnitValue() {
        return 1;
    }

    @Override
    public ValueChangedListener initValueChangedLister() {
        return this;
    }

    @Override
    public void onOrientationChanged() {
        super.onOrientationChanged();
        // new Handler() binds to the current thread's looper, so updateState runs as a later
        // message, after super.onOrientationChanged and the rest of the current message have
        // finished.
        new Handler().post(() -> updateState());
    }

    @Override
    public void onValueChanged(View view, String value) {
        Bundle args = new Bundle();
        // Integer.parseInt throws NumberFormatException on text that is not a whole number, so
        // this relies on the spin producing integer text, which the integer list type requests.
        args.putInt("font-size", Integer.parseInt(value));
        args.putBoolean("skip_ribbon_update", true);
        mListener.onCommand(mCommand, args);
    }

    @Override
    public void updateSelected(Bundle args) {
        // Uses 11 when the bundle has no font-size entry. The bundle itself must be non-null here,
        // or getInt throws.
        setSelectedValue(args.getInt("font-size", 11));
    }
}
