/*
 * Puts a font-size drop-down on the ribbon. The bar shows the current size, and opening it builds
 * a panel with a spin control and six preset toggle buttons for 9, 10, 12, 14, 16 and 20. A spin
 * change and a preset click both send a Bundle carrying an int "font-size" to mListener.onCommand
 * under mCommand. The displayed size comes back from mListener.getProperties(mCommand) through
 * getFontSize. The panel children exist only after doLayoutDropDown has run, so onValueChanged,
 * onClick and updateDropDownState all depend on it having run first. A preset click also closes
 * the drop-down, while a spin change leaves it open.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.ribbon.control.spin.SpFontSize;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

/**
 * One object serves as the click listener for the presets and the value listener for the spin, so
 * both input paths arrive here.
 */
public class DdFontSize extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener {

    /**
     * Stays null until doLayoutDropDown builds the panel, and onOrientationChanged uses that to
     * tell whether there is anything to refresh.
     */
    private RibbonSpin mSpFontSize;
    /**
     * The six preset buttons are created together in doLayoutDropDown; each one's getView() is
     * compared by identity in onClick.
     */
    private RibbonToggleButton mTbFontSizePreset9;
    private RibbonToggleButton mTbFontSizePreset10;
    private RibbonToggleButton mTbFontSizePreset12;
    private RibbonToggleButton mTbFontSizePreset14;
    private RibbonToggleButton mTbFontSizePreset16;
    private RibbonToggleButton mTbFontSizePreset20;

    public DdFontSize() {
        super();
    }

    public DdFontSize(RibbonControlStyle eRibbonStyle) {
        super(eRibbonStyle);
    }

    /**
     * Factory that is equivalent to the style constructor.
     */
    public static DdFontSize createInstance(RibbonControlStyle eRibbonStyle) {
        return new DdFontSize(eRibbonStyle);
    }

    @Override
    public void onRibbonControlClick(View view) {
        // A tap on the bar control always opens the drop-down and never sends a command directly.
        createDropDown(view);
    }

    @Override
    public void onOrientationChanged() {
        super.onOrientationChanged();

        // Refresh the drop down state once the orientation change has been handled
        new Handler().post(() -> {
            // Skips the refresh when the panel has never been laid out, because
            // updateDropDownState dereferences the spin and the presets.
            if (mSpFontSize != null)
                updateDropDownState();
        });
    }

    @Override
    public void onValueChanged(View view, String value) {
        // Clears all six presets first so that at most one is selected afterwards; a value such as
        // 11 leaves none selected.
        mTbFontSizePreset9.getView().setSelected(false);
        mTbFontSizePreset10.getView().setSelected(false);
        mTbFontSizePreset12.getView().setSelected(false);
        mTbFontSizePreset14.getView().setSelected(false);
        mTbFontSizePreset16.getView().setSelected(false);
        mTbFontSizePreset20.getView().setSelected(false);

        // Integer.parseInt throws NumberFormatException on text that is not a plain integer, and
        // then no command is sent.
        int iFontSize = Integer.parseInt(value);

        switch (iFontSize) {
            case 9:
                mTbFontSizePreset9.getView().setSelected(true);
                break;
            case 10:
                mTbFontSizePreset10.getView().setSelected(true);
                break;
            case 12:
                mTbFontSizePreset12.getView().setSelected(true);
                break;
            case 14:
                mTbFontSizePreset14.getView().setSelected(true);
                break;
            case 16:
                mTbFontSizePreset16.getView().setSelected(true);
                break;
            case 20:
                mTbFontSizePreset20.getView().setSelected(true);
                break;
        }

        Bundle bundle = BundleUtils.createBundle(iFontSize, "font-size");

        // The parsed size is sent even when it matches no preset, so a size such as 11 typed into
        // the spin still reaches the command.
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onClick(View view) {
        // Zero is only a starting value, because a view that matches no preset returns before it
        // is used.
        int iFontSize = 0;

        Bundle bundle = new Bundle();

        // Compares the clicked view by identity with each preset's view; any other view returns
        // without sending a command or closing the panel.
        if (view == mTbFontSizePreset9.getView())
            iFontSize = 9;
        else if (view == mTbFontSizePreset10.getView())
            iFontSize = 10;
        else if (view == mTbFontSizePreset12.getView())
            iFontSize = 12;
        else if (view == mTbFontSizePreset14.getView())
            iFontSize = 14;
        else if (view == mTbFontSizePreset16.getView())
            iFontSize = 16;
        else if (view == mTbFontSizePreset20.getView())
            iFontSize = 20;
        else
            return;

        // For example, tapping the 14 preset sends font-size=14, passes 14 to
        // setTextFontSizePreference and then dismisses the drop-down.
        bundle.putInt("font-size", iFontSize);
        mListener.onCommand(mCommand, bundle);
        // The hook is empty here; because it is public and non-final, a subclass can override it
        // to act on the chosen preset.
        setTextFontSizePreference(iFontSize);

        // The tag from initDropDownTag identifies which drop-down is dismissed.
        dismissDropDown(initDropDownTag());
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.BAR_FONT;
    }

    @Override
    public int initDropDownWidth() {
        // This width is also passed to the spin in doLayoutDropDown, so the spin and the panel
        // share it.
        return 206;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_font_size;
    }

    @Override
    public int initIconResource() {
        // -1 is not a valid resource id, so no icon resource is supplied for this control.
        return -1;
    }

    @Override
    public String initCommand() {
        return CommandClassNames.fontSizeCommandName;
    }

    @Override
    public void updateState() {
        super.updateState();

        ((AppCompatTextView) mRibbonControlView.findViewById(R.id.ribbonDropDownCustomText)).setText(Integer.toString(getFontSize()));
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        // Builds the spin first, then a separator, then the presets in ascending order, which is
        // the top-to-bottom order they appear in. The width and listener are set before
        // createRibbonControl.
        mSpFontSize = SpFontSize.createInstance(RibbonControlStyle.SPIN_ONE_ITEM);
        mSpFontSize.setSpinWidth(initDropDownWidth());
        mSpFontSize.setValueChangedListener(this);
        mSpFontSize.setIsRibbonBar(mIsRibbonBar);
        mSpFontSize.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mSpFontSize);

        ribbonPanelBox.addSeparator(true);

        // Each preset uses PANEL style, a text label and this object as its click listener, and is
        // created inside the box's view before being added to the box.
        mTbFontSizePreset9 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontSizePreset9.setTextResource(R.string.ribbon_font_size_9);
        mTbFontSizePreset9.setOnClickListener(this);
        mTbFontSizePreset9.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontSizePreset9);

