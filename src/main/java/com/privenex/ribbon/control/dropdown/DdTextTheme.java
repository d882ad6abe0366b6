/*
 * Builds a ribbon drop-down of five theme buttons, each standing for a background and font color
 * pair for text, and remembers the last pick in runtime preferences. A click closes the drop-down,
 * resolves the pair for the clicked button and marks that button selected. It then sends both
 * colors under the themes command and saves them. updateDropDownState reads the saved background
 * color back and marks the button whose color matches, so the selection survives between openings.
 * doLayoutDropDown sets the button fields and must run before onClick or updateDropDownState.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdTextTheme extends RibbonDropDown implements View.OnClickListener {

    /**
     * Buttons in display order; onClick fixes each button's colors, and setSelectedView matches
     * each one by background color.
     */
    private RibbonToggleButton mTbTxtTheme1;
    private RibbonToggleButton mTbTxtTheme2;
    private RibbonToggleButton mTbTxtTheme3;
    private RibbonToggleButton mTbTxtTheme4;
    private RibbonToggleButton mTbTxtTheme5;

    public DdTextTheme() {
        super();
    }

    public DdTextTheme(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdTextTheme createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdTextTheme(ribbonControlStyle);
    }

    /**
     * Shared Preference에서 테마 색을 가져 온다.
     */
    private Bundle getTextThemePreference() {

        Bundle bundle = new Bundle();
        // Both preference keys default to 0 when nothing has been saved.
        bundle.putInt("theme-bg-color", RuntimeConfig.getInstance().getIntPreference(mContext, "key_text_theme_background_color", 0));
        bundle.putInt("theme-font-color", RuntimeConfig.getInstance().getIntPreference(mContext, "key_text_theme_font_color", 0));

        return bundle;
    }

    /**
     * Shared Preference에서 테마 색을 가져와서 button을 출력할때 selected 뷰를 표시 한다.
     */
    private void setSelectedView() {

        // The selection is decided by the background color alone.
        int color = getTextThemePreference().getInt("theme-bg-color");


        // Colors are resolved against the current theme and tried in button order, so if two
        // resources resolve to the same value the earlier button wins; a value matching none of
        // the five falls back to the first button.
        if (color == mContext.getResources().getColor(R.color.white, mContext.getTheme()))
            mTbTxtTheme1.getView().setSelected(true);
        else if (color == mContext.getResources().getColor(R.color.text_theme01, mContext.getTheme()))
            mTbTxtTheme2.getView().setSelected(true);
        else if (color == mContext.getResources().getColor(R.color.text_theme02, mContext.getTheme()))
            mTbTxtTheme3.getView().setSelected(true);
        else if (color == mContext.getResources().getColor(R.color.text_theme03, mContext.getTheme()))
            mTbTxtTheme4.getView().setSelected(true);
        else if (color == mContext.getResources().getColor(R.color.black, mContext.getTheme()))
            mTbTxtTheme5.getView().setSelected(true);
        else
            mTbTxtTheme1.getView().setSelected(true);
    }

    /**
     * 테마 색을 Shared Preference에 전달한다.
     *
     * @param bgColor 배경 테마 색
     * @param fgColor 글자 테마 색
     */
    private void setTextThemePreference(int bgColor, int fgColor) {

        RuntimeConfig.getInstance().setIntPreference(mContext, "key_text_theme_background_color", bgColor);
        RuntimeConfig.getInstance().setIntPreference(mContext, "key_text_theme_font_color", fgColor);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {

        // The five buttons go into one compound container, which is added to the panel box only
        // after all of them are in it.
        RibbonCompoundControls compoundControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
        compoundControls.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
        compoundControls.setGravity();

        mTbTxtTheme1 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_MIDDLE_ICON);
        // A null command listener is passed, so clicks come back through onClick here instead of
        // going to mListener.
        mTbTxtTheme1.setOnClickListener(this);
        mTbTxtTheme1.setIconResource(R.drawable.p7_rb_ico_theme1);
        mTbTxtTheme1.createRibbonControl(mContext, (ViewGroup)compoundControls.getView(), null);
        compoundControls.addRibbonControlNoWeight(mTbTxtTheme1);

        mTbTxtTheme2 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_MIDDLE_ICON);
        mTbTxtTheme2.setOnClickListener(this);
        mTbTxtTheme2.setIconResource(R.drawable.p7_rb_ico_theme2);
        mTbTxtTheme2.createRibbonControl(mContext, (ViewGroup)compoundControls.getView(), null);
        compoundControls.addRibbonControlNoWeight(mTbTxtTheme2);

        mTbTxtTheme3 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_MIDDLE_ICON);
        mTbTxtTheme3.setOnClickListener(this);
        mTbTxtTheme3.setIconResource(R.drawable.p7_rb_ico_theme3);
        mTbTxtTheme3.createRibbonControl(mContext, (ViewGroup)compoundControls.getView(), null);
        compoundControls.addRibbonControlNoWeight(mTbTxtTheme3);

        mTbTxtTheme4 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_MIDDLE_ICON);
        mTbTxtTheme4.setOnClickListener(this);
        mTbTxtTheme4.setIconResource(R.drawable.p7_rb_ico_theme4);
        mTbTxtTheme4.createRibbonControl(mContext, (ViewGroup)compoundControls.getView(), null);
        compoundControls.addRibbonControlNoWeight(mTbTxtTheme4);

        mTbTxtTheme5 = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_MIDDLE_ICON);
        mTbTxtTheme5.setOnClickListener(this);
        mTbTxtTheme5.setIconResource(R.drawable.p7_rb_ico_theme5);
        mTbTxtTheme5.createRibbonControl(mContext, (ViewGroup)compoundControls.getView(), null);
        compoundControls.addRibbonControlNoWeight(mTbTxtTheme5);

        ribbonPanelBox.addRibbonControl(compoundControls);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.themesCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 344;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_themes;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {

            return RibbonControlStyle.BAR;
        }

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_txt_theme;
    }

    @Override
    public void onClick(View view) {
        // The drop-down closes before the colors are resolved and sent.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();
        int background;
        int font;

        // Theme 1 is a white background with black font; themes 2 and 3 use text_theme01 and
        // text_theme02 with black font; theme 4 uses text_theme03 with white font.
        if (view == mTbTxtTheme1.getView()) {
            background = mContext.getResources().getColor(R.color.white, mContext.getTheme());
            font = mContext.getResources().getColor(R.color.black, mContext.getTheme());
        } else if (view == mTbTxtTheme2.getView()) {
            background = mContext.getResources().getColor(R.color.text_theme01, mContext.getTheme());
            font = mContext.getResources().getColor(R.color.black, mContext.getTheme());
        } else if (view == mTbTxtTheme3.getView()) {
            background = mContext.getResources().getColor(R.color.text_theme02, mContext.getTheme());
            font = mContext.getResources().getColor(R.color.black, mContext.getTheme());
        } else if (view == mTbTxtTheme4.getView()) {
            background = mContext.getResources().getColor(R.color.text_theme03, mContext.getTheme());
            font = mContext.getResources().getColor(R.color.white, mContext.getTheme());
        } else {
            background = mContext.getResources().getColor(R.color.black, mContext.getTheme());
            font = mContext.getResources().getColor(R.color.white, mContext.getTheme());
        }

        // create bundle
        bundle.putInt("theme-bg-color", background);
        bundle.putInt("theme-font-color", font);
        // The clicked view is marked selected directly, since setSelectedView only runs when the
        // state is updated.
        view.setSelected(true);
        mListener.onCommand(mCommand, bundle);

        // Saving after sending means the preference holds the last theme sent, which
        // setSelectedView reads on the next updateDropDownState.
        setTextThemePreference(background, font);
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

        // The selection comes from the saved preference, not from mListener's properties.
        setSelectedView();
    }
}
