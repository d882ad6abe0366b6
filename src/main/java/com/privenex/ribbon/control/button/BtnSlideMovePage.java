/*
 * Reuses BtnMovePage unchanged except for a slide-specific label resource.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;

public class BtnSlideMovePage extends BtnMovePage {
    
    @Override
    public int initTextResource() {
        return R.string.dm_view_slide_move;
    }
}
