/*
 * Builds a drop-down panel for a custom table of contents: three switches for showing page
 * numbers, right-aligning them and using hyperlinks, a row of five tab-leader toggle buttons, and
 * a spin for the number of heading levels. doLayoutDropDown creates every control and then applies
 * defaults through setDefaultCustomValues, which updateDropDownState repeats each time the
 * drop-down is refreshed. Switch changes pass through onCheckedChanged, which enables the leader
 * buttons and the right-align switch only when the switches they depend on are on. A click on a
 * view that is neither a leader button nor a switch row closes the drop-down and sends the
 * collected settings as a Bundle to the listener under this control's command.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin.ValueChangedListener;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

//사용자 정의 색인 기능
public class DdCustomContentsTable extends RibbonDropDown implements OnClickListener, OnCheckedChangeListener, ValueChangedListener { 

    /**
     * Each switch's checked state feeds the command Bundle, while its row view's selected flag
     * mirrors that state after presses and is what onClick reads to flip it.
     */
    private RibbonSwitch mSwContentsShowPageNumber;
    private RibbonSwitch mSwContentsRightAlignPageNumber;
    private RibbonSwitch mSwContentsUseHyperlink;

    /**
     * Tab-leader choices; onClickToggleButton leaves only the clicked one selected and maps it to
     * a fixed code in mTabLeaderValue.
     */
    private RibbonToggleButton mTbWordContentsLeaderNone;
    private RibbonToggleButton mTbWordContentsLeaderFirst;
    private RibbonToggleButton mTbWordContentsLeaderSecond;
    private RibbonToggleButton mTbWordContentsLeaderThird;
    private RibbonToggleButton mTbWordContentsLeaderFourth;

    /**
     * Heading-level spin; its current value is parsed into the depth sent with the command.
     */
    private RibbonSpin mSpContentsLevel;

    /**
     * Starts at 3, the same level setDefaultCustomValues selects in the spin; onValueChanged
     * overwrites it with each new spin value.
     */
    private int mContentsLevel = 3;
    /**
     * Leader code sent as word_contents_fill_code; it starts at 46, the code onClickToggleButton
     * assigns to the first leader button, which setDefaultCustomValues selects.
     */
    private int mTabLeaderValue = 46;

    public DdCustomContentsTable() {
        super();
    }

    public DdCustomContentsTable(RibbonControlStyle ribControlStyle) {
        super(ribControlStyle);
    }

    /**
     * Factory that only passes the style through to the constructor.
     */
    public static DdCustomContentsTable createInstance(RibbonControlStyle ribControlStyle) {
        DdCustomContentsTable ribControl = new DdCustomContentsTable(ribControlStyle);
        return ribControl;
    }

    @Override
    public String initCommand() { return CommandClassNames.wordCustomContentsTableCommandName; }

    @Override
    public int initIconResource() { return R.drawable.ribbon_ico_tocword_custom; }

    @Override
    public int initTextResource() { return R.string.ribbon_word_custom_contents_table; }

    /**
     * Uses bar style when hosted on the ribbon bar and panel style otherwise.
     */
    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar)
            return RibbonControlStyle.BAR;

        return RibbonControlStyle.PANEL;
    }

    /**
     * Also used as the spin width in doLayoutDropDown, so changing it resizes both the drop-down
     * and the spin.
     */
    @Override
    public int initDropDownWidth() { return 280; }

    /**
     * Returning this routes the apply button's click into onClick, where it matches none of the
     * known views and reaches the branch that sends the command.
     */
    @Override
    public OnClickListener initApplyButtonClickListener() { return this; }

    /**
     * Ribbon and panel clicks both open the same drop-down anchored at the clicked view.
     */
    @Override
    public void onRibbonControlClick(View view) { createDropDown(view); }

    @Override
    public void onPanelControlClick(View view) { createDropDown(view); }

    /**
     * Controls are added in display order: three switches, a separator and subtitle, the leader
     * row, another separator and subtitle, then the spin. Defaults come last because
     * setDefaultCustomValues uses the switches, a leader button and the spin created here.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox ribBox) {
        mSwContentsShowPageNumber = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwContentsShowPageNumber.setTextResource(R.string.ribbon_word_contents_show_page_number);
        mSwContentsShowPageNumber.setOnClickListener(this);
        // Each switch reports row clicks to onClick and changes of the switch itself to
        // onCheckedChanged.
        mSwContentsShowPageNumber.setOnCheckedChangedListener(this);
        mSwContentsShowPageNumber.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mSwContentsShowPageNumber);

        mSwContentsRightAlignPageNumber = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwContentsRightAlignPageNumber.setTextResource(R.string.ribbon_word_contents_right_align_page_number);
        mSwContentsRightAlignPageNumber.setOnClickListener(this);
        mSwContentsRightAlignPageNumber.setOnCheckedChangedListener(this);
        mSwContentsRightAlignPageNumber.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mSwContentsRightAlignPageNumber);

        mSwContentsUseHyperlink = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
        mSwContentsUseHyperlink.setTextResource(R.string.ribbon_word_contents_use_hyperlink);
        mSwContentsUseHyperlink.setOnClickListener(this);
        mSwContentsUseHyperlink.setOnCheckedChangedListener(this);
        mSwContentsUseHyperlink.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mSwContentsUseHyperlink);

        ribBox.addSeparator(false);

        ribBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_contents_tab_leader));

        // Container with no style of its own that groups the five leader buttons; each button is
        // created inside its view, and the whole set is added to the box only after all five are
        // in place.
        RibbonCompoundControls ribControlSet = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        ribControlSet.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), null);

        mTbWordContentsLeaderNone = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordContentsLeaderNone.setIconResource(R.drawable.ribbon_big_ico_none);
        mTbWordContentsLeaderNone.setOnClickListener(this);
        mTbWordContentsLeaderNone.createRibbonControl(mContext, (ViewGroup)ribControlSet.getView(), null);
        ribControlSet.addRibbonControl(mTbWordContentsLeaderNone);

        mTbWordContentsLeaderFirst = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordContentsLeaderFirst.setIconResource(R.drawable.p7_rb_ico_leader_01);
        mTbWordContentsLeaderFirst.setOnClickListener(this);
        mTbWordContentsLeaderFirst.createRibbonControl(mContext, (ViewGroup)ribControlSet.getView(), null);
        ribControlSet.addRibbonControl(mTbWordContentsLeaderFirst);

        mTbWordContentsLeaderSecond = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordContentsLeaderSecond.setIconResource(R.drawable.p7_rb_ico_leader_02);
        mTbWordContentsLeaderSecond.setOnClickListener(this);
        mTbWordContentsLeaderSecond.createRibbonControl(mContext, (ViewGroup)ribControlSet.getView(), null);
        ribControlSet.addRibbonControl(mTbWordContentsLeaderSecond);

        mTbWordContentsLeaderThird = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordContentsLeaderThird.setIconResource(R.drawable.p7_rb_ico_leader_03);
        mTbWordContentsLeaderThird.setOnClickListener(this);
        mTbWordContentsLeaderThird.createRibbonControl(mContext, (ViewGroup)ribControlSet.getView(), null);
        ribControlSet.addRibbonControl(mTbWordContentsLeaderThird);

        mTbWordContentsLeaderFourth = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
        mTbWordContentsLeaderFourth.setIconResource(R.drawable.p7_rb_ico_leader_04);
        mTbWordContentsLeaderFourth.setOnClickListener(this);
        mTbWordContentsLeaderFourth.createRibbonControl(mContext, (ViewGroup)ribControlSet.getView(), null);
        ribControlSet.addRibbonControl(mTbWordContentsLeaderFourth);

        ribBox.addRibbonControl(ribControlSet);

        ribBox.addSeparator(false);

        ribBox.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_contents_show_level));

        mSpContentsLevel = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
        // Integer list from 1 to 9 in steps of 1, the range of depths the spin offers.
        mSpContentsLevel.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1, 9, 1);
        mSpContentsLevel.setSpinWidth(initDropDownWidth());
        mSpContentsLevel.setValueChangedListener(this);
        mSpContentsLevel.setIsRibbonBar(mIsRibbonBar);
        mSpContentsLevel.createRibbonControl(mContext, (ViewGroup)ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mSpContentsLevel);
        
        // Run after every control exists, since it sets the switches, a leader button and the
        // spin.
        setDefaultCustomValues();
    }

    /**
     * Each refresh resets the switches, the first leader button's selection and the level spin to
     * their defaults instead of keeping earlier choices.
     */
    @Override
    public void updateDropDownState() { setDefaultCustomValues(); }

    /**
     * Parses the spin's text with Integer.parseInt; a non-numeric text would throw
     * NumberFormatException.
     */
    @Override
    public void onValueChanged(View view, String text) { mContentsLevel = Integer.parseInt(text); }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only when the user pressed the switch is the new checked state copied into the row's
        // selected flag, which onClick later reads to decide the next state.
        if(button.isPressed()) {
            if(button == mSwContentsShowPageNumber.getSwitchCompat()) {
                mSwContentsShowPageNumber.getView().setSelected(checked);
            } else if(button == mSwContentsRightAlignPageNumber.getSwitchCompat()) {
                mSwContentsRightAlignPageNumber.getView().setSelected(checked);
            } else if(button == mSwContentsUseHyperlink.getSwitchCompat()) {
                mSwContentsUseHyperlink.getView().setSelected(checked);
            }
        }

        // Leader buttons are usable only when page numbers are both shown and right-aligned; for
        // example, show on with right-align off disables all five.
        if(!mSwContentsShowPageNumber.isChecked() || !mSwContentsRightAlignPageNumber.isChecked()) {
            mTbWordContentsLeaderNone.getView().setEnabled(false);
            mTbWordContentsLeaderFirst.getView().setEnabled(false);
            mTbWordContentsLeaderSecond.getView().setEnabled(false);
            mTbWordContentsLeaderThird.getView().setEnabled(false);
            mTbWordContentsLeaderFourth.getView().setEnabled(false);
        } else {
            mTbWordContentsLeaderNone.getView().setEnabled(true);
            mTbWordContentsLeaderFirst.getView().setEnabled(true);
            mTbWordContentsLeaderSecond.getView().setEnabled(true);
            mTbWordContentsLeaderThird.getView().setEnabled(true);
            mTbWordContentsLeaderFourth.getView().setEnabled(true);
        }

        // Right-align follows show-page-number on both the row view and the inner switch, so it
        // cannot be changed while page numbers are hidden; its checked state is left as it was.
        mSwContentsRightAlignPageNumber.getView().setEnabled(mSwContentsShowPageNumber.isChecked());
        mSwContentsRightAlignPageNumber.getSwitchCompat().setEnabled(mSwContentsShowPageNumber.isChecked());
    }
    @Override
    public void onClick(View view) {
        // Sent unchanged as word_contents_operation.
        int operation = 0;
        // Leader buttons are matched first by view identity; any view that is none of them and
        // none of the three switch rows is treated as the apply action.
        if(mTbWordContentsLeaderNone.getView() == view ||
           mTbWordContentsLeaderFirst.getView() == view ||
           mTbWordContentsLeaderSecond.getView() == view ||
           mTbWordContentsLeaderThird.getView() == view ||
           mTbWordContentsLeaderFourth.getView() == view) {
            onClickToggleButton(view);
        } else {
            if(mSwContentsShowPageNumber.getView() == view) {
                // A row click sets the switch to the opposite of the row's selected flag, which
                // onCheckedChanged keeps equal to the checked state after presses.
                mSwContentsShowPageNumber.setChecked(!mSwContentsShowPageNumber.getView().isSelected());
            } else if(mSwContentsRightAlignPageNumber.getView() == view) {
                mSwContentsRightAlignPageNumber.setChecked(!mSwContentsRightAlignPageNumber.getView().isSelected());
            } else if(mSwContentsUseHyperlink.getView() == view) {
                mSwContentsUseHyperlink.setChecked(!mSwContentsUseHyperlink.getView().isSelected());
            } else {
                // The drop-down is closed before the settings are gathered and the command is
                // sent.
                dismissDropDown(initDropDownTag());

                Bundle args = new Bundle();
                args.putInt("word_contents_operation", operation);
                args.putBoolean("word_contents_hyperlink", mSwContentsUseHyperlink.isChecked());
                args.putBoolean("word_contents_page_null", mSwContentsShowPageNumber.isChecked());
                // Right alignment counts only if its switch is both checked and enabled; with page
                // numbers hidden the switch is disabled, so false is sent even if it stayed
                // checked.
                args.putBoolean("word_contents_right_align", (mSwContentsRightAlignPageNumber.isChecked() && mSwContentsRightAlignPageNumber.getSwitchCompat().isEnabled()) ? true : false);
                // The spin's current text is parsed as a short; non-numeric text would throw
                // NumberFormatException.
                args.putShort("word_contents_depth", Short.parseShort(mSpContentsLevel.getCurrentValue()));
                // The int code is narrowed to short; each code onClickToggleButton assigns, 0 up
                // to 183, fits in that range.
                args.putShort("word_contents_fill_code", (short)mTabLeaderValue);

                mListener.onCommand(mCommand, args);
            }
        }
    }

    /**
     * Makes the leader buttons act as a radio group: the clicked one becomes selected, the other
     * four are cleared, then its fixed code is stored. For example, clicking the third button
     * selects only it and sets mTabLeaderValue to 95.
     */
    private void onClickToggleButton(View view) {
        mTbWordContentsLeaderNone.getView().setSelected(mTbWordContentsLeaderNone.getView() == view);
        mTbWordContentsLeaderFirst.getView().setSelected(mTbWordContentsLeaderFirst.getView() == view);
        mTbWordContentsLeaderSecond.getView().setSelected(mTbWordContentsLeaderSecond.getView() == view);
        mTbWordContentsLeaderThird.getView().setSelected(mTbWordContentsLeaderThird.getView() == view);
        mTbWordContentsLeaderFourth.getView().setSelected(mTbWordContentsLeaderFourth.getView() == view);

        // A view matching none of the buttons leaves mTabLeaderValue as it was.
        if(mTbWordContentsLeaderNone.getView() == view) {
            mTabLeaderValue = 0;
        } else if(mTbWordContentsLeaderFirst.getView() == view) {
            mTabLeaderValue = 46;
        } else if(mTbWordContentsLeaderSecond.getView() == view) {
            mTabLeaderValue = 45;
        } else if(mTbWordContentsLeaderThird.getView() == view) {
            mTabLeaderValue = 95;
        } else if(mTbWordContentsLeaderFourth.getView() == view) {
            mTabLeaderValue = 183;
        }
    }

    /**
     * Checks all three switches, selects the first leader button and sets the level spin to 3; it
     * only sets the first button's selection, and mTabLeaderValue keeps whatever
     * onClickToggleButton last assigned.
     */
    private void setDefaultCustomValues() {
        mSwContentsShowPageNumber.setChecked(true);
        mSwContentsRightAlignPageNumber.setChecked(true);
        mSwContentsUseHyperlink.setChecked(true);

        mTbWordContentsLeaderFirst.getView().setSelected(true);

        mSpContentsLevel.setSelectedValue(3);
    }
}
