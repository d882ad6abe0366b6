/*
 * Builds a ribbon drop-down for a cell's number format with three settings: decimal places from a
 * spin list, a thousands-separator switch, and one of five negative-number styles picked by toggle
 * buttons. doLayoutDropDown creates all controls and registers this class as their listener.
 * updateDropDownState copies the listener's properties into the three fields and into the
 * controls. Spin changes, switch clicks or presses, and negative-style clicks update one field
 * each, then onCommand sends all three values together. The controls must exist before any update
 * or event handler runs, because those handlers dereference the control fields directly.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdCellDisplayFormatNumber extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RibbonSpin.ValueChangedListener
{
    /**
     * Current decimal places, an integer from the spin list's 0 to 30 range.
     */
    private int mDecimalPlaces;
    private boolean mThousandSeparator;
    /**
     * Negative-number style code from 0 to 4, matching the five toggle buttons in creation order:
     * brackets red, brackets black, plain red, minus sign black, minus sign red.
     */
    private int mNegativeIntegers;
    private RibbonSpin mSpDecimalPlaces;
    private RibbonSwitch mSwThousandsSeparator;
    private RibbonToggleButton mTbNegativeIntegersBracketsRed;
    private RibbonToggleButton mTbNegativeIntegersBracketsBlack;
    private RibbonToggleButton mTbNegativeIntegersNormalRed;
    private RibbonToggleButton mTbNegativeIntegersNegativeSymbolBlack;
    private RibbonToggleButton mTbNegativeIntegersNegativeSymbolRed;

    public DdCellDisplayFormatNumber()
    {
        super();
    }

    public DdCellDisplayFormatNumber(RibbonControlStyle style)
    {
        super(style);
    }

    public static DdCellDisplayFormatNumber createInstance(RibbonControlStyle style)
    {
        return new DdCellDisplayFormatNumber(style);
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_cell_display_format_number;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public String initCommand()
    {
        return CommandClassNames.cellDisplayFormatNumberCommandName;
    }

    @Override
    public int initDropDownWidth()
    {
        return 360;
    }

    /**
     * Lays out, top to bottom: a decimal-places subtitle and spin, a separator, the thousands
     * switch, another separator, then the negative-number subtitle and its five buttons.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox previewBox)
    {
        String title = mContext.getResources().getString(R.string.ribbon_cell_display_format_decimal_places);
        previewBox.addSubtitle(title);

        mSpDecimalPlaces = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        // Integer spin list from 0 to 30 in steps of 1, so onValueChanged receives whole-number
        // text such as "3".
        mSpDecimalPlaces.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0.0, 30.0, 1.0);
        // The spin uses the drop-down's own width of 360 from initDropDownWidth.
        mSpDecimalPlaces.setSpinWidth(initDropDownWidth());
        mSpDecimalPlaces.setValueChangedListener(this);
        mSpDecimalPlaces.setIsRibbonBar(mIsRibbonBar);
        mSpDecimalPlaces.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        // The bottom margin is applied only after applyCustomMargin, which is called after the
        // control has been created.
        mSpDecimalPlaces.setBottomMargin(8);
        mSpDecimalPlaces.applyCustomMargin();
        previewBox.addRibbonControl(mSpDecimalPlaces);

        previewBox.addSeparator(false);

        mSwThousandsSeparator = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwThousandsSeparator.setTextResource(R.string.ribbon_cell_display_format_number_thousands_separator);
        // The switch has two listeners. onClick handles a click on the whole control, and
        // onCheckedChanged handles a press on the switch widget itself.
        mSwThousandsSeparator.setOnClickListener(this);
        mSwThousandsSeparator.setOnCheckedChangedListener(this);
        mSwThousandsSeparator.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mSwThousandsSeparator);

        previewBox.addSeparator(false);

        createNegateIntegersControls(previewBox);
    }

    /**
     * Adds the five negative-number style buttons. Each button shows a sample of 1234, with
     * brackets, plain or with a minus sign, and the red variants get the red text color.
     */
    private void createNegateIntegersControls(RibbonPanelBox previewBox)
    {
        Resources resources = mContext.getResources();
        previewBox.addSubtitle(resources.getString(R.string.ribbon_cell_display_format_negative_integers));

        mTbNegativeIntegersBracketsRed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbNegativeIntegersBracketsRed.setOnClickListener(this);
        mTbNegativeIntegersBracketsRed.setText("(1234)");
        mTbNegativeIntegersBracketsRed.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        // Coloring happens after createRibbonControl because the helper looks up the button's text
        // view through getView().
        setRibbonToggleButtonTextViewTextColor(mTbNegativeIntegersBracketsRed, resources.getColor(R.color.negative_number_red_text_color, mContext.getTheme()));
        previewBox.addRibbonControl(mTbNegativeIntegersBracketsRed);

        // The black variants get no color override and keep the button's default text color.
        mTbNegativeIntegersBracketsBlack = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbNegativeIntegersBracketsBlack.setOnClickListener(this);
        mTbNegativeIntegersBracketsBlack.setText("(1234)");
        mTbNegativeIntegersBracketsBlack.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbNegativeIntegersBracketsBlack);

        mTbNegativeIntegersNormalRed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbNegativeIntegersNormalRed.setOnClickListener(this);
        mTbNegativeIntegersNormalRed.setText("1234");
        mTbNegativeIntegersNormalRed.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        setRibbonToggleButtonTextViewTextColor(mTbNegativeIntegersNormalRed, resources.getColor(R.color.negative_number_red_text_color, mContext.getTheme()));
        previewBox.addRibbonControl(mTbNegativeIntegersNormalRed);

        mTbNegativeIntegersNegativeSymbolBlack = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbNegativeIntegersNegativeSymbolBlack.setOnClickListener(this);
        mTbNegativeIntegersNegativeSymbolBlack.setText("-1234");
        mTbNegativeIntegersNegativeSymbolBlack.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbNegativeIntegersNegativeSymbolBlack);

        mTbNegativeIntegersNegativeSymbolRed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbNegativeIntegersNegativeSymbolRed.setOnClickListener(this);
        mTbNegativeIntegersNegativeSymbolRed.setText("-1234");
        mTbNegativeIntegersNegativeSymbolRed.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        setRibbonToggleButtonTextViewTextColor(mTbNegativeIntegersNegativeSymbolRed, resources.getColor(R.color.negative_number_red_text_color, mContext.getTheme()));
        previewBox.addRibbonControl(mTbNegativeIntegersNegativeSymbolRed);
    }

    /**
     * Copies the current format into the fields and controls, or returns early if the listener has
     * no properties. Missing int and boolean keys read as 0 and false, so an empty bundle shows
     * zero decimal places, separator off and the brackets-red button selected.
     */
    @Override
    public void updateDropDownState()
    {
        BaseBundle extra = mListener.getProperties(mCommand);
        if(extra == null)
            return;

        mDecimalPlaces = extra.getInt("cell-display-format-decimal-places");
        mThousandSeparator = extra.getBoolean("cell-display-format-thousands-separator");
        mNegativeIntegers = extra.getInt("cell-display-format-negative-integers");

        // setChecked here is programmatic, so onCheckedChanged ignores the event it may fire and
        // no command is sent back while syncing.
        mSpDecimalPlaces.setSelectedValue(mDecimalPlaces);
        mSwThousandsSeparator.setChecked(mThousandSeparator);
        // Codes outside 0 to 4 select no button. No button is deselected here.
        if(mNegativeIntegers == 0)
            mTbNegativeIntegersBracketsRed.getView().setSelected(true);
        else if(mNegativeIntegers == 1)
            mTbNegativeIntegersBracketsBlack.getView().setSelected(true);
        else if(mNegativeIntegers == 2)
            mTbNegativeIntegersNormalRed.getView().setSelected(true);
        else if(mNegativeIntegers == 3)
            mTbNegativeIntegersNegativeSymbolBlack.getView().setSelected(true);
        else if(mNegativeIntegers == 4)
            mTbNegativeIntegersNegativeSymbolRed.getView().setSelected(true);
    }

    @Override
    public void onRibbonControlClick(View v)
    {
        pushDropDown(v);
    }

    @Override
    public void onPanelControlClick(View v)
    {
        pushDropDown(v);
    }

    /**
     * Handles a click on the separator switch or on a negative-style button and then sends the
     * full format. Any other view returns without sending.
     */
    @Override
    public void onClick(View v)
    {
        if(v == mSwThousandsSeparator.getView())
        {
            // The new state is the inverse of the switch view's selected flag, not of the inner
            // widget's checked state. This keeps a click on the control and a press on the widget
            // consistent, because onCheckedChanged keeps that flag in step.
            boolean isChecked = !mSwThousandsSeparator.getView().isSelected();
            mThousandSeparator = isChecked;
            mSwThousandsSeparator.setChecked(isChecked);
        }
        else if(v == mTbNegativeIntegersBracketsRed.getView() || v == mTbNegativeIntegersBracketsBlack.getView() ||
                v == mTbNegativeIntegersNormalRed.getView() || v == mTbNegativeIntegersNegativeSymbolBlack.getView() ||
                v == mTbNegativeIntegersNegativeSymbolRed.getView())
        {
            onClickNegativeIntegersControls(v);
        }
        else
        {
            return;
        }
        onCommand();
    }

    /**
     * Parses the spin text as the new decimal-place count and sends it at once. Example: "3" sets
     * mDecimalPlaces to 3 and sends 3 together with the current separator and negative-style
     * values.
     */
    @Override
    public void onValueChanged(View v, String valueText)
    {
        mDecimalPlaces = Integer.parseInt(valueText);
        onCommand();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
        // Only react to user-initiated changes, not programmatic setChecked calls
        if(view.isPressed())
        {
            // Only presses on the inner SwitchCompat are handled. The pressed state comes from the
            // CompoundButton passed in.
            if(view == mSwThousandsSeparator.getSwitchCompat())
            {
                mThousandSeparator = isChecked;
                // Mirrors the checked state onto the control's selected flag, which onClick reads
                // to compute the next toggle.
                mSwThousandsSeparator.getView().setSelected(isChecked);
                onCommand();
            }
        }
    }

    /**
     * Clears all five negative-style buttons, then selects the clicked one and stores its code.
     * Example: the minus-sign black button sets mNegativeIntegers to 3.
     */
    private void onClickNegativeIntegersControls(View v)
    {
        mTbNegativeIntegersBracketsRed.getView().setSelected(false);
        mTbNegativeIntegersBracketsBlack.getView().setSelected(false);
        mTbNegativeIntegersNormalRed.getView().setSelected(false);
        mTbNegativeIntegersNegativeSymbolBlack.getView().setSelected(false);
        mTbNegativeIntegersNegativeSymbolRed.getView().setSelected(false);

        if(v == mTbNegativeIntegersBracketsRed.getView())
        {
            mTbNegativeIntegersBracketsRed.getView().setSelected(true);
            mNegativeIntegers = 0;
        }
        else if(v == mTbNegativeIntegersBracketsBlack.getView())
        {
            mTbNegativeIntegersBracketsBlack.getView().setSelected(true);
            mNegativeIntegers = 1;
        }
        else if(v == mTbNegativeIntegersNormalRed.getView())
        {
            mTbNegativeIntegersNormalRed.getView().setSelected(true);
            mNegativeIntegers = 2;
        }
        else if(v == mTbNegativeIntegersNegativeSymbolBlack.getView())
        {
            mTbNegativeIntegersNegativeSymbolBlack.getView().setSelected(true);
            mNegativeIntegers = 3;
        }
        else if(v == mTbNegativeIntegersNegativeSymbolRed.getView())
        {
            mTbNegativeIntegersNegativeSymbolRed.getView().setSelected(true);
            mNegativeIntegers = 4;
        }
    }

    /**
     * Sends all three settings on every change, so the receiver always gets a complete format
     * rather than only the setting that changed.
     */
    private void onCommand()
    {
        Bundle extra = new Bundle();
        extra.putInt("cell-display-format-decimal-places", mDecimalPlaces);
        extra.putBoolean("cell-display-format-thousands-separator", mThousandSeparator);
        extra.putInt("cell-display-format-negative-integers", mNegativeIntegers);
        // "skip_ribbon_update" is set to true on every command from this drop-down. It is never
        // read back by updateDropDownState.
        extra.putBoolean("skip_ribbon_update", true);
        mListener.onCommand(mCommand, extra);
    }

    /**
     * Overrides the text color of a toggle button's label. It does nothing for a null button, and
     * the button's view must already exist.
     */
    private void setRibbonToggleButtonTextViewTextColor(RibbonToggleButton rc, int textColor)
    {
        if(rc == null)
            return;

        // The button is flagged through setExcludeTextColorOnDarkMode before its color is set.
        rc.setExcludeTextColorOnDarkMode(true);
        // The label is found by resource id inside the button's view and cast to
        // AppCompatTextView.
        AppCompatTextView textView = (AppCompatTextView)rc.getView().findViewById(R.ResourceIds.ribbonPanelToggleButtonText);
        textView.setTextColor(textColor);
    }
}
