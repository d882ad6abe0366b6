/*
 * Builds a picture-reset drop-down with two buttons: one to reset effects and one to reset effects
 * and size. A click closes the drop-down and sends the image reset command with a "type" of
 * "reset-effect" or "reset-size". It has no updateDropDownState override, so both buttons always
 * stay as laid out.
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

public class DdPictureReset extends RibbonDropDown implements View.OnClickListener {
    /**
     * Sends "reset-effect"; its label is the drop-down's own reset text.
     */
    private RibbonButton mBtnPictureEffectReset;
    /**
     * Sends "reset-size"; its label names both effect and size.
     */
    private RibbonButton mBtnPictureEffectSizeReset;

    public DdPictureReset()
    {

    }

    public DdPictureReset( RibbonControlStyle controlStyle )
    {
        super( controlStyle );
    }

    public static DdPictureReset createInstance(RibbonControlStyle controlStyle )
    {
        return new DdPictureReset( controlStyle );
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox layoutBox)
    {
        // Picture Reset Effect
        mBtnPictureEffectReset = RibbonButton.createInstance( RibbonControlStyle.PANEL );
        // Both buttons use the inherited mIconResourceId, so they share one icon.
        mBtnPictureEffectReset.setIconResource(mIconResourceId);
        mBtnPictureEffectReset.setTextResource( R.string.ribbon_picture_reset );
        mBtnPictureEffectReset.setOnClickListener(this);
        mBtnPictureEffectReset.createRibbonControl( mContext, (ViewGroup)layoutBox.getBoxView(), null );
        layoutBox.addRibbonControl( mBtnPictureEffectReset );

        // Picture Reset Effect and Size
        mBtnPictureEffectSizeReset = RibbonButton.createInstance( RibbonControlStyle.PANEL );
        mBtnPictureEffectSizeReset.setIconResource(mIconResourceId);
        mBtnPictureEffectSizeReset.setTextResource( R.string.ribbon_picture_reset_effect_and_size );
        mBtnPictureEffectSizeReset.setOnClickListener(this);
        mBtnPictureEffectSizeReset.createRibbonControl( mContext, (ViewGroup)layoutBox.getBoxView(), null );
        layoutBox.addRibbonControl( mBtnPictureEffectSizeReset );
    }

    @Override
    public String initCommand()
    {
        return CommandClassNames.imageResetCommandName;
    }

    @Override
    public int initDropDownWidth()
    {
        return 280;
    }

    @Override
    public int initIconResource()
    {
        return R.drawable.ribbon_big_ico_image_reset;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle()
    {
        if( mIsRibbonBar)
            return RibbonControlStyle.BAR;
        else
            return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource()
    {
        return R.string.ribbon_picture_reset;
    }

    /**
     * Closes first, then matches the clicked view against each button's view. Any other view
     * returns without a command.
     */
    @Override
    public void onClick(View view)
    {
        dismissDropDown(initDropDownTag());

        Bundle params = new Bundle();
        if( mBtnPictureEffectReset.getView() == view )
        {
            params.putString("type", "reset-effect");
        }
        else if( mBtnPictureEffectSizeReset.getView() == view )
        {
            params.putString("type", "reset-size");
        }
        else
        {
            return;
        }

        mListener.onCommand(mCommand, params);
    }

    @Override
    public void onPanelControlClick(View view)
    {
        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view)
    {
        createDropDown(view);
    }


}
