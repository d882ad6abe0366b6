/*
 * Builds a drop-down panel for paragraph line spacing and for spacing before and after a
 * paragraph, and turns user input into commands on the listener. doLayoutDropDown creates the mode
 * toggles (the at-least toggle only when the command's doc-type property is not 3), one spin for
 * the line value and two integer spins; every field is set there, so the handlers and update
 * methods rely on it having run first. Clicking a mode sends that mode's default value under the
 * line-spacing command, then re-reads the properties to reselect the toggle and reconfigure the
 * line spin. A spin change sends the selected mode's value, or top or bottom spacing under the
 * paragraph-space command, and updateDropDownState refreshes the controls from both commands'
 * properties.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.polariswidget.utils.Utils;

import unnamed.CommandClassNames;

/**
 * Serves as both the spin value listener and the click listener for the controls it creates,
 * telling the source apart by comparing the passed view against each control's view.
 */
public class DdParaSpaceOption extends RibbonDropDown implements RibbonSpin.ValueChangedListener, View.OnClickListener {

    private AppCompatTextView mParaSpaceOptionSubTitle;

    /**
     * Stays null when the layout skipped it because doc-type was 3, which is why each use here
     * checks it for null first.
     */
    private RibbonToggleButton mTbParaSpaceLeast;
    private RibbonToggleButton mTbParaSpaceFixed;
    private RibbonToggleButton mTbParaSpaceMultiple;
    /**
     * One spin shared by all three modes; updateParaSpaceOptions switches its list between integer
     * points and quarter-step doubles.
     */
    private RibbonSpin mSpParaSpaceLine;
    private AppCompatTextView mSpParaSpaceLineSubTitle;
    /**
     * Unit labels read once at layout and reused for the line subtitle on every mode refresh and
     * locale change.
     */
    private String mSpParaSpaceLineUnitPointString;
    private String mSpParaSpaceLineUnitLineString;
    private RibbonSpin mSpParaSpaceBefore;
    private AppCompatTextView mParaSpaceOptionBefore;
    private RibbonSpin mSpParaSpaceAfter;
    private AppCompatTextView mParaSpaceOptionAfter;

    /**
     * Values sent when a mode toggle is clicked, before the user picks a value on the spin.
     */
    private final int DEFAULT_LEAST_VALUE = 12;
    private final int DEFAULT_FIX_VALUE = 12;
    private final double DEFAULT_MULTIPLE_VALUE = 3.0;

    public DdParaSpaceOption() {
        super();
    }

    public DdParaSpaceOption(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }

    public static DdParaSpaceOption createInstance(RibbonControlStyle controlStyle) {
        return new DdParaSpaceOption(controlStyle);
    }

