/*
 * Checkbox with a two-part state: the checked flag plus mInit, which a touch release clears.
 * GetState combines them into 0 or 1 before the first release and 10 or 11 after it. The button
 * also paints a chosen bitmap centered over itself.
 */
package com.privenex.branovex6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class StateToggleButton extends CheckBox {
	protected boolean mInit = true;
	private int mBtnDrawableID = -1;
	
	public StateToggleButton( Context context ) {
		super( context );
	}

	public StateToggleButton( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public StateToggleButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
	}
	
	/* 버튼이미지를 설정한다. */
	public void SetButtonImg( int Resid ) {
		mBtnDrawableID = Resid;
	}
	
	/* 버튼의 상태를 얻어온다 */
	public int GetState() {
		if(mInit)
			return isChecked() ? 1 : 0;

		return isChecked() ? 11 : 10;
	}
	
	/* 버튼의 상태를 설정한다. */
	public void SetState(int status) {
		// Only codes 0, 1, 10 and 11 change anything; a code equal to the current state, or any
		// other value, is ignored.
		if(status == GetState())
			return;
		
		switch(status) {
		case 10:
			mInit = false;
			setChecked(false);
			break;
		case 11:
			mInit = false;
			setChecked(true);
			break;
		case 0:
			mInit = true;
			setChecked(false);
			break;
		case 1:
			mInit = true;
			setChecked(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Bitmap bitmap = null;
		
		if( mBtnDrawableID  != -1 ) {
			// The bitmap is decoded from resources on every draw and then centered; a 100 by 60
			// button with a 40 by 40 bitmap draws it at (30, 10).
			bitmap = BitmapFactory.decodeResource( getContext().getResources(), mBtnDrawableID );
		}
		
		if( bitmap != null ) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			int btnHeight = this.getHeight();
			int btnWidht = this.getWidth();
			int radioHeight = bitmap.getHeight();
			canvas.drawBitmap( bitmap, ( btnWidht - bitmap.getWidth() ) / 2, ( btnHeight - radioHeight ) / 2, paint );
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Returning false tells View that no drawable belongs to this button, so invalidation
		// requests from drawables do not trigger a redraw.
		return false;
	}
	
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		super.dispatchSetPressed(pressed);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		return super.onCreateDrawableState(extraSpace);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch( event.getAction() ) {
		case MotionEvent.ACTION_UP:
			// Cleared before the CheckBox handles the release, so the click that follows already
			// reports 10 or 11; an unchecked button reading 0 reads 11 once that click checks it.
			mInit = false;
			break;
		}

		return super.dispatchTouchEvent(event);
	}

}
