/*
 * Turns a ribbon control into a button that opens a drop-down panel box, and manages the fragments
 * that host that box. createRibbonControl inflates a layout chosen by style and sends clicks to
 * overridable handlers. createDropDown and pushDropDown build or reuse a RibbonPanelBox, let
 * subclass hooks fill it, and show it in one of two ways: as a positioned dialog fragment when
 * mIsRibbonBar is set, or as a fragment inside the ribbon panel otherwise. Later calls find the
 * fragments again by tag. The container uses mContainerDialogTag when it is set, otherwise the
 * class-name tag, and the content always uses the class-name tag, so dismiss, back-stack and
 * apply-button calls do nothing until a matching fragment exists.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.DropDownPopBackStackListener;
import com.privenex.polariswidget.ribbon.PanelStateChangeListener;
import com.privenex.polariswidget.ribbon.RibbonControlClickListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonDropDownDialogDismissListener;
import com.privenex.polariswidget.ribbon.RibbonDropDownListener;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.fragment.RibbonControlDialogFragment;
import com.privenex.polariswidget.ribbon.fragment.RibbonControlFragment;

import resources.DrawableLoader;

/**
 * Subclasses supply the content through doLayoutDropDown, refreshLayoutDropDown and
 * updateDropDownState, and can override the init* factories and click handlers; here the hooks are
 * empty, the factories return null and the width is the default.
 */
public class RibbonDropDown extends RibbonControl {

    /**
     * Created on the first createDropDown or pushDropDown and reused afterwards. Each new content
     * fragment is handed this same instance, which is why its box view is detached from any old
     * parent before reuse.
     */
    protected RibbonPanelBox mDropDownView;
    /**
     * Icon view of the inflated layout; the BAR_FONT branch never assigns it, so icon setup in
     * createRibbonControl and onUiModeChanged skips that style.
     */
    protected AppCompatImageView mImageView;
    /**
     * Given to every content fragment. createRibbonControl fills it from
     * initApplyButtonClickListener only while it is still null, so a listener set earlier through
     * setApplyButtonClickListener is kept.
     */
    protected View.OnClickListener mApplyButtonClickListener = null;

    /**
     * Read only by onDoneControlVisibilitySetting, which the PANEL style calls while creating the
     * view, so useDoneButton has to be called before createRibbonControl to have an effect.
     */
    private boolean mUseDone = false;
    /**
     * Tag of an outer container fragment that this drop-down is nested in. When null, container
     * lookups fall back to initDropDownTag, except in replaceDropDownControl and
     * addPanelDropDownControl, which use this value as it stands.
     */
    protected String mContainerDialogTag;
    /**
     * Copied into each new content fragment and pushed into a live one by runApplyButtonEnabled.
     */
    private boolean mEnabledApplyButton = true;
    private RibbonDropDownDialogDismissListener mRibbonDropDownDialogDismissListener;
    private RibbonDropDownListener mRibbonDropDownListener;

    /**
     * Default returned by initDropDownWidth and passed to setDialogWidth for ribbon-bar
     * drop-downs.
     */
    private final int DEFAULT_DROP_DOWN_WIDTH = 200;
    /**
     * Clicks closer together than this many milliseconds of uptime are ignored by createDropDown.
     */
    private static final long MIN_CLICK_INTERVAL = 600;
    /**
     * Starts at 0 and is overwritten on every isDoubleClicked call, including calls that report a
     * double click.
     */
    private long mLastClickTime;

    public RibbonDropDown() {
        super();
    }

    public RibbonDropDown(RibbonControlStyle ribbonControlStyle) {
        super();
        this.mRibbonControlStyle = ribbonControlStyle;
    }

    public static RibbonDropDown createInstance(RibbonControlStyle ribbonControlStyle) {
        return new RibbonDropDown(ribbonControlStyle);
    }

    /**
     * Measures the gap since the previous call, not since the previous accepted click. Example:
     * calls at uptime 10000 and 10500 give a gap of 500 ms, which is 600 or less, so the second
     * returns true. Tapping steadily every 500 ms therefore keeps returning true after the first
     * tap.
     */
    private boolean isDoubleClicked() {

        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;

        // 만약 클릭한 간격이 MIN_CLICK_INTERVAL(0.6)초 이내면 연속클릭으로 간주한다.
        if (elapsedTime <= MIN_CLICK_INTERVAL) {
            return true;
        }

        return false;
    }

