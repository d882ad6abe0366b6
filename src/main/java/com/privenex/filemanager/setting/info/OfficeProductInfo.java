/*
 * Shows an information screen with a title bar, an about text, the app version and a logo that
 * opens a homepage link. onCreate looks up the views and fills them, then setLayout applies
 * heights and margins for the current orientation; onOrientationChanged reruns it and
 * onLocaleChanged reloads the texts and logo image. Key handling pairs each key-up with the last
 * key-down so stray releases are consumed.
 */
package com.privenex.filemanager.setting.info;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.BaseActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class OfficeProductInfo extends BaseActivity {

	private LinearLayout mLlTitle;
	private TextView mTvTitle;
	private TextView mTvAboutInfo;
	private ScrollView mScrollInfo;	
	private ImageView mIvLogo;
	private TextView mTvLogo;
	
	/**
	 * Last key pressed down, or -1 when no press is pending; onKeyUp resets it to -1 on every
	 * path.
	 */
	private int mDownKey = -1;	
	
	/**
	 * Reads each view's current LinearLayout params, changes them in place and sets them back;
	 * portrait uses a 48 dp title bar and landscape 40 dp, each converted to pixels for the device
	 * density.
	 */
	private void setLayout(){
		
		LinearLayout.LayoutParams tp = (LinearLayout.LayoutParams)mTvTitle.getLayoutParams();		
		tp.leftMargin = (int) Utils.dipToPx(this, 13);
		mTvTitle.setLayoutParams(tp);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mLlTitle.getLayoutParams();
		LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams)mTvLogo.getLayoutParams();
		LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams)mIvLogo.getLayoutParams();
		LinearLayout.LayoutParams sp = (LinearLayout.LayoutParams)mScrollInfo.getLayoutParams();
		if ( getOrientation() == Configuration.ORIENTATION_PORTRAIT){			
			lp.height = Utils.dipToPixel(this, 48);
			mLlTitle.setLayoutParams(lp);
			vp.topMargin = Utils.dipToPixel(this, 29.67f);
			mTvLogo.setLayoutParams(vp);
			ip.topMargin = Utils.dipToPixel(this, 13);
			ip.bottomMargin =  Utils.dipToPixel(this, 17.33f);
			mIvLogo.setLayoutParams(ip);
			sp.topMargin = Utils.dipToPixel(this, 22);
			mScrollInfo.setLayoutParams(sp);
		}
		else{
			lp.height = Utils.dipToPixel(this, 40.0f);
			mLlTitle.setLayoutParams(lp);
			vp.topMargin = Utils.dipToPixel(this, 28.67f);
			mTvLogo.setLayoutParams(vp);
			ip.topMargin = Utils.dipToPixel(this, 18.33f);
			ip.bottomMargin =  Utils.dipToPixel(this, 24.33f);
			mIvLogo.setLayoutParams(ip);
			sp.topMargin = Utils.dipToPixel(this, 18.5f);
			mScrollInfo.setLayoutParams(sp);	
		}			
	}
	
    @Override    
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        
        setContentView( R.layout.po_product_info );
        
        mScrollInfo = (ScrollView)findViewById(R.id.scroll_about_info);    
        mTvLogo = (TextView)findViewById(R.id.tv_about_version);
        mIvLogo = (ImageView)findViewById(R.id.iv_about_privenex_logo);
        mIvLogo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The homepage address comes from a string resource and is opened with a generic
				// VIEW intent.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse( getResources().getString(R.string.fm_privenex_homepage)));
				startActivity(intent);
			}
		});
        
        // For one configured company build the logo, and with it the link, is hidden.
        if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
        	mIvLogo.setVisibility(View.GONE);
        } // end if
        
        mLlTitle = (LinearLayout)findViewById(R.id.cm_title_bar);
        mTvTitle = (TextView)findViewById(R.id.cm_title_text);
        mTvTitle.setText( R.string.cm_information );
        
        mTvAboutInfo = (TextView)findViewById(R.id.tv_about_info);
        mTvAboutInfo.setText( R.string.cm_msg_about_info );                

        // The version line joins a localized prefix with the version name from Utils.
        String	strVersion = getString(R.string.app_string_ver) + Utils.getVersionName(this);
        ( (TextView)findViewById(R.id.tv_about_version) ).setText( strVersion );
        // Runs only after every view field is assigned, since setLayout reads all of them.
        setLayout();
    }    

   	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		mDownKey = keyCode;
		return  super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Escape closes the screen, but the method still goes on to decide whether the event is
		// consumed.
		if(keyCode == KeyEvent.KEYCODE_ESCAPE)
			finish();

		// Example: a press on one key and a release on another returns true here without reaching
		// the superclass.
		if ( mDownKey != keyCode ) {
			mDownKey = -1;
			return true;
		}
		else if( keyCode == KeyEvent.KEYCODE_MENU ||  keyCode == KeyEvent.KEYCODE_SEARCH ) {
			mDownKey = -1;
			return true;
		} // end if
		mDownKey = -1;
		return super.onKeyUp(keyCode, event);
	}

    @Override
    public void onLocaleChanged(int localeType) {
        mTvTitle.setText( R.string.cm_information );
        mTvAboutInfo.setText( R.string.cm_msg_about_info );        
        // The logo image is reloaded along with the two texts; the version line is left as set in
        // onCreate.
        mIvLogo.setImageResource(R.drawable.privenex_ci);
    }    
    
	@Override
	public void onOrientationChanged( int orientation ) {
		setLayout();
	} // end onOrientationChanged
}
