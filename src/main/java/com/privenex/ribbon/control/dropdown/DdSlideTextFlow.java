/*
 * Shows a ribbon drop-down of six toggle buttons for choosing how text flows, and sends the chosen
 * direction back as a command. doLayoutDropDown builds the buttons into the panel box and makes
 * this object the click listener of each one. updateDropDownState asks mListener for the command's
 * properties, enables the buttons named in the "enabled" list and selects the one named by "type".
 * A click closes the drop-down and sends the matching "type" string through mListener.onCommand.
 * The same six strings are used for reading state and for sending commands, so both switch blocks
 * and onClick must stay in step.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdSlideTextFlow extends RibbonDropDown implements View.OnClickListener {

    /**
     * The six buttons stay null until doLayoutDropDown runs, and updateDropDownState and onClick
     * dereference them without checks, so both rely on the layout having been built first.
     */
    private RibbonToggleButton mTbWordTextFlowHorizontal;
    private RibbonToggleButton mTbWordTextFlowVertical;
    private RibbonToggleButton mTbWordTextFlowRotateAllText90;
    private RibbonToggleButton mTbWordTextFlowRotateAllText270;
    private RibbonToggleButton mTbWordTextFlowVerticalRTL;
    private RibbonToggleButton mTbWordTextFlowVerticalLTR;

    public DdSlideTextFlow(){
        super();
    }

    public DdSlideTextFlow(final RibbonControlStyle style){
        super(style);
    }

    @Override
    public String initCommand() {
        // The command name this drop-down is tied to, used as the key for reading properties and
        // sending commands.
        return CommandClassNames.TextFlowCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 280;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_textdirection;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_text_flow;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle(){
        // Uses BAR style when mIsRibbonBar is set and PANEL style in every other case.
        if( mIsRibbonBar)
            return RibbonControlStyle.BAR;
        return RibbonControlStyle.PANEL;
    }

    public static DdSlideTextFlow createInstance(final RibbonControlStyle style){
        return new DdSlideTextFlow(style);
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ppIn) {
        // Every button uses PANEL style whatever this drop-down's own style is. Each button goes
        // through the same steps in the same order: icon, label, listener, createRibbonControl
        // inside the box view, and then addRibbonControl. The buttons are added to the box in the
        // order written here.
        RibbonControlStyle RCS = RibbonControlStyle.PANEL;
        mTbWordTextFlowHorizontal = RibbonToggleButton.createInstance(RCS);
        mTbWordTextFlowHorizontal.setIconResource(R.drawable.ribbon_big_ico_textdirectionhori);
        mTbWordTextFlowHorizontal.setTextResource(R.string.ribbon_horizontal);
        // Every button shares this one listener, so onClick tells them apart by comparing views.
        mTbWordTextFlowHorizontal.setOnClickListener(this);
        mTbWordTextFlowHorizontal.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mTbWordTextFlowHorizontal);

        mTbWordTextFlowVertical = RibbonToggleButton.createInstance(RCS);
        mTbWordTextFlowVertical.setIconResource(R.drawable.ribbon_big_ico_textdirectionvert);
        mTbWordTextFlowVertical.setTextResource(R.string.ribbon_vertical);
        mTbWordTextFlowVertical.setOnClickListener(this);
        mTbWordTextFlowVertical.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mTbWordTextFlowVertical);

        mTbWordTextFlowRotateAllText90 = RibbonToggleButton.createInstance(RCS);
        mTbWordTextFlowRotateAllText90.setIconResource(R.drawable.ribbon_big_ico_textdirection90);
        mTbWordTextFlowRotateAllText90.setTextResource(R.string.ribbon_word_text_flow_rotate_all_text_90);
        mTbWordTextFlowRotateAllText90.setOnClickListener(this);
        mTbWordTextFlowRotateAllText90.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mTbWordTextFlowRotateAllText90);

        mTbWordTextFlowRotateAllText270 = RibbonToggleButton.createInstance(RCS);
        mTbWordTextFlowRotateAllText270.setIconResource(R.drawable.ribbon_big_ico_textdirection270);
        mTbWordTextFlowRotateAllText270.setTextResource(R.string.ribbon_word_text_flow_rotate_all_text_270);
        mTbWordTextFlowRotateAllText270.setOnClickListener(this);
        mTbWordTextFlowRotateAllText270.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mTbWordTextFlowRotateAllText270);

        mTbWordTextFlowVerticalRTL = RibbonToggleButton.createInstance(RCS);
        mTbWordTextFlowVerticalRTL.setIconResource(R.drawable.ribbon_big_ico_textdirectionvert_rtl);
        mTbWordTextFlowVerticalRTL.setTextResource(R.string.ribbon_word_text_flow_vertical_rtl);
        mTbWordTextFlowVerticalRTL.setOnClickListener(this);
        mTbWordTextFlowVerticalRTL.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mTbWordTextFlowVerticalRTL);

        mTbWordTextFlowVerticalLTR = RibbonToggleButton.createInstance(RCS);
        mTbWordTextFlowVerticalLTR.setIconResource(R.drawable.ribbon_big_ico_textdirectionvert_ltr);
        mTbWordTextFlowVerticalLTR.setTextResource(R.string.ribbon_word_text_flow_vertical_ltr);
        mTbWordTextFlowVerticalLTR.setOnClickListener(this);
        mTbWordTextFlowVerticalLTR.createRibbonControl(mContext, (ViewGroup)ppIn.getBoxView(), null);
        ppIn.addRibbonControl(mTbWordTextFlowVerticalLTR);
    }

    @Override
    public void onPanelControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void onRibbonControlClick(View v) {
        createDropDown(v);
    }

    @Override
    public void updateDropDownState(){
        // If the properties come back null, no button is changed.
        Bundle dataInfo = mListener.getProperties(mCommand);
        if( dataInfo != null ){
            // All six buttons are disabled first, so only those named in the "enabled" list end up
            // enabled. For example, a list of "horizontal" and "vertical_rtl" leaves the other
            // four disabled.
            mTbWordTextFlowHorizontal.getView().setEnabled(false);
            mTbWordTextFlowVertical.getView().setEnabled(false);
            mTbWordTextFlowRotateAllText90.getView().setEnabled(false);
            mTbWordTextFlowRotateAllText270.getView().setEnabled(false);
            mTbWordTextFlowVerticalRTL.getView().setEnabled(false);
            mTbWordTextFlowVerticalLTR.getView().setEnabled(false);

            ArrayList<String> entityStringArrayList = dataInfo.getStringArrayList("enabled");
            // A string that matches no case is ignored and enables nothing.
            for( String entity : entityStringArrayList ){
                switch (entity) {
                    case "horizontal":
                        mTbWordTextFlowHorizontal.getView().setEnabled(true);
                        break;
                    case "vertical":
                        mTbWordTextFlowVertical.getView().setEnabled(true);
                        break;
                    case "rotate-all-text-90":
                        mTbWordTextFlowRotateAllText90.getView().setEnabled(true);
                        break;
                    case "rotate-all-text-270":
                        mTbWordTextFlowRotateAllText270.getView().setEnabled(true);
                        break;
                    case "vertical_rtl":
                        mTbWordTextFlowVerticalRTL.getView().setEnabled(true);
                        break;
                    case "vertical_ltr":
                        mTbWordTextFlowVerticalLTR.getView().setEnabled(true);
                        break;
                }
            }
            // The "type" string names the current flow. Only the matching button gets
            // setSelected(true), and a string that matches no case selects nothing.
            String entityAlign = dataInfo.getString("type");
            switch ( entityAlign ) {
                case "horizontal":
                    mTbWordTextFlowHorizontal.getView().setSelected(true);
                    break;
                case "vertical":
                    mTbWordTextFlowVertical.getView().setSelected(true);
                    break;
                case "rotate-all-text-90":
                    mTbWordTextFlowRotateAllText90.getView().setSelected(true);
                    break;
                case "rotate-all-text-270":
                    mTbWordTextFlowRotateAllText270.getView().setSelected(true);
                    break;
                case "vertical_rtl":
                    mTbWordTextFlowVerticalRTL.getView().setSelected(true);
                    break;
                case "vertical_ltr":
                    mTbWordTextFlowVerticalLTR.getView().setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The drop-down is dismissed before the source view is checked, so it closes even when the
        // click comes from an unknown view.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();

        // Identity comparison against each button's view picks the type string. The strings are
        // the same ones read in updateDropDownState.
        if (v == mTbWordTextFlowHorizontal.getView()) {
            bundle.putString("type", "horizontal");
        } else if (v == mTbWordTextFlowVertical.getView()) {
            bundle.putString("type", "vertical");
        } else if (v == mTbWordTextFlowRotateAllText90.getView()) {
            bundle.putString("type", "rotate-all-text-90");
        } else if (v == mTbWordTextFlowRotateAllText270.getView()) {
            bundle.putString("type", "rotate-all-text-270");
        } else if (v == mTbWordTextFlowVerticalRTL.getView()) {
            bundle.putString("type", "vertical_rtl");
        } else if (v == mTbWordTextFlowVerticalLTR.getView()) {
            bundle.putString("type", "vertical_ltr");
        } else {
            // A view that is none of the six sends no command.
            return;
        }
        mListener.onCommand(mCommand, bundle);
    }

}
