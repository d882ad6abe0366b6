/*
 * Hosts one level of the ribbon panel in one of two roles, chosen by setContainer before the view
 * is created. A container instance shows the view given to setContainerView and, once that view
 * exists, hands the fragment from setContentFragment to its own child fragment manager for the
 * ribbonPanel view. A content instance inflates a title bar layout, wires the back, show/hide and
 * optional apply buttons, and puts the RibbonPanelBox view into the scroll area. Content instances
 * close through their parent fragment's child manager, and that parent is dropped once the back
 * stack empties. Configuration changes refresh texts and night-mode drawables in place.
 */
package com.privenex.polariswidget.ribbon.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.PanelStateChangeListener;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.utils.Utils;

import java.util.Locale;

import v.n0_2;
import v.p0_2;

import y.a_2;

public class RibbonControlFragment extends Fragment {

    private String mTag;
    /**
     * Returned unchanged by onCreateView in container mode, so it must be set before the view is
     * created.
     */
    private View mContainerView;
    /**
     * Content-mode panel whose box view fills the scroll area; it also receives every
     * configuration change and night-mode change.
     */
    private RibbonPanelBox mContentPanelBox;
    /**
     * Used only in container mode: this fragment and mTag are what onViewCreated passes to
     * addFragment.
     */
    private RibbonControlFragment mContentFragment;
    /**
     * Read through the static getters from the click handlers; when null, the show/hide button
     * does nothing at all.
     */
    private PanelStateChangeListener mPanelStateChangeListener;

    private ConstraintLayout mTitleContentsLayout;
    private AppCompatTextView mTitleTextView;
    private AppCompatImageView mShowHideButton;
    private AppCompatImageView mBackButton;
    private AppCompatButton mApplyButton;

    /**
     * Read by onCreateView, onViewCreated and onConfigurationChanged to pick the role.
     */
    private boolean mIsContainer = false;
    /**
     * -1 means no title: the title shows an empty string and locale changes leave it alone.
     */
    private int mTextResourceId = -1;
    /**
     * When true the back button is hidden and gets no listener.
     */
    private boolean mIsQAT = false;
    /**
     * Set only by setApplyClickListener with a non-null listener and never reset; when true the
     * apply button replaces the show/hide button.
     */
    private boolean mIsApplyButtonVisible = false;
    private View.OnClickListener mApplyButtonClickListener = null;
    private DropDownPopBackStackListener mDropDownPopBackStackListener = null;
    /**
     * Kept so setApplyButtonEnabled can be called before the apply button exists; onViewCreated
     * applies it.
     */
    private boolean mEnabledApplyButton = true;

    /**
     * Compared by language tag, so only an actual language change resets the texts.
     */
    private Locale mLocale = Locale.getDefault();

    /**
     * Starts at UI_MODE_NIGHT_UNDEFINED (0), so the first onConfigurationChanged in dark mode
     * always counts as a change.
     */
    private int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    /**
     * Gets a transaction from this fragment's child manager, passes it the ribbonPanel id, the
     * fragment and the tag, then the tag alone, then commits; the container calls this from
     * onViewCreated, after its view exists.
     */
    public void addFragment(RibbonControlFragment fragment, String tag) {
        FragmentTransaction t = getChildFragmentManager().w();
        t.c(R.ResourceIds.ribbonPanel, fragment, tag);
        t.k(tag);
        t.m();
    }

    public void isQAT(boolean isQAT) {
        mIsQAT = isQAT;
    }

