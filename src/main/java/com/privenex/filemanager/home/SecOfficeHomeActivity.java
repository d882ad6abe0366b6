/*
 * Home screen variant that keeps the base behaviour but routes list launches to
 * SecOfficeHomeSwitch and uses SecFileActionBarAdapter for the action bar; onCreate, onResume and
 * onRecentItemClick only delegate to the superclass.
 */
package com.privenex.filemanager.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privenex.filemanager.dialog.FileActionBarAdapter;
import com.privenex.filemanager.dialog.SecFileActionBarAdapter;
import com.privenex.branovex6.R;

public class SecOfficeHomeActivity extends OfficeHomeActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
    public boolean onRecentItemClick( View view, int nPosition )
	{
		return super.onRecentItemClick ( view, nPosition );
	}
	
	/**
	 * Replaces the base hover setup by giving the new-form and more-menu buttons content
	 * descriptions, the text that accessibility services read.
	 */
	@Override
	public void setOnHover()
	{
		m_ibNewForm.setContentDescription( getString( R.string.cm_default_file_name_doc ) );
		m_ibMenuMore.setContentDescription( getString( R.string.cm_action_bar_menu ) );
	}
	
	@Override
	public Intent getOfficeHomeSwitchIntent(){
		return new Intent( this, SecOfficeHomeSwitch.class );
	}

	@Override
	public FileActionBarAdapter getFileActionBarAdapter(){
		return new SecFileActionBarAdapter(SecOfficeHomeActivity.this, m_oActionList);
	}
}
