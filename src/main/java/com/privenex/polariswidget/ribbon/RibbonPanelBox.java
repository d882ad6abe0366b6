/*
 * Builds one vertical panel of ribbon controls inside an inflated LinearLayout and keeps those
 * controls in a list so later calls can reach all of them. createPanelBox must run first, because
 * it creates the list and the view that every other method uses. Controls, separators and
 * subtitles are appended in call order. Opaque separators and subtitles get increasing integer
 * tags, which onUiModeChanged later scans to recolor them after a night-mode change. Lookups by
 * class name return the control view's vertical offset.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonGrid;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import compat.ColorLoader;

import resources.DrawableLoader;

public class RibbonPanelBox {
    private Context mContext;
    private LinearLayout mPanelBoxView;

    /**
     * Controls in insertion order, which is also the order the loops below visit them.
     */
    private List<RibbonControl> mControls;
    private String mId;
    private String mName;
    // Separator tags start at 1000, subtitle tags at 100
    private int mSeparatorViewId = 1000;
    /**
     * Next unused subtitle tag; onUiModeChanged scans from 100 up to and including this value.
     */
    private int mSubTitleViewId = 100;
    /**
     * Set only by createPanelBox, which must run before addRibbonControl or onUiModeChanged unbox
     * it.
     */
    private Boolean mIsRibbonBar;
    /**
     * Night-mode bits last acted on. Starting as undefined means the first defined mode reported
     * will differ from it.
     */
    private int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    /********************************************************************************
     *
     * public 함수
     *
     ********************************************************************************/

    public void addListView(RecyclerView recyclerView) {
        // List views join the layout but not mControls, so no control loop in this class ever
        // reaches them.
        mPanelBoxView.addView(recyclerView);
    }

    public void addRibbonControl(RibbonControl control) {
        // The ribbon-bar flag is pushed to the control before its view is attached.
        control.setIsRibbonBar(mIsRibbonBar);
        mControls.add(control);
        mPanelBoxView.addView(control.getView());
    }

    public View addSeparator(boolean isTransparent) {
        // Inflated against the box only for layout params; passing false leaves attaching to the
        // addView call below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_box_separator, mPanelBoxView , false);
        if (isTransparent) {
            // Transparent separators get no tag, so onUiModeChanged never recolors them.
            view.setBackgroundResource(android.R.color.transparent);
        } else {
            view.setBackgroundResource(R.color.ribbon_control_separator_color);
            // Takes the current tag, then advances the counter: the first opaque separator gets
            // 1000 and leaves the counter at 1001.
            view.setTag(mSeparatorViewId++);
        }

        mPanelBoxView.addView(view);
        return view;
    }

    public View addSubtitle(String title) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_subtitle, mPanelBoxView, false);
        AppCompatTextView textView = view.findViewById(R.id.ribbonSubTitleFirst);
        // A null or empty title both end up as empty text.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        } else {
            textView.setText("");
        }
        // The tag goes on the text view itself, and onUiModeChanged relies on that when it casts
        // the views found by tag.
        textView.setTag(mSubTitleViewId++);
        mPanelBoxView.addView(view);
        return view;
    }

    public void adjustLayoutMargin() {
        final int size = mControls.size();
        if (size == 0)
            return;
        // Only the last control added decides whether extra bottom padding is needed.
        final RibbonControl lastControl = mControls.get(size-1);

        boolean flag = (lastControl instanceof RibbonCompoundControls) ||
                (lastControl instanceof RibbonSpin) ||
                (lastControl instanceof RibbonColorPalette);
        if(flag) {
            // Converts 16dp to pixels; at a density of 2.0 this gives 32px. The other three
            // padding sides are reset to 0.
            mPanelBoxView.setPadding(0,0,0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, mContext.getResources().getDisplayMetrics()));
        }
    }

    public void clear() {
        // The null checks let clear run before createPanelBox. The tag counters are not reset, so
        // later tags keep counting up.
        if (mControls != null) {
            mControls.clear();
        }
        if (mPanelBoxView != null) {
            mPanelBoxView.removeAllViews();
        }
    }

    public void createPanelBox(Context context, ViewGroup parentView, boolean isRibbonBar) {
        mContext = context;
        mControls = new ArrayList<>();
        mIsRibbonBar = isRibbonBar;
        // Not attached to parentView; the caller attaches the result of getBoxView.
        mPanelBoxView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_box, parentView, false);
        if (mIsRibbonBar) {
            // In ribbon-bar mode the tablet color replaces the layout's own background.
            int color = ColorLoader.getColor(mContext.getResources(), R.color.ribbon_panel_box_tablet_color, null);
            mPanelBoxView.setBackgroundColor(color);
        }
    }

    public void dismissRibbonFragment() {
        // Only drop-down controls have pop-ups to dismiss; all other controls are skipped.
        for (RibbonControl control : mControls) {
            if (control instanceof RibbonDropDown) {
                ((RibbonDropDown) control).dismissAllDropDown();
            }
        }
    }

    public View getBoxView() {
        return mPanelBoxView;
    }

    public String getId() {
        return mId;
    }

    public void initRibbonControls() {
        // The type checks run in order and the first match wins; control types not listed keep
        // their state.
        for (RibbonControl control : mControls) {
            if (control instanceof RibbonCompoundControls) {
                ((RibbonCompoundControls) control).initToggleButtonControlState();
            } else if (control instanceof RibbonToggleButton) {
                control.getView().setSelected(false);
            } else if (control instanceof RibbonColorPalette) {
                ((RibbonColorPalette) control).clearSelectedItem();
            } else if (control instanceof RibbonGrid) {
                ((RibbonGrid) control).clearSelectedItem();
            } else if (control instanceof RibbonGridRecyclerView) {
                ((RibbonGridRecyclerView) control).clearSelectedItem();
            }
        }
    }

    public boolean onBackPressedDropDown(boolean isShowKeyboard) {
        boolean result = false;
        // Stops at the first drop-down that consumes the back key and reports true; returns false
        // if none does.
        for (RibbonControl control : mControls) {
            if (control instanceof RibbonDropDown) {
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
        // Keeps only the night-mode bits of the current resources' uiMode.
        int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isChangeNightMode = (mUiMode != currentNightMode);
        // Restyles only when the mode differs from the one last acted on and Utils reports dark.
        // Otherwise mUiMode keeps its old value.
        if(isChangeNightMode && Utils.Companion.isDark()) {
            mUiMode = currentNightMode;
            onUiModeChanged();
        }
    }

    public void onUiModeChanged() {
        if (mPanelBoxView != null) {
            if (mIsRibbonBar) {
                mPanelBoxView.setBackground(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_dialog_fragment_background_layer_list));
            } else {
                mPanelBoxView.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_panel_box_color, null));
            }

            // Scans every tag ever issued, up to and including the counter; tags with no view,
            // such as those of removed views, are skipped.
            for (int i = 1000; i <= mSeparatorViewId; i++) {
                final View view = mPanelBoxView.findViewWithTag(i);
                if (view != null) {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_control_separator_color, null));
                }
            }

            for (int i = 100; i <= mSubTitleViewId; i++) {
                final View view = mPanelBoxView.findViewWithTag(i);
                if (view != null) {
                    // Tags in this range were set on subtitle text views by addSubtitle.
                    AppCompatTextView textView = (AppCompatTextView) view;
                    textView.setTextColor(mContext.getResources().getColor(R.color.ribbon_subtitle_text_color, null));
                }
            }
        }
    }

    public int performControlClick(String controlName) {
        for (RibbonControl control : mControls) {
            // Matches on the runtime class's simple name, ignoring case, so "ribbonspin" selects a
            // RibbonSpin.
            String simpleName = control.getClass().getSimpleName();
            if (simpleName.equalsIgnoreCase(controlName)) {
                View view = control.getView();
                view.performClick();
                // Returns the clicked view's y within its parent. A return of 0 is the same
                // whether nothing matched or the matched control sits at the top.
                return (int) view.getY();
            }
        }
        return 0;
    }

    public int performDropdown(String controlName) {
        for (RibbonControl control : mControls) {
            // Like performControlClick, but only drop-downs are considered and they are opened
            // instead of clicked.
            if (control instanceof RibbonDropDown) {
                String simpleName = control.getClass().getSimpleName();
                if (simpleName.equalsIgnoreCase(controlName)) {
                    View view = control.getView();
                    RibbonDropDown dropDown = (RibbonDropDown) control;
                    dropDown.performDropDown(view);
                    return (int) view.getY();
                }
            }
        }
        return 0;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void updateControls() {
        // Asks each control to refresh its own state.
        for (RibbonControl control : mControls) {
            control.updateState();
        }
    }
}
