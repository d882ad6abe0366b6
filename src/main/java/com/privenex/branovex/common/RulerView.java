/*
 * Draws a horizontal paragraph ruler for the editor and lets the user drag three markers
 * (first-line indent, left margin, right margin) to change the current paragraph. updateRulerState
 * reads page and paragraph geometry from EvInterface, derives zoomScale, and turns the indents
 * into view x positions through toLogicalPos. onDraw paints the scale, ticks and markers from that
 * shared state. onTouchEvent picks a marker on ACTION_DOWN, moves and snaps it while dragging,
 * shows measureLabel with the distance and mirrors the position to evView as a guide line. On
 * ACTION_UP it writes the new values with ISetParaAttribute and re-reads them through
 * updateRulerState.
 */
package com.privenex.branovex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.office.docview.DocView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.Locale;

public class RulerView extends View
{

    /**
     * Drawn at the view origin only when non-null; loadResources sets it to null and this class
     * never assigns anything else.
     */
    public Bitmap backgroundBitmap = null;
    public Bitmap firstLineBitmap = null;
    public Bitmap marginBitmap = null;
    public Bitmap guideBitmap = null;

    public Paint markerPaint = null;
    /**
     * Holds the coordinates of the latest touch event, overwritten on every call to onTouchEvent.
     */
    public Point touchPoint = new Point( 0, 0 );

    /**
     * Which marker is being dragged: 0 none, 1 first-line indent, 2 left margin, 3 right margin.
     * Set on ACTION_DOWN and reset to 0 on ACTION_UP.
     */
    public int dragMode = 0;
    /**
     * Marker x minus touch x at ACTION_DOWN, added back on each ACTION_MOVE so the marker keeps
     * its place relative to the finger instead of jumping under it.
     */
    public int dragOffset = 0;
    /**
     * Marker x when the drag started; ACTION_UP compares against it and only sends a non-zero
     * attribute mask if the marker actually moved.
     */
    public int dragStartPos = 0;

    /**
     * Marker x positions in view pixels, as produced by toLogicalPos and used directly as
     * drawBitmap x. They are set to -100 when markers are inactive, so their hit rectangles lie
     * left of the view while the touch radius stays under 100 pixels.
     */
    public int firstLinePos;
    public int leftMarginPos;
    public int rightMarginPos;

    public int rulerState = 0; // 0: hidden, 1: ruler with markers, 2: ruler without markers.

    /**
     * Page and text-area bounds copied from the ruler page info; textLeft and textRight share a
     * space with leftMargin, rightMargin and firstLineIndent below.
     */
    public int pageLeft = 0;
    public int textLeft = 0;
    public int textRight = 0;
    public int pageRight = 0;

    /**
     * Paragraph positions in the space of textLeft (textLeft or textRight plus the scaled
     * paragraph values). ACTION_UP compares dragged markers with them after toScreenPos.
     */
    public double leftMargin = 0.0;
    public double rightMargin = 0.0;
    public double firstLineIndent = 0.0;
    public boolean useInchUnit = false;

    /**
     * zoomScale is the ratio of nPageRightPos to the page width pageRight - pageLeft. dipScale is
     * the pixel size of one dip, used for the touch radius and label offsets.
     */
    public double zoomScale = 1;
    public double dipScale = 1;

    // DocView
    public DocView docView = null;
    /**
     * Receives the guide-line position during drags; when it is null, marker snapping and
     * guide-line updates are skipped.
     */
    public EvBaseView evView = null;

    /**
     * When set, isShown reports this layout's visibility instead of the view's own.
     */
    public FrameLayout parentLayout = null;
    /**
     * Floating distance label. onTouchEvent dereferences it on every event, so it must be set
     * before touches arrive, and its layout params must be FrameLayout.LayoutParams.
     */
    public TextView measureLabel = null;


    public RulerView( Context context )
    {
        super( context );

        loadResources();
    }

