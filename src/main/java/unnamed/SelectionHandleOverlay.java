/*
 * Draws selection frames and handles for objects and text on the viewer surface, on top of
 * ObjectHandleController. updateMarkRange fetches text-marking rectangles from EvInterface into
 * rectTracker and places the start and end handle areas. drawTextHandles then draws those areas,
 * and onPointArrayChanged uses the rectangles to rewrite the selection range before the base class
 * handles it. gestureState fields pick the case: state 1 suppresses resize handles, and given
 * startX and pointerCount values select the text-range and polygon paths. Resize handles are never
 * drawn for PDF/A documents.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public final class SelectionHandleOverlay extends ObjectHandleController {

    public SelectionHandleOverlay(EvBaseViewerFragment fragment) {
        super(fragment.getActivity(), fragment, fragment.getSurfaceView());
    }

    // 오브젝트 프레임을 그리고, PDF/A 문서가 아니면 크기 조절 핸들도 그려준다.
    @Override
    public final void drawObjectFrame(Canvas canvas, Resources resources) {
        // Frame lines are drawn in every case. Resize handles are left out while
        // gestureState.state is 1.
        Point[] pts = this.touchTracker.touchPoints;
        int count = this.touchTracker.pointerCount;

        this.drawFrameLines(canvas, pts, count);

        if(this.gestureState == null || this.gestureState.state != 1) {
            if(!super.fragment.getDocInfo().isPDFA())
                this.drawResizeHandles(canvas, pts, resources);
        }
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final void drawTextHandles(Canvas canvas) {
        // Draws nothing unless the tracker is enabled, both handle areas are non-empty and both
        // bitmaps loaded. The offset is a quarter of the left bitmap's width. For a 40 px wide
        // bitmap it is 10, so the left handle is drawn 30 px left of bounds.left and the right
        // handle 10 px left of tempRect.left.
        if (this.rectTracker.enabled && !this.rectTracker.bounds.isEmpty()) {
            if (!this.rectTracker.tempRect.isEmpty()) {
                ThemeIconCache cache = ThemeIconCache.getInstance();
                Bitmap leftHandle = cache.getBitmap(super.activity, TextSelectHandleType.LEFT_HANDLE, 0);
                cache = ThemeIconCache.getInstance();
                Bitmap rightHandle = cache.getBitmap(super.activity, TextSelectHandleType.RIGHT_HANDLE, 0);
                if (leftHandle != null && rightHandle != null) {
                    int offset = leftHandle.getWidth() / 4;

                    int leftOffset = 3;
                    canvas.drawBitmap(leftHandle,(float) (this.rectTracker.bounds.left - leftOffset * offset),(float) this.rectTracker.bounds.top, null);
                    canvas.drawBitmap(rightHandle,(float) (this.rectTracker.tempRect.left - offset),(float) this.rectTracker.tempRect.top, null);
                }
            }
        }
    }

    // 오브젝트 프레임을 그리고, 조건에 맞으면 크기 조절 핸들을 그려준다.
    @Override
    public final void drawResizeFrame(Canvas canvas, Resources resources) {
        Point[] pts = this.touchTracker.touchPoints;
        int count = this.touchTracker.pointerCount;

        this.drawFrameLines(canvas, pts, count);

        // Works like drawObjectFrame, but handles are also left out when gestureState.pointerCount
        // is 5.
        if(this.gestureState == null || this.gestureState.state != 1) {
            if(this.gestureState.pointerCount != 5){
                if(!super.fragment.getDocInfo().isPDFA()){
                    this.drawResizeHandles(canvas, pts, resources);
                }
            }
        }
    }

    @Override
    public final void onPointArrayChanged(EV.EDITOR_OBJECT_POINTARRAY ptArray) {
        // When startX is 3 and rectangles are tracked, the range comes from the marking
        // rectangles. The start point is the first rectangle's left and top, and the end point is
        // the last rectangle's right and bottom; with 3 rectangles the end reads rectBuffer[10]
        // and [11]. Mark directions are reset to 0 unless the start direction is 6. The base class
        // always runs afterwards with the possibly rewritten array.
        if (this.gestureState.startX == 3) {
            RectUnionTracker tracker = this.rectTracker;
            if (tracker != null) {
                int rectCount = tracker.rectCount;
                if (rectCount > 0) {
                    EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE range = ptArray.ptObjRange;
                    Point startPoint = range.startPoint;
                    startPoint.x = tracker.rectBuffer[0];
                    startPoint.y = tracker.rectBuffer[1];
                    Point endPoint = range.endPoint;
                    endPoint.x = tracker.rectBuffer[(rectCount - 1) * 4 + 2];
                    endPoint.y = tracker.rectBuffer[(rectCount - 1) * 4 + 3];
                    if (range.startMarkDirection != 6) {
                        range.startMarkDirection = 0;
                        range.endMarkDirection = 0;
                    }
                }
            }
        }
        super.onPointArrayChanged(ptArray);
    }

    // 폴리곤 주석이면 프레임과 각 꼭짓점의 핸들을 그리고, 그 외에는 기본 동작을 따른다.
    @Override
    public final void drawObjects(Canvas canvas) {
        // The polygon path is taken only when startX is 2 and pointerCount is 112; every other
        // case uses the base drawing.
        if(this.gestureState.startX != 2 || this.gestureState.pointerCount != 112){
            super.drawObjects(canvas);
        }else{
            this.drawFrameLines(canvas, this.touchTracker.touchPoints, this.touchTracker.pointerCount);
            if(this.gestureState == null || this.gestureState.state != 1) {
                // Vertex coordinates are returned as x,y pairs, startY*2 values for startY
                // vertices. Each indicator bitmap is centered on its vertex by subtracting half
                // its width and height, so a 24 by 24 bitmap is shifted 12 px left and up.
                short[] pos = new short[1200];
                EvInterface.getInterface().IGetPolygonAnnotInfo(pos, this.gestureState.startY * 2);
                Bitmap bmp = ThemeIconCache.getInstance().getBitmapFromResources(super.activity.getResources(), ObjectIndicatorStyle.DEFAULT_NORMAL, 0);
                int offsetX = bmp.getWidth() / 2;
                int offsetY = bmp.getHeight() / 2;

                for(int i = 0; i < this.gestureState.startY; ++i) {
                    canvas.drawBitmap(bmp, (float)(pos[i * 2] - offsetX), (float)(pos[i * 2 + 1] - offsetY), null);
                }

            }
        }
    }

    // 텍스트 선택 사각형 정보를 받아 첫 사각형 기준으로 시작 핸들 영역(bounds)을,
    // 마지막 사각형 기준으로 끝 핸들 영역(tempRect)을 설정한다.
    @Override
    public final void updateMarkRange(EV.EDITOR_OBJECT_POINTARRAY ptArray) {
        // At most 300 rectangles of four shorts each are requested, so 350 marks ask for 1200
        // values. The count the engine returns becomes rectCount. When there are no marks,
        // rectCount is set to 0.
        int count = ptArray.ptObjRange.nMarkingRectCount;
        if (count > 0) {
            int countForCase = count;
            if (countForCase > 300) {
                countForCase = 300;
            }
            EvInterface iface = EvInterface.getInterface();
            countForCase = iface.IGetTextMarkRectInfo(this.rectTracker.rectBuffer, countForCase * 4);
            this.rectTracker.rectCount = countForCase;
        } else {
            this.rectTracker.rectCount = 0;
        }

        int type = ptArray.ptObjRange.nObjectType;

        // Object type 0 turns the tracker off, so drawTextHandles draws nothing. The handle areas
        // are still recomputed below.
        if (type == 0) {
            this.rectTracker.enabled = false;
        }

        count = this.rectTracker.rectCount;
        Rect bufferRect = new Rect(0, 0, 0, 0);

        short bx = this.rectTracker.rectBuffer[0];
        bufferRect.left = bx;
        short by = this.rectTracker.rectBuffer[1];
        bufferRect.top = by;
        short right = this.rectTracker.rectBuffer[2];
        bufferRect.right = right;
        short bottom = this.rectTracker.rectBuffer[3];
        bufferRect.bottom = bottom;

        // The start handle area is anchored at the first rectangle's left and bottom. It is sized
        // by lastPoint, using x as width and y as height.
        Rect bounds = this.rectTracker.bounds;
        int w = this.rectTracker.lastPoint.x;
        int h = this.rectTracker.lastPoint.y;

        bounds.set(bx, bottom, bx + w, bottom + h);

        // The end handle area is anchored at the last rectangle's right and bottom. With a single
        // rectangle, bufferRect still holds the first one, so its right and bottom are used.
        if (count >= 2) {
            int base = (count - 1) * 4;
            bufferRect.left = this.rectTracker.rectBuffer[base];
            bufferRect.top = this.rectTracker.rectBuffer[base + 1];
            bufferRect.right = this.rectTracker.rectBuffer[base + 2];
            bufferRect.bottom = this.rectTracker.rectBuffer[base + 3];

            Rect temp = this.rectTracker.tempRect;
            int w2 = this.rectTracker.lastPoint.x;
            int h2 = this.rectTracker.lastPoint.y;

            temp.set(bufferRect.right, bufferRect.bottom, bufferRect.right + w2, bufferRect.bottom + h2);
        } else {
            Rect temp = this.rectTracker.tempRect;
            int w2 = bufferRect.right;
            int h2 = bufferRect.bottom;
            int w3 = this.rectTracker.lastPoint.x;
            int h3 = this.rectTracker.lastPoint.y;

            temp.set(w2, h2, w2 + w3, h2 + h3);
        }
    }


    /**
     * Empty override: this overlay draws no text marks and does not call the base method.
     */
    @Override
    public final void drawTextMarks(Canvas canvas, Resources resources) {
    }

    /**
     * Empty override: object points are not updated here, and the base method is not called.
     */
    @Override
    public final void updateObjectPoints(EV.EDITOR_OBJECT_POINTARRAY ptArray) {
    }
}
