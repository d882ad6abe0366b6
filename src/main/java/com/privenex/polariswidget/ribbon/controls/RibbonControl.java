/*
 * Base for ribbon controls: holds the resources, command, listener and style that subclasses read
 * while building their view. A subclass's createRibbonControl calls this version first so unset
 * values fall back to the init* hooks, then inflates mRibbonControlView itself. updateState later
 * asks the CommandListener whether the command is enabled and selected and applies that to the
 * view. onConfigurationChanged compares locale, orientation and night mode with the last values
 * seen and calls the matching empty hook only when one changed.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.PanelStateChangeListener;
import com.privenex.polariswidget.ribbon.RibbonControlClickListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.utils.Utils;

import java.util.Locale;

import resources.DrawableLoader;

import annotations.NonNullParam;

public abstract class RibbonControl {
    protected Context mContext = null;
    protected CommandListener mListener = null;
    /**
     * -1 marks an unset resource id; createRibbonControl then asks initIconResource or
     * initTextResource.
     */
    protected int mIconResourceId = -1;
    protected int mTextResourceId = -1;
    protected String mText;
    protected String mCommand;

    protected View mRibbonControlView = null;
    protected boolean mIsRibbonBar = true;
    protected RibbonControlStyle mRibbonControlStyle = RibbonControlStyle.NONE;
    protected ViewGroup mContainerView = null;
    protected boolean mShowLabel = true; 

    protected DropDownDismissListener mDropDownDismissListener = null;
    protected DropDownPopBackStackListener mDropDownPopBackStackListener = null;
    
    protected PanelStateChangeListener mPanelStateChangeListener = null;
    protected RibbonControlClickListener mRibbonControlClickListener = null;
    protected Typeface mTypeface = null;
    
    /**
     * Margins are in dp; -1 leaves the inflated margin as it is.
     */
    private int mTopMargin = -1;
    private int mBottomMargin = -1;

    /**
     * Last values seen by onConfigurationChanged; orientation starts undefined so the first
     * defined orientation fires onOrientationChanged, and mUiMode keeps only the night-mode bits.
     */
    protected Locale mLocale = Locale.getDefault();
    protected int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    protected int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    /**
     * @return ResourceId of Icon.
     */
    public int initIconResource() {
        return -1;
    }

    /**
     * @return ResourceId of Text.
     */
    public int initTextResource() {
        return -1;
    }

    public String initCommand() {
        return "";
    }

    public RibbonControlStyle initRibbonControlStyle() {
        return RibbonControlStyle.NONE;
    }

    public final void setIconResource(int iconResourceId) {
        mIconResourceId = iconResourceId;
    }

    /**
     * Clearing mText here and mTextResourceId in setText means only the most recently set label
     * source is used.
     */
    public final void setTextResource(int textResourceId) {
        mTextResourceId = textResourceId;
        mText = null;
    }

    public void setText(String text) {
        mText = text;
        mTextResourceId = -1;
    }

    public final void setCommand(String command) {
        mCommand = command;
    }
    
    public final void setPanelStateChangeListener(PanelStateChangeListener panelStateChangeListener) {
        mPanelStateChangeListener = panelStateChangeListener;
    }
    
    public final void setRibbonControlClickListener(@NonNullParam RibbonControlClickListener ribbonControlClickListener) {
        mRibbonControlClickListener = ribbonControlClickListener;
    }
    
    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public final void setIsRibbonBar(Boolean isRibbonBar) {
        mIsRibbonBar = isRibbonBar;
    }
    
    public final void setRibbonControlSelected(boolean selected) {
        if (mRibbonControlView == null) {
            return;
        }
        mRibbonControlView.setSelected(selected);
    }

    public final void setRibbonControlStyle(RibbonControlStyle ribbonControlStyle) {
        mRibbonControlStyle = ribbonControlStyle;
    }
    
    public final void setShowLabel(boolean showLabel) {
        mShowLabel = showLabel;
    }

    public final void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    public final void setBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
    }

    public final View getView() {
        return mRibbonControlView;
    }

    public final void setDropDownDismissListener(DropDownDismissListener listener) {
        mDropDownDismissListener = listener;
    }

    public final void setDropDownPopBackStackListener(DropDownPopBackStackListener listener) {
        mDropDownPopBackStackListener = listener;
    }

    public void runOnCommand() {
        if (mListener == null) {
            return;
        }
        // Sends the command with an empty Bundle, so receivers see no "on" or other values; does
        // nothing until createRibbonControl has set a listener.
        mListener.onCommand(mCommand, new Bundle());
    }
    
    public View createRibbonControl(Context context, ViewGroup containerView, CommandListener listener) {
        mContext = context;
        mContainerView = containerView;
        mListener = listener;
        
        // Values set before creation take priority; the hooks fill only an unset id, an empty or
        // null command, or a NONE style.
        if (mIconResourceId == -1) {
            mIconResourceId = initIconResource();
        }
        
        if (mTextResourceId == -1) {
            mTextResourceId = initTextResource();
        }

        if (TextUtils.isEmpty(mCommand)) {
            mCommand = initCommand();
        }
        
        if (mRibbonControlStyle == RibbonControlStyle.NONE) {
            mRibbonControlStyle = initRibbonControlStyle();
        }

        // Recorded so onConfigurationChanged can detect a later switch between day and night.
        mUiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // Still null on a first call; the subclass inflates the view after this returns.
        return mRibbonControlView;
    }

    /**
     * View에 코멘드(activated, grayout)를 반영한다.
     */
    public void updateState() {
        if (mContext != null) {
            // Runs first so the locale, orientation and theme hooks update the view before its
            // enabled and selected state is applied.
            onConfigurationChanged(mContext.getResources().getConfiguration());
        }
        if (mListener == null) {
            return;
        }
        boolean enable = mListener.getEnabled(mCommand);
        // An empty command is treated as enabled, whatever getEnabled returned for it.
        if (mCommand.isEmpty()) {
            enable = true;
        }
        if (mRibbonControlView != null) {
            mRibbonControlView.setEnabled(enable);
        }
        // A disabled control keeps its previous selection.
        if (enable) {
            // control state
            Bundle properties = mListener.getProperties(mCommand);
            updateSelected(properties);
        }
    }
    
    /**
     * The properties bundle is not read here; selection comes from getSelected, and subclasses may
     * override this to use the bundle.
     */
    public void updateSelected(final Bundle properties) {
        if (mListener == null) {
            return;
        }
        setRibbonControlSelected(mListener.getSelected(mCommand));
    }

    public final void setIconSelector(final AppCompatImageView imageView, final int resourceId, boolean isShowPressedState) {
        if (mContext == null) {
            return;
        }
        final Resources.Theme theme = mContext.getTheme();
        // Loads the drawable with the context theme so themed attributes resolve; without a
        // context nothing changes.
        setIconSelector(imageView, DrawableLoader.getDrawable(mContext.getResources(), resourceId, theme), isShowPressedState);
    }
    
    public final void setIconSelector(final AppCompatImageView imageView, final Drawable drawable, boolean isShowPressedState) {
        // A drawable without constant state cannot be copied, so the image view keeps whatever it
        // showed.
        if (drawable == null || drawable.getConstantState() == null) {
            return;
        }
        // mutate gives the copy its own state, so the alpha below does not change the original
        // drawable used for the default state.
        Drawable drawableDim = drawable.getConstantState().newDrawable().mutate();
        drawableDim.setAlpha(77); //alpha 0.3f 
        
        // StateListDrawable uses the first matching entry, so the empty state set must stay last
        // as the fallback; e.g. a pressed enabled view is dimmed only when isShowPressedState is
        // true, and a disabled one is always dimmed.
        StateListDrawable selector = new StateListDrawable();
        if (isShowPressedState) {
            selector.addState(new int[] {android.R.attr.state_pressed}, drawableDim);
        }
        selector.addState(new int[] {-android.R.attr.state_enabled}, drawableDim);
        selector.addState(new int[] {}, drawable);
        imageView.setImageDrawable(selector);
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public final void applyCustomMargin() {
        if (mRibbonControlView == null) {
            return;
        }

        boolean isCustomTopMargin = (mTopMargin != -1);
        boolean isCustomBottomMargin = (mBottomMargin != -1);

        if (isCustomTopMargin || isCustomBottomMargin) {
            // Requires the view to already carry MarginLayoutParams, such as those set when
            // inflating with a parent; only the margins that were set are replaced.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRibbonControlView.getLayoutParams();
            if (isCustomTopMargin) {
                // dp is converted to pixels and truncated, e.g. 8 dp at density 1.5 gives 12 px.
                params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mTopMargin, mContext.getResources().getDisplayMetrics());
            }
            if (isCustomBottomMargin) {
                params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBottomMargin, mContext.getResources().getDisplayMetrics());
            }
            mRibbonControlView.setLayoutParams(params);
        }
    }

    /**
     * Empty hooks for subclasses to override; onConfigurationChanged calls them when the matching
     * value changes.
     */
    public void onOrientationChanged() {

    }

    public void onUiModeChanged() {

    }

    public void onLocaleChanged() {

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Compares only the first locale by language tag, ignoring case, so a change in a second
        // preferred locale does not trigger onLocaleChanged.
        if (!mLocale.toLanguageTag().equalsIgnoreCase(newConfig.getLocales().get(0).toLanguageTag())) {
            mLocale = newConfig.getLocales().get(0);
            onLocaleChanged();
        }

        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            onOrientationChanged();
        }

        if (mContext != null) {
            // Night mode is read from mContext's current resources, not from newConfig.
            int uiMode = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
            // The hook runs only when Utils.Companion.isDark() also returns true; otherwise
            // mUiMode is not updated, so the same difference is checked again on the next call.
            if (mUiMode != uiMode && Utils.Companion.isDark()) {
                mUiMode = uiMode;
                onUiModeChanged();
            }
        }
    }
}
