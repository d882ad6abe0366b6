/*
 * Draws a blinking text caret over the document surface by copying the bitmap pixels under the
 * caret rectangle and drawing them back through a colour-inverting paint. A Handler-based
 * MessageTimer runs DrawCaretTask every 600 ms, and each run flips mbCursor and asks the open-info
 * interface for a redraw. The redraw calls DrawCaret, which paints only on the phases where
 * mbCursor is true. caretOnOff ties the timer to the engine's bCaret flag, starting it when the
 * engine reports a caret and stopping it when it does not, while setManualOnOff lets callers hide
 * the caret whatever the blink phase.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.util.CMLog;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.docview.object.OnCursorListener;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class CaretTask implements E.EV_EDIT_CURSOR_MODE {
	
	/**
	 * Blink phase, toggled by each DrawCaretTask run; the caret is painted only while this is
	 * true.
	 */
	private boolean mbCursor = false;
	/**
	 * Caller-controlled visibility; false suppresses drawing but leaves the blink timer running.
	 */
	private boolean mbManualOnOff = true;
	
	private BranoVexOpenInfoInterface.OpenInfoInterface openInfoInterface;
	
	private Paint mPaint;
	
	private MessageTimer mCaretTimer;
	
	private OnCursorListener mCursorListener;
	
	public CaretTask(BranoVexOpenInfoInterface.OpenInfoInterface openInfoInterface) {
		mCaretTimer = new MessageTimer();
		this.openInfoInterface = openInfoInterface;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		// Maps each RGB channel c to 255 - c and leaves alpha unchanged, so the copied pixels are
		// drawn colour-inverted.
		ColorMatrix matrix = new ColorMatrix(new float[] {
			-1.0f,	0.0f,	0.0f,	0.0f,	255.0f,
			0.0f,	-1.0f,	0.0f,	0.0f,	255.0f,
			0.0f,	0.0f,	-1.0f,	0.0f,	255.0f,
			0.0f,	0.0f,	0.0f,	1.0f,	0.0f } );
		mPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// Starts the blink timer at once if the engine already reports a caret.
		caretOnOff();
	}

	public void onFinalize() {
		mCaretTimer.cancel();
		mCaretTimer = null;
		openInfoInterface = null;
	}
	
	public void DrawCaret(Canvas canvas, PhSurfaceView surfaceView) {
		if(!mbCursor || !mbManualOnOff){
			return;
		}
		
		// Also stops the timer when the engine no longer reports a caret, so blinking ends on the
		// next visible phase.
		if(!caretOnOff()){
			return;
		}
		
		EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
		
		try {
			if(EvInterface.getInterface().IIsItalicAttr() == 0){
				synchronized (surfaceView.mSyncObject) {
					Bitmap myBitmap = surfaceView.getPrivateBitmap();
					if(myBitmap == null)
					{
						return;
					}
					// The intersection clips the caret to the bitmap, so a caret partly off the
					// surface copies only its visible part and one fully outside draws nothing.
					Rect bmpRect = new Rect(0, 0, myBitmap.getWidth()-1, myBitmap.getHeight()-1);
					if(bmpRect.intersect(caretInfo.nX, caretInfo.nY, caretInfo.nX + caretInfo.nWidth, caretInfo.nY + caretInfo.nHeight) && bmpRect.width() > 0 &&bmpRect.height() > 0){
						try {
							// 캐럿 영역의 이미지를 복사해 색을 반전하여 그린다
							Bitmap bitBuff = Bitmap.createBitmap(myBitmap, bmpRect.left, bmpRect.top, bmpRect.width(), bmpRect.height());
							boolean isOriginBmp = false;
							
							// Bitmap.createBitmap can return the source bitmap itself, which
							// belongs to the surface view and must not be recycled here.
							if (bitBuff == myBitmap) {
								isOriginBmp = true;
							}

							if ( bitBuff != null ) {
								canvas.drawBitmap(bitBuff, bmpRect.left, bmpRect.top, mPaint);
								
								if(!isOriginBmp){
									bitBuff.recycle();
								}
							}
						} catch ( OutOfMemoryError e ) {
							// 메모리 부족 시 캐럿을 그리지 않는다
						}
					}
				}

			}
			else {		
				// For italic text the caret is a slanted quad whose top edge is shifted right by
				// nHeight / tan(75°), about 0.27 × nHeight (5.4 px for a 20 px caret), while the
				// bottom edge stays at nX.
				float[] source = new float[8];
				source[0] = (float) (caretInfo.nX + caretInfo.nHeight / Math.tan(Math.toRadians(75)));
				source[2] = source[0] + caretInfo.nWidth;
				source[4] = caretInfo.nX + caretInfo.nWidth;
				source[6] = caretInfo.nX;

				source[1] = source[3] = caretInfo.nY;
				source[5] = source[7] = caretInfo.nY + caretInfo.nHeight;

				synchronized (surfaceView.mSyncObject) {
					Bitmap myBitmap = surfaceView.getPrivateBitmap();
					if(myBitmap == null)
					{
						return;
					}
					Rect bmpRect = new Rect(0, 0, myBitmap.getWidth()-1, myBitmap.getHeight()-1);
					// The copied region reaches from nX to the right end of the shifted top edge,
					// so the slanted caret's pixels are included.
					if(bmpRect.intersect(caretInfo.nX, caretInfo.nY, caretInfo.nX+ ((int)(source[2]-source[6])), caretInfo.nY + caretInfo.nHeight) && bmpRect.width() > 0 && bmpRect.height() > 0){
						try{
							// 캐럿 영역의 이미지를 복사해 기울인 메시로 색을 반전하여 그린다
							Bitmap bitBuff = Bitmap.createBitmap(myBitmap, bmpRect.left, bmpRect.top, bmpRect.width(), bmpRect.height());
							boolean isOriginBmp = false;
							
							if (bitBuff == myBitmap) {
								isOriginBmp = true;
							}

							if ( bitBuff != null ) {
								canvas.drawBitmapMesh(bitBuff, 1, 1, source, 0, null, 0, mPaint);
								
								if(!isOriginBmp){
									bitBuff.recycle();
								}
							}
						}
						catch(OutOfMemoryError e){
							// 메모리 부족 시 캐럿을 그리지 않는다
						}
					}
				}
			}
		} catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
	}
	
	public class DrawCaretTask{
		private DrawCaretTask(){
		}

		public void run(){
			// With no caret from the engine, the phase is left unchanged and no redraw is
			// requested.
			if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret != 1){
				return;
			}
			
			mbCursor = !mbCursor;										
			// The listener is flagged only for the span of the redraw request: set before it and
			// cleared after it.
			if(mCursorListener != null)
				mCursorListener.setCursor(true);
			
			if(openInfoInterface != null)
				openInfoInterface.onActivityEvent(PhBaseDefine.ActivityMsg.eOnNeedToCursorDraw, 0, 0, 0, 0);
			
			if(mCursorListener != null)
				mCursorListener.setCursor(false);
		}
	}
	
	public void TimerOn(){
		// The first blink comes 600 ms after this call and then repeats every 600 ms; rescheduling
		// replaces any pending tick.
		mCaretTimer.schedule(new DrawCaretTask(), 600, 600); //지정한 시간(밀리초) 후에 실행하고, 지정한 시간(밀리초)마다 반복 실행
	}
	
	public void TimerOff(){
		mCaretTimer.cancel();  //반복실행인 경우 중지
	}
	
	/**
	 * Repeating timer built on a Handler, so the task runs on the looper the Handler was bound to
	 * when this timer was created; isRunning just checks for a queued tick.
	 */
	public class MessageTimer {
		private final int TIMER_EXPIRED = 0;
		public DrawCaretTask mTimerTask = null;
		public long mPeriod = 0;
		
		public final Handler messageHandler = new Handler()
		{
		    @Override
		    public void handleMessage(Message msg)
		    {
		        if (msg.what == TIMER_EXPIRED)
		        {
		            // Drops any other queued tick before running the task, so that only one tick
		            // stays pending.
		            removeMessages(TIMER_EXPIRED);
		            DrawCaretTask task = mTimerTask;
		            if (task != null)
		            {
		            	task.run();
		            }
		            // The next tick is queued even when the task is null; only cancel removes the
		            // queued messages.
		            messageHandler.sendEmptyMessageDelayed(TIMER_EXPIRED, mPeriod);
		        }
		    }
		};

		//지정한 시간(밀리초) 후에 실행하고, 지정한 시간(밀리초)마다 반복 실행
		public void schedule(DrawCaretTask task, long delay, long period)
		{
		    mTimerTask = task;
		    mPeriod    = period;
		    messageHandler.removeMessages(TIMER_EXPIRED);
		    messageHandler.sendEmptyMessageDelayed(TIMER_EXPIRED, delay);
		}

		public boolean isRunning()
		{
		    return messageHandler.hasMessages(TIMER_EXPIRED);
		}

		public void cancel()
		{
		    messageHandler.removeMessages(TIMER_EXPIRED);
		    mTimerTask = null;
		}
	}
	
	/**
	 * Caret on/off
	 * @brief	엔진의 캐럿 상태에 따라 깜빡임 타이머를 켜고 끈다.
	 * @return	캐럿 표시 여부
	 */
	public boolean caretOnOff() {
		// Timer stopped and caret present starts it, stopped and absent does nothing, running and
		// present keeps it, running and absent stops it; the result is whether the engine reports
		// a caret.
		EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
		
		if(!mCaretTimer.isRunning()) {
			if(caretInfo.bCaret == 1){
				TimerOn();
				return true;
			}
			else{
				return false;
			}
		}
		else {				
			if(caretInfo.bCaret == 1){
				return true;
			}
			else {	// 필요 없을 때 자동 숨기기 설정하면 타이머 정지
				TimerOff();
				return false;
			}	
		}
	}
	
	public void setCursorListener(OnCursorListener cursorListener){
		mCursorListener = cursorListener;
	}
	
	public boolean getManualOnOff() {
		return mbManualOnOff;
	}
	
	public void setManualOnOff(boolean manualOnOff) {
		mbManualOnOff = manualOnOff;
	}
}
