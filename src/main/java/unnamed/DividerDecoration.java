/*
 * Extends the base slide-gesture listener for a document surface, with extra handling for
 * inserting objects and for the engine. Long-press stays enabled. Touch-down is consumed while a
 * text box insert-drag is under way. Touch-up first asks the viewer fragment to check and switch
 * its engine. Idle dispatches are passed on only while that engine is occupied. In edit mode, a
 * confirmed single tap on a selected object of type 17 or 18 is hit-tested against icon rectangles
 * laid out around the midpoint of the editor's two touch points. A hit fires an insert event, or
 * shows a toast when the feature is turned off in config. The insertDragActive flag is set by
 * onActionModeChanged and read by onTouchDown.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class DividerDecoration extends BaseSlideGestureListener {

    /**
     * Becomes true when a mode change finds the fragment in INSERT_DRAG_TEXT_BOX. onTouchDown then
     * consumes touches even after the fragment's action mode has moved on.
     */
    public boolean insertDragActive;

    public DividerDecoration(DocumentFragment fragment, DocSurfaceView surface) {
        super(fragment, surface);
        this.insertDragActive = false;
        // Long-press is switched on in the detector owned by the base class's touch handler. This
        // step is skipped when that handler has no detector.
        GestureDetector detector = touchHandler.gestureDetector;
        if (detector != null) detector.setIsLongpressEnabled(true);
    }

    @Override
    public final void createImeProc(DocumentFragment fragment, DocSurfaceView surface) {
        // The cast requires the fragment to be an EvBaseViewerFragment; any other fragment type
        // throws ClassCastException here.
        this.imeProc = new ViewerImeProc(this, (EvBaseViewerFragment) fragment, surface);
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        // The base handler always runs first, so its touch-down bookkeeping happens in every case.
        // Its result is returned only when no insert-drag is active.
        boolean b = super.onTouchDown(event);
        if (this.fragment != null) {
            DocumentFragment fragment = this.fragment;
            if (fragment.getActionMode() == InteractionMode.INSERT_DRAG_TEXT_BOX ||
                insertDragActive == true) {
                // Message 55 goes to the fragment before the engine's caret state is read. The
                // caret is shown only if the engine then reports bCaret == 1.
                fragment.onActivityMsgProc(55, 0, 0, 0, 0, null);
                if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                    this.setCaretVisible(true);
                }
                // Returning true consumes the touch, whatever the base handler returned.
                return true;
            }
        }
        return b;
    }

    @Override
    public final boolean onTouchUp(MotionEvent event) {
        ((EvBaseViewerFragment) this.fragment).checkAndSwitchEngine();
        return super.onTouchUp(event);
    }

    @Override
    public final void dispatchIfIdle(int action, int x, int y) {
        // While the engine is not occupied, the dispatch is dropped and the base class never sees
        // it.
        if (((EvBaseViewerFragment) this.fragment).isEngineOccupied()) {
            super.dispatchIfIdle(action, x, y);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // In view mode, taps skip both the message and the insert-icon hit testing.
        if(this.fragment.isViewMode()) {
            return super.onSingleTapConfirmed(e);
        }
        // Message 72 is sent for every confirmed tap in edit mode, including taps that end up
        // passed to the base class below.
        this.fragment.onActivityMsgProc(72, 0, 0, 0, 0, null);
        // Only object types 17 and 18 draw insert icons; all other types get the ordinary tap
        // handling.
        if (this.editorContext.getObjectType() != 18 && this.editorContext.getObjectType() != 17) {
            return super.onSingleTapConfirmed(e);
        }
        int eventX = (int)e.getX();
        int eventY = (int)e.getY();
        EditorContext ctx = this.editorContext;
        // Every pixel offset below is a fixed constant multiplied by this ratio of one dip in
        // pixels to the screen density.
        double scale = Utils.dipToPx(ctx.context, 1.0f) / Utils.getDensity(ctx.context);
        EditorHandleController handles = ctx.layoutInfo;
        // Integer midpoint of the two touch points. For example, A(100,200) and B(301,400) give
        // (200,300), with the odd half pixel dropped.
        Point anchor = new Point(
            (handles.touchPointA.x + handles.touchPointB.x) / 2,
            (handles.touchPointA.y + handles.touchPointB.y) / 2
        );
        // Phones use larger offsets than other devices, so their hit boxes are bigger.
        boolean isPhone = Utils.isPhone(ctx.context);
        Rect rect = new Rect();
        int actionX;
        int actionY;

        // Hit areas of the insert icons drawn around the centre of an empty placeholder
        switch (ctx.currentObject.objectType) {
            // A single box centred on the anchor. With scale 1 on a phone and the anchor at
            // (500,500), it spans x 400..600 and y 420..580. A tap inside is consumed whether the
            // gallery opens or a toast is shown.
            case 17:
                int cx = anchor.x;
                int w = (int)((isPhone ? 100 : 40) * scale);
                rect.set(cx - w, anchor.y - (int)((isPhone ? 80 : 40) * scale), anchor.x + (int)((isPhone ? 100 : 40) * scale), anchor.y + (int)((isPhone ? 80 : 40) * scale));
                if (rect.contains(eventX, eventY)) {
                    if (B2BConfig.USE_Gallery()) {
                        this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                    } else {
                        ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_picture_import);
                    }
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            case 18:
                // Document type 20 gets six cells: three in a row above anchor.y and three below
                // it. Rect.contains includes the left and top edges but excludes the right and
                // bottom edges. So a tap exactly on anchor.y falls into the lower row.
                if (EvInterface.getInterface().IGetDocType() == 20) {
                    actionX = anchor.x - (int)((isPhone ? 240 : 120) * scale);
                    actionY = anchor.y - (int)((isPhone ? 120 : 80) * scale);
                    rect.set(actionX, actionY, anchor.x - (int)((isPhone ? 80 : 40) * scale), anchor.y);
                    if (rect.contains(eventX, eventY)) {
                        this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, true);
                        return true;
                    }
                    // Unlike the other offsets, this half width is 40 on phones and other devices
                    // alike.
                    int halfWidth = (int)(40.0 * scale);
                    actionX = anchor.x - halfWidth;
                    actionY = anchor.y - (int)((isPhone ? 120 : 80) * scale);
                    rect.set(actionX, actionY, anchor.x + halfWidth, anchor.y);
                    if (rect.contains(eventX, eventY)) {
                        this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, true);
                        return true;
                    }
                    actionX = anchor.x + (int)((isPhone ? 80 : 40) * scale);
                    // The top of the gallery cell is 120 * scale on every device.
                    actionY = anchor.y - (int)(120.0 * scale);
                    rect.set(actionX, actionY, anchor.x + (int)((isPhone ? 240 : 160) * scale), anchor.y);
                    if (rect.contains(eventX, eventY)) {
                        if (B2BConfig.USE_Gallery()) {
                            this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                        } else {
                            ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_picture_import);
                        }
                        return true;
                    }
                    // Bottom-left cell. A hit is consumed whether the camera opens or the disabled
                    // toast is shown.
                    actionX = anchor.x - (int)((isPhone ? 240 : 120) * scale);
                    actionY = anchor.y + (int)((isPhone ? 160 : 80) * scale);
                    rect.set(actionX, anchor.y, anchor.x - (int)((isPhone ? 80 : 40) * scale), actionY);
                    if (rect.contains(eventX, eventY)) {
                        if (B2BConfig.USE_Camera()) {
                            this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, true);
                            return true;
                        }
                        ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_camera);
                        return true;
                    }
                    // Bottom-middle cell, sharing the chart cell's width; it is gated by
                    // USE_MediaGallery.
                    actionX = anchor.x - halfWidth;
                    actionY = anchor.y + (int)((isPhone ? 160 : 80) * scale);
                    rect.set(actionX, anchor.y, anchor.x + halfWidth, actionY);
                    if (rect.contains(eventX, eventY)) {
                        if (B2BConfig.USE_MediaGallery()) {
                            this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, true);
                            return true;
                        }
                        ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_video_import);
                        return true;
                    }
                    // Bottom-right cell, gated by USE_Media.
                    actionX = anchor.x + (int)((isPhone ? 80 : 40) * scale);
                    actionY = anchor.y;
                    rect.set(actionX, actionY, anchor.x + (int)((isPhone ? 240 : 120) * scale), actionY + (int)((isPhone ? 160 : 80) * scale));
                    if (rect.contains(eventX, eventY)) {
                        if (B2BConfig.USE_Media()) {
                            this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, true);
                            return true;
                        }
                        ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_camera);
                        return true;
                    }
                } else {
                    // Other document types get a 2x2 grid meeting at the anchor. With scale 1 on a
                    // tablet and the anchor at (300,300), the table cell spans 220..300 by
                    // 220..300 and the chart cell 300..380 by 220..300. Because right and bottom
                    // edges are excluded, a tap at exactly (300,300) lands in the camera cell.
                    actionX = anchor.x - (int)((isPhone ? 160 : 80) * scale);
                    actionY = anchor.y - (int)((isPhone ? 120 : 80) * scale);
                    rect.set(actionX, actionY, anchor.x, anchor.y);
                    if (rect.contains(eventX, eventY)) {
                        this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, true);
                        return true;
                    }
                    actionX = anchor.x;
                    actionY = anchor.y - (int)((isPhone ? 120 : 80) * scale);
                    rect.set(actionX, actionY, anchor.x + (int)((isPhone ? 160 : 80) * scale), anchor.y);
                    if (rect.contains(eventX, eventY)) {
                        this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, true);
                        return true;
                    }
                    actionX = anchor.x - (int)((isPhone ? 160 : 80) * scale);
                    actionY = anchor.y + (int)((isPhone ? 160 : 80) * scale);
                    rect.set(actionX, anchor.y, anchor.x, actionY);
                    if (rect.contains(eventX, eventY)) {
                        if (B2BConfig.USE_Gallery()) {
                            this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                        } else {
                            ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_picture_import);
                        }
                        return true;
                    }
                    actionX = anchor.x;
                    actionY = anchor.y;
                    rect.set(actionX, actionY, anchor.x + (int)((isPhone ? 160 : 80) * scale), actionY + (int)((isPhone ? 160 : 80) * scale));
                    if (rect.contains(eventX, eventY)) {
                        if (B2BConfig.USE_Camera()) {
                            this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, true);
                            return true;
                        }
                        ToastManager.INSTANCE.onMessage(this.fragment, R.string.toast_disable_camera);
                        return true;
                    }
                }
                // A tap outside every cell falls back to ordinary tap handling.
                return super.onSingleTapConfirmed(e);
            default:
                return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public final void onActionModeChanged(InteractionMode mode) {
        // This tests the fragment's current action mode, not the mode argument, and it does so
        // before the base class handles the change.
        if (this.fragment.getActionMode() == InteractionMode.INSERT_DRAG_TEXT_BOX) {
            this.insertDragActive = true;
        }
        super.onActionModeChanged(mode);
    }
}
