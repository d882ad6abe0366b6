/*
 * Fragment base that remembers the last seen orientation and locale type, and on a configuration
 * change calls onScreenChanged or onLocaleChanged only for a value that actually changed. onCreate
 * must run first to seed both values and create the LanguageChangeManager. setTextResource
 * registers text views with that manager so a locale change can refresh them.
 */
package com.privenex.document.word.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

public class BaseFragment extends PLFragment implements LanguageChangeManager.ATTRIBUTE_TYPE
{

	public LanguageChangeManager mLanguageManager;

	public int mOrientation;
	
	/* ROTATION, LOCALE 을 변경된걸 알아채기 위해, */
	private int mLocaleType;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Orientation 변경 감지
		if( mOrientation != newConfig.orientation )
		{
			mOrientation = newConfig.orientation;
			onScreenChanged(mOrientation);
		}		
		
		// Locale 변경 감지
		int newLocaleLanguage = Utils.getLocaleType(newConfig.locale);
		if (mLocaleType != newLocaleLanguage)
		{
			mLocaleType = newLocaleLanguage;
			onLocaleChanged(mLocaleType);
		}		
		super.onConfigurationChanged( newConfig);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Seeded from the current resources so the first configuration change compares against the
		// starting state rather than the field defaults.
		mLocaleType = Utils.getCurrentLocaleType(getResources());
		mOrientation = getResources().getConfiguration().orientation;
		super.onCreate(savedInstanceState);

        mLanguageManager = new LanguageChangeManager();
	}
	
	  public void onScreenChanged(final int orientation)
	    {
	    	;
	    }
	    
	  public void onLocaleChanged(final int localeType)
	  {
		  if(mLanguageManager !=  null)
			  mLanguageManager.onLocaleChanged(); 
	  }
	  
	  public void setTextResource(View parent, int[] id, int[] string)
	  {
		  LanguageChangeManager.LanguageItem languageItem;
		  TextView sample;
		  // id and string are paired by index; string must hold at least id.length entries.
		  for(int i = 0; i < id.length; i++)
		  {
			  sample = (TextView)parent.findViewById(id[i]);
			  languageItem = new LanguageChangeManager.LanguageItem(1, sample, string[i]);
			  mLanguageManager.add(languageItem);			  
		  }
	  }

}