    /**
     * Looks up the container fragment under the container tag, then walks the child manager's
     * entries from F0(i), comparing each name with the class-name tag and ignoring case. It
     * returns false when there is no container, no entries or no matching name.
     */
    public boolean isActivatedDropDown() {

        // Same fallback as dismissAllDropDown, so a drop-down that is not nested is searched for
        // under its own class name.
        String tag = mContainerDialogTag == null ? initDropDownTag() : mContainerDialogTag;
        FragmentManager fragmentManager = ((AppCompatActivity)mContext).getSupportFragmentManager();
        Fragment fragment = fragmentManager.w0(tag);
        if (fragment != null) {

            fragmentManager = fragment.getChildFragmentManager();
            int backStackEntryCount = fragmentManager.G0();
            if (backStackEntryCount > 0) {
                for (int i = 0; i < backStackEntryCount; i++) {
                    String name = fragmentManager.F0(i).getName();
                    if (name != null && name.equalsIgnoreCase(initDropDownTag())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only panel drop-downs respond. Passing true pops every child entry of the pushed fragment,
     * and false pops one. It returns false on the ribbon bar or when nothing is registered under
     * the class-name tag.
     */
    public final boolean onBackKeyPressed(boolean isRemove) {
        return popBackStackPanelDropDown(initDropDownTag(), isRemove);
    }

    /**
     * Style decides the layout, the click handler and whether icons get state drawables. The
     * result is null for an unlisted style, and in that case mRibbonControlView is not assigned.
     */
    @Override
    public View createRibbonControl(Context context, ViewGroup container, CommandListener commandListener) {
        super.createRibbonControl(context, container, commandListener);

        // Each factory runs only while its field is still null, so recreating the view does not
        // replace listeners that are already set.
        if (mApplyButtonClickListener == null) {
            mApplyButtonClickListener = initApplyButtonClickListener();
        }

        if (mDropDownDismissListener == null) {
            mDropDownDismissListener = initDropDownDismissListener();
        }

        if (mDropDownPopBackStackListener == null) {
            mDropDownPopBackStackListener = initDropDownPopBackStackListener();
        }

        // Stays true for BAR, QAT and PANEL_LARGE_ICON_TEXT; BAR_FONT and PANEL turn it off before
        // the icon is set.
        boolean useIconState = true;

        switch (mRibbonControlStyle) {
            case BAR:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_drop_down, container, false);
                // Only the BAR style notifies mRibbonControlClickListener, and it does so before
                // the overridable handler runs; every other style calls its handler directly.
                mRibbonControlView.setOnClickListener(view -> {
                    if (mRibbonControlClickListener != null) {
                        mRibbonControlClickListener.onRibbonControlClick();
                    }

                    onRibbonControlClick(view);
                });

                mImageView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownIcon);

                AppCompatTextView title = (AppCompatTextView)mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownText);
                // A resource id of -1 means there is no string resource, so the plain text in
                // mText is shown instead.
                if(mTextResourceId != -1){
                    title.setText(mTextResourceId);
                } else {
                    title.setText(mText);
                }

                if (mShowLabel) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }
                // Content description is set only from a resource id; a label given as plain text
                // leaves it unset.
                if(mTextResourceId != -1){
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            // Uses a custom layout with no title text and no icon lookup; its text and arrow are
            // only styled later in onUiModeChanged.
            case BAR_FONT:
                useIconState = false;
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_drop_down_custom, container, false);
                mRibbonControlView.setOnClickListener(this::onRibbonControlClick);
                break;
            case PANEL:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_drop_down, container, false);
                mRibbonControlView.setOnClickListener(this::onPanelControlClick);

                mImageView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownIcon);

                AppCompatTextView text = (AppCompatTextView)mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownText);

