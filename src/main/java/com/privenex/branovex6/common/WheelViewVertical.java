package com.privenex.branovex6.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Locale;

 /**
 *
 * 세로형 Wheel 뷰
 *
 */
public class WheelViewVertical extends TextView
{
	/** Wheel 스크롤러 */
	private WheelScrollVertical mScroll = null;

	/** 데이터 사이즈 */
	private int mDataSize;

	/** 현재 스크롤 Position */
	private int mCurrentPosition;

	public ArrayList<Integer> mData;

	private boolean mInteger;

	/** 선택된 항목의 텍스트 색상 값 */
	private int mColorSelection;

	/** 선택되지 않은 항목의 텍스트 색상 값 */
	private int mColorSide;

	/** 1개 항목의 높이 (스크롤 이동 구간) */
	private int mOneUnitHeight = 0;

	/** 선택된 항목의 텍스트 size */
	private int mTextSizeSelection;

	/** 선택이 되지 않은 항목들의 size 설정*/
	private int mTextSizeSide;

	/** 상위 스크롤 프레임 높이 */
	private int mParentHeight = 0;

	/**  전체 유닛 카운트*/
	private int mUnitCount = 0;

	/** 그리기 */
	private Paint mPaint = null;

	/**	WheelView 설정된 시작 Y좌표 */
	private int mBeforeSpace;

	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    public WheelViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewVertical( Context context ) {
        super( context );
    }

    public int getData( int nPosition ) {
    	return mData.get( nPosition ).intValue();
    }

    public int getDataCount() {
    	return mDataSize;
    }

    public int indexOf(int nVal) {
    	return mData.indexOf( nVal );
    }

    public int getCurrentPosition() {
    	return mCurrentPosition;
    }

    public void setCurrentPosition(int pos) {
    	mCurrentPosition = pos;
    }

    /**
     * 좌표 값으로 항목 인덱스 계산
     * @param y
     * @return
     */
    public int getChildPosition( int y ) {

    	// Rounds to the nearest item; an exact half goes down. Example: unit 40, y = 100 gives 2,
    	// and y = 101 gives 3. mOneUnitHeight must be non-zero.
    	int mod = y%mOneUnitHeight;
    	int aPosition = y/mOneUnitHeight;
        if( mod > mOneUnitHeight-mod ) {
        	aPosition++;
        }
        return aPosition;
    }

    /**
     * 인덱스 위치의 해당 좌표값 리턴
     * @param pos
     * @return
     */
    public int getChildScrollDistance( int pos ) {
        return pos*mOneUnitHeight;
    }

    public void init(WheelScrollVertical scroller, ArrayList<Integer> list1 , boolean bInit, int nSelectedTextSize, int nUnSelectedTextSize, int nUnitCount, CommonNumberInputPopupWindow.INPUT_TYPE eInputType) {
    	mUnitCount = nUnitCount;
    	mScroll = scroller;
    	mData = list1;
    	mDataSize = list1.size();
    	// -1 until a selection is set.
    	mCurrentPosition = -1;
    	mInteger = bInit;

    	int nSelectTextColorRes = GUIStyleInfo.getSpinTextColorRes(mStyleType);

    	mColorSelection = getContext().getResources().getColor(nSelectTextColorRes);

    	mColorSide = getContext().getResources().getColor(R.color.spin_tcolor_n);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mTextSizeSelection = nSelectedTextSize;
        mTextSizeSide = nUnSelectedTextSize;
    }

    /**
     * 글자 그리기
     * @param canvas
     * @param i
     * @param b
     */
    private void drawText( Canvas canvas, int i , boolean b ) {

    	// Indices outside the data are skipped, which leaves the blank rows at both ends empty.
    	if( i < 0 || i > mData.size()-1 ) {
    		return;
    	}

    	if( b == true ) {
    		mPaint.setColor( mColorSelection);
    		mPaint.setTextSize( mTextSizeSelection );
    	}else{
    		mPaint.setColor( mColorSide );
    		mPaint.setTextSize( mTextSizeSide );
    	}

    	Rect rect = new Rect();
		// The height of "1" gives every row the same vertical offset, whatever its digits.
		mPaint.getTextBounds( "1", 0, 1, rect);
		int h = rect.height();

		String strData;
		if( mInteger == true ) {
			strData = String.format( Locale.getDefault(), "%d", mData.get( i ) );
		}else{
			// Shows a tenth of the value with one decimal: 125 gives "12.5", with a
			// locale-dependent separator.
			strData = String.format( Locale.getDefault(), "%1.1f", mData.get( i )/10.0f );
		}
		// Baseline centred in row i. Example: unit 40, h 20, mBeforeSpace 80, i = 2 gives 80 + 80
		// + 30 = 190.
		int nY = mBeforeSpace + i*mOneUnitHeight + (mOneUnitHeight+h)/2;
        canvas.drawText( strData, (getWidth() - ((int)mPaint.measureText(strData)) ) / 2 -1, nY, mPaint );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    	if( mPaint == null )
    		return;

    	if( mScroll == null )
    		return;

    	// 0으로 나누기 에러 방어 ==> mOneUnitHeight == 0
    	if( mOneUnitHeight == 0 )
    		return;

        // Item pos is drawn mBeforeSpace below the top of the visible area, which with 5 units is
        // the middle row.
        int pos = (int)(mScroll.getScrollY()/(float)mOneUnitHeight + 0.5f);

        // Two neighbours are always drawn on each side, a third only when more than 4 units are
        // visible.
        if(mUnitCount > 4)
        	drawText(canvas, pos-3, false);

        drawText( canvas, pos - 2, false );
        drawText( canvas, pos - 1, false );
        drawText( canvas, pos, true );
        drawText( canvas, pos + 1, false );
        drawText( canvas, pos + 2, false );

        if(mUnitCount > 4)
        	drawText(canvas, pos + 3, false);
    }

    /**
     * 스크롤 상세 프레임 높이 설정
     * 단위수 5개 ==> 앞뒤로 2개씩, 그 외 ==> 앞뒤로 1개씩 공백 설정됨
     * @param h
     */
    public void setParentHeight( int h ) {

    	mParentHeight = h;

    	// 0으로 나누기 에러 방어  ==> mParentHeight == 0
    	if( mUnitCount == 0 || mParentHeight <= 0 )
    		return;

    	// Example: height 200 and 5 units give 40 px per unit, with the remainder dropped. Two
    	// blank rows on each side let the first and last items reach the middle row.
    	mOneUnitHeight = mParentHeight/mUnitCount;

    	int nHeight = 0;

    	if(mUnitCount == 5) {
    		nHeight = mOneUnitHeight * (mData.size()+4);
    		mBeforeSpace = mOneUnitHeight * 2;
    	} else {
    		nHeight = mOneUnitHeight * (mData.size()+2);
    		mBeforeSpace = mOneUnitHeight;
    	}

    	setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
    }

    /**
     * 상위 스크롤 프레임 높이 리턴
     * @return
     */
    public int getVisibleHeight() {
    	return mParentHeight;
    }

    /**
     * 스타일 타입설정
     * @param nStyletype
     */
    public void setStyleType(GUIStyleInfo.StyleType nStyletype) {
    	mStyleType = nStyletype;
    }
}
