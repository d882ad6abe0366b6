/*
 * Forwards each editing action (cut, copy, the paste variants, clear, delete, select all, page
 * moves) to the engine interface inherited from EditAPI, mostly as IEditDocument calls with
 * numeric command codes. Several actions branch on getDocType(): type 2 sends format copy and
 * paste through IEditDocument, other types use ISetFormCopyPaste, and select-all clears the frame
 * set first on types other than 2. deleteObject picks its engine call from getObjectType().
 * getBwpOpInfo copies the engine's current operation info into one reused BwpOpInfo instance.
 */
package com.privenex.engine.api.edit;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class EditImpl extends EditAPI implements E.EV_EDIT_OBJECT_TYPE {
	
	/**
	 * Reused by getBwpOpInfo, which overwrites its four fields and returns this same object, so a
	 * caller holding an earlier result sees it change on the next call.
	 */
	public BwpOpInfo mBwpOpInfo;
	public EditImpl () {
		super();
		mBwpOpInfo = new BwpOpInfo ();
	}
	
	@Override
	public void deleteWordSlideFormat() {
		mEvInterface.IClearAllFormat();
	}
	
	@Override
	public void pasteHtml(String sText, int option) {
		// pasteHtml, pasteImage and paste all pass 2 as the first argument and differ only in the
		// second: 1, 2 and 0.
		mEvInterface.IEditDocument(2 , 1, sText, option);
	}
	
	@Override
	public void pasteImage(String sText, int option) {
		mEvInterface.IEditDocument(2 , 2, sText, option);
	}
	
	@Override
	public void sheetClear(int option) {
		// Remaps the option before sending it: 0 becomes 2, 1 becomes 0, 2 becomes 1; any other
		// option does nothing.
		switch( option )
		{
		case 0:
			mEvInterface.ISheetClear( 2 );
			break;
		case 1:
			mEvInterface.ISheetClear( 0 );
			break;
		case 2:
			mEvInterface.ISheetClear( 1 );
			break;
		}
	}
	
	@Override
	public void pasteFormat(String sText, int option) {
		int nDocType = getDocType();		
		
		// For type 2, sText and option go to IEditDocument; other types ignore both and call
		// ISetFormCopyPaste(1, 0), the counterpart of formatCopy's ISetFormCopyPaste(0, 3).
		if (nDocType == 2) {
			mEvInterface.IEditDocument(4, 0, sText, option);
		} else {
			mEvInterface.ISetFormCopyPaste( 1, 0);
		}
	}
	
	@Override
	public void pasteFormula(String sText, int option) {
		mEvInterface.IEditDocument(6, 0, sText, option);
	}
	
	@Override
	public void pasteValue(String sText, int option) {
		mEvInterface.IEditDocument(3, 0, sText, option);
	}
	
	@Override
	public void cut() {
		mEvInterface.IEditDocument(0, 0, null, 0);
	}
	
	@Override
	public void copy() {
		mEvInterface.IEditDocument(1, 0, null, 0);
	}
	
	@Override
	public void paste(String sText, int option) {
		mEvInterface.IEditDocument(2, 0, sText, option);
	}
	
	/**
	 * 선택된 오브젝트 타입에 따라 삭제 처리
	 */
	@Override
	public void deleteObject() {
		
		int nObjectType = getObjectType();
		
		// Object type 1 sends the same ISheetClear(0) as sheetClear(1), and type 3 sends the same
		// ICharInsert call that the lasso branch below falls back to.
		switch (nObjectType) {
		case 1:
			mEvInterface.ISheetClear(0);
			return;
		case 2:
		case 8:
			mEvInterface.ICharInsert(2, 46, 1, 0);
			return;
		case 3:
			mEvInterface.ICharInsert(2, 8, 0, 0);
			return;
		case 11:
			mEvInterface.ISheetInsertRows(0, 1, 0);
			return;
		case 12:
			mEvInterface.ISheetInsertColumns(0, 1, 0);
			return;
			
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 25:
		case 26:
		case 27:
		case 96:
		case 113:
		case 196:
		case 512:
		case 768:
		case 769:
		case 770:
			
			if(mEvInterface.IsLassoViewMode_Editor())		//일반 viewmode 가 아닌 셀렉트 된 상태에서만 의 delete 처리
				mEvInterface.ISetObjDelete();
			else
				mEvInterface.ICharInsert( 2, 8, 0, 0 );
			break;
   
		// Object types not listed above delete nothing.
		default:   
			break;
		}   
	}
	
	@Override
	public boolean isModifiedDocument() {
		
		return mEvInterface.IDocumentModified_Editor();
	}
	
	@Override
	public void formatCopy() {
		int nDocType = getDocType();
		
		if (nDocType == 2) {
			mEvInterface.IEditDocument(20, 0, null, 0);
		} else {
			mEvInterface.ISetFormCopyPaste( 0, 3);
		}
	}
	
	@Override
	public void selectAll() {
		int nDocType = getDocType();
		
		if (nDocType != 2) 
			mEvInterface.IClearFrameSet();
		
		mEvInterface.ISelectAll();
	}
	
	@Override
	public void setMovePage(PAGE_MOVE_TYPE eType, int nPage) {
		// The initial 5 is always overwritten by the switch: PREV gives 1, NEXT 3, LAST 5, SETPAGE
		// 6, and any other constant 0; a null eType throws NullPointerException at the switch.
		int nEvType = 5;
		switch (eType) {
		case PREV: nEvType = 1; break;
		case NEXT: nEvType = 3; break;
		case LAST: nEvType = 5; break;
		case SETPAGE: nEvType = 6; break;
		default: nEvType = 0; break;
		}
		
		mEvInterface.IMovePage(nEvType, nPage);
	}

	@Override
	public BwpOpInfo getBwpOpInfo() {
		EV.BWP_OP_INFO	bwpOpInfo = mEvInterface.IGetBWPOpInfo_Editor();
		
		// On null, mBwpOpInfo is left untouched, so it keeps the values from the last successful
		// call.
		if (bwpOpInfo == null)	return null;
		
		mBwpOpInfo.nCaretMode = bwpOpInfo.nCaretMode;
		mBwpOpInfo.nStatusOP = bwpOpInfo.nStatusOP;
		mBwpOpInfo.nObjectType = bwpOpInfo.nObjectType;
		mBwpOpInfo.nStatusOPEx = bwpOpInfo.nStatusOPEx;
		
		return mBwpOpInfo;
	}

	@Override
	public long getEditStauts() {
		
		return mEvInterface.IGetEditStauts_Editor();
	}

	@Override
	public String getMarkingText() {
		return mEvInterface.IGetMarkString();
	}
}
