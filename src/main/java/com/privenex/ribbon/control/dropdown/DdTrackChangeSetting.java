/*
 * Shows a ribbon drop-down with four toggle buttons for how tracked changes are displayed: simple
 * markup, all markup, no markup and source. doLayoutDropDown builds the buttons into the panel box
 * with this object as their click listener, so every button click arrives at onClick. onClick
 * closes the drop-down, turns the clicked view into a mode string, stores the preference and sends
 * the mode to mListener under mCommand. updateDropDownState goes the other way, reading the mode
 * from the listener's properties and selecting the matching button. Both methods use the button
 * fields, so doLayoutDropDown has to have run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdTrackChangeSetting extends RibbonDropDown implements View.OnClickListener {
    /**
     * The four button fields are null until doLayoutDropDown assigns them.
     */
    private RibbonToggleButton mTbTrackChangeSettingSimpleMarkUp;
    private RibbonToggleButton mTbTrackChangeSettingAllMarkUp;
    private RibbonToggleButton mTbTrackChangeSettingNoMarkUp;
    private RibbonToggleButton mTbTrackChangeSettingSource;

    public DdTrackChangeSetting() {
        super();
    }

    public DdTrackChangeSetting(RibbonControlStyle style) {
        super(style);
    }

    public static DdTrackChangeSetting createInstance(RibbonControlStyle style) {
        return new DdTrackChangeSetting(style);
    }

    // Only simple and all markup modes are stored in the preferences
    private void setTrackChangePreference(String mode) {
        // The starting 0 is always overwritten or never written: "all-markup" stores 2, while
        // "no-markup", "source" or any other string leaves through default, so the stored value
        // stays whatever it was.
        int track_change_mode = 0;
        switch(mode){
            case "simple-markup":
                track_change_mode = 0;
                break;
            case "all-markup":
                track_change_mode = 2;
                break;
            default:
                return;
        }

        RuntimeConfig.getInstance().setIntPreference(mContext, "key_word_track_change_mode", track_change_mode);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox box) {
        // Each of the four buttons goes through the same steps: it is created in PANEL style,
        // given its label and this listener, built under the box's view, then registered with the
        // box.
        mTbTrackChangeSettingSimpleMarkUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTrackChangeSettingSimpleMarkUp.setTextResource(R.string.ribbon_track_change_setting_simple_markup);
        mTbTrackChangeSettingSimpleMarkUp.setOnClickListener(this);
        mTbTrackChangeSettingSimpleMarkUp.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mTbTrackChangeSettingSimpleMarkUp);

        mTbTrackChangeSettingAllMarkUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTrackChangeSettingAllMarkUp.setTextResource(R.string.ribbon_track_change_setting_all_markup);
        mTbTrackChangeSettingAllMarkUp.setOnClickListener(this);
        mTbTrackChangeSettingAllMarkUp.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mTbTrackChangeSettingAllMarkUp);

        mTbTrackChangeSettingNoMarkUp = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTrackChangeSettingNoMarkUp.setTextResource(R.string.ribbon_track_change_setting_no_markup);
        mTbTrackChangeSettingNoMarkUp.setOnClickListener(this);
        mTbTrackChangeSettingNoMarkUp.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mTbTrackChangeSettingNoMarkUp);

        mTbTrackChangeSettingSource = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
        mTbTrackChangeSettingSource.setTextResource(R.string.ribbon_track_change_setting_source);
        mTbTrackChangeSettingSource.setOnClickListener(this);
        mTbTrackChangeSettingSource.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
        box.addRibbonControl(mTbTrackChangeSettingSource);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.wordTrackChangeSettingCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_trackbox;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Bar style is used when this drop-down sits on the ribbon bar, and panel style otherwise.
        return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_track_change_setting;
    }

    @Override
    public void onClick(View view) {
        // Closing happens before the view is matched, so the drop-down closes even for a view that
        // matches no button.
        dismissDropDown(initDropDownTag());

        Bundle args = new Bundle();

        // Views are matched by reference against each button's own view.
        if (view == mTbTrackChangeSettingSimpleMarkUp.getView()) {
            args.putString("track_change_mode", "simple-markup");
        } else if (view == mTbTrackChangeSettingAllMarkUp.getView()) {
            args.putString("track_change_mode", "all-markup");
        } else if (view == mTbTrackChangeSettingNoMarkUp.getView()) {
            args.putString("track_change_mode", "no-markup");
        } else if (view == mTbTrackChangeSettingSource.getView()) {
            args.putString("track_change_mode", "source");
        } else {
            // An unknown view sends no command and writes no preference.
            return;
        }

        // Every branch above has put a mode, so the fallback default is never used here.
        setTrackChangePreference(args.getString("track_change_mode", "simple-markup"));
        // All four modes reach the listener, including the two that the preference method skips.
        mListener.onCommand(mCommand, args);
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void updateDropDownState() {
        // With null properties no button changes; a missing key reads as the empty string, which,
        // like any unknown mode, matches no case and leaves every button as it is.
        BaseBundle properties = mListener.getProperties(mCommand);
        if (properties != null) {
            switch (properties.getString("track_change_mode", "")) {
                case "simple-markup":
                    mTbTrackChangeSettingSimpleMarkUp.getView().setSelected(true);
                    break;
                case "all-markup":
                    mTbTrackChangeSettingAllMarkUp.getView().setSelected(true);
                    break;
                case "no-markup":
                    mTbTrackChangeSettingNoMarkUp.getView().setSelected(true);
                    break;
                case "source":
                    mTbTrackChangeSettingSource.getView().setSelected(true);
                    break;
            }
        }
    }
}
