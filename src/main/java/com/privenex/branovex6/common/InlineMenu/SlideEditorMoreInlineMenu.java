/*
 * Builds and runs the slide editor's "more" inline menu on top of the slide viewer's menu.
 * setMoreInlineMenuItems reads the selected object type and engine state (graphic attributes,
 * operation info, caret info and cell-status bit flags) and adds button ids type by type. In view
 * mode both item builders defer to the viewer versions. Excute ends any multi-selection, handles
 * ids 23, 80 and 100 itself, and sends the rest to the viewer menu. addHyperlink fetches hyperlink
 * info from the engine when isHyperlink is set and keeps it in mHyperLinkInfo, which isSlideLink
 * then reads.
 */
package com.privenex.branovex6.common.InlineMenu;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public class SlideEditorMoreInlineMenu extends SlideViewerMoreInlineMenu {

    public SlideEditorMoreInlineMenu(EvBaseViewerFragment fragment, MainInlineMenu mainInlineMenu) {
        super(fragment, mainInlineMenu);

        // Runs after the parent constructor, so it replaces whatever style type the parent set.
        mStyleType = GUIStyleInfo.StyleType.eSlide;
    }

    // 링크 정보에 따라 링크 열기/링크 편집 버튼 추가
    private void addHyperlink() {
        if (!isHyperlink)
            return;

        if (mHyperLinkInfo == null) {
            mHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
            isHyperlink = true;
        }
        if (mHyperLinkInfo == null || !mHyperLinkInfo.bHLinkUsed)
            return;

        String szLink = mHyperLinkInfo.szHyperLink.toLowerCase();
        if (szLink.length() > 0) {
            if (szLink.startsWith("http:") || szLink.startsWith("https:") || szLink.startsWith("file:")
                    || szLink.startsWith("mailto:")) {
                AddButton(23);
                if (!mHyperLinkInfo.bAutoHyper)
                    AddButton(24);
            } else if (szLink.startsWith("ftp:")) {
                if (!mHyperLinkInfo.bAutoHyper)
                    AddButton(24);
            } else if (B2BConfig.USE_CustomScheme() && szLink.contains("://")) {
                AddButton(23);
                if (!mHyperLinkInfo.bAutoHyper)
                    AddButton(24);
            }
        } else if (isSlideLink()) {
            AddButton(23);
            if (!mHyperLinkInfo.bAutoHyper)
                AddButton(24);
        }
    }

    // 슬라이드 애니메이션 효과 설정이 있을 경우 편집 버튼 추가
    private void addSlideAnimationEditMenu() {
        // Counts frame-type animations with argument 0. Button 72 appears only when that count is
        // at least one.
        if (SlideAPI.getInstance().getSlideAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0) > 0)
            AddButton(72);
    }

    @Override
    public boolean Excute(int commandid) {
        boolean bReturn = false;

        // The multi-selection is cleared for every command id, including ids later passed to the
        // parent.
        if (mFragment != null && mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
            ShapeAPI.getInstance().setMultiSelection(false);
            mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
        }

        // Only ids 23, 80 and 100 are handled here. Each sets bReturn, which triggers the cleanup
        // below.
        switch (commandid) {
            case 23:
                mFragment.onInlineMenuEvent(commandid);
                bReturn = true;
                break;

            // note
            case 80:
                // Inserts a memo with a null second argument, then sends message 15 to the
                // callback listener with the command id as the last argument.
                MemoAPI.getInstance().insertMemo(mActivity, null);
                mCallbackListener.onActivityMsgProc(15, 0, 0, 0, 0, commandid);
                bReturn = true;
                break;

            case 100:
                SlideManagerAPI.getInstance().doDuplicate();
                bReturn = true;
                break;
        }

        // Unhandled ids go to SlideViewerMoreInlineMenu.Excute. The reset-and-dismiss block runs
        // only for ids handled in this method.
        if (!bReturn)
            bReturn = super.Excute(commandid);
        else {

            // Items are reset before the menu is dismissed. The popup is dismissed only if it is
            // still showing.
            InitItem();
            super.dismiss();

            if (mPopupMenu.isShowing())
                mPopupMenu.dismiss();

        }

        return bReturn;
    }

    @Override
    public void addButtonofText() {
        // In view mode the viewer's empty version runs, so no text buttons are added.
        if (isViewMode()) {
            super.addButtonofText();
            return;
        }
        // nStatusOP is a bit set, and each test below adds one button when its bit is set. For
        // example, 0x18000 has bits 0x8000 and 0x10000, so outside fragment view mode it yields
        // buttons 20, 21 and 19 in that order.
        int nStatusOP = EditAPI.getInstance().getBwpOpInfo().nStatusOP;

        // Bit 0x20 of the cell status, not of nStatusOP, controls button 87.
        if ((mInterface.IGetBWPCellStatusInfo() & 0x20) != 0)
            AddButton(87);

        if ((nStatusOP & 0x8000) == 0x8000 && !mFragment.isViewMode())
            AddButton(20);
        if ((nStatusOP & 0x10000) == 0x10000)
            AddButton(21);

        // Bit 0x8000 is tested a second time so that 19 is added after 21, not next to 20.
        if ((nStatusOP & 0x8000) == 0x8000 && !mFragment.isViewMode())
            AddButton(19);

        // Button 80 needs bit 0x40000 and a fragment that is not in reflow-text mode.
        if (!mFragment.isReflowText() && (nStatusOP & 0x40000) == 0x40000)
            AddButton(80);

        if (MemoAPI.getInstance().isMemoEditable())
            AddButton(22);
    }

    @Override
    public void setMoreInlineMenuItems(int docType) {
        // View mode falls back to the viewer's list, which only fills object types 5 and 3.
        if (isViewMode()) {
            super.setMoreInlineMenuItems(docType);
            return;
        }
        EV.BWP_GRAP_ATTR_INFO grapAttrInfo = mInterface.IGetBWPGrapAttrInfo_Editor();
        int grapType = mObjectProc.getObjectType();
        EV.BWP_OP_INFO bwpInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();

        // 캐럿이 활성화된 경우 텍스트 영역으로 처리
        if (grapType != 4) {
            if (bwpInfo.nCaretMode == 6 && caretInfo.bCaret == 1) {
                grapType = 0;
            }
        }

        // Each case adds buttons for one object type or a group of types. Types with no case add
        // no buttons.
        switch (grapType) {
            case 0:
                addButtonofText();
                mObjectProc.getRectInfo();
                // Caret mode is read from the engine again here, and button 80 is added when it
                // equals 1.
                if (EditAPI.getInstance().getBwpOpInfo().nCaretMode == 1)
                    AddButton(80);
                addHyperlink();
                // Once the text items are built, a multi-select action mode is switched back to
                // normal.
                if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
                    mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                break;

            case 1: {
                // This case adds buttons only when cell-status bit 0x20 is set. Bits 0x20000000,
                // 0x40000000 and 0x400 then each add one more button.
                int cellStatus = mInterface.IGetBWPCellStatusInfo();
                if ((cellStatus & 0x20) != 0) {
                    if (SlideManagerAPI.getInstance().canDuplicate())
                        AddButton(100);
                    AddButton(40);
                    AddButton(41);
                    if ((cellStatus & 0x20000000) != 0)
                        AddButton(42);
                    if ((cellStatus & 0x40000000) != 0)
                        AddButton(43);
                    if ((cellStatus & 0x400) != 0)
                        AddButton(39);

                    // Button 19 is added only for document types 1 and 3.
                    int documentType = mDocType;
                    if (documentType == 1 || documentType == 3)
                        AddButton(19);

                    AddButton(80);
                }
                break;
            }

            case 2:
                // A view-only document gets a short list driven by three cell-status bits.
                // Otherwise the full list is built, where bit 0x100 puts button 44 in place of 41.
                if (isOnlyView(mDocType)) {
                    int cellStatusInfo = mInterface.IGetBWPCellStatusInfo();
                    if ((cellStatusInfo & 0x20000000) != 0)
                        AddButton(42);
                    if ((cellStatusInfo & 0x40000000) != 0)
                        AddButton(43);

                    if ((cellStatusInfo & 0x400) != 0)
                        AddButton(39);
                } else {
                    int cellStatusInfo = mInterface.IGetBWPCellStatusInfo();
                    if ((cellStatusInfo & 0x2000) != 0)
                        AddButton(38);
                    if ((cellStatusInfo & 0x4000) != 0)
                        AddButton(37);

                    AddButton(40);

                    if ((cellStatusInfo & 0x100) != 0)
                        AddButton(44);
                    else
                        AddButton(41);

                    if ((cellStatusInfo & 0x80) != 0)
                        AddButton(85);
                    if ((cellStatusInfo & 0x40) != 0)
                        AddButton(86);

                    if ((cellStatusInfo & 0x20000000) != 0)
                        AddButton(42);
                    if ((cellStatusInfo & 0x40000000) != 0)
                        AddButton(43);

                    if ((cellStatusInfo & 0x400) != 0)
                        AddButton(39);

                    AddButton(80);
                }
                break;

            case 3:
                // In find mode only 30 and 81 are added. Otherwise the text items, 80 and the link
                // buttons are added, plus 30 and 81 when marked text is non-empty. The branches
                // exclude each other, so 30 and 81 are never added twice.
                if (mFragment.getActionMode() == PhBaseDefine.PhActionMode.FIND) {
                    AddButton(30);
                    AddButton(81);
                } else {
                    addButtonofText();
                    AddButton(80);
                    addHyperlink();
                    String markingText = EditAPI.getInstance().getMarkingText();
                    if (markingText != null && markingText.length() > 0) {
                        AddButton(30);
                        AddButton(81);
                    }
                }
                // 맞춤법 오류 단어가 있을 경우
                if (CMModelDefine.B.USE_SPELL_CHECK() && (motionEventRect = mFragment.getMotionEventRect()) != null) {
                    mWrongSpell = ExternalAPI.getInstance().getWrongSpell(motionEventRect.left, motionEventRect.top);
                    if (mWrongSpell != null)
                        AddButton(68);
                }
                break;

            case 4:
            case 27:
                // Duplicate is offered only when no caret is active (bCaret 0). Buttons 60 and 34
                // are left out for view-only documents.
                if (SlideManagerAPI.getInstance().canDuplicate() && caretInfo.bCaret == 0)
                    AddButton(100);
                if (!isOnlyView(mDocType)) {
                    AddButton(60);
                    AddButton(34);
                }
                if ((mInterface.IGetBWPCellStatusInfo() & 0x400) != 0)
                    AddButton(39);
                AddButton(80);
                break;

            case 5:
            case 25:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                // Button 60 is withheld while in multi-select mode.
                if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                    AddButton(60);
                AddButton(71);
                addSlideAnimationEditMenu();
                addHyperlink();

                // Button 33 needs both the engine's replacement flag and a document that is not
                // view-only.
                if (grapAttrInfo.bReplacementAllowed != 0 && !isOnlyView(mDocType))
                    AddButton(33);

                AddButton(34);
                if (mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
                AddButton(36);
                AddButton(80);
                AddButton(94);
                break;

            case 6:
            case 7:
            case 9:
            case 18:
            case 96:
            case 196:
                // Button 60 needs a single selection and a text wrap type other than 1. Within
                // this group of types, the duplicate button is further limited to type 6.
                if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT
                        && mInterface.IGetTextWrapType() != 1) {
                    if (6 == mObjectProc.getObjectType() && SlideManagerAPI.getInstance().canDuplicate())
                        AddButton(100);
                    AddButton(60);
                }
                AddButton(71);
                addSlideAnimationEditMenu();
                AddButton(80);
                addHyperlink();
                // Button 34 is skipped when the screen view's object-control type is 9.
                if (mFragment.getScreenView().GetObjCtrlType() != 9)
                    AddButton(34);
                if (mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
                break;

            case 8:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                    AddButton(60);
                AddButton(71);
                addSlideAnimationEditMenu();
                AddButton(70);
                AddButton(80);
                addHyperlink();
                AddButton(34);
                break;

            case 10:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                // Button 60, rotation, 71 and animation editing are offered only outside
                // multi-select. Button 46 needs a text wrap type other than 1.
                if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    AddButton(60);
                    if (mObjectProc.isRotatable())
                        AddButton(35);
                    AddButton(71);
                    addSlideAnimationEditMenu();
                }
                if (mInterface.IGetTextWrapType() != 1) {
                    if (mObjectProc.isGroupInMulti())
                        AddButton(46);
                    else if (mObjectProc.isGroup())
                        AddButton(46);
                }
                AddButton(80);
                break;

            case 13:
                AddButton(71);
                addSlideAnimationEditMenu();
                AddButton(80);
                AddButton(34);
                break;

            case 14:
                AddButton(34);
                break;

            case 15:
                if (mFragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT
                        && mInterface.IGetTextWrapType() != 1)
                    AddButton(60);
                AddButton(71);
                addSlideAnimationEditMenu();
                AddButton(34);
                if (mObjectProc.getRectInfo().bRotationEnabled != 0)
                    AddButton(35);
                break;

            case 16:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                AddButton(60);
                AddButton(71);
                addSlideAnimationEditMenu();
                AddButton(34);
                AddButton(80);
                break;

            // Button 45 depends on isGroupEnable, and 46 on either isGroupInMulti or isGroup.
            // Rotation depends on isRotatable, not on the rect info flag used elsewhere.
            case 113:
                if (SlideManagerAPI.getInstance().canDuplicate())
                    AddButton(100);
                if (mObjectProc.isGroupEnable())
                    AddButton(45);
                if (mObjectProc.isGroupInMulti())
                    AddButton(46);
                else if (mObjectProc.isGroup())
                    AddButton(46);
                AddButton(80);
                if (mObjectProc.isRotatable())
                    AddButton(35);
                break;
        }
    }
}
