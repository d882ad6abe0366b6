/*
 * Ribbon switch that turns the no-margin view of word documents on or off, and keeps gridlines in
 * step with it. A click on the main view toggles the state and sends it to the no-margin command.
 * It then asks the engine whether the no-margin view is active. If it is, it sends a hide request
 * to the gridlines command and saves false. If it is not, it turns gridlines back on and saves
 * true, but only when the gridlines properties say value is true.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.Bundle;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.BundleUtils3;
import unnamed.CommandList;

public class SwViewWithoutMargin extends RibbonSwitch implements View.OnClickListener {

    public SwViewWithoutMargin() {
        super();
    }
    public SwViewWithoutMargin(RibbonControlStyle style) {
        super(style);
    }

    /**
     * Factory that passes the style to the matching constructor.
     */
    public static SwViewWithoutMargin createInstance(RibbonControlStyle style){
        return new SwViewWithoutMargin(style);
    }

    @Override
    public String initCommand() {
        return CommandList.wordViewNoMarginModeCommandName;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // BAR when mIsRibbonBar is set, PANEL otherwise.
        if( mIsRibbonBar )
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_nomargin;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_view_without_margin;
    }

    @Override
    public View.OnClickListener initOnClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Clicks from views other than the main view are ignored entirely.
        if(v == getView()){
            setChecked(!getView().isSelected());
            bundle.putBoolean("on", isChecked());
            mListener.onCommand( mCommand, bundle);

            // The branch depends on the engine's report, asked after the command is sent, not on
            // isChecked().
            if( EvInterface.getInterface().IsNoMarginView() ) {
                // 무여백 뷰일 경우에는 그리드선을 보이지 않게 한다.
                bundle = BundleUtils3.createBundle("on", false);

                // IGetGridGuides fills bwpGrid, and its bShow flag is sent as "value" next to
                // on=false to the gridlines command.
                EV.BWPGRID bwpGrid = EvInterface.getInterface().EV().getBwpGrid();
                EvInterface.getInterface().IGetGridGuides(bwpGrid);
                bundle.putBoolean("value", bwpGrid.bShow);
                mListener.onCommand(CommandList.wordViewGridlinesCommandName, bundle);

                RuntimeConfig config = RuntimeConfig.getInstance();
                // The stored word gridline preference is set to false to match the hidden
                // gridlines.
                config.setBooleanPreference(mContext, "key_word_gridlines", false);
            } else {
                // 무여백 뷰 해제시 이전에 그리드 선 상태를 확인 한 다음.
                // 이전에 그리드선 선택상태였다면, 그리드선을 킨다.
                if( mListener.getProperties(CommandList.wordViewGridlinesCommandName).getBoolean("value") ==true) {
                    // The bundle from makeOnParam replaces the click bundle for this call, and the
                    // preference is then set to true to match.
                    mListener.onCommand(CommandList.wordViewGridlinesCommandName, EvCommandParams.makeOnParam());
                    RuntimeConfig config = RuntimeConfig.getInstance();
                    config.setBooleanPreference(mContext, "key_word_gridlines", true);
                }
            }
        }

    }
}
