/*
 * Lets the user edit one page border record, fetched from the PageBackgroundAPI singleton for the
 * outline type that the subclass returns from getOutLineDataSelector. The view is inflated once
 * and cached. initLayout then wires a border type radio group, a grid of line style check views, a
 * width wheel, a color panel and an option button. When the "docType" argument is 6 it uses a
 * shorter style set and a raw width list. Every listener writes straight into the shared
 * mOutLineData through the setBorder setters. Spacing comes back from
 * PageBackgroundOutlineOptionActivity, and picked colors come back from a color picker, both
 * through onActivityResult.
 */
package com.privenex.document.word.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageBackgroundOutlineOptionActivity;
import com.privenex.document.word.functions.CheckImageViewGroupManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.WheelButtonOutlineCustom;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.branovex6.panel.kit.CommonPanelColor;

import java.util.ArrayList;

public abstract class PageBackgroundOutline extends BaseFragment implements EvBaseE.BaseActivityEventType, PageBackgroundInterface.EV_BORDER_TYPE, E.EV_WORD_BORDER_SELECTOR, E.EV_PAGE_BORDER_APPLY_TO, PageBackgroundInterface.PAGE_BG_OUTLINE_OPTION_RESULT, EvBaseE.BORDER_LINE_STYLE, E.EV_BORDER_LINE_WIDTH_PREFIX
{
	/**
	 * Cached root view: onCreateView inflates and initializes only while this is null, so later
	 * calls return the same view with its listeners and state intact.
	 */
	public View mView = null;
	/**
	 * Stays null until initButton runs, which is why setOptionButtonEnable checks it first.
	 */
	public Button mBtnOption =null;
	public RadioGroup  mBorderStyleGroup;
	public WheelButtonOutlineCustom mBorderLineWidth;
	public CommonPanelColor mBorderColorPanel;
	
	/**
	 * Width values shown on the wheel for non-HWP documents are 100 times the width each name
	 * gives (25 for a quarter, 600 for six); convertWidthPrefixToInteger maps the stored prefix
	 * onto these.
	 */
	private final int BORDER_LINE_WIDTH_QUATER_INTEGER = 25;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_HALF_INTEGER = 50;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_THREE_QUATER_INTEGER = 75;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_ONE_INTEGER = 100;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER = 150;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER = 225;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_THREE_INTEGER = 300;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER = 450;	//BorderWidth 값을 Integer로 값을 변환.
	private final int BORDER_LINE_WIDTH_SIX_INTEGER = 600;	//BorderWidth 값을 Integer로 값을 변환.
	
	/**
	 * A stored line style of 0 means no line; the init methods replace it with 1 so that a style
	 * view can be checked.
	 */
	private final int BORDER_LINE_STYLE_NONE = 0;	//BorderStyle 가 EV_BORDER_LINE_STYLE_NONE 일때...

	/**
	 * Border record shared by every control and setter here; it is loaded in onCreateView before
	 * any init method reads it, so all init methods depend on that order.
	 */
	public PageBackgroundAPI.OutLineInfo mOutLineData;

	// line style value of each line item view, in view order
	private int mLineStyle[] =
	{
		1, 6, 22, 7, 8, 9, 3, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24, 25, 26, 27
	};

	/**
	 * Style values for the HWP grid, paired by index with mItemViewIdList_hwp in the same way as
	 * mLineStyle pairs with mItemViewIdList.
	 */
	private int mLineStyle_hwp[] =
	{
		1, 6, 22, 7, 8, 9
	};

	/**
	 * Keeps one style view checked at a time; it is rebuilt by whichever line style init runs, and
	 * setBorderType uses it to force a default choice.
	 */
	public CheckImageViewGroupManager mCheckImageViewGroupManager;
	/**
	 * Index i of this list is matched to mLineStyle[i], both when setting the initial check and
	 * when mapping the checked index back to a style value.
	 */
	private int[] mItemViewIdList = {
		R.id.border_line_01,
		R.id.border_line_02,
		R.id.border_line_03,
		R.id.border_line_04,
		R.id.border_line_05,
		R.id.border_line_06,
		R.id.border_line_07,
		R.id.border_line_08,
		R.id.border_line_09,
		R.id.border_line_10,
		R.id.border_line_11,
		R.id.border_line_12,
		R.id.border_line_13,
		R.id.border_line_14,
		R.id.border_line_15,
		R.id.border_line_16,
		R.id.border_line_17,
		R.id.border_line_18,
		R.id.border_line_19,
		R.id.border_line_20,
		};

