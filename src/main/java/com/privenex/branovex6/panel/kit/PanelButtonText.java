/*
 * A horizontal panel that shows a row of two to six text buttons and reports clicks to a Handler
 * as Messages. Each init method inflates a layout into this view, records the button count and
 * toggle mode, and collects the buttons into mBtnList. It then labels the buttons with font sizes
 * and applies left, center or right backgrounds. In toggle mode one click selects exactly one
 * button; otherwise each button flips on its own. addHandler must be called first for clicks to
 * produce messages, and setStyleType must be called before an init method to change the
 * backgrounds.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Locale;

public class PanelButtonText extends LinearLayout implements LocaleChangeListener, View.OnClickListener, BTKeypadEventController.onBTKeyListener {
	/**
	 * Buttons in order from button_01 onward, so list index i is button i+1; stays null until an
	 * init method runs, which setSelection checks for.
	 */
	private ArrayList<Button> mBtnList;
	private Handler mHandler;
	/**
	 * Copied into Message.what so the receiving handler can tell which panel sent the message.
	 */
	public int mLayerType;
	/**
	 * Title string resource; zero means no title, and onLocaleChanged then skips the refresh.
	 */
	private int mTitldResId = 0;
	private TextView mTvTile;
	private int mButtonTextArrayId = 0;
	private int mButtonCount = 0;
	/**
	 * True makes the row radio-like, with one selected button at a time.
	 */
	private boolean m_bToggle;
	private Context mContext;
	static public final int TYPE_05 = 0;
	static public final int TYPE_05_TITLE = 1;
	static public final int TYPE_02_WIDE = 2;
	
	static public final int FONT_SIZE_COUNT = 6;
	/**
	 * Built in the constructor and set only on the last button.
	 */
	private View.OnKeyListener mBTkeyListener = null;
	/**
	 * Background style read by applyStyleType; defaults to eCOMMON.
	 */
	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	public PanelButtonText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The controller receives this panel as its onBTKeyListener and returns the key listener
		// that the last button uses.
		mBTkeyListener = new BTKeypadEventController (this).getBTKeyOnKeyListener();
		
	}

	/**
	 * Without this, onSendMessage drops every click silently.
	 */
	public void addHandler(Handler handler, int layertype){
		mHandler = handler;
		mLayerType = layertype;
	}
	
	/**
	 * Inflating with attach true adds the layout's children to this panel. initButton must run
	 * before initTextResource and applyStyleType, because both read mBtnList.
	 */
	public void initLayerTextButton(int buttonCount, boolean bToggle, boolean bDefaultLanscape) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		layoutInflater.inflate(R.layout.panel_button_text, this, true);
		
		mButtonCount = buttonCount;
		m_bToggle	 = bToggle;
		initButton();
		initTextResource(bDefaultLanscape);
		
		applyStyleType();
	}
	
	public void initLayerTextButtonTitle(int buttonCount, boolean bToggle, boolean bDefaultLanscape, int resInt) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		layoutInflater.inflate(R.layout.panel_button_text, this, true);
		
		mTitldResId = resInt;
		mButtonCount = buttonCount;
		m_bToggle	 = bToggle;
		// The title view only exists after the inflate above, so setButtonTitle must come after
		// it.
		setButtonTitle();
		initButton();
		initTextResource(bDefaultLanscape);
		
		applyStyleType();
	}
	
	public void initLayerTextSizeButton(boolean bDefaultLanscape) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		layoutInflater.inflate(R.layout.panel_button_text_size, this, true);
		// The size panel always uses six buttons in toggle mode, so only one size is selected.
		mButtonCount = FONT_SIZE_COUNT;
		m_bToggle	 = true;
		initButton();
		initTextResource(bDefaultLanscape);
		
		applyStyleType();
	}	
		
	private void setButtonTitle(){
		mTvTile = (TextView) findViewById(R.id.title);
		mTvTile.setText(mTitldResId);
	}
	
	/**
	 * Each case finds button_01 through button_N, makes them visible and appends them in order;
	 * the other buttons keep their layout visibility.
	 */
	private void initButton(){
		mBtnList = new ArrayList<Button>(mButtonCount);
		
		// get Button
		switch (mButtonCount) {
		case 2:
			Button btn01 = (Button) this.findViewById(R.id.button_01);		btn01.setVisibility(View.VISIBLE);				mBtnList.add(btn01);
			Button btn02 = (Button) this.findViewById(R.id.button_02);		btn02.setVisibility(View.VISIBLE);				mBtnList.add(btn02);
			break;
		case 3:
			btn01 = (Button) this.findViewById(R.id.button_01);		btn01.setVisibility(View.VISIBLE);				mBtnList.add(btn01);
			btn02 = (Button) this.findViewById(R.id.button_02);		btn02.setVisibility(View.VISIBLE);				mBtnList.add(btn02);
			Button btn03 = (Button) this.findViewById(R.id.button_03);	btn03.setVisibility(View.VISIBLE);				mBtnList.add(btn03);
			
			break;
		case 4:
			btn01 = (Button) this.findViewById(R.id.button_01);		btn01.setVisibility(View.VISIBLE);				mBtnList.add(btn01);
			btn02 = (Button) this.findViewById(R.id.button_02);		btn02.setVisibility(View.VISIBLE);				mBtnList.add(btn02);
			btn03 = (Button) this.findViewById(R.id.button_03);	btn03.setVisibility(View.VISIBLE);				mBtnList.add(btn03);
			Button btn04 = (Button) this.findViewById(R.id.button_04);	btn04.setVisibility(View.VISIBLE);				mBtnList.add(btn04);
			
			break;
		case 5:
			btn01 = (Button) this.findViewById(R.id.button_01);		btn01.setVisibility(View.VISIBLE);				mBtnList.add(btn01);
			btn02 = (Button) this.findViewById(R.id.button_02);		btn02.setVisibility(View.VISIBLE);				mBtnList.add(btn02);
			btn03 = (Button) this.findViewById(R.id.button_03);		btn03.setVisibility(View.VISIBLE);				mBtnList.add(btn03);
			btn04 = (Button) this.findViewById(R.id.button_04);		btn04.setVisibility(View.VISIBLE);				mBtnList.add(btn04);
			Button btn05 = (Button) this.findViewById(R.id.button_05);	btn05.setVisibility(View.VISIBLE);				mBtnList.add(btn05);			
			
			break;
		case 6:
			btn01 = (Button) this.findViewById(R.id.button_01);		btn01.setVisibility(View.VISIBLE);				mBtnList.add(btn01);
			btn02 = (Button) this.findViewById(R.id.button_02);		btn02.setVisibility(View.VISIBLE);				mBtnList.add(btn02);
			btn03 = (Button) this.findViewById(R.id.button_03);		btn03.setVisibility(View.VISIBLE);				mBtnList.add(btn03);
			btn04 = (Button) this.findViewById(R.id.button_04);		btn04.setVisibility(View.VISIBLE);				mBtnList.add(btn04);
			btn05 = (Button) this.findViewById(R.id.button_05);		btn05.setVisibility(View.VISIBLE);				mBtnList.add(btn05);
			Button btn06 = (Button) this.findViewById(R.id.button_06);	btn06.setVisibility(View.VISIBLE);				mBtnList.add(btn06);
			
			break;
		}
		
		// set listener 
		for (int i = 0; i < mButtonCount; i++) {
			mBtnList.get(i).setOnClickListener(this);
			// Only the last button gets the keypad listener, so onKey sees keys pressed while
			// focus is at the row's right end.
			if (i+1 == mButtonCount)
			{
				mBtnList.get(i).setOnKeyListener(mBTkeyListener);
			}
		}
	}
		
	private void initTextResource(boolean bDefaultLanscape){
		ArrayList<Integer> fontList = null;
		
		// get text
		if( bDefaultLanscape == true){
			fontList = new ArrayList<Integer>();
			fontList.add(12);
			fontList.add(14);
			fontList.add(20);
			fontList.add(24);
			fontList.add(32);
			fontList.add(44);
		}else{
			fontList = new ArrayList<Integer>();
			fontList.add(9);
			fontList.add(10);
			fontList.add(12);
			fontList.add(14);
			fontList.add(16);
			fontList.add(20);
		}
		
		for (int i = 0; i < FONT_SIZE_COUNT; i++) {
			mBtnList.get(i).setText(String.format(Locale.getDefault(), "%d", fontList.get(i)));
		}
		
	}
	
	/**
	 * arg1 is the 1-based button number and arg2 is that button's selection after the click has
	 * updated it. Clicking button_03 into a selected state sends arg1=3, arg2=1.
	 */
	public void onSendMessage(int idx){
		if(mHandler != null){
			Message msg = Message.obtain();
		
			msg.what = mLayerType;
			msg.arg1 = idx;
			msg.arg2 = isSelected( idx -1 ) == true ? 1 : 0;
			
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * idx is 0-based. In toggle mode the others are cleared first, so an out-of-range idx just
	 * leaves nothing selected.
	 */
	public void setSelection(int idx){
		if( mBtnList == null )
			return;
		
		if(m_bToggle == true){
			clearSelection();
		}
		
		if(idx>=0 && idx<mButtonCount)
			mBtnList.get(idx).setSelected(true);
	}
	
	/**
	 * Unselects a single button by 0-based index, whatever the toggle mode.
	 */
	public void clearSelection( int idx ){
		mBtnList.get(idx).setSelected(false);
	}
	
	public void clearSelection() {
		for (int i = 0 ; i < mButtonCount ; i++)
		{
			mBtnList.get(i).setSelected(false);
		}
	}
	
	/**
	 * Returns the first selected 0-based index, or -1. In non-toggle mode later buttons may also
	 * be selected.
	 */
	public int getSelection() {
		for (int i = 0 ; i < mButtonCount ; i++)
		{
			if (mBtnList.get(i).isSelected())
				return i;
		}
		return -1;
	}
	
	/**
	 * Positions at or past the button count return false instead of indexing the list.
	 */
	public boolean isSelected( int nPos ) {
		if( nPos < mButtonCount )
			return mBtnList.get(nPos).isSelected();
		return false;
	}
	
	@Override
	public void onLocaleChanged() {
		if( mTvTile != null && mTitldResId != 0){
			mTvTile.setText(mTitldResId);
		}
	}
	
	public void setAllEnable( boolean bEnable  ) {
		for( int i = 0; i < mButtonCount; ++i )
		{
			mBtnList.get(i).setEnabled( bEnable );
		}
	}

	/**
	 * This overload targets one button by index and differs from View.setVisibility(int), which
	 * hides the whole panel.
	 */
	public void setVisibility(int idx, int visibility){
		mBtnList.get(idx).setVisibility(visibility);
	}
		
	/**
	 * Position 1 gets the left background, position mButtonCount the right, and all others the
	 * center. For three buttons that gives left, center, right; for two, left and right.
	 */
	public void applyStyleType(){
		int i=1;
		
		for(Button btn : mBtnList){
			if(i==1){
				GUIStyleInfo.applyMultiLeftButtonBackground(btn, mStyleType);
			}else if(i==mButtonCount){
				GUIStyleInfo.applyMultiRightButtonBackground(btn, mStyleType);
			}else{
				GUIStyleInfo.applyMultiCenterButtonBackground(btn, mStyleType);
			}
			i++;
		}
	}
	
	/**
	 * The style only takes effect on the next applyStyleType call.
	 */
	public void	setStyleType(GUIStyleInfo.StyleType styleType){
		mStyleType = styleType;
	}
	
	@Override
	public void onClick(View v)
	{
		// Maps the view id to a 1-based number; an id not listed leaves it at 0.
		int messageValue = 0;
		if (v.getId() == R.id.button_01) messageValue = 1;
		else if (v.getId() == R.id.button_02) messageValue = 2;
		else if (v.getId() == R.id.button_03) messageValue = 3;
		else if (v.getId() == R.id.button_04) messageValue = 4;
		else if (v.getId() == R.id.button_05) messageValue = 5;
		else if (v.getId() == R.id.button_06) messageValue = 6;
		
		// Clicking the already selected button does nothing, so a click cannot clear the selection
		// or resend the same choice.
		if( m_bToggle == true )
		{
			if( v.isSelected())
				return;
			
			clearSelection();
			v.setSelected(true);
			onSendMessage( messageValue );
		}			
		else
		{
			// In non-toggle mode each click flips the button and reports its new state.
			if( v.isSelected() )
				v.setSelected(false);
			else
				v.setSelected(true);	
			onSendMessage( messageValue );
		}			
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Key-up events and other keys fall through. A key-down of DPAD_RIGHT is consumed, so
		// default focus does not move past the last button.
		if (event.getAction() == KeyEvent.ACTION_UP)
			return false;
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			return true;
	
		return false;
	}
}
