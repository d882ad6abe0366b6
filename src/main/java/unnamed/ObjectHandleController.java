/*
 * Turns the selection updates that arrive through EvInterface into on-screen handles, then answers
 * touch hit tests and draws frames, handles, marks and the caret handle. onPointArrayChanged is
 * the entry point: it maps the object type to a controller type, copies the geometry into the
 * state holders built in the constructor, and later hit tests and draws switch on that controller
 * type to read the matching holder. selectHandleAt records the down position in lastTouchPoint and
 * picks a handle index, which hitTestObject, isTouchOnHandle and the draw methods then read.
 * resetState clears the holder of the active controller type whenever that type changes or the
 * selection goes away.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.privenex.common.toast.ToastManager;
import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.engine.api.DocTypeApiBase;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.Arrays;

/**
 * Tracks one selection at a time: currentObject holds the active controller type, the object type
 * and the held handle index (0 for none), and the other holders carry the geometry that belongs to
 * that controller type. The public methods here that do nothing or return a constant act as hooks;
 * because they are neither final nor private, a subclass can override them to change hit areas,
 * visibility or focus handling.
 */
public class ObjectHandleController extends EditorContext {
    /**
     * Memo rectangles fetched in onPointArrayChanged while a memo rectangle is current.
     * drawObjects fills entries 0 to memoRectCount - 1, and drawMemoFrame also reads the entry at
     * index memoRectCount.
     */
    public Rect[] memoRects;
    /**
     * One less than the length of memoRects, or 0 when there is no array. Memo drawing runs only
     * when this is above 0, so an array holding a single rectangle draws nothing.
     */
    public int memoRectCount;
    /**
     * Down position stored by selectHandleAt, and (-1,-1) after any other event. hitTestObject and
     * isTouchOnHandle compare touches against this point rather than against the current event.
     */
    public final Point lastTouchPoint = new Point(-1, -1);
    /**
     * Compared against 2, 3, 21 and 22 throughout this class. In mode 3, resize and adjust handles
     * appear only on resizable objects and a rotation lock marks those that cannot be resized. In
     * mode 2, object type 20 is treated as a shape.
     */
    public int editMode = 4;
    /**
     * Set by updateCaretRects and cleared on the common path of onPointArrayChanged. Whenever
     * selectHandleAt returns, it returns this flag combined with handle index 1.
     */
    public boolean caretVisible = false;
    /**
     * When set, drawObjects skips controller types 1 to 5. Controller types 6 and 7, the default
     * memo drawing and the caret handle are still drawn.
     */
    public boolean drawSuspended;
    /**
     * Pixel height, read from a dimension resource, by which computeHandlePoints lifts the
     * rotation point above the top edge of the frame.
     */
    public int rotateBoxHeight;

    /**
     * Creates the state holders and sizes two of them from handle bitmaps. viewSettings.lastPoint
     * gets the width and height of the left text handle; updateTextRange uses it to size the text
     * handle boxes and selectHandleAt uses it to pad them. sheetState.offset gets the size of the
     * caret handle, which updateCaretRects uses to place the caret handle box.
     */
    public ObjectHandleController(FragmentActivity act, EvBaseViewerFragment mViewer, DocSurfaceView boardView) {
        super(act, mViewer, boardView);
        currentObject = new GestureState();
        Bitmap startBitmap = ThemeIconCache.getInstance().getBitmap(context, TextSelectHandleType.LEFT_HANDLE, 0);
        Bitmap endBitmap = ThemeIconCache.getInstance().getBitmap(context, TextSelectHandleType.NORMAL_HANDLE, 0);
        // When either bitmap is missing, the constructor returns here, so none of the holders
        // below are created by it and rotateBoxHeight stays 0.
        if (startBitmap == null || endBitmap == null) {
            return;
        }

        viewSettings = new RectUnionTracker();
        viewSettings.lastPoint.x = startBitmap.getWidth();
        viewSettings.lastPoint.y = startBitmap.getHeight();

        sheetState = new LayoutMetrics();
        sheetState.offset.x = endBitmap.getWidth();
        sheetState.offset.y = endBitmap.getHeight();

        layoutInfo = new TouchTracker();
        textState = new SheetTouchState();
        pageState = new TouchState();
        selectedObjects = new PointInfoBuffer();
        frameState = new StateFlags();

        // getDimension yields pixels as a float; the cast truncates the fraction.
        rotateBoxHeight = (int) act.getResources().getDimension(R.dimen.common_figure_rotation_control_box_height);
    }
    /**
     * Rotates a point around a center by nAngle degrees using the 2D rotation formula, then
     * truncates each coordinate to int. In screen coordinates, where y grows downward, a positive
     * angle turns clockwise. Rotating (10,0) about (0,0) by 90 gives cos about 0 and sin 1, so the
     * result is (0,10). For an angle of exactly 0 the same Point instance is returned rather than
     * a new one, so a caller that changes the result also changes its input.
     */
    public static Point rotatePoint(Point vSourcePoint, Point vOldCenter, int nAngle) {
        if (nAngle == 0) return vSourcePoint;
        float vx = vSourcePoint.x - vOldCenter.x;
        float vy = vSourcePoint.y - vOldCenter.y;

        double rAngle = Math.toRadians(nAngle);

        Point rotatePoint = new Point();
        // The int cast truncates toward zero, so -3.7 becomes -3 and 3.7 becomes 3, not the
        // nearest pixel.
        rotatePoint.x = (int)( vx * Math.cos(rAngle) - vy * Math.sin(rAngle) + vOldCenter.x );
        rotatePoint.y = (int)( vx * Math.sin(rAngle) + vy * Math.cos(rAngle) + vOldCenter.y );

        return rotatePoint;
    }

    /**
     * Tests a touch at (x,y) against the active selection and returns true or false. The rules
     * depend on the controller type, the object type, editMode and the down point held in
     * lastTouchPoint. Some branches also show the add-text hint as a side effect. When the switch
     * ends without returning, the result is true only for controller type 0 in editMode 3.
     */
    public boolean hitTestObject(int x, int y) {
        GestureState ci = this.currentObject;
        // While a handle is held (handleIndex is not 0) and currentObject.editingMode is 0, the
        // coordinates are not tested at all: every controller type except 20 returns true.
        if (ci.handleIndex != 0 && ci.editingMode == 0)
            return ci.controllerType != 20;
        switch (ci.controllerType) {
            case 0:
                // In editMode 3, EvInterface is asked about the touch point through memo command
                // 8. A successful call that reports a memo id other than -1 makes the result
                // false. Otherwise control breaks out of the switch, and the final return gives
                // true because the controller type is 0.
                if (this.editMode == 3) {
                    EV.MEMO_CMD_DATA memoData = EvInterface.getInterface().getMemoCmdData();
                    memoData.nXPos = x;
                    memoData.nYPos = y;
                    if (EvInterface.getInterface().IMemoCommand(8, memoData) && memoData.nMemoId != -1)
                        return false;
                }
                break;
            case 2: {
                int objectType = ci.objectType;
                TouchTracker info = this.layoutInfo;
                // For object type 17, only the middle is a miss: an 80 by 80 square around the
                // center of the touch rectangle returns false, and any point outside it returns
                // true. With corners (100,100) and (300,200), the center is (200,150), so touches
                // with x 160..239 and y 110..189 return false.
                if (objectType == 17) {
                    Point cc = new Point((info.touchPointA.x + info.touchPointB.x) / 2,
                            (info.touchPointA.y + info.touchPointB.y) / 2);
                    Rect rectC = new Rect(cc.x - 40, cc.y - 40, cc.x + 40, cc.y + 40);
                    return !rectC.contains(x, y);
                }
                // For these object types, a touch inside the rectangle grown by 20px returns
                // whether it also lies within 10px of the recorded down point. After a non-down
                // call lastTouchPoint is (-1,-1), so the box spans -11..8 and only touches near
                // the top-left corner of the view can match. Touches outside the grown rectangle
                // fall through to the controller type 1 checks below.
                if (objectType == 5 || objectType == 10 || objectType == 13
                        || objectType == 7 || objectType == 8 || objectType == 18) {
                    Rect rect = new Rect(info.touchPointA.x - 20, info.touchPointA.y - 20, info.touchPointB.x + 20, info.touchPointB.y + 20);
                    if (rect.contains(x, y)) {
                        rect.set(this.lastTouchPoint.x - 10, this.lastTouchPoint.y - 10, this.lastTouchPoint.x + 10, this.lastTouchPoint.y + 10);
                        return rect.contains(x, y);
                    }
                } else {
                    // In editMode 2, object type 20 must land inside the exact touch rectangle.
                    // Without this check, the grown rectangle below would also accept a 20px band
                    // around it.
                    if (objectType == 20 && this.editMode == 2) {
                        Rect rect = new Rect(info.touchPointA.x, info.touchPointA.y, info.touchPointB.x, info.touchPointB.y);
                        if (!rect.contains(x, y))
                            return false;
                    }
                    Rect rect3 = new Rect(info.touchPointA.x - 20, info.touchPointA.y - 20, info.touchPointB.x + 20, info.touchPointB.y + 20);
                    // This uses the same grown-rectangle and near-the-down-point test as above. A
                    // hit returns true at once in editMode 2. In other modes, the shape type
                    // reported by EvInterface is checked first, and any type other than 0 or 112
                    // shows the add-text hint before the method returns true.
                    if (rect3.contains(x, y)) {
                        rect3.set(this.lastTouchPoint.x - 10, this.lastTouchPoint.y - 10, this.lastTouchPoint.x + 10, this.lastTouchPoint.y + 10);
                        if (!rect3.contains(x, y))
                            return false;
                        if (this.editMode == 2)
                            return true;
                        int nShapeType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;
                        if (nShapeType != 0 && nShapeType != 112)
                            showAddTextToast();
                        return true;
                    }
                }
            }
            // falls through to the cell handle check
            case 1:
                // Reached both for controller type 1 and for controller type 2 touches that missed
                // the grown rectangle. Object type 2 tests the area from pageState.anchor to
                // pageState.current grown by 20px; a hit returns true and shows the add-text hint
                // unless editMode is 2. Object types 11 and 12 return true for any touch.
                if (this.currentObject.objectType == 2) {
                    Rect rect = new Rect(this.pageState.anchor.x - 20, this.pageState.anchor.y - 20,
                            this.pageState.current.x + 20, this.pageState.current.y + 20);
                    if (rect.contains(x, y)) {
                        if (this.editMode != 2)
                            showAddTextToast();
                        return true;
                    }
                } else if (this.currentObject.objectType == 11 || this.currentObject.objectType == 12) {
                    return true;
                }
                break;
            case 20:
                return true;
            case 4:
            case 6:
                // Controller types 4 and 6 return true anywhere inside the object range grown by
                // 20px. With start (50,50) and end (150,100), the accepted area is x 30..169 and y
                // 30..119, because Rect.contains excludes the right and bottom edges.
                Rect dstRect = new Rect(this.currentObject.startPoint.x - 20, this.currentObject.startPoint.y - 20,
                        this.currentObject.endPoint.x + 20, this.currentObject.endPoint.y + 20);
                return dstRect.contains(x, y);
            case 5:
            case 7:
                // The multi-selection controller types use getObjectBounds; a null result counts
                // as a miss.
                Rect bounds = getObjectBounds();
                return (bounds != null && bounds.contains(x, y));
        }
        // Controller types that break out of the switch end here, and only controller type 0 in
        // editMode 3 gets true.
        return this.editMode == 3 && this.currentObject.controllerType == 0;
    }

    /**
     * Shows the add-text hint except in these cases: multi-select mode is active, the object type
     * is 15, 96 or 144, the viewer is in view mode, or the document is password protected. Each
     * check returns early, so the toast is shown only when all of them pass.
     */
    public final void showAddTextToast() {
        InteractionMode mode = getActionMode();
        if (mode == InteractionMode.MULTI_SELECT)
            return;
        if (this.currentObject.objectType == 15 || this.currentObject.objectType == 96 || this.currentObject.objectType == 144)
            return;
        if (this.viewer.isViewMode() || this.viewer.getDocInfo().isPassword())
            return;
        ToastManager.INSTANCE.onMessage(context, R.string.po_new_ppt_add_text);
    }

