/*
 * Draws animation-order badges in a column left of the selected object, and a play icon over the
 * object in handle mode 16, on top of the handles the superclass draws. drawObjects first stops a
 * playing video if the mode is not 16 and a play icon was recorded. It then lets the superclass
 * draw, and for each listed handle mode passes two corner points to drawAnimationOrder.
 * drawAnimationOrder fills one engine animation object, updates the shared AnimationController
 * (counter, selected animation, selected index) and paints numbered badges. playRect keeps where
 * the play icon was last drawn so isExtraTouchDown can hit-test it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.common.VideoFrameLayout;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class AnimationOrderOverlay extends ObjectHandleController {
    /**
     * Bounds of the last drawn play icon; null while no icon is shown, which makes
     * isExtraTouchDown return false.
     */
    public Rect playRect = null;
    /**
     * Shared controller: drawAnimationOrder writes its counter and selectedIndex, and modes
     * without badges reset counter to 0.
     */
    public final AnimationController animationState;
    public final VideoHostView viewer2;

    public AnimationOrderOverlay(EvBaseViewerFragment fragment) {
        super(fragment.getActivity(), fragment, fragment.getSurfaceView());
        // The fragment must also implement VideoHostView, or this cast throws ClassCastException.
        this.viewer2 = (VideoHostView) fragment;
        this.animationState = AnimationController.getInstance();
    }

    @Override // unnamed.ObjectHandleController
    public final void drawObjects(Canvas canvas) {
        // Outside mode 16, a running video (nonzero status) with a recorded icon is stopped and
        // the rect dropped, so taps no longer hit a stale icon area.
        if (getHandleMode() != 16) {
            VideoFrameLayout videoManager = this.viewer2.getVideoManager();
            int status = videoManager != null ? videoManager.getVideoStatus() : 0;
            if (status != 0 && this.playRect != null) {
                VideoHostView videoHostView = this.viewer2;
                if (videoHostView != null) {
                    videoHostView.onStopVideo();
                }
                this.playRect.setEmpty();
                this.playRect = null;
            }
        }
        // The superclass draws first, so the badges and icon paint over its handles.
        super.drawObjects(canvas);
        int handleMode = getHandleMode();
        switch (handleMode) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 22:
            case 96:
                // touchPoints 1 and 3 act as opposite corners of the selection; drawAnimationOrder
                // orders them with min/max, so either order works.
                Point[] pointArray = this.objectInfo.touchPoints;
                drawAnimationOrder(canvas, pointArray[1], pointArray[3]);
                return;
            case 9:
                SheetTouchState sheet = this.sheetTouchState;
                drawAnimationOrder(canvas, sheet.startPoint, sheet.endPoint);
                return;
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
                Point[] pointArray2 = this.objectInfo.touchPoints;
                drawAnimationOrder(canvas, pointArray2[1], pointArray2[3]);
                return;
            case 16:
                VideoFrameLayout videoManager2 = this.viewer2.getVideoManager();
                // The play icon is considered only while nothing is playing: status 0, or no video
                // manager.
                if ((videoManager2 != null ? videoManager2.getVideoStatus() : 0) == 0) {
                    Resources resources = this.context.getResources();
                    Bitmap bitmap = ThemeIconCache.getInstance().getBitmapFromResources(resources, PlayIconType.PLAY_NORMAL, 0);
                    if (bitmap != null) {
                        Point[] pointArray3 = this.objectInfo.touchPoints;
                        // If either spread between points 9 and 5 is zero, the side lengths 5–7
                        // and 6–8 are compared with the bitmap width and height. Otherwise both
                        // sides are compared with the bitmap diagonal, and h/w only decides which
                        // side goes in which variable.
                        float w = Math.abs(pointArray3[9].x - pointArray3[5].x);
                        float h = Math.abs(pointArray3[9].y - pointArray3[5].y);
                        double weStart = 0.0d;
                        double wcEnd = 0.0d;
                        double width = 0.0d, height;
                        if (w == 0.0f || h == 0.0f) {
                            double weEnd = Math.sqrt(Math.pow(Math.abs(pointArray3[5].x - pointArray3[7].x), 2.0d) + Math.pow(Math.abs(pointArray3[5].y - pointArray3[7].y), 2.0d));
                            width = Math.sqrt(Math.pow(Math.abs(pointArray3[8].x - pointArray3[6].x), 2.0d) + Math.pow(Math.abs(pointArray3[8].y - pointArray3[6].y), 2.0d));
                            weStart = weEnd;
                            wcEnd = bitmap.getWidth();
                            height = bitmap.getHeight();
                        } else {
                            if (h / w > 1.0f) {
                                double s = Math.sqrt(Math.pow(Math.abs(pointArray3[5].x - pointArray3[7].x), 2.0d) + Math.pow(Math.abs(pointArray3[5].y - pointArray3[7].y), 2.0d));
                                weStart = s;
                                width = Math.sqrt(Math.pow(Math.abs(pointArray3[8].x - pointArray3[6].x), 2.0d) + Math.pow(Math.abs(pointArray3[8].y - pointArray3[6].y), 2.0d));
                            } else {
                                double s2 = Math.sqrt(Math.pow(Math.abs(pointArray3[5].x - pointArray3[7].x), 2.0d) + Math.pow(Math.abs(pointArray3[5].y - pointArray3[7].y), 2.0d));
                                double width2 = Math.sqrt(Math.pow(Math.abs(pointArray3[8].x - pointArray3[6].x), 2.0d) + Math.pow(Math.abs(pointArray3[8].y - pointArray3[6].y), 2.0d));
                                weStart = width2;
                                width = s2;
                            }
                            wcEnd = Math.sqrt(Math.pow(bitmap.getWidth(), 2.0d) + Math.pow(bitmap.getHeight(), 2.0d));
                            height = Math.sqrt(Math.pow(bitmap.getWidth(), 2.0d) + Math.pow(bitmap.getHeight(), 2.0d));
                        }
                        // The icon is drawn only when both sides reach their threshold. Example:
                        // with a 30x40 bitmap, diagonal 50, sides 60 and 45 fail because 45 < 50.
                        // In the zero-spread branch, the same sides pass against 30 and 40.
                        if (weStart < wcEnd || width < height) {
                            this.playRect = null;
                        } else {
                            // The icon is centered on the box spanned by points 1 and 3. Example:
                            // box (100,100)-(300,200) with a 40x30 bitmap gives a top-left of
                            // (180,135).
                            Rect objRectInPage = new Rect(Math.min(pointArray3[1].x, pointArray3[3].x), Math.min(pointArray3[1].y, pointArray3[3].y), Math.max(pointArray3[1].x, pointArray3[3].x), Math.max(pointArray3[1].y, pointArray3[3].y));
                            int drawPointX = objRectInPage.centerX() - (bitmap.getWidth() / 2);
                            int drawPointY = objRectInPage.centerY() - (bitmap.getHeight() / 2);
                            canvas.drawBitmap(bitmap, drawPointX, drawPointY, (Paint) null);
                            Rect rect = this.playRect;
                            // The existing Rect is reused if there is one, and only allocated on
                            // the first draw.
                            if (rect == null) {
                                Rect rect2 = new Rect();
                                this.playRect = rect2;
                                rect = rect2;
                            }
                            rect.set(drawPointX, drawPointY, bitmap.getWidth() + drawPointX, bitmap.getHeight() + drawPointY);
                        }
                    }
                }
                // Badges are drawn in mode 16 whether or not the icon was shown.
                Point[] pointArray4 = this.objectInfo.touchPoints;
                drawAnimationOrder(canvas, pointArray4[1], pointArray4[3]);
                return;
            default:
                switch (handleMode) {
                    case 25:
                    case 26:
                    case 27:
                        Point[] pointArray5 = this.objectInfo.touchPoints;
                        drawAnimationOrder(canvas, pointArray5[1], pointArray5[3]);
                        return;
                    default:
                        // Any mode not listed draws no badges and resets the controller counter to
                        // 0.
                        this.animationState.counter = 0;
                        return;
                }
        }
    }

    @Override // unnamed.ObjectHandleController
    public final boolean isExtraTouchDown(int x, int y) {
        Rect rect = this.playRect;
        if (rect != null) {
            return rect.contains(x, y);
        }
        return false;
    }

    @Override // unnamed.ObjectHandleController
    public final boolean hasResizeHandles() {
        VideoHostView videoHostView = this.viewer2;
        // Resize handles need both the superclass check and the host's smart-guide flag; with no
        // host, the flag counts as true.
        return (videoHostView != null ? videoHostView.isDrawSmartGuides() : true) && super.hasResizeHandles();
    }

    public final void drawAnimationOrder(Canvas drawTarget, Point pointA, Point pointB) {
        if (this.objectInfo == null) {
            return;
        }
        // The counter is set to downIndex before any early return, so every path leaves it
        // updated.
        this.animationState.counter = this.objectInfo.downIndex;
        int totalCount = this.objectInfo.lastIndex;
        // lastIndex bounds the scan of frame animation entries; below 1 there is nothing to show,
        // so effect 0 is loaded and the selection is cleared.
        if (totalCount < 1) {
            this.animationState.loadEffect(0);
            this.animationState.selectedIndex = -1;
            return;
        }
        // One object is refilled by each IGetFrameAnimationInfo call. The scan stops at the first
        // entry whose frame id equals downIndex or upIndex, leaving that entry in animObj. If none
        // matches, animObj holds the last scanned entry and animationCount stays 0.
        EV.ANIMATION_OBJECT animObj = EvInterface.getInterface().EV().getAnimationObject();
        int animationCount = 0;
        int animIndex = 0;
        while (true) {
            if (animIndex >= totalCount) {
                break;
            }
            EvInterface.getInterface().IGetFrameAnimationInfo(animIndex, animObj);
            if (animObj.nFrameId != this.objectInfo.downIndex && animObj.nFrameId != this.objectInfo.upIndex) {
                animIndex++;
            } else {
                animationCount = animObj.nAnimationOrderCnt;
                this.animationState.selectObjectAnimation(animObj);
                break;
            }
        }
        // With no order entries, the animation is still selected if a controller frame's
        // selectedIndex equals downIndex; either way, effect 0 is loaded and the selection is
        // cleared.
        if (animationCount < 1) {
            AnimationController controller = this.animationState;
            int selectedIndex = this.objectInfo.downIndex;
            for (int af = 0; af < controller.effects.size(); af++) {
                FilterState frameState = (FilterState) controller.frames.get(af);
                if (frameState.selectedIndex == selectedIndex) {
                    this.animationState.selectObjectAnimation(animObj);
                    break;
                }
            }
            this.animationState.loadEffect(0);
            this.animationState.selectedIndex = -1;
            return;
        }
        Resources resources = this.context.getResources();
        Bitmap bitmap = ThemeIconCache.getInstance().getBitmapFromResources(resources, PageNumberBoxStyle.NORMAL, 0);
        Bitmap focusedBitmap = ThemeIconCache.getInstance().getBitmapFromResources(resources, PageNumberBoxStyle.SELECT, 0);
        Bitmap ellipsisBitmap = ThemeIconCache.getInstance().getBitmapFromResources(resources, PageNumberBoxStyle.LAST, 0);
        // All three badge bitmaps are needed; if any is missing, nothing is drawn.
        if (bitmap == null || ellipsisBitmap == null || focusedBitmap == null) {
            return;
        }
        // When the match came through upIndex, the corners come from the parent range of the
        // object point array instead of the passed points.
        if (animObj.nFrameId == this.objectInfo.upIndex) {
            EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE ptObjRange = this.objectPointArray.ptObjRange;
            pointA = ptObjRange.startParentPoint;
            pointB = ptObjRange.endParentPoint;
        }
        Rect selRect = new Rect(Math.min(pointA.x, pointB.x), Math.min(pointA.y, pointB.y), Math.max(pointA.x, pointB.x), Math.max(pointA.y, pointB.y));
        // The number of badge slots that fit vertically uses integer division, e.g. height 250
        // with 40-pixel badges gives 6.
        int animResIdCnt = selRect.height() / bitmap.getHeight();
        List<CursorPosition> animResIdList = new ArrayList<>();
        // Equal values in the order array are merged in first-seen order: start holds the value,
        // end the number of occurrences and anchor the last index. Example: [3,5,3] gives {3, 2,
        // 2} and {5, 1, 1}.
        for (int animOrderIndex = 0; animOrderIndex < animObj.nAnimationOrderCnt; animOrderIndex++) {
            int resId = animObj.ptAnimationOrder[animOrderIndex];
            int idx = 0;
            while (idx < animResIdList.size() && animResIdList.get(idx).start != resId) {
                idx++;
            }
            if (idx < animResIdList.size()) {
                animResIdList.get(idx).end++;
                animResIdList.get(idx).anchor = animOrderIndex;
            } else {
                CursorPosition cursorPosition = new CursorPosition();
                cursorPosition.start = resId;
                cursorPosition.end = 1;
                cursorPosition.anchor = animOrderIndex;
                animResIdList.add(cursorPosition);
            }
        }
        boolean isEllipsis = false;
        // Slots are capped at 100. A selection shorter than one badge still gets one slot, marked
        // as an ellipsis if there is more than one animation; otherwise the ellipsis marks more
        // groups than slots.
        if (animResIdCnt > 100) {
            animResIdCnt = 100;
        } else if (animResIdCnt == 0) {
            animResIdCnt = 1;
            if (animationCount != 1) {
                isEllipsis = true;
            }
        } else if (animResIdList.size() > animResIdCnt) {
            isEllipsis = true;
        }
        // The column starts 9 dp plus one badge width left of the selection; rows step by the
        // badge height plus 6 dp.
        int startX = selRect.left - Utils.dipToPixel(this.context, 9.0f) - bitmap.getWidth();
        int delta = Utils.dipToPixel(this.context, 6.0f);
        for (int i = 0; i < animResIdCnt; i++) {
            int resId2 = animResIdList.size() > i ? animResIdList.get(i).start : -1;
            if (resId2 == -1) {
                break;
            }
            int startY = (delta + bitmap.getHeight()) * i + selRect.top;
            int animResIdCntTemp = animResIdList.size() > i ? animResIdList.get(i).end : 0;
            // The ellipsis badge marks the truncated last slot or a value that occurs more than
            // once. Otherwise the focused badge is used when the group's last index equals the
            // depth of the selected controller frame.
            if ((animResIdCnt == i + 1 && isEllipsis) || animResIdCntTemp > 1) {
                drawTarget.drawBitmap(ellipsisBitmap, startX, startY, (Paint) null);
            } else {
                int anchor = animResIdList.size() > i ? animResIdList.get(i).anchor : -1;
                AnimationController controller2 = this.animationState;
                FilterState frameState2 = (FilterState) controller2.frames.get(controller2.selectedIndex);
                if (anchor == frameState2.depth) {
                    drawTarget.drawBitmap(focusedBitmap, startX, startY, (Paint) null);
                } else {
                    drawTarget.drawBitmap(bitmap, startX, startY, (Paint) null);
                }
            }
            Paint paint = new Paint();
            float density = resources.getDisplayMetrics().density;
            // Unit 1 is COMPLEX_UNIT_DIP, so the label is 12 dp tall.
            paint.setTextSize(TypedValue.applyDimension(1, 12.0f, resources.getDisplayMetrics()));
            String number = Integer.toString(resId2);
            int textWidth = (int) paint.measureText(number);
            int textHeight = (int) paint.getTextSize();
            // Shift binds looser than + and -, so >> 1 halves the whole sum; a 40-pixel badge with
            // 14-pixel text gives an x offset of 13.
            drawTarget.drawText(number, startX + (bitmap.getWidth() - textWidth >> 1), startY + (bitmap.getHeight() + textHeight >> 1), paint);
            int skipCount = animResIdList.size() > i ? animResIdList.get(i).end : 0;
            if (skipCount == 0) {
                skipCount = 1;
            }
            // Drawing stops once i plus this group's occurrence count reaches animationCount; e.g.
            // with a count of 3, a first group occurring 3 times ends the loop after one badge.
            if (animationCount <= i + skipCount) {
                break;
            }
        }
        animResIdList.clear();
    }
}
