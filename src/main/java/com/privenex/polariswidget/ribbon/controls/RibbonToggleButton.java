/*
 * Builds the view of one ribbon toggle control from its style, wires its click handling, and later
 * refreshes colors, icons and text when the UI mode or locale changes. Callers set the icon
 * resource, icon drawable, text, start or end done marker and click listener first, because
 * createRibbonControl reads those fields only when it inflates the layout. Clicks either go to a
 * supplied listener or send the stored command with an "on" flag through the command listener. For
 * the pen width preset, createPenWidthPresetDrawable builds a two-state drawable, and
 * onUiModeChanged later recolors its children in the PANEL_SMALL_ICON style.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlClickListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import resources.DrawableLoader;

import contextcompat.ContextDrawableLoader;

/**
 * Toggle variant of RibbonControl: every style branch below inflates its own layout and reuses the
 * inherited fields mRibbonControlView, mContext, mIconResourceId, mTextResourceId, mText and
 * mTypeface.
 */
public class RibbonToggleButton extends RibbonControl {

    /* Listener */
    private View.OnClickListener mOnClickListener = null;

    /**
     * Chosen before creation; in the PANEL style it decides whether the start or the end done view
     * is shown.
     */
    private boolean mStartDoneButton = false;

    /* Icon Drawable */
    private Drawable mImageViewDrawable = null;

    /**
     * When true, onUiModeChanged in the PANEL style keeps the current text color instead of
     * re-applying the panel text color selector.
     */
    private boolean mExcludeTextColorOnDarkMode = false;

    /**
     * Layer list used as the base image for both states of the pen width preset drawable.
     */
    private final int PEN_WIDTH_PRESET_DRAWABLE_ID = R.drawable.ribbon_pen_width_preset_button_layer_list;
    /**
     * Layer id inside that layer list whose GradientDrawable gets recolored and resized; the
     * preset helpers cast it to GradientDrawable.
     */
    private final int PEN_WIDTH_PRESET_DRAWABLE_CIRCLE_ITEM_ID = R.id.ribbonPenWidthPresetCircle;

    public RibbonToggleButton() { };

    /**
     * The style passed here picks the layout, the click wiring and the refresh behavior in every
     * switch below.
     */
    public RibbonToggleButton(RibbonControlStyle ribbonControlStyle) {
        mRibbonControlStyle = ribbonControlStyle;
    }

    public static RibbonToggleButton createInstance(RibbonControlStyle ribbonControlStyle) {
        return new RibbonToggleButton(ribbonControlStyle);
    }

    /**
     * Order matters: the icon and listener are stored before createRibbonControl so the new view
     * picks them up, and the compound control's view is the container the layout is inflated
     * against. The control is then registered with the compound control.
     */
    public void createBatchToggleButton(Context context, int iconResourceId, View.OnClickListener listener, RibbonCompoundControls ribbonCompoundControls) {
        setIconResource(iconResourceId);
        setOnClickListener(listener);
        createRibbonControl(context, (ViewGroup) ribbonCompoundControls.getView(), null);
        ribbonCompoundControls.addRibbonControl(this);
    }

    /**
     * Must be called before createRibbonControl to have an effect, since only creation in the
     * PANEL style reads this flag.
     */
    public final void startDoneButton(boolean startDoneButton) {
        mStartDoneButton = startDoneButton;
    }

