/*
 * Reacts to each observer notification by reading the editor engine's live state (pen type, caret
 * frame, selected objects, cell status bits) and choosing which contextual ribbon tab and
 * quick-access toolbar to request on the shared RibbonTabState. The current selection is reduced
 * to a type code and compared with the tabType stored by the previous call. A changed code
 * requests new tabs and stores the new type and object type. An unchanged code only re-posts or
 * refreshes the toolbar for certain types. The tabType, state and hitRect fields of RibbonTabState
 * carry memory from one notification to the next.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

import java.util.Observable;
import java.util.Observer;

public final class RibbonUpdateObserver implements Observer {
    /**
     * State shared across notifications: tabType holds the last selection type code, state holds
     * the last raw object type and hitRect holds the last text-mark bounds; all are read and
     * written by update.
     */
    public final RibbonTabState ribbonState;

    public RibbonUpdateObserver(RibbonTabState ribbonState) {
        this.ribbonState = ribbonState;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // While pendingUpdate is set or the engine interface is not initialised, nothing is
        // queried or requested, so the stored tabType keeps its old value.
        if (this.ribbonState.pendingUpdate || !EvInterface.getInterface().isInit()) {
            CMLog.e("RibbonUpdateHelper", "[update] isClosedDocument : " + this.ribbonState.pendingUpdate);
            return;
        }

        RibbonTabState tabState = this.ribbonState;
        boolean supported = false;
        // Only these tab ids count as editable, and hwp counts only when the configured HWP
        // support is not NONE; a null or empty tabId leaves supported false.
        if (!TextUtils.isEmpty(tabState.tabId)) {
            switch (tabState.tabId) {
                case "hwp":
                    supported = B2BConfig.USE_HWP_Support() != B2BConfig.HWP_SUPPORT.NONE;
                    break;
                case "odt":
                case "text":
                case "word":
                case "sheet":
                case "slide":
                    supported = true;
                    break;
                default:
                    break;
            }
        }
        // Unsupported tabs stop here; the pdf tab still receives an empty message, and any other
        // tab receives nothing.
        if (!supported) {
            if ("pdf".equalsIgnoreCase(this.ribbonState.tabId)) {
                this.ribbonState.postMessage("");
            }
            return;
        }

        // A tabRequest of 1 forces the view-mode toolbar and skips all selection analysis.
        if (this.ribbonState.tabRequest == 1) {
            this.ribbonState.postMessage("");
            this.ribbonState.requestTab("qatViewMode");
            return;
        }

        // Any pen type other than 0 or 9 ends the update here: on a sheet tab tabType and state
        // become 1, and elsewhere tabType becomes 0, so the next non-pen update compares against
        // these values.
        int penType = EvInterface.getInterface().IGetPenType();
        if (penType != 0 && penType != 9) {
            this.ribbonState.requestRefresh();
            tabState = this.ribbonState;
            if ("sheet".equalsIgnoreCase(tabState.tabId)) {
                tabState.tabType = 1;
                tabState.state = 1;
                return;
            }
            tabState.tabType = 0;
            return;
        }

        // Only an EDITOR_OBJECT_POINTARRAY payload carries the selection range and object type the
        // code below needs; any other payload is ignored.
        if (!(data instanceof EV.EDITOR_OBJECT_POINTARRAY)) {
            return;
        }
        EV.EDITOR_OBJECT_POINTARRAY pointArray = (EV.EDITOR_OBJECT_POINTARRAY) data;
        int objectType = pointArray.ptObjRange.nObjectType;
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();

        // Map the current caret frame or selected object to a ribbon selection type
        int newType;
        // With an active caret, the frame type alone picks the code. For example, frame 5 gives 1
        // on a sheet tab and 135 on any other tab, and an unlisted frame gives 0.
        if (caretInfo != null && caretInfo.bCaret == 1) {
            int frameType = EvInterface.getInterface().IGetCaretInfo_Editor().nFrameType;
            switch (frameType) {
                case 1:
                    newType = 132;
                    break;
                case 2:
                    newType = 133;
                    break;
                case 3:
                case 14:
                    newType = 144;
                    break;
                case 4:
                    newType = 134;
                    break;
                case 5:
                    if ("sheet".equalsIgnoreCase(this.ribbonState.tabId)) {
                        newType = 1;
                    } else {
                        newType = 135;
                    }
                    break;
                case 6:
                case 7:
                    newType = 145;
                    break;
                case 25:
                    newType = 136;
                    break;
                default:
                    newType = 0;
                    break;
            }
        } else if (pointArray.nMultiObj > 1) {
            // With more than one selected object, neighbouring entries are compared; a single
            // differing nObjectType marks the selection as mixed (113).
            EV.POINT_INFO[] pointInfos = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
            boolean mixedTypes = false;
            if (pointInfos.length > 1) {
                for (int i = 0; i < pointInfos.length - 1; i++) {
                    if (pointInfos[i].nObjectType != pointInfos[i + 1].nObjectType) {
                        mixedTypes = true;
                        break;
                    }
                }
            }
            if (mixedTypes) {
                newType = 113;
            } else {
                // A uniform multi-selection turns the shared object type into a multi-select code,
                // so object type 8 gives 117; unlisted types pass through unchanged.
                switch (objectType) {
                    case 4:
                    case 27:
                        newType = 119;
                        break;
                    case 5:
                        newType = 120;
                        break;
                    case 6:
                    case 15:
                    case 96:
                    case 196:
                        newType = 114;
                        break;
                    case 7:
                        newType = 116;
                        break;
                    case 8:
                        newType = 117;
                        break;
                    case 9:
                        newType = 115;
                        break;
                    case 10:
                        newType = 118;
                        break;
                    case 16:
                        newType = 129;
                        break;
                    case 19:
                        newType = 121;
                        break;
                    default:
                        newType = objectType;
                        break;
                }
            }
        } else {
            // With no caret and at most one object, the cell status decides: bit 0x800 set with
            // bit 0x10000 clear gives 131. For example, status 0x800 gives 131, while 0x10800
            // falls back to the raw object type.
            int cellStatus = EvInterface.getInterface().IGetBWPCellStatusInfo();
            if ((cellStatus & 0x800) != 0 && (cellStatus & 0x10000) == 0) {
                newType = 131;
            } else {
                "sheet".equalsIgnoreCase(this.ribbonState.tabId);
                newType = objectType;
            }
        }

        tabState = this.ribbonState;
        int prevType = tabState.tabType;
        // Only a change of code reaches the switch below; an equal code skips to the refresh logic
        // after it.
        if (prevType != newType) {
            switch (newType) {
                case 0: {
                    // The test objectType <= sheetFlag holds for object type 0, and also for 1 on
                    // a sheet tab. Only then, and only while a contextual tab is showing, is the
                    // ribbon refreshed and a per-tab toolbar chosen; otherwise just the empty
                    // message is posted.
                    int sheetFlag = "sheet".equalsIgnoreCase(tabState.tabId) ? 1 : 0;
                    if (tabState.ribbon.isContextualShowing() && objectType <= sheetFlag) {
                        tabState.requestRefresh();
                        if ("slide".equalsIgnoreCase(tabState.tabId)) {
                            tabState.postMessage("");
                            tabState.requestTab("qatNone");
                        } else if ("word".equalsIgnoreCase(tabState.tabId)
                                || "hwp".equalsIgnoreCase(tabState.tabId)) {
                            tabState.postMessage("");
                            tabState.requestTab("qatCaret");
                        }
                    } else {
                        tabState.postMessage("");
                    }
                    break;
                }
                case 1: {
                    int sheetFlag = "sheet".equalsIgnoreCase(tabState.tabId) ? 1 : 0;
                    if (tabState.ribbon.isContextualShowing() && objectType <= sheetFlag) {
                        tabState.requestRefresh();
                        if ("sheet".equalsIgnoreCase(tabState.tabId)) {
                            tabState.postMessage("");
                        }
                    } else {
                        tabState.postMessage("");
                    }
                    // qatCell is requested whichever branch ran above.
                    tabState.requestTab("qatCell");
                    break;
                }
                // Table objects, including the multi-select table code 119, get the table
                // contextual tab with the cell-mark toolbar.
                case 2:
                case 4:
                case 27:
                case 119:
                    tabState.requestTab("contextualTable");
                    tabState.requestTab("qatCellMark");
                    break;
                case 3:
                    if ("word".equalsIgnoreCase(tabState.tabId)) {
                        tabState.postMessage("");
                    }
                    tabState.requestRefresh();
                    tabState.requestTab("qatTextMark");
                    break;
                case 5:
                case 25:
                case 120:
                    tabState.requestTab("contextualImage");
                    tabState.requestTab("qatImage");
                    break;
                case 6:
                case 9:
                case 15:
                case 18:
                case 19:
                case 96:
                case 114:
                case 115:
                case 116:
                case 117:
                case 121:
                case 196:
                case 512:
                    tabState.requestTab("contextualShape");
                    tabState.requestTab("qatShape");
                    break;
                case 7:
                case 133:
                case 134:
                    tabState.requestTab("contextualShape");
                    tabState.requestTab("qatTextBox");
                    break;
                case 8:
                    tabState.requestTab("contextualChart");
                    tabState.requestTab("qatChart");
                    break;
                case 10:
                    tabState.requestTab("contextualGroup");
                    tabState.requestTab("qatGroup");
                    break;
                case 16:
                case 129:
                    tabState.requestTab("contextualVideo");
                    tabState.requestTab("qatVideo");
                    break;
                case 20:
                case 136:
                    // Posts "review" and then picks a toolbar by tab id; a tab id other than word,
                    // sheet or slide gets no toolbar request.
                    tabState.requestRefresh();
                    tabState.postMessage("review");
                    if ("word".equalsIgnoreCase(tabState.tabId)) {
                        tabState.requestTab("qatMemoTextCaret");
                    } else if ("sheet".equalsIgnoreCase(tabState.tabId)) {
                        tabState.requestTab("qatCell");
                    } else if ("slide".equalsIgnoreCase(tabState.tabId)) {
                        tabState.requestTab("qatNone");
                    }
                    break;
                case 21:
                    tabState.requestTab("contextualAudio");
                    tabState.requestTab("qatAudio");
                    break;
                case 113:
                    tabState.requestTab("contextualMultiple");
                    tabState.requestTab("qatMultiple");
                    break;
                case 131:
                    tabState.requestTab("contextualTable");
                    tabState.requestTab("qatMultiCell");
                    break;
                case 132:
                case 144:
                case 145: {
                    int sheetFlag = "sheet".equalsIgnoreCase(tabState.tabId) ? 1 : 0;
                    if (tabState.ribbon.isContextualShowing() && objectType <= sheetFlag) {
                        tabState.requestRefresh();
                        if ("word".equalsIgnoreCase(tabState.tabId)) {
                            tabState.postMessage("");
                        }
                    } else {
                        tabState.postMessage("");
                    }
                    tabState.requestTab("qatCaret");
                    break;
                }
                case 135:
                    tabState.requestTab("contextualTable");
                    tabState.requestTab("qatTableTextCaret");
                    break;
                default:
                    // Unknown selection type: only the object type is remembered
                    if (prevType == 117) {
                        tabState.postMessage("");
                        tabState.requestTab("qatNone");
                    }
                    this.ribbonState.state = objectType;
                    return;
            }
            // Stored only after a known code has been handled, so a repeat of the same selection
            // takes the unchanged path below.
            this.ribbonState.tabType = newType;
            this.ribbonState.state = objectType;
            return;
        }

        // Selection type unchanged
        if (prevType != 27) {
            // Codes 27, 2, 4 and 131 pass through this chain untouched and end at the cell status
            // check at the bottom.
            if (prevType == 512) {
                tabState.postMessage("");
                this.ribbonState.requestTab("qatShape");
                return;
            }
            if (prevType == 113) {
                tabState.postMessage("");
                this.ribbonState.requestTab("qatMultiple");
                return;
            }
            if (prevType == 114) {
                tabState.postMessage("");
                return;
            }
            if (prevType == 144 || prevType == 145) {
                tabState.postMessage("");
                this.ribbonState.requestTab("qatCaret");
                return;
            }
            // For code 0 the pen type is read again, and qatPen is shown only when it is now
            // non-zero.
            if (prevType == 0) {
                if (EvInterface.getInterface().IGetPenType() != 0) {
                    this.ribbonState.postMessage("");
                    this.ribbonState.requestTab("qatPen");
                }
                return;
            }
            if (prevType == 1) {
                tabState.postMessage("");
                if (EvInterface.getInterface().IGetPenType() == 0) {
                    this.ribbonState.requestTab("qatCell");
                }
                return;
            }
            if (prevType != 2) {
                // The text mark is compared with hitRect by size only. For example, a stored
                // 100x20 rect and a new range from (10,10) to (110,30) also measure 100x20, so
                // nothing happens. A width or height change stores the new bounds and re-requests
                // qatTextMark.
                if (prevType == 3) {
                    EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = pointArray.ptObjRange;
                    Point startPoint = range.startPoint;
                    Point endPoint = range.endPoint;
                    Rect markRect = new Rect(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
                    if (tabState.hitRect.width() != markRect.width() || tabState.hitRect.height() != markRect.height()) {
                        EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE newRange = pointArray.ptObjRange;
                        this.ribbonState.hitRect.set(newRange.startPoint.x, newRange.startPoint.y,
                                newRange.endPoint.x, newRange.endPoint.y);
                        this.ribbonState.postMessage("");
                        this.ribbonState.requestTab("qatTextMark");
                    }
                    return;
                }
                if (prevType != 4) {
                    switch (prevType) {
                        case 131:
                            break;
                        case 132:
                        case 133:
                        case 134:
                            tabState.postMessage("");
                            this.ribbonState.requestTab("qatCaret");
                            return;
                        default:
                            // Outside pdf, the active tab decides what happens. animation posts
                            // the empty message unless a slide show is running, the listed
                            // contextual tabs post it, and any other tab posts nothing.
                            if (!"pdf".equalsIgnoreCase(tabState.tabId)) {
                                String activeTabId = this.ribbonState.ribbon.getActiveTabId();
                                switch (activeTabId) {
                                    case "animation":
                                        if (!EvInterface.getInterface().IIsSlideShow()) {
                                            this.ribbonState.postMessage("");
                                        }
                                        return;
                                    case "contextualChart":
                                    case "contextualGroup":
                                    case "contextualImage":
                                    case "contextualShape":
                                    case "contextualTable":
                                    case "contextualVideo":
                                    case "contextualMultiple":
                                        this.ribbonState.postMessage("");
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                    }
                }
            }
        }

        // Reached for unchanged codes 2, 4, 27 and 131. The empty message is posted only if bit
        // 0x100 or bit 0x8000 is set, so status 0x8000 posts and status 0 does not.
        int cellStatus = EvInterface.getInterface().IGetBWPCellStatusInfo();
        if ((cellStatus & 0x100) == 0 && (cellStatus & 0x8000) == 0) {
            return;
        }
        this.ribbonState.postMessage("");
    }
}
