/*
 * Picks the buttons of the HWP viewer's "more" inline menu from the object processor's type,
 * ignoring the argument passed in. Most object types get only the hyperlink and memo popup
 * buttons, and type 5 adds button 94. Selected text (type 3) adds memo, speech and marking
 * buttons, some of which are held back in FIND mode. addButtonofText is left empty for the editor
 * subclass to fill, and execution is passed unchanged to the parent.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class HwpViewerMoreInlineMenu extends MoreInlineMenu {

    public HwpViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu) {
        super(fragment, mainInlineMenu);
    }

	@Override
	public boolean Excute(int id) {
		return super.Excute(id);
	}
	
	@Override
	public void addButtonofText() {
	}
	
	private void insertWordViewerHyperLink() {
		if(isHyperlink) {
			if(mHyperLinkInfo == null) {
				mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
				isHyperlink = true;
			}
			if(mHyperLinkInfo != null)
			{
				if(mHyperLinkInfo.bHLinkUsed)
				{
					// Telephone links get buttons 26, 27 and 28. Other non-empty links get button
					// 23 when they start with http:, https:, file: or mailto:, or are bookmarks;
					// no button 24 is offered here.
					String strHyperLink = mHyperLinkInfo.szHyperLink.toLowerCase();
					if(strHyperLink.startsWith("tel:"))
					{
						AddButton(26);
						AddButton(27);
						AddButton(28);
					} else {
						if(strHyperLink.length() > 0)
						{
							if(strHyperLink.startsWith("http:")||strHyperLink.startsWith("https:")||strHyperLink.startsWith("file:")||strHyperLink.startsWith("mailto:"))  {
								AddButton(23);
							} else if(mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
							    AddButton(23);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void setMoreInlineMenuItems(int objType) {
	    objType = mObjectProc.getObjectType();
	    switch (objType) {
	        case 1:
	        case 2:
	        case 4:
	        case 6:
	        case 7:
	        case 8:
	        case 9:
	        case 10:
	        case 18:
	        case 96:
	        case 113:
	            insertWordViewerHyperLink();
	            insertWordMemoPopup();
	            break;
            case 5:
                insertWordViewerHyperLink();
                insertWordMemoPopup();
                AddButton(94);
                break;
	        case 3:
	            insertWordViewerHyperLink();
	            int nStatusOp = mInterface.IGetBWPOpInfo_Editor().nStatusOP;
	            // Button 80 needs flowing (non-reflow) layout, bit 0x40000 of the operation status
	            // and a mode other than FIND.
	            if (!mFragment.isReflowText() && (nStatusOp & 0x40000) == 0x40000 && mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND) {
	                AddButton(80);
	            }

                if (MemoAPI.getInstance().isMemoEditable() && mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND)
                    AddButton(22);
	            
	            String szTextMarking = EditAPI.getInstance().getMarkingText();
	            if(null != szTextMarking && 0<szTextMarking.length()) {
	                if(mFragment.getActionMode() != PhBaseDefine.PhActionMode.FIND) {
    	                if(supportFocusTTS())
    	                    AddButton(29);
	                }
                    // In FIND mode, buttons 30 and 81 still appear for marked text while button 29
                    // is dropped.
                    AddButton(30);
    	            AddButton(81);
	            }
	            break;
	        default:
	            break;
	    }
	}

    /**
     * Adds button 29 only when the caret mode is 1 and focus speech is supported.
     */
    public void addButtonTTS() {
        if (mInterface.IGetBWPOpInfo_Editor().nCaretMode == 1) {
            if (supportFocusTTS())
                AddButton(29);
        }
    }
}
