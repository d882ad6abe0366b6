/*
 * A slide version of DdTableStyle that returns 24 table style ids, laid out in six rows of four,
 * through getTableStyle.
 */
package com.privenex.ribbon.control.dropdown;

public class DdSlideTableStyle extends DdTableStyle {

	 private final String[] TABLE_STYLE_SLIDE = {
			 "3021", "3028", "3035", "3042",
			 "3026", "3033", "3040", "3047",
			 "3022", "3029", "3036", "3043",
			 "3023", "3030", "3037", "3044",
			 "3025", "3032", "3039", "3046",
			 "3024", "3031", "3038", "3045"
	 };

	@Override
	public String[] getTableStyle() {
		return TABLE_STYLE_SLIDE;
	}
}
