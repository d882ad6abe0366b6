/*
 * Decides whether the inline popup menu shows an entry and where it is anchored, using the object
 * processor's current object info and text-mark info. One test gates both methods: object type 3,
 * together with either the text-mark draw bar flag or the view being in FIND action mode. That
 * test controls the command added in getMainInlineMenuItem and the rectangle set in
 * updateSelectRect, so the two copies must stay identical.
 */
package com.privenex.office.docview.inlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.PhSurfaceView;

public class PdfViewerMainInlineMenuItem extends BaseMainInlineMenuItem implements BaseMainInlineMenuItem.POPUP_CMDID
{
	public PdfViewerMainInlineMenuItem(PhSurfaceView officeView, EditAPI editAPI, BaseObjectProc objectProc, PhDocViewInfo docViewInfo)
	{
		super(officeView, editAPI, objectProc, docViewInfo);
	}
	
	@Override
	public int[] getMainInlineMenuItem()
	{
		PhObjectDefine.OBJECT_INFO info = mObjectProc.getObjectInfo();
		PhObjectDefine.OBJECT_TEXT_INFO textMark = mObjectProc.getTextMarkInfo_for_popup();
		boolean bSelected = false;
		
		if( info.mObjectType == 3 )
		{
			if( textMark.mIsDrawBar || mOfficeView.getActionMode() == PhBaseDefine.PhActionMode.FIND )
				bSelected = true;
		}
		
		if( bSelected == true )
			AddItem(1);

		return getCmdArray();
	}

	@Override
	public boolean updateSelectRect()
	{
		PhObjectDefine.OBJECT_INFO info = mObjectProc.getObjectInfo();
		PhObjectDefine.OBJECT_TEXT_INFO textMark = mObjectProc.getTextMarkInfo_for_popup();
		boolean bSelected = false;
		
		if( info.mObjectType == 3 )
		{
			if( textMark.mIsDrawBar || mOfficeView.getActionMode() == PhBaseDefine.PhActionMode.FIND )
				bSelected = true;
		}
		
		if( bSelected == true )
		{
			// Anchors the menu between the start and end range points; the method returns true
			// only if setRect accepts them.
			if( setRect(info.startRangePoint.x, info.startRangePoint.y, info.endRangePoint.x, info.endRangePoint.y) )
				return true;
		}

		return false;
	}


}
