/*
 * Draws a document ruler bar and lets the user drag three paragraph markers on it: the first-line
 * indent on the top half, and the left and right margins on the bottom half. updateFromEngine
 * reads the page and paragraph geometry from the EvInterface engine. It converts twips into pixel
 * x positions through mPageLeftLogical and mTwipPerPixel, and onDraw paints the tick scale and the
 * markers from that state. onTouchEvent picks a marker on ACTION_DOWN and snaps it to a grid on
 * each move, showing a value balloon and a guide line in the EvBaseView. On ACTION_UP it writes
 * the new paragraph attributes back through uiChangeInfo, which then re-reads the engine. Init
 * must run once the view sits in its FrameLayout, because the balloon and the visibility calls go
 * through that container.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.define.CMModelDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;


public class RulerView extends View {

	private final String LOG_CAT = "RulerView";
	
	// Ruler가 그려지는 배경 이미지 
	private final int 	RULER_BG_EDGE         	= R.drawable.ruler_bg_edge;
	private final int 	RULER_BG_CENTER         = R.drawable.ruler_bg_center;
	private final int 	RULER_BG_BOTTOM         = R.drawable.img_ruler;
	
	// Ruler에서 사용되는 스펙
	private final int 	RULER_TEXT_SIZE_DP		= 9;
	private final int 	RULER_TEXT_COLOR		= 0xFF282828;
	/**
	 * Height in dp of the bottom strip that holds the tick lines; the labels and the coloured page
	 * background use the rest of the view height above it.
	 */
	private final int 	RULER_HEIGHT_DP			= 6;
	private final int 	RULER_LINE_COLOR		= 0xFFADB4C0;
	private final float RULER_LINE_WIDTH_DP		= 0.67f; 
	
	/**
	 * Optional overlay sized by OnGetRulerbarBitmap and drawn over the scale in onDraw; nothing
	 * shown here writes pixels into it.
	 */
	private Bitmap				mBmpMain        = null;
	private Bitmap				mBmpIndent		= null;
	private Bitmap				mBmpIndent_p	= null;
	private Bitmap				mBmpLeft		= null;
	private Bitmap				mBmpLeft_p		= null;
	private Bitmap				mBmpRight		= null;
	private Bitmap				mBmpRight_p		= null;
	private Bitmap				mBmpGuideDot	= null;

	private Point 		  		mTouchPos       = new Point(0, 0);
	/**
	 * Which marker is being dragged: 0 none, 1 first-line indent (top), 2 left margin (bottom), 3
	 * right margin (bottom). It also picks the pressed bitmaps, the balloon text and the guide
	 * line.
	 */
	private int           		mPressType      = 0;
	private int           		mIndent;
	private int           		mLeft;
	private int           		mRight;
	/**
	 * Offset from the touch x to the marker x at ACTION_DOWN, so the marker keeps its grab point
	 * instead of jumping under the finger.
	 */
	private int 		  		mDiff;
	/**
	 * Pixel position of the dragged marker at ACTION_DOWN; uiChangeInfo compares against it and
	 * sends nothing to the engine if the marker ended where it started.
	 */
	private int 		  		mOldPos;
	/**
	 * Engine ruler state from updateFromEngine: 0 draws nothing, 2 draws only the scale, 1 draws
	 * the scale plus the three draggable markers.
	 */
	private int 		  		mReturnType     = 0;
	/**
	 * Pixel x of the page's left edge; the twip fields below are measured from this edge, and
	 * getPixelPos/getTwipPos translate between the two.
	 */
	public  int 		  		mPageLeftLogical=0;
	public  int           		mTextLeftPos	= 0;
    public  int           		mTextRightPos	= 0;
    public  int           		mPageRightPos	= 0;
    public  int           		mPageRightLogical=0;
    /**
     * Twip positions of the left margin, right margin and first-line indent, derived from the
     * engine's paragraph values in updateFromEngine.
     */
    public  double           	mLeftTwipPos	= 0;
    public  double           	mRightTwipPos	= 0;
    public  double           	mIndentTwipPos	= 0;
    /**
     * Twips per pixel at the current zoom, for example 20 when a 12240-twip page spans 612 pixels.
     */
    public  double 		  		mTwipPerPixel   =1;
    /**
     * Pixels in one dp, used to scale the touch slop and the balloon margin.
     */
    public  double 		  		m1dippixel   	=1;
    public  EvBaseView    		mBaseView       = null;
    private boolean				mRulerModeFlag	= false;

    private Activity      		mActivity       = null;
    private FrameLayout   		mContainer;
    private TextView      		mBalloon;
    private boolean       		mUseInchUnit    = false;
    
    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    /**
     * Loads every marker and background bitmap and builds the three nine-patches. The bottom
     * nine-patch chunk is parsed once more here so drawRuler can read its padding.
     */
    public void init() {
        mBmpMain = null;
        mBmpIndent = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_ruler_top_n);
        mBmpIndent_p = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_ruler_top_p);
        mBmpLeft = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_ruler_bottom_n);
        mBmpLeft_p = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_ruler_bottom_p);
        // The right marker reuses the same images as the left marker; the two differ only in x
        // position.
        mBmpRight = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_ruler_bottom_n);
        mBmpRight_p = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_ruler_bottom_p);
        mBmpGuideDot = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_ruler_guide);
        
        m1dippixel = Utils.dipToPx(getContext(), 1);
        
        Bitmap bmRulerEdge = BitmapFactory.decodeResource(this.getResources(), RULER_BG_EDGE);
        Bitmap bmRulerCenter = BitmapFactory.decodeResource(this.getResources(), RULER_BG_CENTER);
        Bitmap bmRulerBottom = BitmapFactory.decodeResource(this.getResources(), RULER_BG_BOTTOM);
        
        mEdgeNinePatch = new NinePatch(bmRulerEdge, bmRulerEdge.getNinePatchChunk(), null);
        mCenterNinePatch = new NinePatch(bmRulerCenter, bmRulerCenter.getNinePatchChunk(), null);
        mRulerBgNinePatch = new NinePatch(bmRulerBottom, bmRulerBottom.getNinePatchChunk(), null);
        // deserialize is called on a throwaway instance and returns a separate chunk object; it
        // returns null when the bitmap carries an unserialized chunk.
        mBgBottomChunk= new NinePatchChunk().deserialize( bmRulerBottom.getNinePatchChunk());

    }
    
	// 3조각으로 구성된 배경 이미지들 
	private NinePatch 	mRulerBgNinePatch;
	private NinePatch 	mEdgeNinePatch;
	private NinePatch 	mCenterNinePatch;
    private NinePatchChunk mBgBottomChunk;
    
    /*
	 * Ruler 배경 이미지 로딩 시, padding 영역을 제외한 나머지 영역을 Ruler 눈금을 그리는데 사용하기 위하여 추가하였음. 
	 */
	public class NinePatchChunk{
	    public static final int NO_COLOR = 0x00000001;
	    public static final int TRANSPARENT_COLOR = 0x00000000;
	    
	    // 지정된 픽셀의 변화가 생기는 좌표에 대한 배열
	    public int[] mDivX;
	    public int[] mDivY;
	    // 위치에 대한 색상 배열
	    public int[] mColor;
	    // 출력 가능한 공간에 대한 크기
	    public final Rect mPaddings = new Rect();

	    /**
	     * Parsed copy of Android's serialized nine-patch chunk, kept only so the bottom image's
	     * padding can bound the tick lines.
	     */
	    private NinePatchChunk() {}

		/**
		 * Rejects a zero or odd division count, because stretch regions come in start/end pairs.
		 */
		private void checkDivCount(int length) {
	        if (length == 0 || (length&1) != 0)
	            throw new RuntimeException("invalid nine-patch: "+ length);
	    }
		private void readIntArray(int[] data, ByteBuffer buffer) {
	        final int N = data.length;
	        for (int i=0; i<N; i++) {
	            data[i] = buffer.getInt();
	        }
	    }
	    
		/**
		 * Reads the chunk in native byte order: a flag byte, three count bytes, two skipped ints,
		 * four padding ints, one more skipped int, and then the X divs, Y divs and colours in that
		 * order.
		 */
		public NinePatchChunk deserialize(byte[] data) {
	        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
	        if (buffer.get() == 0) return null;
	        NinePatchChunk chunk = new NinePatchChunk();
	        chunk.mDivX = new int[buffer.get()];
	        chunk.mDivY = new int[buffer.get()];
	        chunk.mColor = new int[buffer.get()];
	        checkDivCount(chunk.mDivX.length);
	        checkDivCount(chunk.mDivY.length);
	        // skip 8 bytes
	        buffer.getInt();
	        buffer.getInt();
	        // The paddings are stored left, right, top, bottom, not in the Rect constructor's
	        // order.
	        chunk.mPaddings.left = buffer.getInt();
	        chunk.mPaddings.right = buffer.getInt();
	        chunk.mPaddings.top = buffer.getInt();
	        chunk.mPaddings.bottom = buffer.getInt();
	        buffer.getInt(); // skip
	        
	        readIntArray(chunk.mDivX, buffer);
	        readIntArray(chunk.mDivY, buffer);
	        readIntArray(chunk.mColor, buffer);
	        return chunk;
	    }
	}

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Skips the engine read before Init has supplied an Activity or while the view has no
        // size.
        if( (w > 0) && (h > 0) && (mActivity != null)){
            updateFromEngine();
        }
    }

    @Override
	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The unit preference is re-read on every draw and touch, so a settings change takes
        // effect without reinitialising.
        mUseInchUnit = CMModelDefine.B.USE_INCH_UNIT(getContext());
        if (mReturnType == 0){
            return;
        }
        drawRuler(canvas);
        
        if (mBmpMain != null)
        	canvas.drawBitmap(mBmpMain, 0, 0, null);

        if (mReturnType == 2){
            return;
        }

        
		// Half the indent bitmap's width centres all three markers on their x positions.
		int width = mBmpIndent.getWidth()/2;
		int height = mBmpIndent.getHeight();
		int panelHeight = getHeight();

        Bitmap bmpIndent = mBmpIndent;
        Bitmap bmpLeft = mBmpLeft;
        Bitmap bmpRight = mBmpRight;

        if (mPressType == 1){
        	bmpIndent = mBmpIndent_p;
        }
        
        if (mPressType == 2){
        	bmpLeft = mBmpLeft_p;
        }
        if (mPressType == 3){
        	bmpRight = mBmpRight_p;
        }

        // The indent marker hangs from the top edge; the margin markers sit on the bottom edge.
        canvas.drawBitmap(bmpIndent, mIndent - width, 0, null);
        canvas.drawBitmap(bmpLeft, mLeft - width, panelHeight - height, null);
        canvas.drawBitmap(bmpRight, mRight - width, panelHeight - height, null);

        if (mPressType == 1){
            drawGuidline(canvas);
        }
    }

    /**
     * Returns the overlay bitmap for a given size, keeping the existing one when the size matches
     * and recycling and replacing it otherwise. A zero width or height returns null and leaves the
     * old bitmap in place.
     */
    public Bitmap OnGetRulerbarBitmap(int width , int height){
        if((width == 0) || (height == 0)){
            return null;
        }

        if(mBmpMain == null) {
            mBmpMain = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        } else {
            if(mBmpMain.getWidth() != width || mBmpMain.getHeight() != height) {
                mBmpMain.recycle();
                mBmpMain = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
        }
        return mBmpMain;
    }

	/**
	 * Must be called after the view is added to its FrameLayout parent, because the balloon
	 * TextView is looked up from that parent and displayBalloon needs it.
	 */
	public void Init(Activity activity, EvBaseView baseView) {
        mActivity = activity;
        mBaseView = baseView;

        mBmpMain = null;
        mContainer = (FrameLayout) getParent();
        mBalloon = (TextView) mContainer.findViewById(R.id.ruler_balloon);
    }

    /**
     * Unbinds the container's drawables and drops the container, so show, hide and isShown no
     * longer reach it.
     */
    public void RulerViewFinalize() {
		if (mContainer != null) {
			Utils.unbindDrawables(mContainer);
			mContainer = null;
		}

		if (mTouchPos != null) {
			mTouchPos = null;
		}
    }

    /**
     * Visibility is judged by the container, because show and hide toggle the container rather
     * than this view.
     */
    @Override
    public boolean isShown() {
        if(mContainer!= null)
            return mContainer.isShown();
        return super.isShown();
    }

    public void show() {
        if(mContainer!= null)
        	mContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if(mContainer!= null)
        	mContainer.setVisibility(View.GONE);
    }
    
    public boolean isRulerMode(){
		return mRulerModeFlag;
    }
    
    
    public void setRulerMode( boolean mode ){
    	mRulerModeFlag = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mUseInchUnit = CMModelDefine.B.USE_INCH_UNIT(getContext());
        int x = (int) event.getX();
        int y = (int) event.getY();

        int h = getHeight();
        Rect rectBound = new Rect();
        // Hit areas reach 20 dp on each side of a marker.
        int nOffset = (int)(20* m1dippixel);

        mTouchPos.set(x, y);

        switch (event.getAction() ){

			// 손가락을 스크린에서 동작이 감지되었을때...
            case MotionEvent.ACTION_DOWN:
            	// The indent is tested first and only in the top half; left and right are tested
            	// in the bottom half. When the left and right areas overlap, the left marker wins.
            	rectBound.set(mIndent - nOffset, 0, mIndent + nOffset, h/2);
                mPressType = 0;
                mOldPos = 0;
                if (rectBound.contains(x, y)) {
                    mDiff = mIndent - x;
                    mPressType = 1;
                    mOldPos = mIndent;
                }
                else {
                	rectBound.set(mLeft - nOffset, h/2+1, mLeft + nOffset, h);
                    if (rectBound.contains(x, y)) {
                        mDiff = mLeft - x;
                        mPressType = 2;
                        mOldPos = mLeft;
                    }
                    else {
                    	rectBound.set(mRight - nOffset, h/2+1, mRight + nOffset, h);
                        if (rectBound.contains(x, y)) {
                            mDiff = mRight - x;
                            mPressType = 3;
                            mOldPos = mRight;
                        }
                    }
                }
                // A touch that misses every marker is still consumed with true; this early return
                // skips the snapping, the balloon and the guide line.
                if (mPressType == 0){
                    return true;
                }

                break;

            case MotionEvent.ACTION_MOVE:    // 2
                switch (mPressType) {
                    // While dragging, the raw finger position plus the grab offset is written
                    // first; the block below then snaps and clamps it.
                    case 1: mIndent = x + mDiff;
                        break;
                    case 2: mLeft = x + mDiff;
                        break;
                    case 3: mRight = x + mDiff;
                        break;
                }
                if (mPressType == 0){
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:    // 1
                if (mPressType == 0){
                    return true;
                }
                // The release commits the change before mPressType is cleared. With the type now
                // 0, the snapping block is skipped, the balloon hides and the guide line is
                // cleared.
                uiChangeInfo(mPressType, mOldPos);
                mPressType = 0;
                mOldPos = 0;
                break;
        }
        
        // Snaps the dragged marker to a grid measured from the text's left edge, then clamps it to
        // the page and to the other markers.
        if ((mPressType != 0) && (mBaseView != null))
        {
            // scale5 is the pixel width of 10 cm (10 × 566.93 twips) and inch1 the pixel width of
            // 10 inches; at 20 twips per pixel they are 283 and 720.
            int scale5 = (int) (5669.291338582677 / mTwipPerPixel);
            int inch1 = (int)(1440 *10/ mTwipPerPixel);
        	
        	double div;
	        if(this.mUseInchUnit)
	        {
	        	div = 90;// inch 이 경우 0.0625
	        }
	        else{
	        	// In cm mode the grid is 0.5 cm (283.46 twips) unless 10 cm spans at least 1000
	        	// pixels, in which case it is 0.1 cm. In inch mode it is always 90 twips, which is
	        	// 1/16 inch.
	        	if(scale5 < 1000)
	        		div = 283.46456692913387;// cm 의 경우 0.50
	        	else
	        		div = 56.69291338582678;// cm 의 경우 0.10
	        }
	        int colDiv;
	        if(this.mUseInchUnit)
	        {
	        	// Minimum gap in pixels between the right marker and the other two: one inch or
	        	// one cm at the current zoom.
	        	colDiv = inch1/10;
	        }
	        else{
	        	colDiv = scale5/10;
	        }
	        
            switch (mPressType) {
                case 1:
                	int nDiff = getTwipPos(mIndent);
                	// Example at 20 twips/px with a 0.5 cm grid: nDiff 900 and mTextLeftPos 1440
                	// give count = (int)(540 / 283.46) = 1. The marker moves to getPixelPos(1440 −
                	// 283), which is 57 px right of the page edge.
                	int count = (int) (Math.abs((nDiff ) - mTextLeftPos) / div);
                	if (nDiff > mTextLeftPos)
                		mIndent  = getPixelPos( mTextLeftPos + (int)( div * count ) );
                	else
                		mIndent  = getPixelPos( mTextLeftPos - (int)( div * count ) );
                    
                    if (mIndent < mPageLeftLogical) {
                        mIndent = mPageLeftLogical;
                    }
                    // Indent and left margin stay between the page's left edge and one unit left
                    // of the right marker.
                    if (mIndent > mRight - colDiv) {
                        mIndent = mRight - colDiv;
                    }
                    
                    break;
                case 2:
                	nDiff = getTwipPos(mLeft);
                	count = (int) (Math.abs((nDiff ) - mTextLeftPos) / div);
                	if (nDiff > mTextLeftPos)
                		mLeft  = getPixelPos( mTextLeftPos + (int)( div * count ) );
                	else
                		mLeft  = getPixelPos( mTextLeftPos - (int)( div * count ) );
                    
                    mLeft = (mLeft < mPageLeftLogical) ? mPageLeftLogical : mLeft;
                    mLeft = (mLeft > mRight - colDiv) ? mRight - colDiv : mLeft;
                    
                    break;
                case 3:
                	nDiff = getTwipPos(mRight);
                	
                	count = (int) (Math.abs((nDiff ) - mTextLeftPos) / div);
                	if (nDiff > mTextLeftPos)
                		mRight  = getPixelPos( mTextLeftPos + (int)( div * count ) );
                	else
                		mRight  = getPixelPos( mTextLeftPos - (int)( div * count ) );
                	
                    // The right marker stays at least one unit right of the larger of the indent
                    // and the left marker, and never passes the page's right edge.
                    mRight  = (mRight  < Math.max(mIndent,mLeft) + colDiv) ? Math.max(mIndent, mLeft) + colDiv : mRight ;
                    mRight  = (mRight  > mPageRightLogical) ? mPageRightLogical : mRight;
                    
                    break;
            }
        }
        
        invalidate();
        displayBalloon();
        
        // During a drag the document view draws a guide line at the marker's pixel x; in every
        // other case it is cleared with −1 below.
        if( (mPressType != 0) && (mBaseView != null ))
        {
        	switch( mPressType ){
        	case 1:
        		mBaseView.setRulerGuideLinePosition(mIndent);
        		mBaseView.drawAllContents();
        		return true;
        	case 2:
        		mBaseView.setRulerGuideLinePosition(mLeft);
        		mBaseView.drawAllContents();
        		return true;
        	case 3:
        		mBaseView.setRulerGuideLinePosition(mRight);
        		mBaseView.drawAllContents();
        		return true;
        	default:
                return true;
        	}
        }
        
        
        if (mBaseView != null) {
            mBaseView.setRulerGuideLinePosition(-1);
            mBaseView.drawAllContents();
        }
        
        return true;
    }
    

	// User의 UI 조작에 따른 처리..
    private void uiChangeInfo(int type, int oldpos) 
    {
    	double startPos;
    	double endPos;
    	int endMargin = 0;
    	int attr = 0;
    	
        // Turns the marker's final position into engine values (left margin, first-line offset,
        // right margin) plus a mask value chosen per marker. A marker that did not move still
        // makes the call, with all values and the mask at 0.
        if (type == 1 && mIndent != oldpos) 
        {
        	startPos = getTwipPos(mIndent);
        	
        	// The indent is right of the left margin, and it already was: only the positive
        	// first-line offset is sent.
        	if (startPos>mLeftTwipPos && mIndentTwipPos>mLeftTwipPos)
        	{
        		endPos = startPos - mLeftTwipPos;
        		startPos = 0;
        		attr = 32;
        	}
        	else if (startPos > mLeftTwipPos)
        	{
        		// The indent moves right of the left margin from a hanging position, so the left
        		// margin value goes to the body edge and the offset is positive.
        		endPos = startPos - mLeftTwipPos;
        		startPos = mLeftTwipPos - mTextLeftPos;
        		attr = 96;
        	}
        	else 
        	{
        		// Hanging indent: the left margin value holds the first-line position and the
        		// offset is negative. This matches the pairing that updateFromEngine decodes when
        		// a_FirstLineValue ≤ 0.
        		endPos = startPos - mLeftTwipPos;
        		startPos = startPos - mTextLeftPos;
        		attr = 96;        		
        	}
        		
        }
        else if (type == 2 && mLeft != oldpos) 
        {
        	// The left margin is sent as its distance from the text's left edge, with no
        	// first-line change.
        	startPos = getTwipPos(mLeft);
        	endPos = 0;
    		startPos = startPos - mTextLeftPos;
    		
    		attr = 64;
        }
        else if (type == 3 && mRight != oldpos)
        {
    		// The right margin is the distance from the marker back to the text's right edge.
    		endMargin = mTextRightPos - getTwipPos(mRight);
    		endPos = 0;
    		startPos = 0;
    		attr = 128;
        }
        else
        {
    		startPos = 0;
    		endPos = 0;
    		endMargin = 0;
    		attr = 0;        	
        }
    	
        EV.PARAATT_INFO pParaAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        pParaAttInfo.a_MaskAtt = attr;
        pParaAttInfo.a_VAlign = 0;
        pParaAttInfo.a_HAlign = 0;

        // Twip values are divided by 20, the inverse of the ×20 applied when updateFromEngine
        // reads these fields.
        pParaAttInfo.a_LeftMargineValue = startPos/ 20;
        pParaAttInfo.a_RightMarginValue = endMargin/20;
        pParaAttInfo.a_FirstLineValue	= endPos / 20;

        pParaAttInfo.a_FirstLineType	= 0;
        pParaAttInfo.a_LineSpace		= 0;
        pParaAttInfo.a_LineSpaceValue	= 0;

        pParaAttInfo.a_ParaTopValue		= 0;
        pParaAttInfo.a_ParaBottomValue	= 0;
        pParaAttInfo.a_Bidi				= 0;
        pParaAttInfo.a_Flow				= 0;
        pParaAttInfo.a_Undo				= 1;            

        EvInterface.getInterface().ISetParaAttribute(pParaAttInfo);

        // Re-reading the engine snaps the markers to whatever the engine actually stored.
        updateFromEngine();
    }


    private void displayBalloon() {
        switch (this.mPressType) {
        case 1:
        case 2:
        case 3:
            // The balloon sits 30 dp beside the marker.
            int margin = (int)(30 * m1dippixel);

            String sunit = "\"";

            if (this.mPressType == 1) {

            	// Distance from the text's left edge in inches. For example, a marker at 2880
            	// twips with the text at 1440 gives 1.0, shown as 1.00" or as 2.5cm (2.54
            	// formatted to one decimal).
            	double start = Math.abs(this.getTwipPos(this.mIndent) - this.mTextLeftPos) / 1440.0;
                double dCm = start * 2.54 ;
                
                if(mUseInchUnit)
                    mBalloon.setText(String.format(Locale.getDefault(), "%.2f", (float)(start * 10) / 10.0f)+sunit);
                else{
                    mBalloon.setText(String.format(Locale.getDefault(), "%.1f", (float)(dCm* 10) / 10.0f)+"cm");                	
                }

                mBalloon.measure(0, 0);
                
                int left = mIndent - mBalloon.getMeasuredWidth() - margin;
                // The balloon goes left of the marker and flips to the right side if it would
                // start before x = 0; vertically it is centred in the ruler.
                left = (left < 0) ? (mIndent + margin) : left;
                int top = (getHeight() - mBalloon.getMeasuredHeight()) / 2;
                
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBalloon.getLayoutParams();
                param.leftMargin = left;
                param.topMargin = top;

                if (!mBalloon.isShown()) {
                    mBalloon.setVisibility(View.VISIBLE);
                }
            }
            else if (this.mPressType == 2) {

            	double start = Math.abs(this.getTwipPos(this.mLeft) - this.mTextLeftPos) / 1440.0;
                double dCm = start * 2.54 ;
                
                if(mUseInchUnit)
                    mBalloon.setText(String.format(Locale.getDefault(), "%.2f", (float)(start * 10) / 10.0f)+sunit);
                else{
                    mBalloon.setText(String.format(Locale.getDefault(), "%.1f", (float)(dCm* 10) / 10.0f)+"cm");                	
                }
                
                mBalloon.measure(0, 0);
                
                int left = mLeft  - mBalloon.getMeasuredWidth() - margin;
                left = (left < 0) ? (mLeft + margin) : left;
                int top = (getHeight() - mBalloon.getMeasuredHeight()) / 2;
                
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBalloon.getLayoutParams();
                param.leftMargin = left;
                param.topMargin = top;

                if (!mBalloon.isShown()) {
                    mBalloon.setVisibility(View.VISIBLE);
                }
            }
            else if (this.mPressType == 3) {

            	double start = Math.abs(this.getTwipPos(this.mRight) - this.mTextLeftPos) / 1440.0;
            	
            	
                double dCm = start * 2.54 ;
                
                if(mUseInchUnit)
                    mBalloon.setText(String.format(Locale.getDefault(), "%.2f", (float)(start * 10) / 10.0f)+sunit);
                else{
                    mBalloon.setText(String.format(Locale.getDefault(), "%.1f", (float)(dCm* 10) / 10.0f)+"cm");                	
                }
                
                mBalloon.measure(0, 0);
                
                int left = mRight - mBalloon.getMeasuredWidth() - margin;
                left = (left < 0) ? (mRight + margin) : left;
                int top = (getHeight() - mBalloon.getMeasuredHeight()) / 2;
                
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBalloon.getLayoutParams();
                param.leftMargin = left;
                param.topMargin = top;

                if (!mBalloon.isShown()) {
                    mBalloon.setVisibility(View.VISIBLE);
                }
            }
            break;

        default:
            // With no marker pressed, the balloon is hidden.
            if (this.mBalloon.isShown()) {
            	this.mBalloon.setVisibility(View.GONE);
            }
            break;
        }
            
    }

    private void drawRuler(Canvas canvas) {

        // Paints the background pieces and then the numbered ticks. The grey edge pieces cover the
        // area outside the text column and the centre piece covers the area between the text
        // edges.
        if ((mReturnType == 1) || (mReturnType == 2)) {

            int   w = getWidth();
            int   h = getHeight();

            if ((w < 1) || (h < 1)){
                return;
            }
            else
            {
            	int dipHeight = (int) Utils.dipToPx(getContext(), RULER_HEIGHT_DP);
                // y where the bottom tick strip begins.
                int dipHeight5top = h - dipHeight;

    
                int leftLen = getPixelPos(this.mTextLeftPos);
                int rightLen = getPixelPos(this.mTextRightPos);

                mEdgeNinePatch.draw(canvas, new Rect(0,0,leftLen,dipHeight5top));
                mEdgeNinePatch.draw(canvas, new Rect(rightLen,0,w,dipHeight5top));

                mCenterNinePatch.draw(canvas, new Rect(leftLen,0,rightLen,dipHeight5top));

                mRulerBgNinePatch.draw(canvas, new Rect(0,dipHeight5top,w,dipHeight5top+dipHeight));
                
                Paint pPen = new Paint();
        		pPen.setStyle(Paint.Style.STROKE);		// 외곽선
				int rulerWidth = Utils.dipToPixel(this.getContext(), RULER_LINE_WIDTH_DP);
        		// The padding of the bottom nine-patch sets where each tick line starts and how
        		// long it is.
        		Rect rtRulerLineBound = mBgBottomChunk.mPaddings;
        		// padding 영역을 제외한 눈금 길이
        		int lineLength = dipHeight-rtRulerLineBound.top-rtRulerLineBound.bottom;
        		pPen.setStrokeWidth(rulerWidth);
        		pPen.setColor(RULER_LINE_COLOR);

        		Paint textPaint = new Paint();

        		int textSize = Utils.dipToPixel(this.getContext(), RULER_TEXT_SIZE_DP);
        		textPaint.setTextSize(textSize);		// text 크기 지정
        		textPaint.setColor(RULER_TEXT_COLOR);			// text 색상 지정

        		int textHeight = textSize / 2;
        		int step = 1;

                // Pixels per centimetre (566.93 twips) and per inch (1440 twips) at the current
                // zoom.
                double dCm = (566.9291338582677 / this.mTwipPerPixel) ;
                double dInch = (1440.0 / this.mTwipPerPixel) ;
        		
                // Labels and ticks fall on every second unit when one centimetre spans fewer than
                // 30 pixels.
                if ((dCm < 30) || (dInch < 11.81)){
                    step = 2;
                }
                // Label baseline, roughly centred vertically using half the text size as the glyph
                // height.
                int textYPos = (int)((textHeight + h) / 2.0f);

                // Ticks are labelled 0, step, 2·step, … moving right from the text's left edge
                // until the page's right edge. Each x is recomputed from leftLen, so rounding does
                // not add up across ticks.
                int label = 0;
            	// 오른쪽, 왼쪽으로 이동하며 눈금을 나타낸다.
        		for(int i = leftLen; i < mPageRightLogical; label += step)
        		{
        			String sRuler = label + "" ;
        			int RulLabelWidth = (int) textPaint.measureText( sRuler );
        			
        			// text Width 1/2 만큼 좌측에서 떨어 뜨려줌.
        			canvas.drawText(sRuler, i-RulLabelWidth/2.0f, textYPos, textPaint);
        			// Each label gets one tick line in the bottom strip, padded by the
        			// nine-patch's top padding.
        			canvas.drawLine(i, rtRulerLineBound.top+dipHeight5top, i, rtRulerLineBound.top+dipHeight5top+lineLength, pPen);
        			if(mUseInchUnit)
        				i = (int)(leftLen + (label+step)*dInch) ;
        			else{
        				i = (int)(leftLen + (label+step)*dCm) ;
        			}
        		}
        		
        		
        		// The second pass walks left from one step before the text edge to the page's left
        		// edge; labels count up as distance, with no sign.
        		label = step;
        		int startLen;
        		if(mUseInchUnit)
    				startLen = (int)(leftLen - step*dInch) ;
    			else{
    				startLen = (int)(leftLen - step*dCm) ;
    			}
            	// 좌측에서 반대 방향으로 이동하며 눈금을 나태내는 부분...
        		for(int i = startLen; i > mPageLeftLogical; label += step) 
        		{
        			String sRuler = label + "" ;
        			int RulLabelWidth = (int) textPaint.measureText( sRuler );
        			
        			// 왼쪽에 text Width의 1/2 만큼 좌측에서 떨어 뜨려줌.
        			canvas.drawText(sRuler, i-RulLabelWidth/2.0f, textYPos, textPaint);
        			canvas.drawLine(i, rtRulerLineBound.top+dipHeight5top, i, rtRulerLineBound.top+dipHeight5top+lineLength, pPen);
        			if(mUseInchUnit)
        				i = (int)(leftLen - (label+step)*dInch);
        			else{
        				i = (int)(leftLen - (label+step)*dCm);
        			}
        		}
        		
            }
        }
    }

    /**
     * 문서좌표를 pixel좌표로 반환한다.
     * @param pos 문서좌표
     * @return pixel좌표
     */
    private int getPixelPos(double pos) 
    {
    	
    	// Twips from the page's left edge to pixel x; at 20 twips/px with the page at x 100, 1440
    	// twips maps to 172. Both unit branches use the same formula.
    	if(mUseInchUnit)
            return (int)(mPageLeftLogical + (pos /  mTwipPerPixel ));
    	else
            return (int)(mPageLeftLogical + (pos /  mTwipPerPixel )); 	
    }

    /**
     * pixel 좌표를 문서좌표값으로  변환한다.
     * @param pixelpos pixel좌표
     * @return 문서상 좌표값
     */
    private int getTwipPos(int pixelpos) {
    	
    	// Inverse of getPixelPos, truncated to whole twips; pixel 172 maps back to 1440.
    	if(mUseInchUnit)
    	    return (int)((pixelpos - mPageLeftLogical) *  mTwipPerPixel ) ;
    	else{
    	    return (int)((pixelpos - mPageLeftLogical) *  mTwipPerPixel );    		
    	}
    }

    public void drawGuidline(Canvas canvas) {
        // Tiles the guide-dot image down the view at the indent's x, starting one image height
        // below the top.
        int x = mIndent - (mBmpGuideDot.getWidth() / 2);
        
        int yMax = getHeight();
        int itemHeight = mBmpGuideDot.getHeight();
        
        int y = itemHeight;
        while (y < yMax) {
            canvas.drawBitmap(mBmpGuideDot, x, y, null);
            y += itemHeight;
        }
    }

    /**
     * 엔진에서 정보를 받아 Ruler를 갱신한다.
     */
    public void updateFromEngine() {
        // Reloads page and paragraph geometry from the engine and recomputes the marker pixels.
        // uiChangeInfo and onSizeChanged both call it.
        mUseInchUnit = CMModelDefine.B.USE_INCH_UNIT(getContext());
        
        EV.RULERBAR_PAGE_INFO rulerbarPgInfo = EvInterface.getInterface()
                .EV().getRulerbarPgInfo();
        
        EvInterface.getInterface().IGetRulerbarPgInfo(rulerbarPgInfo);

        // No ruler information: markers are parked off-screen and onDraw draws nothing.
        if(rulerbarPgInfo.nReturn == 0) {
            mIndent = -100;
            mLeft = -100;
            mRight = -100;
            mReturnType = 0;
            invalidate();
            return;
        }

        mPageLeftLogical = rulerbarPgInfo.nPageLeftLogical;
        mTextLeftPos = rulerbarPgInfo.nTextLeftPos;
        mTextRightPos = rulerbarPgInfo.nTextRightPos;
        mPageRightPos = rulerbarPgInfo.nPageRightPos;
        mPageRightLogical = rulerbarPgInfo.nPageRightLogical;

        // mTwipPerPixel is the page width in twips over its width in pixels, for example 12240 /
        // (712 − 100) = 20. It is set before the type-2 return because the scale still needs it.
        mTwipPerPixel = (float)mPageRightPos / (mPageRightLogical-mPageLeftLogical);
        

        // Scale only: the markers stay off-screen and onDraw returns after painting the scale.
        if(rulerbarPgInfo.nReturn == 2) {
            mIndent = -100;
            mLeft = -100;
            mRight = -100;
            mReturnType = 2;
            invalidate();
            return;
        }

        mReturnType = 1;

		EV.PARAATT_INFO	pParaAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();		
        // The engine's paragraph values are multiplied by 20 to get twips.
        double pLeftMargine	= pParaAttInfo.a_LeftMargineValue * 20;
        double pRightMargine =  pParaAttInfo.a_RightMarginValue * 20;
        double pindentPos = pParaAttInfo.a_FirstLineValue * 20;

    	// A positive first-line value places the indent right of the left margin; otherwise the
    	// indent sits at the margin value itself.
    	if (pindentPos > 0) 
    		this.mIndentTwipPos = this.mTextLeftPos + pLeftMargine + pindentPos;
    	else
    		this.mIndentTwipPos = this.mTextLeftPos + pLeftMargine;

    	
    	// With a hanging indent the body's left edge is the margin value minus the negative
    	// first-line value, which puts it right of the indent.
    	if (pindentPos > 0) 
    		this.mLeftTwipPos = this.mTextLeftPos + pLeftMargine;
    	else
    		this.mLeftTwipPos = this.mTextLeftPos + pLeftMargine - pindentPos;

    	mRightTwipPos = mTextRightPos - pRightMargine;
        
        // Marker pixels are always derived from the twip values, so a zoom change only needs
        // another call to this method.
        mIndent = getPixelPos(mIndentTwipPos);
        mLeft = getPixelPos(mLeftTwipPos);
        mRight = getPixelPos(mRightTwipPos);

        invalidate();
    }
}
