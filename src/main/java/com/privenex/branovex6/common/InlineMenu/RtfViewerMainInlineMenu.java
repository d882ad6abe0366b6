/*
 * Supplies the primary buttons of the RTF viewer's inline popup from the editing engine's caret
 * mode and status bits. It also links this menu to the "more" popup. The two-argument constructor
 * creates an RtfViewerMoreInlineMenu as mPopupMore, and isEnalbeShowItems adds button 5 when that
 * popup has items. If the main menu itself is empty, isEnalbeShowItems runs button 5 at once.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EvInterface;

public class RtfViewerMainInlineMenu extends CommonViewerMainInlineMenu {
	public RtfViewerMainInlineMenu(EvBaseViewerFragment baseFragment, View view, BaseObjectProc curObjectProc) {
		super(baseFragment, view, curObjectProc);
	}

	public RtfViewerMainInlineMenu(EvBaseViewerFragment baseFragment, View view) {
		super(baseFragment, view);
		// Only this constructor installs the RTF "more" popup; the three-argument form leaves
		// mPopupMore to the superclass.
		mPopupMore = new RtfViewerMoreInlineMenu(baseFragment, this);
	}

	@Override
	public boolean isEnalbeShowItems() {
		// With an empty "more" popup no link button is added, and the main items show as they are.
		if (mPopupMore.mItemSize == 0) {
			return true;
		} else {
			if (mItemSize > 0) {
				AddButton(5);
			} else {
				// no main items: open the more menu directly
				AddButton(5);
				Excute(5);
				// After Excute(5) runs, the view is refreshed. Every path returns true.
				refresh();
				return true;
			}
		}
		return true;
	}

	@Override
	public void setMainInlineMenuItem() {
		// The engine's op info is read three times, once for each field: caret mode, status word
		// and extended status word.
		int editcaretmode = EditAPI.getInstance().getBwpOpInfo().nCaretMode;
		int statusOP = EditAPI.getInstance().getBwpOpInfo().nStatusOP;
		int statusOPEx = EditAPI.getInstance().getBwpOpInfo().nStatusOPEx;

		if(editcaretmode == 1) {
			// Bit 0x400000 of nStatusOP gates button 1 in caret modes 1 and 4, for object type 2,
			// and in mode 2 outside find mode. Find mode in mode 2 adds it unconditionally.
			if ( (statusOP & 0x400000) != 0 ) {
				AddButton(1);
			}
		} else if ( editcaretmode == 2 ) {
			if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
				AddButton(1);
			} else {
				if ( (statusOP & 0x400000) != 0 ) {
					AddButton(1);
				}
			}
		} else if ( editcaretmode == 4 ) {
			if ( (statusOP & 0x400000) != 0 ) {
				AddButton(1);
			}
		} else if( mObjectProc.getObjectType() == 2) {
			if ( (statusOP & 0x400000) != 0 ) {
				AddButton(1);
			}
		} else if(editcaretmode == 6) {
			int objectType = mObjectProc.getObjectType();
			boolean bCanselect = true;
			if( objectType == 113 ) {
				// For type 113, button 16 needs bit 0x400 of nStatusOP set and the low bit of
				// nStatusOPEx clear.
				if ( (statusOP & 0x400) != 0 && (statusOPEx & 1) != 1 ) {
					AddButton(16);
				}
				int nObjectCount = mObjectProc.getMultiInfo().nObjectCount;
				// The first member of type 14 or 19 blocks button 1, and the loop stops there.
				for( int nIndex = 0; nIndex < nObjectCount; nIndex++ ) {
					int itemType = mObjectProc.getMultiInfo().mMultiItems[nIndex].nObjectType;
					if(itemType == 14 || itemType == 19)
					{
						bCanselect = false;
						break;
					}
				}
			}

			if( objectType == 5 ) {
				return;
			}
			if( objectType != 14 && objectType != 19 && bCanselect ) {
				if ( (statusOP & 0x400000) != 0 ) {
					AddButton(1);
				}
			}
			// What follows only returns early or hides the "more" window. Type 10 with wrap type 1
			// and rotation disabled returns first, as does type 17. For other types a
			// password-protected document turns the "more" window off.
			if(objectType != 0 && objectType != 8) {
				if( objectType == 10 ) {
					if( EvInterface.getInterface().IGetTextWrapType() == 1 ) {
						if(mObjectProc.getRectInfo().bRotationEnabled == 0) {
							return;
						}
					}
				} else if( objectType == 17 ) {
					return;
				}
				if(mFragment.getDocInfo().isPassword()) {
					mIsShowMoreWindow = false;
				}
			}
		}
	}
}
