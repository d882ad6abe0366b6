/*
 * Maps the scroll position and size of content onto a SurfaceView to get one scrollbar thumb
 * rectangle per axis, which drawScrollBar fills in dark gray. getScrollBarRect must run first to
 * fill the rectangles, and an axis whose content fits the view gets an empty one. A static flag
 * shared by all instances records whether bars should show; PhSurfaceViewOverlay sets it when its
 * page-info timer starts and clears it when the timer expires.
 */
package com.privenex.office.docview.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class DocumentScrollbar {

    public static interface DIMENSIONS {
        public float MARGIN = 4;
        public float MIN_SIZE = 30;
        public float THICKNESS = 10;
    }

    private static boolean		sIsDrawScrollbar = false;

    private SurfaceView 		mSurfaceView;
    private RectF				mRectHorScrollbar;
    private RectF				mRectVerScrollbar;

    // constructor
    public DocumentScrollbar( SurfaceView surfaceView ) {
        mSurfaceView = surfaceView;
        mRectHorScrollbar = new RectF();
        mRectVerScrollbar = new RectF();
    }

    public static void setIsDrawScrollbar( boolean isDrawScrollbar ) {
        sIsDrawScrollbar = isDrawScrollbar;
    }

    public void drawScrollBar( Canvas canvas ) {
        Paint paint = new Paint();
        paint.setColor( Color.DKGRAY );
        canvas.drawRoundRect( mRectHorScrollbar, 5, 5, paint );
        canvas.drawRoundRect( mRectVerScrollbar, 5, 5, paint );
    }

    public final void getScrollBarRect( float nSrcX, float nSrcY, float nSrcWidth, float nSrcHeight ) {

        RectF rectDestFrame = new RectF( 0, 0, mSurfaceView.getWidth(), mSurfaceView.getHeight() );
        EV.CONFIG_INFO config_info = EvInterface.getInterface().IGetConfig();

        // The horizontal bar appears only when the content is wider than the view and the reflow
        // state is 0; the strict test also keeps nSrcWidth positive for the divisions below.
        if ( nSrcWidth > rectDestFrame.width() && config_info.nReflowState == 0 ) {

            // The track stops THICKNESS short of the right margin, leaving the corner for the
            // vertical bar.
            RectF rtHScrollBarOffset = new RectF( DIMENSIONS.MARGIN, DIMENSIONS.MARGIN, rectDestFrame.right - DIMENSIONS.MARGIN - DIMENSIONS.THICKNESS,
                                                  rectDestFrame.bottom - DIMENSIONS.MARGIN );

            // Example: a 1000x800 view gives a track width of 982, and content 4000 wide scrolled
            // to 1000 puts the left edge at 4 + 1000*982/4000 = 249.5.
            float nHScrollBarLeft = rtHScrollBarOffset.left + ( nSrcX * rtHScrollBarOffset.width() / nSrcWidth );
            float nHScrollBarTop = rtHScrollBarOffset.bottom - DIMENSIONS.THICKNESS;

            // Holds the thumb length, not an edge: 1000*982/4000 = 245.5 in the example, and never
            // less than MIN_SIZE.
            float nHScrollBarRight = rectDestFrame.width() * rtHScrollBarOffset.width() / nSrcWidth;
            if ( nHScrollBarRight < DIMENSIONS.MIN_SIZE )
                    nHScrollBarRight = DIMENSIONS.MIN_SIZE;

            if ( ( nHScrollBarLeft + DIMENSIONS.MIN_SIZE ) > rectDestFrame.right )
                nHScrollBarLeft = rtHScrollBarOffset.right - DIMENSIONS.MIN_SIZE;

            mRectHorScrollbar.set( nHScrollBarLeft, nHScrollBarTop, nHScrollBarLeft + nHScrollBarRight, nHScrollBarTop + DIMENSIONS.THICKNESS );
        } else {
            // Zero-size rectangle, so nothing is painted for this axis.
            mRectHorScrollbar.set( -1, -1, -1, -1 );
        }

        if ( nSrcHeight > rectDestFrame.height() ) {
            RectF rtVScrollBarOffset = new RectF( DIMENSIONS.MARGIN, DIMENSIONS.MARGIN, rectDestFrame.right - DIMENSIONS.MARGIN,
                                                  rectDestFrame.bottom - DIMENSIONS.MARGIN - DIMENSIONS.THICKNESS );

            float nVScrollBarLeft = rtVScrollBarOffset.right - DIMENSIONS.THICKNESS;
            float nVScrollBarTop = rtVScrollBarOffset.top + ( nSrcY * rtVScrollBarOffset.height() / nSrcHeight );
            float nVScrollBarBottom = rectDestFrame.height() * rtVScrollBarOffset.height() / nSrcHeight;

            if ( nVScrollBarBottom < DIMENSIONS.MIN_SIZE )
                nVScrollBarBottom = DIMENSIONS.MIN_SIZE;

            // Moves the top up when fewer than MIN_SIZE pixels would remain between it and the
            // track's bottom.
            if ( ( nVScrollBarTop + DIMENSIONS.MIN_SIZE ) > rtVScrollBarOffset.bottom )
                nVScrollBarTop = rtVScrollBarOffset.bottom - DIMENSIONS.MIN_SIZE;

            mRectVerScrollbar.set( nVScrollBarLeft, nVScrollBarTop, nVScrollBarLeft + DIMENSIONS.THICKNESS, nVScrollBarTop + nVScrollBarBottom );

        } else {
            mRectVerScrollbar.set( -1, -1, -1, -1 );
        }
    }

    // getter & setter
    public boolean isDrawScrollbar() {
        return sIsDrawScrollbar;
    }

    // dispose
    public void onFinalize() {
        // After this neither drawScrollBar nor getScrollBarRect may be called, as both use these
        // fields.
        mRectHorScrollbar = null;
        mRectVerScrollbar = null;
    }
}
