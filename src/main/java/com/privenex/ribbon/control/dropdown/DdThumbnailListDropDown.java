/*
 * Loads preview thumbnails for ribbon drop-downs by sending a thumbnail command with a Bundle of
 * parameters to mListener, then reading the bitmaps back from mListener's properties for the same
 * command name. Every method keeps that order, onCommand first and then getProperties, and wraps
 * each returned Parcelable as a Bitmap in a BitmapDrawable built with the context resources. The
 * cell method is the only one that checks the command result and the bitmap count, and it returns
 * null when either check fails. The chart method also appends the returned index names to the
 * caller's list and, below R, flattens each image onto white.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.DimensionUtil;

class DdThumbnailListDropDown extends RibbonDropDown {
	
	/**
	 * Tag passed to CMLog for this class's error messages.
	 */
	private final String LOG_CAT = "DdThumbnailListDropDown";
	
	public DdThumbnailListDropDown() {
		super();
	}
	
	public DdThumbnailListDropDown(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	// 스타일 썸네일 이미지 목록을 가져온다.
	public final ArrayList<Drawable> getCellStyleThumbnailList(ArrayList<String> indexList, ArrayList<String> stringList) {
		
		// The request carries type "cell", the screen density in dpi under "value", and both
		// caller lists; the index list's size is used again below to check the reply.
		Bundle args = BundleUtils2.createBundle("type", "cell");
		args.putInt("value", mContext.getResources().getDisplayMetrics().densityDpi);
		args.putStringArrayList("style-thumbnail-index-list", indexList);
		args.putStringArrayList("style-thumbnail-string-list", stringList);
		
		// The reply is cast to CommandResult; if handled is false, nothing was loaded and null is
		// returned instead of an empty list.
		CommandResult result = (CommandResult) mListener.onCommand(CommandClassNames.styleThumbnailLoadCommandName, args);
		if (!result.handled) {
			CMLog.e(LOG_CAT, "[getCellStyleThumbnailList] onCommand Failed.");
			return null;
		}

		// 로드 스타일 썸네일 비트맵 리스트.
		Bundle properties = mListener.getProperties(CommandClassNames.styleThumbnailLoadCommandName);
		// Bitmaps come from the properties under the same command name, so they are only valid
		// after the onCommand call above.
		Parcelable[] thumbnailList = properties.getParcelableArray("style-thumbnail-bitmap-list");
		// One bitmap is expected per requested index; for example 12 indices with 11 bitmaps logs
		// "12, 11" and returns null instead of a list that would not line up with the indices.
		if (thumbnailList.length != indexList.size()) {
			CMLog.e(LOG_CAT, "[getCellStyleThumbnailList] getProperties Failed. " 
					+ indexList.size() + ", " + thumbnailList.length);
			return null;
		}

		ArrayList<Drawable> drawableList = new ArrayList<>();
		// The drawables keep the order of the returned array, which is the order the caller relies
		// on to match its index list.
		for (Parcelable thumb : thumbnailList)
			drawableList.add(new BitmapDrawable(mContext.getResources(), (Bitmap)thumb));
		
		return drawableList;
	}
	
	// 차트 스타일 썸네일 이미지 목록을 가져온다.
	public final ArrayList<Drawable> getChartStyleThumbnailList(ArrayList<String> list) {
		
		// Width and height are both 66 converted by DimensionUtil.toPixels, so a square thumbnail
		// is requested; skip_ribbon_update travels with the command.
		Bundle args = BundleUtils2.createBundle("type", "chart");
		args.putInt("width", (int)DimensionUtil.toPixels(mContext, 1, 66));
		args.putInt("height", (int)DimensionUtil.toPixels(mContext, 1, 66));
		args.putBoolean("skip_ribbon_update", true);
		
		// The command's return value is not inspected; the outcome is read only through the
		// properties below.
		mListener.onCommand(CommandClassNames.chartStyleThumbnailLoadCommandName, args);

		// 로드 스타일 썸네일 비트맵 리스트.
		Bundle properties = mListener.getProperties(CommandClassNames.chartStyleThumbnailLoadCommandName);
		// Appends the returned index names to the caller's list without clearing it, so the caller
		// gets the names there and the drawables in the return value, in matching order.
		list.addAll(properties.getStringArrayList("style-thumbnail-index-list"));
		Parcelable[] thumbnailList = properties.getParcelableArray("style-thumbnail-bitmap-list");

		ArrayList<Drawable> drawableList = new ArrayList<>();
		for (Parcelable thumb : thumbnailList) {
			// Each bitmap is rescaled, with filtering off, to the same pixel size that was
			// requested, so every drawable has a uniform size even if a source bitmap differs.
			Bitmap bm = Bitmap.createScaledBitmap((Bitmap)thumb, 
					(int)DimensionUtil.toPixels(mContext, 1, 66), 
					(int)DimensionUtil.toPixels(mContext, 1, 66), false);
			
			// R 미만에서는 흰 배경 위에 그린다.
			if(Utils.isAboveR() == false) {
				// An opaque white ARGB_8888 bitmap of the same size is drawn first and the scaled
				// image is painted over it at 0,0, so transparent pixels show as white; the result
				// then replaces bm.
				final Bitmap bitmap = Bitmap.createBitmap((int)DimensionUtil.toPixels(mContext, 1, 66), (int)DimensionUtil.toPixels(mContext, 1, 66), Bitmap.Config.ARGB_8888);
				Paint paint1 = new Paint();
		        Canvas c = new Canvas(bitmap);
		        c.drawColor(Color.WHITE);
		        c.drawBitmap(bm, 0, 0, paint1);
		        bm = bitmap;
		    }
			
			drawableList.add(new BitmapDrawable(mContext.getResources(), bm));
		}
		
		return drawableList;
	}
	
	// 이미지 효과 썸네일 이미지 목록을 가져온다.
	public final ArrayList<Drawable> getImageArtisticEffectThumbnailList() {
		
		// Same square size as the chart request, but with type "image" and the general style
		// thumbnail command; no index list is sent, so the listener decides how many thumbnails
		// come back.
		Bundle args = BundleUtils2.createBundle("type", "image");
		args.putInt("width", (int)DimensionUtil.toPixels(mContext, 1, 66));
		args.putInt("height", (int)DimensionUtil.toPixels(mContext, 1, 66));
		
		mListener.onCommand(CommandClassNames.styleThumbnailLoadCommandName, args);

		// 로드 스타일 썸네일 비트맵 리스트.
		Bundle properties = mListener.getProperties(CommandClassNames.styleThumbnailLoadCommandName);
		Parcelable[] thumbnailList = properties.getParcelableArray("style-thumbnail-bitmap-list");

		ArrayList<Drawable> drawableList = new ArrayList<>();
		for (Parcelable thumb : thumbnailList) {
			Bitmap bm = Bitmap.createScaledBitmap((Bitmap)thumb, 
					(int)DimensionUtil.toPixels(mContext, 1, 66), 
					(int)DimensionUtil.toPixels(mContext, 1, 66), false);
			drawableList.add(new BitmapDrawable(mContext.getResources(), bm));
		}
		
		return drawableList;
	}
	
	// 슬라이드 레이아웃 썸네일 이미지 목록을 가져온다.
	public final ArrayList<Drawable> getSlideLayoutThumbnailList() {
		
		// No type key is set; the width is built from 86 and the height from 66, so these
		// thumbnails are wider than tall.
		Bundle args = new Bundle();
		args.putInt("width", (int)DimensionUtil.toPixels(mContext, 1, 86));
		args.putInt("height", (int)DimensionUtil.toPixels(mContext, 1, 66));
		
		mListener.onCommand(CommandClassNames.slideLayoutThumbnailLoadCommandName, args);

		// 슬라이드 레이아웃 썸네일 비트맵 리스트.
		Bundle properties = mListener.getProperties(CommandClassNames.slideLayoutThumbnailLoadCommandName);
		// Slide layouts are read under their own key, "slide-layout-bitmap-list", not the style
		// thumbnail key.
		Parcelable[] thumbnailList = properties.getParcelableArray("slide-layout-bitmap-list");

		ArrayList<Drawable> drawableList = new ArrayList<>();
		for (Parcelable thumb : thumbnailList) {
			// Rescaled to the same 86 by 66 based size that was requested.
			Bitmap bm = Bitmap.createScaledBitmap((Bitmap)thumb, 
													(int)DimensionUtil.toPixels(mContext, 1, 86), 
													(int)DimensionUtil.toPixels(mContext, 1, 66), false);
			drawableList.add(new BitmapDrawable(mContext.getResources(), bm));
		}
		
		return drawableList;
	}
	
	// 스타일 썸네일 이미지 목록을 가져온다.
	public final ArrayList<Drawable> getStyleThumbnailList(String type, ArrayList<String> indexList) {
		
		// The caller's type goes straight into the request, and the density is sent as in the cell
		// method.
		Bundle args = BundleUtils2.createBundle("type", type);
		args.putInt("value", mContext.getResources().getDisplayMetrics().densityDpi);
		args.putStringArrayList("style-thumbnail-index-list", indexList);
		
		mListener.onCommand(CommandClassNames.styleThumbnailLoadCommandName, args);

		// 로드 스타일 썸네일 비트맵 리스트.
		Bundle properties = mListener.getProperties(CommandClassNames.styleThumbnailLoadCommandName);
		Parcelable[] thumbnailList = properties.getParcelableArray("style-thumbnail-bitmap-list");

		// The size before pixel conversion depends on type, ignoring case: "table" gives 54 by 49,
		// "table-quick" 330 by 160, and any other type keeps 32 by 32; for example "TABLE" takes
		// the first branch.
		int width = 32, height = 32;
		if (type.equalsIgnoreCase("table")) {
			width = 54; height = 49;
		}
		else if (type.equalsIgnoreCase("table-quick")) {
			width = 330;	height = 160;
		} 
		
		ArrayList<Drawable> drawableList = new ArrayList<>();
		for (Parcelable thumb : thumbnailList) {
			// Every thumbnail of one call is scaled to the size chosen above.
			Bitmap bm = Bitmap.createScaledBitmap((Bitmap)thumb, 
													(int)DimensionUtil.toPixels(mContext, 1, width), 
													(int)DimensionUtil.toPixels(mContext, 1, height), false);
			drawableList.add(new BitmapDrawable(mContext.getResources(), bm));
		}
		
		return drawableList;
	}
}
