/*
 * Find action bar for the document viewer that sends its item creation, item-click handling and
 * popup creation hooks to the inherited common versions of each.
 */
package com.privenex.document.viewer;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class ViewerFindActionBar extends PhReplaceActionBar
{
	public ViewerFindActionBar(EvBaseViewerFragment activity)
	{
		super(activity);
	}

	protected void createItems()
	{
		createCommonItems();
	}

	protected void onItemClickProcess(AdapterView<?> parent, View view, int position, long id)
	{
		commonOnItemClickProcess(parent, view, position, id);
	}

	protected void createPopupWindow(int width, int moveY)
	{
		commonCreatePopupWindow(width, moveY);
	}
}
