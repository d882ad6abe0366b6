/*
 * Forms the base for inline popup menu contents. It keeps a fixed array of up to ten command ids,
 * filled by AddItem after init, and a selection rectangle in screen coordinates. Subclasses fill
 * the commands in getMainInlineMenuItem and compute the rectangle in updateSelectRect, normally
 * through setRect. getSelectRect calls updateSelectRect before returning the stored rectangle. On
 * password documents, cut, delete and paste are silently left out.
 */
package com.privenex.office.docview.inlineMenu;

import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.E;

public abstract class BaseMainInlineMenuItem implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE, E.EV_STATUS_EX
{
	/**
	 * Counts the valid entries in mCmdArray; entries past it are zero after init.
	 */
	public int mItemSize;
	private int[] mCmdArray = new int[POPUPMENU_MAX_ITEM_SIZE];
	private Rect mSelectRect = new Rect(0, 0, 0, 0);
	/**
	 * Stores the view's visible area from the last setRect call in which getGlobalVisibleRect
	 * succeeded.
	 */
	private Rect mParentRect = new Rect(0, 0, 0, 0);
	
	public static final int POPUPMENU_MAX_ITEM_SIZE = 10;
	public static final int POPUPMENU_TYPE_GENERAL	= 0;
	public static final int POPUPMENU_TYPE_CARET	= 1;
	public static final int POPUPMENU_TYPE_ROTATE	= 2;
	
	/**
	 * Set by subclasses; init does not reset it, so it keeps its last value across rebuilds.
	 */
	public int mPopupType = POPUPMENU_TYPE_GENERAL;
	
	public BaseObjectProc mObjectProc;
	public PhDocViewInfo mDocInfo;
	public EditAPI mEditAPI;
	public PhSurfaceView mOfficeView = null;
	
	public interface POPUP_CMDID
	{
		public static final int POPUP_CMDID_COPY 					= 1;
		public static final int POPUP_CMDID_CUT	 					= 2;
		public static final int POPUP_CMDID_DELETE 				 	= 3;
		public static final int POPUP_CMDID_PASTE 				 	= 4;
		public static final int POPUP_CMDID_MORE					= 5;
		
		public static final int POPUP_CMDID_ADD_STICKYNOTE			= 12;
		public static final int POPUP_CMDID_DELETE_ANNOT			= 14;

		public static final int POPUP_CMDID_SELECT_ALL			 	= 16;

		public static final int POPUP_CMDID_RUN_MEMO			 	= 17;
		public static final int POPUP_CMDID_RUN_HYPERLINK		 	= 18;
		
		public static final int POPUP_CMDID_INSERT_MEMO			 	= 19;
		public static final int POPUP_CMDID_INSERT_PDF_BOOKMARK		= 20;
		public static final int POPUP_CMDID_VIEW_MEMO				= 21;
	}
	
	public BaseMainInlineMenuItem(PhSurfaceView officeView, EditAPI editApi, BaseObjectProc objectProc, PhDocViewInfo docInfo)
	{
		mOfficeView	= officeView;
		mEditAPI	= editApi;
		mObjectProc	= objectProc;
		mDocInfo	= docInfo;
	}
	
	public abstract boolean	updateSelectRect();
	
	public abstract int[]	getMainInlineMenuItem();
	
	public void	AddItem(int cmdID)
	{
		// On password documents cut, delete and paste are dropped; copy and the other commands are
		// still added.
		if(mDocInfo.isPassword())
		{
			boolean isSecurityLock = cmdID == POPUP_CMDID.POPUP_CMDID_CUT || cmdID == POPUP_CMDID.POPUP_CMDID_DELETE || cmdID == POPUP_CMDID.POPUP_CMDID_PASTE;
			if(isSecurityLock)
			{
				return;
			}
		}
		
		// Once ten ids are stored, further adds are ignored without any error.
		if (mItemSize == POPUPMENU_MAX_ITEM_SIZE)
		{
			return;
		}
		
		mCmdArray[mItemSize] = cmdID;
		mItemSize++;
	}
	
	public int[]	getCmdArray()
	{
		// Returns the internal array itself, so callers should read only the first getItemSize
		// entries.
		return mCmdArray;
	}

	public int	getItemSize()
	{
		return mItemSize;
	}

	public int	getPopupType()
	{
		return mPopupType;
	}
	
	public Rect	getSelectRect()
	{	
		// The boolean from updateSelectRect is ignored, so the rectangle may still hold an earlier
		// update.
		updateSelectRect();
		return mSelectRect;
	}
	
	public void	init()
	{		
		// Clears the entries and the count but leaves mPopupType unchanged.
		for (int i=0; i<mCmdArray.length; ++i)
		{
			mCmdArray[i] = 0;
		}
		mItemSize = 0;
	}
	
	public boolean	setRect(int startX, int startY, int endX, int endY)
	{	
		Rect localarea = new Rect();		
		final Point globalOffset = new Point();
		boolean returnValue = false;
		
		// getGlobalVisibleRect yields the view's visible area in root coordinates plus its offset.
		// When it returns false, nothing is updated and false is returned.
		if (mOfficeView.getGlobalVisibleRect(localarea,globalOffset))
		{
			// Worked example: start (10,20), end (50,40) and offset (0,100) give
			// (10,120)-(50,140).
			mSelectRect.left	= startX + globalOffset.x;
			mSelectRect.top		= startY + globalOffset.y;
			mSelectRect.right	= endX + globalOffset.x;
			mSelectRect.bottom	= endY + globalOffset.y;
			mParentRect.set(localarea);
			
			// Reports true only for overlap with positive area; a rectangle that only touches an
			// edge returns false. It is stored either way.
			if(mSelectRect.right > localarea.left && mSelectRect.left < localarea.right
					&& mSelectRect.top < localarea.bottom && mSelectRect.bottom > localarea.top)
			{
				returnValue = true;
			}
		}
		
		return returnValue;
	}
}
