/*
 * Draws a table-size preview: a nine-patch highlight is scaled to cover the part of the view that
 * matches the chosen rows and columns, and the background drawable is painted over it. setRowCol
 * stores the counts, optionally switches to one of three grids and invalidates. Going by the table
 * lengths, the grids are 4 by 6, 10 by 15 and 20 by 30. draw then uses the current mode's tables
 * to size the highlight, and setBGPresedColor swaps the highlight image.
 */
package com.privenex.branovex6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.privenex.branovex6.R;

/**
 * 표 삽입 화면에서 보여지는 커널 지원 SIZE에 따른 백그라운드 Pressed Color 가 적용되는 Table
 * custom color가 가능하도록 NinePatch를 이용
 * */
public class InsertTableDrawView extends View {

    /**
     * Selects which grid's pixel tables draw uses; setRowCol sets it.
     */
    public static final int DRAWING_COL_4   = 0;
    public static final int DRAWING_COL_10  = 1;
    public static final int DRAWING_COL_20  = 2;

    private int BG_PRESS = R.drawable.bg01_p;

    // 커널 지원 SIZE ROW 4, COL 6  SIZE에 따른 Background height, width
    public final int PixelInfo46_width[] = {108, 213, 318, 425};
    /**
     * Each entry is the pixel extent up to that column (width) or row (height), and the last
     * entry, 425, is the full extent. draw divides entry + 1 by last + 1 to get a fraction of the
     * view.
     */
    public final int PixelInfo46_height[] = {73, 143, 213, 283, 353, 425};

    // 커널 지원 SIZE ROW 10, COL 15  SIZE에 따른 Background height, width
    public final int PixelInfo1015_width[] = {45, 87, 129, 171, 213, 255, 297, 339, 381, 425};
    public final int PixelInfo1015_height[] = {31, 59, 87, 115, 143, 171, 199, 227, 255, 283, 311, 339, 367, 395, 425};

    // 커널 지원 SIZE ROW 20, COL 30  SIZE에 따른 Background height, width
    public final int PixelInfo2030_width[] = {24, 45, 66, 87, 108, 129, 150, 171, 192, 213, 234, 255, 276, 297, 318, 339, 360, 381, 402, 425};
    public final int PixelInfo2030_height[] = {17, 31, 45, 59, 73, 87, 101, 115, 129, 143, 157, 171, 185, 199, 213, 227, 241, 255, 269, 283, 297, 311, 325, 339, 353, 367, 381, 395, 409, 425};

    public NinePatch nine_bg = null;

    public int mDrawingCol = 0;

    /**
     * Counts from setRowCol. draw indexes the tables with count - 1, so they are expected to start
     * at 1.
     */
    private int m_nRow = 2;
    private int m_nCol = 2;

    public InsertTableDrawView( Context context) {
        super(context, null);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), BG_PRESS);
        // 9개의 이미지 조각의 가로/세로가 다를수 있으므로 여기서 설정
        nine_bg = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }

    public float dipToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public InsertTableDrawView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), BG_PRESS);
        // 9개의 이미지 조각의 가로/세로가 다를수 있으므로 여기서 설정
        nine_bg = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }

    public void setBGPresedColor(int res) {
        // res should be a nine-patch drawable, since its chunk is read. The new image shows from
        // the next redraw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        // 9개의 이미지 조각의 가로/세로가 다를수 있으므로 여기서 설정
        nine_bg = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }

    @Override
    public void draw(Canvas canvas) {
        int nWidth = getWidth();
        int nHeight = getHeight();
        Rect rect = new Rect();


        if ( mDrawingCol == DRAWING_COL_4) {

            // Example in the 4-column mode: with m_nCol 2 on an 852-pixel-wide view, width becomes
            // round(852 * 214 / 426) = 428. Counts from the table's size upward keep the full
            // width or height.
            if (m_nCol <= 3)
                nWidth = Math.round(nWidth * (float) (PixelInfo46_width[m_nCol - 1] + 1) / (float) (PixelInfo46_width[3] + 1));
            if (m_nRow <= 5)
                nHeight = Math.round(nHeight * (float) (PixelInfo46_height[m_nRow - 1] + 1) / (float) (PixelInfo46_height[5] + 1));
        } else if( mDrawingCol == DRAWING_COL_10 ) {

            if (m_nCol <= 9)
                nWidth = Math.round(nWidth * (float) (PixelInfo1015_width[m_nCol - 1] + 1) / (float) (PixelInfo1015_width[9] + 1));

            if (m_nRow <= 14)
                nHeight = Math.round(nHeight * (float) (PixelInfo1015_height[m_nRow - 1] + 1) / (float) (PixelInfo1015_height[14] + 1));
        } else {

            // Any mode other than the first two uses the 20 by 30 tables.
            if (m_nCol <= 19)
                nWidth = Math.round(nWidth * (float) (PixelInfo2030_width[m_nCol - 1] + 1) / (float) (PixelInfo2030_width[19] + 1));

            if (m_nRow <= 29)
                nHeight = Math.round(nHeight * (float) (PixelInfo2030_height[m_nRow - 1] + 1) / (float) (PixelInfo2030_height[29] + 1));
        }

        rect.set(0, 0, nWidth, nHeight);
        // The highlight is painted first, so super.draw puts the background and content on top of
        // it.
        nine_bg.draw(canvas, rect);

        super.draw(canvas);
    }

    @Override
    public void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
    }

    public int getDrawingCol() {
        return mDrawingCol;
    }

    public void setRowCol(int nRow, int nCol, boolean isResourceSet) {
        m_nRow = nRow;
        m_nCol = nCol;
        if( isResourceSet ) {
            // Reaching a grid's last column or row switches to the next larger grid: 3 columns and
            // 5 rows stay in the 4 by 6 grid, while 4 columns and 2 rows move to 10 by 15. Beyond
            // 10 by 15 the 20 by 30 grid is used, and its background is set only when that grid is
            // not already active. With isResourceSet false, the mode and background are left as
            // they are.
            if( nCol <= 4 && nRow <= 6) {
                if( nCol != 4 && nRow != 6) {
                    setBackgroundResource(R.drawable.insert_table_preview_01);
                    mDrawingCol = DRAWING_COL_4;
                } else {
                    setBackgroundResource(R.drawable.insert_table_preview_02);
                    mDrawingCol = DRAWING_COL_10;
                }
            } else if( nCol <= 10 && nRow <= 15) {
                if( nCol != 10 && nRow != 15) {
                    setBackgroundResource(R.drawable.insert_table_preview_02);
                    mDrawingCol = DRAWING_COL_10;
                } else {
                    setBackgroundResource(R.drawable.insert_table_preview_03);
                    mDrawingCol = DRAWING_COL_20;
                }
            } else {
                if( mDrawingCol != DRAWING_COL_20){
                    setBackgroundResource(R.drawable.insert_table_preview_03);
                    mDrawingCol = DRAWING_COL_20;
                }
            }
        }
        // Redraws even when only the counts changed.
        invalidate();
    }
}