	private int[] mItemViewIdList_hwp = {
			R.id.hwp_border_line_01,
			R.id.hwp_border_line_02,
			R.id.hwp_border_line_03,
			R.id.hwp_border_line_04,
			R.id.hwp_border_line_05,
			R.id.hwp_border_line_06,
		};

	/**
	 * Paired by index with mTextIdList: setTextResource gives the view at each position the string
	 * at the same position.
	 */
	private int mViewIdList[] =
	{
		R.id.anchor_pagebackground_outline_setting,
		R.id.page_outline_settings_none,
		R.id.page_outline_settings_box,
		R.id.page_outline_settings_shadow,
		R.id.anchor_pagebackground_outline_format,
		R.id.outline_option,
	};

	private int mTextIdList[] =
	{
		R.string.cm_btn_sign_up,
		R.string.dm_none,
		R.string.dm_box,
		R.string.dm_shadow,
		R.string.dm_word_pagebackground_outline_format,
		R.string.dm_word_pagebackground_outline_applies_to_options,
	};



	/**
	 * Chooses which outline record PageBackgroundAPI returns, so each subclass edits its own
	 * border.
	 */
	public abstract PageBackgroundAPI.OUTLINE_TYPE getOutLineDataSelector();

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		if( mView == null )
		{
			mView = inflater.inflate( R.layout.word_page_background_outline, null );

			// Loaded before initResourceLayout and initLayout because every init method reads this
			// record.
			mOutLineData = PageBackgroundAPI.getInstance().getOutlinInfo( getOutLineDataSelector() );

			initResourceLayout();
			initLayout();
		}

