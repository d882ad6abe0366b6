/*
 * Builds the HWP editor's main inline menu: in view mode it defers to the viewer menu it extends,
 * otherwise it picks buttons from the editor op info and the fragment's clipboard state. Both
 * constructors cast the fragment to HwpEditorFragment for clipboard checks, so any other fragment
 * type throws ClassCastException. Cut and select-all are overridden with a caret refresh and a
 * clear-then-select step, and isShowEnabled hides the menu during textbox editing.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class HwpEditorMainInlineMenu extends HwpViewerMainInlineMenu{
    
    private HwpEditorFragment mHwpFragment;
    
    public HwpEditorMainInlineMenu(EvBaseViewerFragment fragment, View barParentView) {
        super(fragment, barParentView);
        // Installs an HwpEditorMoreInlineMenu; the three-argument constructor does not.
        mPopupMore = new HwpEditorMoreInlineMenu(fragment, this);
        
        mHwpFragment = (HwpEditorFragment)fragment;
    }

    public HwpEditorMainInlineMenu(EvBaseViewerFragment fragment, View barParentView, BaseObjectProc objectProcess) {
        super(fragment, barParentView, objectProcess);
        
        mHwpFragment = (HwpEditorFragment)fragment;
    }

    @Override
    public void doCut() {
        if(mFragment.getScreenView().getInputOnKeyProc() != null) {
            mFragment.getScreenView().getInputOnKeyProc().updateCaretPos(true, true);
        }
    }

    @Override
    public void doSelectAll() {
        // Clears the frame set before selecting everything, then calls show so the menu reappears
        // for the new selection.
        EvInterface.getInterface().IClearFrameSet();
        EvInterface.getInterface().ISelectAll();
        show();
    }
    
    @Override
    public boolean isShowEnabled() {
        if(isViewMode()) {
            return super.isShowEnabled();
        } else {
            if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
                return true;
            } else {
                if( mFragment.IsEditInTextboxMode() == true ) {
                    mIsMemoAndHyperlink = false;
                    return false;
                } else
                    return true;
            }
        }
    }
    
    @Override
    public void setMainInlineMenuItem() {
        
        if(isViewMode()) {
            super.setMainInlineMenuItem();
        } else {
            EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
            
            int nCaretMode = opInfo.nCaretMode;
            
            if (nCaretMode == 1){
                if((opInfo.nStatusOP & 0x400) != 0 && (opInfo.nStatusOPEx & 1) != 1)
                    AddButton(16);
                if((opInfo.nStatusOP & 0x800000) != 0) {
                    AddButton(2);
                }
                if((opInfo.nStatusOP & 0x400000) != 0) {
                    AddButton(1);
                }
                if((opInfo.nStatusOP & 0x200) != 0 && mHwpFragment.hasClipboardData()) {
                    AddButton(4);
                }
                
            } else if (nCaretMode == 2) {
                
                // In FIND mode buttons 2 and 4 are offered only when the fragment is not in view
                // mode; button 1 is always added.
                if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {      //  ViewerMode
                    if(!mFragment.isViewMode()) {      //  Editor with ActionMode
                        if((opInfo.nStatusOP & 0x800000) != 0) {
                            AddButton(2);
                        }
                    }
                    AddButton(1);
                    if(!mFragment.isViewMode()) {      //  Editor with ActionMode
                        if((opInfo.nStatusOP & 0x200) != 0 && mHwpFragment.hasClipboardData()) {
                            AddButton(4);
                        }
                    }
                } else {
                    if((opInfo.nStatusOP & 0x400) != 0 && (opInfo.nStatusOPEx & 1) != 1)
                        AddButton(16);
                    // Outside FIND mode buttons 2 and 1 are added without checking status bits.
                    AddButton(2);
                    AddButton(1);
                    if((opInfo.nStatusOP & 0x200) != 0 && mHwpFragment.hasClipboardData()) {
                        AddButton(4);
                    }
                }
            } else if (nCaretMode == 4) {
                
                if((opInfo.nStatusOP & 0x800000) != 0) {
                    AddButton(2);
                }
                if((opInfo.nStatusOP & 0x400000) != 0) {
                    AddButton(1);
                }
                AddButton(3);
                
            } else if (mObjectProc.getObjectType() == 2) {
                if((opInfo.nStatusOP & 0x800000) != 0) {
                    AddButton(2);
                }
                if((opInfo.nStatusOP & 0x400000) != 0) {
                    AddButton(1);
                }           
                // Here button 4 depends only on clipboard data, not on bit 0x200.
                if(mHwpFragment.hasClipboardData()) {
                    AddButton(4);
                }
                AddButton(3);
                
            } else if (nCaretMode == 6) {
                
                int nObjectType = mObjectProc.getObjectType();
                EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                
                // With a caret inside the object only button 4 can appear, and the early returns
                // and password check below are skipped.
                if(caretInfo.bCaret == 1) {
                    if(mHwpFragment.hasClipboardData()) {
                        AddButton(4);
                    }
                } else {

                    boolean bGroupBtnAllow = true;
    
                    if( nObjectType == 0 || nObjectType == 6 || nObjectType == 113 ) {
                        if((opInfo.nStatusOP & 0x400) != 0 && (opInfo.nStatusOPEx & 1) != 1)
                            AddButton(16);
                        // A multi-selection with any member of type 14 or 19 withholds buttons 2
                        // and 1.
                        if( nObjectType == 113 ) {
                            int objCnt = mObjectProc.getMultiInfo().nObjectCount;
                            for( int ii = 0; ii < objCnt; ++ii ) {
                                int nType = mObjectProc.getMultiInfo().mMultiItems[ii].nObjectType;
                                if((nType == 14) || (nType == 19)) {
                                    bGroupBtnAllow = false;
                                    break;
                                }
                            }
                        }
                    }
    
                    if(nObjectType != 14 && nObjectType != 19) {
                        if(bGroupBtnAllow == true) {
                            if((opInfo.nStatusOP & 0x800000) != 0) {
                                AddButton(2);
                            }
                            if((opInfo.nStatusOP & 0x400000) != 0) {
                                AddButton(1);
                            }
                        }
    
                        // Button 4 also needs a parent view, bit 0x200, and an object type other
                        // than 6, 15, 9 or 96.
                        if(mHwpFragment.hasClipboardData() && mParentView != null && 
                                nObjectType != 6 && nObjectType != 15 &&
                                nObjectType != 9 && nObjectType != 96 &&
                                (opInfo.nStatusOP & 0x200) != 0) {
                            AddButton(4);
                        }
                    }
                    
                    // Every object type except 0 gets button 3.
                    if(nObjectType != 0) {
                        AddButton(3);
                    }
                    
                    // Types 0, 8 and 17, and type 10 with wrap type 1 and rotation disabled, keep
                    // mIsShowMoreWindow as it was; other types lose it for password-protected
                    // documents.
                    if(nObjectType == 0 || nObjectType == 8)
                        return;

                    if(nObjectType == 17)
                        return;
    
                    if (nObjectType == 10) {
                        if(EvInterface.getInterface().IGetTextWrapType() == 1 && mObjectProc.getRectInfo().bRotationEnabled == 0) {
                            return;
                        }
                    }
                    
                    if (mFragment.getDocInfo().isPassword()) {
                        mIsShowMoreWindow = false;
                    }
                }
                
            }
        }
    }
}