    /**
     * Decides which handle a touch grabs and stores it in currentObject.handleIndex. On a down
     * event it tests the handles of the active controller type; on any other event it releases the
     * held handle. Every return gives the same value: true only while the caret is visible and
     * handle 1 is held. Only the paths that reach the end of the method ask the viewer to redraw;
     * the early returns skip that request.
     */
    public final boolean selectHandleAt(int x, int y, boolean downEvent) {
        // The down position is kept for hitTestObject and isTouchOnHandle. Non-down events store
        // (-1,-1), so the near-the-down-point checks there stop matching ordinary touches.
        if (downEvent) {
            this.lastTouchPoint.set(x, y);
        } else {
            this.lastTouchPoint.set(-1, -1);
        }
        Rect rect = new Rect();
        GestureState ci = this.currentObject;
        switch (ci.controllerType) {
            case 0:
                // Controller type 0 has only the caret handle. The index is cleared first, so a
                // non-down event ends any caret drag and returns false without a redraw.
                ci.handleIndex = 0;
                if (!downEvent)
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                if (this.caretVisible) {
                    // The caret handle box computed by updateCaretRects, grown by 5px on each
                    // side.
                    rect.set(this.sheetState.visibleRect.left - 5,
                            this.sheetState.visibleRect.top - 5,
                            this.sheetState.visibleRect.right + 5,
                            this.sheetState.visibleRect.bottom + 5);
                    if (rect.contains(x, y))
                        this.currentObject.handleIndex = 1;
                }
                if (this.currentObject.handleIndex == 0)
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                break;
            case 1:
                if (downEvent) {
                    // Four 60 by 60 boxes, centered on the four handle points of the cell
                    // selection, are tested in a fixed order, so where boxes overlap the earlier
                    // test wins: previous gives index 1, delta 2, hitPoint 3 and stop 4.
                    final int LARGE_SIZE = 30;

                    Rect ccRect = new Rect(this.pageState.previous.x - LARGE_SIZE, this.pageState.previous.y - LARGE_SIZE, this.pageState.previous.x + LARGE_SIZE, this.pageState.previous.y + LARGE_SIZE);
                    Rect cdRect = new Rect(this.pageState.delta.x - LARGE_SIZE, this.pageState.delta.y - LARGE_SIZE, this.pageState.delta.x + LARGE_SIZE, this.pageState.delta.y + LARGE_SIZE);
                    Rect bcRect = new Rect(this.pageState.stop.x - LARGE_SIZE, this.pageState.stop.y - LARGE_SIZE, this.pageState.stop.x + LARGE_SIZE, this.pageState.stop.y + LARGE_SIZE);
                    Rect dcRect = new Rect(this.pageState.hitPoint.x - LARGE_SIZE, this.pageState.hitPoint.y - LARGE_SIZE, this.pageState.hitPoint.x + LARGE_SIZE, this.pageState.hitPoint.y + LARGE_SIZE);

                    // A touch that misses all four boxes but lands in the active cell range from
                    // EvInterface is treated as handle 4. Any other touch returns without a
                    // redraw.
                    EV.SHEET_CELL_INFO cellInfo = EvInterface.getInterface().IGetCellInfo();
                    rect = new Rect(cellInfo.tActiveRange.nLeft, cellInfo.tActiveRange.nTop, cellInfo.tActiveRange.nRight, cellInfo.tActiveRange.nBottom);

                    if (ccRect.contains(x, y)) {
                        this.currentObject.handleIndex = 1;
                    } else if (cdRect.contains(x, y)) {
                        this.currentObject.handleIndex = 2;
                    } else if (dcRect.contains(x, y)) {
                        this.currentObject.handleIndex = 3;
                    } else if (bcRect.contains(x, y)) {
                        this.currentObject.handleIndex = 4;
                    } else {
                        if (rect.contains(x, y)) {
                            this.currentObject.handleIndex = 4;
                            break;
                        }
                        return this.caretVisible && this.currentObject.handleIndex == 1;
                    }
                    break;
                }
                // On release, a held handle is cleared and a redraw follows; if no handle was
                // held, the method returns without a redraw.
                if (ci.handleIndex < 1) {
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                }
                ci.handleIndex = 0;
                break;
            case 3:
                if (downEvent) {
                    // For a text selection, bounds holds the start handle box and tempRect the end
                    // handle box, and both are grown by the handle bitmap's width and height. A 30
                    // by 40 handle therefore gives a hit area of 90 by 120. The start box is
                    // tested first and wins where the two overlap.
                    Point memoOffset = this.viewSettings.lastPoint;
                    Rect memoRect = this.viewSettings.bounds;
                    rect.set(memoRect.left - memoOffset.x,
                            memoRect.top - memoOffset.y,
                            memoRect.right + memoOffset.x,
                            memoRect.bottom + memoOffset.y);
                    if (rect.contains(x, y)) {
                        this.currentObject.handleIndex = 1;
                        break;
                    }
                    Rect selRect = this.viewSettings.tempRect;
                    rect.set(selRect.left - memoOffset.x,
                            selRect.top - memoOffset.y,
                            selRect.right + memoOffset.x,
                            selRect.bottom + memoOffset.y);
                    if (rect.contains(x, y)) {
                        this.currentObject.handleIndex = 2;
                        break;
                    }
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                }
                if (ci.handleIndex < 1) {
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                }
                ci.handleIndex = 0;
                break;
            case 4:
                if (downEvent) {
                    // Adjust handles map to indices starting at 10. The loop has no break, so
                    // among overlapping boxes the highest index wins, and a later hit on the start
                    // or end handle replaces it.
                    int adjustSize = 30;
                    for (int i = 0; i < this.textState.adjustHandleCount; i++) {
                        Point p = this.textState.adjustHandles[i];
                        rect.set(p.x - adjustSize, p.y - adjustSize, p.x + adjustSize, p.y + adjustSize);
                        if (rect.contains(x, y))
                            this.currentObject.handleIndex = i + 10;
                    }
                    Rect handleRect = new Rect(this.textState.startPoint.x - adjustSize,
                            this.textState.startPoint.y - adjustSize,
                            this.textState.startPoint.x + adjustSize,
                            this.textState.startPoint.y + adjustSize);
                    if (handleRect.contains(x, y))
                        this.currentObject.handleIndex = 1;
                    handleRect.set(this.textState.endPoint.x - adjustSize,
                            this.textState.endPoint.y - adjustSize,
                            this.textState.endPoint.x + adjustSize,
                            this.textState.endPoint.y + adjustSize);
                    // Only a hit on the end handle breaks to the redraw. Every other outcome
                    // returns here, including a hit on an adjust handle or the start handle.
                    if (handleRect.contains(x, y)) {
                        this.currentObject.handleIndex = 2;
                        break;
                    }
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                }
                if (ci.handleIndex < 1) {
                    return this.caretVisible && this.currentObject.handleIndex == 1;
                }
                ci.handleIndex = 0;
                break;
            case 2:
            case 6:
                if (downEvent) {
                    // The index is cleared before testing, so it stays 0 when none of the boxes
                    // below matches.
                    ci.handleIndex = 0;
                    TouchTracker touchTracker = this.layoutInfo;
                    // For object type 112, pointCount (x,y) pairs are copied from EvInterface into
                    // viewSettings.rectBuffer, with x and y interleaved. Each pair gets a 60 by 60
                    // box that maps to index pair + 1, and because there is no break, the last
                    // matching pair wins.
                    if (ci.objectType == 112) {
                        final int size = this.currentObject.pointCount;
                        EvInterface.getInterface().IGetPolygonAnnotInfo(this.viewSettings.rectBuffer, size * 2);
                        for (int i = 0; i < size; i++) {
                            int src_x = this.viewSettings.rectBuffer[i * 2];
                            int src_y = this.viewSettings.rectBuffer[i * 2 + 1];
                            int adjustSize = 30;

                            Rect handleRect = new Rect(src_x - adjustSize, src_y - adjustSize, src_x + adjustSize, src_y + adjustSize);
                            if (handleRect.contains(x, y)) {
                                this.currentObject.handleIndex = i + 1;
                            }
                        }
                    } else {
                        // All ten adjust handle slots are tested, giving indices 10 to 19,
                        // whatever layoutInfo.adjustHandleCount says. The frame handles 1 to 9 are
                        // tried only when no adjust handle matched, and there the first match
                        // wins.
                        for (int i = 0; i < 10; i++) {
                            Point p = this.layoutInfo.fingerPoints[i];
                            int adjustSize = 30;
                            rect.set(p.x - adjustSize, p.y - adjustSize, p.x + adjustSize, p.y + adjustSize);
                            if (rect.contains(x, y))
                                this.currentObject.handleIndex = i + 10;
                        }
                        if (this.currentObject.handleIndex == 0) {
                            for (int i = 1; i < 10; i++) {
                                Point p = this.layoutInfo.handlePoints[i];
                                int adjustSize = 30;
                                rect.set(p.x - adjustSize, p.y - adjustSize, p.x + adjustSize, p.y + adjustSize);
                                if (rect.contains(x, y)) {
                                    this.currentObject.handleIndex = i;
                                    break;
                                }
                            }
                        }
                        // Index 9 is the rotation point placed by computeHandlePoints, and it
                        // cannot be grabbed when rotation is disabled.
                        if (!this.layoutInfo.rotationEnabled && this.currentObject.handleIndex == 9)
                            this.currentObject.handleIndex = 0;
                        // A touch on no handle that is also outside the object rectangle returns
                        // without a redraw. A touch inside the rectangle keeps index 0 and still
                        // reaches the redraw below.
                        if (this.currentObject.handleIndex == 0) {
                            Rect handleRect = new Rect(touchTracker.touchPointA.x, touchTracker.touchPointA.y, touchTracker.touchPointB.x, touchTracker.touchPointB.y);
                            if (!handleRect.contains(x, y)) {
                                return this.caretVisible && this.currentObject.handleIndex == 1;
                            }
                        }
                    }
                    break;
                }
                ci.handleIndex = 0;
                break;
            default:
                break;
        }

        // Asks the viewer to repaint so that the draw methods can show the new handle state.
        this.viewer.onActivityEvent(PhBaseDefine.ActivityMsg.ON_NEED_TO_REDRAW, 0, 0, 0, 0);
        return this.caretVisible && this.currentObject.handleIndex == 1;
    }

    /**
     * Hook that drawAdjustHandles calls for each handle point; this class allows all of them.
     */
    public boolean canDrawHandle(Point point) {
        return true;
    }

    /**
     * Empty hook for smart guide changes; guides are drawn from layoutInfo instead.
     */
    public void onSmartGuidesChanged(int nSmartGuideCount, int[] guideLineStart, int[] guideLineEnd) {}

    /**
     * Empty hook for memo rectangle changes.
     */
    public void onMemoRectChanged(int nActiveIndex, Rect range) {}

    /**
     * Tells whether a gesture is on a handle. Object type 0 looks only at whether a handle is
     * held. Object type 1 requires the recorded down point, not the event itself, to lie within
     * the margin of one of the four cell handle points, and also requires a held handle. Other
     * types count editing modes 1 to 3, or the event lying inside the object range, as on a
     * handle; otherwise they fall back to whether a handle is held.
     */
    public final boolean isTouchOnHandle(MotionEvent event) {
        if (this.currentObject.objectType == 0) {
            return (this.currentObject.handleIndex > 0);
        } else if (this.currentObject.objectType == 1) {
            int touchMargin = Utils.dipToPixel(this.context, 10.0F);
            Rect previousRect = new Rect(this.pageState.previous.x - touchMargin, this.pageState.previous.y - touchMargin,
                    this.pageState.previous.x + touchMargin, this.pageState.previous.y + touchMargin);
            Rect deltaRect = new Rect(this.pageState.delta.x - touchMargin, this.pageState.delta.y - touchMargin,
                    this.pageState.delta.x + touchMargin, this.pageState.delta.y + touchMargin);
            Rect stopRect = new Rect(this.pageState.stop.x - touchMargin, this.pageState.stop.y - touchMargin,
                    this.pageState.stop.x + touchMargin, this.pageState.stop.y + touchMargin);
            Rect hitRect = new Rect(this.pageState.hitPoint.x - touchMargin, this.pageState.hitPoint.y - touchMargin,
                    this.pageState.hitPoint.x + touchMargin, this.pageState.hitPoint.y + touchMargin);
            if (!previousRect.contains(this.lastTouchPoint.x, this.lastTouchPoint.y)
                    && !deltaRect.contains(this.lastTouchPoint.x, this.lastTouchPoint.y)
                    && !stopRect.contains(this.lastTouchPoint.x, this.lastTouchPoint.y)
                    && !hitRect.contains(this.lastTouchPoint.x, this.lastTouchPoint.y)) {
                return false;
            }
            return (this.currentObject.handleIndex > 0);
        } else {
            // Rect.contains is false for an inverted rectangle, so the range check needs
            // startPoint to be the top-left corner. onPointArrayChanged normalizes these points
            // for controller type 4.
            int editing = this.currentObject.editingMode;
            if (editing == 1 || editing == 2 || editing == 3 ||
                    (new Rect(this.currentObject.startPoint.x, this.currentObject.startPoint.y,
                            this.currentObject.endPoint.x, this.currentObject.endPoint.y).contains((int) event.getX(), (int) event.getY()))) {
                return true;
            } else {
                return (this.currentObject.handleIndex > 0);
            }
        }
    }

