/*
 * Builds a bottom panel from memo_layout, holding prev and next buttons, an editable content field
 * and a title. init(fragment) must run before the other methods, because it sets the fragment,
 * activity and child view fields they use. show and hide switch the panel's visibility and, in
 * landscape only, hide or restore the fragment's main action bar. The title string id is kept so
 * that onLocaleChanged can reload it, and finallizeMemoView removes the children and clears the
 * references.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class BasePanelBottomView extends LinearLayout implements LocaleChangeListener
{
	public ImageButton mPrevBtn = null;
	public ImageButton mNextBtn = null;
	public EditText mContentText = null;
	private TextView mTitleText = null;	
	/**
	 * Stays 0 until setTitleResource is called, and onLocaleChanged reloads the title from this
	 * id.
	 */
	private int mStringId;
	
	public EvBaseEditorFragment mFragment = null;
	public Activity mActivity = null;
	
	public int mDocType;
	
	public BasePanelBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public BasePanelBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public BasePanelBottomView(Context context) {
		super( context );	
	}
	
	public void finallizeMemoView()
	{
		mPrevBtn = null;
		mNextBtn = null;
		mContentText = null;
		removeAllViews();
		mActivity = null;
	}
	
	public String getText()
	{
		return mContentText.getText().toString();
	}

	/**
	 * Checks only this view's own visibility, unlike View.isShown, which also looks at ancestors
	 * and window attachment.
	 */
	@Override
	public boolean isShown() 
	{
		if( getVisibility() == View.VISIBLE )
			return true;
		
		return false;
	}
	
	public void hide() 
	{
		setVisibility( View.GONE );
		
		PhBaseActionBar actionBar = mFragment.getMainActionBar();
		if( actionBar != null )
		{		
			int orientaion = mActivity.getResources().getConfiguration().orientation;
			boolean bportrait = orientaion == Configuration.ORIENTATION_PORTRAIT;
			
			// The bar is restored only in landscape and only if it is hidden; in portrait it is
			// left unchanged, matching show.
			if( bportrait == false && actionBar.isShowing() == false  )
				actionBar.show();		
		}
	}

	public void show() 
	{
		setVisibility( View.VISIBLE );
		
		PhBaseActionBar actionBar = mFragment.getMainActionBar();
		if( actionBar != null )
		{
			
			int orientaion = mActivity.getResources().getConfiguration().orientation;
			boolean bportrait = orientaion == Configuration.ORIENTATION_PORTRAIT;
			// Any orientation other than portrait counts as landscape here, so the panel takes the
			// action bar's place.
			if( bportrait != true )
				actionBar.hide( true );
		}
		
	}
	
	public void init(EvBaseEditorFragment fragment)
	{
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		
		mDocType = mFragment.getDocInfo().getDocType();
		
		// Passing this as the root attaches the inflated children directly to this LinearLayout,
		// and the findViewById calls below depend on that.
		mActivity.getLayoutInflater().inflate(R.layout.memo_layout, this);
		
		mPrevBtn = (ImageButton) findViewById(R.id.prev_btn);
		mNextBtn = (ImageButton) findViewById(R.id.next_btn);
		
		mContentText = (EditText) findViewById(R.id.content_text);
		// The alignment is chosen once at init, so a later locale change does not re-align the
		// content field.
		if( Utils.isRtolLocaleType(this.getResources().getConfiguration().locale) )
		{
			mContentText.setGravity( Gravity.TOP | Gravity.RIGHT );
		}
		mTitleText = (TextView) findViewById(R.id.title);
	}

	@Override
	public void onLocaleChanged() 
	{
		mTitleText.setText(mStringId);	
	}
	
	public void setTitleResource(int stringId)
	{
		mStringId = stringId;
		mTitleText.setText(stringId);
	}
	
	public void setText(String text)
	{
		
		mContentText.setText(text);
	}
}