    /**
     * Exactly one of the two views stays in the layout: true shows the start view and removes the
     * end view with GONE, false does the reverse.
     */
    public void onDoneControlVisibilitySetting(View startDoneView, View endDoneView) {
        if (mStartDoneButton) {
            startDoneView.setVisibility(View.VISIBLE);
            endDoneView.setVisibility(View.GONE);
        } else {
            startDoneView.setVisibility(View.GONE);
            endDoneView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fallback listener source used by createRibbonControl only when no listener was set;
     * returning null here selects the default command-sending click handler.
     */
    public View.OnClickListener initOnClickListener() {
        return null;
    }

    /**
     * Inflates the layout for mRibbonControlStyle without attaching it to the container, fills
     * icon and text from the stored fields, then installs a click handler and returns the view. A
     * style with no case returns null before any listener is set.
     */
    @Override
    public final View createRibbonControl(Context context, ViewGroup container, CommandListener listener) {
        // Runs first; the inflation below uses mContext rather than the context parameter.
        super.createRibbonControl(context, container, listener);
        switch (mRibbonControlStyle) {
            case QAT :
            case BAR : {
                // In these styles the inflated root itself is the image view, so it is cast
                // directly; -1 in mIconResourceId means no icon resource was given.
                View imageView = mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_toggle_button, container, false);
                if (mIconResourceId != -1) {
                    setIconSelector((AppCompatImageView) imageView, mIconResourceId, true);
                }

                // Icon-only control: the text resource becomes the accessibility description
                // instead of visible text.
                if (mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            }

            case PANEL_MIDDLE_ICON : {
                View imageView = mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_toggle_button_middle_icon, container, false);
                if (mIconResourceId != -1) {
                    setIconSelector((AppCompatImageView) imageView, mIconResourceId, true);
                }
                break;
            }

            // The only icon-only style that falls back to a Drawable given through setIconDrawable
            // when no icon resource id is set.
            case PANEL_SMALL_ICON : {
                View imageView = mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_toggle_button_small_icon, container, false);
                if (mIconResourceId != -1) {
                    setIconSelector((AppCompatImageView) imageView, mIconResourceId, true);
                } else {
                    if (mImageViewDrawable != null) {
                        setIconSelector((AppCompatImageView) imageView, mImageViewDrawable, true);
                    }
                }

                if (mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            }

            case PANEL_LARGE_ICON : {
                View imageView = mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_toggle_button_large_icon, container, false);
                if (mIconResourceId != -1) {
                    setIconSelector((AppCompatImageView) imageView, mIconResourceId, true);
                }
                break;
            }


            // Icon and label live in child views found by id; a label resource id wins over mText,
            // and mText is used as is when no id is set.
            case PANEL_LARGE_ICON_TEXT: {
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_toggle_button_large_text_icon, container, false);
                AppCompatImageView iconImageView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_image);
                if (mIconResourceId != -1) {
                    setIconSelector(iconImageView, mIconResourceId, true);
                }

                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_text);
                if (mTextResourceId != -1) {
                    textView.setText(mTextResourceId);
                } else {
                    textView.setText(mText);
                }

