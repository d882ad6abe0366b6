/*
 * Provides the custom entry inside the watermark drop-down, bound to the same watermark command
 * name. Its layout nests a text-watermark and an image-watermark sub-drop-down and gives each the
 * container dialog tag and mListener. updateDropDownState then shows or hides the image entry from
 * B2BConfig's gallery and camera switches, so doLayoutDropDown must run before it.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.porting.B2BConfig;

import unnamed.CommandClassNames;

public class DdWordWatermarkCustom extends RibbonDropDown {
	
	/**
	 * Kept as a field, unlike the text entry, because updateDropDownState reads it after layout.
	 * It stays null until doLayoutDropDown runs.
	 */
	RibbonDropDown mDdWordWatermarkImage;
	
	public DdWordWatermarkCustom(){
		super();
	}
	
	public DdWordWatermarkCustom(RibbonControlStyle rcs){
		super(rcs);
	}
	
	public static DdWordWatermarkCustom createInstance(RibbonControlStyle rcs){
		return new DdWordWatermarkCustom(rcs);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_custom;
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.wordWatermarkCommandName;
	}
	
	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel) {

		DdWordWatermarkText mDdWordWatermarkText = DdWordWatermarkText.createInstance(RibbonControlStyle.PANEL);
		mDdWordWatermarkText.setContainerDialogFragment(mContainerDialogTag);
		// Only the text entry receives mPanelStateChangeListener here.
		mDdWordWatermarkText.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordWatermarkText.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), mListener);
		panel.addRibbonControl(mDdWordWatermarkText);
		
		mDdWordWatermarkImage = DdWordWatermarkImage.createInstance(RibbonControlStyle.PANEL);
		mDdWordWatermarkImage.setContainerDialogFragment(mContainerDialogTag);
		mDdWordWatermarkImage.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), mListener);
		panel.addRibbonControl(mDdWordWatermarkImage);		
	}
	
	@Override
	public void updateDropDownState() {
		// The image watermark entry is only shown when a gallery or camera source is available
		if(B2BConfig.USE_Gallery() || B2BConfig.USE_Camera()){
			mDdWordWatermarkImage.getView().setVisibility(View.VISIBLE);
		}else{
			mDdWordWatermarkImage.getView().setVisibility(View.GONE);
		}
	}

	@Override
	public void onRibbonControlClick(View v) {
		
		// Both click paths open this nested drop-down with pushDropDown.
		pushDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}
	
}
