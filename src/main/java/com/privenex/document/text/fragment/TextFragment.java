/*
 * Base fragment for the text screen. It inflates te_textmain and logs each lifecycle callback
 * through CMLog before delegating to ActivityFragment. A TextFragmentController can be injected
 * with setTextFragmentController. In library mode, finish() also asks that controller to finish,
 * after the base finish has run.
 */
package com.privenex.document.text.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.base.ActivityFragment;
import com.privenex.util.CMLog;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class TextFragment extends ActivityFragment
{
	public TextFragment()
	{
		super();
	}
	
	/**
	 * Public and null until set; finish skips the controller request while it is still null.
	 */
	public TextFragmentController mTextFragmentController = null;

	public void setTextFragmentController(TextFragmentController manager) 
	{
		CMLog.d("TextFragment", "setTextFragmentController");
		mTextFragmentController = manager;
		CMLog.d("TextFragment", "setTextFragmentController end");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The start and end logs surround the super call, so a failure inside it shows up as a
		// missing end entry.
		CMLog.d("TextFragment", "onCreate");
		super.onCreate(savedInstanceState);
		CMLog.d("TextFragment", "onCreate end");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		CMLog.d("TextFragment", "onCreateView");
		View rootView = inflater.inflate(R.layout.te_textmain, container, false);
		CMLog.d("TextFragment", "onCreateView end");
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		CMLog.d("TextFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart()
	{
		CMLog.d("TextFragment", "onStart");
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		CMLog.d("TextFragment", "onResume");
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		CMLog.d("TextFragment", "onPause");
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		CMLog.d("TextFragment", "onStop");
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		CMLog.d("TextFragment", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		CMLog.d("TextFragment", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void finish()
	{
		// The base finish runs first in every mode, and the controller request is added only when
		// B2BConfig.isLibraryMode is true.
		super.finish();
		
		if(B2BConfig.isLibraryMode )
		{
			if( mTextFragmentController != null )
				mTextFragmentController.requestFinish();
		}
	}


}
