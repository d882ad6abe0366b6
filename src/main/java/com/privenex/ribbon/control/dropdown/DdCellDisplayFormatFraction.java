/*
 * Builds a ribbon drop-down that lets the user choose one of nine fraction display formats for a
 * cell and sends the choice as a command. doLayoutDropDown creates nine toggle buttons in the
 * panel box and registers this class as each button's click listener, so it must run before
 * updateDropDownState or onClick touch the button fields. updateDropDownState reads the current
 * format from the listener's properties under the "type" key and marks the matching button
 * selected. onClick clears every button, selects the clicked one, stores its format string in
 * mFractionType and passes it to onCommand. onCommand sends it back under the same "type" key.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdCellDisplayFormatFraction extends RibbonDropDown implements View.OnClickListener
{
    /**
     * Format string last read from the listener or picked by a click, such as "fraction-by-8";
     * onCommand sends it under the "type" key.
     */
    private String mFractionType;

    /**
     * Buttons for fractions limited to one, two or three digits, shown first in the panel.
     */
    private RibbonToggleButton mTbFractionUpToOneDigit;
    private RibbonToggleButton mTbFractionUpToTwoDigits;
    private RibbonToggleButton mTbFractionUpToThreeDigits;

    /**
     * Buttons for fixed denominators 2, 4, 8, 16, 10 and 100, added after the digit-limited
     * buttons in that order.
     */
    private RibbonToggleButton mTbFractionByTwo;
    private RibbonToggleButton mTbFractionByFour;
    private RibbonToggleButton mTbFractionByEight;
    private RibbonToggleButton mTbFractionBySixteen;
    private RibbonToggleButton mTbFractionByTen;
    private RibbonToggleButton mTbFractionByHundred;

    public DdCellDisplayFormatFraction()
    {
        super();
    }

    public DdCellDisplayFormatFraction(RibbonControlStyle style)
    {
        super(style);
    }

    /**
     * Static factory that only forwards the style to the style constructor.
     */
    public static DdCellDisplayFormatFraction createInstance(RibbonControlStyle style)
    {
        return new DdCellDisplayFormatFraction(style);
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_cell_display_format_fraction;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        return RibbonControlStyle.PANEL;
    }

    @Override
    public String initCommand()
    {
        return CommandClassNames.cellDisplayFormatFractionCommandName;
    }

    @Override
    public int initDropDownWidth()
    {
        return 360;
    }

    /**
     * Builds the nine buttons in panel order, each with the same five steps: create with PANEL
     * style, set its text, make this class its click listener, create its view inside the box
     * view, and add it to the box. The listener is set before createRibbonControl, and the box
     * view cast to ViewGroup serves as the parent of every button.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox previewBox)
    {
        mTbFractionUpToOneDigit = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionUpToOneDigit.setTextResource(R.string.ribbon_cell_display_format_fraction_up_to_1_digit);
        mTbFractionUpToOneDigit.setOnClickListener(this);
        mTbFractionUpToOneDigit.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionUpToOneDigit);

        mTbFractionUpToTwoDigits = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionUpToTwoDigits.setTextResource(R.string.ribbon_cell_display_format_fraction_up_to_2_digit);
        mTbFractionUpToTwoDigits.setOnClickListener(this);
        mTbFractionUpToTwoDigits.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionUpToTwoDigits);

        mTbFractionUpToThreeDigits = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionUpToThreeDigits.setTextResource(R.string.ribbon_cell_display_format_fraction_up_to_3_digit);
        mTbFractionUpToThreeDigits.setOnClickListener(this);
        mTbFractionUpToThreeDigits.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionUpToThreeDigits);

        mTbFractionByTwo = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionByTwo.setTextResource(R.string.ribbon_cell_display_format_fraction_by_2);
        mTbFractionByTwo.setOnClickListener(this);
        mTbFractionByTwo.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionByTwo);

        mTbFractionByFour = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionByFour.setTextResource(R.string.ribbon_cell_display_format_fraction_by_4);
        mTbFractionByFour.setOnClickListener(this);
        mTbFractionByFour.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionByFour);

        mTbFractionByEight = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionByEight.setTextResource(R.string.ribbon_cell_display_format_fraction_by_8);
        mTbFractionByEight.setOnClickListener(this);
        mTbFractionByEight.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionByEight);

        mTbFractionBySixteen = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionBySixteen.setTextResource(R.string.ribbon_cell_display_format_fraction_by_16);
        mTbFractionBySixteen.setOnClickListener(this);
        mTbFractionBySixteen.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionBySixteen);

        mTbFractionByTen = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionByTen.setTextResource(R.string.ribbon_cell_display_format_fraction_by_10);
        mTbFractionByTen.setOnClickListener(this);
        mTbFractionByTen.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionByTen);

        mTbFractionByHundred = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFractionByHundred.setTextResource(R.string.ribbon_cell_display_format_fraction_by_100);
        mTbFractionByHundred.setOnClickListener(this);
        mTbFractionByHundred.createRibbonControl(mContext, (ViewGroup)previewBox.getBoxView(), null);
        previewBox.addRibbonControl(mTbFractionByHundred);
    }

    /**
     * Syncs the buttons with the current cell format. If the listener returns no properties the
     * method returns early and changes neither mFractionType nor any button.
     */
    @Override
    public void updateDropDownState()
    {
        BaseBundle extra = mListener.getProperties(mCommand);
        if(extra == null)
            return;
        // The value read here is also kept in mFractionType, so a later onCommand without a click
        // resends this same format.
        mFractionType = extra.getString("type");
        // Each known format string selects exactly one button. A string that matches none of the
        // nine cases selects nothing, and no button is deselected here.
        switch(mFractionType)
        {
            case "fraction-up-to-1-digit":
                mTbFractionUpToOneDigit.getView().setSelected(true);
                break;
            case "fraction-up-to-2-digit":
                mTbFractionUpToTwoDigits.getView().setSelected(true);
                break;
            case "fraction-up-to-3-digit":
                mTbFractionUpToThreeDigits.getView().setSelected(true);
                break;
            case "fraction-by-2":
                mTbFractionByTwo.getView().setSelected(true);
                break;
            case "fraction-by-4":
                mTbFractionByFour.getView().setSelected(true);
                break;
            case "fraction-by-8":
                mTbFractionByEight.getView().setSelected(true);
                break;
            case "fraction-by-16":
                mTbFractionBySixteen.getView().setSelected(true);
                break;
            case "fraction-by-10":
                mTbFractionByTen.getView().setSelected(true);
                break;
            case "fraction-by-100":
                mTbFractionByHundred.getView().setSelected(true);
                break;
        }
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
     * Keeps the buttons mutually exclusive. Every button is cleared first, then only the clicked
     * one is selected. Example: clicking the sixteenths button clears all nine, selects that
     * button, sets mFractionType to "fraction-by-16" and sends it through onCommand.
     */
    @Override
    public void onClick(View v)
    {
        mTbFractionUpToOneDigit.getView().setSelected(false);
        mTbFractionUpToTwoDigits.getView().setSelected(false);
        mTbFractionUpToThreeDigits.getView().setSelected(false);

        mTbFractionByTwo.getView().setSelected(false);
        mTbFractionByFour.getView().setSelected(false);
        mTbFractionByEight.getView().setSelected(false);
        mTbFractionBySixteen.getView().setSelected(false);
        mTbFractionByTen.getView().setSelected(false);
        mTbFractionByHundred.getView().setSelected(false);

        // Matching is by view identity against each button's getView(), so v must be the exact
        // view created in doLayoutDropDown.
        if(v == mTbFractionUpToOneDigit.getView())
        {
            mTbFractionUpToOneDigit.getView().setSelected(true);
            mFractionType = "fraction-up-to-1-digit";
        }
        else if(v == mTbFractionUpToTwoDigits.getView())
        {
            mTbFractionUpToTwoDigits.getView().setSelected(true);
            mFractionType = "fraction-up-to-2-digit";
        }
        else if(v == mTbFractionUpToThreeDigits.getView())
        {
            mTbFractionUpToThreeDigits.getView().setSelected(true);
            mFractionType = "fraction-up-to-3-digit";
        }
        else if(v == mTbFractionByTwo.getView())
        {
            mTbFractionByTwo.getView().setSelected(true);
            mFractionType = "fraction-by-2";
        }
        else if(v == mTbFractionByFour.getView())
        {
            mTbFractionByFour.getView().setSelected(true);
            mFractionType = "fraction-by-4";
        }
        else if(v == mTbFractionByEight.getView())
        {
            mTbFractionByEight.getView().setSelected(true);
            mFractionType = "fraction-by-8";
        }
        else if(v == mTbFractionBySixteen.getView())
        {
            mTbFractionBySixteen.getView().setSelected(true);
            mFractionType = "fraction-by-16";
        }
        else if(v == mTbFractionByTen.getView())
        {
            mTbFractionByTen.getView().setSelected(true);
            mFractionType = "fraction-by-10";
        }
        else if(v == mTbFractionByHundred.getView())
        {
            mTbFractionByHundred.getView().setSelected(true);
            mFractionType = "fraction-by-100";
        }
        else
        {
            // A view that is none of the nine buttons sends no command, but the clearing above has
            // already run.
            return;
        }
        // Reached only after one of the nine branches has set mFractionType to the clicked
        // button's format.
        onCommand();
    }

    /**
     * Packs mFractionType into a new Bundle and hands it with mCommand to the listener. The
     * listener's command uses the same "type" key that updateDropDownState reads.
     */
    public void onCommand()
    {
        Bundle extra = new Bundle();
        extra.putString("type", mFractionType);
        mListener.onCommand(mCommand, extra);
    }
}
