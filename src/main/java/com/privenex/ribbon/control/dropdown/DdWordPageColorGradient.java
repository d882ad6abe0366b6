/*
 * A panel dropdown that lets the user pick a page background gradient and reports the choice
 * through mListener.onCommand. doLayoutDropDown builds nine toggle buttons: a no-gradient button
 * on its own, then a row of four whose gradient ends in BRIGHTNESS_COLOR and a row of four ending
 * in DARKNESS_COLOR. The four buttons in each row cover bottom, top, horizontal-in and
 * horizontal-out. onClick maps the pressed view to a Bundle of type, begin-color, direction and
 * end-color, and updateDropDownState reads those same keys back from mListener.getProperties to
 * mark the matching button selected. The button fields stay null until doLayoutDropDown runs, so
 * both other methods depend on it having run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordPageColorGradient extends RibbonDropDown implements View.OnClickListener {

    private final int BORDER_COLOR = Color.parseColor("#B8BBC0");
    /**
     * Sent as begin-color with every gradient choice; updateDropDownState never reads begin-color
     * back, so it plays no part in which button is shown selected.
     */
    private final int WHITE_COLOR = Color.parseColor("#FFFFFF");
    /**
     * End color of the first row; updateDropDownState compares end-color against it with exact int
     * equality, so a stored gradient whose end color differs in any channel, alpha included,
     * selects no button.
     */
    private final int BRIGHTNESS_COLOR = Color.parseColor("#A5C9F6");
    /**
     * End color of the second row, matched in the same exact way as BRIGHTNESS_COLOR.
     */
    private final int DARKNESS_COLOR = Color.parseColor("#818181");

    // dropdown items
    private RibbonToggleButton mTbNoGradient;
    /**
     * Each of the eight gradient buttons stands for one direction and end-color pair; onClick
     * identifies them by comparing their getView() result by reference with the clicked view.
     */
    private RibbonToggleButton mTbBrightnessGradientDown;
    private RibbonToggleButton mTbBrightnessGradientUp;
    private RibbonToggleButton mTbBrightnessGradientHorizontalIn;
    private RibbonToggleButton mTbBrightnessGradientHorizontalOut;
    private RibbonToggleButton mTbDarknessGradientDown;
    private RibbonToggleButton mTbDarknessGradientUp;
    private RibbonToggleButton mTbDarknessGradientHorizontalIn;
    private RibbonToggleButton mTbDarknessGradientHorizontalOut;


    public static DdWordPageColorGradient createInstance(RibbonControlStyle style) {
        return new DdWordPageColorGradient(style);
    }

    public DdWordPageColorGradient() {
        super();
    }

    public DdWordPageColorGradient(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordPageBackgroundCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initIconResource() {
        return R.drawable.p7_rb_ico_colorgradation;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_gradient;
    }

    @Override
    public void onRibbonControlClick(View v) {
        // Ribbon clicks and panel clicks both open the dropdown through pushDropDown.
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v) {
        pushDropDown(v);
    }

    @Override
    public void updateDropDownState() {
        // Returns early when the listener has no properties for this command, leaving every
        // button's selection as it was.
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties == null) {
            return;
        }

        // An empty or missing type also leaves selection untouched; any type other than gradient,
        // matched case-insensitively, selects the no-gradient button, e.g. the none value sent by
        // onClick.
        String type = properties.getString("type");
        if (TextUtils.isEmpty(type))
            return;

        // check type
        if (!type.equalsIgnoreCase("gradient")) {
            mTbNoGradient.getView().setSelected(true);
            return;
        }
        // gradient properties
        String direction = properties.getString("direction");
        // getInt returns 0 when end-color is absent, which matches neither end color, so no button
        // in the direction's row gets selected.
        int endColor = properties.getInt("end-color");

        // direction, end-color
        switch (direction) {
            case "gradient-dir-bottom" :
                if (endColor == BRIGHTNESS_COLOR) {
                    mTbBrightnessGradientDown.getView().setSelected(true);
                } else if (endColor == DARKNESS_COLOR) {
                    mTbDarknessGradientDown.getView().setSelected(true);
                }
                break;
            case "gradient-dir-top" :
                if (endColor == BRIGHTNESS_COLOR) {
                    mTbBrightnessGradientUp.getView().setSelected(true);
                } else if (endColor == DARKNESS_COLOR) {
                    mTbDarknessGradientUp.getView().setSelected(true);
                }
                break;
            case "gradient-dir-horizontal-in" :
                if (endColor == BRIGHTNESS_COLOR) {
                    mTbBrightnessGradientHorizontalIn.getView().setSelected(true);
                } else if (endColor == DARKNESS_COLOR) {
                    mTbDarknessGradientHorizontalIn.getView().setSelected(true);
                }
                break;
            case "gradient-dir-horizontal-out" :
                if (endColor == BRIGHTNESS_COLOR) {
                    mTbBrightnessGradientHorizontalOut.getView().setSelected(true);
                } else if (endColor == DARKNESS_COLOR) {
                    mTbDarknessGradientHorizontalOut.getView().setSelected(true);
                }
                break;
        }
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        // gradient none
        mTbNoGradient = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbNoGradient.setTextResource(R.string.ribbon_no_gradient);
        mTbNoGradient.setIconResource(R.drawable.p7_rb_ico_effectnone);
        mTbNoGradient.setOnClickListener(this);
        mTbNoGradient.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);
        panelBox.addRibbonControl(mTbNoGradient);
        // brightness gradient
        RibbonCompoundControls brightListRow = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        brightListRow.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

        mTbBrightnessGradientDown = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbBrightnessGradientDown.setIconResource(R.drawable.p7_rb_ico_page_gradation1);
        mTbBrightnessGradientDown.setOnClickListener(this);
        mTbBrightnessGradientDown.createRibbonControl(mContext, (ViewGroup)brightListRow.getView(), null);
        brightListRow.addRibbonControl(mTbBrightnessGradientDown);
        mTbBrightnessGradientUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbBrightnessGradientUp.setIconResource(R.drawable.p7_rb_ico_page_gradation2);
        mTbBrightnessGradientUp.setOnClickListener(this);
        mTbBrightnessGradientUp.createRibbonControl(mContext, (ViewGroup)brightListRow.getView(), null);
        brightListRow.addRibbonControl(mTbBrightnessGradientUp);
        mTbBrightnessGradientHorizontalIn = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbBrightnessGradientHorizontalIn.setIconResource(R.drawable.p7_rb_ico_page_gradation3);
        mTbBrightnessGradientHorizontalIn.setOnClickListener(this);
        mTbBrightnessGradientHorizontalIn.createRibbonControl(mContext, (ViewGroup)brightListRow.getView(), null);
        brightListRow.addRibbonControl(mTbBrightnessGradientHorizontalIn);
        mTbBrightnessGradientHorizontalOut = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbBrightnessGradientHorizontalOut.setIconResource(R.drawable.p7_rb_ico_page_gradation4);
        mTbBrightnessGradientHorizontalOut.setOnClickListener(this);
        mTbBrightnessGradientHorizontalOut.createRibbonControl(mContext, (ViewGroup)brightListRow.getView(), null);
        brightListRow.addRibbonControl(mTbBrightnessGradientHorizontalOut);
        panelBox.addRibbonControl(brightListRow);

        // darkness gradient
        RibbonCompoundControls darkListRow = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        darkListRow.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

        mTbDarknessGradientDown = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbDarknessGradientDown.setIconResource(R.drawable.p7_rb_ico_page_gradation5);
        mTbDarknessGradientDown.setOnClickListener(this);
        mTbDarknessGradientDown.createRibbonControl(mContext, (ViewGroup)darkListRow.getView(), null);
        darkListRow.addRibbonControl(mTbDarknessGradientDown);
        mTbDarknessGradientUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbDarknessGradientUp.setIconResource(R.drawable.p7_rb_ico_page_gradation6);
        mTbDarknessGradientUp.setOnClickListener(this);
        mTbDarknessGradientUp.createRibbonControl(mContext, (ViewGroup)darkListRow.getView(), null);
        darkListRow.addRibbonControl(mTbDarknessGradientUp);
        mTbDarknessGradientHorizontalIn = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbDarknessGradientHorizontalIn.setIconResource(R.drawable.p7_rb_ico_page_gradation7);
        mTbDarknessGradientHorizontalIn.setOnClickListener(this);
        mTbDarknessGradientHorizontalIn.createRibbonControl(mContext, (ViewGroup)darkListRow.getView(), null);
        darkListRow.addRibbonControl(mTbDarknessGradientHorizontalIn);
        mTbDarknessGradientHorizontalOut = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
        mTbDarknessGradientHorizontalOut.setIconResource(R.drawable.p7_rb_ico_page_gradation8);
        mTbDarknessGradientHorizontalOut.setOnClickListener(this);
        mTbDarknessGradientHorizontalOut.createRibbonControl(mContext, (ViewGroup)darkListRow.getView(), null);
        darkListRow.addRibbonControl(mTbDarknessGradientHorizontalOut);
        panelBox.addRibbonControl(darkListRow);
    }

    @Override
    public void onClick(View v) {
        // The dropdown is dismissed before the clicked view is identified, so even a click on an
        // unrecognised view closes it.
        dismissDropDown(mContainerDialogTag);
        Bundle gradientItems = new Bundle();
        // The no-gradient choice sends only type none; no colors or direction are included.
        if (v == mTbNoGradient.getView()) {
            gradientItems.putString("type", "none");
            mListener.onCommand(mCommand, gradientItems);
            return;
        }
        gradientItems.putString("type", "gradient");
        // Every gradient choice starts from WHITE_COLOR; only direction and end-color vary between
        // the eight buttons.
        gradientItems.putInt("begin-color", WHITE_COLOR);
        // e.g. the second row's third button yields direction gradient-dir-horizontal-in with
        // end-color DARKNESS_COLOR. A view matching none of the buttons returns without sending a
        // command.
        if (v == mTbBrightnessGradientDown.getView()) {
            gradientItems.putString("direction", "gradient-dir-bottom");
            gradientItems.putInt("end-color", BRIGHTNESS_COLOR);
        } else if (v == mTbBrightnessGradientUp.getView()) {
            gradientItems.putString("direction", "gradient-dir-top");
            gradientItems.putInt("end-color", BRIGHTNESS_COLOR);
        } else if (v == mTbBrightnessGradientHorizontalIn.getView()) {
            gradientItems.putString("direction", "gradient-dir-horizontal-in");
            gradientItems.putInt("end-color", BRIGHTNESS_COLOR);
        } else if (v == mTbBrightnessGradientHorizontalOut.getView()) {
            gradientItems.putString("direction", "gradient-dir-horizontal-out");
            gradientItems.putInt("end-color", BRIGHTNESS_COLOR);
        } else if (v == mTbDarknessGradientDown.getView()) {
            gradientItems.putString("direction", "gradient-dir-bottom");
            gradientItems.putInt("end-color", DARKNESS_COLOR);
        } else if (v == mTbDarknessGradientUp.getView()) {
            gradientItems.putString("direction", "gradient-dir-top");
            gradientItems.putInt("end-color", DARKNESS_COLOR);
        } else if (v == mTbDarknessGradientHorizontalIn.getView()) {
            gradientItems.putString("direction", "gradient-dir-horizontal-in");
            gradientItems.putInt("end-color", DARKNESS_COLOR);
        } else if (v == mTbDarknessGradientHorizontalOut.getView()) {
            gradientItems.putString("direction", "gradient-dir-horizontal-out");
            gradientItems.putInt("end-color", DARKNESS_COLOR);
        } else
            return;
        // gradient
        mListener.onCommand(mCommand, gradientItems);
    }
}
