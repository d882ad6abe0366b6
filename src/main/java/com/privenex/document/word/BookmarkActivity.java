/*
 * Hosts the bookmark screen by setting the bookclip layout after the base activity is created.
 */
package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;

public class BookmarkActivity extends CommonActivity
{	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookclip);
	}
}
