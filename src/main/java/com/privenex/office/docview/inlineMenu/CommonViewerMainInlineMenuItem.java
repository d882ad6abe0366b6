/*
 * Builds the viewer's popup command list and positions the popup from engine caret and selection
 * state. getMainInlineMenuItem reads the caret mode and status bits from the op info and adds only
 * copy or select-all. updateSelectRect picks the source rectangle by the same caret-mode
 * branching: the caret box, a selection range, the bounds of a rotated object, the multi-select
 * rectangle, or the view centre. It then passes that rectangle to setRect. The command list is
 * read from mEditAPI, while the rectangle reads EditAPI.getInstance().
 */
package com.privenex.office.docview.inlineMenu;

import android.graphics.PointF;
import android.graphics.Rect;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class CommonViewerMainInlineMenuItem extends BaseMainInlineMenuItem implements BaseMainInlineMenuItem.POPUP_CMDID
{
	public CommonViewerMainInlineMenuItem(PhSurfaceView officeView, EditAPI editApi, BaseObjectProc objectProc, PhDocViewInfo docInfo)
	{
		super(officeView, editApi, objectProc, docInfo);
		
	}

	@Override
	public int[] getMainInlineMenuItem()
	{	
		// Resets first so entries from the previous build are not carried over.
		init();
		
		int nCaretMode = mEditAPI.getBwpOpInfo().nCaretMode;
		int nStatusOP = mEditAPI.getBwpOpInfo().nStatusOP;
		int nStatusOpEx= mEditAPI.getBwpOpInfo().nStatusOPEx;
				
		switch(nCaretMode)
		{
		case 1://Text Edit Popup
			{
				// In every branch, copy is added only when status bit 0x400000 is set.
				if ( (nStatusOP&0x400000) != 0 )
					AddItem(POPUP_CMDID_COPY);
			}
			break;
			
		case 2://Select Text popup
			{
				// In FIND mode, selected text offers copy regardless of the status bit.
				if(mOfficeView.getActionMode() == PhBaseDefine.PhActionMode.FIND)
				{
					AddItem(POPUP_CMDID_COPY);
				}
				else
				{
					if ( (nStatusOP&0x400000) != 0 )
						AddItem(POPUP_CMDID_COPY);
				}
			}
			break;
			
		case 4://Table edit popup
			{
				if ( (nStatusOP&0x400000) != 0 )
					AddItem(POPUP_CMDID_COPY);
			}
			break;
		default:
			// Object type 2 is checked before caret mode 6, so caret mode 6 with object type 2
			// takes this branch.
			if(mObjectProc.getObjectType() == 2)//Object edit popup
			{
				if ( (nStatusOP&0x400000) != 0 )
					AddItem(POPUP_CMDID_COPY);
			}
			else if(nCaretMode == 6)//Pdf object edit popup
			{
				int type = mObjectProc.getObjectType();
				switch(type)
				{
				case 128:
				case 144:
					// Types 128 and 144 return null instead of the array, so callers must handle
					// null.
					return null;
				case 113:
					{
						boolean setDelete = true;
						// Select-all needs bit 0x400 of nStatusOP set and the low bit of
						// nStatusOPEx clear.
						if ((nStatusOP&0x400) != 0 && ( (nStatusOpEx&1) != 1))
							AddItem(POPUP_CMDID_SELECT_ALL);

						int objCount = mObjectProc.getMultiInfo().nObjectCount;
						
						// Copy is suppressed if any of the first nObjectCount multi items has type
						// 14 or 19.
						for (int i=0; i<objCount; i++)
						{
							int objType =  mObjectProc.getMultiInfo().mMultiItems[i].nObjectType;
							if (objType == 14 ||
								objType == 19)
							{
								setDelete = false;
								break;
							}
						}

						if (type != 14 &&
								type != 19 &&
								setDelete)
						{
							if ( (nStatusOP&0x400000) != 0 )
								AddItem(POPUP_CMDID_COPY);
						}
					}	
					break;
				// Types 14 and 19 add nothing and return the array with a count of 0, not null.
				case 14:
				case 19:
					break;
				default:
					{
						if ( (nStatusOP&0x400000) != 0 )
							AddItem(POPUP_CMDID_COPY);

					}			
					break;
				}
			}
			break;
		}
				
		// Returns the shared internal array; only getItemSize entries are valid.
		return getCmdArray();
	}

	@Override
	public boolean updateSelectRect()
	{	
		boolean result = false;
		int nCaretMode = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
		
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = 0;
		
		switch (nCaretMode)
		{
		case 1:
			{
				EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
				
				startX = caretInfo.nX;
				startY = caretInfo.nY;
				endX = caretInfo.nX + caretInfo.nWidth;
				endY = caretInfo.nY + caretInfo.nHeight;
				// The popup type switches to caret only when the caret overlaps the view;
				// otherwise it keeps its previous value.
				result = setRect(startX, startY, endX, endY);
				if(result)
				{
					mPopupType = BaseMainInlineMenuItem.POPUPMENU_TYPE_CARET;
				}
				// Caret info is passed on only when its height is positive.
				if( caretInfo.nHeight > 0 )
				{
					mObjectProc.setCaretInfo(caretInfo);
				}
				
				int areaWH = 100;
				int areaXY = 30;
				// The area spans 30 on each side of the caret x and runs from y-1 to the caret
				// bottom plus 50. A caret at (200,300) with height 20 gives (170,299,230,370). It
				// is invalidated even when setRect returns false.
				Rect rect = new Rect( caretInfo.nX - areaXY, caretInfo.nY - 1, caretInfo.nX + areaXY, caretInfo.nY + caretInfo.nHeight + (areaWH / 2) );
				mOfficeView.invalidate(rect);
				
			}
			break;
			
		case 2:
			{
				PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
				
				// The range start and end points are used directly as rectangle corners.
				startX = objectInfo.startRangePoint.x;
				startY = objectInfo.startRangePoint.y;
				endX = objectInfo.endRangePoint.x;
				endY = objectInfo.endRangePoint.y;
				result = setRect(startX, startY, endX, endY);
			}
			break;
		case 4:
			{
				PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
				
				startX = objectInfo.startRangePoint.x;
				startY = objectInfo.startRangePoint.y;
				endX = objectInfo.endRangePoint.x;
				endY = objectInfo.endRangePoint.y;
				result = setRect(startX, startY, endX, endY);
			}
			break;
		default:
			if(mObjectProc.getObjectType() == 2)
			{
				PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
				
				startX = objectInfo.startRangePoint.x;
				startY = objectInfo.startRangePoint.y;
				endX = objectInfo.endRangePoint.x;
				endY = objectInfo.endRangePoint.y;
				result = setRect(startX, startY, endX, endY);
			}
			else if(nCaretMode == 6)
			{
				PhObjectDefine.OBJECT_INFO objectInfo = mObjectProc.getObjectInfo();
				
				PhObjectDefine.OBJECT_RECT_INFO rect 	= null;
				
				Rect parentRect = new Rect();
				
				switch(objectInfo.mBaseType)
				{
				case 2:
					rect = mObjectProc.getRectInfo();
					
					// Rotated objects get the axis-aligned bounds of their four corners, each
					// rotated about the centre.
					if(rect.rotateAngle != 0) // Rotate
					{
						PointF objCentor = 	new PointF((rect.startRangePoint.x + rect.endRangePoint.x)/2.0f, (rect.startRangePoint.y + rect.endRangePoint.y)/2.0f);
						PointF rc_tl = new PointF(rect.startRangePoint);
						PointF rc_tr = new PointF(rect.endRangePoint.x,	rect.startRangePoint.y);
						PointF rc_br = new PointF(rect.endRangePoint);
						PointF rc_bl = new PointF(rect.startRangePoint.x,	rect.endRangePoint.y);
								
						// The rotation handle sits 55 above the midpoint of the top edge. Start
						// (0,0) and end (100,50) give centre (50,25) and handle (50,-55) before
						// rotation.
						PointF rc_rotatePoint 		= new PointF((rc_tl.x + rc_tr.x)/2.0f	, rc_tr.y - 55);

						rc_tl	 		= BaseObjectProc.getRotatePoint(rc_tl, objCentor, rect.rotateAngle);
						rc_tr	 		= BaseObjectProc.getRotatePoint(rc_tr, objCentor, rect.rotateAngle);
						rc_br	 		= BaseObjectProc.getRotatePoint(rc_br, objCentor, rect.rotateAngle);
						rc_bl	 		= BaseObjectProc.getRotatePoint(rc_bl, objCentor, rect.rotateAngle);
						rc_rotatePoint 	= BaseObjectProc.getRotatePoint(rc_rotatePoint, objCentor, rect.rotateAngle);
						float maxX = Math.max(Math.max(rc_tl.x,  rc_tr.x),  Math.max(rc_br.x,  rc_bl.x));
						float minX = Math.min(Math.min(rc_tl.x,  rc_tr.x),  Math.min(rc_br.x,  rc_bl.x));
						float maxY = Math.max(Math.max(rc_tl.y,  rc_tr.y),  Math.max(rc_br.y,  rc_bl.y));
						float minY = Math.min(Math.min(rc_tl.y,  rc_tr.y),  Math.min(rc_br.y,  rc_bl.y));			
						// The handle widens the bounds only when rotation is enabled.
						if( rect.bRotationEnabled != 0 )
						{
							if (rc_rotatePoint.x > maxX)	maxX = rc_rotatePoint.x;
							if (rc_rotatePoint.y > maxY)	maxY = rc_rotatePoint.y;
							if (rc_rotatePoint.x < minX)	minX = rc_rotatePoint.x;
							if (rc_rotatePoint.y < minY)	minY = rc_rotatePoint.y;
						}
						
						// The float bounds are truncated toward zero by the int casts.
						parentRect.set((int)minX, (int)minY, (int)maxX, (int)maxY);
					}
					else // Not Rotate
					{
						if( rect.bRotationEnabled != 0 )
						{
							// An unrotated object with rotation enabled has its top extended by 55
							// to include the handle.
							parentRect.set(rect.startRangePoint.x, rect.startRangePoint.y-55, rect.endRangePoint.x, rect.endRangePoint.y);							
						}
						else
						{
							parentRect.set(rect.startRangePoint.x, rect.startRangePoint.y, rect.endRangePoint.x, rect.endRangePoint.y);	
						}
					}
					
					// The rotate popup type is chosen whenever rotation is enabled, whatever the
					// angle.
					if( rect.bRotationEnabled != 0 )
						mPopupType = BaseMainInlineMenuItem.POPUPMENU_TYPE_ROTATE;
					break;
				case 5:
					parentRect.set(mObjectProc.getMultiSelectRect());
					break;
				default:
					if(mObjectProc.getObjectType() == 0)
					{
						// 선택된 객체가 없으면 화면 중앙
						int w = mOfficeView.getWidth();
						int h = mOfficeView.getHeight();
						// With no selected object, a zero-size rectangle at the view centre is
						// used; a 1080x1920 view gives (540,960,540,960).
						parentRect.set(w/2, h/2, w/2, h/2);
					}
					else
					{
						parentRect.set(objectInfo.startRangePoint.x, objectInfo.startRangePoint.y, objectInfo.endRangePoint.x, objectInfo.endRangePoint.y);
					}
					break;	
				}
				
				result = setRect( parentRect.left, parentRect.top, parentRect.right, parentRect.bottom);
			}
			break;
		}

		// Stays false, with the rectangle untouched, for caret modes that match none of the
		// branches.
		return result;
	}


}
