/*
 * Base activity that keeps a receiver registration and eight decoded drawable bitmaps, all created
 * in onCreate and released in onDestroy. onCreate registers a receiver for the
 * com.privenex.branovex7.CLOSE action, tagged with the launch intent's INTCMD extra, creates a
 * BTKeyEventListener and decodes the bitmaps, which the CommonInterface getters hand to callers.
 * onDestroy unregisters the receiver, recycles and clears every bitmap, then calls super. Locale
 * and orientation changes go to mActionBar when it has been set.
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

public class CommonActivity extends BaseActivity implements CommonInterface {
	
	private CloseInstanceReceiver mCloseReceiver;
	public PhViewActionBar mActionBar;
	private BTKeyEventListener mBTKeyEventListener;

    /**
     * Returns null until onCreate has run.
     */
    public BTKeyEventListener getBTKeyEventListener() {
         return mBTKeyEventListener;
    }
     
	/**
	 * Each bitmap is non-null only between onCreate and onDestroy, and can stay null if
	 * decodeResource cannot decode its drawable.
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
     * Each getter returns the stored instance itself, so a caller that keeps one past onDestroy
     * holds a recycled bitmap that can no longer be drawn.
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
    
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent Intent = getIntent();
		// This is -1 when the intent carries no INTCMD extra.
		int intentType = Intent.getIntExtra("INTCMD", -1);
		mCloseReceiver = new CloseInstanceReceiver();
		mCloseReceiver.setInternalCmdType(intentType);
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("com.privenex.branovex7.CLOSE");
    	registerReceiver(mCloseReceiver, filter);
    	
    	mBTKeyEventListener = new BTKeyEventListener();
    	
    	// Both port and land variants are decoded up front, so a rotation needs no further
    	// decoding.
    	mColor_none_port = BitmapFactory.decodeResource(getResources(), R.drawable.color_none);
    	mColor_none_land = BitmapFactory.decodeResource(getResources(), R.drawable.color_none_land);
    	mColor_line_none_port = BitmapFactory.decodeResource(getResources(), R.drawable.color_line_none);
    	mColor_line_none_land = BitmapFactory.decodeResource(getResources(), R.drawable.color_line_none_land);
    	mColor_pressed_option = BitmapFactory.decodeResource(getResources(), R.drawable.color_pressed_option);
    	mColor_pressed_panel = BitmapFactory.decodeResource(getResources(), R.drawable.color_pressed_panel);
    	mColor_outline_option = BitmapFactory.decodeResource(getResources(), R.drawable.color_outline_option);
    	mColor_outline_panel = BitmapFactory.decodeResource(getResources(), R.drawable.color_outline_panel);
    	
	}
	
	@Override
	public void onDestroy() {
		
		// Nulling the field after unregistering keeps a repeated onDestroy from unregistering
		// again, which Android rejects with an IllegalArgumentException.
		if(mCloseReceiver != null) {
			unregisterReceiver(mCloseReceiver);
			mCloseReceiver = null;
		}
		
		// recycle frees each bitmap's pixel memory at once, and nulling the field makes the
		// getters return null afterwards instead of a recycled bitmap.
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
		if(mActionBar!=null)
			mActionBar.onOrientationChanged(orientationType);
		// The action bar is updated before the base class handles the orientation change.
		super.onOrientationChanged(orientationType);
	}
	
	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void onActivityResultByDialog(int requestCode, int resultCode, Intent data){}

}
