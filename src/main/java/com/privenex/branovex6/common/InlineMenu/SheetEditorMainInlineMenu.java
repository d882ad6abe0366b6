/*
 * Drives the sheet editor's main inline popup. Outside view mode, it picks buttons from sheet
 * protection, pivot tables, the selected object's type and the clipboard, and it anchors the popup
 * at a gesture point or selection range. View mode, and find mode for the items, fall back to
 * SheetViewerMainInlineMenu. The two-argument constructor installs a SheetEditorMoreInlineMenu.
 * Both constructors cast the fragment to SheetEditorFragment, so any other fragment type fails
 * there.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.app.Activity;
import android.view.View;

import com.privenex.document.sheet.SheetEditGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.docview.object.PhObjectDefine;

public class SheetEditorMainInlineMenu extends SheetViewerMainInlineMenu {

	/**
	 * Typed copy of the constructor's fragment, used for sheet-only calls such as IsProtectSheet
	 * and getCellInfo.
	 */
	private SheetEditorFragment mSheetFragment = null;
	private Activity mActivity = null;
	
	public SheetEditorMainInlineMenu(EvBaseViewerFragment fragment, View layout) {
		super(fragment, layout);
		mPopupMore = new SheetEditorMoreInlineMenu(fragment, this);
		mSheetFragment = (SheetEditorFragment) fragment;
		mActivity = fragment.getActivity();
	}

	public SheetEditorMainInlineMenu(EvBaseViewerFragment fragment, View layout, BaseObjectProc ObjectProc) {
		super(fragment, layout, ObjectProc);
		mSheetFragment = (SheetEditorFragment) fragment;
		mActivity = fragment.getActivity();
	}
	
	@Override
	public boolean isShowEnabled(){		
		if(isViewMode()) {
			return super.isShowEnabled();
		}
		
		// Editing inside a text box hides the popup and clears mIsMemoAndHyperlink, except in find
		// mode. Every other edit-mode case shows it.
		if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND && mFragment.IsEditInTextboxMode()) {
			mIsMemoAndHyperlink = false;
			return false;
		}
		
		return true;
	}	
	
	@Override
	public void setMainInlineMenuItem() {
		if(!isViewMode() && mSheetFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND) {
			// The keypad is hidden before the items are built.
			mSheetFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			
			// A protected sheet or a pivot table in the document limits the menu to button 1 and
			// skips all object-based buttons.
			if( mSheetFragment.IsProtectSheet() || mSheetFragment.IsPivotTableInDoc() ) {
				AddButton(1);
			} else {
				int objectType = mObjectProc.getObjectType();

				switch (objectType) {
				// These types show no main items and turn the "more" window off; the return also
				// skips the paste and button 3 checks.
				case 14:
				case 194:
				case 768:
				case 769:
				case 770:
					mIsShowMoreWindow = false;
					return;
				// Type 19 adds nothing here but still goes through the paste and button 3 checks
				// below.
				case 19:
					break;
				case 6:
				case 113:
				case 196: {
					AddButton(16);

					boolean bCheck = true;
					// Any member of the listed types clears bCheck. The loop does not stop early,
					// but the result is the same.
					if (objectType == 113) {
						final int nObjectCount = mObjectProc.getMultiInfo().nObjectCount;

						for (int nIndex = 0; nIndex < nObjectCount; nIndex++) {
							int itemType = mObjectProc.getMultiInfo().mMultiItems[nIndex].nObjectType;
							if (itemType == 14 || itemType == 19
									|| itemType == 768 || itemType == 769 || itemType == 770) {
								bCheck = false;
							}
						}
					}

					if (bCheck == true) {
						AddButton(2);
						AddButton(1);
					}
					break;
				}
				default:
					AddButton(2);
					AddButton(1);
					break;
				}

				PhObjectDefine.OBJECT_INFO rcObject = null;
				rcObject = mObjectProc.getObjectInfo();

				boolean bCopyAndPaste = true;
				// When bCopyAndPaste is false, paste (4) is offered whenever the clipboard has
				// data. Otherwise it is offered only for the listed object types: type 19 with
				// base type 0 gets no button 4.
				if( rcObject.mBaseType == 1
						|| ( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND && mSheetFragment.IsSingleCell() ) ) {
					bCopyAndPaste = false;
				}

				if( bCopyAndPaste ) {
					if ((objectType == 7) 
						|| (objectType == 6) 
						|| (objectType == 8) 
						|| (objectType == 5) 
						|| (objectType == 196) 
						|| (objectType == 512) 
						|| (objectType == 18) 
						|| (objectType == 10) 
						|| (objectType == 113) 
						|| (objectType == 9) 
						|| (objectType == 15) 
						|| (objectType == 96)) {
						if(mSheetFragment.hasClipboardData()) {
							AddButton(4);
						}
					} 
				} else {
					if(mSheetFragment.hasClipboardData()) {
						AddButton(4);
					}
				}

				// Button 3 depends only on a non-zero base type, not on the clipboard.
				if(mObjectProc.getObjectInfo().mBaseType != 0) {
					AddButton(3);
				}
			}
		} else {
			super.setMainInlineMenuItem();
		}
	}		
	
	/**
	 * InlineMenu Show 함수 시점을 개별적으로 처리하는 함수.( Editor : 별도 처리 )
	 */
	@Override
	public boolean updateSelectRect() {
		if(isViewMode()) {
			return super.updateSelectRect();
		} else {			
			int x = 0, y = 0;
			int nLeft = 0, nTop = 0, nRight = 0, nBottom= 0;
			boolean isSuccess = false;
					
			PhObjectDefine.OBJECT_INFO rcObject = mObjectProc.getObjectInfo();
			
			// Types 11 and 12 anchor the popup at the gesture's popup point, giving a zero-size
			// rectangle such as (40,80)-(40,80).
			if (rcObject.mObjectType == 11) {
				SheetEditGesture mEditGesture = (SheetEditGesture)mFragment.getScreenView().getGestureProc();
				x = mEditGesture.getXforPopup();
				y = mEditGesture.getYforPopup();
				nLeft = x;
				nTop = y;
				nRight = x;
				nBottom = y;
				isSuccess = setRect(nLeft, nTop, nRight, nBottom);
			} else if (rcObject.mObjectType == 12) {
				SheetEditGesture mEditGesture = (SheetEditGesture)mFragment.getScreenView().getGestureProc();
				x = mEditGesture.getXforPopup();
				y = mEditGesture.getYforPopup();
				nLeft = x;
				nTop = y;
				nRight = x;
				nBottom = y;
				isSuccess = setRect(nLeft, nTop, nRight, nBottom);
			} else {
				if(mSheetFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
					// In find mode the anchor is the horizontal middle of the active range's
					// bottom edge. For example, left 100, right 300 and bottom 50 give the point
					// (200,50).
					nLeft = (mSheetFragment.getCellInfo().tActiveRange.nLeft + mSheetFragment.getCellInfo().tActiveRange.nRight) / 2;
					nTop = nBottom = mSheetFragment.getCellInfo().tActiveRange.nBottom;
					nRight = nLeft;
					isSuccess = setRect(nLeft, nTop, nRight, nBottom);
				} else {
					nLeft = rcObject.startRangePoint.x;
					nTop = rcObject.startRangePoint.y;
					nRight = rcObject.endRangePoint.x;
					nBottom = rcObject.endRangePoint.y;

					// Otherwise the rectangle spans the selection's start and end points, and
					// success depends on setRect accepting it.
					if(setRect(nLeft, nTop, nRight, nBottom)) {
						isSuccess =  true;
					}
				}
			}
			
			return isSuccess;
		}
	}
	
	@Override
	public void doSelectAll() {
		// After everything is selected, show redisplays the popup for the new selection.
		EditAPI.getInstance().selectAll();
		show();
	}
}
