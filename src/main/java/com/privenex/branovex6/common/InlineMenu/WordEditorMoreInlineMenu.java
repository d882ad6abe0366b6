/*
 * Builds the "more" inline popup for Word editing, choosing buttons from the selected object type
 * and engine flags, and runs two commands itself. In edit mode setMoreInlineMenuItems ignores its
 * argument and reads the type from mObjectProc. It treats caret mode 6 with a text caret as text
 * (type 0), unless the type is 4. Text and selection cases share helpers for text, hyperlink, TTS
 * and track-review buttons. Excute handles ids 23 and 80 and passes any other id to the
 * superclass. excuteHyperlink reads mHyperLinkInfo, which addHyperLink fills on demand when
 * isHyperlink is set.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class WordEditorMoreInlineMenu extends WordViewerMoreInlineMenu {

	public WordEditorMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu menu) {
		super(fragment, menu);
	}

	@Override
	public void addButtonofText() {
		// Each button depends on a single bit of this one read: 20 and 19 share bit 0x8000 and
		// need edit mode, and 19 also excludes document extension type 29.
		int nStatusOP = mInterface.IGetBWPOpInfo_Editor().nStatusOP;
		
		if((mInterface.IGetBWPCellStatusInfo() & 0x20) != 0)	
		{
			AddButton(87);
		}

		if ((nStatusOP & 0x8000) == 0x8000 && mFragment.isViewMode() == false) {
			AddButton(20);
		}

		if ((nStatusOP & 0x10000) == 0x10000) {
			AddButton(21);
		}

		if ((nStatusOP & 0x8000) == 0x8000 && mFragment.isViewMode() == false && mFragment.getDocInfo().getDocExtType() != 29) {
			AddButton(19);
		}

		// Button 80 also needs reflow text off.
		if ((false == mFragment.isReflowText()) && ((nStatusOP & 0x40000) == 0x40000)) {
			AddButton(80);
		}
	}
	
	@Override
	public void setMoreInlineMenuItems(int nObjectType) {
		if (isViewMode() == true) {
			super.setMoreInlineMenuItems(nObjectType);
		} else {
			EV.BWP_GRAP_ATTR_INFO BWPGratAttrInfo = mInterface.IGetBWPGrapAttrInfo_Editor();
			// The argument is overwritten here, so the caller's type only matters in view mode.
			nObjectType = mObjectProc.getObjectType();

			EV.BWP_OP_INFO BWPOpinfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
			EV.CARET_INFO BWPCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
			// Type 4 keeps its own menu even when a text caret is present.
			if ( nObjectType != 4 )
			{
				if (BWPOpinfo.nCaretMode == 6 )
				{
					if ( BWPCaretInfo.bCaret == 1 ) // 텍스트 부분 있는 경우에는 항상 text로 처리.
					{
						nObjectType = 0;
					}
				}
			}
			
			switch (nObjectType) {
			case 0:
				addButtonofText();
				mObjectProc.getRectInfo();

				// Spell check runs only when the feature is on and a motion rect exists; the word
				// at its top-left is kept in mWrongSpell, and button 68 is added when one is
				// found. The same block repeats in case 3.
				if (CMModelDefine.B.USE_SPELL_CHECK()) {
					motionEventRect = mFragment.getMotionEventRect();
					if(motionEventRect != null){

						mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);

						if(mWrongSpell != null)
							AddButton(68);
					}
				}
				addHyperLink();
				addButtonTTS();
				addButtonTrackReview();
				break;

			case 1:
				{
					int nFlags = mInterface.IGetBWPCellStatusInfo();
					
					// Every button for type 1 needs cell bit 0x20; document types 1 and 6 get the
					// memo popup instead of button 80.
					if ((nFlags & 0x20) != 0)
					{
						AddButton(40);
						AddButton(41);
						
						if ((nFlags & 0x20000000) != 0)
						{
							AddButton(42);
						}
						
						if ((nFlags & 0x40000000) != 0)
						{
							AddButton(43);
						}
						
						if ((nFlags & 0x400) != 0)
						{
							AddButton(39);
						}
						
						if (mDocType != 1 && mDocType != 6) {
							AddButton(80);
						} else {
							insertWordMemoPopup();
						}
					}
				}
				break;

			case 2: 
				{
					int nFlags = mInterface.IGetBWPCellStatusInfo();

					// Read-only document types get only buttons 42, 43 and 39 by their bits, then
					// return without the memo popup.
					if(isOnlyView(mDocType) == true)	
					{
						if ((nFlags & 0x20000000) != 0)
						{
							AddButton(42);
						}
						
						if ((nFlags & 0x40000000) != 0)
						{
							AddButton(43);
						}
						
						if ((nFlags & 0x400) != 0)
						{
							AddButton(39);
						}
						
						return;
					}
					
					if ((nFlags&0x2000) != 0)
					{
						AddButton(38);
					}
					
					if ((nFlags&0x4000) != 0)
					{
						AddButton(37);
					}
					
					AddButton(40);
					
					// Bit 0x100 chooses 44 over 41, so exactly one of them is added.
					if ((nFlags&0x100) != 0)
					{
						AddButton(44);
					}
					else
					{
						AddButton(41);
					}
					
					if ((nFlags&0x80) != 0)
					{
						AddButton(85); 
					}
					
					if ((nFlags&0x40) != 0)
					{
						AddButton(86);
					}
					
					if ((nFlags&0x20000000) != 0)
					{
						AddButton(42);
					}
					
					if ((nFlags&0x40000000) != 0)
					{
						AddButton(43);
					}
					
					if ((nFlags&0x400) != 0)
					{
						AddButton(39);
					}
					insertWordMemoPopup();
				}
				break;
			
			case 3:
				{
					// Find mode adds 30, 81 and the spell check, then breaks, skipping the text,
					// hyperlink, TTS and track-review buttons.
					if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
						AddButton(30);
						AddButton(81);
						
						if (CMModelDefine.B.USE_SPELL_CHECK()) {
							motionEventRect = mFragment.getMotionEventRect();
							if(motionEventRect != null){
								mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);

								if(mWrongSpell != null)
									AddButton(68);
							}
						}
						break;
					}
					
					addButtonofText();
					addHyperLink();
					addButtonTTS();
					
					String markingText = EditAPI.getInstance().getMarkingText();
					// Buttons 29, 30 and 81 need non-empty marked text; a null or empty string
					// adds none of them, and 29 also needs focus TTS support.
					if (markingText != null && markingText.length() > 0) {
						if (supportFocusTTS()) {
							AddButton(29);
						}
						AddButton(30);
						AddButton(81);
					}
					
					if (CMModelDefine.B.USE_SPELL_CHECK()) {
						motionEventRect = mFragment.getMotionEventRect();
						if(motionEventRect != null){
							mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);

							if(mWrongSpell != null)
								AddButton(68);
						}
					}
					addButtonTrackReview();
				}
				break;
				
			case 4:
				if (isOnlyView(mDocType) != true) {
					AddButton(34);
				}
				if ((mInterface.IGetBWPCellStatusInfo() & 0x400) != 0) {
					AddButton(39);
				}
				insertWordMemoPopup();
				break;
				
			case 5:
				// Button 60 needs a non-multi-select action mode and a wrap type other than 1; the
				// same test recurs for the shape, type 10 and type 15 cases.
				if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && (mInterface.IGetTextWrapType() == 1 ? false : true)) {
					AddButton(60);
				}
				insertWordMemoPopup();
				addHyperLink();

				// Button 33 needs replacement allowed and an editable document, while 34, 36 and
				// 94 are always added for type 5.
				if(BWPGratAttrInfo.bReplacementAllowed != 0)
				{
					if(isOnlyView(mDocType) != true)	{
						AddButton(33);
					}
				}

				AddButton(34);

				if(mObjectProc.getRectInfo().bRotationEnabled != 0)
				{
					AddButton(35);
				}

				AddButton(36);
				AddButton(94);
				break;
				
			case 6:
			case 7:
			case 9:
			case 18:
			case 96:
			case 196:
				if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && (mInterface.IGetTextWrapType() == 1 ? false : true)) {
					AddButton(60);
				}

				insertWordMemoPopup();
				addHyperLink();

				// Button 34 is left out when the screen view's object control type is 9.
				if (mFragment.getScreenView().GetObjCtrlType() != 9) {
					AddButton(34);
				}
				if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
					AddButton(35);
				}
				break;
				
			case 8:
				// Type 8 checks only the wrap type, not multi-select mode.
				if (EvInterface.getInterface().IGetTextWrapType() != 1) {
					AddButton(60);
				}
				AddButton(70);
				insertWordMemoPopup();
				AddButton(34);
				break;
				
			case 10:
				if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
					if (mInterface.IGetTextWrapType() == 1 ? false : true) {
						AddButton(60);
					}
					if (mInterface.IGetTextWrapType() != 1) {
						// 객체 선택시 묶기 관련.
						if (mObjectProc.isGroupInMulti()) {
							AddButton(46);
						} else if (mObjectProc.isGroup()) {
							AddButton(46);
						}
					}
				}
				// 회전이 가능하여 커멘드 추가.
				if (mObjectProc.isRotatable()) {
					AddButton(35);
				}
				addHyperLink();
				insertWordMemoPopup();
				break;
				
			case 13:
				AddButton(34);
				break;
				
			case 15:
				if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && (mInterface.IGetTextWrapType() == 1 ? false : true)) {
					AddButton(60);
				}
				AddButton(34);
				if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
					AddButton(35);
				}
				break;
				
			case 16:
				AddButton(60);
				AddButton(34);
				break;
				
			case 113:
				// For a multi-selection, 45 is offered when grouping is possible and 46 when a
				// group is involved.
				if (mObjectProc.isGroupEnable()) {
					AddButton(45);
				}
				// 객체 선택시 묶기 관련.
				if (mObjectProc.isGroupInMulti()) {
					AddButton(46);
				} else if (mObjectProc.isGroup()) {
					AddButton(46);
				}
				insertWordMemoPopup();
				// 회전이 가능하여 커멘드 추가.
				if (mObjectProc.isRotatable()) {
					AddButton(35);
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	public boolean Excute(int menuId) {
		boolean bResult = false;
		
		// Multi-select mode is ended before any command except 35, which keeps the multi
		// selection; a null mActivity skips this.
		if(null != mActivity && mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
			if(menuId != 35) {
				ShapeAPI.getInstance().setMultiSelection(false);
				mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			}
		}
		
		switch (menuId) {
		case 23:
			// Id 23 counts as handled even when there is no hyperlink or activity, so the menu
			// closes without opening anything.
			if (isHyperlink && null != mActivity) {
				excuteHyperlink();
			}
			bResult = true;
			break;
		case 80:
			MemoAPI.getInstance().insertMemo(mActivity, null);
			// After inserting the memo, the callback listener is told which menu id ran.
			mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 80);
			bResult = true;
			break;	
		}
		// Unhandled ids go to the superclass; handled ones reset the items and close both this
		// popup and mPopupMenu if it is showing.
		if(bResult == false) {
			bResult = super.Excute(menuId);
		}else {
			InitItem();
			super.dismiss();
			if(mPopupMenu .isShowing())
				mPopupMenu .dismiss();
		}
		return bResult;
	}
	
	private void addButtonTrackReview()
	{
		// Button 95 needs all-markup trace mode and existing change data; otherwise the method
		// returns without adding it.
		if(TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP)
			return;
		
		if(TraceAPI.getInstance().getChangeData(true) == null)
			return;
		
		AddButton(95);
	}
	
	private void addHyperLink() {
		// Hyperlink
		if(isHyperlink) {
			// The lookup runs only when nothing is cached, so later calls reuse mHyperLinkInfo.
			if(mHyperLinkInfo==null) {
				mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			
			if ( mHyperLinkInfo == null ) {
				return;
			}
			
			if(mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed) {
				String strHLink = mHyperLinkInfo.szHyperLink;
				strHLink = strHLink.toLowerCase();
				if(strHLink.length() > 0) {
					if(strHLink.startsWith("http:") == true || strHLink.startsWith("https:") == true || strHLink.startsWith("file:") == true
							|| strHLink.startsWith("mailto:") == true) {
						AddButton(23);
						if(mHyperLinkInfo.bAutoHyper == false)
							AddButton(24);
					} else if(strHLink.startsWith("ftp:") == true) {
						if(mHyperLinkInfo.bAutoHyper == false)
							AddButton(24);
					} else if(mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
						AddButton(23);
						AddButton(24);
					}else if(B2BConfig.USE_CustomScheme() && (strHLink != null && strHLink.contains("://"))){
						AddButton(23);
						if(mHyperLinkInfo.bAutoHyper == false)
							AddButton(24);
					}
				}
			}
		}
	}
	private void excuteHyperlink() {
		if ( mHyperLinkInfo == null ) {
			return;
		}
		
		if(mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed)
		{
			String szHyperLink = mHyperLinkInfo.szHyperLink;
			if ( szHyperLink != null ) {
				String strHLink = szHyperLink.toLowerCase();

				// These prefixes differ from addHyperLink: "http" without a colon, sms, tel and
				// any "://" also match; runHyperlink gets the original-case string.
				if(strHLink.startsWith("http") == true || strHLink.startsWith("mailto:") || strHLink.startsWith("sms:") ||strHLink.startsWith("smsto:") || strHLink.startsWith("tel:") || strHLink.startsWith("telto:") || strHLink.contains("://")) {
					HyperLinkAPI.getInstance().runHyperlink(mActivity, szHyperLink);
				} else if(mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {

					// Bookmark links go to the engine's bookmark call instead of being opened
					// externally.
					EvInterface.getInterface().IBookmarkEditor(1 ,szHyperLink);
				}
			}
		}
	}
}
