/*
 * Wires the twelve keys of a number pad layout, the digits 0 to 9 plus a delete and an empty key,
 * to one click handler and reports each tap as a Message to a Handler. Either constructor looks up
 * the pad layout by id and then finds each key inside it by a fixed resource id; a missing key
 * stays null and gets no listener. setHandle must be called before the first tap, because onClick
 * sends to mHandler. The other public methods look up a key by resource id and change its look or
 * state, ignoring ids outside the twelve.
 */
package com.privenex.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.branovex6.R;

/**
 * NumKeyPad 에서 사용한다.
 */
public class NumKeyPadView implements View.OnClickListener{

	private Handler mHandler;
	
	private LinearLayout mKeyPadLayout = null;
	private Button[] mButtonArray = null;
	/**
	 * Parallel to mButtonArray: index i holds the resource id of the button at index i.
	 */
	private int[] mButtonIDArray;	
	
	/**
	 * what is always this value, and the key travels in obj as one of the EVENT_NUMKEY values, so
	 * sharing the value 0 with EVENT_NUMKEY_0 causes no clash.
	 */
	public static final int EVENT_NUMKEYPAD_CLICK	= 0;
	public static final int EVENT_NUMKEY_0			= 0;
	public static final int EVENT_NUMKEY_1			= 1;
	public static final int EVENT_NUMKEY_2			= 2;
	public static final int EVENT_NUMKEY_3			= 3;
	public static final int EVENT_NUMKEY_4			= 4;
	public static final int EVENT_NUMKEY_5			= 5;
	public static final int EVENT_NUMKEY_6			= 6;
	public static final int EVENT_NUMKEY_7			= 7;
	public static final int EVENT_NUMKEY_8			= 8;
	public static final int EVENT_NUMKEY_9			= 9;
	public static final int EVENT_NUMKEY_DEL		= 10;
	public static final int EVENT_NUMKEY_EMPTY		= 11;
	
	public NumKeyPadView( Activity activity, int id){
		mKeyPadLayout = (LinearLayout) activity.findViewById(id);
		initNumKeyPadView();
	}
	
	public NumKeyPadView( View v, int id){
		mKeyPadLayout = (LinearLayout) v.findViewById(id);
		initNumKeyPadView();
	}
	
	/**
	 * Replaces any earlier handler, so later taps go only to the new one.
	 */
	public void setHandle(Handler handle){
		if(mHandler != null){
			mHandler = null;
		}
		mHandler = handle;
	}
	
	/**
	 * Linear search over the twelve ids; returns null for an id not among them or for a key
	 * missing from the layout.
	 */
	private Button findButtonFromID(int id){

		Button b=null;

		for(int i=0;i<mButtonIDArray.length;i++)
		{
			if(id == mButtonIDArray[i])
			{
				b = mButtonArray[i];
				break;
			}
		}
		return b;
	}
	
