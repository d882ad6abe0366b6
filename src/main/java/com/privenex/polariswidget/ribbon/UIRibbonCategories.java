/*
 * Builds and drives a strip of ribbon tabs: a fixed document tab plus category tabs added at
 * runtime, each inflated with a label and a shortcut badge that share one key as their tag. Tabs
 * are looked up by key through a map, and selection is cleared across the last selected tab, the
 * shown contextual tab and the shown modal tab before another is selected; contextual and modal
 * tabs stay hidden until shown. Left Alt toggles a shortcut mode in which letter and digit keys
 * narrow one- or two-character badges until one selects a tab and notifies the registered
 * listener. Locale and night-mode changes re-resolve labels and rebuild the theme-derived color
 * and background selectors.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.R.ResourceIds;
import com.privenex.polariswidget.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import resources.DrawableLoader;

import content.ContextDrawables;

import annotation2.NonNull2;

public class UIRibbonCategories extends ConstraintLayout {

    /**
     * Badge for the document tab; revealShortcut shows and hides it with the others, and its
     * visibility decides whether F opens the document tab in runShortcutKey.
     */
    private View mFileMenuShortcut;
    private LinearLayout mCategoriesContainer;
    private View mDocumentTab;
    /**
     * True while shortcut badges are revealed; written only by revealShortcut.
     */
    private boolean mIsShortCutReveal;
    /**
     * Category label views keyed by the resource key given to addCategory; used for lookup,
     * relabelling and selector rebuilds.
     */
    private Map<String, View> mNames;
    private Context mContext;
    private RibbonBar.OnTabChangeListener mTabChangeListener;
    /**
     * Locale the labels were last resolved for, compared against each new configuration.
     */
    private Locale mLocale = Locale.getDefault();
    /**
     * Currently shown modal tab or null; set by showModalCategory and cleared by
     * hideModalCategory.
     */
    private View mModalCategory;
    /**
     * Currently shown contextual tab or null; set by showContextualCategory and cleared by
     * hideContextualCategory.
     */
    private View mContextualCategory;
    /**
     * Last tab selected through changeCategory; the show methods deselect it but keep the
     * reference.
     */
    private View mSelectedCategory;
    private final String DOCUMENT_TAB_TEXT_RESOURCE_NAME = "slide_ani_frame_document";
    /**
     * Night-mode bits of the last configuration that rebuilt the selectors; starting undefined
     * lets the first dark configuration trigger a rebuild.
     */
    private int mUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    /**
     * Only stores the context; the key map and child views are set up by the two-argument
     * constructor, and findCategoryById returns null while the map is unset.
     */
    public UIRibbonCategories(Context context) {
        super(context);
        this.mContext = context;
    }

    public UIRibbonCategories(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mNames = new HashMap<>();
        LayoutInflater.from(context).inflate(R.layout.ribbon_categories, this, true);
        mCategoriesContainer = findViewById(ResourceIds.ribbonCategoryListContainer);
        mFileMenuShortcut = findViewById(ResourceIds.shortcut);
        mDocumentTab = findViewById(ResourceIds.documentTab);
        // Tag F lines the document tab up with the F key handled first in runShortcutKey.
        mDocumentTab.setTag("F");
        mDocumentTab.setOnKeyListener((v, keyCode, event) -> onKeyEvent(v, keyCode, event));

        ((AppCompatTextView) mDocumentTab).setText(mContext.getResources().getIdentifier(DOCUMENT_TAB_TEXT_RESOURCE_NAME, "string", mContext.getPackageName()));
    }

    /**
     * Returns null both for an unknown key and when the map was never created.
     */
    private View findCategoryById(String name) {
        if (this.mNames == null) {
            return null;
        }
        return this.mNames.get(name);
    }

    /**
     * Shared key handler for the document tab and every category tab. Left Alt released without
     * Ctrl toggles the badges, then falls through to the hot key block, which ignores it. Up and
     * down arrows hide the badges on press but return false so focus still moves. Left and right
     * on release either select through moveCategory and consume the event, or, while badges are
     * shown, only hide them.
     */
    private boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ALT_LEFT:
                if (event.getAction() == KeyEvent.ACTION_UP && !(event.isCtrlPressed())) {
                    if (this.isShortcutRevealed()) {
                        revealShortcut(false);
                    } else {
                        revealShortcut(true);
                    }
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN && this.isShortcutRevealed()) {
                    this.revealShortcut(false);
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (this.isShortcutRevealed() == false) {
                        moveCategory(v);
                        return true;
                    } else {
                        revealShortcut(false);
                    }
                }
                return false;
        }

        /**
         * hot key
         */
        if (event.getAction() == KeyEvent.ACTION_UP && this.isShortcutRevealed() == true) {
            if ((keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
                // keyCodeToString gives names such as KEYCODE_P, so index 1 after splitting on the
                // underscore is P; digit keys give 0 to 9 the same way.
                String key = KeyEvent.keyCodeToString(keyCode).split("_")[1];
                boolean select = runShortcutKey(key);
                // True means a tab was chosen, so the badges close; a matched prefix returns false
                // and leaves the narrowed badges showing.
                if (select) {
                    revealShortcut(false);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * ColorStateList takes the first matching row, so a selected tab gets the accent even while
     * pressed; pressed and disabled share one color and anything else gets the normal color.
     * Contextual and modal names read a separate theme accent.
     */
    private void setTextSelector(AppCompatTextView category, String name) {
        TypedValue typedValue = new TypedValue();
        if (name.startsWith("contextual") || name.startsWith("modal")) {
            mContext.getTheme().resolveAttribute(R.attr.ribbonCtxTextSelectedColor, typedValue, true);
        } else {
            mContext.getTheme().resolveAttribute(R.attr.ribbonControlTextSelectedColor, typedValue, true);
        }
        int selectedColor = mContext.getColor(typedValue.resourceId);
        ColorStateList colorsList = new ColorStateList(
                new int[][]{ // states
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{ // Color mapping to States
                        selectedColor,
                        mContext.getColor(R.color.ribbon_category_popover_default_item_text_color_disable_pressed),
                        mContext.getColor(R.color.ribbon_category_popover_default_item_text_color_disable_pressed),
                        mContext.getColor(R.color.ribbon_category_popover_default_item_text_color_normal)
                }
        );

        category.setTextColor(colorsList);
    }

    private void setBackgroundSelector(AppCompatTextView category, String name) {
        Resources resources = mContext.getResources();
        Drawable baseDrawable = null;
        Drawable selectedBackgroundDrawable;
        Resources.Theme theme = mContext.getTheme();
        LayerDrawable contextualLayerDrawable;
        GradientDrawable topBorderDrawable;
        final TypedValue typedValue = new TypedValue();

        StateListDrawable backgroundSelector = new StateListDrawable();

        // For contextual and modal tabs the selected layer list has its top border and fill layers
        // recoloured from theme attributes, so these colors stay fixed until the selector is
        // rebuilt.
        if (name.startsWith("contextual") || name.startsWith("modal")) {
            baseDrawable = DrawableLoader.getDrawable(mContext.getResources(), R.drawable.ribbon_category_contextual_tab_layer_list, theme);
            selectedBackgroundDrawable = DrawableLoader.getDrawable(mContext.getResources(), R.drawable.ribbon_category_contextual_tab_selected_layer_list, theme);

            contextualLayerDrawable = (LayerDrawable) selectedBackgroundDrawable;

            topBorderDrawable = (GradientDrawable) contextualLayerDrawable.findDrawableByLayerId(ResourceIds.rbn_ctx_tab_top_border);

            mContext.getTheme().resolveAttribute(R.attr.ribbonCtxTbSelectedColor, typedValue, true);
            topBorderDrawable.setColor(resources.getColor(typedValue.resourceId, null));

            GradientDrawable bgDrawable = (GradientDrawable) contextualLayerDrawable.findDrawableByLayerId(ResourceIds.rbn_ctx_tab_background);

            mContext.getTheme().resolveAttribute(R.attr.ribbonCtxBgSelectedColor, typedValue, true);
            bgDrawable.setColor(resources.getColor(typedValue.resourceId, null));

        } else {
            baseDrawable = DrawableLoader.getDrawable(mContext.getResources(), R.drawable.ribbon_category_normal_tab_layer_list, theme);
            selectedBackgroundDrawable = DrawableLoader.getDrawable(mContext.getResources(), R.drawable.ribbon_category_normal_tab_selected_layer_list, theme);
        }

        // A mutated copy keeps the alpha of 77 out of 255, about 30 percent, on the disabled state
        // only and off the base drawable used as the default.
        Drawable disableStateDrawable = baseDrawable.getConstantState().newDrawable().mutate();
        disableStateDrawable.setAlpha(77);

        // StateListDrawable uses the first matching state set, so selected wins, and the empty set
        // added last acts as the default.
        backgroundSelector.addState(new int[]{android.R.attr.state_selected}, selectedBackgroundDrawable);
        // Matches only when the tab is pressed and not enabled at the same time.
        backgroundSelector.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_enabled}, disableStateDrawable);
        backgroundSelector.addState(new int[]{}, baseDrawable);

        category.setBackgroundDrawable(backgroundSelector);
    }

    /**
     * Maps a camelCase key to a string resource name by inserting an underscore before each run of
     * capitals that follows a lowercase letter, then lowercasing: pageLayout becomes
     * ribbon_category_tab_page_layout, and insertHTMLTable becomes
     * ribbon_category_tab_insert_htmltable because the capital run is taken whole. getIdentifier
     * returns 0 when no such string exists.
     */
    public int getStringResourceId(String valueKey) {
        final String escaped = valueKey.replaceAll("([a-z])([A-Z]+)", "$1_$2").toLowerCase();
        String resourcesKey = "ribbon_category_tab_" + escaped;
        return mContext.getResources().getIdentifier(resourcesKey, "string", mContext.getPackageName());
    }

    /**
     * Inflates one tab without attaching it, labels it, tags label and badge with resKey so later
     * tag matches work, and applies both selectors. The hidden-at-start test reads name, while the
     * selectors and the map use resKey.
     */
    public void addCategory(String resKey, String name, String shortcutKey) {
        int stringId = 0;
        AppCompatTextView category;
        AppCompatTextView shortcut;

        View ribbonTabLayout = LayoutInflater.from(mContext).inflate(R.layout.ribbon_category_tab, mCategoriesContainer, false);
        category = ribbonTabLayout.findViewById(ResourceIds.category);
        shortcut = ribbonTabLayout.findViewById(ResourceIds.shortcut);
        // Returns before anything is registered if the tab layout lacks either view.
        if (category == null || shortcut == null) {
            return;
        }

        // An id of 0 from a missing resource makes setText throw; it is caught so the tab is still
        // added without that label.
        try {
            stringId = getStringResourceId(resKey);
            category.setText(stringId);
        } catch (Exception e) {
            e.getStackTrace();
        }
        category.setTag(resKey);
        shortcut.setTag(resKey);
        shortcut.setText(shortcutKey);

        setTextSelector(category, resKey);

        setBackgroundSelector(category, resKey);

        // A click closes the badges first, then selects the tab by its tag and notifies the
        // listener if one is set.
        category.setOnClickListener(v -> {
            if (isShortcutRevealed()) {
                revealShortcut(false);
            }
            changeCategory((String) v.getTag());
            if (mTabChangeListener != null) {
                mTabChangeListener.onTabChanged((String) v.getTag());
            }
        });

        category.setOnKeyListener((v, keyCode, event) -> onKeyEvent(v, keyCode, event));

        // Contextual and modal tabs start hidden; showContextualCategory, showModalCategory or
        // changeCategory make them visible.
        if (name.startsWith("contextual") || name.startsWith("modal")) {
            category.setVisibility(GONE);
        }

        // A repeated resKey replaces the earlier map entry, while both tabs stay in the container.
        if (this.mNames != null) {
            this.mNames.put(resKey, category);
        }

        if (this.mCategoriesContainer != null) {
            this.mCategoriesContainer.addView(ribbonTabLayout);
        }
    }

    /**
     * Deselects the last selected, modal and contextual tabs before selecting the named one, and
     * keeps the modal and contextual references. An unknown name leaves all three deselected and
     * mSelectedCategory unchanged.
     */
    public void changeCategory(String name) {
        if (this.mSelectedCategory != null) {
            this.mSelectedCategory.setSelected(false);
        }
        if (mModalCategory != null) {
            mModalCategory.setSelected(false);
        }
        if (mContextualCategory != null) {
            mContextualCategory.setSelected(false);
        }
        View view = findCategoryById(name);
        if (view != null) {
            view.setVisibility(VISIBLE);
            view.setSelected(true);
            mSelectedCategory = view;
        }

    }

    public View getContextualCategory() {
        return mContextualCategory;
    }

    /**
     * Looks the document tab up again through findViewById rather than returning the stored field.
     */
    public View getDocumentButton() {
        return findViewById(ResourceIds.documentTab);
    }

    /**
     * Deselects, hides and forgets the contextual tab; does nothing when none is held.
     */
    public void hideContextualCategory() {
        if (this.mContextualCategory != null) {
            this.mContextualCategory.setSelected(false);
            this.mContextualCategory.setVisibility(GONE);
            this.mContextualCategory = null;
        }
    }

    public void hideModalCategory() {
        if (this.mModalCategory != null) {
            this.mModalCategory.setSelected(false);
            this.mModalCategory.setVisibility(GONE);
            this.mModalCategory = null;
        }
    }

    public boolean isShortcutRevealed() {
        return this.mIsShortCutReveal;
    }

    /**
     * True only while a contextual tab is held and visible.
     */
    public boolean isVisibleContextual() {
        return this.mContextualCategory != null && this.mContextualCategory.getVisibility() == VISIBLE;
    }

    /**
     * Walks the tab layouts and stops at the first whose first child carries the same tag as v; if
     * that child is visible its category is selected and the listener is called, so the listener
     * must be set before this runs.
     */
    private void moveCategory(View v) {
        int childCount = this.mCategoriesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AppCompatTextView shortcut = (AppCompatTextView) ((ConstraintLayout) this.mCategoriesContainer.getChildAt(i)).getChildAt(0);
            if (v.getTag().equals(shortcut.getTag())) {
                AppCompatTextView category = (AppCompatTextView) ((ConstraintLayout) this.mCategoriesContainer.getChildAt(i)).getChildAt(0);
                if (category.getVisibility() == VISIBLE) {
                    String selectedCategory = (String) category.getTag();
                    changeCategory(selectedCategory);
                    mTabChangeListener.onTabChanged(selectedCategory);
                }
                return;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Languages are compared by tag ignoring case; on a change the document tab and every
        // mapped label are re-resolved with the same lookups used at creation.
        if (!mLocale.toLanguageTag().equalsIgnoreCase(newConfig.getLocales().get(0).toLanguageTag())) {
            mLocale = newConfig.getLocales().get(0);
            if (mDocumentTab != null) {
                ((AppCompatTextView) mDocumentTab).setText(mContext.getResources().getIdentifier(DOCUMENT_TAB_TEXT_RESOURCE_NAME, "string", mContext.getPackageName()));
            }
            for (Map.Entry<String, View> entry : mNames.entrySet()) {
                String resKey = entry.getKey();

                AppCompatTextView category = (AppCompatTextView) entry.getValue();
                category.setText(getStringResourceId(resKey));
            }
        }

        // Keeps only the night-mode bits of uiMode.
        int currentMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Selectors resolve theme colors when built, so they are rebuilt here; this runs only when
        // the mode differs from the last rebuild and Utils reports dark, and mUiMode is updated
        // only in this branch.
        if (mUiMode != currentMode && Utils.Companion.isDark()) {
            mUiMode = currentMode;

            for (Map.Entry<String, View> entry : mNames.entrySet()) {
                String resKey = entry.getKey();
                AppCompatTextView category = (AppCompatTextView) entry.getValue();

                setTextSelector(category, resKey);

                setBackgroundSelector(category, resKey);
            }

            ((AppCompatTextView)mDocumentTab).setTextColor(mContext.getResources().getColor(R.color.ribbon_control_text_color_selector, null));

            // Document tab and container backgrounds are reloaded too so they use drawables loaded
            // under the current theme.
            mDocumentTab.setBackground(ContextDrawables.getDrawable(mContext, R.drawable.ribbon_category_tab_document_button_background_layer_list));
            mCategoriesContainer.setBackground(ContextDrawables.getDrawable(mContext, R.drawable.ribbon_category_normal_tab_layer_list));
        }
    }

    /**
     * Shows or hides every badge and records the state at the end. Badge text is reloaded from
     * RibbonShortcutHelper on each call, which restores two-character badges that runShortcutKey
     * had cut to one.
     */
    public void revealShortcut(boolean revealShortcut) {
        mFileMenuShortcut.setVisibility(revealShortcut ? VISIBLE : GONE);

        int childCount = this.mCategoriesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AppCompatTextView shortcut = (AppCompatTextView) ((ConstraintLayout) this.mCategoriesContainer.getChildAt(i)).getChildAt(1);
            String selectedCategory = (String) shortcut.getTag();
            String newText = RibbonShortcutHelper.getRibbonCategoryShortcut(selectedCategory);
            shortcut.setText(newText);

            // Tabs with an empty key never show a badge.
            if (selectedCategory.isEmpty()) {
                shortcut.setVisibility(GONE);
                continue;
            }

            // A contextual or modal badge is shown only for the tab held in mContextualCategory or
            // mModalCategory, matched by tag; other such badges stay hidden even when revealing.
            if (selectedCategory.startsWith("contextual")) {
                if (mContextualCategory == null || !mContextualCategory.getTag().equals(shortcut.getTag())) {
                    shortcut.setVisibility(GONE);
                    continue;
                }
            } else if (selectedCategory.startsWith("modal")) {
                if (mModalCategory == null || !mModalCategory.getTag().equals(shortcut.getTag())) {
                    shortcut.setVisibility(GONE);
                    continue;
                }
            }
            shortcut.setVisibility((revealShortcut) ? VISIBLE : GONE);
        }
        mIsShortCutReveal = revealShortcut;
    }

    /**
     * Handles one typed key while badges are shown. F with the document badge visible opens the
     * document tab and returns false. Otherwise each visible badge is tested: a two-character
     * badge whose first character matches is cut to its second, a one-character match selects its
     * tab and returns true, and the rest are hidden. Example: badges PA, PB and H with key P leave
     * A and B; the next key B selects the second tab.
     */
    public boolean runShortcutKey(@NonNull2 String key) {
    	if (key.equals("F") && mFileMenuShortcut.getVisibility() == VISIBLE) {
            mDocumentTab.performClick();
            mDocumentTab.requestFocus();
            revealShortcut(false);
            return false;
        }

        // Hidden on any other key, so F opens the document tab only as the first key typed.
        mFileMenuShortcut.setVisibility(GONE);
        int repeatKey = 0;
        int childCount = this.mCategoriesContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            AppCompatTextView shortcut = (AppCompatTextView) ((ConstraintLayout) this.mCategoriesContainer.getChildAt(i)).getChildAt(1);
            if (shortcut.getVisibility() != VISIBLE) {
                continue;
            }

            String selectedCategory = (String) shortcut.getTag();

            String shortcutText = shortcut.getText().toString();
            String shortcutKey = shortcutText;
            int shortcutKeyLen = shortcutKey.length();

            if (shortcutKeyLen == 2) {
                if (shortcutKey.substring(0, 1).equals(key)) {
                    repeatKey = 2;
                    shortcut.setText(shortcutKey.substring(1, 2));
                } else {
                    shortcut.setText("");
                    shortcut.setVisibility(GONE);
                }
            } else if (shortcutKeyLen == 1) {
                if (key.equals(shortcutKey)) {
                    changeCategory(selectedCategory);
                    mTabChangeListener.onTabChanged(selectedCategory);
                    // Returns at once, so later badges are neither tested nor hidden; onKeyEvent
                    // closes them on a true result.
                    return true;
                }
                shortcut.setText("");
                shortcut.setVisibility(GONE);
            }
        }
        // When no two-character badge matched there is nothing left to narrow, so every badge
        // closes.
        if (repeatKey == 0) {
            revealShortcut(false);
        }
        return false;
    }

    /**
     * The listener receives the key of each tab chosen by click, arrow or shortcut.
     */
    public void setTabChangeListener(RibbonBar.OnTabChangeListener tabChangeListener) {
        this.mTabChangeListener = tabChangeListener;
    }

    /**
     * Deselects the last selected tab and hides and deselects any contextual tab already shown
     * before showing and selecting the new one; mSelectedCategory still refers to the earlier tab.
     */
    public void showContextualCategory(String category) {
        View view = findCategoryById(category);
        if (view != null) {
            if (this.mSelectedCategory != null) {
                this.mSelectedCategory.setSelected(false);
            }
            if (this.mContextualCategory != null) {
                this.mContextualCategory.setVisibility(GONE);
                this.mContextualCategory.setSelected(false);
            }
            view.setVisibility(VISIBLE);
            view.setSelected(true);
            this.mContextualCategory = view;
        }

    }

    /**
     * A modal tab already shown is not hidden here; only the mModalCategory reference is replaced.
     */
    public void showModalCategory(String category) {
        View view = findCategoryById(category);
        if (view != null) {
            if (this.mSelectedCategory != null) {
                this.mSelectedCategory.setSelected(false);
            }
            view.setVisibility(VISIBLE);
            view.setSelected(true);
            this.mModalCategory = view;
        }
    }

}
