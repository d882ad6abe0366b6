/*
 * Exposes the property getters and setters of a video object to the API layer. Most methods
 * forward to one private PropertyDelegate instance. Video repeat, multi-selection and grouping
 * instead call mEvInterface directly. The repeat flag is changed by reading the whole media info
 * record, changing its loop field and writing the same record back.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.EV;

public class VideoImpl extends VideoAPI
{
	/**
	 * Created once per VideoImpl, so every forwarding method below works through this one delegate
	 * for the life of the object.
	 */
	private PropertyDelegate mPropertyDelegate = new PropertyDelegate();
	
	@Override
	public float get3dFormatDepth()
	{
		return mPropertyDelegate.get3dFormatDepth();
	}

	@Override
	public Object3dFormat get3dFormatPreset()
	{
		return mPropertyDelegate.get3dFormatPreset();
	}

	@Override
	public Object3dRotation get3dRotationPreset()
	{
		return mPropertyDelegate.get3dRotationPreset();
	}

	@Override
	public long getFillColor()
	{
		return mPropertyDelegate.getFillColor();
	}

	@Override
	public ObjectFillSelector getFillSelector()
	{
		return mPropertyDelegate.getFillSelector();
	}
	
	@Override
	public NeonInfo getNeonInfo()
	{
		// A new NeonInfo is handed to the delegate on every call instead of being reused, and the
		// delegate's return value is passed straight to the caller.
		return mPropertyDelegate.getNeonInfo(new NeonInfo());
	}

	@Override
	public int getOpaticy()
	{
		return mPropertyDelegate.getOpaticy();
	}

	@Override
	public ReflectionInfo getReflectionInfo()
	{
		// As with getNeonInfo, a fresh ReflectionInfo goes to the delegate on each call.
		return mPropertyDelegate.getReflectionInfo(new ReflectionInfo());
	}

	@Override
	public ObjectReflection getReflectionPreset()
	{
		return mPropertyDelegate.getReflectionPreset();
	}

	@Override
	public ObjectShadow getShadowStyle()
	{
		return mPropertyDelegate.getShadowStyle();
	}

	@Override
	public boolean getVideoRepeatValue()
	{
		// Fetches the full media info record from the engine and reports only its bLoop field; no
		// other media info field is exposed here.
		EV.MEDIA_INFO mi = mEvInterface.IGetMediaInfo();
		
		return mi.bLoop;
	}

	@Override
	public void set3dFormat(Object3dFormat format)
	{
		mPropertyDelegate.set3dFormat(format);
	}

	@Override
	public void set3dFormatDepth(int depth)
	{
		mPropertyDelegate.set3dFormatDepth(depth);
	}

	@Override
	public void set3dRotation(Object3dRotation rotation)
	{
		mPropertyDelegate.set3dRotation(rotation);
	}

	@Override
	public void setAlign(ObjectAlign align)
	{
		mPropertyDelegate.setAlign(align);
	}

	@Override
	public void setFillColor(long color)
	{
		mPropertyDelegate.setFillColor(color);
	}


	@Override
	public boolean isClickedSheetObject()
	{
		// A video is never reported as a clicked sheet object; this method always returns false.
		return false;
	}

	@Override
	public void setLineColor(long color)
	{
		mPropertyDelegate.setLineColor(color);		
	}

	@Override
	public void setLineDash(int dash)
	{
		mPropertyDelegate.setLineDash(dash);
	}

	@Override
	public void setLineOpacity(int opactiy)
	{
		mPropertyDelegate.setLineOpacity(opactiy);
	}

	@Override
	public void setLineStyle(int style, int option)
	{
		// Do Nothing
	}

	@Override
	public void setLineWidth(int width)
	{
		mPropertyDelegate.setLineWidth(width);
	}

	@Override
	public void setMultiSelection(boolean enable)
	{
		// Turns the boolean into the 1/0 integer flag that ISetMultiSelect takes.
		if(enable)
			mEvInterface.ISetMultiSelect(1);
		else
			mEvInterface.ISetMultiSelect(0);
	}

	@Override
	public void setNeonColor(int color)
	{
		mPropertyDelegate.setNeonColor(color);
	}

	@Override
	public void setNeonSize(int size)
	{
		mPropertyDelegate.setNeonSize(size);
	}
	
	@Override
	public void setObjectGroup(boolean isGroup)
	{
		// Grouping passes 1 and ungrouping passes 2, not 0 as in setMultiSelection, so the two
		// cases must not be collapsed into a 1/0 flag.
		if(isGroup)
			mEvInterface.ISetFrameGroup(1);
		else
			mEvInterface.ISetFrameGroup(2);
	}

	@Override
	public void setOpacity(int opacity)
	{
		mPropertyDelegate.setOpacity(opacity);
	}

	@Override
	public void setOrder(ObjectOrder order)
	{
		mPropertyDelegate.setOrder(order);
	}

	@Override
	public void setReflectionOpacity(int opacity)
	{
		mPropertyDelegate.setReflectionOpacity(opacity);
	}

	@Override
	public void setReflectionPreset(ObjectReflection reflection)
	{
		mPropertyDelegate.setReflectionPreset(reflection);
	}

	@Override
	public void setReflectionSize(int size)
	{
		mPropertyDelegate.setReflectionSize(size);
	}

	@Override
	public void setResize(int width, int height, boolean ratio)
	{
		mPropertyDelegate.setResize(width, height, ratio);
	}

	@Override
	public void setRotation(int angle, int direction)
	{
		mPropertyDelegate.setRotation(angle, direction);
	}

	@Override
	public void setShadowPreset(ObjectShadow shadow)
	{
		mPropertyDelegate.setShapePreset(shadow);
	}

	@Override
	public void setTextWrap(ObjectTextWrap wrap)
	{
		mPropertyDelegate.setTextWrap(wrap);
	}

	@Override
	public void setVideoRepeat(boolean repeat)
	{
		// Read-modify-write: the current record is fetched first so that ISetMediaInfo gets every
		// other field exactly as it was read, with only bLoop replaced.
		EV.MEDIA_INFO mi = mEvInterface.IGetMediaInfo();
		mi.bLoop = repeat;
		mEvInterface.ISetMediaInfo(mi);
	}
}
