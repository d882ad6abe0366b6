/*
 * Specializes DdTableStyle by overriding getTableStyle to return a fixed list of 24 style
 * identifiers, written here as six rows of four.
 */
package com.privenex.ribbon.control.dropdown;

public class DdWordTableStyle extends DdTableStyle {

	private final String[] TABLE_STYLE_WORD = {
		    "100", "102", "103", "104",
		    "140", "147", "175", "182",
		    "136", "143", "171", "178",
		    "141", "148", "176", "183",
		    "137", "144", "172", "179",
		    "139", "146", "174", "181"
			};

	@Override
	public String[] getTableStyle() {
		return TABLE_STYLE_WORD;
	}

}
