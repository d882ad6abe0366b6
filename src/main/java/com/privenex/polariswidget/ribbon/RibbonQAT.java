/*
 * Holds the quick-access row: an inflated LinearLayout plus the list of controls whose views were
 * appended to it. createQAT must run first, because it creates both. Configuration changes are
 * forwarded to every control; in dark mode the row's background drawable is reapplied when the
 * night mode changes. Lookups by class name return horizontal offsets.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import resources.DrawableLoader;

public class RibbonQAT {
    private Context mContext;
    private LinearLayout mRibbonQATView;

    private List<RibbonControl> mControls;
    private String mId;
    private String mName;
    private int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    /********************************************************************************
     *
     * public 함수
     *
     ********************************************************************************/
    public void addRibbonControl(RibbonControl controller) {
        // Unlike the panel box, no ribbon-bar flag is passed to the control here.
        mControls.add(controller);
        mRibbonQATView.addView(controller.getView());
    }

    public void addSeparator() {
        // Separators are untagged, so no later pass restyles them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_tab_separator, mRibbonQATView , false);
        mRibbonQATView.addView(view);
    }

    public void createQAT(Context context, ViewGroup parentViewGroup) {
        mContext = context;
        mControls = new ArrayList<>();
        // Inflated with no parent; the caller must attach the result of getQATView.
        mRibbonQATView = (LinearLayout) View.inflate(mContext, R.layout.ribbon_qat,null);
    }

    public String getId() {
        return mId;
    }

    public View getQATView() {
        return mRibbonQATView;
    }

    public boolean onBackPressedDropDown(boolean isShowKeyboard) {
        boolean result = false;
        for (RibbonControl control : mControls) {
            if (control instanceof RibbonDropDown) {
                // The first drop-down that consumes the back key ends the search.
                if (((RibbonDropDown) control).onBackKeyPressed(isShowKeyboard)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (RibbonControl control : mControls) {
            control.onConfigurationChanged(newConfig);
        }
        int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        boolean isChangeNightMode = (mUiMode != currentNightMode);
        // Only the background is refreshed, and only when the night mode changed and Utils reports
        // dark; mUiMode keeps its old value otherwise.
        if(isChangeNightMode && Utils.Companion.isDark()) {
            mUiMode = currentNightMode;
            mRibbonQATView.setBackground(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_qat_layer_list));
        }
    }

    public int performControlClick(String controlName) {
        for (RibbonControl control : mControls) {
            String simpleName = control.getClass().getSimpleName();
            if (simpleName.equalsIgnoreCase(controlName)) {
                View view = control.getView();
                view.performClick();
                // Returns the clicked view's x; 0 also means no control's simple name matched.
                return (int) view.getX();
            }
        }
        return 0;
    }

    public void setId(String id) {
        mId = id;
    }

    public void updateControls() {
        for (RibbonControl control : mControls) {
            control.updateState();
        }
    }
}