		return mView;
	}

	public void initLayout()
	{
		// Runs before the line style init, because the style listeners look up the box radio
		// button in mBorderStyleGroup.
		initBorderStyleGroup();

		// docType 6: HWP document
		if(getArguments().getInt("docType") == 6)
		{
			initLineStyle_HWP();
			initBorderWidth_HWP();
		}
		else
		{
			initLineStyle();
			initBorderWidth();
		}

		// Runs after the width init so that every control exists before any of their listeners can
		// fire.
		initColorPanel();
		initButton();
	}

	public void initResourceLayout()
	{
		setTextResource(mView, mViewIdList, mTextIdList);

		// Refreshes localized text right after the strings above are set.
		mLanguageManager.onLocaleChanged();
	}

	public void initLineStyle()
	{
		mCheckImageViewGroupManager = new CheckImageViewGroupManager();
		View layout = mView.findViewById(R.id.border_line_group);

		// Stored style 0 becomes 1, the first entry of mLineStyle, so one view starts checked; the
		// change is written into the shared record.
		if(mOutLineData.nLineStyle == BORDER_LINE_STYLE_NONE)
			mOutLineData.nLineStyle = 1;

		int selectItem = mOutLineData.nLineStyle;

		for( int nIndex = 0 ; nIndex < mItemViewIdList.length ; nIndex++ )
		{
			CheckImageView checkImage = (CheckImageView)layout.findViewById( mItemViewIdList[nIndex] );
			checkImage.setUserCheckDisable(false);
			checkImage.setFocusable(true);
			if( mLineStyle[nIndex] == selectItem ) {
				checkImage.setChecked( true );
			}

			mCheckImageViewGroupManager.add( checkImage );
		}

		// On a new check, stores the style, rebuilds the width wheel for it, and if no border type
		// was set, checks Box. The Box check fires the radio group listener, so setBorderType(1)
		// also resets color, width and spacing.
		mCheckImageViewGroupManager.setOnCheckedChangeListener( new CheckImageViewGroupManager.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckImageViewGroupManager group, boolean isCheck, int checkId, int index) {
				// Unchecks of the previous view also arrive here and are ignored.
				if( isCheck == false )
					return;

				setBorderLineStyle(mLineStyle[index]);
				onWheelWidthUpdate();

				if(mOutLineData.nBorderType == 0)
				{
					RadioButton radio = (RadioButton)mBorderStyleGroup.findViewById( R.id.page_outline_settings_box );
					radio.setChecked(true);
				}
			}
		} );
	}

	public void initLineStyle_HWP()
	{
		mCheckImageViewGroupManager = new CheckImageViewGroupManager();
		View layout = mView.findViewById(R.id.border_line_group);
		// Hides the full style grid and shows the HWP grid instead, so only the six HWP styles can
		// be chosen.
		layout.setVisibility(View.GONE);

		layout = mView.findViewById(R.id.border_line_group_hwp);
		layout.setVisibility(View.VISIBLE);
		// Same rule as the non-HWP grid: style 0 is stored as 1 so a view starts checked.
		if(mOutLineData.nLineStyle == BORDER_LINE_STYLE_NONE)
			mOutLineData.nLineStyle = 1;

		int selectItem = mOutLineData.nLineStyle;

		for( int nIndex = 0 ; nIndex < mItemViewIdList_hwp.length ; nIndex++ )
		{
			CheckImageView checkImage = (CheckImageView)layout.findViewById( mItemViewIdList_hwp[nIndex] );
			checkImage.setUserCheckDisable(false);
			checkImage.setFocusable(true);
			if( mLineStyle_hwp[nIndex] == selectItem ) {
				checkImage.setChecked( true );
			}

			mCheckImageViewGroupManager.add( checkImage );
		}

		mCheckImageViewGroupManager.setOnCheckedChangeListener( new CheckImageViewGroupManager.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CheckImageViewGroupManager group, boolean isCheck, int checkId, int index) {
				if( isCheck == false )
					return;

				setBorderLineStyle(mLineStyle_hwp[index]);
				onWheelWidthUpdate();

				if(mOutLineData.nBorderType == 0)
				{
					RadioButton radio = (RadioButton)mBorderStyleGroup.findViewById( R.id.page_outline_settings_box );
					radio.setChecked(true);
				}
			}
		} );
	}

	/**
	 * Returns the wheel widths allowed for a line style, in ascending order. For example, style 20
	 * gives [75, 150] and style 21 gives only [75]. A style not listed gives an empty list.
	 */
	private ArrayList<Integer> getLineStyleWidthList(int resLineStyle)
	{
		ArrayList<Integer> lineWidthList = new ArrayList<Integer>();

		switch( resLineStyle )
		{
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 22:
			case 26:
			case 27:
				lineWidthList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
				break;
			case 3:
			case 10:
				lineWidthList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
				break;
			case 11:
			case 12:
			case 13:
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
				break;
			case 16:
				lineWidthList.add(BORDER_LINE_WIDTH_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
				break;
			case 20:
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
				break;
			case 21:
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
				break;
			case 23:
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
				break;
			case 24:
			case 25:
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_THREE_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER);
				lineWidthList.add(BORDER_LINE_WIDTH_SIX_INTEGER);
				break;
			default:
				break;
		}

		return lineWidthList;
	}

	/**
	 * Returns raw HWP width values for the six HWP styles; they are not converted through the
	 * prefix tables. Any other style gives an empty list.
	 */
	private ArrayList<Integer> getLineStyleWidthList_HWP(int resLineStyle)
	{
		ArrayList<Integer> lineWidthList = new ArrayList<Integer>();

		switch( resLineStyle )
		{
			case 1:
			case 22:
			case 6:
			case 7:
			case 8:
			case 9:
				lineWidthList.add(10);
				lineWidthList.add(12);
				lineWidthList.add(15);
				lineWidthList.add(20);
				lineWidthList.add(25);
				lineWidthList.add(30);
				lineWidthList.add(40);
				lineWidthList.add(50);
				lineWidthList.add(60);
				lineWidthList.add(70);
				lineWidthList.add(100);
				lineWidthList.add(150);
				lineWidthList.add(200);
				lineWidthList.add(300);
				lineWidthList.add(400);
				lineWidthList.add(500);
				break;
			default:
				break;
		}

		return lineWidthList;
	}

	/**
	 * Rebuilds the wheel for the current line style and keeps the stored width if that style
	 * allows it. Otherwise it falls back to the smallest allowed width and writes that back to the
	 * record.
	 */
	private void onWheelWidthUpdate()
	{
		ArrayList<Integer> lineWidthList;
		if(getArguments().getInt("docType") == 6)
		{
			lineWidthList = getLineStyleWidthList_HWP(mOutLineData.nLineStyle);
		}
		else
		{
			lineWidthList = getLineStyleWidthList(mOutLineData.nLineStyle);
		}
		// Stored prefix 12 becomes 150; an unknown prefix becomes 0, which matches no list entry
		// and so falls back to the first width.
		int defaultValue = convertWidthPrefixToInteger(mOutLineData.nWidthPrefix);
		boolean bWidthCheck = false;

		//default Width가 이전 값들이 현재 값과 바뀐 경우 가장작은 값으로 변경한다.
		for( Integer iLineWidth : lineWidthList )
		{
			// The Integer from the list is unboxed, so values are compared, not references.
			if(iLineWidth == defaultValue)
			{
				bWidthCheck = true;
				break;
			}
		}

		// Example: style 20 with a stored prefix of 8 (100) is not in [75, 150], so 75 is used.
		// The list must not be empty here, or get(0) throws IndexOutOfBoundsException.
		if(bWidthCheck == false)
			defaultValue = lineWidthList.get(0);

		mBorderLineWidth.updateData(lineWidthList, defaultValue);
		// Reads the wheel back and stores it as a prefix, so the record matches what the wheel
		// shows.
		setBorderWidth(convertIntegerToWidthPrefix(mBorderLineWidth.getIntData()));
	}

	public void initBorderWidth()
	{
		mBorderLineWidth = (WheelButtonOutlineCustom)mView.findViewById( R.id.page_color_outline_width );

		int nDefaultWidthData = mOutLineData.nWidthPrefix;

		mBorderLineWidth.initLayout(getActivity(), 4, 22);

		// The wheel works in the integer width units, so the stored prefix is converted before it
		// is shown.
		mBorderLineWidth.initOutLineFloat(getLineStyleWidthList(mOutLineData.nLineStyle)
				, convertWidthPrefixToInteger(nDefaultWidthData)
				, R.string.dm_width_pt);
		mBorderLineWidth.setUseKeypad(false);

		// A Handler built without a Looper binds to the calling thread, which is the UI thread
		// here since this runs from onCreateView.
		Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				// Message code 1 matches the code registered with addHandler below; arg1 is
				// treated as the selected integer width and stored as a prefix.
				if( msg.what == 1 )
				{
					setBorderWidth(convertIntegerToWidthPrefix(msg.arg1));
				}
			}
		};
		mBorderLineWidth.addHandler( mHandler, 1 );
		mBorderLineWidth.postInflate();
	}

	public void initBorderWidth_HWP()
	{
		mBorderLineWidth = (WheelButtonOutlineCustom)mView.findViewById( R.id.page_color_outline_width );

		int nDefaultWidthData = mOutLineData.nWidthPrefix;

		// Same 16 raw values that getLineStyleWidthList_HWP returns for the HWP styles.
		ArrayList<Integer> lineWidthList = new ArrayList<Integer>();
		lineWidthList.add(10);
		lineWidthList.add(12);
		lineWidthList.add(15);
		lineWidthList.add(20);
		lineWidthList.add(25);
		lineWidthList.add(30);
		lineWidthList.add(40);
		lineWidthList.add(50);
		lineWidthList.add(60);
		lineWidthList.add(70);
		lineWidthList.add(100);
		lineWidthList.add(150);
		lineWidthList.add(200);
		lineWidthList.add(300);
		lineWidthList.add(400);
		lineWidthList.add(500);

		mBorderLineWidth.initLayout(getActivity(), 4, 22);

		// Unlike the non-HWP path, the stored width goes to the wheel without conversion.
		mBorderLineWidth.initOutLineFloat(lineWidthList
				, nDefaultWidthData
				, R.string.dm_width_pt);

		mBorderLineWidth.setUseKeypad(false);

		Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				if( msg.what == 1 )
				{
					// HWP widths are stored as chosen, with no prefix conversion.
					setBorderWidth(msg.arg1);
				}
			}
		};
		mBorderLineWidth.addHandler( mHandler, 1 );
		mBorderLineWidth.postInflate();
	}

	/**
	 * The integer is the prefix times 12.5. For example, 2 gives 25, 8 gives 100 and 48 gives 600.
	 * Any other prefix returns 0.
	 */
	private int convertWidthPrefixToInteger(int iWidthPrefix)
	{
		int intValue = 0;

		switch(iWidthPrefix)
		{
			case 2:
				intValue = BORDER_LINE_WIDTH_QUATER_INTEGER;
				break;
			case 4:
				intValue = BORDER_LINE_WIDTH_HALF_INTEGER;
				break;
			case 6:
				intValue = BORDER_LINE_WIDTH_THREE_QUATER_INTEGER;
				break;
			case 8:
				intValue = BORDER_LINE_WIDTH_ONE_INTEGER;
				break;
			case 12:
				intValue = BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER;
				break;
			case 18:
				intValue = BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER;
				break;
			case 24:
				intValue = BORDER_LINE_WIDTH_THREE_INTEGER;
				break;
			case 36:
				intValue = BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER;
				break;
			case 48:
				intValue = BORDER_LINE_WIDTH_SIX_INTEGER;
				break;
		}

		return intValue;
	}

	/**
	 * Inverse of convertWidthPrefixToInteger. For example, 150 gives 12 and 450 gives 36. Any
	 * value outside the nine constants returns 0.
	 */
	private int convertIntegerToWidthPrefix(int iIntegerValue)
	{
		int iWidthPrefix = 0;

		switch(iIntegerValue)
		{
			case BORDER_LINE_WIDTH_QUATER_INTEGER:
				iWidthPrefix = 2;
				break;
			case BORDER_LINE_WIDTH_HALF_INTEGER:
				iWidthPrefix = 4;
				break;
			case BORDER_LINE_WIDTH_THREE_QUATER_INTEGER:
				iWidthPrefix = 6;
				break;
			case BORDER_LINE_WIDTH_ONE_INTEGER:
				iWidthPrefix = 8;
				break;
			case BORDER_LINE_WIDTH_ONE_PLUS_HALF_INTEGER:
				iWidthPrefix = 12;
				break;
			case BORDER_LINE_WIDTH_TWO_PLUS_QUATER_INTEGER:
				iWidthPrefix = 18;
				break;
			case BORDER_LINE_WIDTH_THREE_INTEGER:
				iWidthPrefix = 24;
				break;
			case BORDER_LINE_WIDTH_FOUR_PLUS_HALF_INTEGER:
				iWidthPrefix = 36;
				break;
			case BORDER_LINE_WIDTH_SIX_INTEGER:
				iWidthPrefix = 48;
				break;
		}

		return iWidthPrefix;
	}

	public void initBorderStyleGroup()
	{
		mBorderStyleGroup = (RadioGroup)mView.findViewById( R.id.page_border_group );

		View item = null;
		// Border types 0, 1 and 2 map to None, Box and Shadow. Any other value leaves item null,
		// so no radio button is checked.
		switch(mOutLineData.nBorderType)
		{
			case 0:
			{
				item = (RadioButton)mBorderStyleGroup.findViewById( R.id.page_outline_settings_none );
				break;
			}
			case 1:
			{
				item = (RadioButton)mBorderStyleGroup.findViewById( R.id.page_outline_settings_box );
				break;
			}
			case 2:
			{
				item = (RadioButton)mBorderStyleGroup.findViewById( R.id.page_outline_settings_shadow );
				break;
			}
		}

		// The initial check is made before the listener is attached, so loading the record does
		// not call setBorderType, which would reset color, width and spacing.
		if(item != null && ((RadioButton)item).isChecked() == false)
		{
			((RadioButton)item).setChecked(true);
		}

		mBorderStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The group listener plays the click sound itself on the newly checked button.
				View checkView = group.findViewById( checkedId );
				checkView.playSoundEffect(SoundEffectConstants.CLICK);

				if(checkedId == R.id.page_outline_settings_none)
					setBorderType(0);
				else if(checkedId == R.id.page_outline_settings_box)
					setBorderType(1);
				else if(checkedId == R.id.page_outline_settings_shadow)
					setBorderType(2);
			}

		});
	}

	public void initButton()
	{
		mBtnOption = (Button)mView.findViewById( R.id.outline_option );
		mBtnOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartOutLineOptionActivity();
			}
		});
	}

	public void initColorPanel()
	{
		mBorderColorPanel = (CommonPanelColor)mView.findViewById( R.id.PageColorSelection );
		mBorderColorPanel.setColor(mOutLineData.nColor, false);

		// The launching activity's "INTCMD" extra, or -1 if it is absent, is passed to the panel
		// as its open type.
		Intent intent = getActivity().getIntent();
		int Intcmd = intent.getIntExtra("INTCMD", -1);
		mBorderColorPanel.setOpenType(Intcmd);

		// Any color-change message from the panel just copies the panel's current color into the
		// record.
		mBorderColorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				setBorderColor(mBorderColorPanel.getColor());
				return true;
			}
		});

		mBorderColorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecenctColorPickerListener() {

			@Override
			public void onStartRecentColorPicker(Intent intent, int requestCode) {

				// The picker is started from the fragment so that its result reaches this
				// fragment's onActivityResult.
				startActivityForResult(intent, requestCode);

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results change nothing.
		if(resultCode != getActivity().RESULT_OK)
			return;
		switch(requestCode)
		{
		// Result of the option activity started by onStartOutLineOptionActivity with request code
		// 69. A missing spacing key reads as 0, and setBorderSpace also marks the offset position.
		case 69:
			setBorderSpace(data.getExtras().getInt("top_outline_space"),
							data.getExtras().getInt("left_outline_space"),
							data.getExtras().getInt("right_outline_space"),
							data.getExtras().getInt("bottom_outline_space"));
			break;
		// A request code 21 result is treated as a color pick: recent colors are refreshed only
		// when onChangeColorPicker reports true, and then the panel is set to the picked value.
		case 21:
			int nColorType = data.getIntExtra("color_type", 0);
			int nColorValue = data.getIntExtra("color_value", 0);

			if(EditPanelMain.onChangeColorPicker(getActivity(), nColorType, nColorValue))
				mBorderColorPanel.updateRecentColor();

			mBorderColorPanel.setColor(nColorValue, true);
			break;

		default:
			break;
		}
	}

	public void onStartOutLineOptionActivity()
	{
		// Current spacing is sent under "TopSpace" style keys, while the result is read back under
		// "top_outline_space" style keys in onActivityResult.
		Intent intent = new Intent(getActivity(), PageBackgroundOutlineOptionActivity.class);

		intent.putExtra("TopSpace", mOutLineData.nTopSpace);
		intent.putExtra("LeftSpace", mOutLineData.nLeftSpace);
		intent.putExtra("RightSpace", mOutLineData.nRightpace);
		intent.putExtra("BottomSpace", mOutLineData.nBottomSpace);

		startActivityForResult(intent, 69);
	}

	public void setOptionButtonEnable(boolean bEnable)
	{
		if(mBtnOption == null)
			return;
		// The enabled state is only changed when it differs from the requested one.
		if(mBtnOption.isEnabled() != bEnable)
			mBtnOption.setEnabled(bEnable);
	}

	/**
	 * Supplies the default spacing that setBorderType applies; top, left, right and bottom are
	 * read as the four spacing values.
	 */
	public abstract Rect getDefaultOptionValue();

	public void setApplyTo(PageBackgroundAPI.OUTLINE_TYPE _type)
	{
		mOutLineData.oType = _type;

		// The spacing option button is disabled for the TEXT outline type and enabled for all
		// others.
		if(_type == PageBackgroundAPI.OUTLINE_TYPE.TEXT)
			setOptionButtonEnable(false);
		else
			setOptionButtonEnable(true);
	}

	public void setBorderType(int _type)
	{
		mOutLineData.nBorderType = _type;

		// Choosing Box or Shadow restores defaults: black color, a checked line style (index 0
		// when none is checked), a wheel data value of 4 and the subclass's default spacing.
		// Choosing None only stores the type.
		if(_type != 0)
		{
			mBorderColorPanel.setColor(getResources().getColor( android.R.color.black ) , false);

			if(mCheckImageViewGroupManager.getCheckedView() == null)
				mCheckImageViewGroupManager.setCheck(0, true);

			mBorderLineWidth.setData(4, true);

			Rect rcValue = getDefaultOptionValue();
			setBorderSpace(rcValue.top, rcValue.left, rcValue.right, rcValue.bottom);
		}
	}

	public void setBorderLineStyle(int _style)
	{
		mOutLineData.nLineStyle = _style;
	}

	public void setBorderColor(int _Color)
	{
		mOutLineData.nColor = _Color;
	}

	public void setBorderWidth(int _width)
	{
		mOutLineData.nWidthPrefix = _width;
	}

	/**
	 * Every spacing write also sets nOffSetPosition to 1, whether it comes from defaults or from
	 * the option activity.
	 */
	public void setBorderSpace(int _top, int _left, int _rigth, int _bottom)
	{
		mOutLineData.nTopSpace = _top;
		mOutLineData.nLeftSpace = _left;
		mOutLineData.nRightpace = _rigth;
		mOutLineData.nBottomSpace = _bottom;
		mOutLineData.nOffSetPosition = 1;
	}

	@Override
	public void onLocaleChanged( int nLocaleType )
	{
		super.onLocaleChanged( nLocaleType );

		// Requires that initLayout has already run, because mBorderLineWidth is only set there.
		mBorderLineWidth.onLocaleChanged();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}
}
