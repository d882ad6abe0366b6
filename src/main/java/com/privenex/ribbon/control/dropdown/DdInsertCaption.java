/*
 * Builds a caption dropdown made of a read-only preview text, nested dropdowns for label, location
 * and number format, and a switch that leaves the label out. setCaptionText rebuilds the preview
 * by asking the listener for the caption number under the current label and number type. It runs
 * on each state update, on each switch toggle, and whenever the label or format dropdown is
 * dismissed. The apply button, routed to onClick, sends the caption command with label, label
 * visibility, position and number type, then closes the dropdown.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdInsertCaption extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener, CompoundButton.OnCheckedChangeListener, 
	DropDownDismissListener

{
	private RibbonDropDown mDdWordCaptionLabel;
	private RibbonDropDown mDdWordCaptionLocation;
	private RibbonDropDown mDdWordCaptionFormat;
	private RibbonEditText mEtWordCaptionText;
	private RibbonSwitch mSwWordExcludeLabel;
	/**
	 * True while the exclude switch is on; drives the preview text and the show-label flag sent on
	 * apply.
	 */
	private Boolean mIsExcludeLabel = false;
	
	public static DdInsertCaption createInstance(RibbonControlStyle style)
	{
		return new DdInsertCaption(style);
	}
	
	public DdInsertCaption()
	{
		super();
	}
	
	public DdInsertCaption(RibbonControlStyle style)
	{
		super(style);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		Resources res = mContext.getResources();
		
		// [Word Caption Text] ------
		panelBox.addSubtitle(res.getString(R.string.ribbon_word_caption));

		mEtWordCaptionText = RibbonEditText.createInstance(RibbonControlStyle.PANEL);
		mEtWordCaptionText.setAlertDialogTitle(mTextResourceId);
		mEtWordCaptionText.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		// The field only previews the caption, so editing is switched off.
		mEtWordCaptionText.setEnable(false);
		panelBox.addRibbonControl(mEtWordCaptionText);

		panelBox.addSeparator(false);
		
		// [Caption Label] ------
		panelBox.addSubtitle(res.getString(R.string.ribbon_word_caption_label));
		
		mDdWordCaptionLabel = DdWordCaptionLabel.createInstance(RibbonControlStyle.PANEL);
		mDdWordCaptionLabel.setContainerDialogFragment(initDropDownTag());
		mDdWordCaptionLabel.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordCaptionLabel.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		// Dismissing the label dropdown calls onDismissRibbonDropDown, which refreshes the
		// preview.
		mDdWordCaptionLabel.setDropDownDismissListener(this);
		panelBox.addRibbonControl(mDdWordCaptionLabel);

		// [Caption Location] ------
		panelBox.addSubtitle(res.getString(R.string.fm_property_item_location));
		
		// [Caption Location] DdWordCaptionLocation ------
		mDdWordCaptionLocation = DdWordCaptionLocation.createInstance(RibbonControlStyle.PANEL);
		// No dismiss listener here: the preview built by setCaptionText depends only on label and
		// number type, not on location.
		mDdWordCaptionLocation.setContainerDialogFragment(initDropDownTag());
		mDdWordCaptionLocation.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordCaptionLocation.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mDdWordCaptionLocation);

		// [Caption Format] ------
		panelBox.addSubtitle(res.getString(R.string.ribbon_word_caption_format));
		
		mDdWordCaptionFormat = DdWordCaptionFormat.createInstance(RibbonControlStyle.PANEL);
		mDdWordCaptionFormat.setContainerDialogFragment(initDropDownTag());
		mDdWordCaptionFormat.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordCaptionFormat.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		mDdWordCaptionFormat.setDropDownDismissListener(this);
		panelBox.addRibbonControl(mDdWordCaptionFormat);
		
		// [Exclude Label] ------
		mSwWordExcludeLabel = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwWordExcludeLabel.setTextResource(R.string.ribbon_word_caption_exclude_label);
		// Both the click and the checked change come to this class; onClick flips the check, which
		// in turn triggers onCheckedChanged.
		mSwWordExcludeLabel.setOnClickListener(this);
		mSwWordExcludeLabel.setOnCheckedChangedListener(this);
		mSwWordExcludeLabel.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwWordExcludeLabel);
		
		// Runs only after all nested dropdowns exist, since it calls into the label and format
		// dropdowns.
		initDefaultValue();
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.wordCaptionCommandName;
	}
	
	@Override
	public int initDropDownWidth()
	{
		return 280;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_word_insert_caption;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_tocword;
	}
	
	/**
	 * Apply clicks go to onClick, where any view other than the switch counts as apply.
	 */
	@Override
	public View.OnClickListener initApplyButtonClickListener()
	{
		return this;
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

	@Override
	public void onValueChanged(View view, String value) 
	{
		
	}
	
	/**
	 * Queries the caption number for the current label and number type and shows it after the
	 * label, e.g. label "Table" and number "2" give "Table 2", or just "2" with the label
	 * excluded. A missing number yields "Table " with a trailing space, and null properties leave
	 * the preview unchanged.
	 */
	private void setCaptionText()
	{
		Bundle args = new Bundle();
		args.putString("word_caption_show_label", getCurrentLabel());
		args.putInt("word_caption_num_type", getCurrentNumberType());
		BaseBundle properties = mListener.getProperties(mCommand, args);
		if (properties == null) return;
		
		String numType = properties.getString("word_caption_number", "");
		String result = getCurrentLabel() + " " + numType;
		
		if(mIsExcludeLabel)
			result = numType;
		
		mEtWordCaptionText.setEditTextString(result);
	}

	/**
	 * Asks the listener which number type goes with the current label (0 if absent) and selects it
	 * in the format dropdown; null properties change nothing.
	 */
	private void setCaptionNuberType()
	{
		Bundle args = new Bundle();
		args.putString("word_caption_show_label", getCurrentLabel());
		BaseBundle properties = mListener.getProperties(mCommand, args);
		if (properties == null) return;
		
		int type = properties.getInt("word_caption_num_type", 0);
		((DdWordCaptionFormat)mDdWordCaptionFormat).setCaptionNumberType(type);
	}
	
	/**
	 * The number type is set first so that setCaptionText then reads the updated type from the
	 * format dropdown.
	 */
	@Override
	public void updateDropDownState()
	{
		setCaptionNuberType();
		setCaptionText();
	}
	
	/**
	 * Tells the label and format dropdowns to refresh their data once the layout is complete.
	 */
	private void initDefaultValue()
	{
		((DdWordCaptionLabel)mDdWordCaptionLabel).notifyControlDataChanged();
		((DdWordCaptionFormat)mDdWordCaptionFormat).notifyControlDataChanged();
	}

	private String getCurrentLabel()
	{
		return ((DdWordCaptionLabel)mDdWordCaptionLabel).getCurrentLabel();
	}
	
	private boolean isBottomLocation()
	{
		return ((DdWordCaptionLocation)mDdWordCaptionLocation).isBottomLocation();
	}
	
	private int getCurrentNumberType()
	{
		return ((DdWordCaptionFormat)mDdWordCaptionFormat).getCurrentNumberType();
	}
	
	@Override
	public void onClick(View v)
	{
		// A switch click only flips the checked state, based on the view's selected flag, and
		// returns without applying.
		if(v == mSwWordExcludeLabel.getView())
		{
			boolean isSelected = mSwWordExcludeLabel.getView().isSelected();
			mSwWordExcludeLabel.setChecked(!isSelected);
			return;
		}
		
		Bundle args = new Bundle();
		args.putString("word_contents_user_label", getCurrentLabel());
		// The flag sent is the inverse of the exclude switch.
		args.putBoolean("word_caption_show_label", !mIsExcludeLabel);
		args.putBoolean("word_caption_position_bottom", isBottomLocation());
		args.putInt("word_caption_num_type", getCurrentNumberType());
		mListener.onCommand(mCommand, args);
		
		// The command is sent before the dropdown is dismissed.
		dismissDropDown(initDropDownTag());
	}

	/**
	 * Keeps the switch view's selected flag in step with its checked state, because onClick reads
	 * that flag to pick the next toggle. It then updates mIsExcludeLabel and refreshes the
	 * preview. Changes from any other button are ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if(buttonView == mSwWordExcludeLabel.getSwitchCompat())
		{
			if(isChecked)
			{
				mSwWordExcludeLabel.getView().setSelected(true);
				mIsExcludeLabel = true;
			}
			else
			{
				mSwWordExcludeLabel.getView().setSelected(false);
				mIsExcludeLabel = false;
			}
			setCaptionText();
		}
	}

	/**
	 * Called when the label or format dropdown closes, so the preview shows a newly chosen label
	 * or number format.
	 */
	@Override
	public void onDismissRibbonDropDown() 
	{
		setCaptionText();
	}
}
