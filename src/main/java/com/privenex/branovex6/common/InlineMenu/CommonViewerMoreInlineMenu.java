/*
 * Chooses the buttons of the viewer's secondary inline popup from the selected object's type
 * through the inherited AddButton. Only object types 5 and 3 add anything; type 3 adds hyperlink
 * and spell-check buttons from state kept in inherited fields.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class CommonViewerMoreInlineMenu extends MoreInlineMenu{

    public CommonViewerMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu parent) {
        super(fragment, parent);
        
    }
    
    /**
     * Empty, so the text-button step for type 3 adds nothing here.
     */
    @Override
    public void addButtonofText() {
    }
    
    @Override
    public void setMoreInlineMenuItems(int nDocType) {
        mInterface.IGetBWPGrapAttrInfo_Editor();
        int nObjectType = mObjectProc.getObjectType();
        switch(nObjectType)
        {
        case 5:
            AddButton(94);
            break;
        case 3: {
            // In FIND action mode type 3 gets only buttons 30 and 81.
            if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
                AddButton(30);
                AddButton(81);
            } else {
                addButtonofText();
                
                // Hyperlink buttons need isHyperlink already set; the info is fetched once and
                // cached in mHyperLinkInfo.
                if(isHyperlink == true) {
                    if(mHyperLinkInfo == null) {
                        mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                        isHyperlink = true;
                    }
                    if(mHyperLinkInfo != null && mHyperLinkInfo.bHLinkUsed == true) {
                        String mHyperLinkData = mHyperLinkInfo.szHyperLink;
                        // Lowercasing makes matching case-insensitive: TEL:123 gets buttons 26, 27
                        // and 28, http, https, file and mailto links get button 23, and other
                        // schemes get none.
                        mHyperLinkData = mHyperLinkData.toLowerCase();
                        if(mHyperLinkData.startsWith("tel:")) {
                            AddButton(26);
                            AddButton(27);
                            AddButton(28);
                        } else if (mHyperLinkData.length() > 0 && 
                                (mHyperLinkData.startsWith("http:") || mHyperLinkData.startsWith("https:")
                                        || mHyperLinkData.startsWith("file:") || mHyperLinkData.startsWith("mailto:"))) {
                            AddButton(23);
                        }
                    }
                }
                
                AddButton(30);
                AddButton(81);
            
                // The motion event's top-left point is checked, and button 68 is added only when a
                // wrong spelling is found there; the result stays in mWrongSpell.
                if(CMModelDefine.B.USE_SPELL_CHECK() == true ) {
                    motionEventRect = mFragment.getMotionEventRect();
                    
                    if(motionEventRect != null ) {
                        mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left,motionEventRect.top);
                        if(mWrongSpell != null) {
                            AddButton(68);
                        }
                    }
                }
            }
            break;
        }
        default:
            break;
        }
    }
    
}