	private void initNumKeyPadView(){
		try{
			// The index order is digits 0 to 9, then delete at 10 and empty at 11, matching the
			// EVENT_NUMKEY values.
			mButtonIDArray = new int[12];
			mButtonArray = new Button[12];

			mButtonIDArray[0] = R.id.key0;
			mButtonIDArray[1] = R.id.key1;
			mButtonIDArray[2] = R.id.key2;
			mButtonIDArray[3] = R.id.key3;
			mButtonIDArray[4] = R.id.key4;
			mButtonIDArray[5] = R.id.key5;
			mButtonIDArray[6] = R.id.key6;
			mButtonIDArray[7] = R.id.key7;
			mButtonIDArray[8] = R.id.key8;
			mButtonIDArray[9] = R.id.key9;
			mButtonIDArray[10] = R.id.button_del;
			mButtonIDArray[11] = R.id.button_empty;
			
			for(int i=0;i<mButtonIDArray.length;i++){
				mButtonArray[i] = (Button) mKeyPadLayout.findViewById(mButtonIDArray[i]);
				if(mButtonArray[i] != null){
					mButtonArray[i].setOnClickListener(this);
				}
			}
		}catch(NullPointerException e){
			// If the layout id was not found, the first findViewById throws; the stack is logged
			// and the buttons stay null, so the setters do nothing.
			CMLog.trace(new Throwable().getStackTrace());
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		int event = EVENT_NUMKEYPAD_CLICK;
		// An unrecognised view id leaves this at EVENT_NUMKEY_0, so it is reported as the 0 key.
		int value = EVENT_NUMKEY_0;
		if(viewID == R.id.key0){
			value = EVENT_NUMKEY_0;
		}else if(viewID == R.id.key1){
			value = EVENT_NUMKEY_1;
		}else if(viewID == R.id.key2){
			value = EVENT_NUMKEY_2;
		}else if(viewID == R.id.key3){
			value = EVENT_NUMKEY_3;
		}else if(viewID == R.id.key4){
			value = EVENT_NUMKEY_4;
		}else if(viewID == R.id.key5){
			value = EVENT_NUMKEY_5;
		}else if(viewID == R.id.key6){
			value = EVENT_NUMKEY_6;
		}else if(viewID == R.id.key7){
			value = EVENT_NUMKEY_7;
		}else if(viewID == R.id.key8){
			value = EVENT_NUMKEY_8;
		}else if(viewID == R.id.key9){
			value = EVENT_NUMKEY_9;
		}else if(viewID == R.id.button_del){
			value = EVENT_NUMKEY_DEL;
		}else if(viewID == R.id.button_empty){
			value = EVENT_NUMKEY_EMPTY;
		}
		Message messsage = mHandler.obtainMessage();
		messsage.what=event;
		// obj holds an autoboxed Integer that receivers unbox from msg.obj.
		messsage.obj=value;
		
		mHandler.sendMessage(messsage);
	}
	
	/**
	 * Same lookup as findButtonFromID, open to callers; it may return null.
	 */
	public Button getButtonFromID(int id)
	{
		Button b=null;

		for(int i=0;i<mButtonIDArray.length;i++)
		{
			if(id == mButtonIDArray[i])
			{
				b = mButtonArray[i];
				break;
			}
		}
		return b;
	}
	
	public boolean getVisible(){
		return (mKeyPadLayout.getVisibility() == View.VISIBLE ? true : false );
	}
	
	public void setVisible( int visiblity ){
		mKeyPadLayout.setVisibility( visiblity );
	}
	/**
	 * false uses GONE, so the pad also gives up its layout space; getVisible reports false for
	 * both GONE and INVISIBLE.
	 */
	public void setVisible( boolean visiblity ){
		if( visiblity ){
			mKeyPadLayout.setVisibility(View.VISIBLE);
		}else{
			mKeyPadLayout.setVisibility(View.GONE);
		}
	}
	
	// drawable/...
	public void setButtonBackground( int id, int resId ){
		Button button = findButtonFromID(id);
		if( button != null ){
			button.setBackgroundResource(resId);
		}
	}
	
	// true, false
	public void setButtonEnable( int id, boolean enable ){
		Button button = findButtonFromID(id);
		if( button != null ){
			button.setEnabled(enable);
		}
	}
	
	public void setButtonShadowLay( int id, float radius, float dx, float dy, int color ){
		Button button = findButtonFromID(id);
		if( button != null ){
			button.setShadowLayer(radius, dx, dy, color);
		}
	}
	
	public void setButtonText( int id, String text ){
		Button button = findButtonFromID(id);
		if( button != null ){
			button.setText(text);
		}
	}
	
	/**
	 * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP, passed on to
	 * TextView.setTextSize.
	 */
	public void setButtonTextSize( int id , int unit, float size ){
		Button button = findButtonFromID(id);
		if( button != null ){
			button.setTextSize(unit, size);
		}		
	}
}
