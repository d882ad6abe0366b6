/*
 * Defines the images for object manipulation handles: scale, rotation, transform, crop, magnetic
 * guides and animation order markers. It supplies them through one shared instance that preloads
 * every entry on first use.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.branovex6.R;

public class RectangleControlSet extends AbsThemeSet implements ThemeSet
{
	/**
	 * Shared instance created lazily by getInstance.
	 */
	public static RectangleControlSet rectangleTheme;
	// rectangle
	public enum RECTANGLE_CONTROL_THEME implements ThemeDefine
	{
		/**
		 * The four scale directions reuse the same two drawables, yet each entry is its own cache
		 * key, so each one gets a separately decoded bitmap.
		 */
		SCALE_UP_DIAGONAL_NORMAL	(R.drawable.touch_scale_n),
		SCALE_UP_DIAGONAL_PRESSED	(R.drawable.touch_scale_p),

		SCALE_DOWN_DIAGONAL_NORMAL	(R.drawable.touch_scale_n),
		SCALE_DOWN_DIAGONAL_PRESSED	(R.drawable.touch_scale_p),

		SCALE_VERTICAL_NORMAL		(R.drawable.touch_scale_n),
		SCALE_VERTICAL_PRESSED		(R.drawable.touch_scale_p),

		SCALE_HORIZONTAL_NORMAL		(R.drawable.touch_scale_n),
		SCALE_HORIZONTAL_PRESSED	(R.drawable.touch_scale_p),

		ROTATION_NORMAL				(R.drawable.touch_rotation_n),
		ROTATION_PRESSED			(R.drawable.touch_rotation_p),

		TRANSFORM_NORMAL			(R.drawable.touch_transform_n),
		TRANSFORM_PRESSED			(R.drawable.touch_transform_p),

		/**
		 * This pair has an add variant instead of a pressed one.
		 */
		ANIMATION_ORDER_NORMAL		(R.drawable.ico_ani_sequence),
		ANIMATION_ORDER_ADD			(R.drawable.ico_ani_sequence_last),

		GUIDE_MAGNETIC_NORMAL		(R.drawable.guide_magnetic),
		GUIDE_MAGNETIC_PRESSED		(R.drawable.guide_magnetic_pressed),

		CROP_LEFT_TOP_NORMAL		(R.drawable.touch_crop_left_top_n),
		CROP_LEFT_TOP_PRESSED		(R.drawable.touch_crop_left_top_p),

		CROP_RIGHT_TOP_NORMAL		(R.drawable.touch_crop_right_top_n),
		CROP_RIGHT_TOP_PRESSED		(R.drawable.touch_crop_right_top_p),

		CROP_RIGHT_BOTTOM_NORMAL	(R.drawable.touch_crop_right_bottom_n),
		CROP_RIGHT_BOTTOM_PRESSED	(R.drawable.touch_crop_right_bottom_p),

		CROP_LEFT_BOTTOM_NORMAL		(R.drawable.touch_crop_left_bottom_n),
		CROP_LEFT_BOTTOM_PRESSED	(R.drawable.touch_crop_left_bottom_p),

		CROP_MIDDLE_TOP_NORMAL		(R.drawable.touch_crop_middle_top_n),
		CROP_MIDDLE_TOP_PRESSED		(R.drawable.touch_crop_middle_top_p),

		CROP_RIGHT_MIDDLE_NORMAL	(R.drawable.touch_crop_right_middle_n),
		CROP_RIGHT_MIDDLE_PRESSED	(R.drawable.touch_crop_right_middle_p),

		CROP_MIDDLE_BOTTOM_NORMAL	(R.drawable.touch_crop_middle_bottom_n),
		CROP_MIDDLE_BOTTOM_PRESSED	(R.drawable.touch_crop_middle_bottom_p),

		CROP_LEFT_MIDDLE_NORMAL		(R.drawable.touch_crop_left_middle_n),
		CROP_LEFT_MIDDLE_PRESSED	(R.drawable.touch_crop_left_middle_p),

		/**
		 * The only entry without a pressed counterpart.
		 */
		IMG_MAGNETIC_NORMAL			(R.drawable.img_magnetic);
		private int defaultId;

		RECTANGLE_CONTROL_THEME(int id)
		{
			this.defaultId = id;
		}
		@Override
		public int getDefaultId() { return defaultId; }
	}

	/**
	 * Returns the same instance on every call after the first, so custom ids set on it apply to
	 * all users.
	 */
	public static RectangleControlSet getInstance()
	{
		if ( rectangleTheme == null)
			rectangleTheme = new RectangleControlSet();
		return rectangleTheme;
	}

	/**
	 * super.init must run first because putImage writes into the map that it creates.
	 */
	@Override
	public void init(Resources res)
	{
		super.init(res);
		for ( RECTANGLE_CONTROL_THEME  theme : RECTANGLE_CONTROL_THEME.values())
		{
			this.putImage(res, theme);
		}
	}
}
