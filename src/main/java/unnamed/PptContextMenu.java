/*
 * Builds the editor context menu for a slide editor in two passes. The first pass reads the caret
 * mode, the operation-status bit masks and the caret info from the engine singleton, then adds
 * clipboard and selection items. When a caret is present, it also resets the local mode to 0. The
 * second pass switches on that mode to add animation, memo, duplicate, lock, cell and text items.
 * Viewer mode hands the menu entirely to the superclass. canShow centres the anchor on the target
 * view when the caret mode is 0, and executeMenuItem leaves multi-selection before dispatching the
 * chosen action.
 */
package unnamed;

import android.view.View;

import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

/**
 * PPT 모드에 따라 컨텍스트 메뉴 항목을 구성
 */
public final class PptContextMenu
        extends SlideOptionHandler {

    /**
     * Typed as the concrete fragment so this class can query clipboard data and inline-menu
     * enablement and send commands; the same object is also handed to the superclass.
     */
    public final PPTMainFragment pptFragment;

    public PptContextMenu(PPTMainFragment pptFragment, View targetView) {
        super(pptFragment, targetView);
        this.pptFragment = pptFragment;
    }

    @Override
    public final void prepareItems() {
        if (isViewMode()) {
            // Viewer 모드는 기본 항목만 노출
            super.prepareItems();
            return;
        }

        // Both engine snapshots are required before any edit-mode item is built.
        EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        if (opInfo == null) return;

        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        if (caretInfo == null) return;

        // nStatusOP and nStatusOPEx are bit masks, and each item is gated by one bit. For example,
        // capability 0x400 with advCapability 0x0 passes the select-all test, while advCapability
        // 0x1 blocks it.
        int caretState  = opInfo.nCaretMode;
        int capability  = opInfo.nStatusOP;
        int advCapability = opInfo.nStatusOPEx;
        // This is a local copy. The caret branch below may overwrite it with 0, which redirects
        // the second switch, while the duplicate check later calls getCurrentMode again to read
        // the unmodified value.
        int mode = EditorStatusHelper.getCurrentMode();

        // Caret states 1 and 2 add only clipboard items. State 4 adds cut, copy and delete, then
        // falls through into the state 6 handling. Any other state goes straight to the mode
        // switch.
        switch (caretState) {
            case 1:
            case 2:
                if ((capability & 8388608) != 0) {
                    addMenuItem(EditAction.CUT);
                }
                if ((capability & 4194304) != 0) {
                    addMenuItem(EditAction.COPY);
                }
                if (canPaste(capability)) {
                    addMenuItem(EditAction.PASTE);
                }
                break;

            case 4:
                if ((capability & 8388608) != 0) {
                    addMenuItem(EditAction.CUT);
                }
                if ((capability & 4194304) != 0) {
                    addMenuItem(EditAction.COPY);
                }
                addMenuItem(EditAction.DELETE);
                // fall-through
            case 6:
                // Mode 2 skips this whole block and takes its items from the second switch.
                if (mode != 2) {
                    // With a caret, only select-all-text (frame types 2, 4 and 5) and paste are
                    // added here. Mode then becomes 0, so the second switch adds cell and common
                    // items.
                    if (caretInfo.bCaret == 1) {
                        int frametype = caretInfo.nFrameType;
                        if (frametype == 2 || frametype == 4 || frametype == 5) {
                            if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                addMenuItem(EditAction.SELECT_ALL_TEXT);
                            }
                        }
                        // Here paste depends only on clipboard data, without the capability bit
                        // that canPaste also requires.
                        if (pptFragment.hasClipboardData()) {
                            addMenuItem(EditAction.PASTE);
                        }
                        // 캐럿이 있으면 이후 항목은 모드 0 기준으로 구성
                        mode = 0;
                    } else {
                        // Modes 128 and 144 return before the second switch, so only items already
                        // added under caret state 4 remain.
                        if (mode == 128 || mode == 144) {
                            return;
                        } else if (mode == 0) {
                            if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                addMenuItem(EditAction.SELECT_ALL);
                            }
                            if ((capability & 8388608) != 0) {
                                addMenuItem(EditAction.CUT);
                            }
                            if ((capability & 4194304) != 0) {
                                addMenuItem(EditAction.COPY);
                            }
                            if (canPaste(capability)) {
                                addMenuItem(EditAction.PASTE);
                            }
                            addMenuItem(EditAction.INSERT_MEMO);
                        } else if (mode == 14) {
                            addMenuItem(EditAction.DELETE);
                        } else if (mode == 113) {
                            if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                addMenuItem(EditAction.SELECT_ALL);
                            }
                            if (EditorStatusHelper.isCutCopyAllowed()) {
                                addMenuItem(EditAction.CUT);
                                addMenuItem(EditAction.COPY);
                            }
                            if (canPaste(capability)) {
                                addMenuItem(EditAction.PASTE);
                            }
                            addMenuItem(EditAction.DELETE);
                            // Checks whether every selected point shares the first point's
                            // bResizeEnabled value. If all match, addObjectLockItems picks a
                            // single lock or unlock item; otherwise both are offered. For example,
                            // values 1, 1, 0 with pointIndex 3 stop at index 2 and give both
                            // items.
                            PointInfoBuffer pb = EditorStatusHelper.pointBuffer;
                            boolean uniformLock = true;
                            int refState = pb.points[0].bResizeEnabled;
                            for (int i = 1; i < pb.pointIndex; i++) {
                                if (pb.points[i].bResizeEnabled != refState) {
                                    uniformLock = false;
                                    break;
                                }
                            }
                            if (uniformLock) {
                                addObjectLockItems();
                            } else {
                                addMenuItem(EditAction.SLIDE_OBJECT_LOCK);
                                addMenuItem(EditAction.SLIDE_OBJECT_UNLOCK);
                            }
                        } else {
                            // Modes 20, 194, 768, 769 and 770 add nothing in this pass; mode 20
                            // still gets memo items in the second switch.
                            switch (mode) {
                                case 20:
                                case 194:
                                case 768:
                                case 769:
                                case 770:
                                    break;
                                case 196:
                                    if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                        addMenuItem(EditAction.SELECT_ALL);
                                    }
                                    if ((capability & 8388608) != 0) {
                                        addMenuItem(EditAction.CUT);
                                    }
                                    if ((capability & 4194304) != 0) {
                                        addMenuItem(EditAction.COPY);
                                    }
                                    if (canPaste(capability)) {
                                        addMenuItem(EditAction.PASTE);
                                    }
                                    addMenuItem(EditAction.DELETE);
                                    break;
                                // Mode 19 adds cut and copy without checking capability bits, and
                                // adds its animation and lock items here because the second switch
                                // has no case for 19.
                                case 19:
                                    if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                        addMenuItem(EditAction.SELECT_ALL);
                                    }
                                    addMenuItem(EditAction.CUT);
                                    addMenuItem(EditAction.COPY);
                                    if (canPaste(capability)) {
                                        addMenuItem(EditAction.PASTE);
                                    }
                                    addMenuItem(EditAction.DELETE);
                                    addMenuItem(EditAction.ADD_ANIMATION);
                                    addAnimationItems();
                                    addObjectLockItems();
                                    break;
                                default: {
                                    // Frame types 2 and 4 get select-all-text, and any other frame
                                    // type gets plain select-all; unlike the caret branch, type 5
                                    // is not in the text group here.
                                    int frametype = caretInfo.nFrameType;
                                    if (frametype == 2 || frametype == 4) {
                                        if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                            addMenuItem(EditAction.SELECT_ALL_TEXT);
                                        }
                                    } else if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                                        addMenuItem(EditAction.SELECT_ALL);
                                    }
                                    if ((capability & 8388608) != 0) {
                                        addMenuItem(EditAction.CUT);
                                    }
                                    if ((capability & 4194304) != 0) {
                                        addMenuItem(EditAction.COPY);
                                    }
                                    if (canPaste(capability)) {
                                        addMenuItem(EditAction.PASTE);
                                    }
                                    addMenuItem(EditAction.DELETE);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Second pass, keyed by mode, which is 0 whenever a caret was found above. Modes without a
        // case add nothing here but still reach addModeItems.
        switch (mode) {
            case 13:
                addMenuItem(EditAction.ADD_ANIMATION);
                addAnimationItems();
                addMenuItem(EditAction.INSERT_MEMO);
                break;
            case 18:
            case 96:
            case 196:
            case 6:
            case 7:
            case 9:
                // Duplicate requires the live mode to be exactly 6, not just any mode sharing this
                // case. It also requires no multi-select, a text wrap type other than 1, and an
                // active page editor engine.
                if (6 == EditorStatusHelper.getCurrentMode() && !isMultiSelectMode()
                        && EvInterface.getInterface().IGetTextWrapType() != 1
                        && PageEditorEngine.getInstance().isActive()) {
                    addMenuItem(EditAction.DUPLICATE);
                }
                addMenuItem(EditAction.ADD_ANIMATION);
                addAnimationItems();
                addMenuItem(EditAction.INSERT_MEMO);
                addCommonItems();
                addObjectLockItems();
                break;
            case 20:
                addMenuItem(EditAction.INSERT_MEMO);
                addMenuItem(EditAction.EDIT_MEMO);
                break;
            case 25:
            case 5:
                if (PageEditorEngine.getInstance().isActive()) {
                    addMenuItem(EditAction.DUPLICATE);
                }
                addMenuItem(EditAction.ADD_ANIMATION);
                addAnimationItems();
                addCommonItems();
                addMenuItem(EditAction.INSERT_MEMO);
                addMenuItem(EditAction.IMAGE_SHARE);
                addObjectLockItems();
                break;
            case 27:
            case 4:
                // For these modes, duplicate also requires that no caret is present.
                if (PageEditorEngine.getInstance().isActive() && caretInfo.bCaret == 0) {
                    addMenuItem(EditAction.DUPLICATE);
                }
                addMenuItem(EditAction.INSERT_MEMO);
                break;
            case 15:
                addMenuItem(EditAction.ADD_ANIMATION);
                addAnimationItems();
                addCommonItems();
                addObjectLockItems();
                break;
            case 16:
                if (PageEditorEngine.getInstance().isActive()) {
                    addMenuItem(EditAction.DUPLICATE);
                }
                addMenuItem(EditAction.ADD_ANIMATION);
                addAnimationItems();
                addMenuItem(EditAction.INSERT_MEMO);
                addObjectLockItems();
                break;
            case 0:
                addCellItems(capability);
                // Memo is added here only for caret state 1.
                if (caretState == 1) {
                    addMenuItem(EditAction.INSERT_MEMO);
                }
                addCommonItems();
                break;
            case 1:
                // Cell status bit 0x20 gates all four items; without it, mode 1 adds nothing in
                // this pass.
                if ((EvInterface.getInterface().IGetBWPCellStatusInfo() & 0x20) != 0) {
                    if (PageEditorEngine.getInstance().isActive()) {
                        addMenuItem(EditAction.DUPLICATE);
                    }
                    addMenuItem(EditAction.INSERT);
                    addMenuItem(EditAction.SPLIT);
                    addMenuItem(EditAction.FORMAT_DELETE);
                    addMenuItem(EditAction.INSERT_MEMO);
                }
                break;
            case 2:
                if ((capability & 0x400) != 0 && (advCapability & 0x1) != 1) {
                    addMenuItem(EditAction.SELECT_ALL);
                }
                if ((capability & 8388608) != 0) {
                    addMenuItem(EditAction.CUT);
                }
                if ((capability & 4194304) != 0) {
                    addMenuItem(EditAction.COPY);
                }
                if (pptFragment != null && pptFragment.hasClipboardData()) {
                    addMenuItem(EditAction.PASTE);
                }
                addMenuItem(EditAction.DELETE);
                addMenuItem(EditAction.INSERT);
                // Cell status bit 0x100 selects merge; otherwise split is offered.
                if ((EvInterface.getInterface().IGetBWPCellStatusInfo() & 0x100) != 0) {
                    addMenuItem(EditAction.MERGE);
                } else {
                    addMenuItem(EditAction.SPLIT);
                }
                addMenuItem(EditAction.INSERT_MEMO);
                break;
            case 3:
                // In find mode only the text items and spell check are added; cell, memo and
                // common items are skipped.
                if (!isFindMode()) {
                    addCellItems(capability);
                    addMenuItem(EditAction.INSERT_MEMO);
                    addCommonItems();
                }
                addTextItems();
                if (pptFragment != null && pptFragment.getInlineMenuEnable(EditAction.SPELL_CHECK)) {
                    addMenuItem(EditAction.SPELL_CHECK);
                }
                break;
            case 8:
                if (PageEditorEngine.getInstance().isActive()) {
                    addMenuItem(EditAction.DUPLICATE);
                }
                addMenuItem(EditAction.ADD_ANIMATION);
                addAnimationItems();
                addMenuItem(EditAction.INSERT_MEMO);
                addCommonItems();
                addObjectLockItems();
                break;
            case 10:
                if (PageEditorEngine.getInstance().isActive()) {
                    addMenuItem(EditAction.DUPLICATE);
                }
                if (!isMultiSelectMode()) {
                    addMenuItem(EditAction.ADD_ANIMATION);
                    addAnimationItems();
                }
                addMenuItem(EditAction.INSERT_MEMO);
                addObjectLockItems();
                break;
            default:
                break;
        }

        // addModeItems runs for every mode that reaches this point. The AI write item follows only
        // for mode 3 outside find mode.
        addModeItems(mode);
        if (!isFindMode() && mode == 3) {
            addMenuItem(EditAction.AI_WRITE);
        }
    }

    @Override
    public final boolean canShow() {
        if(isViewMode()) {
            return super.canShow();
        }

        boolean isCanShow = super.canShow();

        EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        if (opInfo == null) {
            return false;
        }

        if (opInfo.nCaretMode == 0) {
            if (this.view != null) {
                int w = this.view.getWidth();
                int h = this.view.getHeight();
                w = w / 2;
                h = h / 2;

                updateAnchorRect(w, h , w, h);  // 중심점에서 보여지게 한다.
                isCanShow = true;
            }
        }

        return isCanShow;
    }

    @Override
    public final void executeMenuItem(EditAction action) {
        if (action != EditAction.SAVE_AS_IMAGE && isMultiSelectMode()) {
        	pptFragment.onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());

            //-- Reset Mode
        	pptFragment.setActionMode(InteractionMode.NORMAL);
        }

        // Matching on the ordinal ties this switch to the declaration order of EditAction, so
        // reordering that enum changes which action lands on case 40. That case resets the page
        // editor engine and dismisses the menu; all other actions go to the superclass.
        switch (action.ordinal()) {
            case 40:
            	PageEditorEngine.getInstance().reset();
                this.dismiss();
                break;
            default:
                super.executeMenuItem(action);
        }
    }

    /**
     * Adds nothing in viewer mode. Each item tests its own bit: cell status 0x20 gives cell mark,
     * capability 0x8000 gives both format copy and format delete, 0x10000 gives format paste, and
     * 0x40000 gives memo. For example, capability 0x18000 adds all three format items.
     */
    public final void addCellItems(int capability) {
        if (!isViewMode()) {
            if ((EvInterface.getInterface().IGetBWPCellStatusInfo()
                    & 0x20) != 0) {
                addMenuItem(EditAction.CELL_MARK);
            }
            if ((capability & 0x8000) == 0x8000) {
                addMenuItem(EditAction.FORMAT_COPY);
            }
            if ((capability & 0x10000) == 0x10000) {
                addMenuItem(EditAction.FORMAT_PASTE);
            }
            if ((capability & 0x8000) == 0x8000) {
                addMenuItem(EditAction.FORMAT_DELETE);
            }
            if ((capability & 0x40000) == 0x40000) {
                addMenuItem(EditAction.INSERT_MEMO);
            }
        }
    }

    /**
     * Paste needs capability bit 0x200, plus either clipboard data on the fragment or, when
     * memory-open is configured, capability bit 0x1000000. For example, capability 0x200 with an
     * empty clipboard and memory-open off returns false.
     */
    public final boolean canPaste(int capability) {
        if ((capability & 0x200) != 0) {
            if ((pptFragment != null && pptFragment.hasClipboardData()) || (B2BConfig.USE_MemoryOpen() && (capability & 0x1000000) != 0)) {
                return true;
            }
        }
        return false;
    }

    public final void addAnimationItems() {
        // The cast throws ClassCastException if the text engine instance is not an
        // AnimationStatsHolder. Edit-animation is added only when count(2, 0) is positive.
        AnimationStatsHolder animationStats = (AnimationStatsHolder) TextEngineApi.getInstance();
        if (animationStats.stats.count(2, 0) > 0) {
            addMenuItem(EditAction.EDIT_ANIMATION);
        }
    }

    public final void addObjectLockItems() {
        EV.OBJECT_LOCKS locks = EvInterface.getInterface().IGetObjectLocks();
        // Unlock is offered only when the object is locked against both moving and resizing; any
        // other combination, including just one of the two, offers lock.
        if (locks.bNoMove && locks.bNoResize) {
        	addMenuItem(EditAction.SLIDE_OBJECT_UNLOCK);
        } else {
        	addMenuItem(EditAction.SLIDE_OBJECT_LOCK);
        }
    }
}