        mTbFontSizePreset10 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontSizePreset10.setTextResource(R.string.ribbon_font_size_10);
        mTbFontSizePreset10.setOnClickListener(this);
        mTbFontSizePreset10.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontSizePreset10);

        mTbFontSizePreset12 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontSizePreset12.setTextResource(R.string.ribbon_font_size_12);
        mTbFontSizePreset12.setOnClickListener(this);
        mTbFontSizePreset12.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontSizePreset12);

        mTbFontSizePreset14 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontSizePreset14.setTextResource(R.string.ribbon_font_size_14);
        mTbFontSizePreset14.setOnClickListener(this);
        mTbFontSizePreset14.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontSizePreset14);

        mTbFontSizePreset16 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontSizePreset16.setTextResource(R.string.ribbon_font_size_16);
        mTbFontSizePreset16.setOnClickListener(this);
        mTbFontSizePreset16.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontSizePreset16);

        mTbFontSizePreset20 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontSizePreset20.setTextResource(R.string.ribbon_font_size_20);
        mTbFontSizePreset20.setOnClickListener(this);
        mTbFontSizePreset20.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mTbFontSizePreset20);

    }

    /**
     * Empty hook called only from onClick with the chosen preset size.
     */
    public void setTextFontSizePreference(int iFontSize) {
    }

    @Override
    public void updateDropDownState() {
        int iFontSize = getFontSize();

        // Moves the spin to the current size and then selects the matching preset. This method
        // only sets selection and never clears it, whereas onValueChanged clears the other
        // presets.
        mSpFontSize.setSelectedValue(iFontSize);

        switch(iFontSize) {
            case 9:
                mTbFontSizePreset9.getView().setSelected(true);
                break;
            case 10:
                mTbFontSizePreset10.getView().setSelected(true);
                break;
            case 12:
                mTbFontSizePreset12.getView().setSelected(true);
                break;
            case 14:
                mTbFontSizePreset14.getView().setSelected(true);
                break;
            case 16:
                mTbFontSizePreset16.getView().setSelected(true);
                break;
            case 20:
                mTbFontSizePreset20.getView().setSelected(true);
                break;
            // A size that is not a preset leaves every preset unselected.
            default:
                break;
        }
    }

    public int getFontSize() {
        BaseBundle properties = mListener.getProperties(mCommand);

        // With no properties for the command the result is 0; with properties but no "font-size"
        // key, getInt falls back to 9.
        if(properties == null)
            return 0;

        return properties.getInt("font-size", 9);
    }

}
