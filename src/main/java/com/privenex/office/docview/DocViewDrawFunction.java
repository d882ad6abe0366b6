/*
 * Receives drawing callbacks from the document engine and passes them to an EvBaseView, which
 * holds the bitmaps and does the repainting. Draw callbacks set the callback id, clip and zoom
 * rects, and then trigger either a dirty-area repaint or a full repaint. Bitmap requests hand out
 * the screen, block or ext bitmaps. Block and ext bitmaps are kept exclusive: requesting one
 * releases the other and sets the view's flags. mIsBitmapReady latches on the first getBitmap
 * call, so the draw listener gets onSyncEngineBitmap only once.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.define.CMModelDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

public class DocViewDrawFunction implements EvListener.EngineSPLDrawListener{
	
	private EvInterface			mInterface;
	private EvBaseView			mOfficeView;
	
	private DocViewBaseInterface.DocViewDrawInterface	mDrawListener;
	
	private boolean	mIsBitmapReady;
	
	public DocViewDrawFunction( Context context, EvBaseView OfficeView, EvInterface Interface )
	{
		mOfficeView = OfficeView;
		mInterface = Interface;
	}
	
	@Override
	public void onDrawBitmap( int nCallbackID, int val2, int nActionType, int clipMode, int[] clipRect )
	{
		mOfficeView.mCallBackID = nCallbackID;
		mOfficeView.mUpdateActionType = nActionType;
		
		mOfficeView.setUpdateActionType( nActionType );
		// Action types 0, 2, 3 and 4 take the dirty path, and any other type repaints everything.
		// The clip is reset after the dirty draw so that later full draws are not clipped.
		if( nActionType==0
			||nActionType==2
			||nActionType==3
			||nActionType==4 ) {
			// only the dirty area is redrawn
			if(clipMode == 1) {
				mOfficeView.setClipRect( clipRect[0], clipRect[1], clipRect[2], clipRect[3] );	
			}else{
				mOfficeView.initClipRect();
			}
			mOfficeView.drawContentsDirty();
			mOfficeView.initClipRect();
		}else{
			mOfficeView.initClipRect();
			mOfficeView.setGuiCallback( nCallbackID );
			mOfficeView.drawAllContents();
			
			// After a full draw, callback 44 asks the engine interface to redraw the edit page
			// bitmap. Callback 262 compares the view size with the private bitmap under the view's
			// sync lock.
			switch( nCallbackID )
			{
			case 44:
		    	mInterface.IEditPageRedrawBitmap();
		    	break;
			case 262:
				synchronized( mOfficeView.mSyncObject ) {	
					Bitmap bitMap = mOfficeView.getPrivateBitmap();
					if(  bitMap != null ){
						if( mOfficeView.getWidth() != bitMap.getWidth() || mOfficeView.getHeight() != bitMap.getHeight() ){
							mOfficeView.onHanlderScreen();  // 서피스 뷰와 Bitmap의 크기가 일치하지 않을 경우 서피스 뷰 업데이트
						}
					}
				}
				break;
			}
		}
	}
	
	@Override
	public void onDrawExtBitmap( int nCallbackID, boolean isTiled, Rect srcRect, Rect dstRect, int nExtScale )
	{
		mOfficeView.setGuiCallback( nCallbackID );
		if( isTiled )
		{
			mOfficeView.setExtZoomRect( srcRect, dstRect, nExtScale );
			mOfficeView.drawAllContents();
		}
	}
	
	@Override
	public void onDrawRectBitmap( int nCallbackId, boolean isReadyBitmap, Rect srcRect, Rect dstRect )
	{
		mOfficeView.setGuiCallback( nCallbackId );		// message
		if( isReadyBitmap )								// refresh screen
		{
			mOfficeView.setZoomRect( srcRect, dstRect );
			mOfficeView.drawAllContents();
		}
	}
	
	@Override
	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean isWait)
	{
		// In SPL mode, any block and ext bitmaps are released and the zoom rects are set to the
		// identity of the requested size. The listener is notified only for a non-waiting request,
		// and the view is always asked without waiting. Outside SPL mode, the first request
		// notifies the listener whatever isWait is, and isWait is passed through.
		if( CMModelDefine.B.USE_SPL() ) {
			releaseScreenBitBlock();
			releaseExtBitmap();
			
			mOfficeView.setZoomRect( new Rect( 0, 0, nWidth, nHeight ), new Rect( 0, 0, nWidth, nHeight ) );
			if( !isWait && !mIsBitmapReady) {
				mIsBitmapReady = true;
				onSyncEngineBitmap();
			}
			return mOfficeView.getBitmap( nWidth, nHeight, config, false );
		} else {
			if( !mIsBitmapReady ) {
				mIsBitmapReady = true;
				onSyncEngineBitmap();
			}
			return mOfficeView.getBitmap( nWidth, nHeight, config, isWait );
		}
	}
	
	@Override
	public void releaseScreenBitBlock()
	{
		mOfficeView.freeBlockBitmaps();
		mOfficeView.setBlockFrameFlag( false );
	}
	
	@Override
	public void onDrawBlockBitmap( int nCallbackID )
	{
		mOfficeView.setGuiCallback( nCallbackID );
		mOfficeView.drawAllContents();

		switch( nCallbackID )
		{
		case 262:
			synchronized( mOfficeView.mSyncObject ) {	
				Bitmap bitMap = mOfficeView.getPrivateBitmap();
				if(  bitMap != null ){
					if( mOfficeView.getWidth() != bitMap.getWidth() || mOfficeView.getHeight() != bitMap.getHeight() ){
						mOfficeView.onHanlderScreen();  // 서피스 뷰와 Bitmap의 크기가 일치하지 않을 경우 서피스 뷰 업데이트
					}
				}
			}
			break;
		}
	}
	
	@Override
	public Bitmap getBlockBitmap( int nWidth, int nHeight, int nScale )
	{
		// A height or scale of zero or less yields null, before any ext bitmap is released or any
		// flag is changed.
		if( nHeight <= 0 || nScale <= 0 )
			return null;

		releaseExtBitmap();
		mOfficeView.setBlockFrameFlag( true );
		mOfficeView.setExtBitmapFlag( false );
		
		return mOfficeView.getBlockBitmap( nWidth, nHeight, nScale );
	}
	
	@Override
	public Bitmap getExtBitmap( int nWidth, int nHeight, int nExtScale )
	{
		// A width or height of zero or less yields null. Otherwise the block bitmaps are freed and
		// the ext zoom maps the full bitmap onto itself at nExtScale.
		if( nWidth <= 0 || nHeight <= 0 )
			return null;
		
		releaseScreenBitBlock();
		mOfficeView.setExtZoomRect( new Rect( 0, 0, nWidth, nHeight ), new Rect( 0, 0, nWidth, nHeight ), nExtScale  );
		mOfficeView.setExtBitmapFlag( true );
		
		return mOfficeView.getExtBitmap( nWidth, nHeight, nExtScale  );
	}
	
	@Override
	public void releaseExtBitmap()
	{
		mOfficeView.ReleaseExtBitmap();
		mOfficeView.setExtBitmapFlag( false );
	}
	
	@Override
	public boolean updateBlockBitmap( int pos, Point myPoint, Point otherPoint, Rect blockRect, Rect rect)
	{
		return mOfficeView.UpdateBlockOffset( pos, myPoint, otherPoint, blockRect, rect );
	}
	
	public boolean isBitmapReady() {
		return mIsBitmapReady;
	}
	
	public void setDocViewDrawListener( DocViewBaseInterface.DocViewDrawInterface listener ) {
		mDrawListener = listener;
	}
	
	private void onSyncEngineBitmap() {
		if( mDrawListener != null ) {
			mDrawListener.onSyncEngineBitmap();
		}
	}
}
