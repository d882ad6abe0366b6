/*
 * Supplies the handle images for table scaling, selection, autofill and sheet column width and row
 * height. All of them are decoded into the cache on first use.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.branovex6.R;

public class TouchScaleSet extends AbsThemeSet
{
	public enum TABLE_THEME implements ThemeDefine
	{
		// 표와 스케일 컨트롤 데이터.
		SCALE_NORMAL				(R.drawable.touch_scale_n),
		/**
		 * Both scale pairs reuse the same drawables but are cached as separate bitmaps.
		 */
		SCALE_PRESS					(R.drawable.touch_scale_p),

		SCALE_VERTICAL_NORMAL		(R.drawable.touch_scale_n),
		SCALE_VERTICAL_PRESSED		(R.drawable.touch_scale_p),

		SELECTION_NORMAL			(R.drawable.touch_selection_n),
		SELECTION_PRESSED			(R.drawable.touch_selection_p),

		// Autofill data
		AUTOFILL_NORMAL				(R.drawable.touch_autofill_n),
		AUTOFILL_PRESSED			(R.drawable.touch_autofill_p),

		// column_width
		SHEET_WIDTH_NORMAL			(R.drawable.sheet_width_n),
		SHEET_WIDTH_PRESSED			(R.drawable.sheet_width_p),

		// row_height
		SHEET_HEIGHT_NORMAL			(R.drawable.sheet_height_n),
		SHEET_HEIGHT_PRESSED		(R.drawable.sheet_height_p);


		private int defaultId;

		TABLE_THEME(int id)
		{
			this.defaultId = id;
		}
		@Override
		public int getDefaultId() { return defaultId; }
	}

	/**
	 * Preloads every entry after super.init has created the map.
	 */
	@Override
	public void init(Resources res)
	{
		super.init(res);
		for ( TABLE_THEME  theme : TABLE_THEME.values())
		{
			this.putImage(res, theme);
		}
	}
}
