/*
 * Manages one ribbon tab. A root layout holds a scrolling row of controls plus a separate pinned
 * area that stays hidden until a pinned control is added. Each row control is wrapped in a
 * ribbon_tab_content layout, where child 0 holds the control and child 1 is its shortcut label;
 * revealShortcut and runShortcutKey depend on those child positions. Shortcuts are typed one key
 * at a time: two-character labels shrink to their second character on a first-key match, and a
 * full match scrolls to the control and clicks it. Any click on a row control hides revealed
 * shortcuts.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import annotation.NonNullable;

import resources.DrawableLoader;

public class RibbonTab {
	private Context mContext;
	private View mRibbonTabRootView;
	private LinearLayout mRibbonTabView;
	/**
	 * Holds pinned controls; they get no shortcut label and no click listener.
	 */
	private LinearLayout mRibbonPinnedTabView;
	private List<RibbonControl> mControls;
    private String mId;
	private boolean mIsShortCutReveal;
    /**
     * Next separator tag, starting at 0. Shortcut labels use String tags, so they never match
     * these Integer tags.
     */
    private int mSeparatorViewId = 0;
    private int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;
    /**
     * Created in createTab, which must therefore run before addRibbonControl attaches it.
     */
    private RibbonControlClickListener mRibbonControlClickListener;
    /********************************************************************************
	 *
	 * public 함수
	 *
	 ********************************************************************************/
	public void addPinnedRibbonControl(RibbonControl ribbonControl) {
		mControls.add(ribbonControl);
		// The pinned area stays gone until its first control arrives.
		if (mRibbonPinnedTabView.getVisibility() == View.GONE) {
			mRibbonPinnedTabView.setVisibility(View.VISIBLE);
		}
		mRibbonPinnedTabView.addView(ribbonControl.getView());
	}

	public void addRibbonControl(RibbonControl ribbonControl, String shortcut) {
		View ribbonTabContent = LayoutInflater.from(mContext).inflate(R.layout.ribbon_tab_content, mRibbonTabView, false);
		ViewGroup tab = ribbonTabContent.findViewById(R.id.tab);
		AppCompatTextView shortcutView = ribbonTabContent.findViewById(R.id.shortcut);
		// The tag keeps the full shortcut so revealShortcut can restore text that runShortcutKey
		// has trimmed.
		shortcutView.setTag(shortcut);
		shortcutView.setText(shortcut);

        mControls.add(ribbonControl);
        tab.addView(ribbonControl.getView());
		ribbonControl.getView().setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_UP
					&& keyCode == KeyEvent.KEYCODE_ALT_LEFT
					&& !event.isCtrlPressed()) {
				v.clearFocus();
			}
			return false;
		});
        ribbonControl.setRibbonControlClickListener(mRibbonControlClickListener);
        mRibbonTabView.addView(ribbonTabContent);
	}

	public void addSeparator() {
	    View view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_tab_separator, mRibbonTabView , false);
        // The first separator gets tag 0; onConfigurationChanged rescans 0 through the counter.
        view.setTag(mSeparatorViewId++);
		mRibbonTabView.addView(view);
	}

	public void createTab(Context context) {
        mContext = context;
        mRibbonTabRootView = View.inflate(mContext, R.layout.ribbon_tab, null);
        mRibbonTabView = mRibbonTabRootView.findViewById(R.id.ribbon_tab_content);
        mRibbonPinnedTabView = mRibbonTabRootView.findViewById(R.id.ribbon_pinned_tab_content);
        mControls = new ArrayList<>();
        // Any click on a row control hides the shortcuts if they are showing.
        mRibbonControlClickListener = () -> {
			if (isShortcutRevealed()) {
                revealShortcut(false);
			}
		};
	}

	public String getId() {
	    return mId;
    }

	public View getPinnedTabView() {
		return mRibbonPinnedTabView;
	}

	public View getTabRootView() {
		return mRibbonTabRootView;
	}

	public View getTabView() {
		return mRibbonTabView;
	}

	public boolean isShortcutRevealed() {
		return mIsShortCutReveal;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (RibbonControl control : mControls) {
			control.onConfigurationChanged(newConfig);
		}
		int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

		boolean isChangeNightMode = (mUiMode != currentNightMode);
		if(isChangeNightMode && Utils.Companion.isDark()) {
			mUiMode = currentNightMode;
			// Restyles only when the night mode differs from the last one acted on and Utils
			// reports dark; mUiMode is left unchanged otherwise.
			mRibbonTabRootView.setBackground(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_category_normal_tab_layer_list));
			if (mRibbonTabView != null) {
				for (int i = 0; i <= mSeparatorViewId; i++) {
					final View view = mRibbonTabView.findViewWithTag(i);
					if (view != null) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_control_rectangle_bg, null));
					}
				}
			}
		}
	}

	public void performControlClick(String controlName) {
		for (RibbonControl control : mControls) {
			String simpleName = control.getClass().getSimpleName();
			if (simpleName.equalsIgnoreCase(controlName)) {
				View view = control.getView();
				View rootView = mRibbonTabRootView.findViewById(R.id.ribbon_tab_frame);
				// Scrolls the tab frame to the control view's x before clicking, then stops at the
				// first name match.
				rootView.scrollTo((int) view.getX(), 0);
				view.performClick();
				break;
			}
		}
	}

	public void performDropdown(String controlName) {
		for (RibbonControl control : mControls) {
			if (control instanceof RibbonDropDown) {
				String simpleName = control.getClass().getSimpleName();
				if (simpleName.equalsIgnoreCase(controlName)) {
					View view = control.getView();
					View rootView = mRibbonTabRootView.findViewById(R.id.ribbon_tab_frame);
					rootView.scrollTo((int) view.getX(), 0);
					RibbonDropDown dropDown = (RibbonDropDown) control;
					dropDown.performDropDown(view);
					break;
				}
			}
		}
	}

	public void revealShortcut(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;

		int count = mRibbonTabView.getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = mRibbonTabView.getChildAt(i);
			// Children that are not ConstraintLayout carry no shortcut and are skipped.
			if (v instanceof ConstraintLayout) {
				ConstraintLayout ribbonTabContent = (ConstraintLayout) v;
				View tab = ribbonTabContent.getChildAt(0);
				boolean enable = isEnableRibbonControl(tab);

				AppCompatTextView shortcutView = (AppCompatTextView) ribbonTabContent.getChildAt(1);
				// Restores the full label from the tag and sets visibility for every label,
				// including ones trimmed by earlier key presses.
				shortcutView.setText((String) shortcutView.getTag());
				shortcutView.setVisibility(visibility);

				shortcutView.setEnabled(enable);
                // A label is disabled and dimmed to 30% opacity when its tab's first control is
                // disabled.
                shortcutView.setAlpha(enable ? 1.0f : 0.3f);
			}
		}
		mIsShortCutReveal = show;
	}

	public boolean runShortcutKey(@NonNullable String shortcut) {
		int count = mRibbonTabView.getChildCount();
		View v;
		boolean enableRevealShortcutAgain = false;
		for (int i = 0; i < count; i++) {
			v = mRibbonTabView.getChildAt(i);
			if (v instanceof ConstraintLayout) {
				ConstraintLayout ribbonTabContent = (ConstraintLayout) v;
				AppCompatTextView shortcutView = (AppCompatTextView) ribbonTabContent.getChildAt(1);
				// Disabled labels are hidden and never matched.
				if (!shortcutView.isEnabled()) {
					shortcutView.setText("");
					shortcutView.setVisibility(View.GONE);
					continue;
				}

				String text = shortcutView.getText().toString();
                // Case-sensitive match. For the label "FN", typing "F" trims it to "N" and keeps
                // shortcuts revealed; typing "N" next scrolls to the control, clicks it and hides
                // all labels.
                if (text.length() == 1) {
                    if (shortcut.equals(text)) {
                        LinearLayout tab = (LinearLayout) ribbonTabContent.getChildAt(0);
						int[] location = new int[2];
						tab.getLocationOnScreen(location);
						View rootView = mRibbonTabRootView.findViewById(R.id.ribbon_tab_frame);
						// Uses the tab's on-screen x as the scroll offset.
						rootView.scrollTo(location[0], 0);
                        tab.getChildAt(0).performClick();
                        revealShortcut(false);
                        return true;
                    }
                    shortcutView.setText("");
                    shortcutView.setVisibility(View.GONE);
                } else if (text.length() == 2) {
                    if (text.substring(0, 1).equals(shortcut)) {
                        shortcutView.setText(text.substring(1, 2));
						enableRevealShortcutAgain = true;
                    } else {
                        shortcutView.setText("");
                        shortcutView.setVisibility(View.GONE);
                    }
                }
			}
		}

		// If no two-character label matched the first key, all labels are hidden and restored to
		// their full text.
		if (!enableRevealShortcutAgain) {
		    revealShortcut(false);
        }
		return false;
	}

    public void setId(String id) {
	    mId = id;
    }

	public void setShortcutRevealed(boolean isShortCutReveal) {
		mIsShortCutReveal = isShortCutReveal;
	}

	public void updateControls() {
		for (RibbonControl control : mControls) {
			control.updateState();
		}
	}


	/***
	 * 탭 컨트롤 안의 첫 컨트롤이 활성화되어 있는지 체크
	 */
	private boolean isEnableRibbonControl(@NonNullable View ribbonTabLayout) {
		// A tab that is not a LinearLayout counts as disabled.
		if (ribbonTabLayout instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) ribbonTabLayout;
			boolean enable = (layout.getChildAt(0).isEnabled());
			return enable;
		}
		return false;
	}
}
