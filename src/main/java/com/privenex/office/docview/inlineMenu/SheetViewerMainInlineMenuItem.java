/*
 * An inline popup menu variant that adds no commands of its own: getMainInlineMenuItem returns
 * getCmdArray unchanged.
 */
package com.privenex.office.docview.inlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;

public class SheetViewerMainInlineMenuItem extends BaseMainInlineMenuItem implements BaseMainInlineMenuItem.POPUP_CMDID
{
	public SheetViewerMainInlineMenuItem(PhSurfaceView officeView, EditAPI editAPI, BaseObjectProc objectProc, PhDocViewInfo docViewInfo)
	{
		super(officeView, editAPI, objectProc, docViewInfo);
	}
	
	@Override
	public int[] getMainInlineMenuItem()
	{
		return getCmdArray();
	}

	@Override
	public boolean updateSelectRect()
	{
		// Always false, so no selection rectangle is ever set for the popup here.
		return false;
	}
}
