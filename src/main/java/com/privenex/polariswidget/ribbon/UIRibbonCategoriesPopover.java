/*
 * Shows the current ribbon category in a label and, when tapped, opens a popup list from which the
 * user picks another category. addRibbonPanelName builds the list items and keeps them in a map
 * keyed by category id. changeCategory, showContextualCategory and showModalCategory change which
 * items are selected and visible and copy the chosen text into the label; tapping an item also
 * reports its id to the PanelStateChangeListener. Contextual and modal items start hidden and are
 * tracked in their own fields so they can be shown and hidden again. Configuration changes reload
 * the texts, recolor the items in dark mode and move an open popup after rotation.
 */
package com.privenex.polariswidget.ribbon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.utils.Utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import content.ContextDrawableLoader;
import resources.DrawableLoader;

public class UIRibbonCategoriesPopover extends ConstraintLayout implements View.OnClickListener, View.OnLayoutChangeListener {

    private Context mContext = null;

    private PanelStateChangeListener mPanelStateChangeListener = null;

    private View mCategoryContainerView = null;
    /**
     * Holds the open popup only; the dismiss listener set in onClick clears it, so a non-null
     * value means a popup is currently shown.
     */
    private PopupWindow mCategoryPopover = null;

    /**
     * Each of these three references points at an item that may be selected; changeCategory clears
     * the selected state on all three before it selects a new item.
     */
    private View mSelectedCategory = null;
    private View mContextualCategory = null;
    private View mModalCategory = null;
    /**
     * Maps the id passed as name to addRibbonPanelName onto its item view; the same keys are used
     * to reload texts and styles when the configuration changes.
     */
    private Map<String, View> mNames = null;

    private String mSelectedCategoryId = null;
    private Locale mLocale = Locale.getDefault();
    private int mUiMode = Configuration.UI_MODE_TYPE_UNDEFINED;
    /**
     * Starts at 0, which also matches an undefined orientation, so the first configuration change
     * that carries a defined orientation counts as a rotation.
     */
    private int mOrientation = Configuration.UI_MODE_TYPE_UNDEFINED;

    public UIRibbonCategoriesPopover(Context context) {
        super(context);
        // Sets only the context: mNames stays null and no layouts are inflated, so
        // findCategoryById returns null for every id.
        mContext = context;
    }

    public UIRibbonCategoriesPopover(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mNames = new HashMap<>();

        LayoutInflater.from(mContext).inflate(R.layout.ribbon_categories_popover_dropdow, this, true);
        // The popup content is inflated without a parent here; onClick later wraps it in a
        // PopupWindow.
        mCategoryContainerView = View.inflate(mContext, R.layout.ribbon_category_popover_view, null);

        setOnClickListener(this);
    }

    private View findCategoryById(String categoryId) {
        if (mNames == null) {
            return null;
        }

        return mNames.get(categoryId);
    }

    private void setBackgroundSelector(AppCompatTextView textView, String categoryId) {
        Resources.Theme theme = mContext.getTheme();

        Drawable background = null;
        Drawable selected = null;

        StateListDrawable drawable = new StateListDrawable();

        // Contextual and modal ids get their own layer lists, and the colors of the selected
        // layers' border and background are taken from theme attributes.
        if (categoryId.startsWith("contextual") || categoryId.startsWith("modal")) {
            background = DrawableLoader.load(mContext.getResources(), R.drawable.ribbon_category_popover_contextual_item_layer_list, theme);
            selected = DrawableLoader.load(mContext.getResources(), R.drawable.ribbon_category_popover_contextual_item_selected_layer_list, theme);

            TypedValue attr = new TypedValue();
            LayerDrawable selectedLayerDrawable = (LayerDrawable) selected;

            GradientDrawable borderDrawable = (GradientDrawable) selectedLayerDrawable.findDrawableByLayerId(R.id.ribbon_popover_contextual_item_start_border);
            mContext.getTheme().resolveAttribute(R.attr.ribbonCtxTbSelectedColor, attr, true);
            borderDrawable.setColor(mContext.getColor(attr.resourceId));

            GradientDrawable selectedDrawable = (GradientDrawable) selectedLayerDrawable.findDrawableByLayerId(R.id.ribbon_popover_contextual_item_background);
            mContext.getTheme().resolveAttribute(R.attr.ribbonCtxBgSelectedColor, attr, true);
            selectedDrawable.setColor(mContext.getColor(attr.resourceId));
        } else {
            background = DrawableLoader.load(mContext.getResources(), R.drawable.ribbon_category_popover_normal_item_layer_list, theme);
            // This mutated copy gets the normal background color, but only the drawables stored in
            // background and selected are used by the state list below.
            LayerDrawable normalLayerDrawable = (LayerDrawable) background.getConstantState().newDrawable().mutate();

            GradientDrawable normalDrawable = (GradientDrawable) normalLayerDrawable.findDrawableByLayerId(R.id.ribbon_popover_normal_item_background);
            normalDrawable.setColor(mContext.getColor(R.color.ribbon_category_popover_item_background_normal));

            selected = background.getConstantState().newDrawable().mutate();
        }

        // A StateListDrawable uses the first state that matches, so the selected entry must come
        // before the empty set, which matches every state.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[0], background);

        textView.setBackgroundDrawable(drawable);
    }

