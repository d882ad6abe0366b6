/*
 * Free-drawing toolbar for slides that keeps the shared toolbar's behaviour and swaps in
 * slide-specific top icons. The highlighter and ruler buttons are restyled and described only on
 * tablets, using the same tablet check in the constructor and in the locale handler.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhFreeDrawToolBar;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

public class SlideFreeDrawToolBar extends PhFreeDrawToolBar {

    public SlideFreeDrawToolBar(DocumentFragment documentFragment) {
        super(documentFragment);

        // Each icon goes in the top drawable slot, the second argument; the other three slots are
        // cleared with 0.
        this.mToolbarPen.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_pen_slide, 0, 0);
        this.mToolbarErase.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_erase_slide, 0, 0);
        this.mToolbarDrawLasso.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_lasso_slide, 0, 0);
        this.mToolbarPanning.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_panning_slide, 0, 0);
        if(Utils.isTablet(mBaseActivity)) {
            this.mToolbarHighlighter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_highlighter_slide, 0, 0);
            this.mToolbarRuler.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toolbar_ico_ruler_slide, 0, 0);
        }
    }

    /**
     * Content descriptions are reloaded from string resources through the activity, so they follow
     * its current locale; the nLanguageType argument is not read.
     */
    @Override
    public void onLocaleChanged(int nLanguageType) {
        super.mToolbarPen.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pen));
        super.mToolbarErase.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_erase));
        super.mToolbarDrawLasso.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pendraw_lasso));
        super.mToolbarPanning.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_freedraw_panning));
        if(Utils.isTablet(mBaseActivity)) {
            super.mToolbarHighlighter.setContentDescription(mBaseActivity.getString(R.string.dm_highlight));
            super.mToolbarRuler.setContentDescription(mBaseActivity.getString(R.string.dm_highlight));
        }
    }
}
