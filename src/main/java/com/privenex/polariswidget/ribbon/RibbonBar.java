/*
 * Builds and drives a ribbon toolbar: a strip of category buttons above a host that shows one
 * tab's controls at a time. createRibbonBar inflates the layout and wires the listeners, and most
 * other methods do nothing until it has run. Tabs are registered by id in a map, and refreshTab or
 * showTab puts the chosen tab's root view into the host and records it as mActiveTab. A category
 * pick goes through the strip's listener, is reported to the CommandListener as
 * UiRibbonTabChanged, and then shown. mRestoreCategoryId remembers the last category shown so the
 * category style can restore it, while hiding a modal or contextual category returns to the home
 * category.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.polariswidget.CommandKey;
import com.privenex.polariswidget.Commands;
import com.privenex.polariswidget.R;
import com.privenex.polariswidget.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import androidx.appcompat.content.res.AppCompatResources;

public class RibbonBar implements RibbonUpdatable, View.OnClickListener {

    /**
     * Root of the inflated ribbon layout; null until createRibbonBar runs, and returned as is by
     * getView.
     */
    private View mRbnRootView;

    /**
     * Treated as a LinearLayout that holds one tab root view at a time; its visibility is the
     * ribbon's collapsed or expanded state.
     */
    private View mRbnTabHostView;

    /**
     * Tab whose view is currently in the host; null until refreshTab or showTab first succeeds.
     */
    private RibbonTab mActiveTab;

    private final Map<String, RibbonTab> mRbnTabs = new HashMap<String, RibbonTab>();

    /**
     * Last category shown; sent as the old tab id in the tab-change command and re-shown by
     * RIBBON_CATEGORY_STYLE.
     */
    private String mRestoreCategoryId = "home";

    /**
     * Group name of the last added tab whose group ends with "home"; hideContextual and hideModal
     * return to it.
     */
    private String mHomeCategoryId;

    private View mBtnMinimize;

    private UIRibbonCategories mRbnCategoriesView;

    private RibbonListener mRbnListener;

    private CommandListener mCmdListener;

    private Context mContext;

    /**
     * Only the night-mode bits of uiMode, so onConfigurationChanged reacts to day/night switches
     * and not to other uiMode changes.
     */
    private int mUiMode = 0;

    private Locale mLocale = Locale.getDefault();

    /**
     * Callback that receives the id of the newly chosen tab.
     */
    public interface OnTabChangeListener
    {
        void onTabChanged(String tabId);
    }

    /**
     * Only reloads the minimize button's content description from resources so its accessibility
     * text follows the new locale; the locale argument is not read.
     */
    private void onLocaleChanged(Locale locale){
        if(mBtnMinimize!=null&&mContext!=null) {
            mBtnMinimize.setContentDescription(mContext.getString(R.string.ribbon_menu_show_hide));
        }
    }

    /**
     * Returns null for an id that was never added, and callers pass that null on to refreshTab or
     * showTab, which then return false.
     */
    private RibbonTab findTabById(String id) {
        if (mRbnTabs == null) {
            return null;
        }
        return mRbnTabs.get(id);
    }

    /**
     * Unlike showTab, this re-attaches the tab view even when the tab is already active and leaves
     * mRestoreCategoryId alone; false means no host yet or no such tab, and callers then skip
     * their category-strip changes.
     */
    private boolean refreshTab(RibbonTab tab, boolean bRefreshScroll) {

        if( mRbnTabHostView==null || tab == null )
            return false;

        LinearLayout parent = (LinearLayout)mRbnTabHostView;
        parent.removeAllViews();
        parent.addView(tab.getTabRootView());

        tab.updateControls();
        if (bRefreshScroll) {
            View scrollView = (View)(tab.getTabView().getParent());

            // clear scroll position
            scrollView.scrollTo(0, 0);
        }

        mActiveTab = tab;
        return true;
    }

    /**
     * Tabs in the "viewMode" group (any letter case) get no button in the category strip; every
     * tab is stored under tabId, replacing any earlier tab with the same id.
     */
    public void addRibbonTab(final String group, String tabId, String tabText, RibbonTab tab) {

        if( !"viewMode".equalsIgnoreCase(group) ){
            if (mRbnCategoriesView != null) {
                mRbnCategoriesView.addCategory(group, tabId, tabText);
                // Set again on every added category; onClick routes this button to
                // onBackStageMenuTouched.
                mRbnCategoriesView.getDocumentButton().setOnClickListener(this);
            }
        }

        mRbnTabs.put(tabId, tab);
        // Any group ending in "home" matches, and the last one added wins.
        if( group.endsWith("home") ){
            mHomeCategoryId = group;
        }
    }

    /**
     * Clears shortcut hints on both levels, the category strip and the active tab.
     */
    public void cancelRevealShortcut() {

        if (mRbnCategoriesView != null) {
            mRbnCategoriesView.revealShortcut(false);
        }
        if (mActiveTab != null) {
            mActiveTab.revealShortcut(false);
        }
    }
    /**
     * Stores the context and listeners, inflates the layout and finds its views; call this before
     * anything else.
     */
    public void createRibbonBar(Context context, RibbonListener rbnListener,
            CommandListener cmdListener) {
        mContext = context;
        mRbnListener = rbnListener;
        mCmdListener = cmdListener;

        mRbnRootView = View.inflate(context, R.layout.ribbon_bar, null);
        mRbnCategoriesView = (UIRibbonCategories)mRbnRootView.findViewById(R.id.ribbonCategoriesContainer);
        mRbnTabHostView = mRbnRootView.findViewById(R.id.ribbonTabFrame);

        mBtnMinimize = mRbnRootView.findViewById(R.id.ribbonBarShowHide);
        mBtnMinimize.setOnClickListener(this);
        // The ribbon starts expanded: a rotation of 180 and the selected state mark "expanded",
        // and onClick flips both.
        mBtnMinimize.setRotation(180);
        mBtnMinimize.setSelected(true);

        // The old id is read from mRestoreCategoryId before showTab overwrites it, so the command
        // is sent first; e.g. moving from "home" to "insert" sends old "home", new "insert".
        mRbnCategoriesView.setTabChangeListener(tabId -> {
            if (mActiveTab != null && mActiveTab.isShortcutRevealed()) {
                mActiveTab.revealShortcut(false);
            }

            Bundle b = new Bundle();
            b.putString(CommandKey.OLD_TAB_ID, mRestoreCategoryId);
            b.putString(CommandKey.NEW_TAB_ID, tabId);
            if (mCmdListener != null) {
                mCmdListener.onCommand(Commands.UiRibbonTabChanged, b);
            }
            showTab(tabId, true);
        });

        // Masking leaves values such as UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        mUiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Takes the first locale of the list; the older single locale field is the fallback when
        // the list is empty.
        if (!mContext.getResources().getConfiguration().getLocales().isEmpty()) {
            mLocale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            mLocale = mContext.getResources().getConfiguration().locale;
        }
    }

    /**
     * Null while no tab has been shown.
     */
    @Override
    public String getActiveTabId() {

        String ret = null;
        if (mActiveTab != null) {
            ret = mActiveTab.getId();
        }
        return ret;
    }

    public View getView() {

        return mRbnRootView;
    }

    /**
     * If the contextual category is the selected one, the home tab is shown first and the category
     * is hidden only when that works; otherwise only its button is hidden.
     */
    @Override
    public void hideContextual() {
        if (mRbnCategoriesView != null) {
            View contextualView = mRbnCategoriesView.getContextualCategory();
            if (contextualView != null && contextualView.getVisibility() == View.VISIBLE) {
                if (contextualView.isSelected()) {
                    boolean result = refreshTab(findTabById(mHomeCategoryId), true);
                    if (result == true) {
                        mRbnCategoriesView.hideContextualCategory();
                        mRbnCategoriesView.changeCategory(mHomeCategoryId);
                        mRestoreCategoryId = mHomeCategoryId;
                    }
                } else
                    mRbnCategoriesView.hideContextualCategory();
            }
        }
    }

    /**
     * Nothing changes, and the modal category stays, unless the home tab can be shown.
     */
    @Override
    public void hideModal() {

        boolean bRet = refreshTab(findTabById(mHomeCategoryId), true);
        if (bRet == true) {
            if (mRbnCategoriesView != null) {
                mRbnCategoriesView.hideModalCategory();
                mRbnCategoriesView.changeCategory(mHomeCategoryId);
                mRestoreCategoryId = mHomeCategoryId;
            }
        }
    }

    @Override
    public boolean isContextualShowing() {

        boolean ret = false;
        if (mRbnCategoriesView != null) {
            View tabView = mRbnCategoriesView.getContextualCategory();
            if (tabView != null && tabView.getVisibility() == View.VISIBLE) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean isShortcutRevealed() {

        boolean ret = false;
        if (mRbnCategoriesView == null) {
            return false;
        }

        ret = mRbnCategoriesView.isShortcutRevealed();
        return ret;
    }

    public boolean isTabShortcutRevealed() {

        boolean ret = false;
        if (mActiveTab == null) {
            return false;
        }

        ret = mActiveTab.isShortcutRevealed();
        return ret;
    }

    /**
     * Handles two views: the document button opens the back stage through the listener, and the
     * minimize button toggles the tab host.
     */
    @Override
    public void onClick(View param) {

        if (mRbnCategoriesView!=null&&param == mRbnCategoriesView.getDocumentButton()) {

            if (mRbnListener != null) {
                mRbnListener.onBackStageMenuTouched();
            }
        } else if (param == mBtnMinimize) {

            if(mRbnTabHostView!=null) {

                // True when the host is visible, so this branch collapses the ribbon.
                final boolean expand = mRbnTabHostView.getVisibility() == View.VISIBLE;
                float rotation;

                if (expand) {
                    rotation = 0;
                    if (mRbnListener != null) {
                        mRbnListener.onBeforeRibbonCollapse();
                    }
                    // The change is posted to the current thread's looper, so it happens after
                    // onBeforeRibbonCollapse and after this click returns.
                    new Handler().post(() -> mRbnTabHostView.setVisibility(View.GONE));
                } else {
                    rotation = 180;
                    if (mRbnListener != null) {
                        mRbnListener.onBeforeRibbonExpand();
                    }
                    new Handler().post(() -> mRbnTabHostView.setVisibility(View.VISIBLE));
                }
                // The arrow turns to 0 when collapsing and to 180 when expanding; the selected
                // state becomes true only when expanding, and setRibbonStyle reads it.
                mBtnMinimize.animate().rotation(rotation).setInterpolator(new AccelerateDecelerateInterpolator());
                mBtnMinimize.setSelected(!expand);
            }
        }
    }

    /**
     * The active tab always gets the new configuration; the other tabs get it only on a day/night
     * change while Utils.Companion.isDark() is true.
     */
    public void onConfigurationChanged(Configuration newConfig) {

        if (mActiveTab != null) {
            mActiveTab.onConfigurationChanged(newConfig);
        }
        if(mContext!=null) {
            Locale currentLocale = mContext.getResources().getConfiguration().getLocales().get(0);
            if(currentLocale!=mLocale){
                mLocale = currentLocale;
                onLocaleChanged(currentLocale);
            }

            int uiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // mUiMode is stored only inside the isDark branch, so when isDark() is false nothing
            // is redrawn and the recorded mode stays the same.
            if(mUiMode!=uiMode) {
                if (Utils.Companion.isDark()) {
                    mUiMode = uiMode;
                    if (mRbnRootView != null) {
                        View ribbonCategories = mRbnRootView.findViewById(R.id.ribbon_categories);
                        ribbonCategories.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.ribbon_category_normal_tab_layer_list));
                        ribbonCategories = mRbnRootView.findViewById(R.id.ribbonCategories);
                        ribbonCategories.setBackground(AppCompatResources.getDrawable(mContext, R.drawable.ribbon_category_normal_tab_layer_list));
                    }
                    if (mBtnMinimize instanceof AppCompatImageView) {
                        ((AppCompatImageView) mBtnMinimize).setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.p7_ico_line_arrow_down));
                    }

                    // the active tab was already updated above
                    if (mRbnTabs != null) {
                        for (String key : mRbnTabs.keySet()) {
                            // With no active tab the compare is against "", so every tab with a
                            // non-empty key is updated.
                            if (!key.equals(mActiveTab != null ? mActiveTab.getId() : "")) {
                                RibbonTab ribbonTab = mRbnTabs.get(key);
                                if (ribbonTab != null) {
                                    ribbonTab.onConfigurationChanged(newConfig);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwarded to the active tab; ignored when there is none.
     */
    public void performControlClick(String controlId) {

        if(mActiveTab==null)
            return;

        mActiveTab.performControlClick(controlId);
    }

    public void performDropDown(String controlId) {

        if(mActiveTab == null)
            return;

        mActiveTab.performDropdown(controlId);
    }

    /**
     * Affects only the category strip, not the active tab's hints.
     */
    public void revealShortcut(boolean show) {

        if (mRbnCategoriesView == null) {
            return;
        }

        mRbnCategoriesView.revealShortcut(show);
    }

    public void runActiveTabShortCutKey(String keyString) {

        if (mActiveTab == null) {
            return;
        }

        mActiveTab.runShortcutKey(keyString);
    }

    /**
     * If the category strip handles the key, its hints are hidden and the active tab's hints are
     * shown, moving the hints down to the tab level; an unhandled key changes nothing.
     */
    public void runShortcutKey(String key) {

        if (mRbnCategoriesView != null) {

            if (mRbnCategoriesView.runShortcutKey(key)) {
                mRbnCategoriesView.revealShortcut(false);
            } else {
                return;
            }
        } else {
            return;
        }

        if (mActiveTab == null) {
            return;
        }

        mActiveTab.revealShortcut(true);
    }

    /**
     * Switches between the single view-mode tab, the normal category layout and a layout with the
     * category strip hidden.
     */
    public void setRibbonStyle(RibbonStyle style) {

        boolean result = false;
        switch (style) {

        // Set view mode
        case RIBBON_SIMPLE_STYLE:
            // "viewMode" is looked up as a tab id; if no such tab exists, the categories stay
            // visible.
            result = refreshTab(findTabById("viewMode"), true);
            if (result == true) {
                if (mRbnRootView != null) {
                    mRbnRootView.findViewById(R.id.ribbonCategories).setVisibility(View.GONE);
                }
                if (mRbnTabHostView != null) {
                    mRbnTabHostView.setVisibility(View.VISIBLE);
                }
            }
            break;

        // Show categories and restore the last tab
        case RIBBON_CATEGORY_STYLE:
            result = refreshTab(findTabById(mRestoreCategoryId), true);
            if (result == true) {
                if (mRbnRootView != null) {
                    mRbnRootView.findViewById(R.id.ribbonCategories).setVisibility(View.VISIBLE);
                }
                // An unselected minimize button means the user collapsed the ribbon, so the host
                // stays hidden after the last category comes back.
                if (mBtnMinimize != null && mBtnMinimize.isSelected() == false && mRbnTabHostView != null)
                    mRbnTabHostView.setVisibility(View.GONE);
            }
            break;

        // Hide categories
        case RIBBON_CATEOGRY_HIDDEN_STYLE:
            // Only the strip is hidden; the host and active tab stay as they are.
            if (mRbnRootView != null) {
                mRbnRootView.findViewById(R.id.ribbonCategories).setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * The contextual category is shown and remembered only if its tab exists and the host is
     * ready.
     */
    @Override
    public void showContextual(String categoryId) {
            if (refreshTab(findTabById(categoryId), true)) {
                if (mRbnCategoriesView != null) {
                     mRbnCategoriesView.showContextualCategory(categoryId);
                    mRestoreCategoryId = categoryId;
                }
            }
        }

    /**
     * Same as showContextual, but shows the category as modal; hideModal undoes it by returning to
     * home.
     */
    @Override
    public void showModal(String categoryId) {

        boolean result = refreshTab(findTabById(categoryId), true);
        if (result == true) {
            if (mRbnCategoriesView != null) {
                mRbnCategoriesView.showModalCategory(categoryId);
                mRestoreCategoryId = categoryId;
            }
        }
    }

    /**
     * Forces the ribbon open: onBeforeRibbonExpand fires only if the host was hidden, but the
     * arrow and selected state are reset either way.
     */
    public void showRibbonTabHostView() {

        if (mRbnTabHostView != null) {

            if( mRbnTabHostView.getVisibility() != View.VISIBLE ) {
                if( mRbnListener!=null ) {
                    mRbnListener.onBeforeRibbonExpand();
                }
                new Handler().post(() -> mRbnTabHostView.setVisibility(View.VISIBLE));
            }
            // createRibbonBar sets the host and this button together, so a non-null host means
            // this button is set.
            mBtnMinimize.animate().rotation(180).setInterpolator(new AccelerateDecelerateInterpolator());
            mBtnMinimize.setSelected(true);
        }
    }

    /**
     * Swaps views and records mRestoreCategoryId only when the tab differs from the active one,
     * but always refreshes controls; returns false before createRibbonBar or for an unknown id.
     */
    public boolean showTab(String tabId, boolean bRefreshScroll) {

        if (mRbnTabHostView == null) {
            return false;
        }

        RibbonTab tab = findTabById(tabId);
        if (tab == null) {
           return false;
        }

        if (mActiveTab != tab) {

            LinearLayout parent = (LinearLayout)mRbnTabHostView;
            parent.removeAllViews();
            parent.addView(tab.getTabRootView());

            mRestoreCategoryId = tabId;
            mActiveTab = tab;
        }

        tab.updateControls();
        if (bRefreshScroll) {
            View scrollView = (View)(tab.getTabView().getParent());

            // clear scroll position
            scrollView.scrollTo(0, 0);
        }
        return true;
    }

    /**
     * A null or empty id re-attaches and refreshes the active tab without resetting its scroll,
     * and does nothing if none is active; any other id is shown and selected in the category
     * strip.
     */
    @Override
    public void update(final String tabId) {

        if (TextUtils.isEmpty(tabId)) {
            refreshTab(mActiveTab, false);
            return;
        }

        final boolean showTab = showTab(tabId, true);
        if (showTab == true) {
            if (mRbnCategoriesView != null) {
                mRbnCategoriesView.changeCategory(tabId);
            }
        }
    }
}
