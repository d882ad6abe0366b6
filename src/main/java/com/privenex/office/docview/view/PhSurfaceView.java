/*
 * Displays the rendered document image on an Android SurfaceView. The rendering side asks for
 * RGB_565 bitmaps: one main bitmap, up to three external zoom bitmaps and eight block bitmaps. It
 * fills them, then calls drawContentsDirty or drawAllContents, which lock the surface canvas and
 * run onDraw. onDraw draws block tiles, external zoom bitmaps, or the main bitmap (optionally
 * clipped to a padded dirty rectangle), then lets the overlay draw on top. Allocation and most
 * draw paths lock mSyncObject, and setOpenInfoInterface and setSurfaceListener must be called
 * before the surface callbacks arrive.
 */
package com.privenex.office.docview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import java.util.LinkedList;

/**
 * Registers itself as its own SurfaceHolder callback in the constructor, so surfaceCreated,
 * surfaceChanged and surfaceDestroyed below drive the size tracking and the redraws.
 */
public class PhSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	////////////////////////////////////////////////////////////////////////////////
	// Internal Communication
	////////////////////////////////////////////////////////////////////////////////
	public static int alloc1 = 0;
	public static int free1 = 0;
	
	public int mCallBackID = 65535;

	////////////////////////////////////////////////////////////////////////////////
	// Protected definiation
	////////////////////////////////////////////////////////////////////////////////
	private final String LOG_CAT = "PhSurfaceView";
	private final boolean USE_RENDER_THREAD = false;
	
	private FPS mFPS;
	private Renderer mRenderThread;
	/**
	 * Fallback zoom rectangles; drawLoadingSpace clips against mZoomScreenRect when an external
	 * bitmap has no screen rect of its own.
	 */
	private Rect mZoomBitmapRect;
	private Rect mZoomScreenRect;
	/**
	 * Called without a null check on the first surfaceChanged, so setSurfaceListener must run
	 * before the surface first reports its size.
	 */
	private PhViewListener.onSurfaceListener mSurfcaeListener;
	
	////////////////////////////////////////////////////////////////////////////////
	// public definition
	////////////////////////////////////////////////////////////////////////////////
	public boolean m_bSurfaceAlived;
	/**
	 * Lock shared by bitmap allocation, recycling and the draw helpers, so that a bitmap held here
	 * is not recycled while it is being drawn.
	 */
	public final Object mSyncObject = new Object();
	
	public PhSurfaceViewOverlay mSurfaceOverlay;	
	
	public int mUpdateActionType;
	
	public Bitmap mBitmap;
	/**
	 * mWidth and mHeight hold the surface size recorded by the surface callbacks, not necessarily
	 * the size of mBitmap.
	 */
	public int mWidth;
	public int mHeight;
	
	////////////////////////////////////////////////////////////////////////////////
	// private definition
	////////////////////////////////////////////////////////////////////////////////
	private int CLIP_RECT_PADDING = 50;
	/**
	 * Scales CLIP_RECT_PADDING from dp to pixels; for example, density 2.0 gives 100 px of
	 * padding.
	 */
	private float mDensity = 0;
	/**
	 * Holds the action mode, document info, gesture callback and quick scroll view; the accessors
	 * below only delegate to it.
	 */
	private SurfaceExtCode mExtInfo;
	private SurfaceHolder mSurfaceHolder;
	
	/**
	 * Dirty region for partial redraws; null means onDraw and drawContentsDirty redraw the whole
	 * surface.
	 */
	private Rect mClipRect;

	/**
	 * One-shot flag: the next onDraw draws the full bitmap and clears it, so later calls honour
	 * mClipRect again.
	 */
	private boolean mFullScreenUpdate;
	private int m_nUpdateActionType = 0;
	/**
	 * Set by the first surfaceChanged, not by surfaceCreated, so it stays false until a size has
	 * been reported.
	 */
	private boolean mIsSurfaceCreated;
	
	private int mOldWidth;
	private int mOldHeight;
	
	/**
	 * Forces the next non-first surfaceChanged into the resize path even when the size has not
	 * changed.
	 */
	private boolean mShouldNotifySurfaceChanged;
	/**
	 * When true, surfaceChanged still records the new size but skips the background reset and
	 * onSurfaceChanged.
	 */
	private boolean mIsLockSurfaceChange;
	private boolean mDefaultBackgroundShowing = false;
	// for background
	public Paint fillPaint = null;
	
	////////////////////////////////////////////////////////////////////////////////
	// External Image Buffer
	////////////////////////////////////////////////////////////////////////////////
	private SPL_ExtBitmap mExtBitmap[] = new SPL_ExtBitmap[EXTBITMAP_NUM];
	/**
	 * Makes drawNormalBitmap draw the external zoom bitmaps instead of the main bitmap.
	 */
	private boolean mIsUseExtBitmap;
	public static final int EXTBITMAP_NUM = 3;
	////////////////////////////////////////////////////////////////////////////////
	// Block Bitmap Buffer
	////////////////////////////////////////////////////////////////////////////////
	private SPL_BlockBitmap[] mSPLBlock = new SPL_BlockBitmap[SPLBLOCK_NUM];
	/**
	 * Selects the tile path in onDraw, which draws every SPL_BlockBitmap instead of the main
	 * bitmap.
	 */
	private boolean				mIsUseBlockFrame;
	public static final int 	SPLBLOCK_NUM = 8;
	/**
	 * Index of the block that freeBlockBitmaps keeps and that onDraw requires when block frames
	 * are in use.
	 */
	public static final int		SPLDefines_MIDDLESIDE  = 1; //active middle
	
	////////////////////////////////////////////////////////////////////////////////
	// SHEET
	////////////////////////////////////////////////////////////////////////////////
	public boolean mIsFirstDocDrawForSheet= true;

	////////////////////////////////////////////////////////////////////////////////
	// Screen handle
	////////////////////////////////////////////////////////////////////////////////
    private Handler mScreenHandler = new Handler() {

		// Posted by getBitmap when a requested size differs from mWidth/mHeight, and by
		// onHanlderScreen with arg1 and arg2 both 0. It calls onSurfaceChanged only when both the
		// width and the height of the existing bitmap differ from the surface size.
		@Override
		public void handleMessage(Message msg) 
		{
			// No surface size has been recorded yet, so there is nothing to compare against.
			if(mWidth == 0 || mHeight == 0)	return;
			
     		if(mBitmap != null && mWidth != mBitmap.getWidth() && mHeight != mBitmap.getHeight())
			{
     			try {
					CMLog.d(LOG_CAT, "Oops!! bitmap sizes are different mWidth=" + mWidth + " mHeight=" + mHeight + " bitmapW=" + mBitmap.getWidth() + " bitmapH=" + mBitmap.getHeight());
     			} catch (NullPointerException e) {
     			}
     			
				// Passes the current surface size as the old size and the size carried by the
				// message as the new one.
				onSurfaceChanged(mWidth, mHeight, msg.arg1, msg.arg2);
			}
		}
    	
    };
    
	////////////////////////////////////////////////////////////////////////////////
	// public/private cons
	////////////////////////////////////////////////////////////////////////////////
	public PhSurfaceView(Context context){
		this(context, null);
		// The delegated constructor already created mFPS; this replaces it with another fresh
		// instance.
		mFPS = new FPS();
	}
	
	public PhSurfaceView(Context context, AttributeSet attr){
		this(context, attr, 0);
		mFPS = new FPS();
	}
	
	/**
	 * The context must be an Activity, because it is cast to Activity for mExtInfo below and later
	 * for the overlay.
	 */
	public PhSurfaceView(Context context, AttributeSet attr, int defStyle){		
		super(context, attr, defStyle);
		
		// setSecure keeps the surface content out of screenshots and off non-secure displays
		// unless the build configuration allows screen capture.
		if(!B2BConfig.USE_ScreenCapture())
		{
			setSecure(true);
		}
		
    	mFPS = new FPS();
    	
		// initialize variables
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mIsSurfaceCreated = false;
		
		// initialize my view
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setLongClickable(true);
		
		// Pre-creates every holder object so the arrays never contain null; only the bitmaps
		// inside them are allocated lazily.
		for(int i = 0; i < EXTBITMAP_NUM; i++)
		{
			mExtBitmap[i] = new SPL_ExtBitmap();
		}
		
		for(int i = 0; i < SPLBLOCK_NUM; i++)
		{
			mSPLBlock[i] = new SPL_BlockBitmap();
		}
		
		mDensity = getResources().getDisplayMetrics().density;
		
		mExtInfo = new SurfaceExtCode();
		mExtInfo.init((Activity)context);
	
	}

	////////////////////////////////////////////////////////////////////////////////
	// public functions
	////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////
	// external context
	////////////////////////////////////////////////////////////////////////////////
	public void setActionMode(PhBaseDefine.PhActionMode mode) { mExtInfo.setActionMode(mode); }
	/**
	 * Action mode and sub mode are stored in mExtInfo, not in this view.
	 */
	public PhBaseDefine.PhActionMode getActionMode() {  return mExtInfo.getActionMode(); }
		
	public void setActionSubMode(PhBaseDefine.ActionSubMode submode) { mExtInfo.setActionSubMode(submode);}
	public PhBaseDefine.ActionSubMode getActionSubMode() {  return mExtInfo.getActionSubMode();}
			
	public boolean getFirstDocDrawForSheet(){ return mIsFirstDocDrawForSheet; }
	/**
	 * One-way: this clears the flag, which starts true, and no setter in this class sets it back.
	 */
	public void setFirstDocDrawForSheet() { mIsFirstDocDrawForSheet = false; }
	
	public void setDocInfo( PhDocViewInfo docinfo ) { mExtInfo.setDocInfo(docinfo); }
	public PhDocViewInfo getDocInfo() { return mExtInfo.getDocViewInfo();}
	
	public void setGestureCallback( EvGestureCallback callback ){ mExtInfo.setGestureCallback(callback); }
	public EvGestureCallback getGestureCallback(){ return mExtInfo.getGestureCallback();}
	
	public void setQuickScroll( QuickScrollView quickScroll ){ mExtInfo.setQuickScroll(quickScroll);}
	public QuickScrollView getQuickScroll(){ return mExtInfo.getQuickScroll(); }
	
	////////////////////////////////////////////////////////////////////////////////
	// Bitmap Buffer management
	////////////////////////////////////////////////////////////////////////////////
	public boolean getUseBlockFrame(){ return mIsUseBlockFrame; }
	public void setBlockFrameFlag(boolean flag) { mIsUseBlockFrame = flag;}

	/**
	 * Returns the recorded surface size, which can differ from the size of the bitmap returned by
	 * getPrivateBitmap.
	 */
	public int getBitmapWidth(){ return mWidth; }
	public int getBitmapHeight(){ return mHeight; }
	public Bitmap getPrivateBitmap(){ return mBitmap; }

	/**
	 * Copies the values: the first call allocates the rectangles and later calls overwrite them,
	 * so later edits to the caller's Rects do not affect drawing.
	 */
	public void setZoomRect(Rect bitmapRect, Rect screenRect) {
		if( mZoomBitmapRect == null ) mZoomBitmapRect = new Rect( bitmapRect );
		else mZoomBitmapRect.set( bitmapRect );
		
		if( mZoomScreenRect == null ) mZoomScreenRect = new Rect( screenRect );
		else mZoomScreenRect.set( screenRect );
	}
	
	/**
	 * nIndex must lie in 0..EXTBITMAP_NUM-1; the same copy-on-set rule as setZoomRect applies to
	 * each external bitmap.
	 */
	public void setExtZoomRect(Rect bitmapRect, Rect screenRect, int nIndex)
	{
		if( mExtBitmap[nIndex].mZoomBitmapRect == null){ 
			mExtBitmap[nIndex].mZoomBitmapRect = new Rect( bitmapRect ); 
		}else{ 
			mExtBitmap[nIndex].mZoomBitmapRect.set( bitmapRect ); 
		}
		
		if( mExtBitmap[nIndex].mZoomScreenRect == null){ 
			mExtBitmap[nIndex].mZoomScreenRect = new Rect( screenRect ); 
		}else{ 
			mExtBitmap[nIndex].mZoomScreenRect.set( screenRect );
		}
	}
	
	/**
	 * Reuses mBitmap when it already has the requested size, otherwise recycles it and creates a
	 * new RGB_565 bitmap. For example, after a rotation from 1080x1920 to 1920x1080 a new bitmap
	 * is made. Returns null and shows a toast when creation fails.
	 */
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isIncludePageMemo){

		synchronized (mSyncObject) {
			
			// 기존 이미지와 다른 사이즈의 bitmap을 요청하면 신규 생성 
			if(mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height){
				// Notifies the screen handler only when the request also differs from the recorded
				// surface size; the handler runs later, outside this lock.
				if(mWidth != width || mHeight != height){
					Message msg = mScreenHandler.obtainMessage();
					msg.arg1 = width;
					msg.arg2 = height;
			    	mScreenHandler.sendMessage(msg);
				}
				
				// Recycling before creating the replacement releases the old pixels first, so both
				// bitmaps are not held at the same time.
				if(mBitmap != null){
					mBitmap.recycle();
			    	mBitmap = null;
				}
				
				try {
					// An OutOfMemoryError, or an IllegalArgumentException for a zero or negative
					// size, leaves mBitmap null instead of propagating.
					mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		        }catch (OutOfMemoryError e) {
		        	CMLog.trace(e.getStackTrace());
		        	mBitmap = null;
		        }catch (IllegalArgumentException e) {
		        	CMLog.trace(e.getStackTrace());
		        	mBitmap = null;
		        }finally {
		        	// Runs after either failure, so the out-of-memory toast also covers invalid
		        	// sizes.
		        	if(mBitmap == null)
		        		ToastManager.INSTANCE.onMessage(getContext(), R.string.cm_not_enough_memory);
		        }
			}
		}
		return mBitmap;
	}
	
	/**
	 * Same reuse-or-recreate rule as getBitmap for one of the three external slots; an
	 * out-of-range index or a failed allocation returns null without a toast.
	 */
	public Bitmap getExtBitmap(int width, int height, int nIndex){
		
		if(nIndex < 0 || EXTBITMAP_NUM <= nIndex) return null;
		
		synchronized (mSyncObject) {
			
			if(mExtBitmap[nIndex].mBitmap == null || mExtBitmap[nIndex].mBitmap.getWidth() != width || mExtBitmap[nIndex].mBitmap.getHeight() != height){
				
				if(mExtBitmap[nIndex].mBitmap != null)
				{
					mExtBitmap[nIndex].mBitmap.recycle();
			    	mExtBitmap[nIndex].mBitmap = null;
				}
				
				try {
					mExtBitmap[nIndex].mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		        }catch (OutOfMemoryError e) {
		        	CMLog.trace(e.getStackTrace());
		        	mExtBitmap[nIndex].mBitmap = null;
		        }catch (IllegalArgumentException e) {
		        	CMLog.trace(e.getStackTrace());
		        	mExtBitmap[nIndex].mBitmap = null;
		        }
			}
		}
		return mExtBitmap[nIndex].mBitmap;
	}
	
	/**
	 * Recycles every external bitmap and resets each mScreen to -1; the zoom rectangles are kept
	 * for the next allocation.
	 */
	public void ReleaseExtBitmap(){
		for(int i=0; i< EXTBITMAP_NUM; i++)
		{
			if(mExtBitmap[i].mBitmap != null)
			{
				mExtBitmap[i].mBitmap.recycle();
				mExtBitmap[i].mBitmap = null;
			}
			mExtBitmap[i].mScreen.set(-1,-1,-1,-1);
		}
	}
	
	/**
	 * Frees every block except the middle one and sets both offsets to -1, which makes
	 * drawBlockBitmap skip both halves of those blocks.
	 */
	public void freeBlockBitmaps()
	{
		for(int i = 0; i < SPLBLOCK_NUM; ++i)
		{
			if(i != SPLDefines_MIDDLESIDE)
			{
				if(mSPLBlock[i].mBitmap != null)
				{
					mSPLBlock[i].mBitmap.recycle();
					mSPLBlock[i].mBitmap = null;
				}
				mSPLBlock[i].mOffset1.set(-1, -1);
				mSPLBlock[i].mOffset2.set(-1, -1);
				mSPLBlock[i].mScreen1.set(-1, -1,-1,-1);
				mSPLBlock[i].mScreen2.set(-1, -1,-1,-1);
			}
		}
	}
	
	/**
	 * Same reuse-or-recreate rule as getExtBitmap for one of the eight block slots; an
	 * out-of-range index or a failed allocation returns null.
	 */
	public Bitmap getBlockBitmap(int nIndex, int width, int height){
		
		if(nIndex < 0  || SPLBLOCK_NUM <= nIndex) return null;
	
		SPL_BlockBitmap blockBitmap = mSPLBlock[nIndex];
			
		synchronized (mSyncObject) {
			
			if(blockBitmap.mBitmap == null || blockBitmap.mBitmap.getWidth() != width || blockBitmap.mBitmap.getHeight() != height){
				
				try {
					if(blockBitmap.mBitmap != null)
					{
						blockBitmap.mBitmap.recycle();
						blockBitmap.mBitmap = null;
					}
										
					blockBitmap.mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					// Runs only when createBitmap returned, so alloc1 counts successful block
					// allocations.
					alloc1++;
					CMLog.v("bitmap test", "  create on EvBaseView ==" + alloc1);

		        }catch (OutOfMemoryError e) {
		        	CMLog.trace(e.getStackTrace());
		        	blockBitmap.mBitmap = null;
		        }catch (IllegalArgumentException e) {
		        	CMLog.trace(e.getStackTrace());
		        	blockBitmap.mBitmap = null;
		        }
			}
		}
		
		return blockBitmap.mBitmap;
	}
	
	/**
	 * Returns false for an out-of-range index or a block whose bitmap is not allocated yet, so
	 * getBlockBitmap must come first. Each block can draw two source regions into two screen
	 * rectangles.
	 */
	public boolean UpdateBlockOffset(int nIndex, Point nOffset1, Point nOffset2, Rect nScreen1, Rect nScreen2){
		
		if(nIndex < 0  || SPLBLOCK_NUM <= nIndex) return false;
		
		if(mSPLBlock[nIndex].mBitmap == null) return false;
		
		mSPLBlock[nIndex].mOffset1.set(nOffset1.x, nOffset1.y);
		mSPLBlock[nIndex].mOffset2.set(nOffset2.x, nOffset2.y);
		mSPLBlock[nIndex].mScreen1.set(nScreen1);
		mSPLBlock[nIndex].mScreen2.set(nScreen2);
		return true;
	}
	
    /**
     * Records the view size and builds the overlay on first creation, which needs
     * openInfoInterface to be set already. It then shows the placeholder background.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	mWidth = getWidth();
		mHeight = getHeight();
		
    	m_bSurfaceAlived = true;
    	if(mSurfaceOverlay == null)
    	{
    		setSurfaceOverlay();
    	}
    	mSurfaceOverlay.init();
		
		// For document type 2, makes the next surfaceChanged after initial readiness take the
		// resize path, as when the surface is re-created at the same size.
		if(openInfoInterface.getDocInfo().getDocType() == 2){
			mShouldNotifySurfaceChanged = true;
		}
		
		showDefaultBackground();
	}

    /**
     * The first call only reports readiness to the listener. Later calls with a new or forced size
     * shift the old size aside and call onSurfaceChanged unless changes are locked. For example,
     * 1080x1920 to 1920x1080 calls onSurfaceChanged(1080, 1920, 1920, 1080). Every call ends with
     * a full redraw.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {	    	

    	if(!mIsSurfaceCreated){
    		mIsSurfaceCreated = true; 
    		mSurfcaeListener.onSurfaceReady(width, height);

    	}else if(mShouldNotifySurfaceChanged || mWidth != width || mHeight != height) {
    			mShouldNotifySurfaceChanged = false;
    			mOldWidth = mWidth;
    			mOldHeight = mHeight;
    			
    			mWidth = width;
    			mHeight = height;
    			
    			// The size fields are updated even while locked, so unlocking later does not
    			// replay this change.
    			if(!mIsLockSurfaceChange){
    				showDefaultBackground();
    				onSurfaceChanged(mOldWidth, mOldHeight, width, height);
    			}
    	}
    	
    	drawAllContents();
    }
    
    /**
     * Stops the overlay timer and clears m_bSurfaceAlived so drawContentsDirty stops drawing; the
     * bitmaps stay allocated.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
		if(mSurfaceOverlay != null)
		{
	    	mSurfaceOverlay.killPageInfoTimer();
		}
		
    	m_bSurfaceAlived = false;

	}
    
	@Override
	public void onDraw(Canvas canvas){
		
		if (getUseBlockFrame()) 
		{
			// In block mode, drawing waits until both the middle block and external bitmap 0 exist
			// and are not recycled.
			if (mSPLBlock[SPLDefines_MIDDLESIDE].mBitmap == null || mSPLBlock[SPLDefines_MIDDLESIDE].mBitmap.isRecycled())
				return;

			if (mExtBitmap[0].mBitmap == null || mExtBitmap[0].mBitmap.isRecycled())
				return;
		}

		boolean isUseBlockFrame = getUseBlockFrame();
		if (getUseBlockFrame()) {
			// nothing
        }
		else if (mDefaultBackgroundShowing && mBitmap == null) {
			canvas.drawColor(getResources().getColor(R.color.doc_bg_color));
			return;
		} 
        else if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}
		
		// The SPL path draws either the tiles or the main bitmap; the other path draws only the
		// main bitmap, under mSyncObject.
		if(CMModelDefine.B.USE_SPL()){
			if(isUseBlockFrame){
				for(SPL_BlockBitmap bitmapInfo : mSPLBlock) 
				{
					drawBlockBitmap(canvas, bitmapInfo);
				}
			}
			else{
				// A full draw happens when there is no dirty rect or the one-shot flag is set;
				// clearing the flag lets the next call use the clip.
				if(mClipRect == null || mFullScreenUpdate){
					mFullScreenUpdate = false;
					drawNormalBitmap(canvas);
				}else{
					canvas.save();
					canvas.clipRect(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);	// overlay 그릴 때는 clip 해제
					canvas.drawBitmap(mBitmap, 0, 0, null);
					canvas.restore();
				}
			}
			// The overlay is drawn after restore, so it is not limited to the dirty rect.
			mSurfaceOverlay.onDraw(canvas);
		}
		else{
			try {
				synchronized(mSyncObject) {
					if(mBitmap != null && !mBitmap.isRecycled()){
						if(mClipRect == null || mFullScreenUpdate){
							mFullScreenUpdate = false;
							canvas.drawBitmap(mBitmap, 0, 0, null);
						}else{
							canvas.save();
							canvas.clipRect(mClipRect.left, mClipRect.top, mClipRect.right, mClipRect.bottom);
							canvas.drawBitmap(mBitmap, 0, 0, null);
							canvas.restore();
						}
					}
				}
					
				mSurfaceOverlay.onDraw(canvas);
				
			} catch (NullPointerException e) {
			}
		}

        // The first pass that reaches this point drops the placeholder background.
        if(mDefaultBackgroundShowing)
        {
        	clearDefaultBackground();
        }
	}
	
	/**
	 * Each half copies a source rect that starts at the offset and has the size of its screen
	 * rect, at 1:1 scale. For example, offset (0,200) with screen (0,0,1080,400) copies source
	 * (0,200,1080,600). A half is skipped when its offset y is -1.
	 */
	private void drawBlockBitmap(Canvas canvas, SPL_BlockBitmap blockBitmap) {
		synchronized(mSyncObject) {
			if(blockBitmap.mBitmap!=null && !blockBitmap.mBitmap.isRecycled()) {
				if(blockBitmap.mOffset1.y != -1) {
					int iWidth = blockBitmap.mScreen1.right - blockBitmap.mScreen1.left;
					int iHeight = blockBitmap.mScreen1.bottom - blockBitmap.mScreen1.top;
					canvas.drawBitmap(blockBitmap.mBitmap, new Rect( blockBitmap.mOffset1.x, blockBitmap.mOffset1.y, blockBitmap.mOffset1.x + iWidth, blockBitmap.mOffset1.y + iHeight ), blockBitmap.mScreen1, null );
		}
				
				if(blockBitmap.mOffset2.y != -1) {
					int iWidth = blockBitmap.mScreen2.right - blockBitmap.mScreen2.left;
					int iHeight = blockBitmap.mScreen2.bottom - blockBitmap.mScreen2.top;
					canvas.drawBitmap(blockBitmap.mBitmap, new Rect( blockBitmap.mOffset2.x, blockBitmap.mOffset2.y, blockBitmap.mOffset2.x + iWidth, blockBitmap.mOffset2.y + iHeight ), blockBitmap.mScreen2, null );
				}
			}
		}
	}
	
	/**
	 * Without external bitmaps, copies the region (0,0,mWidth,mHeight) of mBitmap at 1:1. With
	 * them, fills the area outside each zoom screen rect with the pattern, then scales each
	 * allocated external bitmap from its zoom bitmap rect into its zoom screen rect. mBitmap must
	 * exist in either case.
	 */
	private void drawNormalBitmap(Canvas canvas) {
		try {
			synchronized(mSyncObject) {
				if(mBitmap!=null && !mBitmap.isRecycled()) {
					Rect sourceRect = new Rect(0, 0, mWidth, mHeight);
					
					if(!getExtBitmapFlag())
					{
						canvas.drawBitmap(mBitmap, sourceRect, sourceRect, null);
					}else{
						for(int i = 0; i < EXTBITMAP_NUM; i++) {
							if( mExtBitmap[i].mBitmap != null ){
									drawLoadingSpace(canvas, mExtBitmap[i].mZoomScreenRect);
									canvas.drawBitmap( mExtBitmap[i].mBitmap, mExtBitmap[i].mZoomBitmapRect, mExtBitmap[i].mZoomScreenRect, null );
								}
							}
					}
				}
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lazily builds a repeating pattern paint from a drawable with 4 pixels trimmed from its left
	 * and top. It then paints that pattern only where the canvas lies outside rc, using an XOR
	 * clip.
	 */
	private void drawLoadingSpace( Canvas canvas, Rect rc ){
		// create paint
		if( fillPaint == null )
		{
			Shader shdr;
			Bitmap bmp = BitmapFactory.decodeResource( getResources(), R.drawable.color_none );
			bmp.getHeight();
			bmp.getWidth();
			CMLog.d(LOG_CAT,"h : " + bmp.getHeight() + "w : " + bmp.getWidth() );
			bmp = Bitmap.createBitmap(bmp, 4, 4, bmp.getWidth()-4, bmp.getHeight()-4);
			shdr = new BitmapShader( bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
			fillPaint = new Paint( Paint.FILTER_BITMAP_FLAG );
			fillPaint.setShader( shdr );	
		}
		
		// draw non-content region
		canvas.save();
		// Falls back to the main zoom screen rect when the external bitmap has no screen rect of
		// its own.
		if( rc == null ) canvas.clipRect( mZoomScreenRect, Region.Op.XOR );
		else canvas.clipRect( rc, Region.Op.XOR );
		
		// Nothing is painted when rc covers the whole clip, because the XOR leaves an empty
		// region.
		if(!canvas.getClipBounds().isEmpty()) {
			canvas.drawPaint(fillPaint);
		}
		canvas.restore();
		
	}
	
	public void setUpdateActionType(int nActionType)
	{
		m_nUpdateActionType = nActionType;
	}
	public void initClipRect() {
		mClipRect = null;
	}

	/**
	 * Builds Rect(top - p, left - p, bottom + p, right + p), with p equal to CLIP_RECT_PADDING dp
	 * in pixels. For example, density 3.0 with arguments (100, 200, 300, 400) gives Rect(-50, 50,
	 * 450, 550).
	 */
	public void setClipRect(int top, int left, int bottom, int right){
		int padding = (int) (CLIP_RECT_PADDING * mDensity);
		
		mClipRect = new Rect(top - padding, left - padding, bottom + padding, right + padding);
	}

	public int getUpdateActionType()
	{
		return m_nUpdateActionType;
	}
	
	/**
	 * Takes effect once: the next onDraw that draws the full bitmap clears it.
	 */
	public void setFullScreenUpdate(){
		mFullScreenUpdate = true;
	}
	
	/**
	 * Locks only the dirty region when one is set, and skips onDraw after surfaceDestroyed.
	 * Unlocking in finally keeps the surface from staying locked when drawing throws.
	 */
	@SuppressLint("WrongCall") public void drawContentsDirty() {
		Canvas canvas = null;
		
		try {
			synchronized(mSurfaceHolder) {
				if( mClipRect == null || mFullScreenUpdate ) canvas = mSurfaceHolder.lockCanvas();
				else canvas = mSurfaceHolder.lockCanvas( mClipRect );

				if(canvas != null && m_bSurfaceAlived){
					onDraw(canvas);
				}
			}
			
		} catch (NullPointerException e) {
			CMLog.trace(e.getStackTrace());
		} catch (IllegalArgumentException e) {
			CMLog.trace(e.getStackTrace());
		} finally {
			if(canvas != null)
				mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	/**
	 * Clearing mClipRect first makes both lockCanvas and onDraw take the full-surface path; unlike
	 * drawContentsDirty, this does not check m_bSurfaceAlived.
	 */
	@SuppressLint("WrongCall") public void drawAllContents() {
		mClipRect = null;	// 화면 전체를 출력하므로 clip을 해제
		
		Canvas canvas = null;
		
		try {
			synchronized(mSurfaceHolder) {
				canvas = mSurfaceHolder.lockCanvas();
				
				if(canvas != null)
					onDraw(canvas);
			}
			
		} catch (NullPointerException e) {
		} finally {
			if(canvas != null)
				mSurfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Empty hook that subclasses can override; it is called from surfaceChanged and from the
	 * screen handler.
	 */
	public void onSurfaceChanged(int oldWidth, int oldHeight, int width, int height){
		
	}
	
	/**
	 * Recycles the main bitmap under the lock and detaches listeners. It removes pending handler
	 * messages so handleMessage cannot run after teardown, then shuts down the overlay. External
	 * and block bitmaps have their own release methods.
	 */
	public void onFinalize(){	
		synchronized(mSyncObject) {
			if(mBitmap!=null){
				mBitmap.recycle();
				mBitmap = null;
			}
		}
		
		setOnTouchListener(null);
		setOnKeyListener(null);

		mScreenHandler.removeCallbacksAndMessages(null);	// Handler 메시지 제거
		if( mSurfaceOverlay != null ) {
			mSurfaceOverlay.killPageInfoTimer();
			mSurfaceOverlay.onFinalize();
			mSurfaceOverlay = null;
		}
	}
	
	public boolean isLockSurfaceChange(){
		return mIsLockSurfaceChange;
	}
	
	/**
	 * While locked, surfaceChanged records sizes without resetting the background or calling
	 * onSurfaceChanged.
	 */
	public void lockSurfaceChange(boolean isLock){
		mIsLockSurfaceChange = isLock;
	}

    /**
     * Sets the placeholder colour and flag only when useSetBackground allows it.
     */
    public void showDefaultBackground(){
		CMLog.d(LOG_CAT, "[showDefaultBackground]");
    	
		if(useSetBackground()){
			setBackgroundResource(R.color.doc_bg_color);
	        mDefaultBackgroundShowing = true;			
        }
    }

    private void clearDefaultBackground(){
    	CMLog.d(LOG_CAT, "[clearDefaultBackground]");
    	
		if(useSetBackground()){
	        setBackground(null);
	        mDefaultBackgroundShowing = false;
		}
    }

    /**
     * Below Android R this is always true. From R on, it is true only when the created state and
     * the showing flag agree. For example, it is true for (not created, not showing) so the
     * placeholder can be shown, and true for (created, showing) so it can be cleared. It is false
     * for either mixed pair.
     */
    public boolean useSetBackground(){
    	boolean bUseSetBackground = true;
    	
    	if(Utils.isAboveR()){
    		if(mIsSurfaceCreated && !mDefaultBackgroundShowing || !mIsSurfaceCreated && mDefaultBackgroundShowing)
    			bUseSetBackground = false;
    	}
    	
    	return bUseSetBackground;
    }
	
	public void setExtBitmapFlag(boolean flag)
	{
		mIsUseExtBitmap = flag;
	}
	
	public boolean getExtBitmapFlag()
	{
		return mIsUseExtBitmap;
	}
	
	public FPS getFPS()
	{
		return mFPS;
	}
	
	/**
	 * mOffset1 starts at (0,0) while mOffset2 starts at (-1,-1), so only the first half is enabled
	 * before UpdateBlockOffset runs.
	 */
	public class SPL_BlockBitmap implements Cloneable{
		
		public Bitmap		mBitmap;
		public Rect 		mScreen1 	= new Rect(-1, -1, -1, -1);
		public Point 		mOffset1 	= new Point(0, 0);
		public Rect 		mScreen2 	= new Rect(-1, -1, -1, -1);
		public Point 		mOffset2 	= new Point(-1, -1);
		public int 			mWidht 		= 0;
		public int 			mHeight 	= 0;
	}
	
	/**
	 * mScreen is reset to -1 by ReleaseExtBitmap; the zoom rects stay null until setExtZoomRect
	 * and are passed as is to drawBitmap.
	 */
	public class SPL_ExtBitmap implements Cloneable{
		
		public Bitmap		mBitmap;
		public Rect 		mScreen 	= new Rect(-1, -1, -1, -1);
		public int 			mWidht 		= 0;
		public int 			mHeight 	= 0;
		public Rect 		mZoomBitmapRect 	= null;
		public Rect 		mZoomScreenRect 	= null;

	}
	
	
	
	/**
	 * Sends a message with arg1 and arg2 of 0, so if handleMessage proceeds it calls
	 * onSurfaceChanged with a new size of 0x0.
	 */
	public void onHanlderScreen(){
		mScreenHandler.sendEmptyMessage(0);
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	// Gui things
	////////////////////////////////////////////////////////////////////////////////
	public BranoVexOpenInfoInterface.OpenInfoInterface openInfoInterface;
	/**
	 * Must be set before surfaceCreated, which reads the document type from it and hands it to a
	 * newly built overlay.
	 */
	public void setOpenInfoInterface(BranoVexOpenInfoInterface.OpenInfoInterface interfaceObject) {
		openInfoInterface = interfaceObject;
	}
	
	/**
	 * The context must be an Activity; any overlay already held is replaced.
	 */
	public void setSurfaceOverlay() {
		mSurfaceOverlay = new PhSurfaceViewOverlay((Activity) getContext(), openInfoInterface);
	}
	
	/**
	 * Requires the overlay to exist, which means after surfaceCreated or setSurfaceOverlay.
	 */
	public void addOverlayDrawable(PhViewListener.OverlayDrawable drawable) {
		mSurfaceOverlay.addDrawable(drawable);
	}

	public void dismissPageInfo() {
		if( mSurfaceOverlay != null ){
			mSurfaceOverlay.dismissPageInfoTimer();
		}
	}
	
	public void setGuiCallback(int nCallBackID) {
		if( mSurfaceOverlay != null )
			mSurfaceOverlay.setGuiCallback(nCallBackID);
	}
	
	/**
	 * Rejecting null here lets surfaceChanged call the listener without checking.
	 */
	public void setSurfaceListener(PhViewListener.onSurfaceListener listner) {
		if(listner == null) throw new IllegalArgumentException();
		mSurfcaeListener = listner;
	}
	
	/**
	 * This and setPageInfoObjectMove require the overlay to exist, as addOverlayDrawable does.
	 */
	public void setPageInfoMemoMove(boolean moveMode) {
		mSurfaceOverlay.setPageInfoMemoMove(moveMode);
	}
	
	public void setPageInfoObjectMove(boolean moveMode) {
		mSurfaceOverlay.setPageInfoObjectMove(moveMode);
	}
	
	/**
	 * Loop thread that locks the whole canvas, calls onDraw under the holder lock, and sleeps 10
	 * ms between frames. setRunning(true) must precede start(), and setRunning(false) ends the
	 * loop after the current frame.
	 */
	public class Renderer extends Thread {
		private boolean mIsRunnig;
		private SurfaceHolder mRendererSurfaceHolder;
		private PhSurfaceView mSurefaceView;
		
		public Renderer(SurfaceHolder holder, PhSurfaceView surfaceView) {
			mRendererSurfaceHolder = holder;
			mSurefaceView = surfaceView;
		}
		
		@SuppressLint("WrongCall") @Override
		public void run() {
			Canvas canvas;
			while(mIsRunnig) {
				canvas = null;
				try {
					canvas = mRendererSurfaceHolder.lockCanvas(null);
					synchronized(mRendererSurfaceHolder) {
						mSurefaceView.onDraw(canvas);
					}
				} finally {
					if(canvas != null)
						mRendererSurfaceHolder.unlockCanvasAndPost(canvas);
				}
				
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {CMLog.trace(new Throwable().getStackTrace());}
			}
		}
		
		public void setRunning(boolean isRunning) {
			mIsRunnig = isRunning;
		}
	}

	/**
	 * Frame counter and open-time stopwatch; measureFPS should be called once per drawn frame.
	 */
	public class FPS {
		final private boolean SHOW_FPS = false;
		
		private int fps = 0;
		private long mLastTime = 0;
		private int ifps = 0;
		public long CREATE_TIME;
		private LinkedList<String> history = new LinkedList<String>();
		
		private long m_nOpenTime = 0;
		private long m_nFirstOnDrawTime = 0;
		
		public boolean m_bIsFirstOnDraw = true;
		
		/**
		 * Keeps at most the four most recent entries, dropping the oldest first.
		 */
		private void addHistory(String msg) {
			history.add(msg);
			if(history.size() > 4) {
				history.removeFirst();
			}
		}
		
		/**
		 * Counts frames and rolls over once more than 1000 ms have passed since the last rollover.
		 * At a rollover, the previously published value goes to history before the new count
		 * replaces it. The first call rolls over at once, because mLastTime starts at 0.
		 */
		public void measureFPS() {
			long curTime = System.currentTimeMillis();
			
			ifps++;
			if(curTime > mLastTime + 1000) {
				mLastTime = curTime;
				addHistory("fps:" + Integer.toString(fps));
				fps = ifps;
				ifps = 0;
			}
		}
				
		public void setOpenTime(long openTime)
		{
			m_nOpenTime = openTime;
		}

		/**
		 * Clears m_bIsFirstOnDraw so callers can record the first draw time only once.
		 */
		public void setFirstOnDrawTime(long onDrawTime)
		{
			m_nFirstOnDrawTime = onDrawTime;
			m_bIsFirstOnDraw = false;
		}

		/**
		 * Shows two intervals: the open time minus CREATE_TIME, and the first draw time minus the
		 * open time; CREATE_TIME is assigned by callers.
		 */
		private void drawOpenTime(Canvas c){
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setTextSize(25);
			c.drawText("Activity - IOpen() = " + (m_nOpenTime - CREATE_TIME), 20, 150, p);
			c.drawText("IOpen() - onDraw() = " + (m_nFirstOnDrawTime - m_nOpenTime), 20, 150 + 25, p);
		}
		
		/**
		 * History is stored oldest first while hloc counts down, so the oldest entry is drawn
		 * lowest. For example, with four entries the oldest is at y=530 and the newest at y=320,
		 * under the current value at y=250.
		 */
		public void drawFPS(Canvas c) {
			int f = fps;
			
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setTextSize(50);
			c.drawText("fps:"+Integer.toString(f), 100, 250, p);
			
			p.setColor(Color.GRAY);
			p.setTextSize(40);
			int hloc = history.size();
			for(String msg : history) {
				c.drawText(msg, 100, 250 + 70 * hloc, p);
				hloc--;
			}
		}
		
		
	}
}