    private void setTextSelector(AppCompatTextView textView, String categoryId) {
        TypedValue outValue = new TypedValue();

        if (categoryId.startsWith("contextual") || categoryId.startsWith("modal")) {
            mContext.getTheme().resolveAttribute(R.attr.ribbonCtxTextSelectedColor, outValue, true);
        } else {
            mContext.getTheme().resolveAttribute(R.attr.ribbonControlTextSelectedColor, outValue, true);
        }

        int selectedColor = mContext.getColor(outValue.resourceId);

        // The colors pair up with the states below in order; the first match wins, so an item that
        // is both selected and pressed shows selectedColor.
        int[] colors = new int[] {
                selectedColor,
                mContext.getColor(R.color.ribbon_category_popover_default_item_text_color_disable_pressed),
                mContext.getColor(R.color.ribbon_category_popover_default_item_text_color_disable_pressed),
                mContext.getColor(R.color.ribbon_category_popover_default_item_text_color_normal)
        };

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        textView.setTextColor(colorStateList);
    }

    public void addRibbonPanelName(final String name, String categoryName) {
        // The item is inflated against the list container for its layout params but not attached;
        // it is added only after a string resource is found.
        final AppCompatTextView layout = (AppCompatTextView) LayoutInflater.from(mContext).inflate(R.layout.ribbon_category_popover_item, (ViewGroup) mCategoryContainerView.findViewById(R.id.ribbonCategoryPopoverListContainer), false);
        if (layout == null) {
            return;
        }

        int resID = getStringResourceId(categoryName);
        // A category with no matching string resource is skipped: no item is created and its name
        // never enters mNames.
        if (resID == 0) {
            return;
        }

        layout.setText(resID);
        layout.setTag(name);
        // The styles are chosen from the prefix of name, while the hidden check below uses
        // categoryName, so the two can differ when the ids differ.
        setTextSelector(layout, name);
        setBackgroundSelector(layout, name);

        layout.setOnClickListener(view -> {
            changeCategory((String) view.getTag());
            // Requires setPanelChangeListener to have been called before any item is tapped, since
            // the listener is used without a null check.
            mPanelStateChangeListener.onPanelBoxChanged((String) view.getTag());

            if (mCategoryPopover != null) {
                mCategoryPopover.dismiss();
            }
        });

        if (categoryName.startsWith("contextual") || categoryName.startsWith("modal")) {
            layout.setVisibility(View.GONE);
        }

        // Adding a name that already exists replaces its map entry, while the earlier view stays
        // in the list container.
        mNames.put(name, layout);
        ((ViewGroup) mCategoryContainerView.findViewById(R.id.ribbonCategoryPopoverListContainer)).addView(layout);
    }

    public void changeCategory(String categoryId) {

        if(mSelectedCategory != null) {
            mSelectedCategory.setSelected(false);
        }

        if(mModalCategory != null) {
            mModalCategory.setSelected(false);
        }

        if(mContextualCategory != null) {
            mContextualCategory.setSelected(false);
        }

        // For an unknown id every item ends up deselected, and mSelectedCategory keeps pointing at
        // the previous item.
        View category = findCategoryById(categoryId);
        if(category != null) {
            category.setVisibility(View.VISIBLE);
            category.setSelected(true);

            mSelectedCategory = category;
            mSelectedCategoryId = categoryId;

            AppCompatTextView categoryLabel = findViewById(R.id.ribbonUiCategoryText);
            categoryLabel.setText(((AppCompatTextView) category).getText());
        }
    }

    public View getContextualCategory() {
        return mContextualCategory;
    }

    /**
     * The regex puts an underscore between a lowercase letter and the run of uppercase letters
     * after it, then lowercases everything: "insertPDF" becomes "insert_PDF" and then
     * ribbon_category_tab_insert_pdf. getIdentifier returns 0 when no string has that name.
     */
    public int getStringResourceId(String key) {
        // "Home" -> ribbon_category_tab_home
        String name = "ribbon_category_tab_" + (
            key.replaceAll("([a-z])([A-Z]+)", "$1_$2").
                toLowerCase()
        );

        return mContext.getResources().getIdentifier(
                name,
                "string",
                mContext.getPackageName()
        );
    }

    /**
     * Deselects and hides the contextual item and drops the reference; it does nothing when no
     * contextual item is shown.
     */
    public void hideContextualCategory() {
        if(mContextualCategory != null) {
            mContextualCategory.setSelected(false);
            mContextualCategory.setVisibility(View.GONE);
            mContextualCategory = null;
        }
    }

