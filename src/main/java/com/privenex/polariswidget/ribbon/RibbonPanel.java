/*
 * Builds and drives a ribbon toolbar made of a vertically scrolling panel host and a horizontally
 * scrolling quick-access (QAT) host, both inflated from one layout in createRibbonPanel. Panel
 * boxes and QATs are registered by name in two maps; showPanel, showQAT, refreshPanel and
 * refreshQAT swap the registered box or QAT view into its host and track it as the active one. A
 * categories popover reports tab changes and show/hide requests back through a
 * PanelStateChangeListener, which also forwards a "UiRibbonTabChanged" command. createRibbonPanel
 * must run before addPanelBox and most other methods, since they use the views and popover it
 * stores.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import resources.DrawableLoader;

public class RibbonPanel implements RibbonUpdatable {
	/**
	 * Keyed by the name given to addPanelBox, while lookups elsewhere pass category ids such as
	 * mHomeCategoryId, so a panel is only found when it was registered under a name equal to that
	 * id.
	 */
	private Map<String, RibbonPanelBox> mPanelBoxes = new HashMap<String, RibbonPanelBox>();
	private Map<String, RibbonQAT> mQATs = new HashMap<String, RibbonQAT>();

	private CommandListener mCmdListener;
	private RibbonListener mRbnListener;

	private View mPanelRootView;
	private View mPanelHostView;

	private View mQatHostView;
	private RibbonPanelBox mActivePanelBox;
	private RibbonQAT mActiveQAT;

	private Context mContext;
	private String mHomeCategoryId;

	/**
	 * Reported as "oldTabId" on a tab change and replaced whenever another panel or category
	 * becomes current.
	 */
	private String mRestoreCategoryId = "home";
	private UIRibbonCategoriesPopover mCategoriesPopover;
	/**
	 * Holds only the night-mode bits of the configuration uiMode, so onConfigurationChanged can
	 * tell a day/night switch apart from other changes.
	 */
	private int mUiMode = UI_MODE_TYPE_UNDEFINED;
	private Locale mLocale = Locale.getDefault();


	private View mPanelShowHideView;
	private View mKeypadShowHideView;
	/**
	 * Set by openHidePanelByKeyboard and cleared by the delayed step in setRibbonPanelVisibility
	 * once popover focus has been set or cleared.
	 */
	private boolean mHandledByKeyboard;

	private PanelStateChangeListener mPanelStateChangeListener;

	private RibbonPanelBox findPanelById(String id) {
		return mPanelBoxes == null ? null : mPanelBoxes.get(id);
	}

	private RibbonQAT findQATById(String id) {
		return mQATs == null ? null : mQATs.get(id);
	}

	/**
	 * Re-reads the accessibility labels of both toggle buttons so they follow the new language;
	 * the locale argument itself is not used.
	 */
	private void onLocaleChanged(Locale locale) {
		if (mPanelShowHideView != null && mContext != null) {
			mPanelShowHideView.setContentDescription(mContext.getString(R.string.ribbon_menu_show_hide));
		}
		if (mKeypadShowHideView != null && mContext != null) {
			mKeypadShowHideView.setContentDescription(mContext.getString(R.string.keypad_show_hide));
		}
	}

	/**
	 * Sizes the panel host to half the screen height minus 48dp; for example, a 2000px-tall screen
	 * at density 2.0 gives 1000 - 96 = 904px. This needs mContext and mPanelHostView set and
	 * FrameLayout layout params on the host.
	 */
	private void adjustPanelHostViewHeight() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		int height = (metrics.heightPixels) / 2;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPanelHostView.getLayoutParams();
		lp.height = height - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, metrics);
		mPanelHostView.setLayoutParams(lp);
	}

	/**
	 * With scroll true, this swaps the host content to the given panel even when it is already
	 * active, dismisses the old panel's fragment first, resets the scroll and makes the panel
	 * active. With scroll false, it only refreshes the panel's controls and leaves the active
	 * panel as it is.
	 */
	private boolean refreshPanel(RibbonPanelBox panel, boolean scroll) {
		if( mPanelHostView == null ||  panel == null) {
			return false;
		}

		if(scroll) {
			if(mActivePanelBox != null) {
				mActivePanelBox.dismissRibbonFragment();
			}
			((ScrollView)mPanelHostView).removeAllViews();
			((ScrollView)mPanelHostView).addView(panel.getBoxView());
			mPanelHostView.scrollTo(0, 0);
			mActivePanelBox = panel;
		}
		panel.updateControls();
		return true;
	}

	/**
	 * The QAT view is always re-added and becomes active; scroll only decides whether the host
	 * returns to its left edge.
	 */
	private boolean refreshQAT(RibbonQAT qat, boolean scroll) {
		if (mQatHostView == null || qat == null) {
			return false;
		}
		((HorizontalScrollView)mQatHostView).removeAllViews();
		((HorizontalScrollView)mQatHostView).addView(qat.getQATView());
		qat.updateControls();

		if(scroll) {
			mQatHostView.scrollTo(0, 0);
		}
		mActiveQAT = qat;
		return true;
	}

	/**
	 * Unlike refreshPanel, the host content is replaced only when a different panel is picked, the
	 * old panel's fragment is not dismissed, and mRestoreCategoryId is updated.
	 */
	private boolean showPanel( String id, boolean scroll ) {
		if( mPanelHostView == null ) {
			return false;
		}

		RibbonPanelBox panel = findPanelById( id );
		if( panel == null ) {
			return false;
		}

		if( mActivePanelBox != panel ) {
			((ScrollView)mPanelHostView).removeAllViews();
			((ScrollView)mPanelHostView).addView(panel.getBoxView());

			mRestoreCategoryId = id;
			mActivePanelBox = panel;
		}

		panel.updateControls();

		if( scroll ) {
			mPanelHostView.scrollTo(0, 0);
		}

		return true;
	}

	/**
	 * Forces the QAT host visible only when switching to a different QAT; re-showing the active
	 * one leaves its visibility unchanged.
	 */
	private boolean showQAT( String id, boolean scroll ) {
		if( mQatHostView == null ) {
			return false;
		}

		RibbonQAT qat = findQATById( id );
		if( qat == null ) {
			return false;
		}

		if( mActiveQAT != qat ) {
			((HorizontalScrollView)mQatHostView).removeAllViews();
			((HorizontalScrollView)mQatHostView).addView(qat.getQATView());
			mQatHostView.setVisibility(View.VISIBLE);

			mActiveQAT = qat;
		}

		qat.updateControls();

		if( scroll ) {
			mQatHostView.scrollTo(0, 0);
		}

		return true;
	}

	private static final int UI_MODE_TYPE_UNDEFINED = 0x00000000;
	/**
	 * Add panel with unique id
	 * @param categoryName category id
	 * @param name unique name of RibbonPanelBox
	 * @param panel ribbon panel instance which will be saved in a map with unique name mapped to it
	 */
	public void addPanelBox(String categoryName, String name, RibbonPanelBox panel) {
		// The "viewMode" category, matched ignoring case, is kept out of the popover but is still
		// stored, so setRibbonStyle can load it for the simple style.
		if (!categoryName.equalsIgnoreCase("viewMode")) {
			mCategoriesPopover.addRibbonPanelName(categoryName, name);
		}
		mPanelBoxes.put( name, panel );
		// Any category ending in "home" becomes the home category; with several such categories,
		// the last one added wins.
		if (categoryName.endsWith("home")) {
			this.mHomeCategoryId = categoryName;
		}
	}

	/**
	 * Add QAT with its unique id
	 * @param categoryName category id
	 * @param name Unique ID of RibbonQAT
	 * @param qat ribbonQAT instance to be added
	 */
	public void addRibbonQAT(String categoryName, String name, RibbonQAT qat) {
		// The category name is ignored; a repeated name replaces the earlier QAT.
		mQATs.put(name, qat);
	}

	public void createRibbonPanel(Context context, RibbonListener listener, CommandListener cmdListener) {
		mContext = context;
		mRbnListener = listener;
		mCmdListener = cmdListener;

		mPanelRootView = View.inflate( context, R.layout.ribbon_panel, null );
		// Passing a null listener still leaves the root clickable, so taps on empty ribbon space
		// stay inside the ribbon.
		mPanelRootView.setOnClickListener(null);

		mPanelHostView = mPanelRootView.findViewById( R.ResourceIds.ribbonPanelFrame );
		adjustPanelHostViewHeight();
		mQatHostView = mPanelRootView.findViewById( R.ResourceIds.ribbonQATFrame );

		mCategoriesPopover = mPanelRootView.findViewById( R.ResourceIds.ribbonCategoriesPopoverContainer );

		mPanelShowHideView = mPanelRootView.findViewById( R.ResourceIds.ribbonPanelShowHide );
		mKeypadShowHideView = mPanelRootView.findViewById( R.ResourceIds.ribbonKeypadShowHide );

		// Acts as a toggle: the selected state flips first, then selection expands the panel after
		// hiding the keyboard, and deselection collapses it.
		mPanelShowHideView.setOnClickListener(v -> {
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				if (mRbnListener != null) {
					mRbnListener.onHideKeyboard(mPanelRootView);
				}
				setRibbonPanelVisibility(true, false);
			} else {
				setRibbonPanelVisibility(false, false);
			}
		});

		// Selecting the keypad toggle shows the keyboard and collapses the panel with fromOnlyDex
		// true, which skips the collapse callback and keeps this toggle selected.
		mKeypadShowHideView.setOnClickListener(v -> {
			v.setSelected(!v.isSelected());
			if (v.isSelected()) {
				if (mRbnListener != null) {
					mRbnListener.onShowKeyboard(mPanelRootView);
				}
				setRibbonPanelVisibility(false, true);
			} else {
				if (mRbnListener != null) {
					mRbnListener.onHideKeyboard(mPanelRootView);
				}
			}
		});

		mPanelStateChangeListener = new PanelStateChangeListener() {
			@Override
			public void onPanelBoxChanged(String newCategoryId) {
				// The command is sent before showPanel, so "oldTabId" still carries the previous
				// category.
				Bundle bundle = new Bundle();
				bundle.putString("oldTabId", mRestoreCategoryId);
				bundle.putString("newTabId", newCategoryId);
				mCmdListener.onCommand("UiRibbonTabChanged", bundle);
				RibbonPanel.this.showPanel(newCategoryId, true);
			}

			@Override
			public void hideRibbonPanel() {
				setRibbonPanelVisibility(false, false);
			}

			@Override
			public void showRibbonPanel() {
				if (mRbnListener != null) {
					mRbnListener.onHideKeyboard(mPanelRootView);
				}
				setRibbonPanelVisibility(true, false);
			}
		};

		mCategoriesPopover.setPanelChangeListener(mPanelStateChangeListener);

		mUiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

		// Uses the first configured locale, falling back to the single legacy locale field when
		// the list is empty.
		if(!mContext.getResources().getConfiguration().getLocales().isEmpty()) {
			mLocale = mContext.getResources().getConfiguration().getLocales().get(0);
		} else {
			mLocale = mContext.getResources().getConfiguration().locale;
		}
	}

	public void dismissRibbonPanel() {
		if(mActivePanelBox != null) {
			mActivePanelBox.dismissRibbonFragment();
		}
	}

	@Override
	public String getActiveTabId() {
		if (mActivePanelBox != null) {
			return mActivePanelBox.getId();
		}
		return null;
	}

	public View getHostView() {
		return mPanelHostView;
	}

	public PanelStateChangeListener getPanelStateChangeListener() {
		return mPanelStateChangeListener;
	}

	public View getQATHostView() {
		return mQatHostView;
	}

	public View getView() {
		return mPanelRootView;
	}

	@Override
	public void hideContextual() {
		if(mCategoriesPopover != null) {
			View contextualCategory = mCategoriesPopover.getContextualCategory();
			if(contextualCategory == null || contextualCategory.getVisibility()  != View.VISIBLE) {
				return;
			}
			if(contextualCategory.isSelected()) {
				// A selected contextual tab is on screen, so the home panel is loaded first and
				// the popover only switches back to home when that load succeeds.
				if( refreshPanel(findPanelById(mHomeCategoryId), true)) {
					mCategoriesPopover.hideContextualCategory();
					mCategoriesPopover.changeCategory(mHomeCategoryId);
					mRestoreCategoryId = mHomeCategoryId;
				}
			} else {
				mCategoriesPopover.hideContextualCategory();
			}
		}
	}

	@Override
	public void hideModal() {
		// When the home panel cannot be found, the modal category stays shown.
		if (refreshPanel(findPanelById(mHomeCategoryId), true)) {
			if (mCategoriesPopover != null) {
				mCategoriesPopover.hideModalCategory();
				mCategoriesPopover.changeCategory(mHomeCategoryId);
				mRestoreCategoryId = mHomeCategoryId;
			}
		}
	}

	@Override
	public boolean isContextualShowing() {
		View contextualCategory = mCategoriesPopover.getContextualCategory();
		return contextualCategory != null && contextualCategory.getVisibility() == View.VISIBLE;
	}


	public boolean isPanelExpanded() {
		return mPanelHostView != null && mPanelHostView.getVisibility() == View.VISIBLE;
	}

	public boolean onBackPressedDropDown(boolean modal) {
		// Both the panel and the QAT must be active; if the panel consumes the back press, the QAT
		// is not asked.
		if (mActivePanelBox != null && mActiveQAT != null) {
			boolean isDismiss = mActivePanelBox.onBackPressedDropDown(modal);
			isDismiss = isDismiss || mActiveQAT.onBackPressedDropDown(modal);
			return isDismiss;
		}
		return false;
	}

	/**
	 * The active panel and QAT get every configuration change, while inactive ones are only
	 * updated further below on a night-mode switch.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if( mActivePanelBox != null )
			mActivePanelBox.onConfigurationChanged(newConfig);

		if( mActiveQAT != null )
			mActiveQAT.onConfigurationChanged(newConfig);

		if (mContext == null) {
			return;
		}

		Locale locale = mContext.getResources().getConfiguration().getLocales().get(0);
		// Locales are compared as object references, so a different Locale object counts as a
		// change here.
		if (mLocale != locale) {
			mLocale = locale;
			onLocaleChanged(mLocale);
		}

		int uiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// mUiMode is saved only inside this branch, so a night-mode change while
		// Utils.Companion.isDark() is false is checked again on the next configuration change.
		if (mUiMode != uiMode && Utils.Companion.isDark()) {
			mUiMode = uiMode;
			((AppCompatImageView) mPanelShowHideView).setImageDrawable(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_panel_show_hide_selector));
			((AppCompatImageView) mKeypadShowHideView).setImageDrawable(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_keypad_show_hide_selector));
			mPanelRootView.findViewById(R.ResourceIds.ribbonPanel).setBackgroundColor(mContext.getResources().getColor(R.color.ribbon_panel_box_color, null));
			mPanelRootView.findViewById(R.ResourceIds.ribbonPanelToolBarFrame).setBackground(DrawableLoader.getDrawable(mContext, R.drawable.ribbon_panel_toolbar_layer_list));

			if (mQATs != null) {
				for (String id : mQATs.keySet()) {
					// Skips the active QAT, which already got newConfig above; with no active QAT
					// the empty string stands in for its id.
					if(!id.equals(mActiveQAT != null ? mActiveQAT.getId() : "")) {
						RibbonQAT ribbonQAT = mQATs.get(id);
						if (ribbonQAT != null) {
							ribbonQAT.onConfigurationChanged(newConfig);
						}
					}
				}
			}

			if (mPanelBoxes != null) {
				for (String id : mPanelBoxes.keySet()) {
					if(!id.equals(mActivePanelBox != null ? mActivePanelBox.getId() : "")) {
						RibbonPanelBox ribbonPanelBox = mPanelBoxes.get(id);
						if (ribbonPanelBox != null) {
							ribbonPanelBox.onConfigurationChanged(newConfig);
						}
					}
				}
			}
		}
		// Recomputed on each change that reaches this point, since rotation changes the screen
		// height used for the host size.
		adjustPanelHostViewHeight();
	}

	public void openHidePanelByKeyboard() {
		mHandledByKeyboard = true;
		// Goes through the toggle's click listener so the normal expand/collapse path runs, with
		// mHandledByKeyboard marking that popover focus should follow.
		mPanelShowHideView.performClick();
	}

	public void performControlClick(String id) {
		// The box or QAT returns the offset of the clicked control, which is used to scroll that
		// control into view: x for the horizontal QAT host, y for the vertical panel host.
		if(mActiveQAT != null && mQatHostView.getVisibility() == View.VISIBLE) {
			int x = mActiveQAT.performControlClick(id);
			mQatHostView.scrollTo(x, 0);
		} else if(mActivePanelBox != null) {
			int y = mActivePanelBox.performControlClick(id);
			mPanelHostView.scrollTo(0, y);
		}
	}

	public void performDropDown(String id) {
		if(mActivePanelBox != null) {
			int y = mActivePanelBox.performDropdown(id);
			mPanelHostView.scrollTo(0, y);
		}
	}

	public void setEnabledKeypadShowHideView(boolean state) {
		mKeypadShowHideView.setEnabled(state);
	}

	public void setKeypadShowHideViewSelected(boolean state) {
		mKeypadShowHideView.setSelected(state);
	}

	/**
	 * The callbacks run at once, but the visibility swap is posted and happens later; new
	 * Handler() binds to the calling thread's looper, so this must be called on a looper thread
	 * such as the UI thread. The keypad toggle's selected state is set at once to fromOnlyDex.
	 */
	public void setRibbonPanelVisibility(boolean show, boolean fromOnlyDex) {
		if (show) {
			if (mRbnListener != null && !fromOnlyDex) {
				mRbnListener.onBeforeRibbonExpand();
			}
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mQatHostView.setVisibility(View.GONE);
					mPanelHostView.setVisibility(View.VISIBLE);
					mPanelShowHideView.setSelected(true);
					// A second post delays focus handling until after the visibility change above
					// has been applied.
					mPanelHostView.post(() -> {
						if (mHandledByKeyboard) {
							mCategoriesPopover.setSelected(true);
							mCategoriesPopover.requestFocus();
							mHandledByKeyboard = false;
						}
					});
				}
			});
		} else {
			if (mRbnListener != null && !fromOnlyDex) {
				mRbnListener.onBeforeRibbonCollapse();
			}
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mQatHostView.setVisibility(View.VISIBLE);
					mPanelHostView.setVisibility(View.GONE);
					mPanelShowHideView.setSelected(false);
					mPanelHostView.post(() -> {
						if (mHandledByKeyboard) {
							mCategoriesPopover.clearFocus();
							mHandledByKeyboard = false;
						}
					});
				}
			});
		}
		setKeypadShowHideViewSelected(fromOnlyDex);
	}

	public void setRibbonStyle(RibbonStyle style, String id) {
		boolean showRibbon = false;
		String qatId = null;
		// The category style shows the QAT given by id (or "qatCaret" when id is empty) with the
		// home panel; the simple style always uses "qatViewMode" with the "viewMode" panel.
		switch (style){
			case RIBBON_CATEGORY_STYLE:
				qatId = TextUtils.isEmpty(id) ? "qatCaret" : id;
				showRibbon = true;
				id = mHomeCategoryId;
				mCategoriesPopover.changeCategory(id);
				break;
			case RIBBON_SIMPLE_STYLE:
				qatId = "qatViewMode";
				id = "viewMode";
				break;
			default:
				return;
		}
		// The home category id is still null when no category ending in "home" was added, and this
		// check stops there.
		if(TextUtils.isEmpty(qatId) || TextUtils.isEmpty(id)) {
			return;
		}
		// The layout changes only when the QAT exists; the panel host ends up collapsed while
		// still holding the chosen panel.
		if(refreshQAT(findQATById(qatId), true)) {
			mQatHostView.setVisibility(View.VISIBLE);
			mPanelHostView.setVisibility(View.GONE);
			mPanelShowHideView.setSelected(false);
			mCategoriesPopover.setVisibility(showRibbon ? View.VISIBLE : View.GONE);
			mKeypadShowHideView.setVisibility(showRibbon ? View.VISIBLE : View.GONE);
			refreshPanel(findPanelById(id), true);
		}
	}

	@Override
	public void showContextual(String contextId) {
		// Ids starting with "qat" name both a panel and a QAT, so both are looked up under the
		// same id.
		if (contextId.startsWith("contextual") ||
				contextId.startsWith("qat")) {
			if(refreshPanel(findPanelById(contextId), true)) {
				if(mCategoriesPopover != null) {
					mCategoriesPopover.showContextualCategory(contextId);
					mRestoreCategoryId = contextId;
				}
			}
			// select appropriate QAT correspond to the opening Contextual
			if(contextId.startsWith("qat")) {
				RibbonQAT qat = findQATById(contextId);
				if(qat != null) { // found qat object correspond to contextId
					final boolean isDifferentQat = qat != mActiveQAT;
					// Scrolls back to the start only when switching to another QAT, so re-showing
					// the current one keeps its position.
					refreshQAT(qat, isDifferentQat);
				}
			}
		}
	}

	public void showKeypadShowHideView(boolean state) {
		mKeypadShowHideView.setVisibility(state ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showModal(String categoryId) {
		// Only ids with the "modal" prefix are accepted, and the popover changes only after the
		// panel loads.
		if(categoryId.startsWith("modal") &&
				refreshPanel(findPanelById(categoryId),true)) {
			if(mCategoriesPopover != null) {
				mCategoriesPopover.showModalCategory(categoryId);
				mRestoreCategoryId = categoryId;
			}
		}
	}

	@Override
	public void update(String ctrlId) {
		// An empty id refreshes the active panel and QAT in place; any other id is tried as both a
		// panel id and a QAT id.
		if ((TextUtils.isEmpty(ctrlId))) {
			refreshPanel(mActivePanelBox, false);
			refreshQAT(mActiveQAT, false);
		} else {
			if (showPanel(ctrlId, true) && mCategoriesPopover != null) {
				mCategoriesPopover.changeCategory(ctrlId);
			}
			showQAT(ctrlId, true);
		}
	}
}
