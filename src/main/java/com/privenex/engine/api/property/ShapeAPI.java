/*
 * Declares the shape-specific property API on top of ObjectAPI, adding style, texture, gradient,
 * line, replacement and frame-style operations, and hands out one shared ShapeImpl through
 * getInstance. The nested GradientInfo here hides the empty GradientInfo inherited from ObjectAPI,
 * so within this class and its subclasses the name means the five-field version.
 */
package com.privenex.engine.api.property;

import android.graphics.Bitmap;

public abstract class ShapeAPI extends ObjectAPI {
	/**
	 * Created lazily by getInstance and shared by every caller after that.
	 */
	private static ShapeAPI mInstance;
	
	/** Shape Gradient Type Info Class */
	public class GradientInfo
	{
		public GradientDirection oDirection;
		public long nStartColor;
		public long nEndColor;
		public int nType;
		public int nAngle;
	}
	
	public class GradientDrawColorInfo {
		public long   nColor1;      
		public long   nColor2;       
		public long   nColor3;       
		public long   nSelectedColor;       
		public boolean  bSupport; 
		public boolean  bBright;  
	}
	
	/** Shape Gradient Direction Type for Shape */
	public enum GradientDirection
	{
		INVALID,
	  	DOWN,
	  	UP,
	  	LEFT,
	  	RIGHT,
		TOP_LEFT_TO_BOTTOM_RIGHT,
		TOP_RIGHT_TO_BOTTOM_LEFT,
		BOTTOM_LEFT_TO_TOP_RIGHT,
		BOTTOM_RIGHT_TO_TOP_LEFT,
		FROM_CENTER,
		FROM_TOP_LEFT_CORNER,
		FROM_TOP_RIGHT_CORNER,
		FROM_BOTTOM_LEFT_CORNER,
		FROM_BOTTOM_RIGHT_CORNER,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT,
		LINEAR_ANGLE
	}
	
	public static ShapeAPI getInstance() {
		// Checked once without the lock as a fast path and again under the class lock, so two
		// first callers cannot both construct a ShapeImpl.
		if (mInstance == null) {
			synchronized (ShapeAPI.class) {
				if (mInstance == null) {
					mInstance = new ShapeImpl();
				}
			}
		}
		return mInstance;
	}
	
	public abstract void setStyle(int dwFlags);
	public abstract void setStyle(int dwFlags, boolean updateShape);
	public abstract int getStyle();
	
	public abstract void setTexture(Bitmap bmpImage);
	
	public abstract boolean isTexture();
	
	public abstract GradientInfo getGradientInfo();
	public abstract GradientDrawColorInfo getGradientDrawInfo(GradientDrawColorInfo gradientDrawInfo);
	
	public abstract void setGradientInfo(GradientInfo gradientInfo);
	
	public abstract void setLineStyle(int nColor, int nWidth, int nStyle);
	
	public abstract void setReplaceShape(int shapeType);

	public abstract void setFrameStyle(int nPreset, int nVarIndex);
	
	public abstract int getFrameStyle(int nPreset);

}
