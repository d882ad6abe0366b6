/*
 * Page color fragment variant that offers four two-color gradient presets and fills the inherited
 * mPageGradientInfo from a chosen preset. The two getters return lists paired by position, so
 * style i belongs to view id i. setGradientStyle resolves the preset's colors and spreads the
 * stops across 0 to 100.
 */
package com.privenex.document.word.fragment;

import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.branovex6.R;

public class PageHwpBackgroundPageColor extends PageBackgroundPageColor {

    /**
     * Gradient presets available for HWP documents
     */
    private GRADIENT_STYLE[] mHwpGradientStyleList = {

            new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_01_start, R.color.pagebackground_gradient_template_01_end }, 0),
            new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_01_end, R.color.pagebackground_gradient_template_01_start }, 0),
            new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_02_start, R.color.pagebackground_gradient_template_02_end }, 0),
            new GRADIENT_STYLE(new int[] { R.color.pagebackground_gradient_template_02_end, R.color.pagebackground_gradient_template_02_start }, 0),
    };

    /**
     * View ids of the gradient presets shown for HWP documents
     */
    private int[] mItemViewIdList = {
            R.id.page_color_gradient_01,
            R.id.page_color_gradient_02,
            R.id.page_color_gradient_05,
            R.id.page_color_gradient_06
    };

    @Override
    public GRADIENT_STYLE[] getGradientStyleList() {
        return mHwpGradientStyleList;
    }

    @Override
    public int[] getGradientViewIdList() {
        return mItemViewIdList;
    }

    @Override
    public void setGradientStyle(GRADIENT_STYLE data) {
        // Stops are spread evenly; the last one is placed at 100
        int nStopLocation = 100 / data.nGradientColorsId.length;

        for (int i = 0; i < data.nGradientColorsId.length; i++) {
            // Resource colors are resolved when the style is applied, one per stop.
            int nGradientColor = (int) getResources().getColor(data.nGradientColorsId[i]);
            mPageGradientInfo.nColor[i] = nGradientColor;
            if (i == (data.nGradientColorsId.length - 1)) {
                mPageGradientInfo.nGradientStopLocation[i] = 100;
            } else {
                mPageGradientInfo.nGradientStopLocation[i] = (i * nStopLocation);
            }
        }
        mPageGradientInfo.nGradientDirection = data.nGradientDirection;
        // Type 1 and angle 0 are fixed for every preset; nCount records how many colors were
        // filled.
        mPageGradientInfo.nGradientType = 1;
        mPageGradientInfo.nGradientAngle = 0;
        mPageGradientInfo.nCount = data.nGradientColorsId.length;
    }
}