    @Override
    public void onConfigurationChanged(@n0_2 Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Case-insensitive tag compare: en-US to en-us is no change, while en-US to ko-KR reloads
        // the title (if set) and the apply label from resources.
        if (!mLocale.toLanguageTag().equalsIgnoreCase(newConfig.getLocales().get(0).toLanguageTag())) {
            mLocale = newConfig.getLocales().get(0);
            if (!mIsContainer) {
                if (mTextResourceId != -1) mTitleTextView.setText(mTextResourceId);
                if (mIsApplyButtonVisible) mApplyButton.setText(R.string.ribbon_apply);
            }
        }
        // The panel box gets every configuration change, not only locale or night-mode ones.
        if (!mIsContainer) {
            if (mContentPanelBox != null) mContentPanelBox.onConfigurationChanged(newConfig);
        }
        // Reads the night bits from the fragment's current resources rather than newConfig; under
        // the mask, 0x20 is night and 0x10 is day.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // mUiMode is updated only while Utils.Companion.isDark() is true; otherwise it keeps its
        // old value and a later call compares against that.
        if (mUiMode != uiMode && Utils.Companion.isDark()) {
            mUiMode = uiMode;
            Context context = getContext();
            if (!mIsContainer && context != null) {
                // Each view is null-checked because this can run before onViewCreated has looked
                // them up.
                if (mTitleContentsLayout != null)
                    mTitleContentsLayout.setBackground(a_2.b(context, R.drawable.ribbon_panel_toolbar_layer_list));
                if (mTitleTextView != null) mTitleTextView.setTextColor(context.getColor(R.color.ribbon_control_fragment_title_text_color));
                if (mShowHideButton != null) mShowHideButton.setImageDrawable(a_2.b(context, R.drawable.p7_ico_line_arrow_down));
                if (mBackButton != null) mBackButton.setImageDrawable(a_2.b(context, R.drawable.p7_ico_back_gray));
            }
            if (!mIsContainer) {
                if (mContentPanelBox != null) mContentPanelBox.onUiModeChanged();
            }
        }
    }

    @p0_2
    @Override
    public View onCreateView(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup container, @p0_2 Bundle savedInstanceState) {
        // A container returns the supplied view as is (null if setContainerView was never called);
        // content inflates without attaching, leaving that to the fragment manager.
        if (mIsContainer) {
            return mContainerView;
        } else {
            return inflater.inflate(R.layout.ribbon_control_fragment_content, container, false);
        }
    }

