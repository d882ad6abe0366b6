/*
 * Stores a chart data-label type on a view as its enum ordinal tag.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;

public abstract class ChartDataLabelTags {

    public static void setLabelTypeTag(DdChartDataLabels.CHART_DATA_LABEL_TYPE labelType, View view) {
        view.setTag(labelType.ordinal());
    }
    
}
