/*
 * Ribbon drop-down offering two ways to reject tracked changes: reject the current change and move
 * to the next, or reject all. doLayoutDropDown creates both buttons in the drop-down box.
 * updateDropDownState enables or dims the first button from the listener's state for the move
 * command. onClick closes the drop-down and dispatches the command that matches the clicked
 * button's view. updateDropDownState and onClick read the button fields, so both rely on
 * doLayoutDropDown having run first.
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

public class DdRejectTrackChange extends RibbonDropDown implements View.OnClickListener {
    
    private RibbonButton mBtnRejectTrackChangeCurrentNext;
    private RibbonButton mBtnRejectTrackChangeAll;
    
    public static DdRejectTrackChange createInstance(RibbonControlStyle controlStyle) {
        return new DdRejectTrackChange(controlStyle);
    }
    
    public DdRejectTrackChange() {
        super();
    }
    
    public DdRejectTrackChange(RibbonControlStyle controlStyle) {
        super(controlStyle);
    }
    
    @Override
    public String initCommand() { return CommandClassNames.wordTrackChangeRejectCommandName; }

    @Override
    public int initIconResource() { return R.drawable.ribbon_big_ico_noapply; }

    @Override
    public int initTextResource() { return R.string.ribbon_reject_track_change; }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        
        // Bar style when shown in the ribbon bar, panel style otherwise.
        if(mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        }
        
        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initDropDownWidth() { return 300; }
    
    /**
     * Panel and ribbon-bar clicks open the drop-down the same way.
     */
    @Override
    public void onPanelControlClick(View view) { createDropDown(view); }

    @Override
    public void onRibbonControlClick(View view) { createDropDown(view); }

    @Override
    public void doLayoutDropDown(RibbonPanelBox controlBox) {
        
        // 현재 변경내용 거부
        mBtnRejectTrackChangeCurrentNext = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        // Both buttons use this drop-down as their click listener; each is created inside the box
        // view and then registered with the box.
        mBtnRejectTrackChangeCurrentNext.setTextResource(R.string.ribbon_reject_track_change_current_next);
        mBtnRejectTrackChangeCurrentNext.setIconResource(R.drawable.ribbon_big_ico_noapply);
        mBtnRejectTrackChangeCurrentNext.setOnClickListener(this);
        mBtnRejectTrackChangeCurrentNext.createRibbonControl(mContext, (ViewGroup) controlBox.getBoxView(),null);
        controlBox.addRibbonControl(mBtnRejectTrackChangeCurrentNext);
        
        // 모든 변경내용 거부
        mBtnRejectTrackChangeAll = RibbonButton.createInstance(RibbonControlStyle.PANEL);
        mBtnRejectTrackChangeAll.setTextResource(R.string.ribbon_reject_track_change_all);
        mBtnRejectTrackChangeAll.setIconResource(R.drawable.ribbon_big_ico_noapply_all);
        mBtnRejectTrackChangeAll.setOnClickListener(this);
        mBtnRejectTrackChangeAll.createRibbonControl(mContext, (ViewGroup) controlBox.getBoxView(),null);
        controlBox.addRibbonControl(mBtnRejectTrackChangeAll);
    }
    
    @Override
    public void updateDropDownState() {
        
        // Only the current-next button follows the listener's state; the reject-all button keeps
        // its created state.
        boolean isRejectTrackChangeNext = mListener.getEnabled(CommandClassNames.wordTrackChangeRejectMoveCommandName);
        if(isRejectTrackChangeNext == true) {
            mBtnRejectTrackChangeCurrentNext.getView().setEnabled(true);
            mBtnRejectTrackChangeCurrentNext.getView().setAlpha(1.0f);
        } else {
            mBtnRejectTrackChangeCurrentNext.getView().setEnabled(false);
            // A disabled button is also dimmed to 30% opacity so it looks inactive.
            mBtnRejectTrackChangeCurrentNext.getView().setAlpha(0.3f);
        }
    }
    
    @Override
    public void onClick(View v) {
        
        // The drop-down is closed before any command is dispatched.
        dismissDropDown(initDropDownTag());
        
        Bundle bundle = new Bundle();
        // Buttons are told apart by view reference; current-next goes to the separate reject-move
        // command, while reject-all goes to this control's mCommand, each with its own "type"
        // string, and any other view sends nothing.
        if(v == mBtnRejectTrackChangeCurrentNext.getView()) {
            bundle.putString("type", "reject-current-next");
            mListener.onCommand(CommandClassNames.wordTrackChangeRejectMoveCommandName, bundle);
        } else if(v == mBtnRejectTrackChangeAll.getView()) {
            bundle.putString("type", "reject-all");
            mListener.onCommand(mCommand, bundle);
        }
    }
}
