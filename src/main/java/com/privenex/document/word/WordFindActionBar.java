/*
 * Find bar for the word viewer that reuses the shared replace-bar behaviour, passing item
 * creation, popup creation and item clicks to the parent's common routines.
 */
package com.privenex.document.word;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class WordFindActionBar extends PhReplaceActionBar {
	
	public WordFindActionBar(EvBaseViewerFragment frag)
	{
		super(frag);
	}

	@Override
	public void	createItems()
	{
		createCommonItems();
	}


	@Override
	public void		createPopupWindow(int nWidth, int nHeight)
	{
		super.commonCreatePopupWindow( nWidth, nHeight);
	}


	@Override	
	public void		onItemClickProcess(AdapterView<?> adapterView, View view, int position, long id)
	{
		super.commonOnItemClickProcess( adapterView, view, position, id);
	}
	
	/**
	 * Delay value reported to the parent, in milliseconds: 1*1000 gives 1000 ms.
	 */
	@Override
	public long getSearchDelayTime()
	{
		return 1*1000;
	}


}
