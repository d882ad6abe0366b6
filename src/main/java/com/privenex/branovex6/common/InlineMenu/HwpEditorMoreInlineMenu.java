/*
 * Builds the "more" inline menu of the HWP editor. setMoreInlineMenuItems chooses buttons from the
 * engine's object type, operation status, cell status and caret state, and Excute runs the button
 * that was pressed. In view mode, item selection is handed to the viewer parent, so the editor
 * rules here apply only while editing. Text, hyperlink, speech and tracked-change buttons come
 * from helpers that several object types share. The hyperlink helper caches the link info in the
 * inherited mHyperLinkInfo field, and excuteHyperlink reads that field later when button 23 is
 * pressed.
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

public class HwpEditorMoreInlineMenu extends HwpViewerMoreInlineMenu {

	public HwpEditorMoreInlineMenu(EvBaseViewerFragment frag, MainInlineMenu mainInlineMenu) {
		super(frag, mainInlineMenu);
	}
	
	/**
	 * Adds button 95 only when the trace mode is ALL_MARKUP and the engine reports change data
	 * (getChangeData(true) is non-null); if either check fails, the menu is left unchanged.
	 */
	private void addButtonTrackReview() {
		if (TraceAPI.getInstance().getTraceMode() != TraceAPI.TRACE_MODE.ALL_MARKUP) {
			return;
		}
		if (TraceAPI.getInstance().getChangeData(true) == null) {
			return;
		}
		AddButton(95);
	}
	
	@Override
	public void addButtonofText() {
		
		// Both values are bit sets read fresh from the engine on each call, and buttons are
		// appended in the order tested, so their menu order follows these checks.
		int nStatusOp = mInterface.IGetBWPOpInfo_Editor().nStatusOP;
		int nStatusCell = mInterface.IGetBWPCellStatusInfo();
		
		if((nStatusCell & 0x20) != 0) {
			AddButton(87);
		}
		
		// Buttons 20 and 19 share the 0x8000 test and are suppressed in view mode, while button 21
		// depends only on bit 0x10000; e.g. a status of 0x18000 outside view mode adds 20, 21 and
		// 19 in that order.
		if((nStatusOp & 0x8000) == 0x8000 && !mFragment.isViewMode())
			AddButton(20);
		if((nStatusOp & 0x10000) == 0x10000)
			AddButton(21);
		if((nStatusOp & 0x8000) == 0x8000 && !mFragment.isViewMode())
			AddButton(19);
		
		// word wrap 에 따라 reflow text 일때는 보여주지 않는다.
		if(!mFragment.isReflowText() && (nStatusOp & 0x40000) == 0x40000)
		{
		    AddButton(80);
		}
		// Button 22 depends only on memo editability, not on either status word.
		if(MemoAPI.getInstance().isMemoEditable()) AddButton(22);
	}
	
	@Override
	public boolean Excute(int id) {
		// Any button other than 35 ends multi-selection first, clearing the engine's shape
		// multi-selection and returning the fragment to NORMAL mode; button 35 leaves the
		// multi-selection in place.
		if( mActivity != null && mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT && id != 35) {
			ShapeAPI.getInstance().setMultiSelection(false);
			mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
		
		boolean ret = false;

        switch (id) {
	        // Button 80 inserts a memo with a null argument and then posts message 15 to the
	        // activity callback, with 80 as the last argument.
	        case 80:
	        	MemoAPI.getInstance().insertMemo(mActivity, null);
	        	mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 80);
	        	ret = true;
	        	break;
	        case 23:
	        	// Button 23 counts as handled even when there is no link or no activity, so it
	        	// still closes the menu and never reaches the parent's Excute.
	        	if(isHyperlink && mActivity != null)
	        	{
	        		excuteHyperlink();
	        	}
	        	ret = true;
	        	break;
	    }
		// Unhandled ids go to the viewer's Excute. Handled ones reset the items, dismiss this menu
		// and also close the popup menu if it is still showing.
		if( !ret )
		{
			ret = super.Excute(id);
		} else {
			InitItem();
			super.dismiss();
			if(mPopupMenu.isShowing()) {
				mPopupMenu.dismiss();
			}
		}
		return ret;
	}
	
	/**
	 * Reuses the cached link info when present and otherwise fetches it from the engine; nothing
	 * is added unless isHyperlink is set, the link is in use and its text is non-empty.
	 */
	private void addHyperLink() {
		if(isHyperlink) {
			if(mHyperLinkInfo == null) {
				mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			if(mHyperLinkInfo != null)
			{
				if(mHyperLinkInfo.bHLinkUsed)
				{
					// The lower-cased copy is used only for prefix matching, so "HTTP:" and
					// "http:" are treated alike.
					String strHyperLink = mHyperLinkInfo.szHyperLink.toLowerCase();
					if(strHyperLink.length() > 0)
					{
						// Web, file and mail links get button 23, plus button 24 unless they are
						// automatic links. Ftp links get only button 24, under the same condition.
						// Bookmark links get both unconditionally, and any other prefix adds
						// nothing.
						if(strHyperLink.startsWith("http:")||strHyperLink.startsWith("https:")||strHyperLink.startsWith("file:")||strHyperLink.startsWith("mailto:")) {
							AddButton(23);
							if(!mHyperLinkInfo.bAutoHyper) {
								AddButton(24);
							}
						} else if(strHyperLink.startsWith("ftp:")){
							if(!mHyperLinkInfo.bAutoHyper) {
								AddButton(24);
							}
						} else if(mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
                            AddButton(23);
                            AddButton(24);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Links starting with http (which also covers https), mailto, sms, smsto, tel or telto go to
	 * the engine's hyperlink runner in their original case. Bookmark links go to IBookmarkEditor
	 * with mode 1.
	 */
	private void excuteHyperlink() {
		if(mHyperLinkInfo != null)
		{
			if(mHyperLinkInfo.bHLinkUsed)
			{
				String strHyperLink = mHyperLinkInfo.szHyperLink;
				if(strHyperLink != null) {
				    String lowercase = strHyperLink.toLowerCase();
					if(lowercase.startsWith("http")||lowercase.startsWith("mailto:")||lowercase.startsWith("sms:")||lowercase.startsWith("smsto:")||lowercase.startsWith("tel:")||lowercase.startsWith("telto:")) {
						HyperLinkAPI.getInstance().runHyperlink(mActivity, strHyperLink);
					} else if (mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
					    EvInterface.getInterface().IBookmarkEditor(1, strHyperLink);
					}
				}
			}
		}
	}
	
    @Override
    public void setMoreInlineMenuItems(int objType) {
        // In view mode, the viewer's item rules are used unchanged and none of the editor checks
        // below run.
        if (isViewMode()) {
            super.setMoreInlineMenuItems(objType);
            return;
        }
        
        EV.BWP_GRAP_ATTR_INFO sBwpGrapAttrInfo = mInterface.IGetBWPGrapAttrInfo_Editor();
        // The objType argument is overwritten with the object processor's type, so the caller's
        // value is ignored.
        objType = mObjectProc.getObjectType();

        // 텍스트 포인팅시 오브젝트 사각형 Type은 control type(text)이지만 커서 구문시에는 Text 타입으로 인식해야 한다.
        EV.BWP_OP_INFO sOpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO sCaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        // An object of any type other than 4, with caret mode 6 and an active caret, is handled as
        // plain text (type 0).
        if (objType != 4 && sOpInfo.nCaretMode == 6 && sCaretInfo.bCaret == 1) {
            objType = 0;
        }

        int cellStatus;
        switch (objType) {
	        // Type 0 adds text buttons first, then spelling, hyperlink, speech and tracked-change
	        // buttons, in that order.
	        case 0:
	            addButtonofText();
	            mObjectProc.getRectInfo();
	            // Button 68 needs spell checking built in, a touch rectangle from the fragment,
	            // and a misspelled word reported at that rectangle's top-left corner; the word is
	            // kept in mWrongSpell.
	            if (CMModelDefine.B.USE_SPELL_CHECK()) { 
                    motionEventRect = mFragment.getMotionEventRect();
	                if (motionEventRect != null) {
                        mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
                        if (mWrongSpell != null) {
                            AddButton(68);
                        }
	                }
	            }
	            addHyperLink();
	            addButtonTTS();
	            addButtonTrackReview();
	            break;
	        case 1:
                // Type 1 adds nothing unless bit 0x20 of the cell status is set. Within that, bits
                // 0x20000000, 0x40000000 and 0x400 add buttons 42, 43 and 39. Document types 1 and
                // 6 get the memo popup instead of button 80.
                cellStatus = mInterface.IGetBWPCellStatusInfo();
                if ((cellStatus & 0x20) != 0) {
                    AddButton(40);
                    AddButton(41);
                    if ((cellStatus & 0x20000000) != 0) {
                        AddButton(42);
                    }
                    if ((cellStatus & 0x40000000) != 0) {
                        AddButton(43);
                    }
                    if ((cellStatus & 0x400) != 0) {
                        AddButton(39);
                    }
                    
                    if (mDocType != 1 && mDocType != 6) {
                        AddButton(80);
                    } else {
                        insertWordMemoPopup();
                    }
                }
	        	break;
	        case 2:
				 // When isOnlyView holds for the document type, only the status-bit buttons 42, 43
				 // and 39 are offered and the editing buttons below are skipped.
				 if (isOnlyView(mDocType)) {
					 cellStatus = mInterface.IGetBWPCellStatusInfo();
					 if ((cellStatus & 0x20000000) != 0) {
						 AddButton(42);
					 }
					 if ((cellStatus & 0x40000000) != 0) {
						 AddButton(43);
					 }
					 if ((cellStatus & 0x400) != 0) {
						 AddButton(39);
					 }
					 break;
				 }

             	cellStatus = mInterface.IGetBWPCellStatusInfo();

            	if ((cellStatus & 0x2000) != 0) {
            		AddButton(38);
            	}

            	if ((cellStatus & 0x4000) != 0) {
            		AddButton(37);
            	}

            	AddButton(40);

            	// Bit 0x100 chooses button 44 instead of 41, so exactly one of the two appears.
            	if((cellStatus & 0x100) != 0) {
            		AddButton(44);
            	} else {
                	AddButton(41);
            	}

            	if ( (cellStatus & 0x80) != 0) {
            		AddButton(85);
            	}
            	if ( (cellStatus & 0x40) != 0) {
            		AddButton(86);
            	}
            	if ((cellStatus & 0x20000000) != 0) {
            		AddButton(42);
            	}
            	if ((cellStatus & 0x40000000) != 0) {
            		AddButton(43);
            	}
            	if((cellStatus & 0x400) != 0) {
            		AddButton(39);
            	}

            	insertWordMemoPopup();

	        	break;
	        case 3:
	        	// In FIND mode, a text selection offers only buttons 30 and 81 plus the spelling
	        	// button, skipping the text, link, speech and tracked-change buttons.
	        	if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
	        		AddButton(30);
	        		AddButton(81);
	        		if (CMModelDefine.B.USE_SPELL_CHECK()) {
	        			motionEventRect = mFragment.getMotionEventRect();
	        			if (motionEventRect != null) {
	        				mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
	        				if (mWrongSpell != null) {
	        					AddButton(68);
	        				}
	        			}
	        		}
	        		break;
	        	}
	        	addButtonofText();
	        	addHyperLink();
	        	addButtonTTS();
	        	// Buttons 29, 30 and 81 need non-empty marked text, and 29 also needs focus speech
	        	// support; with null or empty marking, none of them appear.
	        	String szTextMarking = EditAPI.getInstance().getMarkingText();
	        	if (null != szTextMarking && 0 < szTextMarking.length()) {
	        		if (supportFocusTTS())
	        			AddButton(29);
	        		AddButton(30);
	        		AddButton(81);
	        	}
	        	if (CMModelDefine.B.USE_SPELL_CHECK()) {
	        		motionEventRect = mFragment.getMotionEventRect();
	        		if (motionEventRect != null) {
	        			mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
	        			if (mWrongSpell != null) {
	        				AddButton(68);
	        			}
	        		}
	        	}
	        	addButtonTrackReview();
		        break;
	        case 4:
	        	// Button 34 is withheld only for view-only document types; button 39 follows bit
	        	// 0x400 of the cell status, as in the table cases.
	        	if (!isOnlyView(mDocType)) {
	        	    AddButton(34);
	            }
	        	if ((mInterface.IGetBWPCellStatusInfo() & 0x400) != 0) {
	        		AddButton(39);
	    		}
	        	insertWordMemoPopup();
	            break;
	        case 5:
	        	// Button 60 needs both a mode other than multi-select and a text wrap type other
	        	// than 1.
	        	if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && mInterface.IGetTextWrapType() != 1) {
	        		AddButton(60);
	        	}
	        	insertWordMemoPopup();
	        	addHyperLink();
	        	// Button 33 needs the graphic's replacement flag and an editable document type.
	        	// Buttons 34, 36 and 94 are always added for this type, and 35 only when rotation
	        	// is enabled.
	        	if (sBwpGrapAttrInfo.bReplacementAllowed != 0 && !isOnlyView(mDocType)) {
	        	    AddButton(33);
	        	}

	        	AddButton(34);
	        	
	        	if ( mObjectProc.getRectInfo().bRotationEnabled != 0) {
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
	        	if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && mInterface.IGetTextWrapType() != 1) {
	        		AddButton(60);
	        	}
	        	insertWordMemoPopup();
	        	addHyperLink();
	        	// Button 34 is skipped when the screen view's control type is 9.
	        	if (mFragment.getScreenView().GetObjCtrlType() != 9) {
	        		AddButton(34);
	        	}
	        	if (mObjectProc.getRectInfo().bRotationEnabled != 0) {
	        		AddButton(35);
	        	}
	        	break;
	        case 8:
	        	// Unlike the other object types, this one reads the wrap type through the global
	        	// interface and ignores the action mode.
	        	if (EvInterface.getInterface().IGetTextWrapType() != 1) {
	        		AddButton(60);
	        	}
	        	AddButton(70);
	    		insertWordMemoPopup();      
	        	AddButton(34);
	            break;
	        case 10:
	        	// In multi-select mode, buttons 60 and 46 are both skipped. Otherwise both need a
	        	// wrap type other than 1, and 46 also needs a group, either inside a
	        	// multi-selection or on its own. Rotation and links are checked in every mode.
	        	if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
	                if (mInterface.IGetTextWrapType() != 1) {
	            		AddButton(60);
	                }
	        		if (mInterface.IGetTextWrapType() != 1) {
	        			if (mObjectProc.isGroupInMulti()) {
	        	        	AddButton(46);
	        	    	}
	        			else if (mObjectProc.isGroup())
	        	        	AddButton(46);
	        		}
	        	}
	
	            if ( mObjectProc.isRotatable()) {
	                AddButton(35);
	            }
	            addHyperLink();
	    		insertWordMemoPopup();
	    		break;
	        case 13:
	        	AddButton(34);
	        	break;
	        case 15:
	        	if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && mInterface.IGetTextWrapType() != 1) {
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
	        	insertWordMemoPopup();
	        	if (mObjectProc.isRotatable()) {
	        		AddButton(35);
	        	}
	        	break;
	        default:
	        	break;
		}
    }

}
