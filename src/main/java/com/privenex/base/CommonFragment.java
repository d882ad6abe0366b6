/*
 * Fragment form of the common base: in onActivityCreated it registers a receiver for the
 * com.privenex.branovex7.CLOSE action, tagged with the INTCMD extra of the intent from getIntent.
 * It also creates a BTKeyEventListener and decodes eight drawable bitmaps that the CommonInterface
 * getters serve. onDestroy undoes this by unregistering the receiver and recycling and clearing
 * the bitmaps before calling super. Locale and orientation changes reach mActionBar when it has
 * been set.
 */
package com.privenex.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.privenex.common.broadcast.CloseInstanceReceiver;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.branovex6.R;

public abstract class CommonFragment extends BaseFragment implements CommonInterface{
	private CloseInstanceReceiver mCloseReceiver;
	public PhViewActionBar mActionBar;
	private BTKeyEventListener mBTKeyEventListener;

	 /**
	  * Returns null until onActivityCreated has run.
	  */
	 public BTKeyEventListener getBTKeyEventListener() {
         return mBTKeyEventListener;
      }
	
	/**
	 * Each bitmap is non-null only from onActivityCreated to onDestroy, and any of them can stay
	 * null if its drawable fails to decode.
	 */
	private Bitmap mColor_none_port = null;
	private Bitmap mColor_none_land = null;
	private Bitmap mColor_line_none_port = null;
	private Bitmap mColor_line_none_land = null;
	private Bitmap mColor_pressed_option = null;
	private Bitmap mColor_pressed_panel = null;
	private Bitmap mColor_outline_option = null;
	private Bitmap mColor_outline_panel = null;
	
    
    /**
     * The getters hand out the stored instance, so after onDestroy they return null, and
     * references fetched earlier point at recycled bitmaps.
     */
    @Override
	public Bitmap getColorBitmapNone_port(){
		return mColor_none_port;
	}
    @Override
	public Bitmap getColorBitmapNone_land(){
		return mColor_none_land;
	}
    @Override
	public Bitmap getColorBitmapLineNone_port(){
		return mColor_line_none_port;
	}
    @Override
	public Bitmap getColorBitmapLineNone_land(){
		return mColor_line_none_land;
	}   
    @Override
	public Bitmap getColorBitmapPressedOption(){
		return mColor_pressed_option;
	}
    @Override
	public Bitmap getColorBitmapPressedPanel(){
		return mColor_pressed_panel;
	}
    @Override
	public Bitmap getColorBitmapOutlineOption(){
		return mColor_outline_option;
	}
    @Override
	public Bitmap getColorBitmapOutlinePanel(){
		return mColor_outline_panel;
	}
    
    /**
     * Setup happens here rather than in onCreate, so the getters and getBTKeyEventListener return
     * null before this callback.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Intent intent = getIntent();
		// This is -1 when the intent lacks an INTCMD extra.
		int intentType = intent.getIntExtra("INTCMD", -1);
		mCloseReceiver = new CloseInstanceReceiver();
		mCloseReceiver.setInternalCmdType(intentType);
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.privenex.branovex7.CLOSE");
    	registerReceiver(mCloseReceiver, filter);
    	
    	mBTKeyEventListener = new BTKeyEventListener();
    	
    	mColor_none_port = BitmapFactory.decodeResource(getResources(), R.drawable.color_none);
    	mColor_none_land = BitmapFactory.decodeResource(getResources(), R.drawable.color_none_land);
    	mColor_line_none_port = BitmapFactory.decodeResource(getResources(), R.drawable.color_line_none);
    	mColor_line_none_land = BitmapFactory.decodeResource(getResources(), R.drawable.color_line_none_land);
    	// The pressed and outline bitmaps here come from color_p_option, color_p and
    	// color_outline, not from the drawables the activity base decodes for the same fields.
    	mColor_pressed_option = BitmapFactory.decodeResource(getResources(), R.drawable.color_p_option);
    	mColor_pressed_panel = BitmapFactory.decodeResource(getResources(), R.drawable.color_p);
    	mColor_outline_option = BitmapFactory.decodeResource(getResources(), R.drawable.color_outline_option);
    	mColor_outline_panel = BitmapFactory.decodeResource(getResources(), R.drawable.color_outline);    	
	}
	
    @Override
	public void onDestroy() {
		
		// The field is cleared after unregistering so a repeated onDestroy skips the unregister
		// call instead of failing on a receiver that is no longer registered.
		if(mCloseReceiver != null) {
			unregisterReceiver(mCloseReceiver);
			mCloseReceiver = null;
		}
		
		// Each bitmap is recycled to free its pixel memory, then nulled so later getter calls see
		// null.
		if( mColor_none_port != null ) mColor_none_port.recycle();
		mColor_none_port = null;
		if( mColor_none_land != null ) mColor_none_land.recycle();
		mColor_none_land = null;
		if( mColor_line_none_port != null ) mColor_line_none_port.recycle();
		mColor_line_none_port = null;
		if( mColor_line_none_land != null ) mColor_line_none_land.recycle();
		mColor_line_none_land = null;
		if( mColor_pressed_option != null ) mColor_pressed_option.recycle();
		mColor_pressed_option = null;
		if( mColor_pressed_panel != null ) mColor_pressed_panel.recycle();
		mColor_pressed_panel = null;
		if( mColor_outline_option != null ) mColor_outline_option.recycle();
		mColor_outline_option = null;
		if( mColor_outline_panel != null ) mColor_outline_panel.recycle();
		mColor_outline_panel = null;
		
		super.onDestroy();
		
	}
    
    @Override
	public void onLocaleChanged(int localeType) {
		if(mActionBar!=null)
			mActionBar.onLocaleChanged(localeType);
	}
	
    @Override
	public void onOrientationChanged(int orientationType){
		// The action bar is updated first, then the base class.
		if(mActionBar!=null)
			mActionBar.onOrientationChanged(orientationType);
		super.onOrientationChanged(orientationType);
	}
}
