/*
 * Viewer "more" inline menu for slides, which adds buttons only for object types 5 and 3. Before
 * checking links, both types fetch the engine's hyperlink info into mHyperLinkInfo when
 * isHyperlink is set and the field is null. Excute handles command 80 by inserting a memo and
 * closing the menu, and passes other ids to MoreInlineMenu. The editor subclass reuses isSlideLink
 * and falls back to these methods in view mode.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SlideViewerMoreInlineMenu extends MoreInlineMenu {
    public SlideViewerMoreInlineMenu(EvBaseViewerFragment context, MainInlineMenu attach) {
        super(context, attach);
    }

    @Override
    public void addButtonofText() {
    }
    @Override
    public boolean Excute(int commandid) {
        boolean	bReturn = false;

        switch( commandid )
        {
            // note
            case 80:
            {
                // The menu is dismissed before the memo is inserted, and cleanup below dismisses
                // it again through super.
                dismiss();
                MemoAPI.getInstance().insertMemo(mActivity, null);
                mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, 0);

                bReturn = true;
            }
            break;
        }

        // Cleanup (reset items, dismiss, close the popup if showing) runs only for ids handled
        // here.
        if( !bReturn )
            bReturn = super.Excute(commandid);
        else
        {
            InitItem();
            super.dismiss();

            if( mPopupMenu.isShowing() )
                mPopupMenu.dismiss();
        }

        return bReturn;
    }
    /**
     * Reads mHyperLinkInfo without a null check, so callers must load it first. Returns true only
     * for the first, last, next, previous and go-to slide link types.
     */
    public boolean isSlideLink() {
        if (    mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE ||
                mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE ||
                mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE ||
                mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE ||
                mHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE) {
                return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setMoreInlineMenuItems(int docType) {
        switch (mObjectProc.getObjectType()) {
            case 5:
                // 링크 정보 가져오기
			    if(isHyperlink) {
                    if(mHyperLinkInfo == null) {
                        mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                        isHyperlink = true;
                    }
                    if (mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed) {
                        if (!mHyperLinkInfo.szHyperLink.startsWith("http") &&
                                !mHyperLinkInfo.szHyperLink.startsWith("Http") &&
                                !mHyperLinkInfo.szHyperLink.startsWith("HTTP") &&
                                !mHyperLinkInfo.szHyperLink.startsWith("mailto:"))
                        {
                            if( isSlideLink()) {
                                AddButton(23);
                            }
                        } else {
                            // 하이퍼 링크 버튼.
                            AddButton(23);
                        }
                    }
                }
                // Button 94 is added for type 5 whether or not a link exists.
                AddButton(94);
                break;

            case 3:
                // 링크 정보 가져오기
                if(isHyperlink) {
                    if(mHyperLinkInfo == null) {
                        mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                        isHyperlink = true;
                    }
                    if (mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed) {
                        // Lowercased so scheme checks ignore case. "tel:" links get buttons 26, 27
                        // and 28 instead of 23.
                        String szMailTelURL = mHyperLinkInfo.szHyperLink.toLowerCase();

                        if (szMailTelURL.startsWith("tel:")) {
                            AddButton(26);
                            AddButton(27);
                            AddButton(28);
                        } else {
                            // A non-empty link with some other scheme, such as "ftp:", gets no
                            // button. An empty one gets 23 only if it is a slide link.
                            if (szMailTelURL.length() > 0) {
                                if (szMailTelURL.startsWith("http:") ||
                                        szMailTelURL.startsWith("https:") ||
                                        szMailTelURL.startsWith("file:") ||
                                        szMailTelURL.startsWith("mailto:")) {
                                    AddButton(23);
                                }
                            } else {
                                if( isSlideLink()) {
                                    AddButton(23);
                                }
                            }
                        }
                    }
                }

                // Buttons 30 and 81 depend only on non-empty marked text, not on the hyperlink.
                String szReference = EditAPI.getInstance().getMarkingText();
                if(szReference != null && szReference.length() > 0)
                {
                    AddButton(30);
                    AddButton(81);
                }
                break;
        }
    }

}
