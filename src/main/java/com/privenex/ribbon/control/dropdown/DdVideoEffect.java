/*
 * Reuses the picture-effect drop-down for videos; the only override swaps the label text resource
 * for the video-effect string.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

public class DdVideoEffect extends DdPictureEffect {
	
	public static DdVideoEffect createInstance( RibbonControlStyle controlStyle ) {
		return new DdVideoEffect( controlStyle );
	}

	public DdVideoEffect() {
		super();
	}
	
	public DdVideoEffect( RibbonControlStyle controlStyle ) {
		super( controlStyle );
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_video_effect;
	}
}
