/*
 * Draws a list of overlay drawables and, on each draw, decides from the last GUI code whether to
 * show page info and scrollbars and restart a timeout. setGuiCallback stores a code that the next
 * onDraw passes to PageInfo and then resets. A Timer ticks every 50 ms and posts to
 * mPageInfoHandler; from 650 ms the ticks request redraws, and at 1500 ms the timer stops, the
 * scrollbar flag is cleared and page info is hidden. init must run before onDraw or the
 * setPageInfo methods, which use mPageInfo unchecked.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.BranoVexOpenInfoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhSurfaceViewOverlay implements PhViewListener.OverlayDrawable {

	/**
	 * Created without a Looper, so the timer's posted runnables run on the thread that created
	 * this overlay.
	 */
	public Handler mPageInfoHandler = new Handler();
	
    private List<PhViewListener.OverlayDrawable> mDrawables;
    public Activity	activity;
	public BranoVexOpenInfoInterface.OpenInfoInterface	openInfoInterface;
    
    private PageInfo 	mPageInfo;
	private Timer 		mPageInfoTimer;
    private int			mPageInfoType;
    
    private int mGuiCallbackId;
	
    /**
     * Builds PageInfo once, and only when an open-info interface with document info exists;
     * otherwise mPageInfo stays null.
     */
    public void init(){

        if(mPageInfo==null){
            if(openInfoInterface!=null){
                if(openInfoInterface.getDocInfo()!=null){
                    mPageInfo = new PageInfo( activity, openInfoInterface.getDocInfo().getDocType() );
                }
            }
        }

    }

    public PhSurfaceViewOverlay(Activity activity, BranoVexOpenInfoInterface.OpenInfoInterface openInfoInterface) {

    	this.activity = activity;
    	this.openInfoInterface = openInfoInterface;

        mDrawables = new ArrayList<PhViewListener.OverlayDrawable>();
    }
	
    public void addDrawable(PhViewListener.OverlayDrawable drawable) {
        mDrawables.add(drawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs before the drawables and before mGuiCallbackId is reset, so it still sees the code
        // set since the last draw.
        setPageInfoTimer();
        mPageInfo.requestUpdate();
        for (PhViewListener.OverlayDrawable drawable : mDrawables) {
            drawable.onDraw(canvas);
        }

        // 65535 matches no case in either typer, so later draws without a new setGuiCallback map
        // to NONE and do not restart the timer.
        mGuiCallbackId = 65535;
    }
    
    public class PageInfoTask extends TimerTask {
        public long mStartTime;
        public final long	mInfoInterval = 1500;
        public final long	mScrollBarInterval = 650;
        public final long	mAnimInterval = 200;
        
        public PageInfoTask( long lnStartTime ) {
            this.mStartTime = lnStartTime;
        }
        @Override
        public void run() {
            // Timer ticks arrive on the Timer's own thread, so the work is posted to the handler
            // thread.
            mPageInfoHandler.post( new Runnable() {
                @Override
                public void run() {
                    
                    long lnCurrentTime = System.currentTimeMillis();
                    long lnTime = lnCurrentTime - mStartTime;
                    
                    // Ticks under 650 ms do nothing; with a 50 ms period the 1500 ms cutoff comes
                    // after about 30 ticks.
                    if ( lnTime >= mScrollBarInterval ) {
                        // to hide pageinfo
                        if ( lnTime >= mInfoInterval ) {
                            if (mPageInfoTimer != null) {
                                mPageInfoTimer.cancel();
                                mPageInfoTimer = null;
                            }


                            DocumentScrollbar.setIsDrawScrollbar( false );
                            // The catch covers a tick that runs after onFinalize has cleared
                            // mPageInfo.
                            try {
                                mPageInfo.setPageInfoType( PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE );
                            } catch (NullPointerException e) {
                            }
                        } else {
                            // to on/off scrollbar
                            if ( lnTime > mScrollBarInterval && lnTime < (mScrollBarInterval+mAnimInterval) ) {
                                try {
                                    openInfoInterface.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
                                 } catch (NullPointerException e) {
                                    if (mPageInfoTimer != null) {
                                        mPageInfoTimer.cancel();
                                        mPageInfoTimer = null;
                                    }
                                 }
                            } else {
                                try {
                                    openInfoInterface.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
                                } catch (NullPointerException e) {
                                    if (mPageInfoTimer != null) {
                                        mPageInfoTimer.cancel();
                                        mPageInfoTimer = null;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } 
    }
    
    
    // dispose
    public void onFinalize() {
        mDrawables.clear();
        
        killPageInfoTimer();
        if( mPageInfo != null ) {
            mPageInfo.onFinalize();
            mPageInfo = null;
        }
        
    }
    

    public void setGuiCallback( int _nGuiCallback ) {
        mGuiCallbackId = _nGuiCallback;
    }
    
    public void setPageInfoObjectMove( boolean bObjectMove ) {
        mPageInfo.setObjectMove( bObjectMove );
    }
    
    public void setPageInfoMemoMove( boolean bMemoMove ) {
        mPageInfo.setMemoMove( bMemoMove );
    }
    
    public void setPageInfoTimer() {
        int type = mPageInfo.getPageInfoType( mGuiCallbackId );
        if( type != PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE )
        {
            // Cancelling the old timer restarts the 1500 ms countdown from now, so repeated
            // non-NONE draws keep the info visible.
            if (mPageInfoTimer != null) {
                mPageInfoTimer.cancel();
                mPageInfoTimer = null;
            }

            DocumentScrollbar.setIsDrawScrollbar( true );
            mPageInfo.setPageInfoType(type);

            if (mPageInfoTimer == null) {
                mPageInfoTimer = new Timer();
                try {
                    // Fires at once and then every 50 ms, each task carrying the time it was
                    // scheduled.
                    mPageInfoTimer.schedule( new PageInfoTask( System.currentTimeMillis()), 0, 50 );
                } catch (IllegalStateException e) {
            }
        }
    }
    }
    /**
     * Acts only when the current code maps to NONE: it hides page info and restarts the timer, so
     * redraws follow and the scrollbar flag is cleared at 1500 ms.
     */
    public void dismissPageInfoTimer() {

        if ( mPageInfo == null )
            return;
        
        int type = mPageInfo.getPageInfoType( mGuiCallbackId );
        if ( type == PageInfo.PAGE_INFO_TYPE.PAGE_INFO_NONE ) {
            if(mPageInfoTimer != null)
            {
                mPageInfoTimer.cancel();
                mPageInfoTimer = null;
            }

            mPageInfo.setPageInfoType(type);
            if(mPageInfoTimer == null)
            {
                mPageInfoTimer = new Timer();
                mPageInfoTimer.schedule(new PageInfoTask( System.currentTimeMillis()), 0, 50);
            }
        }
    }
    
    public void killPageInfoTimer() {
        // Stops further ticks; runnables already posted to the handler still run.
        if (mPageInfoTimer != null) {
            mPageInfoTimer.cancel();
            mPageInfoTimer = null;
        }
    }
}
