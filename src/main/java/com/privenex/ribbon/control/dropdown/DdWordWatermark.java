/*
 * Builds the ribbon's watermark drop-down. It holds three titled sections of preset buttons, a
 * custom sub-drop-down and a delete button. doLayoutDropDown makes this class the click listener
 * of every button and tags each preset view "preset". onClick closes the drop-down, turns the
 * clicked preset into text plus a diagonal flag, or the delete button into type "none", and passes
 * the Bundle to mListener.onCommand with mCommand. Each preset text has a diagonal and a
 * horizontal button, and the fields let getWordWatermarkPresetParameter identify the clicked view
 * by reference.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdWordWatermark extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Preset buttons come in diagonal/horizontal pairs that share one text resource. They stay
	 * null until doLayoutDropDown runs, and getWordWatermarkPresetParameter dereferences all
	 * twelve, so clicks must only arrive after layout.
	 */
	private RibbonButton mBtnWordWatermarkUrgencyHorizontal;
	private RibbonButton mBtnWordWatermarkUrgencyDiagonal;
	
	private RibbonButton mBtnWordWatermarkHurryHorizontal;
	private RibbonButton mBtnWordWatermarkHurryDiagonal;
	
	private RibbonButton mBtnWordWatermarkRestrictedHorizontal;
	private RibbonButton mBtnWordWatermarkRestrictedDiagonal;
	
	private RibbonButton mBtnWordWatermarkNotCopyHorizontal;
	private RibbonButton mBtnWordWatermarkNotCopyDiagonal;
	
	private RibbonButton mBtnWordWatermarkDraftHorizontal;
	private RibbonButton mBtnWordWatermarkDraftDiagonal;
	
	private RibbonButton mBtnWordWatermarkExampleHorizontal;
	private RibbonButton mBtnWordWatermarkExampleDiagonal;
	
	/**
	 * The delete button gets no view tag, and that is what sends its click to the non-preset
	 * branch of onClick.
	 */
	private RibbonButton mBtnWordWatermarkDelete;
	
	public DdWordWatermark(){
		super();
	}
	
	public DdWordWatermark(RibbonControlStyle rcs){
		super(rcs);
	}
	
	public static DdWordWatermark createInstance(RibbonControlStyle rcs){
		return new DdWordWatermark(rcs);
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_word_watermark;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_watermark;
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.wordWatermarkCommandName;
	}
	
	/**
	 * This matches the width that DdWordWatermarkCustom returns for its own drop-down.
	 */
	@Override
	public int initDropDownWidth() {
		return 360;
	}
	
	/**
	 * The style follows the mIsRibbonBar flag: BAR when it is set, PANEL otherwise.
	 */
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return	(mIsRibbonBar)?
		RibbonControlStyle.BAR :
		RibbonControlStyle.PANEL;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel) {
		// The call order fixes the visual order: urgency, restricted and sample sections, then the
		// custom entry, then delete, with a separator before each of the last two.
		createWordWatermarkPresetUrgencyControls(panel);
		createWordWatermarkPresetRestrictedControls(panel);
		createWordWatermarkPresetSampleControls(panel);
		panel.addSeparator(false);
		
		// The custom sub-drop-down gets this drop-down's tag as its container dialog fragment and
		// shares the panel-state listener and mListener. Watermark commands it issues therefore
		// reach the same listener as the presets.
		DdWordWatermarkCustom mDdCustom = DdWordWatermarkCustom.createInstance(RibbonControlStyle.PANEL);
		mDdCustom.setContainerDialogFragment(initDropDownTag());
		mDdCustom.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdCustom.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), mListener);
		panel.addRibbonControl(mDdCustom);
		panel.addSeparator(false);		
		
		// The listener argument is null here, unlike for the custom sub-drop-down. Clicks arrive
		// through setOnClickListener(this) and are handled in onClick.
		mBtnWordWatermarkDelete = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnWordWatermarkDelete.setOnClickListener(this);
		mBtnWordWatermarkDelete.setTextResource(R.string.ribbon_word_watermark_delete);
		mBtnWordWatermarkDelete.setTextCenterAlign(true);
		mBtnWordWatermarkDelete.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), null);
		panel.addRibbonControl(mBtnWordWatermarkDelete);
	}
	
	/**
	 * Adds a subtitle, then one compound row: hurry diagonal and horizontal, followed by urgency
	 * diagonal and horizontal. Each button is created inside compound.getView() rather than the
	 * panel box. The compound is added to the panel only after all four buttons are in it.
	 */
	private void createWordWatermarkPresetUrgencyControls(RibbonPanelBox panel) {
		Resources res = mContext.getResources();
		
		panel.addSubtitle(res.getString(R.string.ribbon_word_watermark_urgency));
		RibbonCompoundControls compound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compound.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), null);
		
		mBtnWordWatermarkHurryDiagonal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL);
		mBtnWordWatermarkHurryDiagonal.setTextResource(R.string.ribbon_word_watermark_hurry);
		mBtnWordWatermarkHurryDiagonal.setOnClickListener(this);
		mBtnWordWatermarkHurryDiagonal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		// onClick compares this tag case-insensitively to route the click to
		// getWordWatermarkPresetParameter.
		mBtnWordWatermarkHurryDiagonal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkHurryDiagonal);

		
		mBtnWordWatermarkHurryHorizontal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_HORIZONTAL);
		mBtnWordWatermarkHurryHorizontal.setTextResource(R.string.ribbon_word_watermark_hurry);
		mBtnWordWatermarkHurryHorizontal.setOnClickListener(this);
		mBtnWordWatermarkHurryHorizontal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkHurryHorizontal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkHurryHorizontal);

		
		
		mBtnWordWatermarkUrgencyDiagonal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL);
		mBtnWordWatermarkUrgencyDiagonal.setTextResource(R.string.ribbon_word_watermark_urgency);
		mBtnWordWatermarkUrgencyDiagonal.setOnClickListener(this);
		mBtnWordWatermarkUrgencyDiagonal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkUrgencyDiagonal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkUrgencyDiagonal);
		
		mBtnWordWatermarkUrgencyHorizontal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_HORIZONTAL);
		mBtnWordWatermarkUrgencyHorizontal.setTextResource(R.string.ribbon_word_watermark_urgency);
		mBtnWordWatermarkUrgencyHorizontal.setOnClickListener(this);
		mBtnWordWatermarkUrgencyHorizontal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkUrgencyHorizontal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkUrgencyHorizontal);
		panel.addRibbonControl(compound);
	}
	
	/**
	 * Follows the same pattern as the urgency section, with restricted and not-copy pairs,
	 * diagonal first in each pair.
	 */
	private void createWordWatermarkPresetRestrictedControls(RibbonPanelBox panel) {
		Resources res = mContext.getResources();
		
		panel.addSubtitle(res.getString(R.string.ribbon_word_watermark_restricted));
		RibbonCompoundControls compound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compound.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), null);
		
		mBtnWordWatermarkRestrictedDiagonal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL);
		mBtnWordWatermarkRestrictedDiagonal.setTextResource(R.string.ribbon_word_watermark_restricted);
		mBtnWordWatermarkRestrictedDiagonal.setOnClickListener(this);
		mBtnWordWatermarkRestrictedDiagonal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkRestrictedDiagonal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkRestrictedDiagonal);
		
		mBtnWordWatermarkRestrictedHorizontal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_HORIZONTAL);
		mBtnWordWatermarkRestrictedHorizontal.setTextResource(R.string.ribbon_word_watermark_restricted);
		mBtnWordWatermarkRestrictedHorizontal.setOnClickListener(this);
		mBtnWordWatermarkRestrictedHorizontal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkRestrictedHorizontal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkRestrictedHorizontal);
		
		mBtnWordWatermarkNotCopyDiagonal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL);
		mBtnWordWatermarkNotCopyDiagonal.setTextResource(R.string.ribbon_word_watermark_not_copy);
		mBtnWordWatermarkNotCopyDiagonal.setOnClickListener(this);
		mBtnWordWatermarkNotCopyDiagonal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkNotCopyDiagonal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkNotCopyDiagonal);
		
		mBtnWordWatermarkNotCopyHorizontal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_HORIZONTAL);
		mBtnWordWatermarkNotCopyHorizontal.setTextResource(R.string.ribbon_word_watermark_not_copy);
		mBtnWordWatermarkNotCopyHorizontal.setOnClickListener(this);
		mBtnWordWatermarkNotCopyHorizontal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkNotCopyHorizontal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkNotCopyHorizontal);

		panel.addRibbonControl(compound);
	}
	
	/**
	 * Follows the same pattern under the sample subtitle, with the example pair followed by the
	 * draft pair.
	 */
	private void createWordWatermarkPresetSampleControls(RibbonPanelBox panel) {
		Resources res = mContext.getResources();
		
		panel.addSubtitle(res.getString(R.string.ribbon_word_watermark_sample));
		RibbonCompoundControls compound = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		compound.createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), null);
		
		mBtnWordWatermarkExampleDiagonal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL);
		mBtnWordWatermarkExampleDiagonal.setTextResource(R.string.ribbon_word_watermark_example);
		mBtnWordWatermarkExampleDiagonal.setOnClickListener(this);
		mBtnWordWatermarkExampleDiagonal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkExampleDiagonal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkExampleDiagonal);
		
		mBtnWordWatermarkExampleHorizontal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_HORIZONTAL);
		mBtnWordWatermarkExampleHorizontal.setTextResource(R.string.ribbon_word_watermark_example);
		mBtnWordWatermarkExampleHorizontal.setOnClickListener(this);
		mBtnWordWatermarkExampleHorizontal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkExampleHorizontal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkExampleHorizontal);
		
		mBtnWordWatermarkDraftDiagonal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_DIAGONAL);
		mBtnWordWatermarkDraftDiagonal.setTextResource(R.string.ribbon_word_watermark_draft);
		mBtnWordWatermarkDraftDiagonal.setOnClickListener(this);
		mBtnWordWatermarkDraftDiagonal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkDraftDiagonal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkDraftDiagonal);
		
		mBtnWordWatermarkDraftHorizontal = RibbonButton.createInstance(RibbonControlStyle.PANEL_WATERMARK_PRESET_HORIZONTAL);
		mBtnWordWatermarkDraftHorizontal.setTextResource(R.string.ribbon_word_watermark_draft);
		mBtnWordWatermarkDraftHorizontal.setOnClickListener(this);
		mBtnWordWatermarkDraftHorizontal.createRibbonControl(mContext, (ViewGroup) compound.getView(), null);
		mBtnWordWatermarkDraftHorizontal.getView().setTag("preset");
		compound.addRibbonControl(mBtnWordWatermarkDraftHorizontal);
		panel.addRibbonControl(compound);
	}

	@Override
	public void onClick(View v) {
		// The drop-down is dismissed before the view is examined, so it closes even for a click
		// that ends up sending no command.
		dismissDropDown(initDropDownTag());
		// The delete button has no tag, so tag is null for it and the preset branch is skipped.
		String tag = (String)v.getTag();
		Bundle extParams = new Bundle();
		
		// Example: tapping the diagonal draft button replaces the empty Bundle with type "preset",
		// the draft string as watermark-text and watermark-diagonal true.
		if(tag != null && tag.equalsIgnoreCase("preset")){
			extParams = getWordWatermarkPresetParameter(v);
		} else {
			
			// An untagged view other than the delete button returns here without calling
			// onCommand.
			if(v == mBtnWordWatermarkDelete.getView()){
				// Deleting sends only the type key, with no text or orientation.
				extParams.putString("type", "none");
			}else{
				return;
			}
		}
		
		mListener.onCommand(mCommand, extParams);
	}
	
	/**
	 * Matches v by reference against each preset button's view, in urgency, hurry, restricted,
	 * not-copy, example, draft order. It takes the string resource shared by the matching pair,
	 * with true for diagonal variants and false for horizontal ones.
	 */
	private Bundle getWordWatermarkPresetParameter(View v) {
		
		Resources res = mContext.getResources();

		// This initial text is kept only when no button matches.
		String watermarkText = "";
		boolean watermarkDiagonal = true;
		Bundle extParams;
		
		if(v == mBtnWordWatermarkUrgencyDiagonal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_urgency);
			watermarkDiagonal = true;
		} else if(v == mBtnWordWatermarkUrgencyHorizontal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_urgency);
			watermarkDiagonal = false;
		} else if(v == mBtnWordWatermarkHurryDiagonal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_hurry);
			watermarkDiagonal = true;
		} else if(v == mBtnWordWatermarkHurryHorizontal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_hurry);
			watermarkDiagonal = false;
		} else if(v == mBtnWordWatermarkRestrictedDiagonal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_restricted);
			watermarkDiagonal = true;
		} else if(v == mBtnWordWatermarkRestrictedHorizontal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_restricted);
			watermarkDiagonal = false;
		} else if(v == mBtnWordWatermarkNotCopyDiagonal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_not_copy);
			watermarkDiagonal = true;
		} else if(v == mBtnWordWatermarkNotCopyHorizontal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_not_copy);
			watermarkDiagonal = false;
		} else if(v == mBtnWordWatermarkExampleDiagonal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_example);
			watermarkDiagonal = true;
		} else if(v == mBtnWordWatermarkExampleHorizontal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_example);
			watermarkDiagonal = false;
		} else if(v == mBtnWordWatermarkDraftDiagonal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_draft);
			watermarkDiagonal = true;
		} else if(v == mBtnWordWatermarkDraftHorizontal.getView()) {
			watermarkText = res.getString(R.string.ribbon_word_watermark_draft);
			watermarkDiagonal = false;
		} else {
			// A tagged view that matches no field keeps the initial text with diagonal false, and
			// a preset Bundle is still returned.
			watermarkDiagonal = false;
		}
		
		// onClick forwards these three keys as they are, with type always "preset" on this path.
		extParams = new Bundle();
		extParams.putString("type", "preset");
		extParams.putString("watermark-text", watermarkText);
		extParams.putBoolean("watermark-diagonal", watermarkDiagonal);
		
		return extParams;
	}

	
	/**
	 * Both the ribbon-bar click and the panel click open the drop-down through createDropDown,
	 * whereas DdWordWatermarkCustom uses pushDropDown for the same events.
	 */
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}
	
	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
}
