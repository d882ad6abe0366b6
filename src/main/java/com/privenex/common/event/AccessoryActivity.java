/*
 * Routes each key event first to a KeyEventHandler created in onCreate, and falls back to the
 * normal activity dispatch only when that handler is absent or returns false.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.porting.PLActivity;

import unnamed.KeyEventHandler;

public class AccessoryActivity extends PLActivity
{
	private KeyEventHandler mAccessoryManager;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Before onCreate runs the handler is null, so keys go straight to the default dispatch.
		if( mAccessoryManager != null )
		{
			if( mAccessoryManager.handleKeyEvent(event) )
			{
				return true;
			}
			else
			{
				return super.dispatchKeyEvent(event);
			}
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mAccessoryManager = new KeyEventHandler();
	}
}
