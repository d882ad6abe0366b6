/*
 * Builds and runs a ribbon drop-down panel for editing a text watermark: its text, font face,
 * automatic or fixed size, semi-transparency, color and diagonal or horizontal layout.
 * doLayoutDropDown creates the child controls and registers this object as their listener.
 * updateDropDownState then fills the controls, either from the properties mListener returns for
 * the command or, while an edit is in progress, from the fields kept here. Click, check, spin and
 * palette callbacks update those fields, and the apply click packs them into a Bundle for
 * mListener.onCommand before dismissing the drop-down. mEditingString also marks an unfinished
 * edit: the text watcher sets it, and opening the drop-down from the ribbon or the panel clears
 * it.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class DdWordWatermarkText extends DdRecentColorDropDown implements View.OnClickListener,
	AdapterView.OnItemClickListener, RibbonSpin.ValueChangedListener, DropDownPopBackStackListener, CompoundButton.OnCheckedChangeListener
{
	private	RibbonEditText			mEtWordWatermarkText;
	private RibbonDropDown			mDdWordWatermarkTextFont;
	private RibbonSwitch			mSwWordWatermarkTextSizeAuto;
	private RibbonSpin				mSpWordWatermarkTextSize;
	private RibbonSwitch			mSwWordWatermarkSemiTransparent;
	private RibbonColorPalette		mCpWordWatermarkTextColorPalette;
	private RibbonToggleButton		mTbWordWatermarkTextLayoutDiagonal;
	private RibbonToggleButton		mTbWordWatermarkTextLayoutHorizontal;
	
	/**
	 * Stays null until updateDropDownState or the apply click fills it; both fall back to the
	 * Times New Roman resource string when it is empty.
	 */
	private String mTextFont = null;
	private long mTextColor = Color.parseColor("#C0C0C0"); //#c0c0c0 : Default textColor
	private boolean mIsTextSemiTransparent = false;
	private boolean mIsLayoutDiagonal = false;
	/**
	 * Zero stands for automatic size, both when read from the document and when sent on apply; any
	 * other value is a point size taken from the document or the spin.
	 */
	private int mTextFontSize = 0;
	/**
	 * A non-null value means text was typed since the drop-down was last opened, so
	 * updateDropDownState restores the fields instead of reloading the document.
	 */
	private String mEditingString = null;
	/**
	 * Mirrors the automatic-size switch; changeSwitchSizeAuto keeps the two in step.
	 */
	private boolean mIsCheckedSizeAuto = true;
	private long mSelectingColor = 0;
	
	public DdWordWatermarkText() {}
	public DdWordWatermarkText(RibbonControlStyle style)
	{
		super(style);
	}
	public static DdWordWatermarkText createInstance(RibbonControlStyle style)
	{
		return new DdWordWatermarkText(style);
	}
	
	@Override
	public int initTextResource()
	{
		return R.string.ribbon_word_watermark_text;
	}
	
	@Override
	public String initCommand()
	{
		return CommandClassNames.wordWatermarkCommandName;
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		// Controls appear in the order they are added to panelBox: text, font, size, color, more
		// colors, then layout. Each one is created against the box view before it is added.
		Resources r	= mContext.getResources();
		
		// Text
		panelBox.addSubtitle(r.getString(R.string.ribbon_text));
		
		mEtWordWatermarkText = RibbonEditText.createInstance(RibbonControlStyle.PANEL);
		mEtWordWatermarkText.setAlertDialogTitle(mTextResourceId);
		mEtWordWatermarkText.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		// Each keystroke copies the current text into mEditingString, so a later
		// updateDropDownState shows the typed text again rather than the document's.
		mEtWordWatermarkText.setTextWatcher(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				setEditingString(DdWordWatermarkText.this, getEtWordWatermarkText(DdWordWatermarkText.this).getEditingText());
			}
		});
		panelBox.addRibbonControl(mEtWordWatermarkText);

		panelBox.addSeparator(false);
		
		// Font Type
		mDdWordWatermarkTextFont = DdWordWatermarkTextFont.createInstance(RibbonControlStyle.PANEL);
		// Unlike the simple controls, the font drop-down and the more-colors drop-down get the
		// container tag, the panel listener and mListener.
		mDdWordWatermarkTextFont.setContainerDialogFragment(mContainerDialogTag);
		mDdWordWatermarkTextFont.setPanelStateChangeListener(mPanelStateChangeListener);
		mDdWordWatermarkTextFont.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(mDdWordWatermarkTextFont);
		
		panelBox.addSeparator(false);
		
		// Size
		panelBox.addSubtitle(r.getString(R.string.ribbon_size));
		mSwWordWatermarkTextSizeAuto = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwWordWatermarkTextSizeAuto.setTextResource(R.string.ribbon_automatic);
		mSwWordWatermarkTextSizeAuto.setOnClickListener(this);
		mSwWordWatermarkTextSizeAuto.setOnCheckedChangedListener(this);
		mSwWordWatermarkTextSizeAuto.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwWordWatermarkTextSizeAuto);
		
		mSpWordWatermarkTextSize = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// Integer values from 36 to 144 in steps of 1; 36 is also the value shown while the size
		// is automatic.
		mSpWordWatermarkTextSize.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 36.0, 144.0, 1.0);
		mSpWordWatermarkTextSize.setSpinWidth(initDropDownWidth());
		mSpWordWatermarkTextSize.setValueChangedListener(this);
		mSpWordWatermarkTextSize.setIsRibbonBar(mIsRibbonBar);
		mSpWordWatermarkTextSize.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSpWordWatermarkTextSize);
		
		panelBox.addSeparator(false);
		
		// Color
		panelBox.addSubtitle(r.getString(R.string.ribbon_color));
		mSwWordWatermarkSemiTransparent = RibbonSwitch.createInstance(RibbonControlStyle.PANEL);
		mSwWordWatermarkSemiTransparent.setOnClickListener(this);
		mSwWordWatermarkSemiTransparent.setOnCheckedChangedListener(this);
		mSwWordWatermarkSemiTransparent.setTextResource(R.string.ribbon_word_watermark_text_semi_transparent);
		mSwWordWatermarkSemiTransparent.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSwWordWatermarkSemiTransparent);
		
		int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);
		mCpWordWatermarkTextColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpWordWatermarkTextColorPalette.setColorSet(colorSet);
		mCpWordWatermarkTextColorPalette.setOnItemClickListener(this);
		mCpWordWatermarkTextColorPalette.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mCpWordWatermarkTextColorPalette);
		
		panelBox.addSeparator(false);
		
		// Paint more colors
		final DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		ddMoreColors.setContainerDialogFragment(mContainerDialogTag);	
		ddMoreColors.setCommand(mCommand);
		ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		// Applying in the more-colors drop-down stores the chosen color, adds it to the recent
		// list and pops back; onPopBackStackRibbonDropDown then refreshes this palette.
		ddMoreColors.setApplyButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				setTextColor2(DdWordWatermarkText.this, ddMoreColors.getSelectedColor());
				addRecentColorList((int)getTextColor(DdWordWatermarkText.this));
				ddMoreColors.popBackStackDropDown(mContainerDialogTag);				
			}
		});
		ddMoreColors.setDropDownPopBackStackListener(this);
		ddMoreColors.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), mListener);
		panelBox.addRibbonControl(ddMoreColors);
		
		panelBox.addSeparator(false);
		
		// Layout
		panelBox.addSubtitle(r.getString(R.string.ribbon_category_tab_layout));
		// The two layout toggles act as a pair only through onClick, which selects one and
		// deselects the other.
		mTbWordWatermarkTextLayoutDiagonal = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkTextLayoutDiagonal.setOnClickListener(this);
		mTbWordWatermarkTextLayoutDiagonal.setTextResource(R.string.ribbon_word_watermark_text_layout_diagonal);
		mTbWordWatermarkTextLayoutDiagonal.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkTextLayoutDiagonal);
		mTbWordWatermarkTextLayoutHorizontal = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbWordWatermarkTextLayoutHorizontal.setOnClickListener(this);
		mTbWordWatermarkTextLayoutHorizontal.setTextResource(R.string.ribbon_horizontal);
		mTbWordWatermarkTextLayoutHorizontal.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mTbWordWatermarkTextLayoutHorizontal);
		
	}
	
	@Override
	public int initDropDownWidth()
	{
		// Also used as the spin width in doLayoutDropDown.
		return 360;
	}

	@Override
	public View.OnClickListener initApplyButtonClickListener()
	{
		// Routes the apply button to onClick, whose final else branch builds the command bundle.
		return this;
	}
	
	@Override
	public void updateDropDownState()
	{
		// Values changed since the drop-down was opened take priority over the document's, so they
		// are shown again rather than overwritten.
		if(mEditingString != null)
		{
			restoreAppliedValue();
			return;
		}
		
		BaseBundle documentInfo = mListener.getProperties(mCommand);
		// Without properties the controls keep whatever they already show.
		if(documentInfo == null)
			return;
		
		// Text
		mEtWordWatermarkText.setEditTextString(documentInfo.getString("watermark-text", ""));
		// Puts the cursor after the loaded text.
		mEtWordWatermarkText.setSelection(mEtWordWatermarkText.length());

		// Font type
		mTextFont = documentInfo.getString("watermark-text-font");
		if(TextUtils.isEmpty(mTextFont))
			mTextFont = mContext.getResources().getString(R.string.ribbon_font_face_times_new_roman);
		((DdWordWatermarkTextFont)mDdWordWatermarkTextFont).setWordWatermarkTextFontFace(mTextFont);

		// Size
		mTextFontSize = documentInfo.getInt("font-size");
		// A missing key also reads as 0, so it counts as automatic: the spin shows 36 and is
		// disabled. With font-size 72 the switch goes off and the spin is enabled showing 72.
		if(mTextFontSize == 0)
		{
			mIsCheckedSizeAuto = true;
			mSpWordWatermarkTextSize.setSelectedValue(36.0);
			mSpWordWatermarkTextSize.setEnabled(false);
		}
		else
		{
			mIsCheckedSizeAuto = false;
			mSpWordWatermarkTextSize.setEnabled(true);
			mSpWordWatermarkTextSize.setSelectedValue(mTextFontSize);
		}
		changeSwitchSizeAuto(mIsCheckedSizeAuto);

		// Color
		mIsTextSemiTransparent = documentInfo.getBoolean("watermark-text-semi-transparent");
		mIsLayoutDiagonal = documentInfo.getBoolean("watermark-text-diagonal");
		mCpWordWatermarkTextColorPalette.notifyRecentColorPalette(getRecentColorList());
		// A missing color key yields 0xff000000; the int cast hands the palette the low 32 bits.
		mTextColor = documentInfo.getLong("color", 0xff000000);
		mCpWordWatermarkTextColorPalette.setSelectedColor((int)mTextColor);
		changeSwitchTransparent(mIsTextSemiTransparent);
		// Layout
		if(mIsLayoutDiagonal)
			mTbWordWatermarkTextLayoutDiagonal.getView().setSelected(true);
		else
			mTbWordWatermarkTextLayoutHorizontal.getView().setSelected(true);
	}
	
	/**
	 * These static accessors let the anonymous listeners in doLayoutDropDown read and write the
	 * fields.
	 */
	public static RibbonEditText getEtWordWatermarkText(DdWordWatermarkText ddWordWatermarkText)
	{
		return ddWordWatermarkText.mEtWordWatermarkText;
	}
	
	public static long getTextColor(DdWordWatermarkText ddWordWatermarkText)
	{
		return ddWordWatermarkText.mTextColor;
	}
	
	public static void setEditingString(DdWordWatermarkText ddWordWatermarkText, String editingString)
	{
		ddWordWatermarkText.mEditingString = editingString;
	}
	
	public static void setTextColor2(DdWordWatermarkText ddWordWatermarkText, long textColor)
	{
		ddWordWatermarkText.mTextColor = textColor;
	}
	
	/**
	 * Puts the kept field values back on the controls. Only the toggle matching mIsLayoutDiagonal
	 * is selected here.
	 */
	private void restoreAppliedValue()
	{
		/* Text */
		mEtWordWatermarkText.setEditTextString(mEditingString);
		mEtWordWatermarkText.setSelection(mEtWordWatermarkText.length());
		
		/* Size */
			// Font size is set in onValueChanged method.
		
		/* Color */
		mCpWordWatermarkTextColorPalette.setSelectedColor((int)mTextColor);
		// Re-asserts the switches from the fields so they match the state from before the
		// drop-down was shown again.
		changeSwitchSizeAuto(mIsCheckedSizeAuto);
		changeSwitchTransparent(mIsTextSemiTransparent);
		
		/* Layout */
		if(mIsLayoutDiagonal)
			mTbWordWatermarkTextLayoutDiagonal.getView().setSelected(true);
		else
			mTbWordWatermarkTextLayoutHorizontal.getView().setSelected(true);
	}
	
	@Override
	public void onValueChanged(View spinView, String value)
	{
		// The spin holds integer data, so its string value is parsed as an int and becomes the
		// size sent on apply.
		mTextFontSize = Integer.parseInt(value);
	}

	@Override
	public void onPopBackStackRibbonDropDown()
	{
		// The recent list may have grown in the more-colors drop-down, so the palette is reloaded
		// and its selection reset to mTextColor.
		mCpWordWatermarkTextColorPalette.notifyRecentColorPalette(getRecentColorList());
		mCpWordWatermarkTextColorPalette.setSelectedColor((int)mTextColor);
	}

	@Override
	public void onClick(View v)
	{
		// Views are matched by identity, and any other view counts as the apply button. The new
		// state is the inverse of the view's selected state, written to the field and the switch
		// in one step.
		if(v == mSwWordWatermarkSemiTransparent.getView())
			changeSwitchTransparent( mIsTextSemiTransparent = !mSwWordWatermarkSemiTransparent.getView().isSelected());
		else if(v == mTbWordWatermarkTextLayoutDiagonal.getView())
		{
			mIsLayoutDiagonal = true;
			mTbWordWatermarkTextLayoutDiagonal.getView().setSelected(true);
			mTbWordWatermarkTextLayoutHorizontal.getView().setSelected(false);
		}
		else if(v == mTbWordWatermarkTextLayoutHorizontal.getView())
		{
			mIsLayoutDiagonal = false;
			mTbWordWatermarkTextLayoutDiagonal.getView().setSelected(false);
			mTbWordWatermarkTextLayoutHorizontal.getView().setSelected(true);
		}
		else if(v == mSwWordWatermarkTextSizeAuto.getView())
		{
			// Turning automatic off takes the spin's current value as the size. If the spin shows
			// 48, mTextFontSize becomes 48 and the spin is enabled.
			changeSwitchSizeAuto(mIsCheckedSizeAuto = !mSwWordWatermarkTextSizeAuto.getView().isSelected());
			if(mIsCheckedSizeAuto)
			{
				mTextFontSize = 0;
				mSpWordWatermarkTextSize.setEnabled(false);
			}
			else
			{
				mTextFontSize = Integer.parseInt(mSpWordWatermarkTextSize.getCurrentValue());
				mSpWordWatermarkTextSize.setEnabled(true);
			}
		}
		else
		{
			/* OK Button click */
			Bundle data = BundleUtils2.createBundle("type", "text");
			// The bundle starts with type "text", and the fields below are added to it.
			data.putString("watermark-text", mEtWordWatermarkText.getEditTextString());
			//Font face is set in another place.
			if(((DdWordWatermarkTextFont)mDdWordWatermarkTextFont).getWordWatermarkTextFontFace() != null)	// Picked font face
				mTextFont = ((DdWordWatermarkTextFont)mDdWordWatermarkTextFont).getWordWatermarkTextFontFace();
			else if(TextUtils.isEmpty(mTextFont))	// Font face is empty
				((DdWordWatermarkTextFont)mDdWordWatermarkTextFont).
					setWordWatermarkTextFontFace(mTextFont = mContext.getResources().getString(R.string.ribbon_font_face_times_new_roman));
			// At this point mTextFont holds the font drop-down's pick if there is one, else the
			// value loaded earlier, else the Times New Roman string, which is also pushed back
			// into the font drop-down.
			data.putString("font-face", mTextFont);
			// A value of 0 asks for automatic size.
			data.putInt("font-size", mTextFontSize);
			data.putLong("color", mTextColor);
			data.putBoolean("watermark-text-semi-transparent", mIsTextSemiTransparent);
			data.putBoolean("watermark-diagonal", mIsLayoutDiagonal);
			
			// The command is sent before the drop-down is dismissed, so the values are read while
			// the controls still exist.
			mListener.onCommand(mCommand, data);
			dismissDropDown(mContainerDialogTag);
		}
	}
	
	private void changeSwitchSizeAuto(boolean isSizeAuto)
	{
		// Sets the switch and the field together so they cannot drift apart.
		mSwWordWatermarkTextSizeAuto.setChecked(isSizeAuto);		
		mIsCheckedSizeAuto = isSizeAuto;
	}
	
	private void changeSwitchTransparent(boolean isTransparent)
	{
		mSwWordWatermarkSemiTransparent.setChecked(isTransparent);
		mIsTextSemiTransparent = isTransparent;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// A change not caused by touch came from code, so the switch is forced back to the field's
		// value and the fields stay unchanged.
		if(buttonView.isPressed() == false)
		{
			// changed by setting current state.
			if(buttonView == mSwWordWatermarkTextSizeAuto.getSwitchCompat())
				changeSwitchSizeAuto(mIsCheckedSizeAuto);
			
			else if(buttonView == mSwWordWatermarkSemiTransparent.getSwitchCompat())
				changeSwitchTransparent(mIsTextSemiTransparent);
			return;
		}
		
		// Touch changes are handled like onClick, except that here the switch's reported checked
		// state is used instead of the inverse of the selected state.
		if(buttonView == mSwWordWatermarkSemiTransparent.getSwitchCompat())
			changeSwitchTransparent(isChecked);
		
		else if(buttonView == mSwWordWatermarkTextSizeAuto.getSwitchCompat())
		{
			if(isChecked)
			{
				mTextFontSize = 0;
				mSpWordWatermarkTextSize.setEnabled(false);
			}
			else
			{
				// Turning automatic off by touch reads the spin, for example 60, stores it as the
				// size and selects it again in the enabled spin.
				mTextFontSize = Integer.parseInt(mSpWordWatermarkTextSize.getCurrentValue());
				mSpWordWatermarkTextSize.setEnabled(true);
				mSpWordWatermarkTextSize.setSelectedValue(mTextFontSize);
			}
			changeSwitchSizeAuto(isChecked);
		}
	}
	
	@Override
	public void onRibbonControlClick(View v)
	{
		// Opening the drop-down clears the edit marker, so updateDropDownState reloads everything
		// from the document.
		mEditingString = null;
		pushDropDown(v);
	}
	
	@Override
	public void onPanelControlClick(View v)
	{
		// The same reset applies when the drop-down is opened from a panel.
		mEditingString = null;
		pushDropDown(v);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Palette adapter items are boxed Integer colors, widened to long here and sent as-is on
		// apply.
		mTextColor = (Integer)parent.getAdapter().getItem(position);
		mCpWordWatermarkTextColorPalette.setSelectedColor((int) mTextColor);
	}
}
