/*
 * Decides whether the editor's inline selection menu can be shown, where it is anchored and which
 * buttons it holds, all from the engine's current BWP operation info. canShow picks an anchor
 * rectangle for the current caret mode and passes it to updateAnchorRect, sometimes setting
 * menuMode. prepareItems then adds buttons based on the same caret mode, the nStatusOP permission
 * bits and the current object type. Both methods return early when the engine gives no op info.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

public abstract class EditorSelectionMenu extends InlineMenuPopup {

    public EditorSelectionMenu(EvBaseViewerFragment fragment, View view) {
        super(fragment, view);
    }

    @Override
    public final String getSelectedText() {
        return EvInterface.getInterface().IGetMarkString();
    }

    /**
     * Returns whether updateAnchorRect accepted an anchor for the current caret mode; modes other
     * than 1, 2, 4 and 6 never show the menu. Mode 1 anchors on the caret box, mode 4 on the
     * gesture's down and current points, mode 2 on the union of the view settings' rectangles, and
     * mode 6 on the selected object.
     */
    @Override
    public boolean canShow() {
        EV.BWP_OP_INFO info = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        if (info == null) {
            return false;
        }
        int modeId = info.nCaretMode;
        ObjectControlResolver base = this.baseObject;
        GestureState gesture = base.currentObject;
        if (modeId == 1) {
            EV.CARET_INFO caret = EvInterface.getInterface().IGetCaretInfo_Editor();
            int x = caret.nX;
            int y = caret.nY;
            boolean textVisible = this.updateAnchorRect(x, y, x + caret.nWidth, y + caret.nHeight);
            if (textVisible) this.menuMode = 2;
            // Only a caret with positive height is handed to the base object.
            if (caret.nHeight > 0) base.setCaretInfo(caret);
            // Repaints a strip around the caret: 30 px to each side, 1 above and 50 below. A caret
            // at (100, 200) with height 20 repaints Rect(70, 199, 130, 270).
            this.parentView.invalidate(new Rect(caret.nX - 30, caret.nY - 1, caret.nX + 30, caret.nY + caret.nHeight + 50));
            return textVisible;
        }
        switch (modeId) {
            case 4: {
                Point down = gesture.downPoint;
                Point up = gesture.currentPoint;
                boolean textVisible = this.updateAnchorRect(down.x, down.y, up.x, up.y);
                if (textVisible) return true;
                break;
            }
            case 2: {
                Rect bounds = base.viewSettings.unionRect();
                boolean textVisible = this.updateAnchorRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                if (textVisible) {
                    this.menuMode = 3;
                    return true;
                }
                break;
            }
            case 6: {
                Rect anchor = new Rect();
                // gesture.startX chooses how the object anchor is found here: 2 uses the touch
                // tracker, 3 the view settings rectangle, 5 the object bounds, and any other value
                // leaves the choice to the object type.
                int objectMode = gesture.startX;
                if (objectMode != 2) {
                    ObjectControlResolver resolver = this.baseObject;
                    if (objectMode == 3) {
                        // Without view settings there is nothing to anchor to, so the menu is not
                        // shown.
                        anchor = resolver.viewSettings == null ? null : resolver.viewSettings.unionRect();
                        if (anchor == null) {
                            return false;
                        }
                    } else if (objectMode == 5) {
                        anchor = resolver.getObjectBounds();
                    } else if (resolver.getCurrentObjectType() == 0) {
                        // no object type: anchor at the centre of the view
                        int centerX = this.parentView.getWidth() / 2;
                        int centerY = this.parentView.getHeight() / 2;
                        anchor.set(centerX, centerY, centerX, centerY);
                    } else {
                        anchor.set(gesture.downPoint.x, gesture.downPoint.y, gesture.currentPoint.x, gesture.currentPoint.y);
                    }
                } else {
                    TouchTracker tracker = this.baseObject.layoutInfo;
                    if (tracker.pointerCount != 0) {
                        Point[] pointBuffer = new Point[10];
                        for (int i = 0; i < 10; i++) {
                            pointBuffer[i] = new Point();
                        }
                        // computeHandlePoints fills the ten-point buffer. Points 1 to 4 give the
                        // bounding box, and point 9 widens it while dragging. Example: corners
                        // spanning x 10 to 90 and a drag point at x 120 give a right edge of 120.
                        this.baseObject.computeHandlePoints(pointBuffer, tracker.touchPointA, tracker.touchPointB, tracker.pointerCount);
                        int maxX = Math.max(Math.max(pointBuffer[1].x, pointBuffer[2].x), Math.max(pointBuffer[3].x, pointBuffer[4].x));
                        int minX = Math.min(Math.min(pointBuffer[1].x, pointBuffer[2].x), Math.min(pointBuffer[3].x, pointBuffer[4].x));
                        int maxY = Math.max(Math.max(pointBuffer[1].y, pointBuffer[2].y), Math.max(pointBuffer[3].y, pointBuffer[4].y));
                        int minY = Math.min(Math.min(pointBuffer[1].y, pointBuffer[2].y), Math.min(pointBuffer[3].y, pointBuffer[4].y));
                        if (tracker.isDragging) {
                            int dragX = pointBuffer[9].x;
                            maxX = dragX > maxX ? dragX : maxX;
                            int dragY = pointBuffer[9].y;
                            maxY = dragY > maxY ? dragY : maxY;
                            minX = dragX < minX ? dragX : minX;
                            minY = dragY < minY ? dragY : minY;
                        }
                        anchor.set(minX, minY, maxX, maxY);
                    } else {
                        // With a zero pointer count, the anchor spans the two touch points, and
                        // its top is raised 55 px while dragging.
                        anchor.set(new Rect(tracker.touchPointA.x, tracker.touchPointA.y, tracker.touchPointB.x, tracker.touchPointB.y));
                        if (tracker.isDragging) {
                            anchor.top -= 55;
                        }
                    }
                    // menuMode 4 is set for any drag in this branch, even if updateAnchorRect then
                    // rejects the anchor.
                    if (tracker.isDragging) {
                        this.menuMode = 4;
                    }
                }
                boolean textVisible = this.updateAnchorRect(anchor.left, anchor.top, anchor.right, anchor.bottom);
                if (textVisible) return true;
            }
            break;
        }
        return false;
    }

    /**
     * Adds buttons by caret mode: only COPY in modes 1 and 4, SELECT_ALL and COPY in mode 2, and
     * choices by object type in mode 6. Types 2, 3 and 5 then get extra items after the switch. A
     * set bit 1 in nStatusOPEx suppresses SELECT_ALL.
     */
    @Override
    public void prepareItems() {
        EV.BWP_OP_INFO iGetBWPOpInfo_Editor = EvInterface.getInterface().IGetBWPOpInfo_Editor();
        if (iGetBWPOpInfo_Editor == null) {
            return;
        }
        int nCaretMode = iGetBWPOpInfo_Editor.nCaretMode;
        int nStatusOP = iGetBWPOpInfo_Editor.nStatusOP;
        int nStatusOPEx = iGetBWPOpInfo_Editor.nStatusOPEx;
        ObjectControlResolver behavior = this.baseObject;
        int type = behavior.getCurrentObjectType();
        // nStatusOP bit 0x400 allows SELECT_ALL, bit 0x400000 allows COPY
        switch (nCaretMode) {
            case 1:
            case 4:
                if ((nStatusOP & 0x400000) != 0) {
                    addInlineButton(EditAction.COPY);
                }
                break;
            case 2:
                if ((nStatusOP & 0x400) != 0 && (nStatusOPEx & 1) != 1) {
                    addInlineButton(EditAction.SELECT_ALL);
                }
                if ((nStatusOP & 0x400000) != 0) {
                    addInlineButton(EditAction.COPY);
                }
                break;
            case 6:
                // These object types return right after the COPY check, so they skip the type 2, 3
                // and 5 items below; types 20, 128 and 144 get no buttons at all.
                if (type == 0 || type == 8 || type == 10 || type == 17) {
                    if ((nStatusOP & 0x400000) != 0) {
                        addInlineButton(EditAction.COPY);
                    }
                    return;
                }
                if (type == 20 || type == 128 || type == 144) {
                    return;
                }
                if (type == 113) {
                    if ((nStatusOP & 0x400) != 0 && (nStatusOPEx & 1) != 1) {
                        addInlineButton(EditAction.SELECT_ALL);
                    }
                    // For type 113, COPY also needs hasRestrictedObject to be true.
                    if (behavior.hasRestrictedObject() && (nStatusOP & 0x400000) != 0) {
                        addInlineButton(EditAction.COPY);
                    }
                } else if (type != 2 && type != 14) {
                    if ((nStatusOP & 0x400000) != 0) {
                        addInlineButton(EditAction.COPY);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every caret mode that did not return. For example, type 3 in mode 6 gets COPY
        // from the switch and then the hyperlink and text items. Type 5 gets IMAGE_SHARE with no
        // permission check.
        if (type == 2) {
            if ((nStatusOP & 0x400000) != 0) {
                addInlineButton(EditAction.COPY);
            }
        } else if (type == 3) {
            if (!isFindMode()) {
                addHyperlinkItems();
            }
            addTextActions();
        } else if (type == 5) {
            addHyperlinkItems();
            addInlineButton(EditAction.IMAGE_SHARE);
        }
    }

    /**
     * Adds text buttons only when the marked text is not blank after trimming: DIAL always, and
     * share, online search and translate only when B2BConfig.USE_ExternalCopyPaste() is on.
     */
    public final void addTextActions() {
        String selectedText = EvInterface.getInterface().IGetMarkString();
        if (!TextUtils.isEmpty(selectedText.trim())) {
            addInlineButton(EditAction.DIAL);
            if (B2BConfig.USE_ExternalCopyPaste()) {
                addInlineButton(EditAction.TEXT_SHARE);
                addInlineButton(EditAction.ONLINE_SEARCH);
                addInlineButton(EditAction.TRANSLATE);
            }
        }
    }
}