    @Override
    public void onValueChanged(View view, String value) {
        Bundle bundle = new Bundle();
        int iValue;
        double dbValue;

        // The do/while(false) lets each branch leave with break once a spin has matched; a view
        // matching none of the three spins sends nothing.
        do {
            if ( view == mSpParaSpaceLine.getView() ) {
                // The mode comes from whichever toggle is selected, as last set by
                // updateParaSpaceOptions, and with none selected nothing is sent. For example,
                // with Fixed selected and value "18" the bundle holds type "fix" and value 18.
                if ( mTbParaSpaceLeast != null && mTbParaSpaceLeast.getView().isSelected() ) {
                    bundle.putString("type", "at-least");

                    // Relies on the spin holding its integer list in this mode, since parseInt
                    // rejects text such as "1.25".
                    iValue = Integer.parseInt(value);
                    bundle.putInt("value", iValue);
                } else if ( mTbParaSpaceFixed.getView().isSelected() ) {
                    bundle.putString("type", "fix");

                    iValue = Integer.parseInt(value);
                    bundle.putInt("value", iValue);
                } else if ( mTbParaSpaceMultiple.getView().isSelected() ) {
                    bundle.putString("type", "multiple");

                    // Multiple mode sends a double under its own key, "double-value", not under
                    // "value".
                    dbValue = Utils.getDoubleValue(value);
                    bundle.putDouble("double-value", dbValue);
                } else {
                    break;
                }

                mListener.onCommand(mCommand, bundle);
                break;
            }

            if ( view == mSpParaSpaceBefore.getView() ) {
                bundle.putString("type", "top");

                iValue = Integer.parseInt(value);
                bundle.putInt("value", iValue);

                // Before and after spacing go to the paragraph-space command, not to this
                // control's own line-spacing command.
                mListener.onCommand(CommandClassNames.paraSpaceCommandName, bundle);
                break;
            }

            if ( view == mSpParaSpaceAfter.getView() ) {
                bundle.putString("type", "bottom");

                iValue = Integer.parseInt(value);
                bundle.putInt("value", iValue);

                mListener.onCommand(CommandClassNames.paraSpaceCommandName, bundle);
                break;
            }
        } while ( false );
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();

        do {
            // Each mode toggle sends its default value, e.g. Multiple sends 3.0 under
            // "double-value"; any other view returns without sending.
            if ( mTbParaSpaceLeast != null && view == mTbParaSpaceLeast.getView() ) {
                bundle.putString("type", "at-least");
                bundle.putInt("value", DEFAULT_LEAST_VALUE);
            } else if ( view == mTbParaSpaceFixed.getView() ) {
                bundle.putString("type", "fix");
                bundle.putInt("value", DEFAULT_FIX_VALUE);
            } else if ( view == mTbParaSpaceMultiple.getView() ) {
                bundle.putString("type", "multiple");
                bundle.putDouble("double-value", DEFAULT_MULTIPLE_VALUE);
            } else {
                return;
            }

            mListener.onCommand(mCommand, bundle);
            // Re-reads the properties after sending so the selected toggle, subtitle unit and spin
            // list follow whatever type the listener now reports.
            updateParaSpaceOptions();
        } while ( false );
    }

    @Override
    public String initCommand() {
        return CommandClassNames.paraLineSpaceCommandName;
    }

    @Override
    public int initIconResource() {
        return -1;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_paragraph_space_option;
    }

    @Override
    public int initDropDownWidth() {
        // Also used as the width of each of the three spins built in doLayoutDropDown.
        return 360;
    }

    @Override
    public void onPanelControlClick(View view) {
        pushDropDown(view);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
        Resources res = mContext.getResources();

        panelBox.addSubtitle(res.getString(R.string.ribbon_paragraph_space_option_sub_title));

        // doc-type defaults to 1 when absent, and then the at-least toggle is created; only the
        // value 3 leaves it out and the field null.
        BaseBundle paraSpaceOptionProperties = mListener.getProperties(mCommand);
        if ( paraSpaceOptionProperties.getInt("doc-type", 1) != 3 ) {
            mTbParaSpaceLeast = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
            mTbParaSpaceLeast.setTextResource(R.string.ribbon_paragraph_space_option_least);
            mTbParaSpaceLeast.setOnClickListener(this);
            mTbParaSpaceLeast.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

            panelBox.addRibbonControl(mTbParaSpaceLeast);
        }

        mTbParaSpaceFixed = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbParaSpaceFixed.setTextResource(R.string.ribbon_paragraph_space_option_fixed);
        mTbParaSpaceFixed.setOnClickListener(this);
        mTbParaSpaceFixed.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mTbParaSpaceFixed);

