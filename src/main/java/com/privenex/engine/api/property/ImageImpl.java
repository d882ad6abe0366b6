/*
 * Implements the image property API by turning each call into an engine request. Selection,
 * grouping and crop calls go straight to the inherited mEvInterface, while order, align, wrap,
 * size, line, fill, shadow, reflection, neon and 3D calls are forwarded unchanged to a
 * PropertyDelegate. Image style, colour scale and brightness/contrast instead run a
 * read-modify-write cycle: fetch a table from EvShapeInterfaceUtil for one selector key, edit the
 * struct stored under that key, put it back and pass the table to setShapeInfo. Each cycle fetches
 * the table again, so this class keeps no copy of that state between calls.
 */
package com.privenex.engine.api.property;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.E.EV_SHAPE_FORMAT_SELECTOR;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;

import java.util.Hashtable;

public class ImageImpl extends ImageAPI implements E, EV_SHAPE_FORMAT_SELECTOR {

	/**
	 * Created once per ImageImpl and never reassigned here; every forwarding method below uses
	 * this same delegate.
	 */
	private PropertyDelegate mPropertyDelegate = new PropertyDelegate();
	
	@Override
	public void setMultiSelection(boolean enable) {
		// The engine call takes an int flag, so true becomes 1 and false becomes 0.
		if (enable)
			mEvInterface.ISetMultiSelect(1);
		else
			mEvInterface.ISetMultiSelect(0);
	}

	@Override
	public boolean isClickedSheetObject() {
		return mEvInterface.ISheetIsObjClicked();
	}

	@Override
	public void setObjectGroup(boolean grouping) {
		// Grouping sends 1 and ungrouping sends 2, not 0.
		if (grouping) 
			mEvInterface.ISetFrameGroup(1);
		else
			mEvInterface.ISetFrameGroup(2);
	}

	@Override
	public void setOrder(ObjectOrder order) {
		mPropertyDelegate.setOrder(order);
	}

	@Override
	public void setAlign(ObjectAlign align) {
		mPropertyDelegate.setAlign(align);
	}

	@Override
	public void setTextWrap(ObjectTextWrap type) {
		mPropertyDelegate.setTextWrap(type);
	}

	@Override
	public void setImgStyle(int style) {
		// selector 1: quick style info
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(1);
		
		EV.SHAPE_QUICK_STYLE sQuickStyle = (EV.SHAPE_QUICK_STYLE)table.get(1);
		// A missing entry for the requested key is reported as a NullPointerException naming the
		// selector, before any field is written.
		if (sQuickStyle == null) {
			throw new NullPointerException("QuickStyle Info is NULL, request Selector = " + 1);
		}
		// frame type 6: image
		sQuickStyle.nQuickStyleFrameType = 6;
		sQuickStyle.nImageStylePreset = style;
		
		table.put(1, sQuickStyle);
		// The quick style path passes true as the second argument, while the colour-scale path
		// passes false.
		EvShapeInterfaceUtil.setShapeInfo(table, true);
	}

	@Override
	public int getImgStyle() {
		// Frame type 6 is written into the engine's quick style info before the table is fetched,
		// matching the frame type that setImgStyle writes.
		mEvInterface.EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 6;
		
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(1);
		EV.SHAPE_QUICK_STYLE sQuickStyle = (EV.SHAPE_QUICK_STYLE)table.get(1);
		// If the table has no entry for key 1, this field access throws a NullPointerException.
		return sQuickStyle.nPicturePreset;
	}
	
	@Override
	public void setResize(int width, int height, boolean check) {
		mPropertyDelegate.setResize(width, height, check);
	}

	@Override
	public void setRotation(int center, int angle) {
		mPropertyDelegate.setRotation(center, angle);
	}

	@Override
	public void setOpacity(int opacity) {
		mPropertyDelegate.setOpacity(opacity);
	}

	@Override
	public int getOpaticy() {
		return mPropertyDelegate.getOpaticy();
	}

	@Override
	public void setLineStyle(int color, int style) {
		mPropertyDelegate.setLineStyle(color, style);
	}

	@Override
	public void setLineWidth(int width) {
		mPropertyDelegate.setLineWidth(width);
	}

	@Override
	public void setLineDash(int dash) {
		mPropertyDelegate.setLineDash(dash);
	}

	@Override
	public void setLineOpacity(int opacity) {
		mPropertyDelegate.setLineOpacity(opacity);
	}

	@Override
	public void setLineColor(long color) {
		mPropertyDelegate.setLineColor(color);
	}

	@Override
	public void setFillColor(long color) {
		mPropertyDelegate.setFillColor(color);
	}

	@Override
	public long getFillColor() {
		return mPropertyDelegate.getFillColor();
	}

	@Override
	public void set3dFormat(Object3dFormat format) {
		mPropertyDelegate.set3dFormat(format);
	}

	@Override
	public Object3dFormat get3dFormatPreset() {
		return mPropertyDelegate.get3dFormatPreset();
	}

	@Override
	public void set3dFormatDepth(int depth) {
		mPropertyDelegate.set3dFormatDepth(depth);
	}

	@Override
	public float get3dFormatDepth() {
		return mPropertyDelegate.get3dFormatDepth();
	}

	@Override
	public void set3dRotation(Object3dRotation type) {
		mPropertyDelegate.set3dRotation(type);
	}

