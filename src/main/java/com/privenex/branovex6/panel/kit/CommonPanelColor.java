/*
 * Builds and drives a color palette panel: 23 preset color radio buttons split across three radio
 * groups, a row of 8 recent colors, and a button that opens ColorPickerActivity. One shared
 * checked listener makes the four groups act as a single choice, moving the old selection into
 * mPrevColor and the new one into mColor, while a click listener reports taps on the checked
 * button. Both report to an optional Handler.Callback through a Message with the color in arg1 and
 * a COLOR_EVENT_TYPE in arg2. setColor matches against the colors that setType applies through
 * resetColor, so setType comes first; the mColorChangeEvent flag decides whether programmatic
 * checks also notify the callback.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.CommonInterface;
import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhDocEditInfo;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelMain;

public class CommonPanelColor extends LinearLayout implements LocaleChangeListener, CustomViewOfficeFragment
{
	/**
	 * Same value as the noClor sentinel that marks an empty recent-color slot in initUi and
	 * updateRecentColor.
	 */
	public static final int INVISIBLE_COLOR = 0x135780;
	
	/**
	 * Values sent in Message.arg2 to mCallback, with the color itself in arg1.
	 */
	public interface COLOR_EVENT_TYPE
	{
		int COLOR_EVENT_ONCLICK			= 0;
		int COLOR_EVENT_CHECK_CHANGED	= 1;
	}
	
	/**
	 * Panel types given to setType and resetColor and sent to the picker as the color_type extra;
	 * resetColor groups them into palette variants, and a type it does not list keeps the default
	 * palette.
	 */
	public static final int TEXT_FONT_COLOR			= 1;
	public static final int TEXT_FONT_BGCOLOR		= 2;
	public static final int SHAPE_FONT_COLOR		= 3;
	public static final int SHAPE_FONT_BGCOLOR		= 4;
	public static final int TABLE_FONT_COLOR		= 5;
	public static final int TABLE_FONT_BGCOLOR		= 6;
	public static final int IMAGE_LINE_COLOR		= 7;
	public static final int SHAPE_FILL_COLOR		= 8;
	public static final int SHAPE_LINE_COLOR		= 9;
	public static final int LINE_FILL_COLOR			= 10;
	public static final int LINE_LINE_COLOR			= 11;
	public static final int CELL_FILL_COLOR			= 12;
	public static final int CELL_LINE_COLOR			= 13;
	public static final int SHEET_CELL_FILL_COLOR	= 14;
	public static final int SHEET_CELL_LINE_COLOR	= 15;
	public static final int SHAPE_NEON_COLOR		= 16;
	public static final int TEXT_UNDER_LINE_COLOR	= 17;
	public static final int PDF_ANNOTATION_COLOR	= 18;
	public static final int SHAPE_FILL_COLOR_COLOR = 19;
	public static final int SHAPE_FILL_COLOR_GRADATION = 20;
	public static final int WORD_PAGE_COLOR = 21;
	public static final int PDF_STICKY_NOTE_ANNOTATION = 22;
	public static final int PDF_ANNOTATION_COLOR_SHAPE = 23;

	public int mType = 0;
	public int mColor = 0;
	public int mPrevColor = 0;	// 해당 타입 이전 선택 색상
	/**
	 * Gates CHECK_CHANGED messages from the checked listener: false at start, and setColor and
	 * updateRecentColor set it around their own programmatic checks and leave it set afterwards.
	 */
	private boolean mColorChangeEvent = false;

	public RadioGroup mRecentColorGroup = null;
	public LinearLayout mRecentColorArea = null;
	/**
	 * Eight slots filled from EditPanelMain.getRecentColor.
	 */
	public CommonColorRadioButton[] mRecentColors = null;
	
	private RadioGroup[] mDefaultColorGroups = null;
	/**
	 * Indices 0-7 live in group 0, 8-15 in group 1 and 16-22 in group 2; setType and setColor rely
	 * on this split.
	 */
	public CommonColorRadioButton[] mDefaultColors = null;
	
	public Handler.Callback mCallback = null;
	private DocumentFragment mDocumentFragment;
	public Button color_pick = null;
	private OnStartRecenctColorPickerListener mColorPickerListener;
	/**
	 * Working copy of the preset colors that resetColor edits; when it holds fewer than 23
	 * entries, the remaining buttons are painted white.
	 */
	private int[] mDefaultColorArray = null;
	/**
	 * -1 means unset, in which case the picker takes the open type from the document fragment.
	 */
	private int mOpenType = -1;
	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/**
	 * Both constructors build the whole UI at once; initUi casts getContext() to Activity to read
	 * recent colors, so the panel must be created with an Activity context.
	 */
	public CommonPanelColor(Context context)
	{
		super(context);
		
		initUi();
	}

    public CommonPanelColor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initUi();
	}

	/**
	 * RadioGroup.clearCheck reports isChecked false to the shared listener, which ignores it, so
	 * clearing sends no message.
	 */
	private void clearCheck()
	{
		mDefaultColorGroups[0].clearCheck();
		mDefaultColorGroups[1].clearCheck();
		mDefaultColorGroups[2].clearCheck();
		mRecentColorGroup.clearCheck();
	}

	public void clearSelection()
	{
		clearCheck();
	}

	public int getColor()
	{
		return mColor;
	}

	/**
	 * Widens the int field with sign extension, so an opaque color comes back negative.
	 */
	public long getPrevColor()
	{
	    return mPrevColor;
	}
	
	public int getType()
	{
		return mType;
	}

	public void initUi()
	{
		LayoutInflater factory = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		factory.inflate(R.layout.common_panel_color_layout, this, true);

		mDefaultColorGroups = new RadioGroup[3];

		// findViewById로 뷰를 붙여준다
		mRecentColorArea = (LinearLayout)findViewById(R.id.recent_color_area);
		mRecentColorGroup = (RadioGroup)findViewById(R.id.recent_color_group);
		mDefaultColorGroups[0] = (RadioGroup)findViewById(R.id.RadioGroup0);
		mDefaultColorGroups[1] = (RadioGroup)findViewById(R.id.RadioGroup1);
		mDefaultColorGroups[2] = (RadioGroup)findViewById(R.id.RadioGroup2);

		mRecentColors = new CommonColorRadioButton[8];
		mRecentColors[0] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_0);
		mRecentColors[1] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_1);
		mRecentColors[2] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_2);
		mRecentColors[3] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_3);
		mRecentColors[4] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_4);
		mRecentColors[5] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_5);
		mRecentColors[6] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_6);
		mRecentColors[7] = (CommonColorRadioButton)mRecentColorGroup.findViewById(R.id.recent_color_7);

		mDefaultColors = new CommonColorRadioButton[23];
		mDefaultColors[0] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton0);
		mDefaultColors[1] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton1);
		mDefaultColors[2] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton2);
		mDefaultColors[3] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton3);
		mDefaultColors[4] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton4);
		mDefaultColors[5] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton5);
		mDefaultColors[6] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton6);
		mDefaultColors[7] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton7);
		mDefaultColors[8] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton8);
		mDefaultColors[9] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton9);
		mDefaultColors[10] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton10);
		mDefaultColors[11] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton11);
		mDefaultColors[12] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton12);
		mDefaultColors[13] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton13);
		mDefaultColors[14] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton14);
		mDefaultColors[15] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton15);
		mDefaultColors[16] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton16);
		mDefaultColors[17] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton17);
		mDefaultColors[18] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton18);
		mDefaultColors[19] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton19);
		mDefaultColors[20] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton20);
		mDefaultColors[21] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton21);
		mDefaultColors[22] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton22);

		
		// Copied into mDefaultColorArray, which resetColor later edits in place.
		int[] originDefaultColor = getContext().getResources().getIntArray(R.array.edit_panel_color_list_default);
		mDefaultColorArray = new int[originDefaultColor.length];
		System.arraycopy(originDefaultColor, 0, mDefaultColorArray, 0, originDefaultColor.length);
		
		// Set the default color button listener
		final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only the newly checked button acts. Each RadioGroup keeps one choice among its
				// own buttons only, so the other three groups are cleared here to keep a single
				// selection across the whole panel.
				if (isChecked)
				{
					// Clear color checked state
					ViewParent buttonParent = buttonView.getParent();
					
					// Runs even when the color is unchanged; e.g. setColor(red) while mColor is
					// blue first sets prev to blue, then this listener runs and sets both prev and
					// mColor to red.
					mPrevColor = mColor;

					mColor = ((CommonColorRadioButton)buttonView).getColor();

					if (buttonParent != mDefaultColorGroups[0])
						mDefaultColorGroups[0].clearCheck();
					if (buttonParent != mDefaultColorGroups[1])
						mDefaultColorGroups[1].clearCheck();
					if (buttonParent != mDefaultColorGroups[2])
						mDefaultColorGroups[2].clearCheck();
					if (buttonParent != mRecentColorGroup)
						mRecentColorGroup.clearCheck();

					// Fire the color change event
					if (mColorChangeEvent && mCallback != null)
					{
						Message msg = new Message();
						msg.arg1 = mColor;
						msg.arg2 = CommonPanelColor.COLOR_EVENT_TYPE.COLOR_EVENT_CHECK_CHANGED;
						mCallback.handleMessage(msg);
					}
				}
			}
		};

		// CompoundButton toggles before click listeners run, so a newly tapped button is already
		// checked and mColor already updated here; tapping the button that is already checked
		// changes nothing and still sends ONCLICK.
		final OnClickListener clickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CommonColorRadioButton button = (CommonColorRadioButton) v;
				if (button.isChecked())
				{
					if (mCallback != null)
					{
					    // When prev equals current, as after a matched setColor or an
					    // updateRecentColor re-check, mColor is reloaded from the tapped button
					    // before it is sent.
					    if(mPrevColor == mColor)
					    {
					        mColor = button.getColor();
					    }
						Message msg = new Message();
						msg.arg1 = mColor;
						msg.arg2 = COLOR_EVENT_TYPE.COLOR_EVENT_ONCLICK;
						mCallback.handleMessage(msg);
					}
				}
			}
		};

		// Buttons past the end of the color array show opaque white 0xFFFFFFFF.
		for (int i = 0; i < 23; i++)
		{
			if (i < mDefaultColorArray.length)
			{
				mDefaultColors[i].setColor(mDefaultColorArray[i]);
			}
			else
			{
				mDefaultColors[i].setColor(0xFFFFFFFF);
				
			}
			mDefaultColors[i].setOnCheckedChangeListener(checkedListener);
			mDefaultColors[i].setOnClickListener(clickListener);
		}

		final int noClor = 0x135780;
		// Slots past the end of the stored list count as noClor.
		int[] recentColor = EditPanelMain.getRecentColor((Activity) getContext());

		for (int i = 0; i < 8; i++)
		{
			int color = noClor;
			if (i < recentColor.length)
			{
				color = recentColor[i];
			}
			mRecentColors[i].setColor(color);
			mRecentColors[i].setOnCheckedChangeListener(checkedListener);
			mRecentColors[i].setOnClickListener(clickListener);
		}

		// The scan runs from slot 7 down: e.g. recent [red, noClor, blue] leaves slots 3-7
		// invisible and shows 0-2, including the noClor slot between. If slot 0 is reached still
		// holding noClor, no color is stored and the whole area is GONE.
		boolean isHide = false;

		// Slots holding noClor are unused: hide them from the end,
		// and show every slot up to the last used one.
		for (int i = 7; i >= 0; i--)
		{
			int color = noClor;

			if (i < recentColor.length)
			{
				color = recentColor[i];
			}

			if (color == noClor)
			{
				mRecentColors[i].setVisibility(View.INVISIBLE);

				if (i == 0)
				{
					// hide recent color ui.
					isHide = true;
				}
			}
			else
			{
				for (int j = i; j >= 0; j--)
				{
					mRecentColors[j].setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		if (isHide)
		{
			mRecentColorArea.setVisibility(View.GONE);
		}
		else
		{
			mRecentColorArea.setVisibility(View.VISIBLE);
		}

		color_pick = (Button) findViewById(R.id.button_color_picker);
		color_pick.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// INTCMD comes from mOpenType when set, else from the fragment's document info,
				// and is left out when neither is available.
				Intent intent = new Intent(getContext(), ColorPickerActivity.class);
				intent.putExtra("color_type", mType);
				intent.putExtra("color_value", mColor);
				intent.putExtra("style_type", mStyleType.getInt());
				if(mOpenType == -1){
					if (mDocumentFragment != null) {
						PhDocEditInfo editInfo = (PhDocEditInfo) mDocumentFragment.getDocInfo();
						intent.putExtra("INTCMD", editInfo.getOpenType());
					}
				}else{
					intent.putExtra("INTCMD", mOpenType);
				}
				
				// Request code 21 is used on every path: a registered listener takes over the
				// launch, otherwise the fragment or, without one, the Activity context starts it.
				if(null != mColorPickerListener){
					mColorPickerListener.onStartRecentColorPicker(intent, 21);
				}else{
					if (mDocumentFragment != null) {
						mDocumentFragment.startActivityForResult(intent, 21);
					} else {
						Activity activity = (Activity)getContext();
						activity.startActivityForResult(intent, 21);
					}
				}
			}
		});
	}

	 /**
	  * Edits mDefaultColorArray for the panel type and repaints all 23 buttons; unlisted types
	  * leave both untouched. Edits are made in place and persist, so a later call for another type
	  * builds on them unless that type reloads the array. Outline and line-type flags set on
	  * buttons are not cleared here.
	  */
	 public void resetColor(int type)
	 {
		 boolean isResetNeed=true;
		 switch(type)
		 {
		 case TEXT_FONT_BGCOLOR:
			 {
					// add 'NO COLOR'
					int[] originDefaultColor = getContext().getResources().getIntArray(R.array.edit_panel_color_list_font_bg);
					// One transparent entry is appended after the font_bg colors and its button
					// gets a gray outline. That index must be under 23, and since setType hides
					// group 2 for this type, the entry shows only at index 15 or lower.
					mDefaultColorArray = new int[originDefaultColor.length+1];
					System.arraycopy(originDefaultColor, 0, mDefaultColorArray, 0, originDefaultColor.length);
					mDefaultColorArray[originDefaultColor.length] = 0x00000000;
					mDefaultColors[originDefaultColor.length].setGrayOutline(true);
			 }
			 break;
		 case SHAPE_FONT_BGCOLOR:
		 case TABLE_FONT_BGCOLOR:
		 case SHAPE_FILL_COLOR:
		 case LINE_FILL_COLOR:
		 case CELL_FILL_COLOR:
		 case SHEET_CELL_FILL_COLOR:
		 case SHAPE_FILL_COLOR_COLOR:
		 {
			 // Fill types: slot 0 becomes transparent and slots 8, 9, 16 and 17 take palette
			 // colors, so the array needs at least 18 entries.
			 mDefaultColorArray[0] = 0x00000000;

			 mDefaultColorArray[8] = getContext().getResources().getColor(R.color.colorpalette_white); // ffffff
			 mDefaultColorArray[9] = getContext().getResources().getColor(R.color.colorpalette_404040); // 404040
			 mDefaultColorArray[16] = getContext().getResources().getColor(R.color.colorpalette_bfbfbf); // bfbfbf
			 mDefaultColorArray[17] = getContext().getResources().getColor(R.color.colorpalette_808080); // 808080
		 }
		 break;
		 case IMAGE_LINE_COLOR:
		 case SHAPE_LINE_COLOR:
		 case LINE_LINE_COLOR:
		 case CELL_LINE_COLOR:
		 case SHEET_CELL_LINE_COLOR:
		 case SHAPE_NEON_COLOR:
 		case PDF_ANNOTATION_COLOR:
		 case SHAPE_FILL_COLOR_GRADATION:
		 {
			 // NO COLOR
			 mDefaultColorArray[0] = 0x00000000;
			 // Line types also switch button 0 to line style to mark the transparent slot.
			 mDefaultColors[0].setLineType(true);
			 
			 mDefaultColorArray[8] = getContext().getResources().getColor(R.color.colorpalette_white); // ffffff
			 mDefaultColorArray[9] = getContext().getResources().getColor(R.color.colorpalette_404040); // 404040
			 
			 mDefaultColorArray[16] = getContext().getResources().getColor(R.color.colorpalette_bfbfbf); 
			 mDefaultColorArray[17] = getContext().getResources().getColor(R.color.colorpalette_808080);			 
		 }
		 break;
		 case TEXT_UNDER_LINE_COLOR:
		 {
			 // Group 1 (8-15) is hidden for underline, so colors 10-14 are copied into 18-22 to
			 // stay reachable and 16, 17 take palette colors; the array must have 23 entries.
			 mDefaultColorArray[16] = getContext().getResources().getColor(R.color.colorpalette_a8a8a8);
			 mDefaultColorArray[17] = getContext().getResources().getColor(R.color.colorpalette_545454);
			 
			 mDefaultColorArray[18] = mDefaultColorArray[10];
			 mDefaultColorArray[19] = mDefaultColorArray[11];
			 mDefaultColorArray[20] = mDefaultColorArray[12];
			 mDefaultColorArray[21] = mDefaultColorArray[13];
			 mDefaultColorArray[22] = mDefaultColorArray[14];
		 }
		 break;
		 case WORD_PAGE_COLOR:
		 {
     		mDefaultColorArray[0] = 0x00000000;
		 }
		 break;
		 case PDF_STICKY_NOTE_ANNOTATION:
		 {
			// Reloads a fresh default array, undoing edits from earlier calls.
			int[] originDefaultColor = getContext().getResources().getIntArray(R.array.edit_panel_color_list_default);
			mDefaultColorArray = new int[originDefaultColor.length];
			System.arraycopy(originDefaultColor, 0, mDefaultColorArray, 0, originDefaultColor.length);
		 }
		 break;
		 case PDF_ANNOTATION_COLOR_SHAPE:
		 {
			int[] originDefaultColor = getContext().getResources().getIntArray(R.array.edit_panel_color_list_default);
			// Copies defaults over the existing array in place, keeping its length, so that array
			// must be at least as long as the default list.
			System.arraycopy(originDefaultColor, 0, mDefaultColorArray, 0, originDefaultColor.length);
		 }
		 break;
		 default:
			 isResetNeed = false;
			 break;
		 }
		 if(isResetNeed)
		 {
			for (int i = 0; i < 23; i++)
			{
				if (i < mDefaultColorArray.length)
				{
					mDefaultColors[i].setColor(mDefaultColorArray[i]);
				}
				else
				{
					mDefaultColors[i].setColor(0xFFFFFFFF);
					
				}	
			}
		 }
	 }
	 
	 /**
	  * Unchecks everything, stores the color, then checks the first preset, else the first recent
	  * button, holding it, and returns false when none does. The int button color widens to long
	  * with sign extension: opaque red passed as (int)0xFFFF0000 = -65536 matches, while
	  * 0xFFFF0000L = 4294901760 does not, though mColor still becomes -65536.
	  */
	 public boolean setColor(long color, boolean isNotif)
	{
		clearCheck();
		// Kept only when nothing matches; a match runs the checked listener, which overwrites
		// mPrevColor with the new color.
		mPrevColor = mColor;

		mColor = (int)color;

		for (int i = 0; i < 23; i++)
		{
			// Indices 8-15 are group 1, which setType hides for underline.
			if(mType == CommonPanelColor.TEXT_UNDER_LINE_COLOR)
			{
				if(i>7 && i<16 )
					continue;
			}
			if (mDefaultColors[i].getColor() == color)
			{
				// isNotif true lets the check send CHECK_CHANGED, then leaves the flag false;
				// false checks silently and leaves it true. That final value decides whether later
				// user checks send CHECK_CHANGED.
				if (isNotif)
				{
					mColorChangeEvent = true;
					mDefaultColors[i].setChecked(true);
					mColorChangeEvent = false;
				}
				else
				{
					mColorChangeEvent = false;
					mDefaultColors[i].setChecked(true);
					mColorChangeEvent = true;
				}
				return true;
			}
			
			// For sticky notes each non-matching preset sets the flag true, so it is true when the
			// recent search starts or when nothing matches at all.
			if ( mType == PDF_STICKY_NOTE_ANNOTATION )
				mColorChangeEvent = true;
		}

		// Searched only when no preset matched; invisible slots keep their colors, so they can
		// match too.
		for (CommonColorRadioButton radio : mRecentColors)
		{
			if (radio.getColor() == color)
			{
				if (isNotif)
				{
					mColorChangeEvent = true;
					radio.setChecked(true);
					mColorChangeEvent = false;
				}
				else
				{
					mColorChangeEvent = false;
					radio.setChecked(true);
					mColorChangeEvent = true;
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		mDefaultColorGroups[0].setEnabled(enabled);
		mDefaultColorGroups[1].setEnabled(enabled);
		mDefaultColorGroups[2].setEnabled(enabled);
		mRecentColorGroup.setEnabled(enabled);

		for (CommonColorRadioButton b : mDefaultColors)
			b.setEnabled(enabled);
		for (CommonColorRadioButton b : mRecentColors)
			b.setEnabled(enabled);
		
		color_pick.setEnabled(enabled);

		super.setEnabled(enabled);

		if (enabled)
			setAlpha(1.0f);
		else
			setAlpha(0.3f);
	}

	@Override
	public void setFragment(Fragment f)
	{
		// The fragment is cast without a check, so it must be a DocumentFragment or null; if it
		// also implements CommonInterface, every button receives it and is redrawn.
		mDocumentFragment = (DocumentFragment) f;
		
		if(f instanceof CommonInterface)
		{
			// Set the common interface.
			for (CommonColorRadioButton b : mDefaultColors)
			{
				b.setCommonInterface((CommonInterface)f);
				b.invalidate();
			}
			for (CommonColorRadioButton b : mRecentColors)
			{
				b.setCommonInterface((CommonInterface)f);
				b.invalidate();
			}
		}
	}

	public void setOnChangeColorHandler(Handler.Callback callback)
	{
		mCallback = callback;
	}

	public void setOnStartRecenctColorPickerListener(OnStartRecenctColorPickerListener colorPickerListener){
		mColorPickerListener = colorPickerListener;
	}
	
	public void setOpenType(int openType) {
		this.mOpenType = openType;
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType){
		mStyleType = styleType;
	}
	
	/**
	 * Underline hides group 1 and gives the 15 remaining presets a gray outline; font background
	 * hides group 2 and the recent area. Hidden views are not shown again by later calls, and
	 * resetColor then applies the palette for the type.
	 */
	public void setType(int type)
	{
		mType = type;
		if( type == TEXT_UNDER_LINE_COLOR )
		{
			mDefaultColorGroups[1].setVisibility(View.GONE);
			mDefaultColors[0].setGrayOutline(true);
			mDefaultColors[1].setGrayOutline(true);
			mDefaultColors[2].setGrayOutline(true);
			mDefaultColors[3].setGrayOutline(true);
			mDefaultColors[4].setGrayOutline(true);
			mDefaultColors[5].setGrayOutline(true);
			mDefaultColors[6].setGrayOutline(true);
			mDefaultColors[7].setGrayOutline(true);
			mDefaultColors[16].setGrayOutline(true);
			mDefaultColors[17].setGrayOutline(true);
			mDefaultColors[18].setGrayOutline(true);
			mDefaultColors[19].setGrayOutline(true);
			mDefaultColors[20].setGrayOutline(true);
			mDefaultColors[21].setGrayOutline(true);
			mDefaultColors[22].setGrayOutline(true);
			
		}
		else if( type == TEXT_FONT_BGCOLOR ){
			mDefaultColorGroups[2].setVisibility(View.GONE);
			mRecentColorArea.setVisibility(View.GONE);
		}
		
		resetColor(mType);
	}

	/**
	 * Reloads recent colors. Unlike initUi, slots past the stored list get opaque white, but the
	 * visibility scan still treats them as noClor, so they stay invisible.
	 */
	public void updateRecentColor()
	{
		final int noClor = 0x135780;
		int[] recentColor = EditPanelMain.getRecentColor((Activity) getContext());

		for (int i = 0; i < 8; i++)
		{
			if (i < recentColor.length)
			{
				mRecentColors[i].setColor(recentColor[i]);
			}
			else
			{
				mRecentColors[i].setColor(0xFFFFFFFF);
			}
		}

		boolean isHide = false;

		// Slots holding noClor are unused: hide them from the end,
		// and show every slot up to the last used one.
		for (int i = 7; i >= 0; i--)
		{
			int color = noClor;

			if (i < recentColor.length)
			{
				color = recentColor[i];
			}

			if (color == noClor)
			{
				mRecentColors[i].setVisibility(View.INVISIBLE);

				if (i == 0)
				{
					// hide recent color ui.
					isHide = true;
				}
			}
			else
			{
				for (int j = i; j >= 0; j--)
				{
					mRecentColors[j].setVisibility(View.VISIBLE);
				}
				break;
			}
		}

		if (isHide)
		{
			mRecentColorArea.setVisibility(View.GONE);
		}
		else
		{
			// Keeps the recent area hidden for font background, as setType left it.
			if(mType != TEXT_FONT_BGCOLOR)
			{
				mRecentColorArea.setVisibility(View.VISIBLE);
			}
		}

		// Each matching recent button is re-checked silently; the shared listener then clears the
		// preset groups and sets mPrevColor equal to mColor, and the flag is left true.
		mRecentColorGroup.clearCheck();

		for (CommonColorRadioButton radio : mRecentColors)
		{
			if (radio.getColor() == mColor)
			{
				mColorChangeEvent = false;
				radio.setChecked(true);
				mColorChangeEvent = true;
			}
		}
	}

	/*
	 * LocaleChangeListener
	 */
	@Override
	public void onLocaleChanged()
	{
	}

	/**
	 * Lets a host launch the picker Intent itself; startIdentify receives request code 21.
	 */
	public interface OnStartRecenctColorPickerListener{
		public void onStartRecentColorPicker(Intent intent, int startIdentify);
	}

}
