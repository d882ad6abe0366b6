/*
 * Find-and-replace bar for slide documents that reuses the shared replace action bar and restyles
 * it with slide drawables and padding. The constructor applies the styling once, and the item and
 * popup overrides delegate to the common implementations. Each time the bar appears, show switches
 * the find field's background between view mode and edit mode.
 */
package com.privenex.document.slide;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

public class SlideFindActionBar extends PhReplaceActionBar {

    private PPTMainFragment mSlideFragment;

    public SlideFindActionBar(EvBaseViewerFragment viewerFragment) {
        super(viewerFragment);

        mCheckBoxDrawable = R.drawable.checkbox_selector_slide;

        mFindReplaceModeBtn.setBackgroundResource(R.drawable.btn_default_selector_slide);

        // The cast requires the viewer fragment to be a PPTMainFragment; the reference is kept for
        // the slide-manage button reset in show.
        mSlideFragment = (PPTMainFragment)viewerFragment;
        mFindBar.setBackgroundResource(R.drawable.title_bg_pptx);
        mReplaceBG.setBackgroundResource(R.drawable.title_bg_pptx);

        mSlideFragment.findViewById(R.id.replace_src_edit).setBackgroundResource(R.drawable.textfield_selector_slide);
        mSlideFragment.findViewById(R.id.replace_dst_edit).setBackgroundResource(R.drawable.textfield_selector_slide);
        // The same left and right padding, read from a dimension resource, goes on the find field
        // and both replace fields; top and bottom padding are set to 0.
        int pad = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        mEtFind.setPadding(pad, 0, pad, 0);
        mSlideFragment.findViewById(R.id.replace_src_edit).setPadding(pad, 0, pad, 0);
        mSlideFragment.findViewById(R.id.replace_dst_edit).setPadding(pad, 0, pad, 0);
    }

    @Override
    public void createItems() {
        super.createCommonItems();
    }

    @Override
    public void createPopupWindow(int y, int x) {
        super.commonCreatePopupWindow(y,x);
    }

    @Override
    public void onItemClickProcess(AdapterView< ? > parent, View view, int position, long id) {
        super.commonOnItemClickProcess(parent, view, position, id);
    }

    @Override
    public void show(boolean bIme, boolean animation) {
        super.show(bIme, animation);
        // Runs after the inherited show, so the slide-manage buttons are re-evaluated every time
        // the bar is shown.
        mSlideFragment.resetSlideManageButtonEnable();

        if(mBaseFragment.isViewMode())
            mEtFind.setBackgroundResource(R.drawable.textfield_selector_common);
        else
            mEtFind.setBackgroundResource(R.drawable.textfield_selector_slide);
    }

    @Override
    public long getSearchDelayTime() {
        // Fixed value of 1000, handed to the base bar as its search delay.
        return 1000;
    }

}