    public RulerView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        loadResources();
    }

    public RulerView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );

        loadResources();
    }

    /**
     * Divides by zoomScale, adds pageLeft and truncates toward zero; toScreenPos undoes it up to
     * that truncation. Example: pageLeft 100 and zoomScale 0.5 map 300 to 700, and
     * toScreenPos(700) gives 300.
     */
    public final int toLogicalPos( double screenPos )
    {
        if (useInchUnit) {
            return (int) (( screenPos / zoomScale ) + pageLeft);
        } else {
            return (int) (( screenPos / zoomScale ) + pageLeft);
        }
    }

    /**
     * Subtracts pageLeft, multiplies by zoomScale and truncates. It brings a marker x back into
     * the space of textLeft before snapping, labelling or saving.
     */
    public final int toScreenPos( int logicalPos )
    {
        if (useInchUnit) {
            return (int) (( logicalPos - pageLeft) * zoomScale);
        } else {
            return (int) (( logicalPos - pageLeft) * zoomScale);
        }
    }

    /**
     * Each constructor calls this before any drawing; onDraw uses firstLineBitmap, marginBitmap
     * and guideBitmap without null checks.
     */
    public final void loadResources()
    {
        backgroundBitmap = null;
        firstLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p7_ed_ruler_top_n);
        marginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p7_ed_ruler_bottom_n);
        guideBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p7_ed_ruler_guide);

        markerPaint = new Paint();
        // Alpha 76 out of 255; onDraw passes this paint only for the marker being dragged, so that
        // marker appears translucent.
        markerPaint.setAlpha( 76 );

        // Pixels per dip, cached for the 20 dp touch radius and 30 dp label offset in
        // onTouchEvent.
        dipScale = Utils.dipToPx( getContext(), 1.0f );
    }

    /**
     * Re-reads ruler geometry from the engine, recomputes the marker positions and invalidates. It
     * runs on a size change and after every ACTION_UP, so the markers show what the engine stored.
     */
    public final void updateRulerState()
    {
        useInchUnit = B2BConfig.USE_INCH_UNIT( getContext() );
        EV.RULERBAR_PAGE_INFO pgInfo = EvInterface.getInterface().EV().getRulerbarPgInfo();
        EvInterface.getInterface().IGetRulerbarPgInfo(pgInfo);

        // nReturn selects the mode: 0 hides the ruler, 2 draws the scale without markers, and any
        // other value draws the scale and the markers.
        int nReturn = pgInfo.nReturn;
        if ( nReturn == 0 )  // The ruler is disabled.
        {
            rightMarginPos = -100;
            leftMarginPos = -100;
            firstLinePos = -100;

            rulerState = 0;
            invalidate();
            return;
        }

        pageLeft = pgInfo.nPageLeftLogical;
        textLeft = pgInfo.nTextLeftPos;
        textRight = pgInfo.nTextRightPos;
        pageRight = pgInfo.nPageRightLogical;

        // Float division: if pageRight equals pageLeft the result is infinity or NaN, not an
        // exception. Example: nPageRightPos 800 over a page width of 12240 gives about 0.065.
        zoomScale = (float) pgInfo.nPageRightPos / ( pageRight - pageLeft );

        if ( nReturn == 2 )  // The ruler is shown without markers.
        {
            rightMarginPos = -100;
            leftMarginPos = -100;
            firstLinePos = -100;

            rulerState = 2;
            invalidate();
            return;
        }

        // The ruler is enabled.
        rulerState = 1;

        // Paragraph attributes at the editor selection. Each value is multiplied by 20 here and
        // divided by 20 when ACTION_UP writes it back.
        EV.PARAATT_INFO paraInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        double leftMarginValue = paraInfo.a_LeftMargineValue * 20.0;
        double rightMarginValue = paraInfo.a_RightMarginValue * 20.0;
        double firstLineValue = paraInfo.a_FirstLineValue * 20.0;

        // A positive first-line value puts the first line past the left margin. A zero or negative
        // one is a hanging indent: the first line sits at the margin value and the body margin
        // moves right by its size. Example: textLeft 1000, left 100, first -200 give
        // firstLineIndent 1100 and leftMargin 1300.
        if ( firstLineValue > 0.0 ) {
            firstLineIndent = textLeft + leftMarginValue + firstLineValue;
        } else {
            firstLineIndent = textLeft + leftMarginValue;
        }

        if ( firstLineValue > 0.0 ) {
            leftMargin = textLeft + leftMarginValue;
        } else {
            leftMargin = textLeft + leftMarginValue - firstLineValue;
        }

        // The right margin is measured inward from textRight.
        rightMargin = textRight - rightMarginValue;
        firstLinePos = toLogicalPos( firstLineIndent );
        leftMarginPos = toLogicalPos( leftMargin );
        rightMarginPos = toLogicalPos( rightMargin );

        invalidate();
    }

    public void setRulerMode( boolean doDraw )
    {

    }

    /**
     * Follows parentLayout when it is set, so the ruler counts as hidden whenever its container is
     * hidden.
     */
    @Override
    public final boolean isShown()
    {
        return parentLayout != null? parentLayout.isShown(): super.isShown();
    }

    /**
     * State 0 paints nothing. States 1 and 2 draw the background bands, numbered ticks and base
     * lines. Only state 1 then adds the three markers, plus a vertical guide while the first-line
     * marker is dragged.
     */
    @Override
    public final void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        useInchUnit = B2BConfig.USE_INCH_UNIT( getContext() );

        if ( rulerState == 0 ) {
            return;
        } else if ( rulerState == 1 || rulerState == 2) {
            int width = getWidth();
            int height = getHeight();

            // Skips the scale while the view has no size.
            if ( width >= 1 && height >= 1 ) {
                // Ticks run from 6 dp above the bottom edge down to the bottom.
                final int TICKS_TOP = height - (int)Utils.dipToPx( getContext(), 6); //from bottom. Top position of tick
                final int TEXT_LEFT = textLeft;
                final int TEXT_RIGHT = textRight;
                final int PAGE_LEFT = pageLeft;
                final int PAGE_RIGHT = pageRight;

                // The text area is converted to view x; the page band drawn below uses pageLeft
                // and pageRight as stored.
                final int START_X = toLogicalPos(TEXT_LEFT); // main left box start x
                final int END_X = toLogicalPos(TEXT_RIGHT); // main right box end x

                Paint rectPaint = new Paint();
                //whole ruler box ---------------------------

                rectPaint.setColor(getResources().getColor(R.color.ruler_total_bg, null));
                rectPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(0, 0, width, height, rectPaint);

                //margin ---------------------------------
                rectPaint.setColor(getResources().getColor(R.color.ruler_margin_bg, null));
                canvas.drawRect(PAGE_LEFT, 0, PAGE_RIGHT, height, rectPaint);

                //body ---------------------------------
                rectPaint.setColor(getResources().getColor(R.color.ruler_main_bg, null));
                canvas.drawRect(START_X, 0, END_X, height, rectPaint);

                //out cell, line---------------------------
                rectPaint.setColor(getResources().getColor(R.color.ruler_etc_bg, null));
                canvas.drawRect(PAGE_LEFT, height, PAGE_RIGHT, height, rectPaint);

                Paint rulerBarPaint = new Paint();
                rulerBarPaint.setStyle(Paint.Style.STROKE);
                rulerBarPaint.setStrokeWidth(1);
                rulerBarPaint.setColor(getResources().getColor(R.color.ruler_line, null));

                Paint textPaint = new Paint();
                int textSize = Utils.dipToPixel( getContext(), 12 );
                textPaint.setTextSize(textSize);
                textPaint.setColor(getResources().getColor(R.color.ruler_text_color, null));

                // Length of one centimetre and one inch on the ruler.
                double ucm = 566.9291338582677/zoomScale;
                // Both lengths shrink as zoomScale grows. 566.93 is 1440 divided by 2.54, the same
                // per-inch and per-centimetre factors the drag label uses.
                double uInch = 1440.0/zoomScale;

                // numGap is the number of units between labelled ticks: the shorter a unit is on
                // screen, the larger the step, so labels do not crowd. Example in cm: ucm 12 gives
                // 4, and a view wider than 100 such units doubles it to 8.
                int numGap = 4;
                if(useInchUnit)
                {
                    if(uInch < 1.47)
                    {
                        numGap = 10;
                    }
                    else if(uInch < 2.9)
                    {
                        numGap = 8;
                    }
                    else if(uInch < 5.9)
                    {
                        numGap = 4;
                    }
                    else if(uInch < 11.81)
                    {
                        numGap = 2;
                    }
                    else
                    {
                        numGap= 1;
                    }

                    // Doubles the step when more than 50 inches fit across the view.
                    if(width/uInch > 50)
                    {
                        numGap*=2;
                    }
                }
                else
                {
                    if(ucm < 5)
                    {
                        numGap = 10;
                    }
                    else if(ucm < 10)
                    {
                        numGap = 8;
                    }
                    else if(ucm < 15)
                    {
                        numGap = 4;
                    }
                    else if(ucm < 30)
                    {
                        numGap = 2;
                    }
                    else
                    {
                        numGap= 1;
                    }

                    if(width/ucm > 100)
                    {
                        numGap*=2;
                    }
                }

                // The text baseline is the integer midpoint of half the text size and the bottom
                // edge; textSize 36 and height 60 give 39.
                int baseLine = (int)((textSize/2 + height)/2 );

                // Ticks from the text start to the right page edge.
                int num = 0;
                // Labels count units from START_X. Each x is recomputed from START_X instead of
                // accumulated, so truncation does not drift along the ruler.
                for(int i = START_X; i < PAGE_RIGHT; )
                {
                    String text = "" + num;

                    int textWidth = (int) textPaint.measureText(text);

                    canvas.drawText(text, i - textWidth/2.0f, baseLine, textPaint);
                    canvas.drawLine(i, TICKS_TOP, i, height, rulerBarPaint);

                    num += numGap;

                    if(useInchUnit)
                    {
                        i = (int)(START_X + num*uInch);
                    }
                    else
                    {
                        i = (int)(START_X + num*ucm);
                    }
                }

                // Ticks from the text start back to the left page edge.
                int i;
                // The left pass starts one step left of START_X, because the right pass already
                // drew label 0 there, and stops once it reaches PAGE_LEFT.
                if(useInchUnit)
                {
                    i = (int)(START_X - numGap*uInch);
                }
                else
                {
                    i = (int)(START_X - numGap*ucm);
                }
                num = numGap;
                while(i > PAGE_LEFT)
                {
                    String text = "" + num;

                    int textWidth = (int) textPaint.measureText(text);

                    canvas.drawText(text, i - textWidth/2.0f, baseLine, textPaint);
                    canvas.drawLine(i, TICKS_TOP, i, height, rulerBarPaint);

                    num += numGap;

                    if(useInchUnit)
                    {
                        i = (int)(START_X - num*uInch);
                    }
                    else
                    {
                        i = (int)(START_X - num*ucm);
                    }
                }

                // Two horizontal lines across the page band, 8 px and 1 px above the bottom edge.
                canvas.drawLine( PAGE_LEFT, height - 8, PAGE_RIGHT, height - 8, rulerBarPaint);
                canvas.drawLine( PAGE_LEFT, height-1, PAGE_RIGHT, height-1, rulerBarPaint);
            }
        }

        if ( backgroundBitmap != null ) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }

        // State 2 ends here, so its markers, parked at -100, are never drawn.
        if ( rulerState == 2 ) {
            return;
        }

        //========================================================//
        // Draw first-line indent bitmap.                         //
        //========================================================//
        int bitmapWidth = firstLineBitmap.getWidth() / 2;
        int bitmapHeight = firstLineBitmap.getHeight();
        // The first-line marker hangs from the top edge and the margin markers sit on the bottom
        // edge, matching the upper and lower hit halves used in onTouchEvent.
        int bottomMarker_Y = getHeight() - bitmapHeight;
        canvas.drawBitmap( firstLineBitmap, firstLinePos - bitmapWidth, 0, dragMode == 1 ? markerPaint : null );

        //========================================================//
        // Draw the left and the right margin bitmap.             //
        //========================================================//
        canvas.drawBitmap( marginBitmap, leftMarginPos - bitmapWidth, bottomMarker_Y, dragMode == 2 ? markerPaint : null );
        canvas.drawBitmap( marginBitmap, rightMarginPos - bitmapWidth, bottomMarker_Y, dragMode == 3 ? markerPaint : null );

        //========================================================//
        // Draw the guide line bitmap when the first-line indent  //
        // marker is being dragged.                               //
        //========================================================//
        if ( dragMode == 1 ) {
            int guideHeight = getHeight();
            int guideWidth = guideBitmap.getWidth() / 2;
            int guide_Y = guideBitmap.getHeight();
            int guideDraw_Y = guide_Y;
            int guide_X = firstLinePos - guideWidth;
            // Tiles the guide bitmap down the view in steps of its own height, starting at a y
            // equal to that height.
            for ( ; guide_Y < guideHeight; guide_Y += guideDraw_Y ) {
                canvas.drawBitmap( guideBitmap, guide_X, guide_Y, null );
            }
        }
    }


    @Override
    public final void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );

        // Only a non-empty size triggers a refresh; a change to zero width or height keeps the
        // previous state.
        if ( w > 0 && h > 0 ) {
            updateRulerState();
        }
    }

    /**
     * Always consumes the event. Each call re-reads the unit setting and updates dragMode and the
     * marker x for the action. It then snaps and clamps the dragged marker and updates
     * measureLabel and evView's guide line to match.
     */
    @Override
    public final boolean onTouchEvent( MotionEvent event )
    {
        useInchUnit = B2BConfig.USE_INCH_UNIT( getContext() );
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int bitmapHeight = getHeight();
        // Markers react to touches within 20 dp on either side of their x.
        int clickRadius = (int) ( dipScale * 20.0 );

        // Retrieve the touched point.
        touchPoint.set( touchX, touchY );

        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN: {
                Rect rect = new Rect();

                // || firstLineIndent.
                rect.set( firstLinePos - clickRadius,
                        0,
                        firstLinePos + clickRadius,
                        bitmapHeight / 2);

                // The first-line marker is tested first and owns the top half of the view. Both
                // margin markers share the bottom half, so when their ranges overlap the left
                // margin wins.
                dragMode = 0;
                dragStartPos = 0;
                if ( rect.contains( touchX, touchY ) == true ) {
                    // Calculate the difference between the marker position and touch position.
                    dragOffset = firstLinePos - touchX;

                    dragMode = 1;
                    dragStartPos = firstLinePos;
                } else {
                    // <| Leftmargin.
                    rect.set(leftMarginPos - clickRadius, bitmapHeight / 2 + 1,
                            leftMarginPos + clickRadius, bitmapHeight);

                    if(rect.contains(touchX, touchY)) {

                        // Calculate the difference between the marker position and touch position.
                        dragOffset = leftMarginPos - touchX;

                        dragMode = 2;
                        dragStartPos = leftMarginPos;
                    } else {
                        // |> Rightmargin
                        rect.set(rightMarginPos - clickRadius, bitmapHeight / 2 + 1,
                                rightMarginPos + clickRadius, bitmapHeight);

                        if (rect.contains(touchX, touchY)) {
                            // Calculate the difference between the marker position and touch position.
                            dragOffset = rightMarginPos - touchX;

                            dragMode = 3;
                            dragStartPos = rightMarginPos;
                        }
                    }
                }

                // A miss returns at once, without invalidating or changing measureLabel or the
                // guide line.
                if ( dragMode == 0 ) {
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if ( dragMode == 0 ) {
                    return true;
                }

                switch ( dragMode ) {

                    case 1:
                        firstLinePos = touchX + dragOffset;
                        break;
                    case 2:
                        leftMarginPos = touchX + dragOffset;
                        break;

                    case 3:
                        rightMarginPos = touchX + dragOffset;
                        break;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if ( dragMode == 0 ) {
                    return true;
                }
                // Gaps are measured in the space of textLeft after toScreenPos. nMaskAtt tells the
                // engine which of the three values to apply.
                double firstLineIndentGap = 0.0;
                double leftMarginGap = 0.0;
                int rightMarginGap = 0;
                // 32: first-line indent, 64: left margin, 128: right margin.
                int nMaskAtt = 0;

                // If the first-line marker drops right of leftMargin and the first line was
                // already indented past it, only the indent changes (mask 32). Otherwise the
                // indent and left margin are sent together (96 = 32 + 64). Example: leftMargin
                // 1300, textLeft 1000, drop at 1100 give gaps -200 and 100, sent as -10 and 5,
                // which updateRulerState turns back into 1100 and 1300.
                if ( dragMode == 1 && dragStartPos != firstLinePos ) {
                    int newLeftIndentPos = toScreenPos( firstLinePos );
                    nMaskAtt = 96;
                    firstLineIndentGap = newLeftIndentPos - leftMargin;
                    if ( newLeftIndentPos > leftMargin ) {
                        if ( firstLineIndent > leftMargin ) {
                            nMaskAtt = 32;
                        } else {
                            leftMarginGap = leftMargin - textLeft;
                        }
                    } else {
                        leftMarginGap = newLeftIndentPos - textLeft;
                    }
                } else if ( dragMode == 2 && leftMarginPos != dragStartPos ) {
                    // The left margin gap is measured from textLeft.
                    leftMarginGap = toScreenPos( leftMarginPos ) - textLeft;
                    nMaskAtt = 64;
                } else if ( dragMode == 3 && rightMarginPos != dragStartPos ) {
                    int newRightMarginPos = toScreenPos( rightMarginPos );
                    // The right margin gap is measured inward from textRight, matching how
                    // updateRulerState reads it.
                    rightMarginGap = textRight - newRightMarginPos;
                    nMaskAtt = 128;
                }

                // Starts from the current attributes and overwrites all the fields below. An
                // unmoved marker leaves nMaskAtt at 0.
                EV.PARAATT_INFO info = EvInterface.getInterface().IGetParaAttInfo_Editor();

                info.a_MaskAtt = nMaskAtt;
                info.a_VAlign = 0;
                info.a_HAlign = 0;
                info.a_LeftMargineValue = leftMarginGap / 20.0;
                info.a_RightMarginValue = rightMarginGap / 20;
                info.a_FirstLineType = 0;
                info.a_FirstLineValue = firstLineIndentGap / 20.0;
                info.a_LineSpace = 0;
                info.a_LineSpaceValue = 0.0;
                info.a_ParaTopValue = 0;
                info.a_ParaBottomValue = 0;
                info.a_Bidi = 0;
                info.a_Flow = 0;
                info.a_Undo = 1;

                EvInterface.getInterface().ISetParaAttribute(info);
                // Replaces the dragged pixel positions with what the engine stored.
                updateRulerState();

                // Clearing dragMode here makes the code below hide the label and send -1 for the
                // guide line.
                dragMode = 0;
                dragStartPos = 0;
                break;
            }
        }
        // Snapping and clamping run only for ACTION_DOWN and ACTION_MOVE with a marker picked, and
        // only when evView is set.
        if ( dragMode != 0 && evView != null ) {

            // These are the lengths of 10 cm and 10 inches on the scale drawn in onDraw,
            // truncated. A tenth of them, minGape, is the smallest gap kept between the right
            // margin and the left-side markers.
            int minCm = (int) ( 5669.291338582677 / zoomScale );
            int minInch = (int) ( 14400.0 / zoomScale );

            // Snap step of the markers.
            double cellW;
            if ( useInchUnit ) {
                cellW = 90.0;
            } else {
                if ( minCm < 1000 ) {
                    cellW = 283.46456692913387;
                } else {
                    cellW = 56.69291338582678;
                }
            }

            int minGape;

            if(useInchUnit)
            {
                minGape = minInch/10;
            }
            else
            {
                minGape = minCm/10;
            }

            switch(dragMode)
            {
                case 1:
                    int newLeftIndentPos = toScreenPos( firstLinePos );

                    // Rounds the distance from textLeft down to whole grid steps, on either side
                    // of textLeft. Example: cellW 283.46 and a distance of 700 give 2 steps, so
                    // fGap is 566.
                    int fGap = (int)( cellW * (int)( Math.abs( newLeftIndentPos - textLeft ) /cellW) );
                    if ( newLeftIndentPos > (double) textLeft ) {
                        firstLinePos = toLogicalPos(textLeft + fGap);
                    } else {
                        firstLinePos = toLogicalPos(textLeft - fGap);
                    }

                    // Keeps the marker inside the page and at least minGape left of the right
                    // margin.
                    if ( firstLinePos < pageLeft )
                        firstLinePos = pageLeft;
                    if ( firstLinePos > rightMarginPos - minGape )
                        firstLinePos = rightMarginPos - minGape;
                    break;

                case 2:

                    int newLeftMarginPos = toScreenPos( leftMarginPos );

                    int gape = (int)( cellW * (int)( Math.abs( newLeftMarginPos - textLeft ) /cellW) );
                    if ( newLeftMarginPos > (double) textLeft ) {
                        leftMarginPos = toLogicalPos(textLeft + gape);
                    } else {
                        leftMarginPos = toLogicalPos(textLeft - gape);
                    }

                    if ( leftMarginPos < pageLeft )
                        leftMarginPos = pageLeft;
                    if ( leftMarginPos > rightMarginPos - minGape )
                        leftMarginPos = rightMarginPos - minGape;
                    break;

                case 3:
                    int newRightMarginPos = toScreenPos( rightMarginPos );

                    // The right margin snaps to the same grid, also counted from textLeft.
                    int gg = (int)( cellW * (int)( Math.abs( newRightMarginPos - textLeft ) /cellW) );
                    if ( newRightMarginPos > (double) textLeft ) {
                        rightMarginPos = toLogicalPos(textLeft + gg);
                    } else {
                        rightMarginPos = toLogicalPos(textLeft - gg);
                    }
                    // Keeps the right margin at least minGape right of whichever left-side marker
                    // is further right, and no further than pageRight.
                    if ( rightMarginPos < Math.max( leftMarginPos, firstLinePos ) + minGape ) {
                        rightMarginPos = Math.max( leftMarginPos, firstLinePos ) + minGape;
                    }
                    if ( rightMarginPos > pageRight )
                        rightMarginPos = pageRight;
                    break;
            }
        }

        // Redraws on every touch event so the markers follow the finger.
        invalidate();

        switch(dragMode)
        {
            case 0:
            case 1:
            case 2:
            case 3:

                // While dragging, shows the dragged marker's distance from textLeft, at 1440 units
                // per inch and 2.54 cm per inch. Example: 2160 is 1.5 inches, shown as 1.50" or as
                // 3.8cm, with the default locale's decimal separator.
                if(dragMode != 0)
                {
                    int markerX = 0;
                    int markerY = 0;


                    int newLeftIndentPos;
                    int newLeftMarginPos;
                    int newRightMarginPos;

                    double inches = 0.0;
                    double cms = 0.0;

                    String units = "";
                    String text = "";

                    switch (dragMode) {
                        case 1:
                            newLeftIndentPos = toScreenPos( firstLinePos );
                            inches = (double) Math.abs( ( newLeftIndentPos - textLeft ) ) / 1440.0;
                            cms = inches*2.54;
                            break;
                        case 2:
                            newLeftMarginPos = toScreenPos( leftMarginPos );
                            inches = ( Math.abs( newLeftMarginPos - textLeft ) ) / 1440.0;
                            cms = inches*2.54;
                            break;
                        case 3:
                            newRightMarginPos = toScreenPos( rightMarginPos );
                            inches = ( Math.abs( newRightMarginPos - textLeft ) ) / 1440.0;
                            cms = inches*2.54;
                            break;
                    }
                    if ( useInchUnit ) {
                        units = "\"";
                        text = String.format(Locale.getDefault(), "%.2f", (float)(inches*10.0)/(float)10.0  );
                    } else {
                        units = "cm";
                        text = String.format(Locale.getDefault(), "%.1f", (float)(cms*10.0)/(float)10.0  );
                    }

                    measureLabel.setText( text + units );

                    measureLabel.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                    int labelWidth = measureLabel.getMeasuredWidth();
                    int labelHeight = measureLabel.getMeasuredHeight();

                    // Places the label 30 dp left of the marker, or 30 dp to its right if it would
                    // start left of the view, and centres it vertically.
                    if ( dragMode == 1 ) {
                        markerX = firstLinePos - labelWidth - (int) ( dipScale * 30 );
                        if ( markerX < 0 ) {
                            markerX = firstLinePos + (int) ( dipScale * 30 );
                        }
                        markerY = ( getHeight() - labelHeight ) / 2;
                    } else if ( dragMode == 2 ) {
                        markerX = leftMarginPos - labelWidth - (int) ( dipScale * 30 );
                        if ( markerX < 0 ) {
                            markerX = leftMarginPos + (int) ( dipScale * 30 );
                        }
                        markerY = ( getHeight() - labelHeight ) / 2;
                    } else if ( dragMode == 3 ) {
                        markerX = rightMarginPos - labelWidth - (int) ( dipScale * 30 );
                        if ( markerX < 0 ) {
                            markerX = rightMarginPos + (int) ( dipScale * 30 );
                        }
                        markerY = ( getHeight() - labelHeight ) / 2;
                    }

                    FrameLayout.LayoutParams params = ( (FrameLayout.LayoutParams) measureLabel.getLayoutParams() );

                    // The label's margins within its FrameLayout act as its position.
                    params.leftMargin = markerX;
                    params.topMargin = markerY;
                    if ( measureLabel.isShown() == false ) {
                        measureLabel.setVisibility( VISIBLE );
                    }
                } else if ( measureLabel.isShown() ) {
                    measureLabel.setVisibility( GONE );
                }
                break;

            default:
                if ( measureLabel.isShown() ) {
                    measureLabel.setVisibility( GONE );
                }
                break;
        }

        if ( evView == null ) {
            return true;
        }

        // Sends the dragged marker's x to evView, or -1 when idle, then asks it to redraw the
        // guide line.
        switch ( dragMode ) {
            case 0:
                evView.setRulerGuideLinePosition( -1 );
                evView.refreshRulerGuideLine();
                break;
            case 1:
                evView.setRulerGuideLinePosition( firstLinePos );
                evView.refreshRulerGuideLine();
                break;
            case 2:
                evView.setRulerGuideLinePosition( leftMarginPos );
                evView.refreshRulerGuideLine();
                break;
            case 3:
                evView.setRulerGuideLinePosition( rightMarginPos );
                evView.refreshRulerGuideLine();
                break;
        }

        return true;
    }


}