    public void hideModalCategory() {
        if(mModalCategory != null) {
            mModalCategory.setSelected(false);
            mModalCategory.setVisibility(View.GONE);
            mModalCategory = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Stops a second tap from stacking another popup on top of one that is already open.
        if (mCategoryPopover != null && mCategoryPopover.isShowing()) {
            return;
        }

        mCategoryPopover = new PopupWindow(mCategoryContainerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCategoryPopover.setFocusable(true);
        // Being focusable and touchable outside lets a tap outside the popup close it.
        mCategoryPopover.setOutsideTouchable(true);
        mCategoryPopover.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        int xOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());

        // With NO_GRAVITY the offsets are screen coordinates: x stays 4dp from the left edge and y
        // sits at the bottom of the tapped view, so a view at y 100 with height 48 puts the popup
        // at y 148.
        mCategoryPopover.showAtLocation(view, Gravity.NO_GRAVITY, xOffset, viewLocation[1] + view.getMeasuredHeight());
        mCategoryPopover.setOnDismissListener(() -> mCategoryPopover = null);
    }

    // 언어 변경 또는 다크-라이트 모드
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Locale 변경
        if (!mLocale.toLanguageTag().equalsIgnoreCase(newConfig.getLocales().get(0).toLanguageTag())) {
            mLocale = newConfig.getLocales().get(0);

            for (Map.Entry<String, View> entry : mNames.entrySet()) {
                String id = entry.getKey();
                AppCompatTextView button = (AppCompatTextView) entry.getValue();
                button.setText(getStringResourceId(id));
            }

            AppCompatTextView categoryLabel = findViewById(R.id.ribbonUiCategoryText);
            categoryLabel.setText(getStringResourceId(mSelectedCategoryId));
        }

        // Reads the night-mode bits from the context's current resources, not from newConfig, and
        // restyles only when they differ from the last value and Utils.Companion.isDark() returns
        // true.
        int uiMode = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        if (mUiMode != uiMode && Utils.Companion.isDark()) {
            mUiMode = uiMode;

            AppCompatTextView categoryLabel = findViewById(R.id.ribbonUiCategoryText);
            categoryLabel.setTextColor(mContext.getColor(R.color.ribbon_control_text_color_selector));

            findViewById(R.id.ribbonUiCategorySeparator).setBackgroundColor(mContext.getColor(R.color.ribbon_control_separator_color));
            mCategoryContainerView.setBackground(ContextDrawableLoader.load(mContext, R.drawable.ribbon_category_popover_container_shape));

            for (Map.Entry<String, View> entry : mNames.entrySet()) {
                String id = entry.getKey();
                AppCompatTextView button = (AppCompatTextView) entry.getValue();
                // The selectors are rebuilt because the earlier ones hold colors resolved from the
                // old theme.
                setTextSelector(button, id);
                setBackgroundSelector(button, id);
            }
        }

        // orientation 변경
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            // The popup is moved after the next layout pass, once the view has its new position;
            // onLayoutChange does the move.
            if (mCategoryPopover != null && mCategoryPopover.isShowing()) {
                addOnLayoutChangeListener(this);
            }
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removing the listener first makes it run once per rotation, not on every later layout.
        removeOnLayoutChangeListener(this);

        if (mCategoryPopover != null) {
            int[] viewLocation = new int[2];
            view.getLocationOnScreen(viewLocation);

            int xOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());

            // Uses the same position rule as onClick, with the width and height the popup already
            // has.
            mCategoryPopover.update(xOffset, viewLocation[1] + view.getMeasuredHeight(), mCategoryPopover.getWidth(), mCategoryPopover.getHeight());
        }
    }

    public void setPanelChangeListener(PanelStateChangeListener listener) {
        mPanelStateChangeListener = listener;
    }

    public void showContextualCategory(String categoryId) {
        View category = findCategoryById(categoryId);
        if(category == null) {
            return;
        }

        // mSelectedCategory is only deselected, not replaced, so changeCategory later clears both
        // it and the contextual item.
        if (mSelectedCategory != null) {
            mSelectedCategory.setSelected(false);
        }

        // Only one contextual item is shown at a time: the previous one is hidden before the new
        // one is shown.
        if (mContextualCategory != null) {
            mContextualCategory.setVisibility(View.GONE);
            mContextualCategory.setSelected(false);
        }

        category.setVisibility(View.VISIBLE);
        category.setSelected(true);

        mContextualCategory = category;

        AppCompatTextView categoryLabel = (AppCompatTextView) findViewById(R.id.ribbonUiCategoryText);
        categoryLabel.setText(((AppCompatTextView) category).getText());
    }

    public void showModalCategory(String categoryId) {
        View category = findCategoryById(categoryId);
        if(category == null) {
            return;
        }

        if(mSelectedCategory != null) {
            mSelectedCategory.setSelected(false);
        }

        // A modal item shown earlier is not hidden here; only the mModalCategory reference is
        // replaced.
        category.setVisibility(View.VISIBLE);
        category.setSelected(true);

        mModalCategory = category;

        AppCompatTextView categoryLabel = (AppCompatTextView) findViewById(R.id.ribbonUiCategoryText);
        // The label is set from the string resource found for categoryId, not from the item's text
        // as the other paths do; an id with no matching string gives resource id 0.
        categoryLabel.setText( getStringResourceId(categoryId) );
    }
}
