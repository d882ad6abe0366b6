/*
 * Sheet tab bar with no add button that moves the document to a sheet when its tab is clicked; the
 * pivot flag comes from the caller, and it never reports view mode.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.engine.api.edit.EditAPI;

public class SheetScopeChangeTabBar extends BaseSheetTabBar {

    private boolean mIsPivotTableInDoc;

    public SheetScopeChangeTabBar(Activity activity, SurfaceView screenView, boolean isPivotTable) {
        super(activity, screenView);
        mIsPivotTableInDoc = isPivotTable;
        // The pivot flag is set before building so that tab protection marking sees it.
        constructSheetbar();
    }

    @Override
    public boolean isPivotTableInDoc() {
        return mIsPivotTableInDoc;
    }

    @Override
    public boolean isViewMode() {
        return false;
    }

    @Override
    public void setSheetButtonListener(LinearLayout sheetButton) {
        sheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 문서 시트 이동
                int index = (int) v.getTag();
                // Tags are zero-based and pages one-based, so tag 2 moves to page 3.
                EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index + 1);
            }
        });
    }

    @Override
    public void addSheetButton(boolean isEnabled, int width) {
        return;
    }
}
