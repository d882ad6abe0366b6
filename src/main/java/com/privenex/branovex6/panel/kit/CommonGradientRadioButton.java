/*
 * A radio button that fills its bounds with a two-colour gradient, then draws a state frame and
 * the standard radio rendering. The gradient comes from one of three shader modes plus a direction
 * code: linear uses codes 1–8, radial uses 5–9, and square uses 5–9. Any other code in a mode
 * paints no gradient. After the gradient, a nine-patch frame is decoded from app resources on
 * every draw: the pressed frame for checked, pressed or selected, the outline frame otherwise. A
 * focus overlay is added when focused. Constructors default to linear mode with direction 4, which
 * runs left to right.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.branovex6.R;

public class CommonGradientRadioButton extends RadioButton {
	/**
	 * Values accepted by setGradientType as the shader mode.
	 */
	public static final int SHADERTYPE_LINEAR = 0;
	public static final int SHADERTYPE_RADIAL = 1;
	public static final int SHADERTYPE_SQUARE = 2;
	
	/**
	 * Both colours default to 0, which is fully transparent, so no gradient shows until setColor
	 * is called.
	 */
	private int mStartColor = 0;
	private int mEndColor = 0;
	private int mShaderType = SHADERTYPE_LINEAR;
	/**
	 * Direction code whose meaning depends on mShaderType. Codes 5–8 name a corner and 9 the
	 * centre.
	 */
	private int mDirectionType = 0;

	public CommonGradientRadioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setGradientType(SHADERTYPE_LINEAR, 4);
	}
	
	public CommonGradientRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGradientType(SHADERTYPE_LINEAR, 4);
	}
	
	public CommonGradientRadioButton(Context context) {
		super(context);
		setGradientType(SHADERTYPE_LINEAR, 4);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}
	
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		int width = (int)getWidth();
		int height = (int)getHeight();
		// Length of the view's diagonal: 300x400 gives 500. It serves as the radial radius so a
		// gradient starting at one corner just reaches the opposite corner.
		float shaderDiagonal = (float)Math.pow((Math.pow(width, 2) + Math.pow(height, 2)), 0.5);
    	RectF destF = new RectF();
    	destF.set(0f, 0f, (float)width, (float)height);
    	Paint paint = new Paint();	
    	paint.setStyle(Paint.Style.FILL);

		int startColor = mStartColor;
		int endColor = mEndColor;
		
		Shader shader;
		// Smooths the edges of the triangular paths drawn in square mode.
		paint.setAntiAlias(true);
		
		// Shader Type Set
		if( mShaderType == SHADERTYPE_LINEAR ) {
			switch(mDirectionType) {
				case 1:
					// Cases 1–4 run along a single axis: 1 top to bottom, 2 bottom to top, 3 right
					// to left, 4 left to right. Because each gradient line spans the whole view,
					// MIRROR tiling never repeats inside the bounds.
					shader = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 2:
					shader = new LinearGradient(0, height, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 3:
					shader = new LinearGradient(width, 0, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 4:
					shader = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 5: // left up
					// Cases 5–8 run along a diagonal, from the named corner to the opposite one.
					shader = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 6: // right  up
					shader = new LinearGradient(width, 0, 0, height, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 7: // left down
					shader = new LinearGradient(0, height, width, 0, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 8: // right down
					shader = new LinearGradient(width, height, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
			}
		} else if( mShaderType == SHADERTYPE_RADIAL ) {
			switch(mDirectionType) {
				case 5: // left up
					// The radius equals the full diagonal, so the end colour is reached exactly at
					// the opposite corner.
					shader = new RadialGradient(0, 0, shaderDiagonal, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 6: // right  up
					shader = new RadialGradient(width, 0, shaderDiagonal, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 7: // left down
					shader = new RadialGradient(0, height, shaderDiagonal, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 8: // right down
					shader = new RadialGradient(width, height, shaderDiagonal, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
				case 9: // center
					// Centre mode uses half the diagonal, the distance from the centre to any
					// corner. width/2 and height/2 use integer division, so odd sizes round down.
					shader = new RadialGradient(width/2, height/2, shaderDiagonal/2, startColor, endColor, Shader.TileMode.MIRROR);
					paint.setShader(shader);
					canvas.drawRect(destF, paint);
					break;
			}
		} else if( mShaderType == SHADERTYPE_SQUARE ) {
			// Square mode splits the view into triangles and gives each its own linear gradient,
			// so the colour bands follow the view's edges instead of one straight line.
			Path path = new Path();
			switch(mDirectionType) {
			// The upper-right triangle gets the diagonal gradient. Its far edge is pushed down one
			// pixel (height + 1, then 1) so it overlaps the lower-left triangle drawn next and
			// leaves no unpainted seam.
			case 5: // left up
				shader = new LinearGradient(0, 0, width, height, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(0, 0);
				path.lineTo(width, 0);
				path.lineTo(width, height + 1);
				path.lineTo(0, 1);
				path.close();
				canvas.drawPath(path, paint);
				// Clears the first contour, otherwise the next drawPath would repaint it with the
				// second shader.
				path.reset();

				// The lower-left triangle gets a top-to-bottom gradient.
				shader = new LinearGradient(0, 0, 0, height, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(0, 0);
				path.lineTo(width, height);
				path.lineTo(0, height);
				path.close();
				canvas.drawPath(path, paint);
				break;
			case 6: // right  up
				// Mirror image of case 5 about the vertical axis: a right-to-left gradient on the
				// upper-left triangle, then a top-to-bottom gradient on the lower-right one.
				shader = new LinearGradient(width, 0, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width, 0);
				path.lineTo(width, 1);
				path.lineTo(0, height + 1);
				path.lineTo(0, 0);
				path.close();
				canvas.drawPath(path, paint);
				path.reset();

				shader = new LinearGradient(width, 0, width, height, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width, 0);
				path.lineTo(width, height);
				path.lineTo(0, height);
				path.close();
				canvas.drawPath(path, paint);
				break;
			case 7: // left down
				// Bottom-to-top gradient on the upper-left triangle, then left-to-right on the
				// lower-right triangle, with the same one-pixel overlap.
				shader = new LinearGradient(0, height, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(0, height);
				path.lineTo(0, 0);
				path.lineTo(width, 0);
				path.lineTo(width, 1);
				path.lineTo(0, height + 1);
				path.close();
				canvas.drawPath(path, paint);
				path.reset();

				shader = new LinearGradient(0, height, width, height, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(0, height);
				path.lineTo(width, 0);
				path.lineTo(width, height);
				path.close();
				canvas.drawPath(path, paint);
				break;
			case 8: // right down
				// Bottom-to-top gradient on the upper-right region, then right-to-left on the
				// lower-left triangle.
				shader = new LinearGradient(width, height, width, 0, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width, height);
				path.lineTo(width, height + 1);
				path.lineTo(0, 1);
				path.lineTo(0, 0);
				path.lineTo(width, 0);
				path.close();
				canvas.drawPath(path, paint);
				path.reset();

				shader = new LinearGradient(width, height, 0, height, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width, height);
				path.lineTo(0, height);
				path.lineTo(0, 0);
				path.close();
				canvas.drawPath(path, paint);
				break;
			case 9: // center
				// Four triangles meet at the centre (top, bottom, left, right). Each gradient
				// starts at the centre line and ends at its own edge, so the colour contours form
				// nested rectangles.
				shader = new LinearGradient(0, height/2, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width/2, height/2 + 1);
				path.lineTo(0, 1);
				path.lineTo(0, 0);
				path.lineTo(width, 0);
				path.lineTo(width, 1);
				path.close();
				canvas.drawPath(path, paint);
				path.reset();

				shader = new LinearGradient(0, height/2, 0, height, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width/2, height/2);
				path.lineTo(width, height);
				path.lineTo(0, height);
				path.close();
				canvas.drawPath(path, paint);
				path.reset();

				shader = new LinearGradient(width/2, 0, 0, 0, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width/2, height/2);
				path.lineTo(width/2, height/2 + 1);
				path.lineTo(0, height + 1);
				path.lineTo(0, 0);
				path.close();
				canvas.drawPath(path, paint);
				path.reset();

				shader = new LinearGradient(width/2, 0, width, 0, startColor, endColor, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				path.moveTo(width/2, height/2);
				path.lineTo(width, 0);
				path.lineTo(width, height + 1);
				path.lineTo(width/2, height/2 + 1);
				path.close();
				canvas.drawPath(path, paint);
				break;
			}
		}
		
		Bitmap bitmap = null;
		Bitmap bitmapF = null;
		
		// 선택 & 클릭됐을때
		if( isChecked() == true || isPressed() == true || isSelected() == true ) { 
			// Frames are decoded from resources on every draw and recycled at the end of it, so no
			// bitmap outlives a single draw call.
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_p);
			NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
			patch.draw(canvas, destF);
		}
		// 선택되지 않았을 때
		else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_outline);
			
			NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
			patch.draw(canvas, destF);
		}
		// focus 일 때.
		if( isFocused() == true ){
			// The focus overlay is drawn over whichever state frame was drawn above.
			bitmapF = BitmapFactory.decodeResource(getResources(), R.drawable.common_common_f);
			
			NinePatch patch = new NinePatch(bitmapF, bitmapF.getNinePatchChunk(), "");
			patch.draw(canvas, destF);
		}
		
	    // Standard radio button rendering goes on top of the gradient and frames.
	    super.draw(canvas);

		// Recycled only after all drawing that uses them has finished.
		if( bitmapF != null) bitmapF.recycle();
		if( bitmap != null) bitmap.recycle();
	}
	
	/**
	 * Repaints with the new gradient end colours.
	 */
	public void setColor(int startColor, int endColor) {
		mStartColor = startColor;
		mEndColor = endColor;
		invalidate();
	}
	
	/**
	 * Does not repaint, so a change takes effect at the next redraw. Any direction code the chosen
	 * mode does not handle leaves the background unpainted.
	 */
	public void setGradientType(int shaderType, int shaderDirection) {
		mShaderType = shaderType;
		mDirectionType = shaderDirection;
	}
}
