/*
 * Grid view that can measure itself tall enough for all its rows instead of capping its height at
 * what the parent offers; a wrap_content layout height or the expandable flag switches this on.
 */
package com.selnenia.workspace.fileexplore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView {

    /**
     * When true, the unbounded height is used even if the layout height is fixed.
     */
    private boolean expandable = false;

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpandable(boolean set)
    {
        expandable = set;
    }

    // required to show full list
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = getLayoutParams().height == LayoutParams.WRAP_CONTENT || expandable ?
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