    /**
     * Paints the active selection for the current controller type onto the canvas, then the caret
     * handle on top of it. When clipping is enabled, the clip is narrowed to the object's clip
     * rectangle for all drawing here, and the clip bounds read before that are applied again at
     * the end.
     */
    public void drawObjects(Canvas canvas) {
        Rect rect = null;
        if (this.currentObject.clipEnabled) {
            rect = canvas.getClipBounds();
            canvas.clipRect(this.currentObject.clipStart.x, this.currentObject.clipStart.y,
                    this.currentObject.clipEnd.x, this.currentObject.clipEnd.y);
        }
        Resources res = this.context.getResources();
        switch (this.currentObject.controllerType) {
            case 1:
                // Cell marks are also skipped when the isHidden hook returns true.
                if (this.drawSuspended || isHidden())
                    break;
                drawTextSelectionMarks(canvas, res);
                break;
            case 2:
                if (this.drawSuspended)
                    break;
                drawTextSelection(canvas, res);
                break;
            case 3:
                if (this.drawSuspended)
                    break;
                // The text selection arrives as four values per rectangle (left, top, right,
                // bottom) in viewSettings.rectBuffer, with rectCount rectangles, as filled by
                // updateTextRange.
                Paint textPaint = new Paint(1);
                // With the reverse-mark flag off, the rectangles are filled with the selection
                // color. With it on, a color matrix that maps each RGB channel c to 255 - c and
                // keeps alpha is used to redraw the matching part of the host's private bitmap,
                // which inverts the content under the selection.
                if (!B2BConfig.USE_TEXT_MARK_REVERSE()) {
                    textPaint.setColor(res.getColor(R.color.text_selection, null));
                } else {
                    int k = 255;
                    ColorMatrix cMatrix = new ColorMatrix(new float[]{-1, 0, 0, 0, k, 0, -1, 0, 0, k, 0, 0, -1, 0, k, 0, 0, 0, 1, 0});
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);
                    textPaint.setColorFilter(filter);
                }
                Rect rectText = new Rect();
                for (int i = 0; i < this.viewSettings.rectCount; i++) {
                    rectText.left = this.viewSettings.rectBuffer[i * 4];
                    rectText.top = this.viewSettings.rectBuffer[i * 4 + 1];
                    rectText.right = this.viewSettings.rectBuffer[i * 4 + 2];
                    rectText.bottom = this.viewSettings.rectBuffer[i * 4 + 3];
                    if (!B2BConfig.USE_TEXT_MARK_REVERSE()) {
                        canvas.drawRect(rectText, textPaint);
                    } else {
                        // In reverse mode, each rectangle is clamped to the canvas, because it
                        // serves as both the source and the destination region of the host bitmap.
                        // Empty results are skipped. For example, (-10,5,50,40) becomes
                        // (0,5,50,40).
                        if (rectText.left < 0) {
                            rectText.left = 0;
                        }
                        if (rectText.top < 0) {
                            rectText.top = 0;
                        }
                        if (rectText.right > canvas.getWidth()) {
                            rectText.right = canvas.getWidth();
                        }
                        if (rectText.bottom > canvas.getHeight()) {
                            rectText.bottom = canvas.getHeight();
                        }

                        if (rectText.width() > 0 && rectText.height() > 0 && actionModeHost != null) {
                            canvas.drawBitmap(actionModeHost.getPrivateBitmap(), rectText, rectText, textPaint);
                        }
                    }
                }
                // Text selection handles are left out in FIND mode; object marks are drawn in
                // every mode.
                if (getActionMode() != InteractionMode.FIND) {
                    drawTextHandles(canvas);
                }
                drawTextMarks(canvas, res);
                // Memo rectangles are filled only up to memoRectCount, one fewer than the array
                // holds; drawMemoFrame reads the extra last entry.
                if (this.memoRectCount > 0) {
                    drawMemoFrame(canvas);
                    if (this.memoRects != null && this.currentObject.memoRectActive) {
                        Paint memoPaint = new Paint(1);
                        memoPaint.setColor(res.getColor(R.color.text_selection, null));
                        for (int j = 0; j < this.memoRectCount; j++)
                            canvas.drawRect(this.memoRects[j], memoPaint);
                    }
                }
                break;
            case 4:
                if (this.drawSuspended)
                    break;
                drawConnectorHandles(canvas, res, this.textState.resizeEnabled);
                break;
            case 6:
                drawObjectFrame(canvas, res);
                break;
            case 5:
                if (this.drawSuspended)
                    break;
                if (this.viewer.isViewMode())
                    break;
                // Each selected object is drawn from its own point info. Object type 9 reuses the
                // connector drawing by first copying its points into textState, which overwrites
                // whatever textState held before.
                for (int i = 0; i < this.selectedObjects.objectCount; i++) {
                    if (this.selectedObjects.pointInfos[i].nObjectType == 9) {
                        this.textState.startPoint.set(this.selectedObjects.pointInfos[i].startPoint.x, this.selectedObjects.pointInfos[i].startPoint.y);
                        this.textState.endPoint.set(this.selectedObjects.pointInfos[i].endPoint.x, this.selectedObjects.pointInfos[i].endPoint.y);
                        this.textState.editingStart.set(this.selectedObjects.pointInfos[i].ptEditingStart.x, this.selectedObjects.pointInfos[i].ptEditingStart.y);
                        this.textState.editingEnd.set(this.selectedObjects.pointInfos[i].ptEditingEnd.x, this.selectedObjects.pointInfos[i].ptEditingEnd.y);
                        drawConnectorHandles(canvas, res, (this.selectedObjects.pointInfos[i].bResizeEnabled != 0));
                        continue;
                    }
                    Point pointStart, pointEnd;
                    int nRotation;
                    // Editing modes 1 and 2 draw the in-progress rectangle and mode 3 draws the
                    // in-progress angle, the same choice that onPointArrayChanged makes for a
                    // single shape.
                    if (this.selectedObjects.editingMode == 1 || this.selectedObjects.editingMode == 2) {
                        pointStart = this.selectedObjects.pointInfos[i].ptEditingStart;
                        pointEnd = this.selectedObjects.pointInfos[i].ptEditingEnd;
                    } else {
                        pointStart = this.selectedObjects.pointInfos[i].startPoint;
                        pointEnd = this.selectedObjects.pointInfos[i].endPoint;
                    }
                    if (this.selectedObjects.editingMode == 3) {
                        nRotation = this.selectedObjects.pointInfos[i].nEditingAngle;
                    } else {
                        nRotation = this.selectedObjects.pointInfos[i].nRotateAngle;
                    }
                    // A fresh ten-slot array for each object, laid out as computeHandlePoints
                    // fills it: slots 1 to 4 are corners, 5 to 8 edge midpoints and 9 the rotation
                    // point.
                    Point[] dPoints = new Point[10];
                    for (int j = 0; j < 10; j++)
                        dPoints[j] = new Point();
                    computeHandlePoints(dPoints, pointStart, pointEnd, nRotation);
                    drawFrameLines(canvas, dPoints, nRotation);
                    // Object type 8 shows at most the rotation lock, and types 27 and 4 show no
                    // rotation control. Other types show the rotation handle when rotation is
                    // enabled, or the lock in editMode 3 when the object cannot be resized.
                    switch (this.selectedObjects.pointInfos[i].nObjectType) {
                        case 8:
                            if (this.editMode == 3 && this.selectedObjects.pointInfos[i].bResizeEnabled == 0)
                                drawRotationLock(canvas, res, dPoints[5], dPoints[9]);
                            break;
                        case 27:
                            break;
                        case 4:
                            break;
                        default:
                            if (this.selectedObjects.pointInfos[i].bRotationEnabled != 0) {
                                drawRotationHandle(canvas, res, dPoints[5], dPoints[9]);
                            } else if (this.editMode == 3 && this.selectedObjects.pointInfos[i].bResizeEnabled == 0) {
                                drawRotationLock(canvas, res, dPoints[5], dPoints[9]);
                            }
                            break;
                    }
                    // In editMode 3, resize handles appear only on resizable objects; in other
                    // modes they are drawn for every object.
                    if (this.editMode == 3) {
                        if (this.selectedObjects.pointInfos[i].bResizeEnabled != 0) {
                            drawResizeHandles(canvas, dPoints, res);
                        }
                    } else {
                        drawResizeHandles(canvas, dPoints, res);
                    }
                }
                break;
            case 7:
                // Controller type 7 draws nothing when isEditable is false. It never draws a
                // rotation handle, only the lock for objects that cannot be resized in editMode 3.
                if (!isEditable())
                    break;
                for (int i = 0; i < this.selectedObjects.objectCount; i++) {
                    if (this.selectedObjects.pointInfos[i].nObjectType == 9) {
                        this.textState.startPoint.set(this.selectedObjects.pointInfos[i].startPoint.x, this.selectedObjects.pointInfos[i].startPoint.y);
                        this.textState.endPoint.set(this.selectedObjects.pointInfos[i].endPoint.x, this.selectedObjects.pointInfos[i].endPoint.y);
                        this.textState.editingStart.set(this.selectedObjects.pointInfos[i].ptEditingStart.x, this.selectedObjects.pointInfos[i].ptEditingStart.y);
                        this.textState.editingEnd.set(this.selectedObjects.pointInfos[i].ptEditingEnd.x, this.selectedObjects.pointInfos[i].ptEditingEnd.y);
                        drawConnectorHandles(canvas, res, (this.selectedObjects.pointInfos[i].bResizeEnabled != 0));
                        continue;
                    }
                    Point pointStart, pointEnd;
                    if (this.selectedObjects.editingMode == 1 || this.selectedObjects.editingMode == 2) {
                        pointStart = this.selectedObjects.pointInfos[i].ptEditingStart;
                        pointEnd = this.selectedObjects.pointInfos[i].ptEditingEnd;
                    } else {
                        pointStart = this.selectedObjects.pointInfos[i].startPoint;
                        pointEnd = this.selectedObjects.pointInfos[i].endPoint;
                    }
                    int nRotation;
                    if (this.selectedObjects.editingMode == 3) {
                        nRotation = this.selectedObjects.pointInfos[i].nEditingAngle;
                    } else {
                        nRotation = this.selectedObjects.pointInfos[i].nRotateAngle;
                    }
                    Point[] dPoints = new Point[10];
                    for (int j = 0; j < 10; j++)
                        dPoints[j] = new Point();
                    computeHandlePoints(dPoints, pointStart, pointEnd, nRotation);
                    drawFrameLines(canvas, dPoints, nRotation);
                    if (this.editMode == 3) {
                        if (this.selectedObjects.pointInfos[i].bResizeEnabled != 0) {
                            drawResizeHandles(canvas, dPoints, res);
                        }
                        if (this.selectedObjects.pointInfos[i].bResizeEnabled == 0) {
                            drawRotationLock(canvas, res, dPoints[5], dPoints[9]);
                        }
                    } else {
                        drawResizeHandles(canvas, dPoints, res);
                    }
                }
                break;
            default:
                // Types without their own case still show the memo frame and memo rectangles while
                // a memo rectangle is current.
                if (this.memoRectCount > 0) {
                    drawMemoFrame(canvas);
                    if (this.memoRects != null && this.currentObject.memoRectActive) {
                        Paint paint = new Paint(1);
                        paint.setColor(res.getColor(R.color.text_selection, null));
                        for (int i = 0; i < this.memoRectCount; i++)
                            canvas.drawRect(this.memoRects[i], paint);
                    }
                }
                break;
        }
        // The caret handle is drawn only when the caret is visible, the host has focus, the viewer
        // is not in view mode and sheetState exists. Its bitmap is rotated 90 degrees for
        // paragraph flow 2 or 3 and 270 degrees for flow 4, and it is placed at the top-left of
        // the box that updateCaretRects computed.
        if (this.caretVisible && this.actionModeHost != null && this.actionModeHost.hasFocus() && !this.viewer.isViewMode() && this.sheetState != null) {
            Bitmap bitmapRight;
            int nCol = EvInterface.getInterface().IGetParaAttInfo_Editor().a_Flow;
            if (nCol == 2 || nCol == 3) {
                bitmapRight = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.NORMAL_HANDLE, 90);
            } else if (nCol == 4) {
                bitmapRight = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.NORMAL_HANDLE, 270);
            } else {
                bitmapRight = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.NORMAL_HANDLE, 0);
            }
            if (bitmapRight != null)
                canvas.drawBitmap(bitmapRight, this.sheetState.visibleRect.left, this.sheetState.visibleRect.top, null);
        }
        if (rect != null) {
            canvas.clipRect(rect);
        }
    }

    /**
     * Draws the object marking rectangles from viewSettings.pointBuffer, four values per
     * rectangle, looping pointCount times as set by updateObjectMarkRects. It makes the same
     * choice between a plain fill and the inverted host bitmap as the text selection in
     * drawObjects.
     */
    public void drawTextMarks(Canvas canvas, Resources res) {
        Paint paint = new Paint(1);
        if (!B2BConfig.USE_TEXT_MARK_REVERSE()) {
            paint.setColor(res.getColor(R.color.text_selection, null));
        } else {
            int k = 255;
            ColorMatrix cMatrix = new ColorMatrix(new float[]{-1, 0, 0, 0, k, 0, -1, 0, 0, k, 0, 0, -1, 0, k, 0, 0, 0, 1, 0});
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);
            paint.setColorFilter(filter);
        }
        Rect rectText = new Rect();
        for (int i = 0; i < this.viewSettings.pointCount; i++) {
            rectText.left = this.viewSettings.pointBuffer[i * 4];
            rectText.top = this.viewSettings.pointBuffer[i * 4 + 1];
            rectText.right = this.viewSettings.pointBuffer[i * 4 + 2];
            rectText.bottom = this.viewSettings.pointBuffer[i * 4 + 3];

            if (!B2BConfig.USE_TEXT_MARK_REVERSE()) {
                canvas.drawRect(rectText, paint);
            } else {
                if (rectText.left < 0) {
                    rectText.left = 0;
                }
                if (rectText.top < 0) {
                    rectText.top = 0;
                }
                if (rectText.right > canvas.getWidth()) {
                    rectText.right = canvas.getWidth();
                }
                if (rectText.bottom > canvas.getHeight()) {
                    rectText.bottom = canvas.getHeight();
                }

                if (rectText.width() > 0 && rectText.height() > 0 && actionModeHost != null) {
                    canvas.drawBitmap(actionModeHost.getPrivateBitmap(), rectText, rectText, paint);
                }
            }
        }
    }

    /**
     * Copies the object marking rectangles into viewSettings.pointBuffer, capping the count at
     * 300, and records the capped count rather than a value returned by EvInterface. For example,
     * 450 reported rectangles become 300. A count of 0 or less leaves the buffer untouched and
     * sets the count to 0, so drawTextMarks draws nothing.
     */
    public void updateObjectMarkRects(EV.EDITOR_OBJECT_POINTARRAY pointInfo) {
        int markCount = pointInfo.ptObjRange.nObjectMarkingRectCount;
        if (markCount > 0) {
            if (markCount > 300) {
                markCount = 300;
            }
            EvInterface.getInterface().IGetObjectMarkRectInfo(this.viewSettings.pointBuffer, markCount);
            this.viewSettings.pointCount = markCount;
            return;
        }
        this.viewSettings.pointCount = 0;
    }

    /**
     * Builds the start and end text handle boxes and fetches the text marking rectangles. Each box
     * has its top-left corner at one end of the range and the size of the left handle bitmap kept
     * in viewSettings.lastPoint. With start (40,100) and a 30 by 40 bitmap, bounds becomes
     * (40,100,70,140).
     */
    public void updateTextRange(EV.EDITOR_OBJECT_POINTARRAY pointInfo) {
        int l = pointInfo.ptObjRange.startPoint.x;
        int t = pointInfo.ptObjRange.startPoint.y;
        int r = pointInfo.ptObjRange.endPoint.x;
        int b = pointInfo.ptObjRange.endPoint.y;

        this.viewSettings.bounds.set(l, t, l + this.viewSettings.lastPoint.x, t + this.viewSettings.lastPoint.y);
        this.viewSettings.tempRect.set(r, b, r + this.viewSettings.lastPoint.x, b + this.viewSettings.lastPoint.y);

        if (pointInfo.ptObjRange.nMarkingRectCount > 0) {
            // EvInterface is given a number of values, four per rectangle, with the rectangle
            // count capped at 300; for example, 5 rectangles ask for 20 values. rectCount takes
            // the value the call returns, not the requested count.
            final int SHORT_ARR_COUNT = 4;
            int markingCount = pointInfo.ptObjRange.nMarkingRectCount;
            int maxCount = markingCount > 300 ? 300 : markingCount;
            int size = maxCount * SHORT_ARR_COUNT;
            this.viewSettings.rectCount = EvInterface.getInterface().IGetTextMarkRectInfo(this.viewSettings.rectBuffer, size);
        } else {
            this.viewSettings.rectCount = 0;
        }
        // A first object point of type 0 turns the text handles off, and only resetState for
        // controller type 3 turns them back on.
        if (pointInfo.ptObjPoint[0].nObjectType == 0)
            this.viewSettings.enabled = false;
    }

    public boolean hitTestExtraArea(int x, int y) {
        return false;
    }

    public boolean isExtraTouchDown(int x, int y) {
        return false;
    }

    /**
     * Refreshes the keypad buttons, but only on phones outside view mode. It refreshes when the
     * object type changed, and in the sheet editor it also refreshes for every update of object
     * type 1.
     */
    public final void updateKeypadState(int preObjType, int newObjType) {
        if (Utils.isPhone(context) && !this.viewer.isViewMode()) {
            if (preObjType != newObjType)
                this.viewer.checkKeypadButtonEnable();
            else if (this.viewer instanceof SheetEditorFragment && newObjType == 1)
                this.viewer.checkKeypadButtonEnable();
        }
    }

    /**
     * Shows or hides the caret and computes its two boxes. contentRect surrounds the caret itself,
     * and visibleRect is the draggable handle that selectHandleAt hit-tests and drawObjects draws.
     * A null info hides the caret and drops any caret drag.
     */
    public final void updateCaretRects(EV.CARET_INFO info) {
        if (info == null) {
            this.caretVisible = false;
            this.currentObject.handleIndex = 0;
            return;
        }
        this.caretVisible = true;
        int caretHeight = info.nHeight + Utils.dipToPixel(this.context, 2.0f);
        Rect contentRect = this.sheetState.contentRect;
        // The default caret box is nWidth wide and nHeight plus 2dp tall, centered vertically on
        // nY.
        contentRect.set(info.nX, info.nY - caretHeight / 2,
                info.nX + info.nWidth, info.nY + caretHeight / 2);

        Point handleSize = this.sheetState.offset;
        // The handle box goes below the caret for direction 0, to its left for 1 and to its right
        // for 2. For directions 1 and 2 the handle's width and height are swapped to match the
        // rotated bitmap. Any other direction keeps the handle box from the previous call.
        switch (info.nDirection) {
            case 0: {
                // Direction 0 replaces the box with one centered horizontally on nX that spans nY
                // to nY + nHeight, and centers the handle under it. For example, nX 100, nY 50,
                // nHeight 40 and a 30 by 40 handle give (85,90,115,130).
                int caretWidth = info.nWidth + Utils.dipToPixel(this.context, 2.0f);
                contentRect = this.sheetState.contentRect;
                contentRect.set(info.nX - caretWidth / 2, info.nY,
                        info.nX + caretWidth / 2, info.nY + info.nHeight);
                int left = info.nX - handleSize.x / 2;
                int top = info.nY + info.nHeight;
                this.sheetState.visibleRect.set(left, top, left + handleSize.x, top + handleSize.y);
                return;
            }
            case 1: {
                int top = info.nY - handleSize.x / 2;
                this.sheetState.visibleRect.set(info.nX - handleSize.y,
                        top,
                        info.nX,
                        top + handleSize.x);
                return;
            }
            case 2: {
                int left = info.nX + info.nWidth;
                int top = info.nY - handleSize.x / 2;
                this.sheetState.visibleRect.set(left,
                        top,
                        left + handleSize.y,
                        top + handleSize.x);
                return;
            }
        }
    }

    /**
     * Clears the state holder of the active controller type, then the caret boxes, the
     * currentObject fields and the frame flags that all types share. Some counts are set to -1;
     * the draw methods here need counts of at least 1, so -1 draws nothing. Controller types 6, 7
     * and 20 have no case of their own and clear only the shared fields. Because controllerType
     * becomes 0, hit tests and drawing then take their type 0 paths.
     */
    public final void resetState() {
        switch (this.currentObject.controllerType) {
            case 1:
                this.pageState.anchor.set(0, 0);
                this.pageState.current.set(0, 0);
                this.pageState.origin.set(0, 0);
                this.pageState.delta.set(0, 0);
                this.pageState.previous.set(0, 0);
                this.pageState.stop.set(0, 0);
                this.pageState.dragging = false;
                this.pageState.hitPoint.set(0, 0);
                this.pageState.scrolling = false;
                this.pageState.pointerCount = 0;
                Arrays.fill(this.pageState.samples, (short) 0);
                break;
            case 2:
                this.layoutInfo.touchPointA.set(0, 0);
                this.layoutInfo.touchPointB.set(0, 0);
                this.layoutInfo.rotateAngle = 0;
                this.layoutInfo.rotationEnabled = false;
                this.layoutInfo.resizeEnabled = false;
                for (int i = 0; i < 10; i++)
                    this.layoutInfo.handlePoints[i].set(0, 0);
                this.layoutInfo.animationCount = -1;
                this.layoutInfo.adjustHandleCount = -1;
                this.layoutInfo.smartGuideCount = -1;
                this.layoutInfo.frameId = -1;
                this.layoutInfo.parentFrameId = -1;
                break;
            case 3:
                this.viewSettings.bounds.setEmpty();
                this.viewSettings.tempRect.setEmpty();
                this.viewSettings.rectCount = 0;
                Arrays.fill(this.viewSettings.rectBuffer, (short) 0);
                this.viewSettings.pointCount = 0;
                Arrays.fill(this.viewSettings.pointBuffer, (short) 0);
                // Turns the text handles back on after updateTextRange may have turned them off.
                this.viewSettings.enabled = true;
                break;
            case 4:
                this.textState.startPoint.set(0, 0);
                this.textState.endPoint.set(0, 0);
                this.textState.editingStart.set(0, 0);
                this.textState.editingEnd.set(0, 0);
                this.textState.rotateAngle = 0;
                this.textState.adjustHandleCount = -1;
                this.textState.connectionPointCount = -1;
                this.textState.startPointLock = -1;
                this.textState.endPointLock = -1;
                this.textState.resizeEnabled = false;
                break;
            case 5:
                this.selectedObjects.objectCount = 0;
                this.selectedObjects.editingMode = 0;
                // With pointInfos dropped, the multi-select draw loops stay empty only because
                // objectCount is 0 until onPointArrayChanged sets both again.
                this.selectedObjects.pointInfos = null;
                break;
        }
        this.sheetState.contentRect.setEmpty();
        this.sheetState.visibleRect.setEmpty();
        this.currentObject.objectType = 0;
        this.currentObject.controllerType = 0;
        this.currentObject.handleIndex = 0;
        this.currentObject.controllerState = 0;
        this.currentObject.startPoint.set(0, 0);
        this.currentObject.endPoint.set(0, 0);
        this.currentObject.objectSize.set(0, 0);
        this.currentObject.editingStart.set(0, 0);
        this.currentObject.editingEnd.set(0, 0);
        this.currentObject.editingMode = 0;
        this.currentObject.pointCount = 0;
        this.currentObject.memoRectActive = false;
        this.frameState.isDml = false;
        this.frameState.support3D = false;
        this.frameState.support3DBevel = false;
    }

    /**
     * Entry point for each selection update; a null update clears everything. The low 12 bits of
     * the range's object type pick the controller type, and more than one selected object switches
     * to a multi-select controller. The geometry for that controller is then copied into its state
     * holder before updateControlType and updateKeypadState run.
     */
    @Override
    public void onPointArrayChanged(EV.EDITOR_OBJECT_POINTARRAY pointInfo) {
        if (pointInfo == null) {
            resetState();
            return;
        }
        int nPreObjectType = this.currentObject.objectType;
        // Kept for drawParentFrame, which reads the parent rectangle and angle from it.
        this.pointArray = pointInfo;
        // Bits above 0xFFF carry flags; bit 0x1000 is read below for cells. For example, 0x1002
        // gives typeInfo 2 and controller type 1.
        int typeInfo = pointInfo.ptObjRange.nObjectType & 0xFFF;
        int type;
        switch (typeInfo) {
            case 1:
            case 2:
            case 11:
            case 12:
            case 32:
            case 48:
            case 64:
            case 80:
                type = 1;
                break;
            case 3:
            case 211:
                type = 3;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 25:
            case 26:
            case 27:
            case 96:
            case 112:
            case 144:
            case 194:
            case 196:
            case 197:
            case 198:
            case 512:
                type = 2;
                break;
            case 9:
            case 128:
            case 199:
                type = 4;
                break;
            case 19:
                type = 6;
                break;
            case 20:
                // Object type 20 is handled like a shape only in editMode 2; in other modes it
                // gets controller type 0.
                type = (this.editMode == 2) ? 2 : 0;
                break;
            case 768:
            case 769:
            case 770:
                type = 20;
                break;
            default:
                type = 0;
                break;
        }
        int multiObjCount = pointInfo.nMultiObj;
        this.selectedObjects.objectCount = multiObjCount;
        // With more than one object and a type other than 0 or 1, the object type becomes 113 and
        // the controller type becomes 7 if the single-object type would have been 6, or 5
        // otherwise. For example, three selected objects of type 5 give typeInfo 113 and
        // controller type 5.
        if (typeInfo != 0 && typeInfo != 1 &&
                multiObjCount > 1) {
            typeInfo = 113;
            if (type == 6) {
                type = 7;
            } else {
                type = 5;
            }
        }
        // Controller types 0 and 3 get extra handling. If a memo rectangle is current, the types
        // are stored, the memo rectangles are fetched and control continues into the common copy
        // below. Without one, type 0 keeps the caret in step and returns early, except for object
        // type 20 in editModes 3, 21 and 22 and object types 256 to 258, which also continue. Type
        // 3 without a memo continues directly.
        if (type == 0 || type == 3) {
            if (pointInfo.bCurrentMemoRect) {
                GestureState ci = this.currentObject;
                ci.objectType = typeInfo;
                ci.controllerType = type;
                ci.memoRectActive = pointInfo.bCurrentMemoRect;
                this.memoRects = EvInterface.getInterface().IGetMemoTextRectInfo(this.currentObject.memoRectActive);
                // One less than the array length, or 0 with no array. An array holding one
                // rectangle gives 0, so neither drawObjects nor drawMemoFrame draws any memo
                // marks.
                this.memoRectCount = (this.memoRects == null) ? 0 : (this.memoRects.length - 1);
                updateControlType();
            } else if (type != 3) {
                // While the caret handle is being dragged, the caret is refreshed from EvInterface
                // instead of cleared, so the drag keeps handle index 1.
                if (this.caretVisible && this.currentObject.handleIndex == 1) {
                    EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                    updateCaretRects(caretInfo);
                } else {
                    resetState();
                    updateCaretRects(null);
                }
                updateControlType();
                if (typeInfo == 20) {
                    if (this.editMode != 3 && this.editMode != 21 && this.editMode != 22) {
                        updateKeypadState(nPreObjectType, typeInfo);
                        return;
                    }
                } else if (typeInfo != 256 && typeInfo != 257 && typeInfo != 258) {
                    updateKeypadState(nPreObjectType, typeInfo);
                    return;
                }
            }
        }
        // On the common path the caret is hidden, and the old holder is reset only when the
        // controller type changes; an update of the same type overwrites the fields in place.
        this.caretVisible = false;
        if (this.currentObject.controllerType != type)
            resetState();
        // The object type passed on here includes the 113 used for multi-selection.
        DocTypeApiBase.setObjectType(typeInfo);
        GestureState ci = this.currentObject;
        ci.objectType = typeInfo;
        ci.controllerType = type;
        ci.pointCount = pointInfo.nObjPointCnt;
        this.currentObject.startPoint.set(pointInfo.ptObjRange.startPoint.x, pointInfo.ptObjRange.startPoint.y);
        this.currentObject.endPoint.set(pointInfo.ptObjRange.endPoint.x, pointInfo.ptObjRange.endPoint.y);
        this.currentObject.objectSize.set(pointInfo.ptObjRange.sObjectSize.x, pointInfo.ptObjRange.sObjectSize.y);
        this.currentObject.editingMode = pointInfo.ptObjRange.eEditing;
        this.currentObject.editingStart.set(pointInfo.ptObjRange.ptEditingStart.x, pointInfo.ptObjRange.ptEditingStart.y);
        this.currentObject.editingEnd.set(pointInfo.ptObjRange.ptEditingEnd.x, pointInfo.ptObjRange.ptEditingEnd.y);
        this.currentObject.clipStart.set(pointInfo.ptObjRange.ptClipStart.x, pointInfo.ptObjRange.ptClipStart.y);
        this.currentObject.clipEnd.set(pointInfo.ptObjRange.ptClipEnd.x, pointInfo.ptObjRange.ptClipEnd.y);
        // A nonzero value makes drawObjects clip its drawing to clipStart..clipEnd.
        this.currentObject.clipEnabled = (pointInfo.ptObjRange.bClipEnabled != 0);
        this.currentObject.memoRectActive = pointInfo.bCurrentMemoRect;
        this.currentObject.controllerState = pointInfo.ptObjRange.eController;
        this.frameState.isDml = (pointInfo.ptObjRange.GrapAtt.isDML == 1);
        this.frameState.support3D = (pointInfo.ptObjRange.GrapAtt.isSupport3D == 1);
        this.frameState.support3DBevel = (pointInfo.ptObjRange.GrapAtt.isSupport3DBevel == 1);
        switch (this.currentObject.controllerType) {
            case 1:
                // For cells, anchor and current are the corners of the range; the other four
                // points depend on the object type and come from the point list of the update.
                this.pageState.anchor.set(pointInfo.ptObjRange.startPoint.x, pointInfo.ptObjRange.startPoint.y);
                this.pageState.current.set(pointInfo.ptObjRange.endPoint.x, pointInfo.ptObjRange.endPoint.y);
                switch (this.currentObject.objectType) {
                    case 1:
                        this.pageState.hitPoint.set(pointInfo.ptObjRange.startPoint.x, pointInfo.ptObjRange.startPoint.y);
                        this.pageState.stop.set(pointInfo.ptObjRange.endPoint.x, pointInfo.ptObjRange.endPoint.y);
                        // For object type 1, if either of the first two points has type 4, both
                        // dragging and scrolling are set.
                        if (pointInfo.ptObjPoint[0].nObjectType == 4 || pointInfo.ptObjPoint[1].nObjectType == 4) {
                            this.pageState.dragging = true;
                            this.pageState.scrolling = true;
                        } else {
                            this.pageState.dragging = false;
                            this.pageState.scrolling = false;
                        }
                        this.pageState.origin.set(pointInfo.ptObjPoint[1].point.x, pointInfo.ptObjPoint[1].point.y);
                        this.pageState.previous.set(pointInfo.ptObjPoint[0].point.x, pointInfo.ptObjPoint[0].point.y);
                        this.pageState.delta.set(pointInfo.ptObjPoint[2].point.x, pointInfo.ptObjPoint[2].point.y);
                        break;
                    case 2:
                        this.pageState.stop.set(this.pageState.current.x, this.pageState.current.y);
                        // Object type 2 with no points parks previous and delta at (-100,-100).
                        // Their 60 by 60 boxes in selectHandleAt then span -130..-71, which no
                        // on-screen touch reaches.
                        if (pointInfo.nObjPointCnt != 0) {
                            this.pageState.previous.set(pointInfo.ptObjPoint[0].point.x, pointInfo.ptObjPoint[0].point.y);
                            this.pageState.delta.set(pointInfo.ptObjPoint[1].point.x, pointInfo.ptObjPoint[1].point.y);
                        } else {
                            this.pageState.previous.set(-100, -100);
                            this.pageState.delta.set(-100, -100);
                        }
                        // Flag bit 0x1000 preselects handle 3.
                        if ((pointInfo.ptObjRange.nObjectType & 0x1000) != 0)
                            this.currentObject.handleIndex = 3;
                        // Cell marks are capped at 600 rectangles of four values each, so 700
                        // reported rectangles ask for 2400 values. pointerCount takes the value
                        // the call returns, and drawTextSelectionMarks loops over that many
                        // rectangles.
                        if (pointInfo.ptObjRange.nMarkingRectCount > 0) {
                            final int SHORT_ARR_COUNT = 4;
                            int cellMarkCount = pointInfo.ptObjRange.nMarkingRectCount;
                            int maxCount = cellMarkCount > 600 ? 600 : cellMarkCount;
                            int size = maxCount * SHORT_ARR_COUNT;
                            this.pageState.pointerCount = EvInterface.getInterface().IGetCellMarkRectInfo(this.pageState.samples, size);
                        } else {
                            this.pageState.pointerCount = 0;
                        }
                        break;
                    case 11:
                        this.pageState.delta.set(pointInfo.ptObjPoint[0].point.x, pointInfo.ptObjPoint[0].point.y);
                        this.pageState.hitPoint.set(pointInfo.ptObjPoint[1].point.x, pointInfo.ptObjPoint[1].point.y);
                        this.pageState.stop.set(pointInfo.ptObjPoint[2].point.x, pointInfo.ptObjPoint[2].point.y);
                        break;
                    case 12:
                        this.pageState.previous.set(pointInfo.ptObjPoint[0].point.x, pointInfo.ptObjPoint[0].point.y);
                        this.pageState.hitPoint.set(pointInfo.ptObjPoint[1].point.x, pointInfo.ptObjPoint[1].point.y);
                        this.pageState.stop.set(pointInfo.ptObjPoint[2].point.x, pointInfo.ptObjPoint[2].point.y);
                        break;
                }
                break;
            case 2:
                // For shapes, the touch rectangle is the resting range in editing mode 0 and the
                // in-progress range in modes 1 and 2. Mode 3 uses the resting range with the
                // in-progress angle. The ten handle points used by hit tests and drawing are then
                // derived from it.
                this.layoutInfo.rotationEnabled = (pointInfo.ptObjRange.bRotationEnabled != 0);
                this.layoutInfo.resizeEnabled = (pointInfo.ptObjRange.bResizeEnabled != 0);
                switch (this.currentObject.editingMode) {
                    case 0:
                        this.layoutInfo.touchPointA.set(this.currentObject.startPoint.x, this.currentObject.startPoint.y);
                        this.layoutInfo.touchPointB.set(this.currentObject.endPoint.x, this.currentObject.endPoint.y);
                        this.layoutInfo.rotateAngle = pointInfo.ptObjRange.nRotateAngle;
                        break;
                    case 1:
                    case 2:
                        this.layoutInfo.touchPointA.set(this.currentObject.editingStart.x, this.currentObject.editingStart.y);
                        this.layoutInfo.touchPointB.set(this.currentObject.editingEnd.x, this.currentObject.editingEnd.y);
                        this.layoutInfo.rotateAngle = pointInfo.ptObjRange.nRotateAngle;
                        break;
                    case 3:
                        this.layoutInfo.touchPointA.set(this.currentObject.startPoint.x, this.currentObject.startPoint.y);
                        this.layoutInfo.touchPointB.set(this.currentObject.endPoint.x, this.currentObject.endPoint.y);
                        this.layoutInfo.rotateAngle = pointInfo.ptObjRange.nEditingAngle;
                        break;
                }

                computeHandlePoints(this.layoutInfo.handlePoints, this.layoutInfo.touchPointA, this.layoutInfo.touchPointB, this.layoutInfo.rotateAngle);

                this.layoutInfo.smartGuideCount = pointInfo.nSmartGuidesCnt;
                // All 20 guide slots and all 10 adjust handle and animation slots are copied;
                // drawSmartGuides and drawAdjustHandles read only as many as their counts allow.
                for (int i = 0; i < 20; i++) {
                    this.layoutInfo.smartGuideTypes[i] = pointInfo.ptSmartGuidesType[i].nSmartGuideType;
                    this.layoutInfo.guideStarts[i].x = pointInfo.ptSmartGuidesType[i].startPoint.x;
                    this.layoutInfo.guideStarts[i].y = pointInfo.ptSmartGuidesType[i].startPoint.y;
                    this.layoutInfo.guideEnds[i].x = pointInfo.ptSmartGuidesType[i].endPoint.x;
                    this.layoutInfo.guideEnds[i].y = pointInfo.ptSmartGuidesType[i].endPoint.y;
                }
                this.layoutInfo.adjustHandleCount = pointInfo.ptAdjustHandleCnt;
                for (int j = 0; j < 10; j++) {
                    this.layoutInfo.fingerPoints[j].x = pointInfo.ptAdjustHandle[j].point.x;
                    this.layoutInfo.fingerPoints[j].y = pointInfo.ptAdjustHandle[j].point.y;
                }
                System.arraycopy(pointInfo.ptAnimationOrder, 0, this.layoutInfo.animationOrder, 0, 10);
                this.layoutInfo.animationCount = pointInfo.nAnimationCount;
                this.layoutInfo.frameId = pointInfo.ptObjRange.nFrameID;
                this.layoutInfo.parentFrameId = pointInfo.ptObjRange.nParentFrameID;
                // While editingMode is nonzero the counts become -1, so drawAdjustHandles draws no
                // adjust handles during the edit.
                if (this.currentObject.editingMode != 0) {
                    this.layoutInfo.adjustHandleCount = -1;
                    this.layoutInfo.animationCount = -1;
                }
                break;
            case 3:
                updateTextRange(pointInfo);
                updateObjectMarkRects(pointInfo);
                break;
            case 4:
                // In editMode 2, the resting and in-progress endpoints are first rotated about
                // their own midpoints by the object's angle, which replaces the Point references
                // inside pointInfo.
                this.textState.rotateAngle = pointInfo.ptObjRange.nRotateAngle;
                this.textState.resizeEnabled = (pointInfo.ptObjRange.bResizeEnabled != 0);
                if (this.editMode == 2) {
                    Point oldPoint = new Point((pointInfo.ptObjRange.startPoint.x + pointInfo.ptObjRange.endPoint.x) / 2, (pointInfo.ptObjRange.startPoint.y + pointInfo.ptObjRange.endPoint.y) / 2);
                    pointInfo.ptObjRange.startPoint = rotatePoint(pointInfo.ptObjRange.startPoint, oldPoint, this.textState.rotateAngle);
                    pointInfo.ptObjRange.endPoint = rotatePoint(pointInfo.ptObjRange.endPoint, oldPoint, this.textState.rotateAngle);
                    oldPoint.set((pointInfo.ptObjRange.ptEditingStart.x + pointInfo.ptObjRange.ptEditingEnd.x) / 2, (pointInfo.ptObjRange.ptEditingStart.y + pointInfo.ptObjRange.ptEditingEnd.y) / 2);
                    pointInfo.ptObjRange.ptEditingStart = rotatePoint(pointInfo.ptObjRange.ptEditingStart, oldPoint, this.textState.rotateAngle);
                    pointInfo.ptObjRange.ptEditingEnd = rotatePoint(pointInfo.ptObjRange.ptEditingEnd, oldPoint, this.textState.rotateAngle);
                }
                // currentObject gets the normalized bounding box so that Rect-based checks such as
                // isTouchOnHandle work, while textState keeps the endpoints as given, because a
                // line's start and end are drawn separately. Start (200,50) and end (100,150) give
                // the box (100,50)-(200,150).
                int left = Math.min(pointInfo.ptObjRange.startPoint.x, pointInfo.ptObjRange.endPoint.x);
                int right = Math.max(pointInfo.ptObjRange.startPoint.x, pointInfo.ptObjRange.endPoint.x);
                int top = Math.min(pointInfo.ptObjRange.startPoint.y, pointInfo.ptObjRange.endPoint.y);
                int bottom = Math.max(pointInfo.ptObjRange.startPoint.y, pointInfo.ptObjRange.endPoint.y);

                this.textState.startPoint.set(pointInfo.ptObjRange.startPoint.x, pointInfo.ptObjRange.startPoint.y);
                this.textState.endPoint.set(pointInfo.ptObjRange.endPoint.x, pointInfo.ptObjRange.endPoint.y);
                this.currentObject.startPoint.set(left, top);
                this.currentObject.endPoint.set(right, bottom);

                left = Math.min(pointInfo.ptObjRange.ptEditingStart.x, pointInfo.ptObjRange.ptEditingEnd.x);
                right = Math.max(pointInfo.ptObjRange.ptEditingStart.x, pointInfo.ptObjRange.ptEditingEnd.x);
                top = Math.min(pointInfo.ptObjRange.ptEditingStart.y, pointInfo.ptObjRange.ptEditingEnd.y);
                bottom = Math.max(pointInfo.ptObjRange.ptEditingStart.y, pointInfo.ptObjRange.ptEditingEnd.y);

                this.textState.editingStart.set(pointInfo.ptObjRange.ptEditingStart.x, pointInfo.ptObjRange.ptEditingStart.y);
                this.textState.editingEnd.set(pointInfo.ptObjRange.ptEditingEnd.x, pointInfo.ptObjRange.ptEditingEnd.y);
                this.currentObject.editingStart.set(left, top);
                this.currentObject.editingEnd.set(right, bottom);

                this.layoutInfo.smartGuideCount = pointInfo.nSmartGuidesCnt;
                for (int i = 0; i < 20; i++) {
                    this.layoutInfo.smartGuideTypes[i] = pointInfo.ptSmartGuidesType[i].nSmartGuideType;
                    this.layoutInfo.guideStarts[i].x = pointInfo.ptSmartGuidesType[i].startPoint.x;
                    this.layoutInfo.guideStarts[i].y = pointInfo.ptSmartGuidesType[i].startPoint.y;
                    this.layoutInfo.guideEnds[i].x = pointInfo.ptSmartGuidesType[i].endPoint.x;
                    this.layoutInfo.guideEnds[i].y = pointInfo.ptSmartGuidesType[i].endPoint.y;
                }
                this.textState.adjustHandleCount = pointInfo.ptAdjustHandleCnt;
                for (int j = 0; j < 10; j++) {
                    this.textState.adjustHandles[j].x = pointInfo.ptAdjustHandle[j].point.x;
                    this.textState.adjustHandles[j].y = pointInfo.ptAdjustHandle[j].point.y;
                }
                System.arraycopy(pointInfo.ptAnimationOrder, 0, this.layoutInfo.animationOrder, 0, 10);
                this.layoutInfo.animationCount = pointInfo.nAnimationCount;
                this.layoutInfo.frameId = pointInfo.ptObjRange.nFrameID;
                this.layoutInfo.parentFrameId = pointInfo.ptObjRange.nParentFrameID;

                this.textState.connectionPointCount = pointInfo.nConnectionPointCnt;
                for (int i = 0; i < 10; i++) {
                    this.textState.connectionPoints[i].x = pointInfo.ptConnectionPoint[i].point.x;
                    this.textState.connectionPoints[i].y = pointInfo.ptConnectionPoint[i].point.y;
                }
                // Lock values above 0 make drawConnectorPoints use the connected icon for that
                // end.
                this.textState.endPointLock = pointInfo.ptObjRange.nIsLineEndPointLock;

                this.textState.startPointLock = pointInfo.ptObjRange.nIsLineStartPointLock;
                break;
            case 5:
            case 7:
                // Multi-selection keeps only the editing mode and the per-object point infos from
                // EvInterface; drawObjects builds each object's handles from those.
                this.selectedObjects.editingMode = pointInfo.ptObjRange.eEditing;
                this.selectedObjects.pointInfos = EvInterface.getInterface().IGetMultiSelectPointInfoEx();
                break;
            case 6:
                // Controller type 6 never rotates. Editing mode 3 has no case here, so in that
                // mode the touch rectangle and angle keep their previous values.
                this.layoutInfo.rotationEnabled = false;
                this.layoutInfo.resizeEnabled = (pointInfo.ptObjRange.bResizeEnabled != 0);
                switch (this.currentObject.editingMode) {
                    case 0:
                        this.layoutInfo.touchPointA.set(this.currentObject.startPoint.x, this.currentObject.startPoint.y);
                        this.layoutInfo.touchPointB.set(this.currentObject.endPoint.x, this.currentObject.endPoint.y);
                        this.layoutInfo.rotateAngle = pointInfo.ptObjRange.nRotateAngle;
                        break;
                    case 1:
                    case 2:
                        this.layoutInfo.touchPointA.set(this.currentObject.editingStart.x, this.currentObject.editingStart.y);
                        this.layoutInfo.touchPointB.set(this.currentObject.editingEnd.x, this.currentObject.editingEnd.y);
                        this.layoutInfo.rotateAngle = pointInfo.ptObjRange.nRotateAngle;
                        break;
                }
                computeHandlePoints(this.layoutInfo.handlePoints, this.layoutInfo.touchPointA, this.layoutInfo.touchPointB, this.layoutInfo.rotateAngle);

                this.layoutInfo.smartGuideCount = pointInfo.nSmartGuidesCnt;
                for (int i = 0; i < 20; i++) {
                    this.layoutInfo.smartGuideTypes[i] = pointInfo.ptSmartGuidesType[i].nSmartGuideType;
                    this.layoutInfo.guideStarts[i].x = pointInfo.ptSmartGuidesType[i].startPoint.x;
                    this.layoutInfo.guideStarts[i].y = pointInfo.ptSmartGuidesType[i].startPoint.y;
                    this.layoutInfo.guideEnds[i].x = pointInfo.ptSmartGuidesType[i].endPoint.x;
                    this.layoutInfo.guideEnds[i].y = pointInfo.ptSmartGuidesType[i].endPoint.y;
                }
                System.arraycopy(pointInfo.ptAnimationOrder, 0, this.layoutInfo.animationOrder, 0, 10);
                this.layoutInfo.animationCount = pointInfo.nAnimationCount;
                this.layoutInfo.frameId = pointInfo.ptObjRange.nFrameID;
                break;
            default:
                break;
        }
        updateControlType();
        updateKeypadState(nPreObjectType, typeInfo);
    }

    /**
     * Fills a ten-slot array with the handle points of the rectangle spanned by pointA (top-left)
     * and pointB (bottom-right), rotated by angle degrees about its center. Slots 1 to 4 are the
     * corners clockwise from top-left, 5 to 8 the midpoints of the top, right, bottom and left
     * edges, and 9 the rotation point. With A (0,0), B (100,60), rotateBoxHeight 40 and angle 0:
     * corners (0,0), (100,0), (100,60) and (0,60); midpoints (50,0), (100,30), (50,60) and (0,30);
     * slot 9 is (50,-40).
     */
    public final void computeHandlePoints(Point[] points, Point pointA, Point pointB, int angle) {
        Point vertex0 = new Point(pointA.x, pointA.y);
        Point vertex1 = new Point(pointB.x, pointA.y);
        Point vertex2 = new Point(pointB.x, pointB.y);
        Point vertex3 = new Point(pointA.x, pointB.y);
        // Before rotation, the rotation point sits rotateBoxHeight above the middle of the top
        // edge.
        Point vertex4 = new Point((vertex0.x + vertex1.x) / 2, vertex0.y - this.rotateBoxHeight);
        if (angle != 0) {
            // The center takes its x from the ends of the top edge and its y from the ends of the
            // right edge, which is the middle of the rectangle.
            Point centerPoint = new Point((vertex0.x + vertex1.x) / 2, (vertex1.y + vertex2.y) / 2);
            vertex0 = rotatePoint(vertex0, centerPoint, angle);
            vertex1 = rotatePoint(vertex1, centerPoint, angle);
            vertex2 = rotatePoint(vertex2, centerPoint, angle);
            vertex3 = rotatePoint(vertex3, centerPoint, angle);
            vertex4 = rotatePoint(vertex4, centerPoint, angle);
        }
        // The midpoints are taken after rotation, so they stay on the rotated edges.
        Point vertex5 = new Point((vertex0.x + vertex1.x) / 2, (vertex0.y + vertex1.y) / 2);
        Point vertex6 = new Point((vertex1.x + vertex2.x) / 2, (vertex1.y + vertex2.y) / 2);
        Point vertex7 = new Point((vertex2.x + vertex3.x) / 2, (vertex2.y + vertex3.y) / 2);
        Point vertex8 = new Point((vertex3.x + vertex0.x) / 2, (vertex3.y + vertex0.y) / 2);

        if (points == null) {
            points = new Point[10];
            for (int i = 0; i < 10; i++)
                points[i] = new Point();
        }
        // Slot 0 repeats slot 1; the hit test and draw code read only slots 1 to 9.
        points[0].set(vertex0.x, vertex0.y);
        points[1].set(vertex0.x, vertex0.y);
        points[2].set(vertex1.x, vertex1.y);
        points[3].set(vertex2.x, vertex2.y);
        points[4].set(vertex3.x, vertex3.y);
        points[5].set(vertex5.x, vertex5.y);
        points[6].set(vertex6.x, vertex6.y);
        points[7].set(vertex7.x, vertex7.y);
        points[8].set(vertex8.x, vertex8.y);
        points[9].set(vertex4.x, vertex4.y);
    }

    /**
     * Hook read by drawObjects for controller type 1; returning true hides the cell marks.
     */
    public boolean isHidden() {
        return false;
    }

    /**
     * Draws the frame of a single shape from layoutInfo.handlePoints. In CROP mode it draws the
     * crop outline and crop markers, in view mode only a plain outline, and otherwise the full set
     * of frame lines, rotation control, resize and adjust handles and smart guides. The parent
     * frame of a child object is drawn in every mode.
     */
    public void drawTextSelection(Canvas canvas, Resources res) {
        Point[] dPoints = this.layoutInfo.handlePoints;
        if (getActionMode() == InteractionMode.CROP) {
            int cropBackColor = this.layoutInfo.rotateAngle;
            Paint paint = new Paint(1);
            paint.setColor(-5987676);
            paint.setStrokeWidth(Utils.dipToPixel(this.context, 1.0F));
            canvas.drawLine(dPoints[1].x, dPoints[1].y, dPoints[2].x, dPoints[2].y, paint);
            canvas.drawLine(dPoints[3].x, dPoints[3].y, dPoints[4].x, dPoints[4].y, paint);
            canvas.drawLine(dPoints[2].x, dPoints[2].y, dPoints[3].x, dPoints[3].y, paint);
            canvas.drawLine(dPoints[4].x, dPoints[4].y, dPoints[1].x, dPoints[1].y, paint);
            // Corner and edge crop markers are drawn only while no frame handle 1 to 8 is held.
            if (this.currentObject.handleIndex < 1 || this.currentObject.handleIndex > 8) {
                Bitmap bitmapTopLeft = ThemeIconCache.getInstance().getBitmapFromResources(res, CornerBitmapType.LEFT_TOP_NORMAL, cropBackColor);
                Bitmap bitmapTopRight = ThemeIconCache.getInstance().getBitmapFromResources(res, CornerBitmapType.RIGHT_TOP_NORMAL, cropBackColor);
                Bitmap bitmapBottomRight = ThemeIconCache.getInstance().getBitmapFromResources(res, CornerBitmapType.RIGHT_BOTTOM_NORMAL, cropBackColor);
                Bitmap bitmapBottomLeft = ThemeIconCache.getInstance().getBitmapFromResources(res, CornerBitmapType.LEFT_BOTTOM_NORMAL, cropBackColor);
                int offsetXHalf = bitmapTopLeft.getWidth() / 2;
                int offsetYHalf = bitmapTopLeft.getHeight() / 2;
                canvas.drawBitmap(bitmapTopLeft, (dPoints[1]).x - offsetXHalf, (dPoints[1]).y - offsetYHalf, null);
                canvas.drawBitmap(bitmapTopRight, (dPoints[2]).x - offsetXHalf, (dPoints[2]).y - offsetYHalf, null);
                canvas.drawBitmap(bitmapBottomRight, (dPoints[3]).x - offsetXHalf, (dPoints[3]).y - offsetYHalf, null);
                canvas.drawBitmap(bitmapBottomLeft, (dPoints[4]).x - offsetXHalf, (dPoints[4]).y - offsetYHalf, null);
                Bitmap bitmapCenterHorizontal = ThemeIconCache.getInstance().getBitmapFromResources(res, CornerBitmapType.CENTER_HORIZONTAL_NORMAL, cropBackColor);
                Bitmap bitmapCenterVertical = ThemeIconCache.getInstance().getBitmapFromResources(res, CornerBitmapType.CENTER_VERTICAL_NORMAL, cropBackColor);
                int centerBitmapWidth = bitmapCenterHorizontal.getWidth() + Utils.dipToPixel(this.context, 20.0F);
                int centerBitmapHeight = bitmapCenterVertical.getHeight() + Utils.dipToPixel(this.context, 20.0F);
                // Edge lengths are Euclidean distances between corners, so they stay correct for a
                // rotated frame. A pair of edge markers appears only when its edge is at least the
                // marker's size plus 20dp long.
                int widthDistance = (int) Math.sqrt(Math.pow(Math.abs((dPoints[1]).x - (dPoints[2]).x), 2.0D) + Math.pow(Math.abs((dPoints[1]).y - (dPoints[2]).y), 2.0D));
                int heightDistance = (int) Math.sqrt(Math.pow(Math.abs((dPoints[2]).x - (dPoints[3]).x), 2.0D) + Math.pow(Math.abs((dPoints[2]).y - (dPoints[3]).y), 2.0D));
                if (widthDistance >= centerBitmapWidth) {
                    offsetXHalf = bitmapCenterHorizontal.getWidth() / 2;
                    offsetYHalf = bitmapCenterHorizontal.getHeight() / 2;
                    canvas.drawBitmap(bitmapCenterHorizontal, (dPoints[5]).x - offsetXHalf, (dPoints[5]).y - offsetYHalf, null);
                    canvas.drawBitmap(bitmapCenterHorizontal, (dPoints[7]).x - offsetXHalf, (dPoints[7]).y - offsetYHalf, null);
                }
                if (heightDistance >= centerBitmapHeight) {
                    offsetXHalf = bitmapCenterVertical.getWidth() / 2;
                    offsetYHalf = bitmapCenterVertical.getHeight() / 2;
                    canvas.drawBitmap(bitmapCenterVertical, (dPoints[6]).x - offsetXHalf, (dPoints[6]).y - offsetYHalf, null);
                    canvas.drawBitmap(bitmapCenterVertical, (dPoints[8]).x - offsetXHalf, (dPoints[8]).y - offsetYHalf, null);
                }
            }
        } else if (this.viewer.isViewMode()) {
            drawOutlineFrame(canvas, dPoints, this.layoutInfo.rotateAngle);
        } else {
            drawFrameLines(canvas, dPoints, this.layoutInfo.rotateAngle);
            if (this.layoutInfo.rotationEnabled) {
                drawRotationHandle(canvas, res, dPoints[5], dPoints[9]);
            } else if (this.editMode == 3 && !this.layoutInfo.resizeEnabled) {
                drawRotationLock(canvas, res, dPoints[5], dPoints[9]);
            }
            // While the rotation handle (index 9) is held in controller state 10, a dashed guide
            // is drawn for angles that are multiples of 10 or of 45, such as 90 or 45 but not 44.
            // It runs from the top-edge midpoint to a point 120px below the bottom center, rotated
            // by the same angle about the center, and marks on the host that guides were drawn.
            if (hasResizeHandles() && this.layoutInfo != null && this.layoutInfo.rotationEnabled && (this.layoutInfo.rotateAngle % 10 == 0 || this.layoutInfo.rotateAngle % 45 == 0)) {
                GestureState ci = this.currentObject;
                if (ci.handleIndex == 9 && ci.controllerState == 10) {
                    Paint paint = new Paint(1);
                    paint.setPathEffect(new DashPathEffect(new float[]{5, 2}, 1));
                    paint.setARGB(255, 208, 138, 120);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(3);
                    Point lastPoint = new Point((this.layoutInfo.touchPointA.x + this.layoutInfo.touchPointB.x) / 2, this.layoutInfo.touchPointB.y + 120);
                    if (this.layoutInfo.rotateAngle != 0) {
                        Point oldPoint = new Point(lastPoint.x, (this.layoutInfo.touchPointA.y + this.layoutInfo.touchPointB.y) / 2);
                        lastPoint = rotatePoint(lastPoint, oldPoint, this.layoutInfo.rotateAngle);
                    }
                    canvas.drawLine((dPoints[5]).x, (dPoints[5]).y, (int) (lastPoint.x + 0.5D), (int) (lastPoint.y + 0.5D), paint);
                    if (this.actionModeHost != null)
                        this.actionModeHost.guidesDrawn = true;
                }
            }
            // In editMode 3, resize and adjust handles are drawn only for resizable shapes; in
            // other modes they are drawn for every shape.
            if (this.editMode == 3) {
                if (this.layoutInfo.resizeEnabled) {
                    drawResizeHandles(canvas, dPoints, res);
                    drawAdjustHandles(canvas, this.layoutInfo.adjustHandleCount, this.layoutInfo.fingerPoints, res);
                }
            } else {
                drawResizeHandles(canvas, dPoints, res);
                drawAdjustHandles(canvas, this.layoutInfo.adjustHandleCount, this.layoutInfo.fingerPoints, res);
            }
            drawSmartGuides(canvas);
        }
        drawParentFrame(canvas);
    }

    /**
     * For a child object, outlines the parent's rectangle as four thin lines, rotated about its
     * own center by the parent's angle. It returns without drawing when the range or either parent
     * point is missing.
     */
    public final void drawParentFrame(Canvas canvas) {
        if (this.isChildObject()) {
            Point parentPointA;
            Point parentPointB;
            int nAngle;
            if (this.pointArray.ptObjRange != null) {
                parentPointA = this.pointArray.ptObjRange.startParentPoint;
                parentPointB = this.pointArray.ptObjRange.endParentPoint;
                nAngle = this.pointArray.ptObjRange.nParentRotateAngle;
            } else {
                return;
            }
            if (parentPointA == null || parentPointB == null) {
                return;
            }

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFA0A0A0);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.dipToPixel(context, 1f));

            Point leftTop = new Point(parentPointA.x, parentPointA.y);
            Point leftBottom = new Point(parentPointA.x, parentPointB.y);
            Point rightBottom = new Point(parentPointB.x, parentPointB.y);
            Point rightTop = new Point(parentPointB.x, parentPointA.y);

            Point centerPoint = new Point((leftTop.x + rightBottom.x) / 2, (leftTop.y + rightBottom.y) / 2);

            leftTop = rotatePoint(leftTop, centerPoint, nAngle);
            leftBottom = rotatePoint(leftBottom, centerPoint, nAngle);
            rightBottom = rotatePoint(rightBottom, centerPoint, nAngle);
            rightTop = rotatePoint(rightTop, centerPoint, nAngle);

            canvas.drawLine(leftTop.x, leftTop.y, leftBottom.x, leftBottom.y, paint);
            canvas.drawLine(leftBottom.x, leftBottom.y, rightBottom.x, rightBottom.y, paint);
            canvas.drawLine(rightBottom.x, rightBottom.y, rightTop.x, rightTop.y, paint);
            canvas.drawLine(rightTop.x, rightTop.y, leftTop.x, leftTop.y, paint);

        }
    }

    /**
     * Draws the adjust handle bitmap centered on the first handleCount points. A count of 0 or -1
     * draws nothing, and each point must also pass the canDrawHandle hook.
     */
    public final void drawAdjustHandles(Canvas canvas, int handleCount, Point[] colorHandles, Resources res) {
        if (handleCount > 0 && colorHandles != null) {
            Bitmap handleImg = ThemeIconCache.getInstance().getBitmapFromResources(res, ObjectIndicatorStyle.TRANSFORM_NORMAL, 0);
            int offsetX = handleImg.getWidth() / 2;
            int offsetY = handleImg.getHeight() / 2;
            for (int i = 0; i < handleCount; i++) {
                if (canDrawHandle(colorHandles[i]))
                    canvas.drawBitmap(handleImg, (colorHandles[i]).x - offsetX, (colorHandles[i]).y - offsetY, null);
            }
        }
    }

    /**
     * Draws the cell selection for object type 2: the marking rectangles from pageState.samples,
     * four values each and pointerCount of them, then the cell handles. The rectangles use either
     * the plain fill or the inverted host bitmap, as elsewhere.
     */
    public void drawTextSelectionMarks(Canvas canvas, Resources res) {
        if (currentObject.objectType != 2) return;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!com.privenex.porting.B2BConfig.USE_TEXT_MARK_REVERSE())
            textPaint.setColor(context.getResources().getColor(R.color.text_selection, null));
        else {
            int k = 255;
            ColorMatrix cMatrix = new ColorMatrix(new float[]{-1, 0, 0, 0, k, 0,
                    -1, 0, 0, k, 0, 0, -1, 0, k, 0, 0, 0, 1, 0});
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);
            textPaint.setColorFilter(filter);
        }

        Rect rectText = new Rect();
        for (int i = 0; i < this.pageState.pointerCount; i++) {
            rectText.left = this.pageState.samples[i * 4];
            rectText.top = this.pageState.samples[i * 4 + 1];
            rectText.right = this.pageState.samples[i * 4 + 2];
            rectText.bottom = this.pageState.samples[i * 4 + 3];

            if (!com.privenex.porting.B2BConfig.USE_TEXT_MARK_REVERSE()) {
                canvas.drawRect(rectText, textPaint);
            } else {
                // Without a host or its private bitmap there is nothing to copy, so the loop stops
                // for all remaining rectangles.
                if (actionModeHost == null)
                    break;

                // The host's bitmap lock is held for as long as its private bitmap is read and
                // copied.
                synchronized (actionModeHost.bitmapLock) {
                    Bitmap privateBitmap = actionModeHost.getPrivateBitmap();
                    if (privateBitmap == null)
                        break;

                    // These bounds leave out the bitmap's last row and column. intersect both
                    // tests for overlap and shrinks rect to the overlapping part.
                    Rect rect = new Rect(0, 0, privateBitmap.getWidth() - 1, privateBitmap.getHeight() - 1);
                    if (rect.intersect(rectText) &&
                            rect.width() > 0 &&
                            rect.height() > 0) {
                        try {
                            // Bitmap.createBitmap may return the source bitmap itself, which must
                            // not be recycled here. The copy is drawn through the inverting filter
                            // and then freed, and running out of memory only skips this rectangle.
                            Bitmap bitmap = Bitmap.createBitmap(privateBitmap, rect.left, rect.top, rect.width(), rect.height());
                            if (bitmap != null) {
                                canvas.drawBitmap(bitmap, rect.left, rect.top, textPaint);
                                if (bitmap != privateBitmap)
                                    bitmap.recycle();
                            }
                        } catch (OutOfMemoryError e) {
                            CMLog.trace(e.getStackTrace());
                        }

                    }
                }
            }
        }

        Bitmap startBitmap, endBitmap, topAnchor, bottomAnchor;
        // The bitmaps depend on the held handle. Where a slot is null, its partner's bitmap of the
        // same style is drawn in its place.
        switch (this.currentObject.handleIndex) {
            case 1:
            case 2:
                startBitmap = null;
                endBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.DEFAULT_NORMAL, 0);
                topAnchor = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.TRANSFORM_NORMAL, 0);
                bottomAnchor = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.TRANSFORM_NORMAL, 0);
                break;
            case 3:
            case 4:
                startBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.DEFAULT_NORMAL, 0);
                endBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.DEFAULT_NORMAL, 0);
                topAnchor = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.TRANSFORM_NORMAL, 0);
                bottomAnchor = null;
                break;
            default:
                startBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.DEFAULT_NORMAL, 0);
                endBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.DEFAULT_NORMAL, 0);
                topAnchor = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.TRANSFORM_NORMAL, 0);
                bottomAnchor = ThemeIconCache.getInstance().getBitmapFromResources(res, CellHandleStyle.TRANSFORM_NORMAL, 0);
                break;
        }

        // The transform anchors at previous and delta are drawn only outside view mode; the
        // handles at current and anchor are drawn in every mode, each centered on its point with a
        // half-size offset.
        if (!viewer.isViewMode()) {
            canvas.drawBitmap(topAnchor, this.pageState.previous.x - (topAnchor.getWidth() >> 1), this.pageState.previous.y - (topAnchor.getHeight() >> 1), null);
            if (bottomAnchor != null)
                canvas.drawBitmap(bottomAnchor, this.pageState.delta.x - (bottomAnchor.getWidth() >> 1), this.pageState.delta.y - (bottomAnchor.getHeight() >> 1), null);
            else
                canvas.drawBitmap(topAnchor, this.pageState.delta.x - (topAnchor.getWidth() >> 1), this.pageState.delta.y - (topAnchor.getHeight() >> 1), null);
        }
        canvas.drawBitmap(endBitmap, this.pageState.current.x - (endBitmap.getWidth() >> 1), this.pageState.current.y - (endBitmap.getHeight() >> 1), null);

        if (startBitmap != null)
            canvas.drawBitmap(startBitmap, this.pageState.anchor.x - (startBitmap.getWidth() >> 1), this.pageState.anchor.y - (startBitmap.getHeight() >> 1), null);
        else
            canvas.drawBitmap(endBitmap, this.pageState.anchor.x - (endBitmap.getWidth() >> 1), this.pageState.anchor.y - (endBitmap.getHeight() >> 1), null);
    }

    /**
     * Hook checked by drawObjects for controller type 7; true outside view mode.
     */
    public boolean isEditable() {
        return !this.viewer.isViewMode();
    }

    /**
     * Draws a thin line from the top-edge midpoint to the rotation point, then the rotation bitmap
     * centered on that point.
     */
    public final void drawRotationHandle(Canvas canvas, Resources res, Point handleBox, Point centerHandle) {
        if (layoutInfo == null) return;

        Paint linePt = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePt.setColor(0xFFA0A0A0);
        linePt.setStrokeWidth(Utils.dipToPixel(context, 1.0F));
        canvas.drawLine(handleBox.x, handleBox.y, centerHandle.x, centerHandle.y, linePt);

        Bitmap bitmapRotation = ThemeIconCache.getInstance().getBitmapFromResources(res, RotationMode.ROTATION_NORMAL, 0);
        int offsetX = bitmapRotation.getWidth() / 2;
        int offsetY = bitmapRotation.getHeight() / 2;

        canvas.drawBitmap(bitmapRotation, centerHandle.x - offsetX, centerHandle.y - offsetY, null);
    }

    /**
     * Hook that returns no overlay rectangle in this class.
     */
    public Rect getOverlayRect() {
        return null;
    }

    /**
     * Draws the frame of controller type 6. In view mode only the outline is drawn. Otherwise it
     * has frame lines and smart guides but no rotation handle; in editMode 3 a shape that cannot
     * be resized shows the rotation lock instead of resize handles.
     */
    public void drawObjectFrame(Canvas canvas, Resources res) {
        Point[] dPoints = this.layoutInfo.handlePoints;
        if (this.viewer.isViewMode()) {
            drawOutlineFrame(canvas, dPoints, this.layoutInfo.rotateAngle);
        } else {
            drawFrameLines(canvas, dPoints, this.layoutInfo.rotateAngle);
            if (this.editMode == 3) {
                if (this.layoutInfo.resizeEnabled) {
                    drawResizeHandles(canvas, dPoints, res);
                } else {
                    drawRotationLock(canvas, res, dPoints[5], dPoints[9]);
                }
            } else {
                drawResizeHandles(canvas, dPoints, res);
            }
            drawSmartGuides(canvas);
        }
    }

    /**
     * Controller types 2, 4 and 6 count as having resize handles; drawSmartGuides and the rotation
     * guide in drawTextSelection require this.
     */
    public boolean hasResizeHandles() {
        return (this.currentObject.controllerType == 2 || this.currentObject.controllerType == 4 || this.currentObject.controllerType == 6);
    }

    /**
     * Same line as drawRotationHandle, but ends in the lock bitmap centered on the rotation point.
     */
    public final void drawRotationLock(Canvas canvas, Resources res, Point handleBox, Point centerHandle) {
        if (layoutInfo == null) return;

        Paint linePt = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePt.setColor(0xFFA0A0A0);
        linePt.setStrokeWidth(Utils.dipToPixel(context, 1.0F));
        canvas.drawLine(handleBox.x, handleBox.y, centerHandle.x, centerHandle.y, linePt);

        Bitmap bitmapRotationLock = ThemeIconCache.getInstance().getBitmapFromResources(res, RotationMode.ROTATION_LOCK, 0);
        int offsetX = bitmapRotationLock.getWidth() / 2;
        int offsetY = bitmapRotationLock.getHeight() / 2;

        canvas.drawBitmap(bitmapRotationLock, centerHandle.x - offsetX, centerHandle.y - offsetY, null);
    }

    /**
     * Draws a line object from textState: the endpoint markers, the parent frame and, outside view
     * mode, the adjust handles and connection points. In editMode 3 the endpoint and adjust
     * handles appear only when bResize is true.
     */
    public final void drawConnectorHandles(Canvas canvas, Resources res, boolean bResize) {
        if (this.textState == null) return;

        if (this.editMode == 3) {
            if (bResize)
                drawConnectorPoints(canvas, res);
        } else {
            drawConnectorPoints(canvas, res);
        }

        drawParentFrame(canvas);

        if (this.viewer.isViewMode()) {
            return;
        }

        if (this.editMode == 3) {
            if (bResize)
                drawAdjustHandles(canvas, this.textState.adjustHandleCount, this.textState.adjustHandles, res);
        } else {
            drawAdjustHandles(canvas, this.textState.adjustHandleCount, this.textState.adjustHandles, res);
        }

        // A connection point count below 1, including the -1 set by resetState, draws no
        // connection markers.
        if (this.textState.connectionPointCount < 1) {
            return;
        }

        Bitmap pointsImg = ThemeIconCache.getInstance().getBitmapFromResources(res, MagneticIcon.MAGNETIC_GUIDE_NORMAL, 0);
        if (pointsImg != null) {
            int offsetX = pointsImg.getWidth() / 2;
            int offsetY = pointsImg.getHeight() / 2;
            for (int i = 0; i < this.textState.connectionPointCount; ++i) {
                Point point = this.textState.connectionPoints[i];
                canvas.drawBitmap(pointsImg, point.x - offsetX, point.y - offsetY, null);
            }
        }
    }

    /**
     * Draws the two endpoint markers of a line, using the in-progress endpoints whenever
     * editingMode is nonzero. Both icons are centered using the half-size of the unconnected icon.
     */
    public final void drawConnectorPoints(Canvas canvas, Resources res) {
        Bitmap connectPointImg = ThemeIconCache.getInstance().getBitmapFromResources(res, ObjectIndicatorStyle.DEFAULT_NORMAL, 0);
        Bitmap connectedPointImg = ThemeIconCache.getInstance().getBitmapFromResources(res, MagneticIcon.MAGNETIC_NORMAL, 0);

        if (connectPointImg == null || connectedPointImg == null) return;

        int offsetX = connectPointImg.getWidth() / 2;
        int offsetY = connectPointImg.getHeight() / 2;

        Point startPoint = new Point();
        Point endPoint = new Point();


        if (this.currentObject.editingMode == 0) {
            startPoint.set(this.textState.startPoint.x, this.textState.startPoint.y);
            endPoint.set(this.textState.endPoint.x, this.textState.endPoint.y);
        } else {
            startPoint.set(this.textState.editingStart.x, this.textState.editingStart.y);
            endPoint.set(this.textState.editingEnd.x, this.textState.editingEnd.y);
        }

        // A lock value above 0 picks the connected icon for that end; 0 and -1 keep the plain one.
        Bitmap bitmapA = this.textState.startPointLock > 0 ? connectedPointImg : connectPointImg;
        Bitmap bitmapB = this.textState.endPointLock > 0 ? connectedPointImg : connectPointImg;

        canvas.drawBitmap(bitmapA, startPoint.x - offsetX, startPoint.y - offsetY, null);
        canvas.drawBitmap(bitmapB, endPoint.x - offsetX, endPoint.y - offsetY, null);
    }

    /**
     * Hook that drawResizeHandles calls for each resize handle point; this class draws all of
     * them.
     */
    public boolean isAdjustHandleVisible(Point point) {
        return true;
    }

    /**
     * Draws the active memo's frame as a stroked path. A connector runs from the top-left of the
     * first memo rectangle along its top to the left of the entry at memoRectCount, then across to
     * the frame's left edge. It returns without drawing when there are no memo rectangles, no memo
     * rectangle is current, or the frame rectangle from EvInterface is null.
     */
    public final void drawMemoFrame(Canvas canvas) {
        if (this.memoRects == null)
            return;
        if (!this.currentObject.memoRectActive)
            return;

        Rect memoRect = EvInterface.getInterface().IGetMemoFrameRect(true);
        if (memoRect != null) {
            Paint paint = new Paint(1);
            paint.setARGB(255, 128, 0, 255);
            paint.setStyle(Paint.Style.STROKE);
            Point rectPoint[] = new Point[3];
            Point basePoint[] = new Point[4];
            basePoint[0] = new Point(memoRect.left, memoRect.top);
            basePoint[1] = new Point(memoRect.right, memoRect.top);
            basePoint[2] = new Point(memoRect.right, memoRect.bottom);
            basePoint[3] = new Point(memoRect.left, memoRect.bottom);
            rectPoint[0] = new Point(this.memoRects[0].left, this.memoRects[0].top);
            // Index memoRectCount is the array's last entry, which drawObjects does not fill as a
            // mark.
            rectPoint[1] = new Point(this.memoRects[this.memoRectCount].left, this.memoRects[0].top);
            rectPoint[2] = new Point((basePoint[0]).x, this.memoRects[0].top);
            // The connector ends at the frame's vertical center instead when the first rectangle's
            // top is not at least 5px inside the frame. With a frame spanning y 20..80 and a top
            // of 22, 22 is below 25, so the end y becomes 50.
            if (this.memoRects[0].top < memoRect.top + 5 || this.memoRects[0].top > memoRect.bottom - 5)
                rectPoint[2].y = memoRect.centerY();
            Path path = new Path();
            path.moveTo((rectPoint[0]).x, (rectPoint[0]).y);
            path.lineTo((rectPoint[1]).x, (rectPoint[1]).y);
            path.lineTo((rectPoint[2]).x, (rectPoint[2]).y);
            canvas.drawPath(path, paint);
            // The five steps visit corners 0, 1, 2, 3 and 0 again through i % 4, closing the
            // frame. The same path still holds the connector, so the second drawPath strokes both.
            for (int i = 0; i <= 4; i++) {
                if (i == 0) {
                    path.moveTo((basePoint[i]).x, (basePoint[i]).y);
                } else {
                    path.lineTo((basePoint[i % 4]).x, (basePoint[i % 4]).y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
    /**
     * View-mode outline: a thick round-capped border three frame widths wide, then thin lines of
     * btPaint inset by whiteLine from each corner.
     */
    public final void drawOutlineFrame(Canvas canvas, Point[] dPoints, int nAngle) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint btPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFB4B4B4);
        btPaint.setColor(-1);
        int FrameWidth = (int) Utils.dipToPixel(this.context, 1.0F);
        paint.setStrokeWidth(3 * FrameWidth);
        btPaint.setStrokeWidth(FrameWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        //라운드 테두리
        canvas.drawLine((dPoints[1]).x, (dPoints[1]).y, (dPoints[2]).x, (dPoints[2]).y, paint);
        canvas.drawLine((dPoints[3]).x, (dPoints[3]).y, (dPoints[4]).x, (dPoints[4]).y, paint);
        canvas.drawLine((dPoints[2]).x, (dPoints[2]).y, (dPoints[3]).x, (dPoints[3]).y, paint);
        canvas.drawLine((dPoints[4]).x, (dPoints[4]).y, (dPoints[1]).x, (dPoints[1]).y, paint);

        //흰색 테두리
        Point whiteLine = new Point(FrameWidth, FrameWidth);
        if (nAngle == 0)
            whiteLine = rotatePoint(new Point(FrameWidth, FrameWidth), new Point(0, 0), nAngle);

        canvas.drawLine((dPoints[1]).x + whiteLine.x, (dPoints[1]).y + whiteLine.y, (dPoints[2]).x - whiteLine.x, (dPoints[2]).y + whiteLine.y, btPaint);
        canvas.drawLine((dPoints[3]).x - whiteLine.x, (dPoints[3]).y - whiteLine.y, (dPoints[4]).x + whiteLine.x, (dPoints[4]).y - whiteLine.y, btPaint);
        canvas.drawLine((dPoints[2]).x - whiteLine.x, (dPoints[2]).y + whiteLine.y, (dPoints[3]).x - whiteLine.x, (dPoints[3]).y - whiteLine.y, btPaint);
        canvas.drawLine((dPoints[4]).x + whiteLine.x, (dPoints[4]).y - whiteLine.y, (dPoints[1]).x + whiteLine.x, (dPoints[1]).y + whiteLine.y, btPaint);
    }

    /**
     * Edit-mode frame: the four edges at one frame width, then thin lines of btPaint inset by
     * whiteLine from each corner, the same layout as drawOutlineFrame.
     */
    public final void drawFrameLines(Canvas canvas, Point[] dPoints, int nAngle) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint btPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFA0A0A0);
        btPaint.setColor(-1);
        int FrameWidth = (int) Utils.dipToPixel(this.context, 1.0F);
        paint.setStrokeWidth(FrameWidth);
        btPaint.setStrokeWidth(FrameWidth);

        canvas.drawLine((dPoints[1]).x, (dPoints[1]).y, (dPoints[2]).x, (dPoints[2]).y, paint);
        canvas.drawLine((dPoints[3]).x, (dPoints[3]).y, (dPoints[4]).x, (dPoints[4]).y, paint);
        canvas.drawLine((dPoints[2]).x, (dPoints[2]).y, (dPoints[3]).x, (dPoints[3]).y, paint);
        canvas.drawLine((dPoints[4]).x, (dPoints[4]).y, (dPoints[1]).x, (dPoints[1]).y, paint);

        Point whiteLine = new Point(FrameWidth, FrameWidth);
        if (nAngle == 0)
            whiteLine = rotatePoint(new Point(FrameWidth, FrameWidth), new Point(0, 0), nAngle);

        canvas.drawLine((dPoints[1]).x + whiteLine.x, (dPoints[1]).y + whiteLine.y, (dPoints[2]).x - whiteLine.x, (dPoints[2]).y + whiteLine.y, btPaint);
        canvas.drawLine((dPoints[3]).x - whiteLine.x, (dPoints[3]).y - whiteLine.y, (dPoints[4]).x + whiteLine.x, (dPoints[4]).y - whiteLine.y, btPaint);
        canvas.drawLine((dPoints[2]).x - whiteLine.x, (dPoints[2]).y + whiteLine.y, (dPoints[3]).x - whiteLine.x, (dPoints[3]).y - whiteLine.y, btPaint);
        canvas.drawLine((dPoints[4]).x + whiteLine.x, (dPoints[4]).y - whiteLine.y, (dPoints[1]).x + whiteLine.x, (dPoints[1]).y + whiteLine.y, btPaint);
    }

    /**
     * Draws dashed lines (5 on, 2 off) between the stored guide starts and ends for the first
     * smartGuideCount guides, then marks on the host that guides were drawn.
     */
    public final void drawSmartGuides(Canvas canvas) {
        if (!hasResizeHandles())
            return;
        // A count below 1, including the -1 set by resetState, draws nothing.
        if (this.layoutInfo != null && this.layoutInfo.smartGuideCount < 1)
            return;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setPathEffect(new DashPathEffect(new float[]{5, 2}, 1));
        paint.setARGB(255, 208, 138, 120);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);

        for (int b = 0; b < this.layoutInfo.smartGuideCount; b++)
            canvas.drawLine(this.layoutInfo.guideStarts[b].x, this.layoutInfo.guideStarts[b].y, this.layoutInfo.guideEnds[b].x, this.layoutInfo.guideEnds[b].y, paint);

        if (this.actionModeHost != null)
            this.actionModeHost.guidesDrawn = true;
    }

    /**
     * Draws the resize circle on the four corners, and on the edge midpoints when the frame is
     * large enough and the controller type is not 7. Each point must also pass the
     * isAdjustHandleVisible hook.
     */
    public final void drawResizeHandles(Canvas canvas, Point[] dPoints, Resources res) {
        Bitmap bitmapCircle = ThemeIconCache.getInstance().getBitmapFromResources(res, ObjectIndicatorStyle.DEFAULT_NORMAL, 0);
        int circleWidth = bitmapCircle.getWidth() / 2;
        int circleHeight = bitmapCircle.getHeight() / 2;
        for (int i = 1; i <= 4; i++) {
            if (isAdjustHandleVisible(dPoints[i]))
                canvas.drawBitmap(bitmapCircle, (dPoints[i]).x - circleWidth, (dPoints[i]).y - circleHeight, null);
        }

        // The top and bottom midpoints need an edge at least twice the circle's width plus 20dp
        // long, and the side midpoints the same with the height. With a 24px circle and 20dp equal
        // to 60px, the threshold is 108, so a 100px wide frame shows no top or bottom midpoints.
        if (this.currentObject.controllerType != 7) {
            int CENTER_LINE_WIDTH = 20;
            int HORIZONTAL_CONNECTOR_WIDTH = bitmapCircle.getWidth() * 2 + Utils.dipToPixel(this.context, CENTER_LINE_WIDTH);
            int VERTICAL_CONNECTOR_HEIGHT = bitmapCircle.getHeight() * 2 + Utils.dipToPixel(this.context, CENTER_LINE_WIDTH);
            int widthDistance = (int) Math.sqrt(Math.pow(Math.abs((dPoints[1]).x - (dPoints[2]).x), 2.0D) + Math.pow(Math.abs((dPoints[1]).y - (dPoints[2]).y), 2.0D));
            int heightDistance = (int) Math.sqrt(Math.pow(Math.abs((dPoints[2]).x - (dPoints[3]).x), 2.0D) + Math.pow(Math.abs((dPoints[2]).y - (dPoints[3]).y), 2.0D));
            if (widthDistance >= HORIZONTAL_CONNECTOR_WIDTH) {
                if (isAdjustHandleVisible(dPoints[5])) {
                    int offsetX = circleWidth;
                    int offsetY = circleHeight;
                    canvas.drawBitmap(bitmapCircle, (dPoints[5]).x - offsetX, (dPoints[5]).y - offsetY, null);
                }
                if (isAdjustHandleVisible(dPoints[7])) {
                    int offsetX = circleWidth;
                    int offsetY = circleHeight;
                    canvas.drawBitmap(bitmapCircle, (dPoints[7]).x - offsetX, (dPoints[7]).y - offsetY, null);
                }
            }
            if (heightDistance >= VERTICAL_CONNECTOR_HEIGHT) {
                if (isAdjustHandleVisible(dPoints[6])) {
                    int offsetX = circleWidth;
                    int offsetY = circleHeight;
                    canvas.drawBitmap(bitmapCircle, (dPoints[6]).x - offsetX, (dPoints[6]).y - offsetY, null);
                }
                if (isAdjustHandleVisible(dPoints[8])) {
                    int offsetX = circleWidth;
                    int offsetY = circleHeight;
                    canvas.drawBitmap(bitmapCircle, (dPoints[8]).x - offsetX, (dPoints[8]).y - offsetY, null);
                }
            }
        }
    }

    /**
     * Draws the start and end text selection handles at the boxes set by updateTextRange. It does
     * nothing when the handles are turned off or either box is empty. The bitmaps and their
     * offsets follow the frame type and the paragraph flow, so that the handles line up with
     * rotated text.
     */
    public void drawTextHandles(Canvas canvas) {
        if (!this.viewSettings.enabled || this.viewSettings.bounds.isEmpty() || this.viewSettings.tempRect.isEmpty()) {
            return;
        }

        Bitmap startBitmap = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.LEFT_HANDLE, 0);
        Bitmap endBitmap = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.RIGHT_HANDLE, 0);

        if (startBitmap != null && endBitmap != null) {
            // Offsets are multiples of a quarter of the handle width. A 40px wide handle gives 10,
            // so in horizontal text the start handle is drawn 30px left of bounds.left and the end
            // handle 10px left of tempRect.left.
            int diff = startBitmap.getWidth() / 4;

            // Frame type 1 keeps upright handles with the horizontal offsets and ignores the
            // paragraph flow.
            if (EvInterface.getInterface().IGetCaretInfo_Editor().nFrameType == 1) {
                canvas.drawBitmap(startBitmap, this.viewSettings.bounds.left - diff * 3, this.viewSettings.bounds.top, null);
                canvas.drawBitmap(endBitmap, this.viewSettings.tempRect.left - diff, this.viewSettings.tempRect.top, null);
                return;
            }

            int nBitmapAngle = 0;
            int nCol = EvInterface.getInterface().IGetParaAttInfo_Editor().a_Flow;
            // Flows 2 and 3 use handles rotated 90 degrees and flow 4 handles rotated 270 degrees,
            // each shifted upward by their own multiples of the quarter width.
            if (nCol == 2 || nCol == 3) {
                nBitmapAngle = 90;
                startBitmap = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.LEFT_HANDLE, nBitmapAngle);
                endBitmap = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.RIGHT_HANDLE, nBitmapAngle);
                canvas.drawBitmap(startBitmap, this.viewSettings.bounds.left - diff * 2, this.viewSettings.bounds.top - diff * 3, null);
                canvas.drawBitmap(endBitmap, this.viewSettings.tempRect.left - diff * 2, this.viewSettings.tempRect.top - diff, null);
            } else if (nCol == 4) {
                nBitmapAngle = 270;
                startBitmap = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.LEFT_HANDLE, nBitmapAngle);
                endBitmap = ThemeIconCache.getInstance().getBitmap(this.context, TextSelectHandleType.RIGHT_HANDLE, nBitmapAngle);
                canvas.drawBitmap(startBitmap, this.viewSettings.bounds.left, this.viewSettings.bounds.top - diff, null);
                canvas.drawBitmap(endBitmap, this.viewSettings.tempRect.left, this.viewSettings.tempRect.top - diff * 3, null);
            } else {
                canvas.drawBitmap(startBitmap, this.viewSettings.bounds.left - diff * 3, this.viewSettings.bounds.top, null);
                canvas.drawBitmap(endBitmap, this.viewSettings.tempRect.left - diff, this.viewSettings.tempRect.top, null);
            }
        }
    }


    /**
     * Empty hook for focus changes.
     */
    public void onFocusChanged(boolean hasFocus) {

    }
}
