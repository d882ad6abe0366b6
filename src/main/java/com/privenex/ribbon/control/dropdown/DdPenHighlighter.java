/*
 * Implements the highlighter pen button and its drop-down on the ribbon, sending pen commands
 * through mListener and keeping the highlighter's width and color in the pen preferences that the
 * parent class reads and writes. A click on the unselected button activates the highlighter with
 * its stored or default settings, and a click on the selected button opens the drop-down. The
 * drop-down holds a width spin, five width preset toggles, a color palette and a more-colors
 * editor. Each change there updates the controls, saves the preference and then sends mCommand
 * with the changed value. updateDropDownState and updateState re-read the preferences to redraw
 * the controls.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

/**
 * Registers itself as the listener for the spin, the preset toggles, the palette and the
 * more-colors editor's dismissal, so all drop-down events arrive in this one object.
 */
public class DdPenHighlighter extends RibbonPenDropDown implements RibbonSpin.ValueChangedListener,
																	View.OnClickListener, AdapterView.OnItemClickListener, DropDownDismissListener
{
	private RibbonSpin mSpPenHighlighterWidth;
	private RibbonToggleButton mTbPenHighlighterWidthPreset1;
	private RibbonToggleButton mTbPenHighlighterWidthPreset2;
	private RibbonToggleButton mTbPenHighlighterWidthPreset3;
	private RibbonToggleButton mTbPenHighlighterWidthPreset4;
	private RibbonToggleButton mTbPenHighlighterWidthPreset5;
	private RibbonColorPalette mCpPenHighlighterColorPalette;
	
	/**
	 * These are constant variables (final with constant initializers), which is what lets
	 * setPresetSelected use them as switch case labels.
	 */
	private final int PEN_WIDTH_PRESET_01_SIZE = 5;
	private final int PEN_WIDTH_PRESET_02_SIZE = 14;
	private final int PEN_WIDTH_PRESET_03_SIZE = 23;
	private final int PEN_WIDTH_PRESET_04_SIZE = 31;
	private final int PEN_WIDTH_PRESET_05_SIZE = 40;
	
	private final int HIGHLIGHTER_DEFAULT_WIDTH = PEN_WIDTH_PRESET_04_SIZE;
	/**
	 * parseColor of a six-digit form yields an opaque ARGB int that is negative in Java; putLong
	 * sign-extends it, and the (int) casts elsewhere recover the same value.
	 */
	private final int HIGHLIGHTER_DEFAULT_COLOR = Color.parseColor("#FFFF00");

	/**
	 * Value of the "type" key in every bundle sent, also the preference key and the value
	 * updateSelected matches against.
	 */
	private final String mPenType = "highlighter";
	
	public DdPenHighlighter()
	{
		
	}	
	
	public DdPenHighlighter(RibbonControlStyle style)
	{
		super(style);
	}	
	
	public static DdPenHighlighter createInstance(RibbonControlStyle style)
	{
		return new DdPenHighlighter(style);
	}
	
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return mIsRibbonBar == true ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		onControlClick(v);
	}

	@Override
	public void onQATControlClick(View v)
	{
		onControlClick(v);
	}
	
	@Override
	public void onPanelControlClick(View v)
	{
		onControlClick(v);
	}	
	
	/**
	 * Shared by the ribbon, QAT and panel click paths. When the button is already selected it
	 * opens the drop-down. Otherwise it first sends the UI pen-setting command with the type, then
	 * sends mCommand with the stored width and color, replacing a width of -1 or a color of 0 with
	 * the defaults, and marks the button selected.
	 */
	private void onControlClick(View v)
	{
		if(v.isSelected() == true)
		{	
			createDropDown(v);
		}
		else
		{
			Bundle bundle = BundleUtils2.createBundle("type", mPenType);
			
			mListener.onCommand(CommandClassNames.uiPenSettingCommandName, bundle);	
			
			bundle = getPenSettingPreference(mPenType);
			if(bundle.getInt("width") == -1)
				bundle.putInt("width", HIGHLIGHTER_DEFAULT_WIDTH);
			if(bundle.getLong("color") == 0)
				bundle.putLong("color", HIGHLIGHTER_DEFAULT_COLOR);
			
			mListener.onCommand(mCommand, bundle);
			v.setSelected(true);
		}
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_pen_highlighter_mobile;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_pen_highlighter;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.penSettingCommandName;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box)
	{
		// Highlighter Width Spin
		mSpPenHighlighterWidth = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// Integer values from 1 to 50 in steps of 1, so onValueChanged can parse the text as an
		// int and every preset width (5 to 40) is in range.
		mSpPenHighlighterWidth.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 50.0, 1.0);
		mSpPenHighlighterWidth.setSpinWidth(initDropDownWidth());
		mSpPenHighlighterWidth.setValueChangedListener(this);
		mSpPenHighlighterWidth.setIsRibbonBar(mIsRibbonBar);
		mSpPenHighlighterWidth.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		// Top margin is 0 on the ribbon bar and 16 in the panel.
		if(mIsRibbonBar == true)
			mSpPenHighlighterWidth.setTopMargin(0);
		else
			mSpPenHighlighterWidth.setTopMargin(16);
		mSpPenHighlighterWidth.applyCustomMargin();
		box.addRibbonControl(mSpPenHighlighterWidth);
		box.addSeparator(true);
		
		
		RibbonCompoundControls cc = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		cc.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		
		RibbonControlStyle toggleButtonStyle = RibbonControlStyle.PANEL_SMALL_ICON;
		
		mTbPenHighlighterWidthPreset1 = RibbonToggleButton.createInstance(toggleButtonStyle);
		mTbPenHighlighterWidthPreset1.setOnClickListener(this);
		mTbPenHighlighterWidthPreset1.createRibbonControl(mContext, (ViewGroup) cc.getView(), null);
		// The drawable arguments only size the preset icon; the width a preset applies is its
		// PEN_WIDTH_PRESET value in onClick.
		mTbPenHighlighterWidthPreset1.createPenWidthPresetDrawable(4, 4);
		cc.addRibbonControl(mTbPenHighlighterWidthPreset1);
		
		mTbPenHighlighterWidthPreset2 = RibbonToggleButton.createInstance(toggleButtonStyle);
		mTbPenHighlighterWidthPreset2.setOnClickListener(this);
		mTbPenHighlighterWidthPreset2.createRibbonControl(mContext, (ViewGroup) cc.getView(), null);
		mTbPenHighlighterWidthPreset2.createPenWidthPresetDrawable(8, 8);
		cc.addRibbonControl(mTbPenHighlighterWidthPreset2);
		
		mTbPenHighlighterWidthPreset3 = RibbonToggleButton.createInstance(toggleButtonStyle);
		mTbPenHighlighterWidthPreset3.setOnClickListener(this);
		mTbPenHighlighterWidthPreset3.createRibbonControl(mContext, (ViewGroup) cc.getView(), null);
		mTbPenHighlighterWidthPreset3.createPenWidthPresetDrawable(16, 16);
		cc.addRibbonControl(mTbPenHighlighterWidthPreset3);
		
		mTbPenHighlighterWidthPreset4 = RibbonToggleButton.createInstance(toggleButtonStyle);
		mTbPenHighlighterWidthPreset4.setOnClickListener(this);
		mTbPenHighlighterWidthPreset4.createRibbonControl(mContext, (ViewGroup) cc.getView(), null);
		mTbPenHighlighterWidthPreset4.createPenWidthPresetDrawable(20, 20);
		cc.addRibbonControl(mTbPenHighlighterWidthPreset4);
		
		mTbPenHighlighterWidthPreset5 = RibbonToggleButton.createInstance(toggleButtonStyle);
		mTbPenHighlighterWidthPreset5.setOnClickListener(this);
		mTbPenHighlighterWidthPreset5.createRibbonControl(mContext, (ViewGroup) cc.getView(), null);
		mTbPenHighlighterWidthPreset5.createPenWidthPresetDrawable(24, 24);
		cc.addRibbonControl(mTbPenHighlighterWidthPreset5);
		
		box.addRibbonControl(cc);
		
		// PenColorPalette 설정
		int[] paletteColorSet = mContext.getResources().getIntArray(R.array.palette_color);
		mCpPenHighlighterColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpPenHighlighterColorPalette.setColorSet(paletteColorSet);
		mCpPenHighlighterColorPalette.setOnItemClickListener(this);
		mCpPenHighlighterColorPalette.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl(mCpPenHighlighterColorPalette);
		
		box.addSeparator(false);
		
		
		// RGB Editor
		DdMoreColors moreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		// Gives the editor this drop-down's tag and command, and passing this as dismiss listener
		// makes onDismissRibbonDropDown refresh the controls when the editor closes.
		moreColors.setContainerDialogFragment(initDropDownTag());
		moreColors.setCommand(mCommand);
		moreColors.isPen(true);
		moreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		moreColors.setDropDownDismissListener(this);
		moreColors.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		box.addRibbonControl(moreColors);
	}
	
	
	/**
	 * Clears all five toggles, then selects the one whose preset equals width exactly. For example
	 * 31 selects preset 4, while 20 matches no case and leaves none selected. Callers must run
	 * doLayoutDropDown first, as the toggle fields are set only there.
	 */
	private void setPresetSelected(int width)
	{
		mTbPenHighlighterWidthPreset1.getView().setSelected(false);
		mTbPenHighlighterWidthPreset2.getView().setSelected(false);
		mTbPenHighlighterWidthPreset3.getView().setSelected(false);
		mTbPenHighlighterWidthPreset4.getView().setSelected(false);
		mTbPenHighlighterWidthPreset5.getView().setSelected(false);
		
		switch(width)
		{
		case PEN_WIDTH_PRESET_01_SIZE:
			mTbPenHighlighterWidthPreset1.getView().setSelected(true);
			break;
			
		case PEN_WIDTH_PRESET_02_SIZE:
			mTbPenHighlighterWidthPreset2.getView().setSelected(true);
			break;
			
		case PEN_WIDTH_PRESET_03_SIZE:
			mTbPenHighlighterWidthPreset3.getView().setSelected(true);
			break;
			
		case PEN_WIDTH_PRESET_04_SIZE:
			mTbPenHighlighterWidthPreset4.getView().setSelected(true);
			break;
			
		case PEN_WIDTH_PRESET_05_SIZE:
			mTbPenHighlighterWidthPreset5.getView().setSelected(true);
			break;
		}
	}

	/**
	 * A preset click syncs the toggles, spin and button text, saves the width preference and sends
	 * only type and width. A view that matches no preset returns before anything changes or is
	 * sent.
	 */
	@Override
	public void onClick(View v)
	{
		int width = 0;
		Bundle arg = new Bundle();
		
		if(v == mTbPenHighlighterWidthPreset1.getView())
			width = PEN_WIDTH_PRESET_01_SIZE;
		else if(v == mTbPenHighlighterWidthPreset2.getView())
			width = PEN_WIDTH_PRESET_02_SIZE;
		else if(v == mTbPenHighlighterWidthPreset3.getView())
			width = PEN_WIDTH_PRESET_03_SIZE;
		else if(v == mTbPenHighlighterWidthPreset4.getView())
			width = PEN_WIDTH_PRESET_04_SIZE;
		else if(v == mTbPenHighlighterWidthPreset5.getView())
			width = PEN_WIDTH_PRESET_05_SIZE;
		else
			return;
		
		setPresetSelected(width);
		mSpPenHighlighterWidth.setSelectedValue(width);
		setPenWidthFromTextView(width);
		setPenWidthPreference(mPenType, width);
				
		arg.putString("type", mPenType);
		arg.putInt("width", width);
		
		mListener.onCommand(mCommand, arg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The palette adapter's items must be Integer colors; the cast fails on any other type.
		int color = (Integer) parent.getAdapter().getItem(position);
		
		mCpPenHighlighterColorPalette.setSelectedColor(color);
		
		setPenColorFromImageView(color);
		
		Bundle arg = new Bundle();
		setPenColorPreference(mPenType, color);
		
		arg.putString("type", mPenType);
		arg.putLong("color", color);
		
		mListener.onCommand(mCommand, arg);
	}

	@Override
	public void onValueChanged(View v, String currentText)
	{
		// parseInt throws on non-numeric text; the spin is limited to integers 1 to 50. Unlike
		// onClick, the spin is not reset here, since it is the source of the change.
		int width = Integer.parseInt(currentText);
		
		setPresetSelected(width);
		
		setPenWidthFromTextView(width);
		
		Bundle arg = new Bundle();
		setPenWidthPreference(mPenType, width);
		
		arg.putString("type", mPenType);
		arg.putInt("width", width);
		
		mListener.onCommand(mCommand, arg);
	}
	
	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public int initPenWidth()
	{
		// A stored width of -1 means unset and falls back to the default of 31.
		Bundle bundle = getPenSettingPreference(mPenType);
		int width = bundle.getInt("width");
		
		if(width == -1)
			width = HIGHLIGHTER_DEFAULT_WIDTH;
		
		return width;
	}

	@Override
	public int initPenColor()
	{
		Bundle bundle = getPenSettingPreference(mPenType);
		// The color is kept as a long and cast back to int; 0 counts as unset, so fully
		// transparent black can never be a stored highlighter color.
		int color = (int) bundle.getLong("color");
		
		if(color == 0)
			color = HIGHLIGHTER_DEFAULT_COLOR;
		
		return color;
	}

	@Override
	public int initPenColorIconResource()
	{
		return R.drawable.ribbon_big_ico_pen_highlighter_color_mobile;
	}

	/**
	 * Re-reads the preferences and pushes width and color into the presets, spin, button text and
	 * palette, including the recent-color list. It returns without changes if the bundle is null,
	 * and it dereferences the toggle, spin and palette fields, so it needs doLayoutDropDown to
	 * have run.
	 */
	@Override
	public void updateDropDownState()
	{
		Bundle bundle = getPenSettingPreference(mPenType);
		
		if(bundle == null)
			return;
		
		int width = bundle.getInt("width");
		int color = (int) bundle.getLong("color");
		
		if(width == -1)
			width = HIGHLIGHTER_DEFAULT_WIDTH;
		if(color == 0)
			color = HIGHLIGHTER_DEFAULT_COLOR;		
		
		// preference 값으로 TextView, ImageView 업데이트
	
		setPresetSelected(width);
		mSpPenHighlighterWidth.setSelectedValue(width);	// selectedTextView 값을 갱신하기 위해 지정
		setPenWidthFromTextView(width);	// 버튼 텍스트 뷰 업데이트
		
		mCpPenHighlighterColorPalette.notifyRecentColorPalette(getRecentColorList());
		mCpPenHighlighterColorPalette.setSelectedColor(color);
		setPenColorFromImageView(color);
	}
	
	@Override
	public void onDismissRibbonDropDown()
	{
		updateDropDownState();
	}
	
	@Override
	public void updateSelected(Bundle arg)
	{
		if (arg == null)
			return;
		
		String penType = arg.getString("type");
		if (penType == null)
			return;
		
		// Selection is on only when the type matches ignoring case; a missing bundle or type
		// leaves the current selection unchanged, while an empty type deselects.
		if(TextUtils.isEmpty(penType) == false && penType.equalsIgnoreCase(mPenType) == true)
			setRibbonControlSelected(true);
		else
			setRibbonControlSelected(false);		
	}
	
	/**
	 * Refreshes only the button's width text and color icon from the preferences, not the
	 * drop-down controls. It clears the selection when the command is disabled but never sets it.
	 */
	@Override
	public void updateState()
	{
		super.updateState();
		
		Bundle bundle = getPenSettingPreference(mPenType);
		
		int width = bundle.getInt("width");
		int color = (int) bundle.getLong("color");
		
		if(width == -1)
			width = HIGHLIGHTER_DEFAULT_WIDTH;
		if(color == 0)
			color = HIGHLIGHTER_DEFAULT_COLOR;		
		
		// preference 값으로 TextView, ImageView 업데이트
		setPenWidthFromTextView(width);
		setPenColorFromImageView(color);
		
		if(mListener.getEnabled(mCommand) == false)
			this.setRibbonControlSelected(false);
	}

}
