/*
 * Reuses the picture-border drop-down unchanged for videos; only the label text resource is
 * swapped for the video-border string.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

public class DdVideoBorder extends DdPictureBorder {
	
	public static DdVideoBorder createInstance( RibbonControlStyle controlStyle ) {
		return new DdVideoBorder( controlStyle );
	}

	public DdVideoBorder() {
		super();
	}
	
	public DdVideoBorder( RibbonControlStyle controlStyle ) {
		super( controlStyle );
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_video_border;
	}
}
