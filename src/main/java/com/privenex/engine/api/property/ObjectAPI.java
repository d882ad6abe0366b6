package com.privenex.engine.api.property;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class ObjectAPI extends BaseEngineAPI {

	/**
	 * This class is empty. ShapeAPI declares its own GradientInfo with fields, which hides this
	 * one by name inside ShapeAPI and its subclasses.
	 */
	public class GradientInfo
	{
	}

	/*
	 * Object Fill Type
	 */
	public enum ObjectFillSelector {
		/**
		 * NONE is ordinal 0 and SLIDE_BACKGROUND is ordinal 5. Reordering the constants changes
		 * their ordinal() values.
		 */
		NONE,
		SOLID,
		GRADIENT,
		PICTURE,
		PATTERN,
		SLIDE_BACKGROUND
	}
	
	/** Align mode for multi selection */
	public enum ObjectAlign
	{
		/**
		 * NONE is ordinal 0, followed by six single-edge alignments and then the two distribute
		 * modes (ordinals 7 and 8).
		 */
		NONE,
		LEFT,
		CENTER,
		RIGHT,
		TOP,
		MIDDLE,
		BOTTOM,
		DISTRIBUTE_HORIZONTALLY,
		DISTRIBUTE_VERTICALLY
	}
	
	/** Text Wrap mode for Object */
	public enum ObjectTextWrap
	{
		INLINE_WITH_LINE,
		INLINE_TOP_AND_BOTTOM,
		INLINE_WITH_TEXT,
		BOTTOM,
		RECT,
		THROUGH
	}
	
	public enum ObjectOrder
	{
		/**
		 * FIRST is ordinal 0 and LAST is ordinal 3. Keep the declaration order if code depends on
		 * ordinal().
		 */
		FIRST,       
		FRONT,       
		BACK,        
		LAST
	}
	
	/** NEON Info Class */
	public class NeonInfo
	{
		/**
		 * NeonInfo is a non-static inner class, so `new NeonInfo()` needs an enclosing ObjectAPI
		 * instance, as in ImageImpl.getNeonInfo. All fields start at zero.
		 */
		public long nColor = 0;
		/**
		 * The size is a float, while setNeonSize takes an int.
		 */
		public float nSize = 0;
		public int nPreset = 0;
	}

	/** EVReflectionInfo Info Class */
	public class ReflectionInfo
	{
		/**
		 * The same inner-class rule applies as for NeonInfo. nSize is a float, while
		 * setReflectionSize takes an int.
		 */
		public int nTransparency = 0;
		public float nSize = 0;
	}	
	
	/** Shape 3D Rotation Type for Object */
	public enum Object3dRotation
	{
		/**
		 * NONE is ordinal 0 and OBLIQUE_BOTTOM_RIGHT is ordinal 26. The trailing comma after the
		 * last constant adds no constant.
		 */
		NONE,
		EXITS,
		ISOMETRIC_LEFT_DOWN,
		ISOMETRIC_RIGHT_UP,
		ISOMETRIC_TOP_UP,
		ISOMETRIC_BOTTOM_DOWN,
		AXIS_1_LEFT,
		AXIS_1_RIGHT,
		AXIS_1_TOP,
		AXIS_2_LEFT,
		AXIS_2_RIGHT,
		AXIS_2_TOP,
		PERSPECITVE_FRONT,
		PERSPECITVE_LEFT,
		PERSPECITVE_RIGHT,
		PERSPECITVE_BELOW,
		PERSPECITVE_ABOVE,
		PERSPECITVE_RELAXED_MODERATELY,
		PERSPECITVE_RELAXED,
		PERSPECITVE_CONTRASTING_LEFT,
		PERSPECITVE_CONTRASTING_RIGHT,
		PERSPECITVE_HEROIC_EXTREME_LEFT,
		PERSPECITVE_HEROIC_EXTREME_RIGHT,
		OBLIQUE_TOP_LEFT,
		OBLIQUE_TOP_RIGHT,
		OBLIQUE_BOTTOM_LEFT,
		OBLIQUE_BOTTOM_RIGHT,
	}

	/** Shape reflection Type for Object */
	public enum ObjectReflection
	{
		/**
		 * The ordinal matches the style number: SHAPE_REFLECT_STYLE_NONE is 0, and STYLE1 to
		 * STYLE6 are 1 to 6.
		 */
		SHAPE_REFLECT_STYLE_NONE,
		SHAPE_REFLECT_STYLE1,
		SHAPE_REFLECT_STYLE2,
		SHAPE_REFLECT_STYLE3,
		SHAPE_REFLECT_STYLE4,
		SHAPE_REFLECT_STYLE5,
		SHAPE_REFLECT_STYLE6
	}
	
	/** Shadow Type for Object */
	public enum ObjectShadow
	{
		OFFSET_LEFT_TOP,
		OFFSET_TOP,
		OFFSET_RIGHT_TOP,
		OFFSET_LEFT,
		OFFSET_CENTER,
		OFFSET_RIGHT,
		OFFSET_LEFT_BOTTOM,
		OFFSET_BOTTOM,
		OFFSET_RIGHT_BOTTOM,
		INSIDE_LEFT_TOP,
		INSIDE_TOP,
		INSIDE_RIGHT_TOP,
		INSIDE_LEFT,
		INSIDE_CENTER,
		INSIDE_RIGHT,
		INSIDE_LEFT_BOTTOM,
		INSIDE_BOTTOM,
		INSIDE_RIGHT_BOTTOM,
		PERSPECTIVE_UPPER_LEFT,
		PERSPECTIVE_UPPER_RIGHT,
		PERSPECTIVE_BOTTOM,
		PERSPECTIVE_LOWER_LEFT,
		PERSPECTIVE_LOWER_RIGHT,
		/**
		 * NONE is last here, unlike the other enums where it comes first. Its ordinal is 23, after
		 * 9 offset, 9 inside and 5 perspective entries.
		 */
		NONE,
	}
	
	/** Shape 3D Format Type for Object */
	public enum Object3dFormat {
		/**
		 * NONE is ordinal 0 and ART_DECO is ordinal 12.
		 */
		NONE,	
		CIRCLE,
		RELAXED_INSERT,
		CROSS,
		COOL_SLANT,
		ANGLE,
		SOFT_ROUND,
		CONVEX,
		SLOPE,
		DIVOT,
		RIBLET,
		HARD_EDGE,
		ART_DECO		
	}
	
	//Key API
	/** Returns whether a sheet object is clicked. */
	public abstract boolean isClickedSheetObject();

//Group API
	
	/** Performs object group.
	  *  @param grouping true to group, false to ungroup
		*/
	public abstract void setObjectGroup(boolean grouping);

	/** Performs order for object. 
	 * @param order Object Order Type 
	 */
	public abstract void setOrder(ObjectOrder order);

	/** Performs align for object. 
	 * @param align Object Align Type
	 */
	public abstract void setAlign(ObjectAlign align);
	
	/** Performs text wrap for object. 
	 * @param type Object Text Wrap Type 
	 */
	public abstract void setTextWrap(ObjectTextWrap type);
	
	
//Size API

	
	/** Performs resize for object. 
	 * @param width resize width 
	 * @param height resize height
	 * @param lockaspect resize option
	 */
	public abstract void setResize(int width, int height, boolean lockaspect);
	
	/** Performs rotation for object.
	 * 
	 * @param center a parameter that decides rotation option
	 * @param angle rotation angle
	 */
	public abstract void setRotation(int center, int angle);
	
	
//Color API

	/** Performs getting fill color for object.
	 * 
	 * @return return the fill color.
	 */
	public abstract long getFillColor();
	
	/** Performs getting type of object fill. */
	public abstract ObjectFillSelector getFillSelector();
	
	/** Performs getting transparency for object fill. 
	 * @return Opacity 
	 */
	public abstract int getOpaticy();
	
	/** Performs set transparency for object fill. 
	 * @param value Opacity 
	 */
	public abstract void setOpacity(int value);
	
	/** Performs set the line style for object. 
	 * @param nColor line color 
	 * @param nStyle line style
	 */
	public abstract void setLineStyle(int nColor, int nStyle);
	
	/** Performs set the line width for object. 
	 * @param width line width
	 */
	public abstract void setLineWidth(int width);
		
	/** Performs set the line dash for object. 
	 * @param dash line dash
	 */
	public abstract void setLineDash(int dash);	
	
	/** Performs set the line opacity for object. 
	 * @param opacity line opacity
	 */
	public abstract void setLineOpacity(int opacity);	
	
	/**
	 * The color is a long here, while setLineStyle takes an int color.
	 */
	public abstract void setLineColor(long color);

	
//Fill API
	/** Performs set the fill color. 
	 * @param bgr fill color
	 */
	public abstract void setFillColor(long bgr);
	
//Shadow API
		
	/** Performs set the shadow preset.
	 * 
	 */
	public abstract void setShadowPreset(ObjectShadow shapePreset);
	
	/** Performs getting shadow style. 
	 * @return Shadow Style 
	 */
	public abstract ObjectShadow getShadowStyle();
	
	
//Reflection API
	
	/** Performs set Reflection Preset.  */
	public abstract void setReflectionPreset(ObjectReflection reflection);
	
	/** Performs getting Reflection Preset. 
	 * @return Reflection Preset 
	 */
	public abstract ObjectReflection getReflectionPreset();
	
	/** Performs set Reflection Opacity.  */
	public abstract void setReflectionOpacity(int opacity);
	
	/** Performs set Reflection Size.  */
	public abstract void setReflectionSize(int size);

	/**
	 * ImageImpl builds a new ReflectionInfo for each call.
	 */
	public abstract ReflectionInfo getReflectionInfo();
	
	
//Neon API
	
	/** Performs set Neon Size.  */
	public abstract void setNeonSize(int size);
	
	/** Performs set Neon Color.  */
	public abstract void setNeonColor(int color);
	
	/**
	 * ImageImpl builds a new NeonInfo for each call.
	 */
	public abstract NeonInfo getNeonInfo();
	

//3D Format API
	/** Performs set 3D Format Type.  */
	public abstract void set3dFormat(Object3dFormat type);
	
	/** Performs get 3D Format Type.
	 * @return 3D Format Type 
	 */
	public abstract Object3dFormat get3dFormatPreset();
	
	
	/** Performs set 3D Format Depth.  */
	public abstract void set3dFormatDepth(int depth);
	
	/** Performs get 3D Format Depth.
	 * @return 3D Format Depth 
	 */
	public abstract float get3dFormatDepth();
	
	
//3D Rotation API
	/** Performs set 3D Rotation Type.  */
	public abstract void set3dRotation(Object3dRotation type);
	
	/** Performs get 3D Rotation Type.
	 * @return 3D Rotation Type 
	 */
	public abstract Object3dRotation get3dRotationPreset();
}
