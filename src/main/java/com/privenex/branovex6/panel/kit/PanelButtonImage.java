/*
 * A horizontal row of up to eight image buttons, inflated from a shared layout and reported to a
 * Handler when pressed. One of the initImage or initImageTitle variants must run first: it
 * inflates the layout, picks the first count buttons into mBtnList and loads their images,
 * backgrounds or descriptions from typed-array resources. In toggle mode the row acts as a
 * single-choice group where at most one button stays selected. Otherwise each button flips its own
 * selected state. Each real change is posted to the registered Handler, and mPrevSelection keeps
 * an index that setUIEnable can later restore.
 */
package com.privenex.branovex6.panel.kit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class PanelButtonImage extends LinearLayout implements LocaleChangeListener, View.OnClickListener {
	/**
	 * Sentinel for "no selection", matching the -1 that getSelection returns and that the
	 * constructor stores in mPrevSelection.
	 */
	final private int INVALID_VALUE = -1;
	private Handler mHandler;

	private Context mContext;
	/**
	 * True means toggle mode: clicking an unselected button clears the others, and clicking the
	 * selected one sends nothing.
	 */
	private boolean mTobble;
	/**
	 * Null until initButton runs; methods that index it without a null check must only be called
	 * after an initImage variant.
	 */
	private ArrayList<ImageButton> mBtnList;
	private int mButtonCount;
	private int mPrevSelection;
	/**
	 * Kept so that onLocaleChanged can reload the title text after a language change; 0 means no
	 * title was set.
	 */
	private int mTitleResId = 0;

	/**
	 * Sent as Message.what so one Handler can tell several rows apart.
	 */
	public int mLayerId;
	
	private final int BG_COMMON_BUTTON = R.drawable.btn_default_selector_common;
	private final int BG_COMMON_BUTTON_LEFT = R.drawable.btn_multi_left_selector_common;
	private final int BG_COMMON_BUTTON_CENTER = R.drawable.btn_multi_center_selector_common;
	private final int BG_COMMON_BUTTON_RIGHT = R.drawable.btn_multi_right_selector_common;
	
	public StyleType mStyleType = StyleType.eCOMMON;


	public PanelButtonImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPrevSelection = -1;
	}

	/**
	 * Loads images only; no common background pieces are applied.
	 */
	private void initImageResource(int resid) {
		initImageResource(resid, false);
	}

	@SuppressLint("Recycle")
	private void initImageResource(int resid, boolean bUsePnObject) {
		TypedArray imgs = getResources().obtainTypedArray(resid);
		int imgid;
		int nBtnCount = 0;
		boolean bIsUnderResCnt = false;

		// The finally block recycles the TypedArray even if indexing a button throws.
		try {
			for(int i = 0; i < imgs.length(); i++) {
				imgid = imgs.getResourceId(i, 0);
				mBtnList.get(i).setImageResource(imgid);
				mBtnList.get(i).setEnabled(true);
				nBtnCount++;
			}
			// Runs only when the array is shorter than the row, which is what selects the partial
			// styling branch below.
			for(int i = nBtnCount; i < mButtonCount; i++) {
				mBtnList.get(i).setEnabled(false);
				bIsUnderResCnt = true;
			}
			if(bUsePnObject) {
				initImageBGCommonButtonResource(imgs.length());
			}

			if(bIsUnderResCnt)
				applyStyleType(imgs.length());
			else
				applyStyleType();
		}
		finally {
			imgs.recycle();
		}
	}

	// A single button gets the default background, otherwise left / center / right pieces
	private void initImageBGCommonButtonResource(int nCount) {
		// Example: nCount 3 gives left, center, right; nCount 1 gives nLast 0, so the single
		// button gets the plain default background.
		int nLast = nCount - 1;

		for(int i = 0; i < nCount; i++) {
			if(nLast == 0)
				mBtnList.get(i).setBackgroundResource(BG_COMMON_BUTTON);
			else if(i == 0)
				mBtnList.get(i).setBackgroundResource(BG_COMMON_BUTTON_LEFT);
			else if(i == nLast)
				mBtnList.get(i).setBackgroundResource(BG_COMMON_BUTTON_RIGHT);
			else
				mBtnList.get(i).setBackgroundResource(BG_COMMON_BUTTON_CENTER);
		}
	}

	@SuppressLint("Recycle")
	private void initImageBGResource(int resid) {
		// Overwrites each button's background with the matching array entry; images are left as
		// they are.
		TypedArray imgs = getResources().obtainTypedArray(resid);

		for(int i = 0; i < imgs.length(); i++) {
			int imgid = imgs.getResourceId(i, 0);
			mBtnList.get(i).setBackgroundResource(imgid);
		}
		imgs.recycle();
	}

	@SuppressLint("Recycle")
	private void initContentDescription(int resid) {
		// Each array entry is a string resource id that is resolved to text for the matching
		// button.
		TypedArray imgs = getResources().obtainTypedArray(resid);

		for(int i = 0; i < imgs.length(); i++) {
			int imgid = imgs.getResourceId(i, 0);
			mBtnList.get(i).setContentDescription(getResources().getString(imgid));
		}
		imgs.recycle();
	}

	@SuppressLint("InflateParams")
	private void initButton() {
		// Only counts 2 to 8 look up buttons; any other count leaves the list empty. Buttons are
		// always taken from button_01 upward, so a row of n uses the first n ids.
		mBtnList = new ArrayList<ImageButton>(mButtonCount);

		switch(mButtonCount) {
		case 8:
			ImageButton btn_01_8 = (ImageButton)findViewById(R.id.button_01);
			btn_01_8.setVisibility(VISIBLE);
			mBtnList.add(btn_01_8);
			ImageButton btn_02_8 = (ImageButton)findViewById(R.id.button_02);
			btn_02_8.setVisibility(VISIBLE);
			mBtnList.add(btn_02_8);
			ImageButton btn_03_8 = (ImageButton)findViewById(R.id.button_03);
			btn_03_8.setVisibility(VISIBLE);
			mBtnList.add(btn_03_8);
			ImageButton btn_04_8 = (ImageButton)findViewById(R.id.button_04);
			btn_04_8.setVisibility(VISIBLE);
			mBtnList.add(btn_04_8);
			ImageButton btn_05_8 = (ImageButton)findViewById(R.id.button_05);
			btn_05_8.setVisibility(VISIBLE);
			mBtnList.add(btn_05_8);
			ImageButton btn_06_8 = (ImageButton)findViewById(R.id.button_06);
			btn_06_8.setVisibility(VISIBLE);
			mBtnList.add(btn_06_8);
			ImageButton btn_07_8 = (ImageButton)findViewById(R.id.button_07);
			btn_07_8.setVisibility(VISIBLE);
			mBtnList.add(btn_07_8);
			ImageButton btn_08_8 = (ImageButton)findViewById(R.id.button_08);
			btn_08_8.setVisibility(VISIBLE);
			mBtnList.add(btn_08_8);
			break;
		case 7:
			ImageButton btn_01_7 = (ImageButton)findViewById(R.id.button_01);
			btn_01_7.setVisibility(VISIBLE);
			mBtnList.add(btn_01_7);
			ImageButton btn_02_7 = (ImageButton)findViewById(R.id.button_02);
			btn_02_7.setVisibility(VISIBLE);
			mBtnList.add(btn_02_7);
			ImageButton btn_03_7 = (ImageButton)findViewById(R.id.button_03);
			btn_03_7.setVisibility(VISIBLE);
			mBtnList.add(btn_03_7);
			ImageButton btn_04_7 = (ImageButton)findViewById(R.id.button_04);
			btn_04_7.setVisibility(VISIBLE);
			mBtnList.add(btn_04_7);
			ImageButton btn_05_7 = (ImageButton)findViewById(R.id.button_05);
			btn_05_7.setVisibility(VISIBLE);
			mBtnList.add(btn_05_7);
			ImageButton btn_06_7 = (ImageButton)findViewById(R.id.button_06);
			btn_06_7.setVisibility(VISIBLE);
			mBtnList.add(btn_06_7);
			ImageButton btn_07_7 = (ImageButton)findViewById(R.id.button_07);
			btn_07_7.setVisibility(VISIBLE);
			mBtnList.add(btn_07_7);
			break;
		case 6:
			ImageButton btn_01_6 = (ImageButton)findViewById(R.id.button_01);
			btn_01_6.setVisibility(VISIBLE);
			mBtnList.add(btn_01_6);
			ImageButton btn_02_6 = (ImageButton)findViewById(R.id.button_02);
			btn_02_6.setVisibility(VISIBLE);
			mBtnList.add(btn_02_6);
			ImageButton btn_03_6 = (ImageButton)findViewById(R.id.button_03);
			btn_03_6.setVisibility(VISIBLE);
			mBtnList.add(btn_03_6);
			ImageButton btn_04_6 = (ImageButton)findViewById(R.id.button_04);
			btn_04_6.setVisibility(VISIBLE);
			mBtnList.add(btn_04_6);
			ImageButton btn_05_6 = (ImageButton)findViewById(R.id.button_05);
			btn_05_6.setVisibility(VISIBLE);
			mBtnList.add(btn_05_6);
			ImageButton btn_06_6 = (ImageButton)findViewById(R.id.button_06);
			btn_06_6.setVisibility(VISIBLE);
			mBtnList.add(btn_06_6);
			break;
		case 5:
			ImageButton btn_01_5 = (ImageButton)findViewById(R.id.button_01);
			btn_01_5.setVisibility(VISIBLE);
			mBtnList.add(btn_01_5);
			ImageButton btn_02_5 = (ImageButton)findViewById(R.id.button_02);
			btn_02_5.setVisibility(VISIBLE);
			mBtnList.add(btn_02_5);
			ImageButton btn_03_5 = (ImageButton)findViewById(R.id.button_03);
			btn_03_5.setVisibility(VISIBLE);
			mBtnList.add(btn_03_5);
			ImageButton btn_04_5 = (ImageButton)findViewById(R.id.button_04);
			btn_04_5.setVisibility(VISIBLE);
			mBtnList.add(btn_04_5);
			ImageButton btn_05_5 = (ImageButton)findViewById(R.id.button_05);
			btn_05_5.setVisibility(VISIBLE);
			mBtnList.add(btn_05_5);
			break;
		case 4:
			ImageButton btn_01_4 = (ImageButton)findViewById(R.id.button_01);
			btn_01_4.setVisibility(VISIBLE);
			mBtnList.add(btn_01_4);
			ImageButton btn_02_4 = (ImageButton)findViewById(R.id.button_02);
			btn_02_4.setVisibility(VISIBLE);
			mBtnList.add(btn_02_4);
			ImageButton btn_03_4 = (ImageButton)findViewById(R.id.button_03);
			btn_03_4.setVisibility(VISIBLE);
			mBtnList.add(btn_03_4);
			ImageButton btn_04_4 = (ImageButton)findViewById(R.id.button_04);
			btn_04_4.setVisibility(VISIBLE);
			mBtnList.add(btn_04_4);
			break;
		case 3:
			ImageButton btn_01_3 = (ImageButton)findViewById(R.id.button_01);
			btn_01_3.setVisibility(VISIBLE);
			mBtnList.add(btn_01_3);
			ImageButton btn_02_3 = (ImageButton)findViewById(R.id.button_02);
			btn_02_3.setVisibility(VISIBLE);
			mBtnList.add(btn_02_3);
			ImageButton btn_03_3 = (ImageButton)findViewById(R.id.button_03);
			btn_03_3.setVisibility(VISIBLE);
			mBtnList.add(btn_03_3);
			break;
		case 2:
			ImageButton btn_01_2 = (ImageButton)findViewById(R.id.button_01);
			btn_01_2.setVisibility(VISIBLE);
			mBtnList.add(btn_01_2);
			ImageButton btn_02_2 = (ImageButton)findViewById(R.id.button_02);
			btn_02_2.setVisibility(VISIBLE);
			mBtnList.add(btn_02_2);
			break;
		default:
			break;
		}

		// Every listed button reports to this view's onClick rather than to separate listeners.
		for(int i = 0; i < mButtonCount; ++i) {
			mBtnList.get(i).setOnClickListener( this );
		}

		// Toggle mode starts with the first button selected and recorded as the previous
		// selection. No message is sent for this initial state.
		if(mTobble) {
			mBtnList.get(0).setSelected(true);
			mPrevSelection = 0;
		}
	}

	/**
	 * The handler and layer id must be set before any click, or onSendMessage silently drops the
	 * event.
	 */
	public void addHandler(Handler handler, int id)
	{
		mHandler = handler;
		mLayerId = id;
	}

	/**
	 * Has the same effect as addHandler.
	 */
	public void addFun(Handler handler, int id)
	{
		mHandler = handler;
		mLayerId = id;
	}

	@Override
	public void onClick(View v) {

		// Maps the view id to a 1-based button number for the message. An id outside button_01 to
		// button_08 leaves the number at 0.
		int id = v.getId();
		int buttonIndex = 0;
		
		if(id == R.id.button_01) {
			buttonIndex = 1;
		}
		else if(id == R.id.button_02) {
			buttonIndex = 2;
		}
		else if(id == R.id.button_03) {
			buttonIndex = 3;
		}
		else if(id == R.id.button_04) {
			buttonIndex = 4;
		}
		else if(id == R.id.button_05) {
			buttonIndex = 5;
		}
		else if(id == R.id.button_06) {
			buttonIndex = 6;
		}
		else if(id == R.id.button_07) {
			buttonIndex = 7;
		}
		else if(id == R.id.button_08) {
			buttonIndex = 8;
		}		

		if( mTobble )
		{
			// Re-clicking the active button in toggle mode only refreshes mPrevSelection and posts
			// nothing, so the selection cannot be turned off by tapping it.
			if(v.isSelected())
			{
				mPrevSelection = getSelection();
			}
			else
			{
				clearSelection();
				v.setSelected(true);
				mPrevSelection = getSelection();
				onSendMessage(buttonIndex);
			}
		}
		else
		{
			if(v.isSelected())
				v.setSelected(false);
			else
				v.setSelected(true);

			// In free mode the stored index is the lowest selected button, not necessarily the one
			// just clicked.
			mPrevSelection = getSelection();
			onSendMessage(buttonIndex);
		}
	}

	/**
	 * buttonIndex is 1-based. arg1 carries it unchanged, and arg2 reports the button's state after
	 * the click. For example, selecting the third button posts what=mLayerId, arg1=3, arg2=1.
	 */
	public void onSendMessage(int buttonIndex) {
		// set message
		if( mHandler != null ) {
			Message m = Message.obtain();
			m.what = mLayerId;
			m.arg1 = buttonIndex;
			// Converts the 1-based number back to a list index.
			if( isSelected(buttonIndex - 1 ))
				m.arg2 = 1; // selected;
			else
				m.arg2 = 0; // released;

			mHandler.sendMessage(m);
		}
	}

	public boolean getButtonEnable(int nIndex)
	{
		return mBtnList.get(nIndex).isEnabled();
	}

	public void setButtonEnable(int nIndex, boolean bEnable)
	{
		// Skipped silently before initialisation, unlike getButtonEnable, which needs the list to
		// exist.
		if(mBtnList != null)
			mBtnList.get(nIndex).setEnabled(bEnable);
	}



	public void setAllEnable(boolean bEnable)
	{
		for( int i=0; i<mButtonCount; i++ )
		{
			mBtnList.get(i).setEnabled(bEnable);
		}
	}

	/**
	 * Clears every button's selected state without posting any message; setting the state from
	 * code never notifies the Handler.
	 */
	public void clearSelection() {
		for( int i=0; i<mButtonCount; i++ )
		{
			mBtnList.get(i).setSelected(false);
		}
	}

	public void clearSelection(int nButton) {

		mBtnList.get(nButton).setSelected(false);	
	}
	
	/**
	 * Records the selection as it is before the change. In toggle mode it clears the others first,
	 * so only one button remains selected. An out-of-range index still clears in toggle mode but
	 * selects nothing.
	 */
	public void setSelection(int nButton) {
		
		if( mBtnList == null )
		{
			return;
		}
		
		mPrevSelection = getSelection();
		if( mTobble)
			clearSelection();

		if( nButton >=0 && nButton < mButtonCount )
			mBtnList.get(nButton).setSelected(true);
	}

	public boolean isSelected(int nButton)
	{
		// Indexes at or above the button count return false; a negative index is not guarded.
		if( nButton < mButtonCount )
		{
			if(mBtnList.get(nButton).isSelected())
				return true;
		}
		
		return false;
	}

	/**
	 * Scans from the left, so it returns the lowest selected index, or -1 when nothing is
	 * selected.
	 */
	public int getSelection()
	{
		for( int i=0; i<mButtonCount; i++ )
		{
			if(mBtnList.get(i).isSelected())
				return i;
		}
		
		return -1;
	}

	public int getPreSelection()
	{
		return mPrevSelection;
	}

	public int getButtonCount()
	{
		return mButtonCount;
	}

	@Override
	public void onLocaleChanged() {

		// Only a title made visible by setButtonTitle is refreshed, so rows built without a title
		// are left alone.
		TextView textTitle = (TextView)findViewById(R.id.title);

		if( textTitle != null && textTitle.getVisibility() == VISIBLE )
		{
			textTitle.setText(mTitleResId);
		}

	}

	/**
	 * Hides the unused slots among buttons 3 to 6 and gives the spacer the weight of the missing
	 * buttons. For example, iVisibleButtonCount 6 with 4 buttons hides button_05 and button_06 and
	 * sets the spacer weight to 2, so the real buttons keep their width. The new weight is written
	 * into the existing LayoutParams object.
	 */
	public void setButtonLeft(int iVisibleButtonCount)
	{
		switch( mButtonCount )
		{
		case 5:
			findViewById(R.id.button_06).setVisibility(GONE);
			break;
		case 4:
			findViewById(R.id.button_05).setVisibility(GONE);
			findViewById(R.id.button_06).setVisibility(GONE);
			break;
		case 3:
			findViewById(R.id.button_04).setVisibility(GONE);
			findViewById(R.id.button_05).setVisibility(GONE);
			findViewById(R.id.button_06).setVisibility(GONE);
			break;
		case 2:
			findViewById(R.id.button_03).setVisibility(GONE);
			findViewById(R.id.button_04).setVisibility(GONE);
			findViewById(R.id.button_05).setVisibility(GONE);
			findViewById(R.id.button_06).setVisibility(GONE);
			break;
		}

		View emptySpace = findViewById(R.id.empty_space);
		emptySpace.setVisibility(VISIBLE);

		LayoutParams lp = (LayoutParams) emptySpace.getLayoutParams();
		lp.weight = iVisibleButtonCount - mButtonCount;
	}
	
	/**
	 * Only affects styling applied afterwards, so it must be called before an initImage variant to
	 * change the backgrounds.
	 */
	public void setStyleType(StyleType nType) {
		mStyleType = nType;
	}
	
	/**
	 * Numbers buttons from 1: the first gets the left piece, the one whose number equals
	 * mButtonCount gets the right piece, and all others get center pieces.
	 */
	private void applyStyleType() {

		int count = 1;

		for(ImageButton imgBtn : mBtnList)
		{
			if(count == 1)
				GUIStyleInfo.applyMultiLeftButtonBackground(imgBtn, mStyleType);
			else if(count == mButtonCount)
				GUIStyleInfo.applyMultiRightButtonBackground(imgBtn, mStyleType);
			else
				GUIStyleInfo.applyMultiCenterButtonBackground(imgBtn, mStyleType);

			count++;
		}
	}

	/**
	 * Styles only the first nCount buttons, so the last loaded image gets the right piece and
	 * disabled trailing buttons keep their existing backgrounds.
	 */
	private void applyStyleType(int nCount) {


		for(int i = 0; i < nCount; ++i)
		{
			if(i == 0)
				GUIStyleInfo.applyMultiLeftButtonBackground(mBtnList.get(i), mStyleType);
			else if(i == (nCount - 1))
				GUIStyleInfo.applyMultiRightButtonBackground(mBtnList.get(i), mStyleType);
			else
				GUIStyleInfo.applyMultiCenterButtonBackground(mBtnList.get(i), mStyleType);

		}
	}	
	
	
	private void setButtonTitle()
	{
		// Makes the title visible, which is what lets onLocaleChanged update it later.
		TextView textTitle = (TextView)findViewById(R.id.title);

		textTitle.setVisibility(VISIBLE);
		textTitle.setText(mTitleResId);
	}

	public void setVisibility(int num, int visible)
	{
		mBtnList.get(num).setVisibility(visible);
	}

	/**
	 * Returns the current selection without writing it into mPrevSelection.
	 */
	public int storePrevSelection(){
		return getSelection(); 
	}

	public void setPreSelection(int prevIdx){
		mPrevSelection = prevIdx;
	}

	/**
	 * Disabling saves the selection and clears all highlights. Enabling restores the saved index
	 * through setSelection, which first stores the then-empty selection, so afterwards
	 * getPreSelection returns -1 until the next change.
	 */
	public void setUIEnable(boolean bEnable)
	{
		if( bEnable )
		{
			if(mPrevSelection != INVALID_VALUE)
				setSelection(mPrevSelection);
			else
				clearSelection();
		}
		else
		{
			mPrevSelection = getSelection();
			clearSelection();
		}
	}	

	@SuppressLint("InflateParams")
	public void initImage(int count, boolean bTobble, int arrayid, boolean bUseResource, boolean bUseBgResource) {
		mTobble = bTobble;
		mButtonCount = count;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.panel_button_image, this, true);

		initButton();
		if(bUseBgResource) {
			initImageBGResource(arrayid);
		}
		else {
			initImageResource(arrayid);
		}
	}		
	
	@SuppressLint("InflateParams")
	public void initImage(int count, boolean bTobble, int arrayid) {
		// Passes -1 as the background array and true for bUseResource, so the common left, center
		// and right backgrounds are applied.
		initImage(count, bTobble, arrayid, -1, true);
	}

	public void initImage(int count, boolean bTobble, int unusedId, int arrayid) {
		// The third argument is ignored; the fourth supplies the images, and common backgrounds
		// are applied.
		initImage(count, bTobble, arrayid, false);
	}

	public void initImage(int count, int arrayid, int contentDescId, boolean bTobble) {
		initImage(count, bTobble, arrayid, -1, true, contentDescId);
	}

	// 타이틀이 없지만 배경을 PnObject 로 사용할 때
	@SuppressLint("InflateParams")
	public void initImage(int count, boolean bTobble, int arrayid, boolean bUseResource) {
		mTobble = bTobble;
		mButtonCount = count;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.panel_button_image, this, true);

		initButton();
		// Passes true so the common left, center and right backgrounds are applied before styling.
		initImageResource(arrayid, true);
	}
	
	// 타이틀이 없고 이미지를 베이스 리소스로만 사용할 때
	@SuppressLint("InflateParams")
	public void initImage(int count, boolean bTobble, int arrayid, int imgBgId, boolean bUseResource) {
		mTobble = bTobble;
		mButtonCount = count;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.panel_button_image, this, true);

		initButton();
		// Common backgrounds are used only when no background array is given and bUseResource is
		// true. An explicit background array is applied afterwards, so it replaces whatever the
		// image step set.
		initImageResource(arrayid, ((imgBgId == -1) && bUseResource ) ? true : false );
		if(imgBgId != -1)
			initImageBGResource(imgBgId);
	}
	
	@SuppressLint("InflateParams")
	public void initImage(int count, boolean bTobble, int arrayid, int imgBgId, boolean bUseResource, int contentDescId) {
		mTobble = bTobble;
		mButtonCount = count;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.panel_button_image, this, true);
		
		initButton();
		initImageResource(arrayid, ((imgBgId == -1) && bUseResource ) ? true : false );
		// Content descriptions are read from a separate string-id array, one per button, in list
		// order.
		initContentDescription(contentDescId);

		if(imgBgId != -1)
			initImageBGResource(imgBgId);
	}	

	@SuppressLint("InflateParams")
	public void initImageTitle(int count, boolean bTobble, int arrayid, int strID) {
	    mTobble = bTobble;
        mButtonCount = count;
        mTitleResId = strID;

	    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.panel_button_image, this, true);

        // The title is shown before the buttons are collected. mTitleResId must already be set,
        // because setButtonTitle reads it.
        setButtonTitle();
	    initButton();
        initImageResource(arrayid, true);
	}

	@SuppressLint("InflateParams")
	public void initImageTitle(int count, boolean bTobble, int arrayid, int strID, boolean useBg) {
	    mTobble = bTobble;
        mButtonCount = count;
        mTitleResId = strID;

	    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.panel_button_image, this, true);

        // Behaves like the four-argument initImageTitle; useBg does not change the result.
        setButtonTitle();
	    initButton();
        initImageResource(arrayid, true);
	}	
	
}
