/*
 * A radio button that paints its own background before the standard radio rendering. The
 * background is either a solid fill of mColor, or, when mColor is 0, a bitmap taken from a
 * CommonInterface and stretched over the view; the bitmap is picked by the line flag and the
 * screen orientation. A nine-patch frame then goes on top: the pressed variant when the button is
 * checked, pressed or selected, the outline variant otherwise. The CommonInterface comes from a
 * CommonActivity context or from setCommonInterface. Whenever a needed bitmap is unavailable, draw
 * hands over to plain super.draw and returns.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.base.CommonActivity;
import com.privenex.base.CommonInterface;
import com.privenex.util.Utils;

public class CommonColorRadioButton extends RadioButton {
	
	/**
	 * Supplies every background and frame bitmap. It stays null when the context is not a
	 * CommonActivity and setCommonInterface is never called, so each bitmap-dependent path then
	 * falls back to default rendering.
	 */
	private CommonInterface mCommonInterface = null;
	/**
	 * Chooses the line-style bitmap family, but only when mColor is 0.
	 */
	private boolean mIsLine = false;
	/**
	 * Chooses the "Option" pressed/outline nine-patches instead of the "Panel" ones.
	 */
	private boolean mIsGrayOutline = false;
	/**
	 * ARGB fill colour. The value 0 is a sentinel meaning "draw a bitmap background" rather than a
	 * transparent fill.
	 */
	private int mColor = 0xFFFFFFFF;

	public CommonColorRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (context instanceof CommonActivity) {
			mCommonInterface = (CommonActivity)context;
		}
		initResource();
	}
	
	public CommonColorRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CommonActivity) {
			mCommonInterface = (CommonActivity)context;
		}
		initResource();
	}
	
	public CommonColorRadioButton(Context context) {
		super(context);
		if (context instanceof CommonActivity) {
			mCommonInterface = (CommonActivity)context;
		}
		initResource();
	}
	
	/**
	 * Empty hook that every constructor calls last.
	 */
	public void initResource() {
		
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Repaints so the background and frame are stretched to the new size.
		invalidate();
	}
	
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// Repaints so the frame switches between pressed and outline when the checked, pressed or
		// selected state changes.
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		Utils.dipToPx(getContext(), 1.0f);
		int width = getWidth();
		int height = getHeight();
		// Checked, pressed and selected all count as highlighted and all get the pressed frame.
		boolean isPressedPanel = (isChecked() == true || isPressed() == true || isSelected() == true);
		Bitmap colorBitmap = null;
		
		// Only a zero colour uses a bitmap background. If that bitmap is null, all custom painting
		// is skipped.
		if( mColor == 0 ) {
			
			if( mIsLine ) {
				if( isPortrait ) {
					if( mCommonInterface == null || mCommonInterface.getColorBitmapLineNone_port() == null ) {
						super.draw(canvas);
						return;
					}
					colorBitmap = mCommonInterface.getColorBitmapLineNone_port();
				} else {
					if( mCommonInterface == null || mCommonInterface.getColorBitmapLineNone_land() == null ) {
						super.draw(canvas);
						return;
					}
					colorBitmap = mCommonInterface.getColorBitmapLineNone_land();
				}
			}
			else {
				if(isPortrait) {
					if( mCommonInterface == null || mCommonInterface.getColorBitmapNone_port() == null ) {
						super.draw(canvas);
						return;
					}
					colorBitmap = mCommonInterface.getColorBitmapNone_port();
				} else {
					if( mCommonInterface == null || mCommonInterface.getColorBitmapLineNone_land() == null ) {
						super.draw(canvas);
						return;
					}
					colorBitmap = mCommonInterface.getColorBitmapLineNone_land();
				}
			}
		}
		
		// Pressed State
	    if( isPressedPanel == true ) {
	    	
	    	RectF destF = new RectF();
	    	if( mColor == 0 ) {
	    		if( colorBitmap != null) {
		    		// The whole source bitmap is scaled to the view bounds: a 40x40 bitmap on a
		    		// 120x60 view is stretched 3x horizontally and 1.5x vertically.
		    		destF.set(0, 0, width-0, height-0);
		    		Rect srcR = new Rect();
					srcR.set(0,0,colorBitmap.getWidth(),colorBitmap.getHeight());
			    	canvas.drawBitmap(colorBitmap, srcR, destF, null);
	    		}
	    	}
	    	else {
		    	// A non-zero colour fills the full bounds. A new Paint is built on every draw.
		    	Paint paint = new Paint();	
		    	paint.setStyle(Paint.Style.FILL);
		    	paint.setColor(mColor);
		    	destF.set(0, 0, width, height);
		    	canvas.drawRect(destF, paint);
	    	}
	    	
	    	Bitmap bitmap = null;
	    	destF.set(0, 0, width, height);
	    	
	    	// The frame bitmap is required. If it is missing, the background already painted stays
	    	// and only super.draw runs on top.
	    	if( mIsGrayOutline ) {
	    		if( mCommonInterface == null || mCommonInterface.getColorBitmapPressedOption() == null ) {
	    			super.draw(canvas);
	    			return;
	    		}
	    		bitmap = mCommonInterface.getColorBitmapPressedOption();
	    	} else {
	    		if( mCommonInterface == null || mCommonInterface.getColorBitmapPressedPanel() == null ) {
	    			super.draw(canvas);
	    			return;
	    		}
	    		bitmap = mCommonInterface.getColorBitmapPressedPanel();
	    	}
	    	
	        NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
	        patch.draw(canvas, destF);
	        
	    // Normal State
		} else {
	    	
	    	RectF destF = new RectF();
	    	if( mColor == 0 ) {
	    		if( colorBitmap != null) {
		        	destF.set(0, 0, width-0, height-0);
		    		Rect srcR = new Rect();
					srcR.set(0,0,colorBitmap.getWidth(),colorBitmap.getHeight());
			    	canvas.drawBitmap(colorBitmap, srcR, destF, null);
	    		}
	    	}
	    	else {
		    	Paint paint = new Paint();	
		    	paint.setStyle(Paint.Style.FILL);
		    	paint.setColor(mColor);
		    	destF.set(0, 0, width, height);
		    	canvas.drawRect(destF, paint);
		    	
	    	}

	    	Bitmap bitmap = null;
	    	destF.set(0, 0, width-0, height-0);
	    	
	    	if( mIsGrayOutline ) {
	    		if( mCommonInterface == null || mCommonInterface.getColorBitmapOutlineOption() == null ) {
	    			super.draw(canvas);
	    			return;
	    		}
	    		bitmap = mCommonInterface.getColorBitmapOutlineOption();
	    	} else {
	    		if( mCommonInterface == null || mCommonInterface.getColorBitmapOutlinePanel() == null ) {
	    			super.draw(canvas);
	    			return;
	    		}
	    		bitmap = mCommonInterface.getColorBitmapOutlinePanel();
	    	}

	        NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
	        patch.draw(canvas, destF);
		}
		
	    // Standard radio button rendering (button drawable and text) goes over the custom
	    // background and frame.
	    super.draw(canvas);
	}
	
	public void setGrayOutline(boolean roundEdge) {
		mIsGrayOutline = roundEdge;
	}
	
	public void setLineType(boolean isLine) {
		mIsLine = isLine;
	}
	
	/**
	 * Only this setter repaints. setGrayOutline and setLineType take effect at the next redraw.
	 */
	public void setColor(int color) {
		mColor = color;
		invalidate();
	}
	
	public int getColor() {
		return mColor;
	}
	
	/**
	 * Replaces any interface taken from the constructor context.
	 */
	public void setCommonInterface( CommonInterface context ) {
		mCommonInterface = context;
	}
}
