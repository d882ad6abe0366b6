/*
 * Supplies the two images of the sheet function-error "more" button and preloads both when the
 * cache is first created.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.branovex6.R;

public class SheetSet extends AbsThemeSet
{
	public enum SHEET_THEME implements ThemeDefine
	{
		FUNCTION_ERROR_MORE_NORMAL		(R.drawable.ico_error_more_n),
		FUNCTION_ERROR_MORE_PRESSED		(R.drawable.ico_error_more_p);

		private int defaultId;

		SHEET_THEME(int id)
		{
			this.defaultId = id;
		}
		@Override
		public int getDefaultId() { return defaultId; }
	}

	/**
	 * Preloads both entries so the first lookup decodes the whole set.
	 */
	@Override
	public void init(Resources res)
	{
		super.init(res);
		for ( SHEET_THEME  theme : SHEET_THEME.values())
		{
			this.putImage(res, theme);
		}
	}
}
