/*
 * Provides a play/pause toggle for slide video. A click sends the video play UI command with "on"
 * set to the opposite of the view's selected state. updateState reads the command's "on" property
 * and swaps the icon and label between pause and play. The view ids used to find the icon and
 * label are chosen in initRibbonControlStyle from mIsRibbonBar, so that method must run before
 * updateState. Icons are wrapped in a state selector that dims them when disabled, and also when
 * pressed in bar mode.
 */
package com.privenex.ribbon.control.button;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import java.util.Objects;

import unnamed.CommandClassNames;

public class BtnSlideVideoPlay extends RibbonButton implements OnClickListener {

    /**
     * View ids of the icon and label inside getView(), set by initRibbonControlStyle to the bar or
     * panel variants; both stay 0 until it runs.
     */
    private int  mIconId;
    private int  mTextId;
    
    public BtnSlideVideoPlay() {}
    public BtnSlideVideoPlay(RibbonControlStyle style) {
        super(style);
    }

    public static BtnSlideVideoPlay createInstance(RibbonControlStyle style) {
        return new BtnSlideVideoPlay(style);
    }
    
    /**
     * 아이콘에 적용할 상태별(비활성, 눌림) Selector
     * @param resourceIcon 아이콘 리소스 id
     * @param icon 아이콘 view
     */
    private void setIconSelector(int resourceIcon, AppCompatImageView icon) {
        // The original drawable is kept for the normal state, while a separate mutated copy gets
        // the reduced alpha, so dimming the copy leaves d at full opacity.
        final Drawable d = mContext.getResources().getDrawable(resourceIcon);
        // view의 상태에 따라 alpha값이 변경될 icon
        final Drawable dCopy = Objects.requireNonNull(d.getConstantState()).newDrawable().mutate();
        // Alpha 77 out of 255 is about 30 percent opacity.
        dCopy.setAlpha(77);

        final StateListDrawable selector = new StateListDrawable();
        // Pressed-state dimming applies only in bar mode; panel buttons keep full opacity when
        // pressed.
        if (mIsRibbonBar)
            selector.addState(new int[]{android.R.attr.state_pressed}, dCopy);
        selector.addState(new int[]{-android.R.attr.state_enabled}, dCopy);
        // The empty state set matches every state, so it must be added last: StateListDrawable
        // uses the first matching entry, and placing it earlier would hide the pressed and
        // disabled entries.
        selector.addState(new int[]{}, d);
        icon.setImageDrawable(selector);
    }
    
    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_animation_play;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        // Besides picking the style, this records which bar or panel view ids hold the icon and
        // text, for the later lookups in updateState.
        if(mIsRibbonBar) {
            mIconId = R.ResourceIds.ribbonButtonIcon;
            mTextId = R.ResourceIds.ribbonButtonText;
            
            return RibbonControlStyle.BAR;
        } else {
            mIconId = R.ResourceIds.ribbonPanelButtonIcon;
            mTextId = R.ResourceIds.ribbonPanelButtonText;
            
            return RibbonControlStyle.PANEL;
        }
    }

    @Override
    public OnClickListener initOnClickListener() {
        return this;
    }
    
    @Override
    public int initTextResource() {
        return R.string.dm_play_video;
    }
    
    @Override
    public String initCommand() {
        setUiCommand(true);
        return CommandClassNames.uiSlideVideoPlayCommandName;
    }
    
    @Override
    public void onClick(View v) {
        Bundle param = new Bundle();
        // The request inverts the view's selected state: a selected view asks for on=false and an
        // unselected one asks for on=true.
        param.putBoolean("on", !v.isSelected());
        mListener.onCommand(mCommand, param);
    }
    
    @Override
    public void updateState() {
        // With no properties the icon and label are left unchanged, and the early return skips
        // super.updateState as well.
        BaseBundle bProperty = mListener.getProperties(mCommand);
        if(bProperty == null)
            return;
        
        // A missing "on" key counts as not playing, which shows the play icon and label.
        boolean isPlaying = bProperty.getBoolean("on", false);
        AppCompatImageView icon;
        // While playing, the button shows pause; otherwise it shows play, so the icon and label
        // name the action a click would request.
        if(isPlaying){
            icon = (AppCompatImageView)getView().findViewById(mIconId);
            setIconSelector(R.drawable.ribbon_big_ico_animation_pause, icon);
            ((AppCompatTextView)getView().findViewById(mTextId)).setText(R.string.ribbon_slide_video_pause);
        }
        else{
            icon = (AppCompatImageView)getView().findViewById(mIconId);
            setIconSelector(R.drawable.ribbon_big_ico_animation_play, icon);
            ((AppCompatTextView)getView().findViewById(mTextId)).setText(R.string.dm_play_video);
        }
        
        // The base update runs only after the icon and text have been replaced.
        super.updateState();
    }
}