                if (mTypeface != null) {
                    textView.setTypeface(mTypeface);
                }
                break;
            }

            // With neither an icon id nor a drawable, the icon view is removed with GONE so only
            // the text takes space.
            case PANEL_ENCODE : {
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_toggle_button_encode, container, false);

                AppCompatImageView imageView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonIcon);

                if (mIconResourceId != -1) {
                    setIconSelector(imageView, mIconResourceId, false);
                } else {
                    if( mImageViewDrawable != null ) {
                        setIconSelector(imageView, mImageViewDrawable, false);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);

                if (mTextResourceId != -1) {
                    textView.setText(mTextResourceId);
                } else {
                    // No text resource and empty mText turns the row into an icon-only panel by
                    // handing the text's space to the icon.
                    if (TextUtils.isEmpty(mText)) {
                        changeRibbonControlIconPanel(imageView, textView);
                    } else {
                        textView.setText(mText);
                    }
                }
                break;
            }

            // Same icon and text rules as PANEL_ENCODE, plus typeface handling and the start or
            // end done marker.
            case PANEL: {
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_toggle_button, container, false);

                AppCompatImageView imageView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonIcon);

                if (mIconResourceId != -1) {
                    setIconSelector(imageView, mIconResourceId, false);
                } else {
                    if (mImageViewDrawable != null) {
                        setIconSelector(imageView, mImageViewDrawable, false);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);

                if (mTextResourceId != -1) {
                    textView.setText(mTextResourceId);
                } else {
                    if (TextUtils.isEmpty(mText)) {
                        changeRibbonControlIconPanel(imageView, textView);
                    } else {
                        textView.setText(mText);
                    }
                }

                // Font padding is turned off only when a custom typeface is applied, so text with
                // the default typeface keeps its padding.
                if(mTypeface != null) {
                    textView.setTypeface(mTypeface);
                    textView.setIncludeFontPadding(false);
                }

                View startDoneButton = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonStartDone);
                View endDoneButton = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonEndDone);

                // Reads mStartDoneButton, which is why startDoneButton must be called before
                // creation.
                onDoneControlVisibilitySetting(startDoneButton, endDoneButton);
                break;
            }

            case PANEL_BORDER_PRESET : {
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_border_preset_item, container, false);
                AppCompatImageView iconImageView = mRibbonControlView.findViewById(R.id.ribbon_panel_border_preset_item_icon_image);
                if (mIconResourceId != -1) {
                    setIconSelector(iconImageView, mIconResourceId, true);
                }

                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbon_panel_border_preset_item_text);
                if (mTextResourceId != -1) {
                    textView.setText(mTextResourceId);
                } else {
                    textView.setText(mText);
                }
                break;
            }
            // Unknown styles return here, so no view is stored and no click handler is installed.
            default : {
                return null;
            }
        }

        // A listener given through setOnClickListener takes priority; initOnClickListener is asked
        // only when none was given.
        if (mOnClickListener == null) {
            mOnClickListener = initOnClickListener();
        }

        if (mOnClickListener == null) {
            // Default handler: first closes an open ribbon drop-down, then notifies the click
            // listener, then sends mCommand; both listeners are optional and skipped when null.
            mRibbonControlView.setOnClickListener(v -> {
                if (mDropDownDismissListener != null) {
                    mDropDownDismissListener.onDismissRibbonDropDown();
                }

                if (mRibbonControlClickListener != null) {
                    mRibbonControlClickListener.onRibbonControlClick();
                }

                Bundle bundle = new Bundle();
                // "on" carries the requested new state, the inverse of the current selection: a
                // selected view sends false, an unselected one sends true. The handler itself does
                // not change the selected state.
                bundle.putBoolean("on", !v.isSelected());
                mListener.onCommand(mCommand, bundle);
            });
        } else {
            // A custom listener replaces the whole default path, so no drop-down dismissal and no
            // command are sent.
            mRibbonControlView.setOnClickListener(mOnClickListener);
        }

        return mRibbonControlView;
    }

    /**
     * Rebuilds the constraints so the icon fills the row where the text would be; mShowLabel is
     * set to false to record that no label is shown. Both views must have
     * ConstraintLayout.LayoutParams or the casts fail.
     */
    private void changeRibbonControlIconPanel(View imageView, View textView) {
        mShowLabel = false;
        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        // Width 0 with MATCH_PARENT height; L is set to 0F on the text's params.
        textLayoutParams.width = 0;
        textLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        textLayoutParams.L = 0F;
        textView.setLayoutParams(textLayoutParams);

        // The text's u value is used as a view id to find a second view, whose s is then pointed
        // at the icon's id.
        View grline = mRibbonControlView.findViewById(textLayoutParams.u);
        ConstraintLayout.LayoutParams grLineLayoutParams = (ConstraintLayout.LayoutParams) grline.getLayoutParams();
        grLineLayoutParams.s = imageView.getId();
        grline.setLayoutParams(grLineLayoutParams);

        ConstraintLayout.LayoutParams imageViewLayoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imageViewLayoutParams.width = 0;
        imageViewLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // The icon copies the text's u value and gets N set to 1, then FIT_START scaling aligns
        // the image to the start of its stretched bounds.
        imageViewLayoutParams.u = textLayoutParams.u;
        imageViewLayoutParams.N = 1;
        imageView.setLayoutParams(imageViewLayoutParams);
        ((AppCompatImageView)imageView).setScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Re-applies theme-dependent backgrounds, icon selectors and text colors to the existing view;
     * it assumes createRibbonControl already produced mRibbonControlView. Styles without a case
     * are left unchanged.
     */
    @Override
    public void onUiModeChanged() {
        switch (mRibbonControlStyle) {
            case QAT :
            case BAR:
            case PANEL_MIDDLE_ICON:
            case PANEL_LARGE_ICON: {
                // The background drawable is loaded again so the selector resolves against the
                // current UI mode.
                mRibbonControlView.setBackground(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_background_selector));
                if (mIconResourceId != -1) {
                    setIconSelector((AppCompatImageView) mRibbonControlView, mIconResourceId, true);
                }
                break;
            }

            case PANEL_SMALL_ICON: {
                mRibbonControlView.setBackground(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_background_selector));
                // An icon resource is reloaded normally; otherwise a drawable built by
                // createPenWidthPresetDrawable is recolored in place.
                if (mIconResourceId != -1) {
                    setIconSelector((AppCompatImageView) mRibbonControlView, mIconResourceId, true);
                } else {
                    // Only a StateListDrawable is handled; any other drawable set through
                    // setIconDrawable is left as it is.
                    Drawable drawable = ((AppCompatImageView) mRibbonControlView).getDrawable();
                    if (drawable instanceof StateListDrawable) {
                        DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
                        Drawable[] drawables = drawableContainerState.getChildren();
                        // createPenWidthPresetDrawable adds the selected state first and the
                        // default state second, so child 1 is the normal circle and child 0 the
                        // selected one. Passing -1 for both sizes keeps the current circle size
                        // and changes only the color.
                        getPresetNormalDrawable(drawables[1], -1, -1);
                        getPresetSelectedDrawable(drawables[0], -1, -1);

                        ((AppCompatImageView) mRibbonControlView).setBackgroundDrawable(null);
                        ((AppCompatImageView) mRibbonControlView).setImageDrawable(drawable);
                    }
                }
                break;
            }

            case PANEL_LARGE_ICON_TEXT : {
                mRibbonControlView.setBackground(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_background_selector));
                AppCompatImageView iconImageView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_image);
                if (mIconResourceId != -1) {
                    setIconSelector(iconImageView, mIconResourceId, true);
                }
                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_text);
                // Plain color for this style, while the panel styles below use color state lists
                // that can differ by view state.
                textView.setTextColor(mContext.getResources().getColor(R.color.ribbon_control_text_color, null));
                break;
            }

            case PANEL_ENCODE: {
                mRibbonControlView.setBackground(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_panel_background_selector));
                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);
                // Only the end done image is refreshed in PANEL_ENCODE; PANEL refreshes both done
                // images.
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_panel_text_color_selector, null));
                AppCompatImageView doneImageView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonEndDone);
                doneImageView.setImageDrawable(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_panel_toggle_button_selector));
                break;
            }

            case PANEL: {
                mRibbonControlView.setBackground(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_panel_background_selector));

                AppCompatImageView startDoneImageView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonStartDone);
                AppCompatImageView endDoneImageView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonEndDone);
                startDoneImageView.setImageDrawable(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_panel_toggle_button_selector));
                endDoneImageView.setImageDrawable(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_panel_toggle_button_selector));

                AppCompatImageView iconImageView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonIcon);
                if (mIconResourceId != -1) {
                    setIconSelector(iconImageView, mIconResourceId, true);
                }

                // Skipped when setExcludeTextColorOnDarkMode(true) was called, leaving whatever
                // text color the view already has.
                if(mExcludeTextColorOnDarkMode == false) {
                    AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);
                    textView.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_control_panel_text_color_selector, null));
                }
                break;
            }

            case PANEL_BORDER_PRESET: {
                mRibbonControlView.setBackground(ContextDrawableLoader.getDrawable(mContext, R.drawable.ribbon_control_background_selector));
                AppCompatImageView iconImageView = mRibbonControlView.findViewById(R.id.ribbon_panel_border_preset_item_icon_image);
                if (mIconResourceId != -1) {
                    setIconSelector(iconImageView, mIconResourceId, true);
                }
                AppCompatTextView textView = mRibbonControlView.findViewById(R.id.ribbon_panel_border_preset_item_text);
                textView.setTextColor(mContext.getResources().getColorStateList(R.color.ribbon_panel_border_preset_item_text_color_selector, null));
                break;
            }
        }
    }

    /**
     * Reloads localized strings into the existing view; it does nothing before creation, when
     * mRibbonControlView is still null.
     */
    @Override
    public void onLocaleChanged() {
        if (mRibbonControlView == null) {
            return;
        }

        AppCompatTextView textView;

        switch (mRibbonControlStyle) {
            case QAT :
            case PANEL_SMALL_ICON: {
                // QAT and PANEL_SMALL_ICON show no label, so only the content description is
                // refreshed, and only when a context and a text resource id exist.
                if (mContext != null && mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
                return;
            }

            case PANEL_LARGE_ICON_TEXT : {
                textView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_text);
                break;
            }

            case PANEL: {
                textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);
                break;
            }

            case PANEL_ENCODE: {
                textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);
                break;
            }

            // BAR, PANEL_MIDDLE_ICON, PANEL_LARGE_ICON and PANEL_BORDER_PRESET return here
            // unchanged.
            default: {
                return;
            }
        }

        // Only resource-based labels can be re-read for the new locale; a label set from mText
        // stays as it is.
        if (mTextResourceId != -1) {
            textView.setText(mTextResourceId);
        }
    }

    /**
     * After the superclass call, the live label is updated only in PANEL_LARGE_ICON_TEXT and
     * PANEL; for other styles, or before creation, the view is not touched here.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        if (mRibbonControlView != null) {
            TextView textView = null;
            switch (mRibbonControlStyle) {
                case PANEL_LARGE_ICON_TEXT: {
                    textView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_text);
                    break;
                }
                case PANEL: {
                    textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);
                    break;
                }
            }

            // textView stays null for styles with no case, which skips the update.
            if(textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * Mirrors setText: the typeface reaches an existing label only in PANEL_LARGE_ICON_TEXT and
     * PANEL.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);;
        if (mRibbonControlView != null) {
            TextView textView = null;
            switch (mRibbonControlStyle) {
                case PANEL_LARGE_ICON_TEXT: {
                    textView = mRibbonControlView.findViewById(R.id.ribbon_panel_toggle_button_large_text_icon_text);
                    break;
                }
                case PANEL: {
                    textView = mRibbonControlView.findViewById(R.id.ribbonPanelToggleButtonText);
                    break;
                }
            }

            if(textView != null) {
                textView.setTypeface(tf);
            }
        }
    }

    /**
     * Read only by onUiModeChanged in the PANEL style.
     */
    public void setExcludeTextColorOnDarkMode(boolean excludeTextColorOnDarkMode) {
        mExcludeTextColorOnDarkMode = excludeTextColorOnDarkMode;
    }

    /**
     * Has an effect only when the root view is an image view, as in the QAT, BAR and icon-only
     * panel styles.
     */
    public final void setScaleType() {
        if (mRibbonControlView instanceof  AppCompatImageView) {
            ((AppCompatImageView) mRibbonControlView).setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    /**
     * Recolors the preset circle layer with the normal oval color and, when both sizes are not -1,
     * resizes it from dp to pixels. Drawables that are not a LayerDrawable are ignored.
     */
    private void getPresetNormalDrawable(Drawable drawable, int sizeWidth, int sizeHeight) {
        Resources resources = mContext.getResources();
        if (drawable instanceof LayerDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)((LayerDrawable)drawable).findDrawableByLayerId(PEN_WIDTH_PRESET_DRAWABLE_CIRCLE_ITEM_ID);
            gradientDrawable.setColor(resources.getColor(R.color.ribbon_preset_oval_color, null));
            // Example: 10 dp at density 1.5 gives 15 px; 7 dp at 1.5 gives 10.5, which the int
            // cast truncates to 10.
            if (sizeWidth != -1 && sizeHeight != -1) {
                gradientDrawable.setSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeWidth, mContext.getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeHeight, mContext.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * Same as the normal variant, but the circle color comes from the theme's colorAccent
     * attribute.
     */
    private void getPresetSelectedDrawable(Drawable drawable, int sizeWidth, int sizeHeight) {
        Resources resources = mContext.getResources();
        TypedValue typedValue = new TypedValue();
        // Resolving with resolveRefs true lets typedValue.resourceId name the color resource that
        // is loaded below.
        mContext.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        if (drawable instanceof LayerDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)((LayerDrawable)drawable).findDrawableByLayerId(PEN_WIDTH_PRESET_DRAWABLE_CIRCLE_ITEM_ID);
            gradientDrawable.setColor(resources.getColor(typedValue.resourceId, null));
            if (sizeWidth != -1 && sizeHeight != -1) {
                gradientDrawable.setSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeWidth, mContext.getResources().getDisplayMetrics()),
                        (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeHeight, mContext.getResources().getDisplayMetrics()));
            }
        }
    }

    /**
     * Builds a two-state image for a pen width preset: the normal circle, and a separate mutated
     * copy with the accent color for the selected state. It does nothing unless the root view is
     * an image view.
     */
    public final void createPenWidthPresetDrawable(int sizeWidth, int sizeHeight) {
        if (mRibbonControlView instanceof AppCompatImageView) {
            Drawable normalDrawable = DrawableLoader.getDrawable(mContext.getResources(), PEN_WIDTH_PRESET_DRAWABLE_ID, mContext.getTheme());
            getPresetNormalDrawable(normalDrawable, sizeWidth, sizeHeight);

            Drawable selectedDrawable = null;

            // The selected copy is made only when loading succeeded; otherwise the selected state
            // gets a null drawable.
            if (normalDrawable != null) {
                // mutate() gives the copy its own state, so recoloring it to the accent color
                // leaves the normal drawable's circle unchanged.
                selectedDrawable = normalDrawable.getConstantState().newDrawable().mutate();
                getPresetSelectedDrawable(selectedDrawable, sizeWidth, sizeHeight);
            }

            // Order matters: a StateListDrawable uses the first matching state, so the empty
            // catch-all state must come after the selected one. onUiModeChanged also relies on
            // this order when it reads children 0 and 1.
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The background is cleared and the state list becomes the image, so the view's
            // selected flag switches between the two circles.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            stateListDrawable.addState(new int[]{}, normalDrawable);

            ((AppCompatImageView) mRibbonControlView).setBackgroundDrawable(null);
            ((AppCompatImageView) mRibbonControlView).setImageDrawable(stateListDrawable);
        }
    }

    /**
     * Used only when no icon resource id is set, and only by the PANEL_SMALL_ICON, PANEL_ENCODE
     * and PANEL styles at creation.
     */
    public final void setIconDrawable(Drawable drawable) {
        mImageViewDrawable = drawable;
    }

    /**
     * Takes effect only if called before createRibbonControl; afterwards the view keeps the
     * handler installed at creation.
     */
    public final void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
