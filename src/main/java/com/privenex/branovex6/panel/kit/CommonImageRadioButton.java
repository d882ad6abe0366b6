/*
 * A RadioButton that paints its own background under the standard radio drawing. The background is
 * either a bitmap picked by screen orientation or a solid fill, chosen by whether mColor is
 * transparent. Callers set resource ids through initResId and the fill through setColor, and draw
 * reads both on every pass. When the button is checked, pressed or selected, a nine-patch frame is
 * stretched over the background; otherwise a color fill also gets a dark one-pixel outline.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class CommonImageRadioButton extends RadioButton{
	
	/**
	 * Sentinel for an unset resource id; draw treats an unset landscape id as a signal to reuse
	 * the portrait image.
	 */
	public static final int INVALID_RES_ID = -1;
	
	/**
	 * Color.TRANSPARENT means the resource bitmap is drawn instead of a color fill.
	 */
	private int mColor = Color.TRANSPARENT;
	
	private int mPortResId		= INVALID_RES_ID;
	private int mLandResId		= INVALID_RES_ID;
	
	public CommonImageRadioButton(Context context) {
		super(context);
		initResource();
	}
	
	public CommonImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResource();
	}

	public CommonImageRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResource();
	}
	
	public void setColor(int color) {
		mColor = color;
		invalidate();
	}
	
	public int getColor() {
		return mColor;
	}
	
	/**
	 * With this single-id form the landscape id stays unset, so the portrait bitmap is used in
	 * both orientations.
	 */
	public void initResId(int portResId) {
		initResId(portResId, INVALID_RES_ID);
	}
	
	public void initResource()
	{
		
	}
	
	public void initResId(int portResId, int landResId)
	{
		mPortResId		= portResId;
		mLandResId		= landResId;
	}
	
	public void setColor(int checkedColor, int uncheckedColor) {
		mColor = checkedColor;
		invalidate();
	}
	

    /**
     * Checking, pressing or selecting changes which branch draw takes, so the view is invalidated
     * to repaint its background.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
    
	/**
	 * Overriding draw rather than onDraw paints the background before super.draw, which puts the
	 * radio drawable and text on top. The bitmaps are decoded again on every call and recycled at
	 * the end.
	 */
	@Override
	public void draw(Canvas canvas) {

		int bgresId = INVALID_RES_ID;
		
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		Utils.dipToPx(getContext(), 1.0F);
		
		Bitmap bgbitmap = null;
		
		float fWidth  = (float)this.getWidth();
		float fHeight = (float)this.getHeight();
		
		// A bitmap is decoded only when no fill color is set, so with a color set bgbitmap stays
		// null.
		if( mColor == Color.TRANSPARENT )
		{
			if( isPortrait )
			{
				bgresId = mPortResId;
				bgbitmap = BitmapFactory.decodeResource(getResources(), bgresId);			
			}
			else
			{
				// In landscape with no landscape id, the portrait image is stretched instead.
				if(mLandResId != INVALID_RES_ID)
				{
					bgresId = mLandResId;
					bgbitmap = BitmapFactory.decodeResource(getResources(), bgresId);							
				}
				else
				{
					bgresId = mPortResId;
					bgbitmap = BitmapFactory.decodeResource(getResources(), bgresId);										
				}
			}
		}
		
		Bitmap bitmap = null;
		
		// Any one of the three states draws the highlighted look.
		if (this.isChecked() || this.isPressed() || this.isSelected())
		{
			RectF rect = new RectF();
			if( mColor == Color.TRANSPARENT )
			{
				rect.set(0, 0, fWidth, fHeight);
				if( bgbitmap != null ){
					Rect srcRect = new Rect();
					srcRect.set(0,0,bgbitmap.getWidth(),bgbitmap.getHeight());
					canvas.drawBitmap(bgbitmap, srcRect, rect, null);
				}
			}
			else
			{
				rect.set(0, 0, fWidth, fHeight);
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(mColor);
				canvas.drawRect(rect, paint);
			}
			
			// Selection frame drawn over the button as a nine-patch
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_p);
			// The resource's nine-patch chunk lets the frame stretch to the full view rectangle
			// while its borders keep their size.
			byte[] chunk = bitmap.getNinePatchChunk();
			NinePatch np = new NinePatch(bitmap, chunk, "");
			np.draw(canvas, rect);
		}
		else
		{
			RectF rect = new RectF();
			// A transparent color with a null bitmap falls to the else branch, which paints a
			// transparent fill, so only the outline shows.
			if( mColor == Color.TRANSPARENT && bgbitmap != null )
			{
				rect.set(0, 0, fWidth, fHeight);
				Rect srcRect = new Rect();
				srcRect.set(0,0,bgbitmap.getWidth(),bgbitmap.getHeight());
				canvas.drawBitmap(bgbitmap, srcRect, rect, null);
			}
			else 
			{
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(mColor);
				rect.set(0, 0, fWidth, fHeight);
				canvas.drawRect(rect, paint);
				// The same paint is switched to a one-pixel dark gray stroke for the border.
				paint.setStyle(Paint.Style.STROKE);
				paint.setARGB(255, 60, 60, 60);
				paint.setStrokeWidth(1);
				canvas.drawLine(0, 0, fWidth-1, 0, paint);
				canvas.drawLine(fWidth, 0, fWidth-1, fHeight-1, paint);
				canvas.drawLine(0, fHeight-1, fWidth, fHeight-1, paint);
				canvas.drawLine(0, 0, 0, fHeight-1, paint);
			}
		}
					
		super.draw(canvas);

		// These bitmaps were decoded only for this pass, so they are recycled once drawing is
		// done.
		if( bitmap != null )
			bitmap.recycle();   
		
		if( bgbitmap != null )
			bgbitmap.recycle();   		
	}

		
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		invalidate();
	}

}
