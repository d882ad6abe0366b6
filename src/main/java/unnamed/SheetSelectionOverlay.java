/*
 * Draws spreadsheet overlays and adjusts handle hit testing. onSmartGuidesChanged stores range
 * rectangles that drawObjects paints as coloured endpoint circles, clearing them when the
 * interaction mode no longer fits. onMemoRectChanged stores an error state and rect that
 * drawTextSelection sizes to the error icon and paints, and that isExtraHitTest and getOverlayRect
 * then expose. drawTextSelection also paints range edge lines, range-edge or auto-fill icons and
 * row or column resize icons, keyed on pointerCount, after querying sheet, cell and scroll info
 * from EvInterface on each draw. onFocusChanged sets the flag that fades the error icon.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.util.Utils;

public final class SheetSelectionOverlay extends ObjectHandleController {

    /**
     * Loaded from R.array.sheet_formula_color on the first pass that has ranges to draw, then
     * reused.
     */
    public int[] formulaColors;
    /**
     * Non-null only after onMemoRectChanged saw an error state above 0 in edit mode 1; held by
     * reference, so drawTextSelection's size writes change the caller's Rect too.
     */
    public Rect resizeRect = null;
    /**
     * Set by onFocusChanged; when true the error icon is drawn at alpha 76 of 255.
     */
    public boolean dimmed = false;
    public int rangeCount = 0;
    /**
     * startPoints and endPoints hold four ints per range (left, top, right, bottom) and are set
     * together with rangeCount.
     */
    public int[] startPoints = null;
    public int[] endPoints = null;
    public int errorState = 0;
    /**
     * The constructor casts the fragment, so it must implement SheetModeListener or construction
     * throws ClassCastException.
     */
    public final SheetModeListener host;

    public SheetSelectionOverlay(EvBaseViewerFragment frag) {
        super(frag.getActivity(), frag, frag.getSurfaceView());
        this.host = (SheetModeListener) frag;
    }

    @Override
    public final boolean isHandleHit(int x, int y) {
        // Applies only in edit mode with one pointer, a non-zero selection state and object state
        // 0; contains is checked only when the engine reports a button range.
        if (!this.fragment.isViewMode()) {
            // Touches on the data validation list button are left to the button
            if (this.gestureState.pointerCount == 1 && this.gestureState.selectionState != 0 && this.gestureState.objectState == 0) {
                Rect rect = new Rect();
                if (EvInterface.getInterface().IGetDataValidationListButtonRange(rect) && rect.contains(x, y)) {
                    return false;
                }
            }
        }
        return super.isHandleHit(x, y);
    }

    @Override
    public final boolean isAdjustHandleVisible(Point touch) {
        // Refreshes the shared scroll-info object from the engine on each call.
        final EV.SHEET_SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
        EvInterface.getInterface().IGetSheetScrollInfo_Editor(scrollInfo);

        final Point header = new Point(scrollInfo.nRowHdrSize, scrollInfo.nColHdrSize);
        // Compares for equality only: with header sizes (40, 30), a touch at (40, 100) gives false
        // and one at (41, 100) gives true.
        return header.x != touch.x && header.y != touch.y;
    }

    @Override
    public final boolean isExtraHitTest(int x, int y) {
        // Always false while no error rect is stored.
        return (resizeRect != null) && resizeRect.contains(x, y);
    }

    @Override
    public final void onMemoRectChanged(int errorState, Rect rect) {
        this.errorState = errorState;
        // Error states of 0 or less, or any edit mode other than 1, clear the rect.
        boolean showError =
                errorState > 0 &&
                getEditMode() == 1;

        if (showError) {
            resizeRect =  rect;
        } else {
            resizeRect = null;
        }
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        this.dimmed = hasFocus;
    }

    @Override
    public final void onSmartGuidesChanged(int rangeCount, int[] startPoints, int[] endPoints) {
        this.rangeCount = rangeCount;
        this.startPoints = startPoints;
        this.endPoints = endPoints;
    }

    @Override
    public final boolean isHidden() {
        // True only when guides exist and both arrays are set; drawObjects paints circles only in
        // that case.
        return this.rangeCount > 0 && this.startPoints != null && this.endPoints != null;
    }

    @Override
    public final Rect getOverlayRect() {
        return resizeRect;
    }

    @Override
    public final boolean canDrawHandle(Point pos) {
        final EV.SHEET_SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
        EvInterface.getInterface().IGetSheetScrollInfo_Editor(scrollInfo);

        final Point header = new Point(scrollInfo.nRowHdrSize, scrollInfo.nColHdrSize);
        // The handle must lie strictly right of the row header and below the column header: with
        // sizes (40, 30), x = 40 already fails.
        if(header.x >= pos.x) {
             return false;
        }

        if(header.y >= pos.y) {
            return false;
        }

        // It also needs a gesture state whose first point has positive x and y; a null gesture
        // state gives false.
        if(gestureState != null && gestureState.firstPoint.x > 0 && gestureState.firstPoint.y > 0) {
            return true;
        }

        return false;
    }

    @Override
    public final void drawObjects(Canvas canvas) {
        // startX values 0 and 1 both count as a full touch; drawSuspended must be off and guides
        // present.
        boolean fullTouch = this.gestureState.startX == 0 || this.gestureState.startX == 1;
        if (fullTouch && !this.drawSuspended && this.isHidden()) {
            final InteractionMode mode = this.getInteractionMode();
            // Circles are drawn only in resize-table, function or edit-field mode; any other mode
            // drops the stored guides, so isHidden turns false until the next
            // onSmartGuidesChanged.
            if (mode == InteractionMode.SHEET_RESIZE_TABLE || host.IsSheetFunctionMode() || host.IsSheetEditFieldMode()) {
                final int paramPair = 4;
                // The count comes from the endPoints length, not rangeCount, and any remainder is
                // ignored: 10 ints give 2 ranges. startPoints needs at least as many ints.
                int pairCount = this.endPoints.length / paramPair;
                if (pairCount > 0) {
                    if (formulaColors == null) {
                        final TypedArray formulaColorsArray = this.context.getResources().obtainTypedArray(R.array.sheet_formula_color);
                        final int colorCount = formulaColorsArray.length();
                        formulaColors = new int[colorCount];

                        for (int index = 0; index < colorCount; index++) {
                            formulaColors[index] = formulaColorsArray.getColor(index, 0);
                        }

                        // The TypedArray is recycled once the colours are copied out.
                        formulaColorsArray.recycle();
                    }

                    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setStyle(Paint.Style.FILL);

                    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth(Utils.dipToPixel(this.context, 1f));
                    strokePaint.setColor(Color.WHITE);

                    Rect startRect = new Rect();
                    Rect endRect = new Rect();
                    // Each endpoint gets a 9dp filled circle plus a white 1dp ring one pixel
                    // wider.
                    int radius = Utils.dipToPixel(this.context, 9f);
                    int colorPaletteCount = 7;
                    int startIdx = 0;
                    int endIdx = 0;

                    for (int i = 0; i < pairCount; i++, startIdx += paramPair, endIdx += paramPair) {
                        // startIdx / 4 equals i, so colours cycle through the first seven entries
                        // and range 7 reuses colour 0; the resource array needs at least seven
                        // colours.
                        fillPaint.setColor(this.formulaColors[(startIdx / paramPair) % colorPaletteCount]);

                        startRect.left = this.startPoints[startIdx];
                        startRect.top = this.startPoints[startIdx + 1];
                        startRect.right = this.startPoints[startIdx + 2];
                        startRect.bottom = this.startPoints[startIdx + 3];

                        endRect.left = this.endPoints[endIdx];
                        endRect.top = this.endPoints[endIdx + 1];
                        endRect.right = this.endPoints[endIdx + 2];
                        endRect.bottom = this.endPoints[endIdx + 3];

                        // A circle is skipped unless its rect's centre has positive x and y: (10,
                        // 20, 30, 40) centres at (20, 30) and is drawn, while an all-zero rect is
                        // not.
                        if (startRect.centerX() > 0 && startRect.centerY() > 0) {
                            canvas.drawCircle((float)startRect.centerX(), (float)startRect.centerY(), (float)radius, fillPaint);
                            canvas.drawCircle((float)startRect.centerX(), (float)startRect.centerY(), (float)(radius + 1), strokePaint);
                        }

                        if (endRect.centerX() > 0 && endRect.centerY() > 0) {
                            canvas.drawCircle((float)endRect.centerX(), (float)endRect.centerY(), (float)radius, fillPaint);
                            canvas.drawCircle((float)endRect.centerX(), (float)endRect.centerY(), (float)(radius + 1), strokePaint);
                        }
                    }
                }
            } else {
                this.rangeCount = 0;
                this.startPoints = null;
                this.endPoints = null;
            }
        }

        // The base drawing always runs, whatever happened above.
        super.drawObjects(canvas);
    }

    @Override
    public final void drawTextSelection(Canvas canvas, Resources res) {
        // Interaction mode ordinals 3 through 7 draw nothing here and also skip the superclass
        // drawing.
        switch(this.getInteractionMode().ordinal()) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            return;
        default:
            // pointerCount values 1, 11 and 12 have their own drawing; every other value falls to
            // the superclass.
            switch(this.gestureState.pointerCount) {
            case 1: {
                // Sets the rect's right and bottom from the icon size, so later isExtraHitTest
                // calls match the drawn icon; the icon sits 2 units above the rect's top.
                if(!this.fragment.isViewMode() && this.errorState > 0 && this.resizeRect != null) {
                    final Bitmap errorBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, ErrorIconType.ERROR_NORMAL, 0);
                    this.resizeRect.right = this.resizeRect.left+errorBitmap.getWidth();
                    this.resizeRect.bottom = this.resizeRect.top+errorBitmap.getHeight();
                    final Paint paint = new Paint();
                    paint.setAlpha(76);
                    canvas.drawBitmap(errorBitmap, this.resizeRect.left, this.resizeRect.top-2, !this.dimmed ? null : paint);
                }

                // Sheet info is fetched for the current sheet on every draw; indicators need an
                // unprotected sheet, a mode other than FIND and a positive startY.
                EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
                int nSheetIndex = EvInterface.getInterface().IGetCurrentSheetIndex();
                EvInterface.getInterface().IGetSheetInfo(sheetInfo, nSheetIndex);
                if((sheetInfo.bProtectSheet == 0) && this.getInteractionMode() != InteractionMode.FIND && this.gestureState.startY > 0) {
                    final EV.SHEET_CELL_INFO cellInfo = EvInterface.getInterface().IGetCellInfo();
                    // Both bounds sit one pixel past the column header's left and bottom edges.
                    final int firstColumnBounds = cellInfo.tColumnHeader.nLeft + 1;
                    final int firstRowBounds = cellInfo.tColumnHeader.nBottom + 1;

                    final Bitmap floatingMovementBitmap;
                    // Dragging or scrolling shows the auto-fill icon; otherwise the range-edge
                    // icon is shown.
                    if(!this.touchState.dragging && !this.touchState.scrolling) {
                        floatingMovementBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellIndicatorType.RANGE_EDGE_NORMAL, 0);
                    } else {
                        floatingMovementBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellIndicatorType.AUTO_FILL_NORMAL, 0);
                    }

                    if (floatingMovementBitmap != null) {
                        // Edge lines are black at alpha 26 and 2dp wide.
                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                        p.setStrokeWidth(Utils.dipToPixel(context, 2f));
                        p.setColor(Color.BLACK);
                        p.setAlpha(26);
                        int mBitmapHalfWidth = floatingMovementBitmap.getWidth() / 2;
                        int mBitmapHalfHeight = floatingMovementBitmap.getHeight() / 2;

                        Rect area = new Rect(this.touchState.hitPoint.x, this.touchState.hitPoint.y, this.touchState.stop.x, this.touchState.stop.y);
                        // Clamps the line start to the first column: with bounds 41 and left 20,
                        // lines start at 41.
                        int safeLeftX = area.left < firstColumnBounds ? firstColumnBounds : area.left;

                        EV.SHEET_SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().EV().getSheetScrollInfo();
                        EvInterface.getInterface().IGetSheetScrollInfo_Editor(scrollInfo);
                        Point header = new Point(scrollInfo.nRowHdrSize, scrollInfo.nColHdrSize);

                        if(area.top >= firstRowBounds) {
                            // A row header size inside [safeLeftX, right) moves the start there:
                            // safeLeftX 41, header.x 50 and right 200 give 50.
                            int safeAreaLeft = header.x >= safeLeftX && header.x < area.right ? header.x : safeLeftX;

                            // The top line is drawn when the column header size is at most
                            // area.top, or when the touch origin's y equals area.top.
                            if(header.y <= area.top || this.touchState.origin.y == area.top) {
                                canvas.drawLine((float)safeAreaLeft, (float)area.top, (float)area.right, (float)area.top, p);
                            }

                            // The top-left icon also needs tActiveRange.isAboveZero() to be true
                            // and no formula selection.
                            if (area.left >= firstColumnBounds && cellInfo.tActiveRange.isAboveZero() && !this.host.isFormulaSelection()) {
                                canvas.drawBitmap(floatingMovementBitmap, (float)(area.left - mBitmapHalfWidth), (float)(area.top - mBitmapHalfHeight), null);
                            }

                            // The adjusted start carries over to the bottom line.
                            safeLeftX = safeAreaLeft;
                        }

                        // The bottom line and bottom-right icon appear only when the right edge
                        // and bottom lie past the header bounds.
                        if(area.right >= firstColumnBounds && area.bottom >= firstRowBounds) {
                            canvas.drawLine((float)safeLeftX, (float)area.bottom, (float)area.right, (float)area.bottom, p);
                            canvas.drawBitmap(floatingMovementBitmap, (float)(area.right - mBitmapHalfWidth), (float)(area.bottom - mBitmapHalfHeight), null);
                        }
                    }
                }
                break;
            }
            case 11: {
                EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
                int nSheetIndex = EvInterface.getInterface().IGetCurrentSheetIndex();
                EvInterface.getInterface().IGetSheetInfo(sheetInfo, nSheetIndex);
                if (sheetInfo.bProtectSheet == 0) {
                    final EV.SHEET_CELL_INFO cellInfo = EvInterface.getInterface().IGetCellInfo();
                    // For row resize, the icon is shown only while delta.y is below the column
                    // header.
                    int ny = cellInfo.tColumnHeader.nBottom + 1;
                    if(touchState.delta.y > ny) {
                        final Bitmap mResizeRowBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellIndicatorType.RESIZE_ROW_NORMAL, 0);
                        if (mResizeRowBitmap != null) {
                            // anchor.x >> 1 halves the x, so an anchor of 200 centres the icon at
                            // 100; its bottom sits on delta.y.
                            canvas.drawBitmap(mResizeRowBitmap, (touchState.anchor.x >> 1) - (mResizeRowBitmap.getWidth() / 2), touchState.delta.y - mResizeRowBitmap.getHeight(), null);

                            // draw indicators on edges of selected area
                            final Bitmap mRangeEdgeBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellIndicatorType.RANGE_EDGE_NORMAL, 0);
                            if (mRangeEdgeBitmap != null) {
                                final int iconWidthHalf = mRangeEdgeBitmap.getWidth() / 2,
                                          iconHeightHalf = mRangeEdgeBitmap.getHeight() / 2,
                                          area_start_x = touchState.hitPoint.x - iconWidthHalf,
                                          area_start_y = touchState.hitPoint.y - iconHeightHalf,
                                          area_stop_y = touchState.stop.y - iconHeightHalf;

                                // The icon at hitPoint.y is drawn only when its top is below ny,
                                // the one at stop.y always; both are centred on hitPoint.x.
                                if (area_start_y > ny) {
                                    canvas.drawBitmap(mRangeEdgeBitmap, area_start_x, area_start_y, null);
                                }
                                canvas.drawBitmap(mRangeEdgeBitmap, area_start_x, area_stop_y, null);
                            }
                        }
                    }
                }
                break;
            }
            case 12: {
                EV.SHEET_INFO sheetInfo = EvInterface.getInterface().EV().getSheetInfo();
                int nSheetIndex = EvInterface.getInterface().IGetCurrentSheetIndex();
                EvInterface.getInterface().IGetSheetInfo(sheetInfo, nSheetIndex);
                if (sheetInfo.bProtectSheet == 0) {
                    final EV.SHEET_CELL_INFO cellInfo = EvInterface.getInterface().IGetCellInfo();
                    int nx = cellInfo.tColumnHeader.nLeft + 1;
                    // For column resize, drawing happens only while previous.x is right of the
                    // header's left bound.
                    if(this.touchState.previous.x > nx) {
                        Bitmap resizeColumnBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellIndicatorType.RESIZE_COLUMN_NORMAL, 0);
                        if (resizeColumnBitmap != null) {
                            int resizeColumnBitmapHalf = resizeColumnBitmap.getHeight() / 2;
                            // The icon's right edge sits on previous.x and it is centred
                            // vertically on previous.y.
                            canvas.drawBitmap(resizeColumnBitmap, (float) (this.touchState.previous.x - resizeColumnBitmap.getWidth()), (float) (this.touchState.previous.y - resizeColumnBitmapHalf), null);

                            // draw indicators on edges of selected area
                            Bitmap mRangeEdgeBitmap = ThemeIconCache.getInstance().getBitmapFromResources(res, CellIndicatorType.RANGE_EDGE_NORMAL, 0);
                            if (mRangeEdgeBitmap != null) {
                                int iconWidthHalf = mRangeEdgeBitmap.getWidth() / 2;
                                int iconHeightHalf = mRangeEdgeBitmap.getHeight() / 2;
                                int hitTopY = this.touchState.hitPoint.y - iconHeightHalf;
                                int hitLeftX = this.touchState.hitPoint.x - iconWidthHalf;
                                Point stop = this.touchState.stop;

                                // The icon at stop.x is always drawn; the one at hitPoint.x only
                                // when its left edge is past nx.
                                if (hitLeftX > nx) {
                                    canvas.drawBitmap(mRangeEdgeBitmap, hitLeftX, hitTopY, null);
                                    canvas.drawBitmap(mRangeEdgeBitmap, stop.x - iconWidthHalf, hitTopY, null);
                                } else {
                                    canvas.drawBitmap(mRangeEdgeBitmap, stop.x - iconWidthHalf, hitTopY, null);
                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
                super.drawTextSelection(canvas, res);
            }
        }
    }
}
