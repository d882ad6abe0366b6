/*
 * Groups child ribbon controls side by side in one inflated linear container and relays state
 * updates, configuration changes and selection resets to each child in the order they were added.
 * createRibbonControl must run before any add call, since it creates both the child list and the
 * container; each child must already have built its own view.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import java.util.ArrayList;
import java.util.List;

public class RibbonCompoundControls extends RibbonControl {
    private List<RibbonControl> mListRibbonControls;

    public static RibbonCompoundControls createInstance(final RibbonControlStyle style) {
        return new RibbonCompoundControls(style);
    }
    
    public RibbonCompoundControls() {
        super();
    }
    
    public RibbonCompoundControls(final RibbonControlStyle style) {
        super();
        mRibbonControlStyle = style;
    }
    
    public void addRibbonControl(RibbonControl control) {
        // The child's view needs LinearLayout.LayoutParams, as the cast requires; with weight 1 on
        // every child, e.g. three children share the free space in thirds.
        mListRibbonControls.add(control);
        View view = control.getView();

        // weight 1 을 주어 컨트롤들의 너비 비율을 모두 같게 해준다.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) lp;
        linearLp.weight = 1.f;
        view.setLayoutParams(linearLp);
        
        ViewGroup sv = (ViewGroup) mRibbonControlView;
        sv.addView(view);
    }

    public void addRibbonControlNoWeight(RibbonControl control) {
        // Keeps the child's own layout params, so it takes only the size it asks for.
        mListRibbonControls.add(control);
        View view = control.getView();

        ViewGroup sv = (ViewGroup) mRibbonControlView;
        sv.addView(view);
    }
    
    @Override
    public View createRibbonControl(Context context, ViewGroup containerView, CommandListener listener) {
        // Does not call the base method, so mListener, mCommand and the init hooks are never
        // resolved here; the compound only relays to its children. Calling it again drops the
        // earlier child list.
        mContext = context;
        
        mListRibbonControls = new ArrayList<RibbonControl>();
        
        mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_compound_controls, containerView, false);
        return mRibbonControlView;
    }

    @Override
    public void updateState() {
        for (RibbonControl ribbonControl : mListRibbonControls) {
            ribbonControl.updateState();
        }
    }

    public void setGravity() {
        if (mRibbonControlView != null)
            ((LinearLayout)mRibbonControlView).setGravity(Gravity.CENTER);
    }

    // RibbonToggleButton 컨트롤들의 선택상태를 모두 해제
    public void initToggleButtonControlState() {
        // Changes only the views' selected flag; no command is sent and other control types are
        // untouched.
        for (RibbonControl ribbonControl : mListRibbonControls) {
            if (ribbonControl instanceof RibbonToggleButton) {
                ribbonControl.getView().setSelected(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Not passed to the base version, so the compound's own locale, orientation and night-mode
        // fields keep their start values.
        for (RibbonControl ribbonControl : mListRibbonControls) {
            ribbonControl.onConfigurationChanged(newConfig);
        }
    }
}
