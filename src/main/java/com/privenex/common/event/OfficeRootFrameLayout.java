/*
 * Root layout that offers each key and touch event to an optional AccessoryEventListener before
 * its own FrameLayout handling, and tells the listener about window focus changes after the
 * standard dispatch has run.
 */
package com.privenex.common.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OfficeRootFrameLayout extends FrameLayout
{

	public OfficeRootFrameLayout(Context context)
	{
		super(context);
	}
	public OfficeRootFrameLayout(Context $context, AttributeSet $attributeSet)
	{
		super($context, $attributeSet);
	}
	
	public OfficeRootFrameLayout(Context $context,
			AttributeSet $attributeSet, int $defStyle)
	{
		super($context, $attributeSet, $defStyle);
	}
	
	public AccessoryEventListener dispatchListener;
	
	@Override
	public final boolean dispatchKeyEvent( KeyEvent $event )
	{
		// Short-circuit OR: if the listener consumes the event, the children never see it; with no
		// listener or a false result, normal dispatch runs.
		return (dispatchListener != null ? dispatchListener.dispatchKeyEvent($event) : false) || super.dispatchKeyEvent($event);
	}
	
	@Override
	public final boolean dispatchTouchEvent( MotionEvent event )
	{
		return (dispatchListener != null ? dispatchListener.dispatchTouchEvent( event ) : false) || super.dispatchTouchEvent( event );
	}
	
	@Override
	public final void dispatchWindowFocusChanged( boolean hasFocus )
	{
		super.dispatchWindowFocusChanged( hasFocus );
		if ( dispatchListener != null )
		{
			dispatchListener.onWindowFocusChanged( hasFocus );
		}
	}
	
	/**
	 * Replaces the listener for all three callbacks; passing null turns forwarding off.
	 */
	public final void setOnDispatchTouchEvent( AccessoryEventListener newListener  )
	{
		dispatchListener = newListener;
	}
}
