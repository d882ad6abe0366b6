/*
 * Binds one checkbox to the video repeat flag through VideoAPI: onDoInflate sets the anchor title,
 * registers it as a subtitle and calls initUI, which styles the box and loads the flag. Toggling
 * the box writes the flag back, and cmdUI re-reads it once post-inflated.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.VideoAPI;
import com.privenex.branovex6.R;

public class EditPanelVideoPlay extends EditPanelContentBase{

	public CheckBox mCheckbox = null;
	
	
	public EditPanelVideoPlay(DocumentFragment context, EditPanelCommand cmd, int panelType)
	{
		super(context, cmd, R.layout.panel_edit_video_play);
	}

	
	@Override
	public void onDoInflate() {
		
		super.onDoInflate();
		// Gives the anchor view its id and its repeat-video text resource before it is registered
		// as a subtitle.
		super.setAncherText(R.id.anchor_video_play, 0, 0, 0, 0);
		super.setAncherTextRes(R.string.dm_repeat_video, 0, 0, 0, 0);
		
		mEditScrollView.addSubTitle(inflatedLayout.findViewById(R.id.anchor_video_play));
		
		// initUI reads only inflatedLayout and mStyleType; the arguments it is passed are not
		// used.
		initUI(mActivity, mCmd);
	}

	
	@Override
	public void onPostInflate() {
		super.onPostInflate();
	}
	
	/**
	 * @brief UI 초기화를 수행한다.
	 */
	public void initUI(final Activity actContext, EditPanelCommand cmd)
	{
		mCheckbox = (CheckBox)(inflatedLayout.findViewById(R.id.checkbox_repeat_video));
		
		int resId = GUIStyleInfo.getCheckBoxRes(mStyleType);
		mCheckbox.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		
		mCheckbox.setEnabled(true);
		// The listener is attached before setChecked, so a true initial value fires it and writes
		// true back to VideoAPI.
		mCheckbox.setOnCheckedChangeListener(mCheckListener);
		mCheckbox.setChecked(VideoAPI.getInstance().getVideoRepeatValue());
	}
	
	/**
	 * Writes the box's new state to the engine as the repeat flag.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				VideoAPI.getInstance().setVideoRepeat(true);
			}
			else{
				VideoAPI.getInstance().setVideoRepeat(false);
			}
		}
	};
	
	/**
     * @brief UI를 갱신한다
     */
	@Override
	public void cmdUI()
	{
		// mCheckbox is null until inflation, so refreshes before post-inflation are skipped.
		if( alreadyPostInflated == false )
			return;

		// If the engine value differs from the box, setChecked also fires the listener, which
		// writes the same value back.
		mCheckbox.setChecked(VideoAPI.getInstance().getVideoRepeatValue());
		
	}
	

}