	@Override
	public Object3dRotation get3dRotationPreset() {
		return mPropertyDelegate.get3dRotationPreset();
	}

	@Override
	public ObjectFillSelector getFillSelector() {
		return mPropertyDelegate.getFillSelector();
	}

	@Override
	public void setShadowPreset(ObjectShadow type) {
		// Forwards to the delegate's setShapePreset.
		mPropertyDelegate.setShapePreset(type);
	}

	@Override
	public ObjectShadow getShadowStyle() {
		return mPropertyDelegate.getShadowStyle();
	}

	@Override
	public void setReflectionPreset(ObjectReflection reflection) {
		mPropertyDelegate.setReflectionPreset(reflection);
	}

	@Override
	public ObjectReflection getReflectionPreset() {
		return mPropertyDelegate.getReflectionPreset();
	}

	@Override
	public void setReflectionOpacity(int opacity) {
		mPropertyDelegate.setReflectionOpacity(opacity);
	}

	@Override
	public void setReflectionSize(int size) {
		mPropertyDelegate.setReflectionSize(size);
	}

	@Override
	public void setNeonSize(int size) {
		mPropertyDelegate.setNeonSize(size);
	}

	@Override
	public void setNeonColor(int color) {
		mPropertyDelegate.setNeonColor(color);
	}

	@Override
	public void setImgCropMode(int action, int mode) {
		mEvInterface.ISetCroppingMode(action, mode);
	}

	@Override
	public void setImgColorScale(int color) {
		// Always passes bReset as false, so the given value is written as the colour scale.
		setImgColorInfo(color, false);
	}
	
	/**
	 * Read-modify-write on selector 2048: with bReset the colour scale is set to 6500, otherwise
	 * to nColorScale, and the table is pushed back with false as the second argument to
	 * setShapeInfo.
	 */
	private void setImgColorInfo(int nColorScale, boolean bReset) {
		// selector 2048: picture color info
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(2048);
		EV.SHAPE_PICTURE_COLOR sPictureColor = (EV.SHAPE_PICTURE_COLOR)table.get(2048);
		if (sPictureColor == null) {
			throw new NullPointerException("Picture Color is NULL, request Selector = " + 2048);
		}

		if (bReset) {
			sPictureColor.nColorScale = 6500;
		} else {
			sPictureColor.nColorScale = nColorScale;
		}
		
		table.put(2048, sPictureColor);
		EvShapeInterfaceUtil.setShapeInfo(table, false);
	}

	@Override
	public void setImgBright(int value) {
		// -1 for contrast marks it as the value to leave alone.
		setImgEffect(value, -1, false);
	}
	
	@Override
	public void setImgContrast(int value) {
		// -1 for brightness marks it as the value to leave alone.
		setImgEffect(-1, value, false);
	}

	@Override
	public void setImgEffectReset() {
		setImgEffect(-1, -1, true);
	}
	
	/**
	 * Read-modify-write on selector 1024 that changes brightness, contrast or both (on reset). The
	 * second argument to setShapeInfo is true only when a stored value actually changed.
	 */
	private void setImgEffect(int nBright, int nContrast, boolean bReset) {
		// selector 1024: picture correction info
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(1024);
		EV.SHAPE_PICTURE_CORRECTION sPictureCorrection = (EV.SHAPE_PICTURE_CORRECTION)table.get(1024);
		if (sPictureCorrection == null) {
			throw new NullPointerException("Picture Correction is NULL, request Selector = " + 1024);
		}
		boolean bValue = false;
		
		// The brightness/contrast preset is cleared on every call, including calls that change
		// nothing else.
		sPictureCorrection.nBrightnessContrastPreset = 0;
		if (bReset) {
			// On reset the flag becomes true only if brightness or contrast was nonzero before
			// both are zeroed.
			if (sPictureCorrection.nBrightness != 0 || sPictureCorrection.nContrast != 0) {
				bValue = true;
			}
			sPictureCorrection.nBrightness = 0;
			sPictureCorrection.nContrast = 0;
		} else {
			// Taken only when brightness is -1 and the contrast differs; it pushes the table and
			// returns early. Example: setImgContrast(20) with contrast 0 sets nContrast to 20 and
			// calls setShapeInfo(table, true).
			if (nBright == -1 && sPictureCorrection.nContrast != nContrast) {
				bValue = true;
				sPictureCorrection.nContrast = nContrast;
				
				table.put(1024, sPictureCorrection);
				EvShapeInterfaceUtil.setShapeInfo(table, bValue);
				return;
			}
			
			// If the requested brightness already matches, only the preset changes.
			if (nContrast == -1 && sPictureCorrection.nBrightness != nBright) {
				bValue = true;
				sPictureCorrection.nBrightness = nBright;
			}
		}
		
		table.put(1024, sPictureCorrection);
		// Reached for reset, brightness changes and no-op calls; for example, setImgBright(30)
		// when brightness is already 30 still pushes the table, with false.
		EvShapeInterfaceUtil.setShapeInfo(table, bValue);
	}

	
	@Override
	public NeonInfo getNeonInfo() {
		// A new NeonInfo is passed on each call, and whatever the delegate returns is handed back.
		return mPropertyDelegate.getNeonInfo(new NeonInfo());
	}

	@Override
	public ReflectionInfo getReflectionInfo() {
		return mPropertyDelegate.getReflectionInfo(new ReflectionInfo());
	}	

}