    @Override
    public void onViewCreated(@n0_2 View view, @p0_2 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mIsContainer) {
            // The container does nothing else: its content fragment builds its own title bar and
            // panel.
            addFragment(mContentFragment, mTag);
            return;
        }
        // Setting a listener, even null, makes the root clickable, so taps on empty parts of the
        // panel are consumed here instead of reaching views beneath.
        view.setOnClickListener(null);
        mTitleContentsLayout = view.findViewById(R.ResourceIds.ribbonControlFragmentContentTitle);
        mTitleTextView = view.findViewById(R.ResourceIds.ribbonControlFragmentContentText);
        if (mTextResourceId != -1) {
            mTitleTextView.setText(mTextResourceId);
        } else {
            mTitleTextView.setText("");
        }
        mBackButton = view.findViewById(R.ResourceIds.ribbonControlFragmentContentBack);
        // QAT panels have no back button; others pop one entry, then notify the drop-down listener
        // if one is set.
        if (mIsQAT) {
            mBackButton.setVisibility(View.GONE);
        } else {
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popBackStackOf(RibbonControlFragment.this, false);
                    if (getDropDownPopBackStackListener(RibbonControlFragment.this) != null) {
                        getDropDownPopBackStackListener(RibbonControlFragment.this).onPopBackStackRibbonDropDown();
                    }
                }
            });
        }
        mShowHideButton = view.findViewById(R.ResourceIds.ribbonControlFragmentContentShowHide);
        mShowHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel first, then posts the inclusive pop to this thread's queue so it
                // runs after the current click handling returns.
                if (getPanelStateChangeListener(RibbonControlFragment.this) != null) {
                    getPanelStateChangeListener(RibbonControlFragment.this).hideRibbonPanel();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            popBackStackOf(RibbonControlFragment.this, true);
                        }
                    });
                }
            }
        });
        // The apply button is looked up only here, so mApplyButton stays null unless a listener
        // was set before the view was created; setApplyButtonEnabled guards on that.
        if (mIsApplyButtonVisible) {
            mApplyButton = view.findViewById(R.ResourceIds.ribbonControlFragmentContentApply);
            mApplyButton.setVisibility(View.VISIBLE);
            mApplyButton.setEnabled(mEnabledApplyButton);
            mShowHideButton.setVisibility(View.GONE);
            mApplyButton.setOnClickListener(mApplyButtonClickListener);
        }
        NestedScrollView scrollView = view.findViewById(R.ResourceIds.ribbonControlFragmentContentPanel);
        // If either the box or the scroll view is missing, the panel area stays empty.
        if (mContentPanelBox != null && scrollView != null) {
            scrollView.addView(mContentPanelBox.getBoxView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static void popBackStackOf(RibbonControlFragment fragment, boolean isHidePanel) {
        fragment.popBackStack(isHidePanel);
    }

    /**
     * Works on the parent fragment's child manager, the back stack of the container that added
     * this fragment, so getParentFragment() must be non-null here. true passes a null name with
     * POP_BACK_STACK_INCLUSIVE; false takes the no-argument path. The separate transaction t
     * carries only the runOnCommit callback.
     */
    private void popBackStack(boolean isHidePanel) {
        FragmentManager childFragmentManager = getParentFragment().getChildFragmentManager();
        FragmentTransaction t = childFragmentManager.w();
        if (isHidePanel) childFragmentManager.x1(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else childFragmentManager.r1();
        // Once the back stack is empty, remove this container from its parent as well.
        t.runOnCommit(new Runnable() {
            @Override
            public void run() {
                // getParentFragment() is checked again because this callback runs only once t
                // commits.
                if (childFragmentManager.G0() <= 0 && getParentFragment() != null) {
                    FragmentTransaction t = getParentFragment().getFragmentManager().w();
                    t.x(getParentFragment());
                    t.m();
                }
            }
        });
        t.m();
    }

    /**
     * Plain field reads; null when no listener was set.
     */
    public static PanelStateChangeListener getPanelStateChangeListener(RibbonControlFragment fragment) {
        return fragment.mPanelStateChangeListener;
    }

    public static DropDownPopBackStackListener getDropDownPopBackStackListener(RibbonControlFragment fragment) {
        return fragment.mDropDownPopBackStackListener;
    }

    /**
     * Stores the state first so it survives until onViewCreated; the live button is updated only
     * if it already exists.
     */
    public void setApplyButtonEnabled(boolean enabled) {
        mEnabledApplyButton = enabled;
        if (mApplyButton != null) mApplyButton.setEnabled(mEnabledApplyButton);
    }

    /**
     * A non-null listener turns the apply button on for the next onViewCreated; passing null
     * stores null without turning it off again.
     */
    public void setApplyClickListener(View.OnClickListener l) {
        mApplyButtonClickListener = l;
        if (mApplyButtonClickListener != null) mIsApplyButtonVisible = true;
    }

    public void setContainer(boolean isContainer) {
        mIsContainer = isContainer;
    }

    public void setContainerView(View view) {
        mContainerView = view;
    }

    public void setContentFragment(RibbonControlFragment fragment, String tag) {
        mContentFragment = fragment;
        mTag = tag;
    }

    public void setContentPanelBox(RibbonPanelBox box) {
        mContentPanelBox = box;
    }

    public void setDropDownPopBackStackListener(DropDownPopBackStackListener listener) {
        mDropDownPopBackStackListener = listener;
    }

    public void setPanelStateChangeListener(PanelStateChangeListener listener) {
        mPanelStateChangeListener = listener;
    }

    /**
     * Pass -1 for no title; the id is re-read from resources on each locale change.
     */
    public void setTextResource(int resourceId) {
        mTextResourceId = resourceId;
    }
}
