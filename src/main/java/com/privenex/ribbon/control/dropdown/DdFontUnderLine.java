/*
 * Puts an underline drop-down on the ribbon. A bar or panel tap opens a panel with nine style
 * buttons in two rows, a None button and a nested underline-color drop-down. A quick-access tap
 * toggles underline directly without opening the panel. Panel clicks close the drop-down and send
 * "on" together with a string "type" under mCommand. updateDropDownState reads back "on", "type"
 * and "underline_only_single" from mListener.getProperties(mCommand) to select a button and enable
 * or disable the styles.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdFontUnderLine extends RibbonDropDown implements View.OnClickListener {

    private RibbonToggleButton mTbFontUnderLineNone;
    private RibbonToggleButton mTbFontUnderLineSingle;
    private RibbonToggleButton mTbFontUnderLineDouble;
    private RibbonToggleButton mTbFontUnderLineThick;
    private RibbonToggleButton mTbFontUnderLineDotted;
    private RibbonToggleButton mTbFontUnderLineDash;
    private RibbonToggleButton mTbFontUnderLineDotDash;
    private RibbonToggleButton mTbFontUnderLineWave;
    private RibbonToggleButton mTbFontUnderLineWaveHeavy;
    private RibbonToggleButton mTbFontUnderLineWaveDouble;

    /**
     * A nested drop-down hosted inside this panel, which is created last in doLayoutDropDown.
     */
    private DdFontUnderLineColor mDdFontUnderLineColor;

    public DdFontUnderLine() {
        super();
    }

    public DdFontUnderLine(RibbonControlStyle eRibbonStyle) {
        super(eRibbonStyle);
    }

    public static DdFontUnderLine createInstance(RibbonControlStyle eRibbonStyle) {
        return new DdFontUnderLine(eRibbonStyle);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onQATControlClick(View view)
    {
        // Quick-access toggle: a selected view sends on=false, and an unselected one sends on=true
        // with type "single". For example, tapping while unselected turns on a single underline.
        Bundle bundle = new Bundle();

        if(view.isSelected())
            bundle.putBoolean("on", false);
        else {
            bundle.putBoolean("on", true);
            bundle.putString("type", "single");
        }

        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onPanelControlClick(View view)
    {
        // A tap from the panel also opens the drop-down instead of toggling.
        createDropDown(view);
    }

    @Override
    public void onClick(View view) {
        // The drop-down is dismissed before anything else, so it closes even when the clicked view
        // matches no button and the method returns early.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();

        // None sends only on=false with no type and marks its own button selected; other buttons
        // are not cleared here.
        if (view == mTbFontUnderLineNone.getView()) {
            bundle.putBoolean("on", false);
            mListener.onCommand(mCommand, bundle);
            view.setSelected(true);
            return;
        }

        // "on" is set to true before the style is known; if no style button matches, the method
        // returns and nothing is sent.
        bundle.putBoolean("on", true);


        // Each style button maps to a fixed type string, for example the dot-dash button maps to
        // "dot-dash". These are the same strings updateDropDownState matches on.
        if (view == mTbFontUnderLineSingle.getView())
            bundle.putString("type", "single");
        else if (view == mTbFontUnderLineDouble.getView())
            bundle.putString("type", "double");
        else if (view == mTbFontUnderLineThick.getView())
            bundle.putString("type", "thick");
        else if (view == mTbFontUnderLineDotted.getView())
            bundle.putString("type", "dotted");
        else if (view == mTbFontUnderLineDash.getView())
            bundle.putString("type", "dash");
        else if (view == mTbFontUnderLineDotDash.getView())
            bundle.putString("type", "dot-dash");
        else if (view == mTbFontUnderLineWave.getView())
            bundle.putString("type", "wavy");
        else if (view == mTbFontUnderLineWaveHeavy.getView())
            bundle.putString("type", "wavy-heavy");
        else if (view == mTbFontUnderLineWaveDouble.getView())
            bundle.putString("type", "wavy-double");
        else return;

        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Uses BAR style when placed on the ribbon bar and PANEL style everywhere else.
        if(mIsRibbonBar)
            return RibbonControlStyle.BAR;

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_underline;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_underline;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontUnderLineCommandName;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        // The first row is a compound holding six small-icon buttons: single, double, thick,
        // dotted, dash and dot-dash.
        RibbonCompoundControls compound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compound.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        mTbFontUnderLineSingle = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineSingle.setIconResource(R.drawable.p7_rb_ico_line01);
        mTbFontUnderLineSingle.setOnClickListener(this);
        mTbFontUnderLineSingle.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineSingle);

        mTbFontUnderLineDouble = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineDouble.setIconResource(R.drawable.p7_rb_ico_line02);
        mTbFontUnderLineDouble.setOnClickListener(this);
        mTbFontUnderLineDouble.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineDouble);

        mTbFontUnderLineThick = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineThick.setIconResource(R.drawable.p7_rb_ico_line03);
        mTbFontUnderLineThick.setOnClickListener(this);
        mTbFontUnderLineThick.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineThick);

        mTbFontUnderLineDotted = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineDotted.setIconResource(R.drawable.p7_rb_ico_line05);
        mTbFontUnderLineDotted.setOnClickListener(this);
        mTbFontUnderLineDotted.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineDotted);

        mTbFontUnderLineDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineDash.setIconResource(R.drawable.p7_rb_ico_line06);
        mTbFontUnderLineDash.setOnClickListener(this);
        mTbFontUnderLineDash.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineDash);

        mTbFontUnderLineDotDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineDotDash.setIconResource(R.drawable.p7_rb_ico_line07);
        mTbFontUnderLineDotDash.setOnClickListener(this);
        mTbFontUnderLineDotDash.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineDotDash);

        ribbonPanelBox.addRibbonControl(compound);

        // The compound variable is reused for the second row, which has the three wave styles.
        compound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compound.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);

        mTbFontUnderLineWave = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineWave.setIconResource(R.drawable.p7_rb_ico_line13);
        mTbFontUnderLineWave.setOnClickListener(this);
        mTbFontUnderLineWave.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineWave);

        mTbFontUnderLineWaveHeavy = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineWaveHeavy.setIconResource(R.drawable.p7_rb_ico_line14);
        mTbFontUnderLineWaveHeavy.setOnClickListener(this);
        mTbFontUnderLineWaveHeavy.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineWaveHeavy);

        mTbFontUnderLineWaveDouble = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbFontUnderLineWaveDouble.setIconResource(R.drawable.p7_rb_ico_line15);
        mTbFontUnderLineWaveDouble.setOnClickListener(this);
        mTbFontUnderLineWaveDouble.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
        compound.addRibbonControl(mTbFontUnderLineWaveDouble);

        // Disabled placeholders to fill the second row
        for(int i = 0; i<3; i++) {
            // Placeholders get no click listener and are not stored, so they cannot reach onClick
            // or updateDropDownState.
            RibbonToggleButton tmp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
            tmp.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
            tmp.getView().setEnabled(false);
            compound.addRibbonControl(tmp);
        }

        ribbonPanelBox.addRibbonControl(compound);
        // Below the separator come the None button and the color drop-down.
        ribbonPanelBox.addSeparator(false);

        mTbFontUnderLineNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontUnderLineNone.setIconResource(R.drawable.p7_rb_ico_colornone);
        mTbFontUnderLineNone.setTextResource(R.string.ribbon_none);
        mTbFontUnderLineNone.setOnClickListener(this);
        mTbFontUnderLineNone.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontUnderLineNone);

        mDdFontUnderLineColor = DdFontUnderLineColor.createInstance(RibbonControlStyle.PANEL);
        // The color drop-down is given this drop-down's tag as its container and shares the same
        // panel state listener.
        mDdFontUnderLineColor.setContainerDialogFragment(initDropDownTag());
        mDdFontUnderLineColor.setPanelStateChangeListener(mPanelStateChangeListener);
        mDdFontUnderLineColor.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), mListener);
        ribbonPanelBox.addRibbonControl(mDdFontUnderLineColor);
    }

    @Override
    public void updateDropDownState() {
        boolean bFontUnderline;
        String type;
        BaseBundle properties = mListener.getProperties(mCommand);

        // With no properties, nothing is selected and no enabled state is changed.
        if(properties == null)
            return;

        // getBoolean falls back to false when "on" is missing, which selects None.
        bFontUnderline = properties.getBoolean("on");

        if(bFontUnderline) {
            // A missing or null type becomes "" and matches no case, so nothing is selected even
            // though underline is on; the default also keeps the String switch from receiving
            // null.
            type = properties.getString("type", "");
            switch (type) {
                case "single":
                    mTbFontUnderLineSingle.getView().setSelected(true);
                    break;
                case "double":
                    mTbFontUnderLineDouble.getView().setSelected(true);
                    break;
                case "thick":
                    mTbFontUnderLineThick.getView().setSelected(true);
                    break;
                case "dotted":
                    mTbFontUnderLineDotted.getView().setSelected(true);
                    break;
                case "dash":
                    mTbFontUnderLineDash.getView().setSelected(true);
                    break;
                case "dot-dash":
                    mTbFontUnderLineDotDash.getView().setSelected(true);
                    break;
                case "wavy":
                    mTbFontUnderLineWave.getView().setSelected(true);
                    break;
                case "wavy-heavy":
                    mTbFontUnderLineWaveHeavy.getView().setSelected(true);
                    break;
                case "wavy-double":
                    mTbFontUnderLineWaveDouble.getView().setSelected(true);
                    break;
            }
        }
        else
            mTbFontUnderLineNone.getView().setSelected(true);

        // Only when the key is present does its value enable or disable every style except Single,
        // along with the color drop-down. For example, false leaves only Single and None usable.
        // When the key is absent, the enabled states are left as they were.
        if (properties.containsKey("underline_only_single"))
        {
            boolean bUnderlineOnlySingle = properties.getBoolean("underline_only_single");

            mTbFontUnderLineDouble.getView().setEnabled(bUnderlineOnlySingle);
            mTbFontUnderLineThick.getView().setEnabled(bUnderlineOnlySingle);

            mTbFontUnderLineDotted.getView().setEnabled(bUnderlineOnlySingle);
            mTbFontUnderLineDash.getView().setEnabled(bUnderlineOnlySingle);
            mTbFontUnderLineDotDash.getView().setEnabled(bUnderlineOnlySingle);

            mTbFontUnderLineWave.getView().setEnabled(bUnderlineOnlySingle);
            mTbFontUnderLineWaveHeavy.getView().setEnabled(bUnderlineOnlySingle);
            mTbFontUnderLineWaveDouble.getView().setEnabled(bUnderlineOnlySingle);

            mDdFontUnderLineColor.getView().setEnabled(bUnderlineOnlySingle);
        }
    }

}
