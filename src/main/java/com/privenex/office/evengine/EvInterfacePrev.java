/*
 * Wraps the native engine for document previews as a lazily created singleton, passing handle
 * setup, preview start and exit calls straight to EvNative. A HandlerTask bound to the looper of
 * the thread that first calls getInterface drives a repeating timer, calling the native preview
 * callback until OnPreviewTimerStop clears it.
 */
package com.privenex.office.evengine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.util.CMLog;

import unnamed.LogFormatter;

public class EvInterfacePrev
{
    private EvNative Native                 = null;
	
	private static EvInterfacePrev mInterface	= null;
	
	/**
	 * Looper.myLooper() binds the timer to the thread that creates the singleton, so that thread
	 * needs a looper.
	 */
	private final HandlerTask mHandler = new HandlerTask(Looper.myLooper());

	public class HandlerTask extends Handler
	{
		private static final int START_TIMER			= 0;
		
		private boolean	mIsAlive						= false;
		
		public HandlerTask(final Looper looper)
		{
			super(looper);
		}
		
		@Override
		public void handleMessage(final Message msg)
		{
			// Clearing pending ticks first keeps at most one START_TIMER queued, even when
			// setOperationTimer(true) posted extra ones.
			removeMessages(START_TIMER);
			if(msg.what == START_TIMER)
			{
				if (mIsAlive)
				{
					getNative(EvInterfacePrev.this).ISetPreviewTimerCB();
				}
				
				// Checked again after the native callback so that a stop made during the callback
				// ends the loop; otherwise the next tick is posted with no delay.
				if (mIsAlive)
				{
					sendEmptyMessage(START_TIMER);
				}
			}
		}
		
		public void setOperationTimer(boolean isAlive)
		{
			mIsAlive = isAlive;
			if(mIsAlive)
			{
				sendEmptyMessage(START_TIMER);
			}
			else
			{
				removeMessages(START_TIMER);
			}
		}
		
	}
		
    private EvInterfacePrev()
    {
    	if(Native == null)
    	{
    		Native	= EvNative.getInstance(this);
    	}
    }
    
    public static EvNative getNative(EvInterfacePrev interfacePrev)
    {
    	return interfacePrev.Native;
    }
    
    public static EvInterfacePrev getInterface()
    {
        if( mInterface == null )
        	mInterface = new EvInterfacePrev();
        
        return mInterface;
    }
    
	public void ISetPreviewListener( EvListener.PreviewListener listener )
	{
		Native.SetPreViewListener( listener );
	}
	
    public void IDeleteInterfaceHandle(long lCoreHandle)
    {
    	Native.IDeleteInterfaceHandle(lCoreHandle);
	}
    
    public void ISetInterfaceHandle(long lCoreHandle)
    {
    	Native.ISetInterfaceHandle(lCoreHandle);
	}
    
    public long IInitInterfaceHandle()
    {
    	return Native.IInitInterfaceHandle();
	}
    
    public void IExitPreview()
    {
    	CMLog.d("Engine", "[In]IExitPreview()");
    	
    	Native.IExitPreview();
    	
    	CMLog.i("Engine", "[Out]IExitPreview()");
	}
    
    public void ISetPreview(int width , int height, String strPath)
    {
    	CMLog.d("Engine", LogFormatter.buildMessage(width, "[In]ISetPreview() - width : ", height, ", height : ", ", filePath : ").append(strPath).toString());
    	
    	// Width, height and the path are the only values the caller sets; the other arguments are
    	// fixed.
    	Native.ISetPreview(width, height, 32, strPath, 0, false, null, false, "");
    	
    	CMLog.i("Engine", "[Out]ISetPreview()");
	}
    
    public void OnPreviewTimerStart()
    {
        mHandler.setOperationTimer(true);
    }

    public void OnPreviewTimerStop()
    {
        mHandler.setOperationTimer(false);
    }
}
