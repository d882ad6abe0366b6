/*
 * Offers a drop-down with two buttons that change text case; clicking either sends this control's
 * command with a type of lower or upper to the listener and closes the drop-down.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

// 문자열 대소문자 변경
public class DdFontChangeCase extends RibbonDropDown implements OnClickListener {

    /**
     * Plain action buttons, one per case; onClick tells them apart by view identity.
     */
    private RibbonButton mTbFontLowerCase;
    private RibbonButton mTbFontUpperCase;

    public DdFontChangeCase() {
        super();
    }

    public DdFontChangeCase(RibbonControlStyle ribControlStyle) {
        super(ribControlStyle);
    }

    public static DdFontChangeCase createInstance(RibbonControlStyle ribControlStyle) {
        DdFontChangeCase ribControl = new DdFontChangeCase(ribControlStyle);
        return ribControl;
    }

    @Override
    public String initCommand() { return CommandClassNames.fontCaseCommandName; }

    @Override
    public int initIconResource() { return R.drawable.ribbon_big_ico_changecase; }

    @Override
    public int initTextResource() { return R.string.ribbon_font_change_case; }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if(mIsRibbonBar)
            return RibbonControlStyle.BAR;

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public void onRibbonControlClick(View view) {
        createDropDown(view);
    }

    @Override
    public void onPanelControlClick(View view) {
        createDropDown(view);
    }

    /**
     * Both buttons go straight into the box, lower case first, and each reports its click to
     * onClick.
     */
    @Override
    public void doLayoutDropDown(RibbonPanelBox ribBox) {
        mTbFontLowerCase = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontLowerCase.setTextResource(R.string.ribbon_font_change_case_lower_case);
        mTbFontLowerCase.setIconResource(R.drawable.ribbon_big_ico_changecase);
        mTbFontLowerCase.setOnClickListener(this);
        mTbFontLowerCase.createRibbonControl(mContext, (ViewGroup) ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mTbFontLowerCase);

        mTbFontUpperCase = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mTbFontUpperCase.setTextResource(R.string.ribbon_font_change_case_upper_case);
        mTbFontUpperCase.setIconResource(R.drawable.ribbon_big_ico_changecase_upper);
        mTbFontUpperCase.setOnClickListener(this);
        mTbFontUpperCase.createRibbonControl(mContext, (ViewGroup) ribBox.getBoxView(), null);
        ribBox.addRibbonControl(mTbFontUpperCase);
    }

    /**
     * Clicks from any other view return before anything is sent, so the drop-down stays open. For
     * example, the upper-case button produces a Bundle whose type is upper.
     */
    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();

        if(mTbFontLowerCase.getView() == view)
            args.putString("type", "lower");
        else if(mTbFontUpperCase.getView() == view)
            args.putString("type", "upper");
        else
            return;

        // The command goes out before the drop-down is dismissed.
        mListener.onCommand(mCommand, args);
        dismissDropDown(initDropDownTag());
    }
}
