/*
 * Supplies the text selection handle images and the selection bar, and decodes every entry into
 * the cache on first use. Callers look each image up by its enum value.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.branovex6.R;

public class TextSelectionSet extends AbsThemeSet
{
	public enum TEXT_SELECTION_THEME implements ThemeDefine
	{
		// 텍스트 선택시 나오는 물방울 이미지
		END_TOP_NORMAL				(R.drawable.txtselection_end_top_n),
		END_TOP_PRESSED				(R.drawable.txtselection_end_top_p),

		END_BOTTOM_NORMAL			(R.drawable.txtselection_end_bottom_n),
		END_BOTTOM_PRESSED			(R.drawable.txtselection_end_bottom_p),

		CENTER_TOP_NORMAL			(R.drawable.txtselection_center_top_n),
		CENTER_TOP_PRESSED			(R.drawable.txtselection_center_top_p),

		CENTER_BOTTOM_NORMAL		(R.drawable.txtselection_center_bottom_n),
		CENTER_BOTTOM_PRESSED		(R.drawable.txtselection_center_bottom_p),

		CENTER_RIGHT_NORMAL			(R.drawable.txtselection_center_right_n),
		CENTER_RIGHT_PRESSED		(R.drawable.txtselection_center_right_p),

		CENTER_LEFT_NORMAL			(R.drawable.txtselection_center_left_n),
		CENTER_LEFT_PRESSED			(R.drawable.txtselection_center_left_p),

		LEFT_BOTTOM_NORMAL			(R.drawable.txtselection_left_bottom_n),
		LEFT_BOTTOM_PRESSED			(R.drawable.txtselection_left_bottom_p),

		LEFT_TOP_NORMAL				(R.drawable.txtselection_left_top_n),
		LEFT_TOP_PRESSED			(R.drawable.txtselection_left_top_p),

		RIGHT_BOTTOM_NORMAL			(R.drawable.txtselection_right_bottom_n),
		RIGHT_BOTTOM_PRESSED		(R.drawable.txtselection_right_bottom_p),

		RIGHT_TOP_NORMAL			(R.drawable.txtselection_right_top_n),
		RIGHT_TOP_PRESSED			(R.drawable.txtselection_right_top_p),

		START_BOTTOM_NORMAL			(R.drawable.txtselection_start_bottom_n),
		START_BOTTOM_PRESSED		(R.drawable.txtselection_start_bottom_p),

		START_TOP_NORMAL			(R.drawable.txtselection_start_top_n),
		START_TOP_PRESSED			(R.drawable.txtselection_start_top_p),

		SELECTION_BAR				(R.drawable.touch_txtselection_bar),

		/**
		 * Carries id 0 rather than a drawable reference.
		 */
		NONE						(0);

		/**
		 * Public, unlike the other theme sets, so callers can read the id directly as well as
		 * through getDefaultId.
		 */
		public int defaultResId;

		TEXT_SELECTION_THEME(int id)
		{
			this.defaultResId = id;
		}

		@Override
		public int getDefaultId()
		{
			return defaultResId;
		}
	}

	/**
	 * Walks every value, NONE included, decoding each into the cache on the first getImage call.
	 */
	@Override
	public void init(Resources res)
	{
		super.init(res);
		for ( TEXT_SELECTION_THEME theme :TEXT_SELECTION_THEME.values())
		{
			this.putImage(res, theme);
		}
	}
}
