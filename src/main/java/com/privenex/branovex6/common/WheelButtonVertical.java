/*
 * A vertical number wheel: it inflates two step buttons, a scrolling WheelScrollVertical list and
 * a WheelViewVertical, and fills the list with evenly spaced values. Calls must go in order:
 * initLayout finds the child views, then addHandler, then one of the addIntData or addFloatData
 * overloads. When the wheel scrolls, onItemScroll hands the position to sendMessage, which posts
 * the value to the Handler. The m_bSendMsg flag makes programmatic selections skip one such post.
 * Selecting an item opens a number-input popup, and a confirmed value is selected on the wheel and
 * reported. Float values live in the wheel as ints scaled by 10.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class WheelButtonVertical extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, WheelScrollVertical.OnItemSelectListener, WheelScrollVertical.OnItemScrollListener, EvBaseE.BaseActivityEventType, LocaleChangeListener, BTKeypadEventController.onBTKeyListener
{
	private ImageButton mDecButton;
	private ImageButton mInsButton;
	private WheelScrollVertical mGallery;
	private WheelViewVertical mWheelView;
	
	/**
	 * Number of positions the step buttons move per click. It starts at 1 and is changed only by
	 * the addIntData overloads that take a buttonUint argument.
	 */
	private int mButtonUint;
	private boolean mEnd = false;

	/**
	 * Receives the value messages. It is null until addHandler is called, and initLayout resets it
	 * to null, so addHandler has to come after initLayout.
	 */
	private Handler mHandler;
	private int mSpinType;
	
	private Context mContext;

	private int mCurrentSelection;

	private int mFontSizeCenter;
	private int mFontSizeSide;
	private int mVisibleViews;
	
	private CommonNumberInputPopupWindow.INPUT_TYPE m_nType;

	/**
	 * One-shot mute for sendMessage. While it is false, the next sendMessage call only sets it
	 * back to true and posts nothing, so exactly one report is dropped.
	 */
	private boolean m_bSendMsg;
	/**
	 * Lower bound for clamping and for the input popup. For float data it is stored scaled by 10,
	 * so 0.5 is held as 5.
	 */
	private int m_nMin;
	private int m_nMax;
	/**
	 * String resource id of the title, or -1 for none. onLocaleChanged reloads the text from it.
	 */
	private int m_nTitle;
	private int m_nWheelType;
	
	private int mType;
	public static final int TYPE_03_SMALL	= 2;
	public static final int TYPE_03_WIDE	= 3;
	public static final int TYPE_03_PANEL	= 4;
	public static final int TYPE_05			= 5;
	
	public static final int DATA_INT 		= 0;
	public static final int DATA_FLOAT		= 1;
	public static final int DATA_FLOAT2		= 2;
	
	private boolean m_bUseKeypad = true;
	
	private BTKeypadEventController mBTKeypadEventController = null;
	
	private OnKeyListener mBTkeyListener = null;
	
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	public WheelButtonVertical(Context context) 
	{
		super(context);
		mContext = context;

		mButtonUint = 1;
		m_nTitle = -1;
		m_bSendMsg = true;	
		m_bUseKeypad = true;
		
		// The controller's key listener is attached to the gallery and the increase button in
		// initLayout.
		mBTKeypadEventController = new BTKeypadEventController(this);
		mBTkeyListener = mBTKeypadEventController.getBTKeyOnKeyListener();
	}
	
	public WheelButtonVertical(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;

		mButtonUint = 1;
		m_nTitle = -1;
		m_bSendMsg = true;	
		m_bUseKeypad = true;
		
		mBTKeypadEventController = new BTKeypadEventController(this);
		mBTkeyListener = mBTKeypadEventController.getBTKeyOnKeyListener();
	}
	
	/**
	 * Runs only when the memory-leak check is on. It detaches the listeners set on the child views
	 * and drops the context and handler references, so the widget cannot post messages afterwards.
	 */
	public void finalizeWheelButtonVertical()
	{
		if( CMModelDefine.B.USE_CHECK_MEMORYLEAK() )
		{
			if( mGallery != null )
			{
				mGallery.setOnItemSelectListener(null);
				mGallery.setOnItemScrollListener(null);
				mGallery.setOnKeyListener(null);
			}
			
			if( mInsButton != null )
			{
				mInsButton.setOnKeyListener(null);
				mInsButton.setOnClickListener(null);
				mInsButton.setOnLongClickListener(null);
			}
			
			if( mDecButton != null )
			{
				mDecButton.setOnClickListener(null);
				mDecButton.setOnLongClickListener(null);
			}
			
			if( mContext != null )
				mContext = null;

			if( mHandler != null )
				mHandler = null;	
		}
	}

	public void initLayout(Context context, int type, int nWheelType)
	{
		mContext = context;
		m_nWheelType = nWheelType;
		mType = type;
		// Inflating with attachToRoot true puts the layout's children inside this LinearLayout,
		// which lets findViewById below find them.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wheel_button_vertical, this, true);
		
		mDecButton = (ImageButton)findViewById(R.id.sb_prev);
		mInsButton = (ImageButton)findViewById(R.id.sb_next);
		mGallery = (WheelScrollVertical)findViewById(R.id.sb_gallery);
		mWheelView = (WheelViewVertical)findViewById(R.id.wheel_view);
		
		mGallery.setOnKeyListener(mBTkeyListener);
		
		ViewGroup.LayoutParams lp = mGallery.getLayoutParams();

		// The type selects the font sizes and the number of visible rows. Any other type leaves
		// these fields unchanged, which is 0 on first use, and those zeros then go to initView.
		if(mType == TYPE_03_PANEL )
		{
			mFontSizeCenter = Utils.dipToPixel(mContext, 18);
			mFontSizeSide = Utils.dipToPixel(mContext, 14);
			mVisibleViews = 3;
			
			mDecButton.setBackgroundResource(R.drawable.wheel_up_selector);
			mInsButton.setBackgroundResource(R.drawable.wheel_down_selector);
			mGallery.setBackgroundResource(R.drawable.wheel_btn_center_height);
		}
		else if(mType == TYPE_03_SMALL )
		{
			mFontSizeCenter = Utils.dipToPixel(mContext, 18);
			mFontSizeSide = Utils.dipToPixel(mContext, 14);
			mVisibleViews = 3;
		}
		else if(mType == TYPE_03_WIDE )
		{
			mFontSizeCenter = Utils.dipToPixel(mContext, 19);
			mFontSizeSide = Utils.dipToPixel(mContext, 15);
			mVisibleViews = 3;
		}
		else if(mType == TYPE_05 )
		{
			mFontSizeCenter = Utils.dipToPixel(mContext, 19);
			mFontSizeSide = Utils.dipToPixel(mContext, 15);
			mVisibleViews = 5;
		}
		

		// The layout params are read above and set back unchanged.
		mGallery.setLayoutParams(lp);			
		mHandler = null;
		mGallery.setVerticalScrollBarEnabled(false);
		mGallery.setHorizontalScrollBarEnabled(false);
		
		mDecButton.setOnClickListener(this);
		mInsButton.setOnClickListener(this);
		mInsButton.setOnLongClickListener(this);
		mDecButton.setOnLongClickListener(this);
		mInsButton.setOnKeyListener(mBTkeyListener);
	}

	public void addHandler(Handler handler, int type)
	{
		mHandler = handler;
		mSpinType = type;
	}
	
	/**
	 * The shorter overloads only set mEnd and, in some cases, mButtonUint, then delegate with the
	 * font sizes and row count chosen in initLayout.
	 */
	public void addIntData(int min, int max, int nListSize, int btnUint, int def, int title)
	{
		mEnd = false;
		
		addIntData(min, max, nListSize, btnUint, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addIntData(int min, int max, int nListSize, int btnUint, int def, int title, boolean isEnd)
	{
		mEnd = isEnd;
		
		addIntData(min, max, nListSize, btnUint, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}

	public void addIntData(int min, int max, int nListSize, int btnUint, int def, int buttonUint, int title)
	{
		mEnd = false;
		mButtonUint = buttonUint;
		
		addIntData(min, max, nListSize, btnUint, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addIntData(int min, int max, int nListSize, int btnUint, int def, int buttonUint, int title, boolean isEnd)
	{
		mEnd = isEnd;
		mButtonUint = buttonUint;
		
		addIntData(min, max, nListSize, btnUint, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}

	public void addFloatData(float min, float max, int nListSize, float btnUint, float def, int title)
	{
		mEnd = false;
		
		addFloatData(min, max, nListSize, btnUint, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	public void addFloatData(float min, float max, int nListSize, float btnUint, float def, int title, boolean isEnd)
	{
		mEnd = isEnd;
		
		addFloatData(min, max, nListSize, btnUint, def, title, mFontSizeCenter, mFontSizeSide, mVisibleViews);
	}
	
	/**
	 * The parameter mButtonUint hides the field of the same name. Here it is the value step
	 * between entries, and the button step field is not touched.
	 */
	public void addIntData(int min, int max, int nListSize, int mButtonUint, int def, int title, int FontSizeCenter, int FontSizeSide, int VisibleViews) 
	{
		m_nType = CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER;
		m_nTitle = title;
		m_nMin = min;
		m_nMax = max;
		
		ArrayList<Integer> intData = new ArrayList<Integer>();
		// Builds min, min+step, min+2·step and so on, stopping at nListSize entries or at the
		// first value above max. For example, min 0, max 10, step 2 and nListSize 20 give
		// 0,2,…,10: at i=6 the value is 12, which is greater than 10, so the loop breaks. If def
		// is not on this grid, mCurrentSelection keeps its previous value.
		for(int i = 0; i < nListSize; i++) {
			int tmpData = min + ( i * mButtonUint );

			if(tmpData == def)
				mCurrentSelection = i;
			
			if(tmpData > max)
				break;
			
			intData.add(tmpData);
		}
		
		mGallery.initView(getContext(), intData, true, FontSizeCenter, FontSizeSide, VisibleViews, m_nType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);		
		
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		
		// This mutes the next sendMessage call, so setting up the initial selection does not post
		// a value to the handler.
		m_bSendMsg = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);
		mGallery.setSelectionDirect(mCurrentSelection);
		
		// Refreshes the step buttons for the start position, for example disabling the decrease
		// button at index 0.
		buttonEnable(mCurrentSelection);
		
		setEnd();
	}
	
	// Float values have one decimal place and are kept in the wheel as ints multiplied by 10.
	public void addFloatData(float min, float max, int nListSize, float btnUint, float def, int title, int FontSizeCenter, int FontSizeSide, int VisibleViews) 
	{
		m_nType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT;
		
		m_nTitle = title;
		setTitle(title);
		
		// The bounds, default and step are multiplied by 10 and cast with (int), which truncates
		// toward zero. For example, min 0.5, max 2.0 and step 0.5 become 5, 20 and 5, giving the
		// entries 5,10,15,20.
		float tmpMin = min * 10;
		int iCurrentMin = (int)tmpMin;
		
		float tmpMax = max * 10;
		int iCurrentMax = (int)tmpMax;
		
		m_nMin = iCurrentMin;
		m_nMax = iCurrentMax;
		
		float tmpDef = def * 10;
		int iCurrentDef = (int)tmpDef;
		
		float tmpBtnUint = btnUint * 10;
		int iBtnUint = (int)tmpBtnUint;
		
		ArrayList<Integer> floatData = new ArrayList<Integer>();
		for(int i = 0; i < nListSize; i++) {
			
			int tmp = m_nMin + (i * iBtnUint);
			
			if( tmp == iCurrentDef)
				mCurrentSelection = i;
			
			if( tmp > m_nMax)
				break;
			
			floatData.add(tmp);
		}
		mGallery.initView(getContext(), floatData, false, FontSizeCenter, FontSizeSide, VisibleViews, m_nType);
		mGallery.setOnItemSelectListener(this);
		mGallery.setOnItemScrollListener(this);		
		
		m_bSendMsg = false;
		mGallery.getView().setCurrentPosition(mCurrentSelection);

		mGallery.setSelectionDirect(mCurrentSelection);
		
		buttonEnable(mCurrentSelection);
		
		setEnd();
	}
	
	private void setEnd()
	{
	}
	
	/**
	 * The id -1 means no title and is ignored. Otherwise the title view is made visible if it was
	 * gone, and the text is set.
	 */
	public void setTitle(int id)
	{
		if(-1 == id)
			return;
		
		TextView title = (TextView)findViewById(R.id.title);
		if( title.getVisibility() == View.GONE ) {
			title.setVisibility(View.VISIBLE);
		}
		
		title.setText(id);
	}
	
	/**
	 * Only records the id. The text is not applied here but on the next onLocaleChanged.
	 */
	public void setTitle(int id, int parentId)
	{
		if(-1 == id)
			return;

		m_nTitle = id;
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType)
	{
		this.mStyleType = styleType;
		this.mWheelView.setStyleType(styleType);
	}
	
	public void setUseKeypad(boolean bUse)
	{
		m_bUseKeypad = bUse;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if ( mGallery != null ) {
			if ( mGallery == v ) {
				// Only key-down events act here. Key-up events and all other keys return false and
				// are left to default handling.
				if ( event.getAction() == KeyEvent.ACTION_UP ) {
					return false;
				}
				
				// Enter on the gallery opens the input popup through the same path as an item
				// selection.
				if ( keyCode == KeyEvent.KEYCODE_ENTER ) {
					onItemSelect(mGallery.getSelectedItemPosition());
				}
				return false;
			}
		}
		
		if ( mInsButton != null ) {
			if ( mInsButton == v ) {
				if ( event.getAction() == KeyEvent.ACTION_UP ) {
					return false;
				}
				
				// Consuming a right-arrow key-down on the increase button stops the default
				// handling of that key for this view.
				if ( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {
					return true;
				}
				return false;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Button steps are user actions, so the flag is set to true and the resulting scroll is
		// reported to the handler.
		m_bSendMsg = true;
		switch(v.getId()) 
		{
		case R.id.sb_prev:
			mGallery.goLeft(mButtonUint);
			
			break;
		case R.id.sb_next:
			mGallery.goRight(mButtonUint);
			
			break;
		default:
			break;
		}
		
		buttonEnable();
	}
	
	/**
	 * Does nothing while the widget is disabled. At either end it disables only the button for
	 * that end and leaves the other as it was. Both buttons are enabled again only at a middle
	 * index.
	 */
	private void buttonEnable(int index)
	{
		if(!isEnabled())
			return;

		if(index == 0)
			mDecButton.setEnabled(false);
		else if(index == mGallery.getMaxDataIndex())
			mInsButton.setEnabled(false);
		else
		{
			if(!mDecButton.isEnabled())
				mDecButton.setEnabled(true);
			if(!mInsButton.isEnabled())
				mInsButton.setEnabled(true);
		}
	}

	/**
	 * Unlike the indexed version, this sets both buttons explicitly from the gallery's current
	 * position and clears any leftover pressed state. It does not check isEnabled.
	 */
	private void buttonEnable()
	{
		mDecButton.setPressed(false);
		mInsButton.setPressed(false);
		
		int index = mGallery.getSelectedItemPosition();
		if(index == 0) {
			mDecButton.setEnabled(false);
			mInsButton.setEnabled(true);
		}
		else if(index == mGallery.getMaxDataIndex() ) {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(false);
		}
		else {
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(true);
		}
	}

	@Override
	public void onItemScroll(int index)
	{
		sendMessage(index);
	}
	
	//#####Theme
	public void applyStyleType() 
	{	
		// Wheel type 30 keeps the backgrounds it already has. Other types take their left and
		// right backgrounds from the current style.
		if(m_nWheelType != 30)
		{
			int nLeftButton = GUIStyleInfo.getWheelLeftBGRes(mStyleType);
			int nRightButton = GUIStyleInfo.getWheelRightBGRes(mStyleType);
			
			mDecButton.setBackgroundResource(nLeftButton);
			mInsButton.setBackgroundResource(nRightButton);
		}
	}

	@Override
	public void onItemSelect(int index)
	{
		CMLog.d("#####", "Wheel Button onClick ");
		CMLog.d("#####", "WheelType: " + m_nWheelType + ", Type: " + m_nType + "Max: " + m_nMax + ", Min: " + m_nMin +"Title: " + m_nTitle);
		
		// The popup opens only while the widget is enabled and the keypad has not been turned off
		// with setUseKeypad(false).
		if(isEnabled() && m_bUseKeypad)
		{
			
			int nDef;
			
			if (m_nType == CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER) {
				nDef = getIntData();
			} else {
				// The float value is scaled by 10 so the default matches the units of m_nMin and
				// m_nMax that the popup receives. For example, 1.5 is passed as 15.
				Float fData = getFloatData();
				nDef = (int) (fData * 10);
			}
			
			CommonNumberInputPopupWindow.createInputNumberPopupWindow((Activity)getContext()).setDefaultValue(nDef).setMin(m_nMin).setMax(m_nMax)
					.setTitle(m_nTitle).setFieldType(m_nType).setStyleType(mStyleType).setPopupType(1)
					.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {
						
						@Override
						public void onConfirmed(float value) {
							CMLog.d("#####", "Wheel Button input number value is : " + value);
							// The confirmed value is cast to int and goes through
							// setSelection(int). That method clamps it to m_nMin..m_nMax, which
							// are in the same units that were given to the popup.
							setSelection((int)value);
							sendMessage(mGallery.getSelectedItemPosition());
						}
					}).show();
		}
	}
	
	private void sendMessage(int index)
	{
		CMLog.d("#####", "sendMessage called....... " + m_bSendMsg);
		// A muted call is used up here: the flag goes back to true, so the following scroll is
		// reported again.
		if(!m_bSendMsg)
		{
			m_bSendMsg = true;
			return;
		}
		
		// arg1 carries the stored int at that position. For float data this is the value scaled by
		// 10, so a selection of 1.5 arrives as 15. Without a handler nothing is posted and the
		// buttons are not refreshed.
		if(mHandler != null && m_bSendMsg) {
			Message msg = Message.obtain();
			
			msg.what = mSpinType;
			msg.arg1 = mGallery.getData(index);
			
			mHandler.sendMessage(msg);

			buttonEnable();
		}
	}

	public void setSelection(int num)
	{
		// Clamps to the range before looking up the position. For example, with min 0 and max 10,
		// an input of 14 becomes 10.
		if(num < m_nMin)
			num = m_nMin;
		if(num > m_nMax)
			num = m_nMax;
		
		int index = mGallery.getIndex(num);
		
		CMLog.d("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		mGallery.setSelectionDirect(index);
		
		buttonEnable(index);
	}
	
	/**
	 * Scales and truncates to wheel units before clamping. For example, 2.35 gives 23.5, which
	 * becomes 23.
	 */
	public void setSelection(float num)
	{
		float tempNum = num * 10;
		int flNum = (int) tempNum;
		
		// m_nMin and m_nMax are stored multiplied by 10
		if( flNum < m_nMin)
			flNum = m_nMin;
		
		if( flNum > m_nMax)
			flNum = m_nMax;
		
		int index = mGallery.getIndex(flNum);

		CMLog.d("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		mGallery.setSelectionDirect(index);
		
		buttonEnable(index);
	}
	
	/**
	 * The same silent, clamped selection as setSelection(int), but the step buttons are not
	 * updated.
	 */
	public void setSelectionDirect(int num)
	{
		if(num < m_nMin)
			num = m_nMin;
		if(num > m_nMax)
			num = m_nMax;
		
		int index = mGallery.getIndex(num);

		CMLog.d("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		mGallery.setSelectionDirect(index);
	}
	
	public void setSelectionDirect(float num)
	{
		float tempflNum = num;
		tempflNum = tempflNum * 10;
		
		int flNum = (int) tempflNum;
		
		// m_nMin and m_nMax are stored multiplied by 10
		if(flNum < m_nMin)
			flNum = m_nMin;
		if(flNum > m_nMax)
			flNum = m_nMax;
		
		int index = mGallery.getIndex(flNum);

		CMLog.d("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		mGallery.setSelectionDirect(index);
	}
	
	/**
	 * A negative position means nothing is selected, and 0 is returned then.
	 */
	public int getIntData()
	{
		int index = mGallery.getSelectedItemPosition();
		
		if( index < 0)
			return 0;

		int data = mGallery.getData(index);

		return data;
	}
	
	public Float getFloatData()
	{
		int index = mGallery.getSelectedItemPosition();
		
		if( index < 0)
			return (float) 0;

		int tempData = mGallery.getData(index);
		// Divides the stored int by 10 to get the float value back. For example, 15 gives 1.5.
		float data = (float)tempData / 10;
		
		return data;
	}

	@Override
	public boolean onLongClick(View v)
	{
		// A long press jumps to the first or the last entry and reports it.
		m_bSendMsg = true;
		switch(v.getId())
		{
			case R.id.sb_prev:
				mGallery.goStart();
				break;
		
			case R.id.sb_next:
				mGallery.goEnd();
				break;
			
			default:
				break;
		}
		
		buttonEnable();
		
		// Returning true marks the long press as handled, so no click follows it.
		return true;
	}
	
	/**
	 * Passes the state on to the buttons and the gallery. These exist only after initLayout, so
	 * this override must not run before initLayout.
	 */
	@Override
	public void setEnabled(boolean enabled) 
	{
		super.setEnabled(enabled);
		
		mDecButton.setEnabled(enabled);
		mInsButton.setEnabled(enabled);
		mGallery.setEnabled(enabled);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(mGallery != null && mGallery.getView() != null)
		{
			mDecButton.setPressed(false);
			mInsButton.setPressed(false);

			// After 200 ms, the current value is selected again through the muted setSelection
			// path, so the wheel is repositioned for its new size without posting a message.
			// FLOAT2 data takes the float path.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					switch (m_nType) {
					case INTEGER: {
						int nDef = getIntData();
						
						setSelection(nDef);
						break;
					}
					case FLOAT:
					case FLOAT2: {
						float nDef = getFloatData();
						
						setSelection(nDef);
						break;
					}
					default:
						break;
					}
				}
			}, 200);
		}
	}

	@Override
	public void onLocaleChanged()
	{
		// Reloads the title from its resource id so it appears in the new language, then tells the
		// input popup that the configuration has changed.
		if ( -1 != m_nTitle) {
			
			TextView _title=(TextView)findViewById(R.id.title);
			_title.setText(m_nTitle);
		
		}
		
		CommonNumberInputPopupWindow.configurationChanged();
	}
}
