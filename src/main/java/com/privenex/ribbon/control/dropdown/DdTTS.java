/*
 * Offers a text-to-speech ribbon drop-down with two plain buttons, read all and read from here,
 * and sends the choice as a "type" string through mListener.onCommand. doLayoutDropDown must run
 * before onClick, because onClick compares the clicked view against the buttons it creates.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

/**
 * TTS drop down menu
 */
public class DdTTS extends RibbonDropDown implements View.OnClickListener {

    /**
     * Both buttons stay null until doLayoutDropDown creates them.
     */
    private RibbonButton mBtnTTSReadFromHere;
    private RibbonButton mBtnTTSReadAll;

    public DdTTS() {
        super();
    }

    public DdTTS(final RibbonControlStyle style) {
        super(style);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.UiTTSCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_reading;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_tts;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Uses BAR style on the ribbon bar and PANEL style otherwise.
        if (mIsRibbonBar)
            return RibbonControlStyle.BAR;
        return RibbonControlStyle.PANEL;
    }

    /**
     * Instance 생성.
     *
     * @param pss style
     * @return DdTTS
     */
    public static DdTTS createInstance(final RibbonControlStyle pss) {
        return new DdTTS(pss);
    }

    @Override
    public void doLayoutDropDown(final RibbonPanelBox ppIn) {
        RibbonControlStyle RCS = RibbonControlStyle.PANEL;
        // Both buttons use PANEL style and are text-only. Read all is added to the box before read
        // from here.
        mBtnTTSReadAll = RibbonButton.createInstance(RCS);
        mBtnTTSReadAll.setTextResource(R.string.ribbon_tts_read_all);
        // This object listens to both buttons, so onClick tells them apart by their views.
        mBtnTTSReadAll.setOnClickListener(this);
        mBtnTTSReadAll.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mBtnTTSReadAll);

        mBtnTTSReadFromHere = RibbonButton.createInstance(RCS);
        mBtnTTSReadFromHere.setTextResource(R.string.ribbon_tts_read_from_here);
        mBtnTTSReadFromHere.setOnClickListener(this);
        mBtnTTSReadFromHere.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mBtnTTSReadFromHere);
    }

    @Override
    public void onPanelControlClick(final View v) {
        // Panel clicks and ribbon-bar clicks open the same drop-down from the clicked view.
        createDropDown(v);
    }

    @Override
    public void onRibbonControlClick(final View v) {
        createDropDown(v);
    }

    @Override
    public void onClick(final View v) {
        // Dismisses the drop-down first. A view that is neither button then returns without
        // sending a command.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();
        if (v == mBtnTTSReadAll.getView()) {
            bundle.putString("type", "read-all");
        } else if (v == mBtnTTSReadFromHere.getView()) {
            bundle.putString("type", "read-from-here");
        } else {
            return;
        }

        mListener.onCommand(mCommand, bundle);
    }
}