        mTbParaSpaceMultiple = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbParaSpaceMultiple.setTextResource(R.string.ribbon_paragraph_space_option_multiple);
        mTbParaSpaceMultiple.setOnClickListener(this);
        mTbParaSpaceMultiple.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mTbParaSpaceMultiple);

        panelBox.addSeparator(true);

        mSpParaSpaceLineUnitPointString = res.getString(R.string.ribbon_unit_pt);
        mSpParaSpaceLineUnitLineString = res.getString(R.string.ribbon_unit_line);

        // The subtitle starts with the point unit, and its text view is kept so the unit can be
        // switched to lines for multiple mode.
        View spParaSpaceLineSubTitlePanelBox = panelBox.addSubtitle(String.format(res.getString(R.string.ribbon_paragraph_space_option_value), mSpParaSpaceLineUnitPointString));
        mSpParaSpaceLineSubTitle = (AppCompatTextView) spParaSpaceLineSubTitlePanelBox.findViewById(R.id.ribbonSubTitleFirst);

        mSpParaSpaceLine = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        // Starts with the double list from 0.25 to 132.0 in 0.25 steps, the same list multiple
        // mode uses; updateParaSpaceOptions switches to an integer list from 0 to 200 for the
        // point modes.
        mSpParaSpaceLine.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS, 0.25, 132.0,  0.25);
        mSpParaSpaceLine.setSpinWidth(initDropDownWidth());
        mSpParaSpaceLine.setValueChangedListener(this);
        mSpParaSpaceLine.setIsRibbonBar(mIsRibbonBar);
        mSpParaSpaceLine.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mSpParaSpaceLine);

        panelBox.addSeparator(true);
        panelBox.addSubtitle(String.format(res.getString(R.string.ribbon_paragraph_space_option_before), res.getString(R.string.ribbon_unit_pt)));

        mSpParaSpaceBefore = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        // The before and after spins are integer lists from 0 to 316 in steps of 1, which matches
        // the parseInt on their values in onValueChanged.
        mSpParaSpaceBefore.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0.0, 316.0, 1.0);
        mSpParaSpaceBefore.setSpinWidth(initDropDownWidth());
        mSpParaSpaceBefore.setValueChangedListener(this);
        mSpParaSpaceBefore.setIsRibbonBar(mIsRibbonBar);
        mSpParaSpaceBefore.createRibbonControl(mContext, (ViewGroup)panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mSpParaSpaceBefore);

        panelBox.addSeparator(true);
        panelBox.addSubtitle(String.format(res.getString(R.string.ribbon_paragraph_space_option_after), res.getString(R.string.ribbon_unit_pt)));

        mSpParaSpaceAfter = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        mSpParaSpaceAfter.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0.0, 316.0, 1.0);
        mSpParaSpaceAfter.setSpinWidth(initDropDownWidth());
        mSpParaSpaceAfter.setValueChangedListener(this);
        mSpParaSpaceAfter.setIsRibbonBar(mIsRibbonBar);
        mSpParaSpaceAfter.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

        panelBox.addRibbonControl(mSpParaSpaceAfter);

        // Subtitle views are looked up by the tags the panel box gave them
        mParaSpaceOptionSubTitle = (AppCompatTextView) panelBox.getBoxView().findViewWithTag(100);
        mParaSpaceOptionBefore   = (AppCompatTextView) panelBox.getBoxView().findViewWithTag(102);
        mParaSpaceOptionAfter    = (AppCompatTextView) panelBox.getBoxView().findViewWithTag(103);
    }

    /**
     * Clears all toggles first, so when the properties are null or the type is unknown no mode
     * stays selected. Otherwise it selects the reported mode's toggle, sets the subtitle unit,
     * makes sure the line spin holds the matching list and selects the reported value.
     */
    private void updateParaSpaceOptions() {
        if ( mTbParaSpaceLeast != null ) {
            mTbParaSpaceLeast.getView().setSelected(false);
        }
        mTbParaSpaceFixed.getView().setSelected(false);
        mTbParaSpaceMultiple.getView().setSelected(false);

        BaseBundle optionProperties = mListener.getProperties(mCommand);
        if ( optionProperties == null ) {
            return;
        }

        int value;
        double  dbValue;

        String type = optionProperties.getString("type", "");
        switch ( type ) {
            case "at-least":
                // If the at-least toggle was never created, an at-least type leaves every toggle
                // cleared and the spin unchanged.
                if ( mTbParaSpaceLeast != null ) {
                    mSpParaSpaceLineSubTitle.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_value), mSpParaSpaceLineUnitPointString));

                    mTbParaSpaceLeast.getView().setSelected(true);

                    // The list is rebuilt and the adapter notified only when its data type
                    // differs, so repeated refreshes in the same mode keep the current list.
                    if ( mSpParaSpaceLine.getSpinListDataType() != RibbonSpinType.SPIN_LIST_DATA_INTEGER ) {
                        mSpParaSpaceLine.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0.0, 200.0, 1.0);
                        mSpParaSpaceLine.notifyAdapterDataSetChanged();
                    }

                    value = optionProperties.getInt("value", 0);

                    mSpParaSpaceLine.setSelectedValue(value);
                }
                break;
            case "fix":
                mSpParaSpaceLineSubTitle.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_value), mSpParaSpaceLineUnitPointString));

                mTbParaSpaceFixed.getView().setSelected(true);

                if ( mSpParaSpaceLine.getSpinListDataType() != RibbonSpinType.SPIN_LIST_DATA_INTEGER ) {
                    mSpParaSpaceLine.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0.0, 200.0, 1.0);
                    mSpParaSpaceLine.notifyAdapterDataSetChanged();
                }

                value = optionProperties.getInt("value", 0);

                mSpParaSpaceLine.setSelectedValue(value);
                break;
            case "multiple":
                mSpParaSpaceLineSubTitle.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_value), mSpParaSpaceLineUnitLineString));

                mTbParaSpaceMultiple.getView().setSelected(true);

                if ( mSpParaSpaceLine.getSpinListDataType() != RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS ) {
                    mSpParaSpaceLine.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS, 0.25, 132.0, 0.25);
                    mSpParaSpaceLine.notifyAdapterDataSetChanged();
                }

                // A missing value falls back to 0, or to 0.0 for multiple mode.
                dbValue = optionProperties.getDouble("double-value", 0.0);

                mSpParaSpaceLine.setSelectedValue(dbValue);
                break;
        }
    }

    @Override
    public void updateDropDownState() {
        // Line-spacing state comes from this control's command and before/after spacing from the
        // paragraph-space command; if the latter's properties are null, the before and after spins
        // keep their previous values.
        updateParaSpaceOptions();

        BaseBundle paraSpaceProperties = mListener.getProperties(CommandClassNames.paraSpaceCommandName);
        if ( paraSpaceProperties == null ) {
            return;
        }

        // margin-top feeds the before spin and margin-bottom the after spin, each defaulting to 0
        // when absent.
        int marginTop = paraSpaceProperties.getInt("margin-top", 0);
        mSpParaSpaceBefore.setSelectedValue(marginTop);

        int marginBottom = paraSpaceProperties.getInt("margin-bottom", 0);
        mSpParaSpaceAfter.setSelectedValue(marginBottom);
    }


    @Override
    public void onLocaleChanged() {
        // Re-labels the line subtitle with the unit for the current type, leaving it as is for an
        // empty or unknown type; the subtitle views are only set once doLayoutDropDown has run.
        super.onLocaleChanged();
        BaseBundle optionProperties = mListener.getProperties(mCommand);
        if ( optionProperties == null ) {
            return;
        }
        String type = optionProperties.getString("type", "");
        switch ( type ) {
            case "at-least":
            case "fix":
                mSpParaSpaceLineSubTitle.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_value), mSpParaSpaceLineUnitPointString));
                break;
            case "multiple":
                mSpParaSpaceLineSubTitle.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_value), mSpParaSpaceLineUnitLineString));
                break;
        }

        // Each tagged view gets its text again from the current locale's resources, with the
        // format strings filled in with the point unit.
        mParaSpaceOptionSubTitle.setText(mContext.getString(R.string.ribbon_paragraph_space_option_sub_title));
        mParaSpaceOptionBefore.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_after), mSpParaSpaceLineUnitPointString));
        mParaSpaceOptionAfter.setText(String.format(mContext.getString(R.string.ribbon_paragraph_space_option_before), mSpParaSpaceLineUnitPointString));
    }
}