                if(mTextResourceId != -1){
                    text.setText(mTextResourceId);
                } else {
                    text.setText(mText);
                }
                // Shown or hidden from mUseDone through the overridable
                // onDoneControlVisibilitySetting.
                View done = (View) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownDone);
                onDoneControlVisibilitySetting(done);
                useIconState = false;
                break;
            case PANEL_LARGE_ICON_TEXT:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_drop_down_large_text_icon, container, false);
                mRibbonControlView.setOnClickListener(this::onPanelControlClick);

                mImageView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_drop_down_large_text_icon_image);
                AppCompatTextView largeText = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_drop_down_large_text_icon_text);

                if(mTextResourceId != -1){
                    largeText.setText(mTextResourceId);
                } else {
                    largeText.setText(mText);
                }

                break;
            case QAT:
                // Reuses the BAR layout but sets neither the title text nor its visibility, so
                // only the icon and content description are configured.
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_drop_down, container, false);
                mRibbonControlView.setOnClickListener(this::onQATControlClick);

                mImageView = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownIcon);

                if(mTextResourceId != -1){
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            default:
                return null;
        }

        // Without an icon resource (-1) the icon view is hidden rather than left empty.
        if (mImageView != null) {
            if (mIconResourceId != -1) {
                setIconSelector(mImageView, mIconResourceId, useIconState);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }

        return mRibbonControlView;
    }

    /**
     * Empty by default. The click listeners from createRibbonControl call these three handlers, so
     * a subclass has to override them to open anything.
     */
    public void onRibbonControlClick(View view) {
    }

    public void onQATControlClick(View view) {
    }

    public void onPanelControlClick(View view) {
    }

    /**
     * Builds the panel box on first use; on later calls it detaches the existing box view, because
     * an Android view can have only one parent. It then resets the controls, applies the current
     * configuration and runs the refresh hook. Next it adjusts margins and runs
     * updateDropDownState, then shows a new container. On the ribbon bar the container is placed
     * under the anchor view: an anchor at screen (120, 80) with measured height 48 opens at x 120,
     * y 128. In a panel it is placed inside the ribbonPanel ancestor.
     */
    public final void createDropDown(View view) {

        // Repeated taps within MIN_CLICK_INTERVAL return here without building or showing
        // anything.
        if (isDoubleClicked() == true)
            return;

        if (mDropDownView == null) {
            mDropDownView = new RibbonPanelBox();
            mDropDownView.createPanelBox(mContext, mContainerView, mIsRibbonBar);
            doLayoutDropDown(mDropDownView);
        } else {
            ViewGroup userView = (ViewGroup)mDropDownView.getBoxView().getParent();
            if (userView != null) {
                userView.removeView(mDropDownView.getBoxView());
            }

            mDropDownView.initRibbonControls();
            // Reused boxes may have been built under another configuration, so they are brought up
            // to date before refreshLayoutDropDown sees them.
            mDropDownView.onConfigurationChanged(mContext.getResources().getConfiguration());

            refreshLayoutDropDown(mDropDownView);
        }

        if (mDropDownView != null) {
            mDropDownView.adjustLayoutMargin();
        } else {
            return;
        }

        updateDropDownState();

        if (mIsRibbonBar) {
            int x[] = new int[2];
            view.getLocationOnScreen(x);
            int dialogPositionY = x[1] + view.getMeasuredHeight();

            String tag = initDropDownTag();
            showDropDownControl(tag, x[0], dialogPositionY, initDropDownWidth());
        } else {
            // In panel mode the panel is asked to show before the fragment is added to it.
            if (mPanelStateChangeListener != null) {
                mPanelStateChangeListener.showRibbonPanel();
            }
            View containerView = mContainerView;
            // Climbs parents until the ribbonPanel id is found, so mContainerView must sit inside
            // a view with that id.
            while (containerView.getId() != R.ResourceIds.ribbonPanel) {
                containerView = (View)containerView.getParent();
            }
            String tag = initDropDownTag();
            showPanelDropDownControl(containerView, tag);
        }
    }

    /**
     * Same box preparation as createDropDown, but without the double-click guard and without
     * creating a container. The new content goes into the existing container found under
     * mContainerDialogTag, so that container must already be showing and
     * setContainerDialogFragment must have been called.
     */
    public final void pushDropDown(View view) {

        if (mDropDownView == null) {
            mDropDownView = new RibbonPanelBox();
            mDropDownView.createPanelBox(mContext, mContainerView, mIsRibbonBar);
            doLayoutDropDown(mDropDownView);
        } else {
            ViewGroup userView = (ViewGroup)mDropDownView.getBoxView().getParent();
            if (userView != null) {
                userView.removeView(mDropDownView.getBoxView());
            }

            mDropDownView.initRibbonControls();
            mDropDownView.onConfigurationChanged(mContext.getResources().getConfiguration());

            refreshLayoutDropDown(mDropDownView);
        }

        if (mDropDownView == null) {
            return;
        } else {
            mDropDownView.adjustLayoutMargin();
        }

        updateDropDownState();

        String tag = initDropDownTag();

        if (mIsRibbonBar) {
            replaceDropDownControl(tag, initDropDownWidth());
        } else {
            // 패널 드랍다운 - 패널 내부 컨테이너 내부에 컨텐츠 컨테이너 삽입
            addPanelDropDownControl(tag);
        }
    }

    /**
     * Creates a content dialog fragment with its back button visible and no position of its own,
     * then hands it to the container's replaceFragment under the tag. Nothing happens if no
     * container is registered under mContainerDialogTag.
     */
    public final void replaceDropDownControl(String tag, int width) {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        RibbonControlDialogFragment contentFragment = new RibbonControlDialogFragment();
        contentFragment.setDialogContainer(false);
        contentFragment.setTextResource(mTextResourceId);
        contentFragment.setContentPanelBox(mDropDownView);
        contentFragment.setDialogWidth(width);
        contentFragment.setBackButtonVisibility(true);
        contentFragment.setApplyClickListener(mApplyButtonClickListener);
        contentFragment.setDropDownPopBackStackListener(mDropDownPopBackStackListener);
        contentFragment.setApplyButtonEnabled(mEnabledApplyButton);

        // Looked up with mContainerDialogTag directly, so a null container tag does not fall back
        // to the class name here.
        RibbonControlDialogFragment containerFragment = (RibbonControlDialogFragment)fragmentManager.w0(mContainerDialogTag);
        if (containerFragment != null) {
            containerFragment.replaceFragment(contentFragment, tag);
        }
    }

    /**
     * Panel counterpart of replaceDropDownControl: it adds the new content to the existing
     * container with addFragment and also passes the panel state listener on.
     */
    public final void addPanelDropDownControl(String tag) {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // 신규 드랍다운에 대한 Fragment 생성
        RibbonControlFragment fragment = new RibbonControlFragment();
        fragment.setContainer(false);
        fragment.setTextResource(mTextResourceId);
        fragment.setContentPanelBox(mDropDownView);
        fragment.setPanelStateChangeListener(mPanelStateChangeListener);
        fragment.setApplyClickListener(mApplyButtonClickListener);
        fragment.setDropDownPopBackStackListener(mDropDownPopBackStackListener);
        fragment.setApplyButtonEnabled(mEnabledApplyButton);

        // 기존 컨테이너에 신규 드랍다운 추가
        RibbonControlFragment containerFragment = (RibbonControlFragment)fragmentManager.w0(mContainerDialogTag);
        if (containerFragment != null) {
            containerFragment.addFragment(fragment, tag);
        }
    }

    public final void dismissAllDropDown() {
        // Contatiner Tag를 지정 안한 경우 초기화되어 있는 태그를 사용한다.
        String tag = mContainerDialogTag == null ? initDropDownTag() : mContainerDialogTag;
        dismissDropDown(tag);
    }

    /**
     * On the ribbon bar it dismisses the dialog fragment under the tag and notifies
     * mRibbonDropDownListener, even when no fragment was found. In a panel it hides the panel for
     * QAT only, then pops the container's child entries back through the first one. It registers a
     * callback that, once the child count from G0 reaches zero, runs x on the container in a new
     * activity-level transaction.
     */
    public final void dismissDropDown(String tag) {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (mIsRibbonBar) {
            RibbonControlDialogFragment fragment = (RibbonControlDialogFragment)fragmentManager.w0(tag);
            if (fragment != null) {
                fragment.dismiss();
            }

            if (mRibbonDropDownListener != null) {
                mRibbonDropDownListener.onRibbonDropDownDismiss();
            }
        } else {
            RibbonControlFragment fragment = (RibbonControlFragment)fragmentManager.w0(tag);
            if (fragment != null) {
                if (mRibbonControlStyle == RibbonControlStyle.QAT) {
                    // Panel Ribbon 사용하고 있는 경우만 Panel 관련 리스너 호출
                    if (mPanelStateChangeListener != null) {
                        mPanelStateChangeListener.hideRibbonPanel();
                    }
                }

                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                FragmentTransaction childTransaction = childFragmentManager.w();
                // With no child entries nothing is popped and the container is left as it is.
                if (childFragmentManager.G0() > 0) {

                    int id = childFragmentManager.F0(0).getId();
                    // Passing the first entry's id with POP_BACK_STACK_INCLUSIVE targets every
                    // entry from the first one up, not just the top.
                    childFragmentManager.s1(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    childTransaction.C(() -> {
                        if (childFragmentManager.G0() <= 0) {
                            FragmentTransaction transaction = fragmentManager.w();
                            transaction.x(fragment);
                            transaction.m();
                        }
                    });
                    childTransaction.m();
                }
            }
        }
    }

    /**
     * Returns false on the ribbon bar, for a null or empty tag, or when no fragment is registered
     * under the tag. Otherwise it pops one entry, or as many as G0 reports once before the loop
     * when isRemove is true (three entries give three pops). Each pop carries a callback that runs
     * x on the pushed fragment once no entries remain. The pop listener is notified and true is
     * returned even if the count was zero.
     */
    private boolean popBackStackPanelDropDown(String tag, boolean isRemove) {

        if (mIsRibbonBar || tag == null || TextUtils.isEmpty(tag)) {
            return false;
        }

        AppCompatActivity activity = (AppCompatActivity) mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        RibbonControlFragment pushedFragment = (RibbonControlFragment) fragmentManager.w0(tag);
        if (pushedFragment == null) {
            return false;
        }

        FragmentManager childFragmentManager = pushedFragment.getChildFragmentManager();

        int count = isRemove ? childFragmentManager.G0() : 1;
        for (int i = 0; i < count; i++) {
            FragmentTransaction childTransaction = childFragmentManager.w();
            childFragmentManager.r1(); // Pop back stack

            childTransaction.C(() -> {
                if (childFragmentManager.G0() <= 0) {
                    FragmentTransaction transaction = fragmentManager.w();
                    transaction.x(pushedFragment);
                    transaction.m();
                }
            });
            childTransaction.m();
        }

        if (mDropDownPopBackStackListener != null) {
            mDropDownPopBackStackListener.onPopBackStackRibbonDropDown();
        }
        return true;
    }

    /**
     * Finds the container under the container tag, or the class-name tag if that is null, then the
     * content in the container's child manager under the class-name tag. It pushes the stored
     * enabled flag into the content and does nothing if either fragment is absent. mIsRibbonBar
     * selects the dialog or panel fragment type.
     */
    private void runApplyButtonEnabled() {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        String tag = mContainerDialogTag;
        if (tag == null) {
            tag = initDropDownTag();
        }

        if (mIsRibbonBar) {
            RibbonControlDialogFragment containerFragment = (RibbonControlDialogFragment)fragmentManager.w0(tag);
            if (containerFragment != null) {
                RibbonControlDialogFragment contentFragment = (RibbonControlDialogFragment)containerFragment.getChildFragmentManager().w0(initDropDownTag());
                if (contentFragment != null) {
                    contentFragment.setApplyButtonEnabled(mEnabledApplyButton);
                }
            }
        } else {
            RibbonControlFragment containerFragment = (RibbonControlFragment)fragmentManager.w0(tag);
            if (containerFragment != null) {
                RibbonControlFragment contentFragment = (RibbonControlFragment)containerFragment.getChildFragmentManager().w0(initDropDownTag());
                if (contentFragment != null) {
                    contentFragment.setApplyButtonEnabled(mEnabledApplyButton);
                }
            }
        }
    }

    /**
     * Keeps the box instance, so the next createDropDown or pushDropDown reuses it instead of
     * creating a new one.
     */
    public final void clearDropDown() {
        if (mDropDownView != null) {
            mDropDownView.clear();
        }
    }

    /**
     * On the ribbon bar it pops only when there is more than one child entry, so the first content
     * page stays. It notifies the pop listener whenever the container exists, even without a pop.
     * Panel drop-downs pop a single entry through popBackStackPanelDropDown.
     */
    public final void popBackStackDropDown(String tag) {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        if (mIsRibbonBar) {
            RibbonControlDialogFragment containerFragment = (RibbonControlDialogFragment)fragmentManager.w0(tag);
            if (containerFragment != null) {
                FragmentManager childFragmentManager = containerFragment.getChildFragmentManager();
                FragmentTransaction transaction = childFragmentManager.w();
                if (childFragmentManager.G0() > 1) {
                    childFragmentManager.r1();
                    transaction.m();
                }

                if (mDropDownPopBackStackListener != null) {
                    mDropDownPopBackStackListener.onPopBackStackRibbonDropDown();
                }
            }
        } else {
            popBackStackPanelDropDown(tag, false);
        }
    }

    /**
     * Called when an existing box is reused, after initRibbonControls and the configuration
     * update.
     */
    public void refreshLayoutDropDown(RibbonPanelBox panelBox) {
    }

    /**
     * Called once, right after a new box is created.
     */
    public void doLayoutDropDown(RibbonPanelBox panelBox) {
    }

    public void setRibbonDropDownDialogDismissListener(RibbonDropDownDialogDismissListener ribbonDropDownDialogDismissListener) {
        mRibbonDropDownDialogDismissListener = ribbonDropDownDialogDismissListener;
    }

    public void setRibbonDropDownListener(RibbonDropDownListener ribbonDropDownListener) {
        mRibbonDropDownListener = ribbonDropDownListener;
    }

    public final void setApplyButtonClickListener(View.OnClickListener applyButtonClickListener) {
        mApplyButtonClickListener = applyButtonClickListener;
    }

    /**
     * Stores the flag for future content fragments and also applies it at once to a content
     * fragment that is already showing.
     */
    public void setApplyButtonEnabled(boolean enabled) {
        mEnabledApplyButton = enabled;
        runApplyButtonEnabled();
    }

    /**
     * Builds two dialog fragments at the same screen position: a content fragment that carries the
     * box, width and listeners, and a container that wraps it under the tag and reports dismissal.
     * The container is added under the tag, and a callback on the transaction re-applies the
     * enabled state when an apply listener exists.
     */
    private void showDropDownControl(String tag, int dialogPositionX, int dialogPositionY, int width) {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.w();

        RibbonControlDialogFragment contentFragment = new RibbonControlDialogFragment();
        contentFragment.setDialogContainer(false);
        contentFragment.setDialogPosition(dialogPositionX, dialogPositionY);
        contentFragment.setTextResource(mTextResourceId);
        contentFragment.setContentPanelBox(mDropDownView);
        contentFragment.setDialogWidth(width);
        contentFragment.setApplyClickListener(mApplyButtonClickListener);
        contentFragment.setDropDownPopBackStackListener(mDropDownPopBackStackListener);
        contentFragment.setApplyButtonEnabled(mEnabledApplyButton);

        RibbonControlDialogFragment containerFragment = new RibbonControlDialogFragment();
        containerFragment.setDialogContainer(true);
        containerFragment.setDialogPosition(dialogPositionX, dialogPositionY);
        containerFragment.setContentFragment(contentFragment, tag);
        containerFragment.setRibbonDropDownDialogDismissListener(mRibbonDropDownDialogDismissListener);

        transaction.g(containerFragment, tag);
        transaction.C(() -> {
            if (mApplyButtonClickListener != null) {
                runApplyButtonEnabled();
            }
        });
        transaction.m();
    }

    /**
     * Panel counterpart of showDropDownControl. The content is told whether the style is QAT, and
     * the container gets the ribbonPanel view to live in instead of a position and width.
     */
    public final void showPanelDropDownControl(View containerView, String tag) {

        AppCompatActivity activity = (AppCompatActivity)mContext;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.w();

        RibbonControlFragment contentFragment = new RibbonControlFragment();
        contentFragment.setContainer(false);
        contentFragment.setTextResource(mTextResourceId);
        contentFragment.setContentPanelBox(mDropDownView);
        contentFragment.isQAT(mRibbonControlStyle == RibbonControlStyle.QAT);
        contentFragment.setPanelStateChangeListener(mPanelStateChangeListener);
        contentFragment.setApplyClickListener(mApplyButtonClickListener);
        contentFragment.setDropDownPopBackStackListener(mDropDownPopBackStackListener);
        contentFragment.setApplyButtonEnabled(mEnabledApplyButton);

        RibbonControlFragment containerFragment = new RibbonControlFragment();
        containerFragment.setContainer(true);
        containerFragment.setContainerView(containerView);
        containerFragment.setContentFragment(contentFragment, tag);

        transaction.g(containerFragment, tag);
        transaction.C(() -> {
            if (mApplyButtonClickListener != null) {
                runApplyButtonEnabled();
            }
        });
        transaction.m();
    }

    /**
     * Fully qualified runtime class name, so each subclass gets its own tag and every instance of
     * one class shares it. A subclass FontDropDown in package a.b yields "a.b.FontDropDown".
     */
    public final String initDropDownTag() {
        String gettingClass = getClass().getName();
        return gettingClass;
    }

    /**
     * Override to change the ribbon-bar dialog width; used by createDropDown and pushDropDown.
     */
    public int initDropDownWidth() {
        return DEFAULT_DROP_DOWN_WIDTH;
    }

    /**
     * Three factories, each called at most once by createRibbonControl and only while the matching
     * field is null.
     */
    public DropDownDismissListener initDropDownDismissListener() {
        return null;
    }

    public DropDownPopBackStackListener initDropDownPopBackStackListener() {
        return null;
    }

    public View.OnClickListener initApplyButtonClickListener() {
        return null;
    }

    /**
     * Runs before each show in createDropDown and pushDropDown, and from updateSelected while the
     * drop-down is open.
     */
    public void updateDropDownState() {
    }

    public void onDoneControlVisibilitySetting(View view) {
        if (mUseDone) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Must come before createRibbonControl; later calls do not change a done view that has already
     * been inflated.
     */
    public final void useDoneButton(boolean useable) {
        mUseDone = useable;
    }

    /**
     * Sets the tag used to find an outer container; it has to be set before pushDropDown or a
     * nested replace or add can reach that container.
     */
    public final void setContainerDialogFragment(String tag) {
        mContainerDialogTag = tag;
    }

    /**
     * Updates the visible label only for BAR, PANEL and PANEL_LARGE_ICON_TEXT, since BAR_FONT and
     * QAT have no label lookup here. The content description is left unchanged.
     */
    @Override
    public final void setText(String text) {
        super.setText(text);

        if (mRibbonControlView != null) {
            TextView textView = null;
            switch (mRibbonControlStyle) {
                case BAR:
                    textView = (AppCompatTextView)mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownText);
                    break;
                case PANEL:
                    textView = (AppCompatTextView)mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownText);
                    break;
                case PANEL_LARGE_ICON_TEXT:
                    textView = (AppCompatTextView)mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_drop_down_large_text_icon_text);
                    break;
            }
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * Reloads theme-dependent drawables and colors per style. PANEL gets no background selector,
     * only text color and arrow; PANEL_LARGE_ICON_TEXT uses a single color instead of a state
     * list. QAT finds its label with the BAR id because it shares that layout. Icons are rebuilt
     * with the same state flag each style got at creation, and the panel box is given the current
     * configuration.
     */
    @Override
    public void onUiModeChanged() {
        int id_selector = -1;
        boolean useIconState = false;
        switch (mRibbonControlStyle) {
            case BAR:
                useIconState = true;
                id_selector = R.drawable.ribbon_control_background_selector;

                AppCompatTextView textView = mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownText);
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_text_color_selector, null));
                break;
            case BAR_FONT:
                id_selector = R.drawable.ribbon_control_background_selector;

                AppCompatTextView customText = mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownCustomText);
                AppCompatImageView customArrow = mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownCustomArrow);

                customText.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_text_color_selector, null));
                customArrow.setImageDrawable(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_drop_down_custom_arrow_selector));
                break;
            case QAT:
                useIconState = true;
                id_selector = R.drawable.ribbon_control_background_selector;

                AppCompatTextView qatText = mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownText);
                qatText.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_text_color_selector, null));
                break;
            case PANEL:
                AppCompatTextView panelText = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownText);
                AppCompatImageView panelArrow = (AppCompatImageView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownArrow);

                panelText.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_text_color_selector, null));
                panelArrow.setImageDrawable(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_drop_down_arrow_selector));
                break;
            case PANEL_LARGE_ICON_TEXT:
                useIconState = true;
                id_selector = R.drawable.ribbon_control_background_selector;
                AppCompatTextView panelLargeText = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_drop_down_large_text_icon_text);

                panelLargeText.setTextColor(mContext.getColor(R.color.ribbon_control_text_color));
                break;
        }

        if (id_selector != -1) {
            mRibbonControlView.setBackground(DrawableLoader.getDrawable(mContext, id_selector));
        }
        if (mImageView != null) {
            if (mIconResourceId != -1) {
                setIconSelector(mImageView, mIconResourceId, useIconState);
            }
        }
        if (mDropDownView != null) {
            mDropDownView.onConfigurationChanged(mContext.getResources().getConfiguration());
        }
    }

    /**
     * Reapplies only text that comes from a resource id. Labels set as plain strings, and the
     * BAR_FONT style, are not touched.
     */
    @Override
    public void onLocaleChanged() {
        switch (mRibbonControlStyle) {
            case BAR:
                TextView barText = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonDropDownText);
                if(mTextResourceId != -1){
                    barText.setText(mTextResourceId);
                }
                if(mRibbonControlView != null && mContext != null && mTextResourceId != -1){
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
                break;
            case PANEL:
                TextView panelText = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbonPanelDropDownText);
                if(mTextResourceId != -1){
                    panelText.setText(mTextResourceId);
                }
                break;
            case PANEL_LARGE_ICON_TEXT:
                TextView panelLargeText = (AppCompatTextView) mRibbonControlView.findViewById(R.ResourceIds.ribbon_panel_drop_down_large_text_icon_text);
                if(mTextResourceId != -1){
                    panelLargeText.setText(mTextResourceId);
                }
                break;
            case QAT:
                if(mRibbonControlView != null && mContext != null && mTextResourceId != -1){
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
                break;
        }
    }

    /**
     * While the box exists and its content is on the back stack, the box controls are reset and
     * refreshed in place. Otherwise the parent update runs, except for PANEL_LARGE_ICON_TEXT,
     * which skips the update entirely.
     */
    @Override
    public void updateSelected(Bundle extraInfo) {
        if (mDropDownView != null && isActivatedDropDown()) {
            mDropDownView.initRibbonControls();
            updateDropDownState();
            mDropDownView.updateControls();
        } else {
            if (mRibbonControlStyle != RibbonControlStyle.PANEL_LARGE_ICON_TEXT) {
                super.updateSelected(extraInfo);
            }
        }
    }

    /**
     * Opens the drop-down from code through createDropDown, so the double-click guard applies here
     * as well.
     */
    public void performDropDown(View view) {
        createDropDown(view);
    }

    /**
     * Recolors one layer in every state of the icon's StateListDrawable: each child is read as a
     * LayerDrawable, and the GradientDrawable with id itemId gets the fill and stroke colors.
     * Icons that are not StateListDrawable are left alone.
     */
    public final void drawColorBar(int fillColor, int strokeColor, int itemId) {

        Drawable target = (Drawable) mImageView.getDrawable();
        if (target instanceof StateListDrawable) {

            DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState)target.getConstantState();
            for (int i = 0; i < containerState.getChildCount(); i++) {

                LayerDrawable layerDrawable = (LayerDrawable)containerState.getChild(i);
                GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(itemId);
                gradientDrawable.setColor(fillColor);
                // Stroke width is 1 dp converted to pixels, for example 2 px at density 2.0 after
                // the int cast.
                gradientDrawable.setStroke((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics()), strokeColor);
            }
        }
    }
}
