/*
 * A recent-color drop-down whose ribbon control shows the current pen width as a number and a
 * pen-color swatch tinted with the current color, next to its icon. createRibbonControl inflates
 * one of three layouts, chosen by the style and the forward/reverse flag. It looks up the icon,
 * swatch and width views, then seeds them through the overridable initPenWidth and initPenColor.
 * mPenWidth and mPenColor change only through setPenWidthFromTextView and
 * setPenColorFromImageView, which store nothing until their view exists. onUiModeChanged and
 * onLocaleChanged reapply backgrounds, tints, text colors and labels on the views already built,
 * using the stored values.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import java.util.Locale;

import colorutil.ColorUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import resources.DrawableLoader;

public class RibbonPenDropDown extends DdRecentColorDropDown {

    public static RibbonPenDropDown createInstance(RibbonControlStyle ribbonControlStyle) {
        return new RibbonPenDropDown(ribbonControlStyle);
    }
    
    /**
     * A value of -1 means not resolved; createRibbonControl fills it from initPenColorIconResource
     * while it is still -1, and a result of -1 hides the swatch.
     */
    private int mPenColorIconResourceId = -1;
    
    private AppCompatTextView mPenWidthTextView = null;
    private AppCompatImageView mPenColorImageView = null;
    
    /**
     * Defaults to opaque black; onUiModeChanged reapplies it to the swatch.
     */
    private int mPenColor = Color.parseColor("#000000");
    private int mPenWidth = 0;
    
    public RibbonPenDropDown() {
        super();
    }
    
    public RibbonPenDropDown(RibbonControlStyle ribbonControlStyle) {
        // The style is assigned directly rather than passed to a super constructor, and
        // createRibbonControl switches on it.
        super();
        mRibbonControlStyle = ribbonControlStyle;
    }
    
    @Override
    public View createRibbonControl(Context context, ViewGroup parent, CommandListener commandListener) {
        // mRibbonControlView is reassigned below for BAR, QAT and PANEL, so this class's layout is
        // the view returned for those styles.
        super.createRibbonControl(context, parent, commandListener);
        
        // BAR and QAT icons get the color filter and PANEL icons do not; the flag is passed to
        // setIconSelector for both the icon and the swatch.
        boolean isImageColorFilter = false;
        
        LayoutInflater inflater;
        switch (mRibbonControlStyle) {
        case BAR :
        case QAT :
            
            // The reverse layout is used only when initLayoutLayerOrdinaryForward is overridden to
            // return false.
            if (initLayoutLayerOrdinaryForward() == true) {
                inflater = LayoutInflater.from(mContext);
                mRibbonControlView = inflater.inflate(R.layout.ribbon_drop_down_pen, parent, false);
            } else {
                inflater = LayoutInflater.from(mContext);
                mRibbonControlView = inflater.inflate(R.layout.ribbon_drop_down_pen_reverse, parent, false);
                
            }
            
            mRibbonControlView.setOnClickListener(view -> onRibbonControlClick(view));
            
            if (mPenColorIconResourceId == -1) {
                mPenColorIconResourceId = initPenColorIconResource();
            }
            
            mImageView = (AppCompatImageView)mRibbonControlView.findViewById(R.id.ribbon_drop_down_pen_icon);
            mPenColorImageView = (AppCompatImageView)mRibbonControlView.findViewById(R.id.ribbon_drop_down_pen_color);
            mPenWidthTextView = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbon_drop_down_pen_size);
            
            // This runs after the width view is found, so setPenWidthFromTextView does not return
            // early.
            setPenWidthFromTextView(initPenWidth());
            
            if (mTextResourceId != -1)
                mRibbonControlView.setContentDescription(context.getString(mTextResourceId));

            isImageColorFilter = true;
            break;
            
        case PANEL :
            inflater = LayoutInflater.from(mContext);
            mRibbonControlView = inflater.inflate(R.layout.ribbon_panel_drop_down_pen, parent, false);
            mRibbonControlView.setOnClickListener(view -> onPanelControlClick(view));
            
            if (mPenColorIconResourceId == -1) {
                mPenColorIconResourceId = initPenColorIconResource();
            }

            mImageView = (AppCompatImageView)mRibbonControlView.findViewById(R.id.ribbon_panel_drop_down_pen_icon);
            mPenColorImageView = (AppCompatImageView)mRibbonControlView.findViewById(R.id.ribbon_panel_drop_down_pen_color);
            mPenWidthTextView = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbon_panel_drop_down_pen_size);
            
            setPenWidthFromTextView(initPenWidth());
            
            TextView textView = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);
            
            if (mTextResourceId != -1)
                textView.setText(mTextResourceId);

            View doneView = (View)mRibbonControlView.findViewById(R.id.ribbon_panel_drop_down_done);
            // PANEL shows the done view, because onDoneControlVisibilitySetting is overridden to
            // make it visible.
            onDoneControlVisibilitySetting(doneView);

            isImageColorFilter = false;
            break;
            
        // Other styles inflate nothing here and return whatever mRibbonControlView already holds.
        default :
            break;
        }
        
        if (mImageView != null) {
            if (mIconResourceId != -1) {
                setIconSelector(mImageView, mIconResourceId, isImageColorFilter);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }
        
        if (mPenColorImageView != null) {
            if (mPenColorIconResourceId != -1) {
                setIconSelector(mPenColorImageView, mPenColorIconResourceId, isImageColorFilter);
            } else {
                mPenColorImageView.setVisibility(View.GONE);
            }
            
            // The tint is applied last, to whatever drawable the swatch holds at this point. A
            // swatch hidden for lack of an icon resource is still tinted.
            setPenColorFromImageView(initPenColor());
        }
        
        return mRibbonControlView;
    }
    
    public int initPenColor() {
        return mPenColor;
    }
    
    public int initPenWidth() {
        return mPenWidth;
    }
    
    /**
     * Returning -1 means no swatch icon; override this to supply one.
     */
    public int initPenColorIconResource() {
        return -1;
    }
    
    /**
     * Both views must already exist, so call this only after createRibbonControl has built a BAR,
     * QAT or PANEL control.
     */
    public void hidePenSettingView() {
        mPenWidthTextView.setVisibility(View.GONE);
        mPenColorImageView.setVisibility(View.GONE);
    }
    
    public void showPenSettingView() {
        mPenWidthTextView.setVisibility(View.VISIBLE);
        mPenColorImageView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onDoneControlVisibilitySetting(View doneView) {
        doneView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onUiModeChanged() {
        
        // A value of -1 leaves the background untouched for styles other than BAR, QAT and PANEL.
        int bgDrawableId = -1;

        boolean isImageColorFilter = false;
        
        switch (mRibbonControlStyle) {
        case BAR :
        case QAT :
            bgDrawableId = R.drawable.ribbon_control_background_selector;
            isImageColorFilter = true;
            break;
            
        case PANEL :
            bgDrawableId = R.drawable.ribbon_control_panel_background_selector;

            TextView textView = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);
            
            if (mTextResourceId != -1) {
                // The panel label color is reapplied only when there is a text resource, the same
                // condition under which the label text was set.
                int textColorSelectorResourceId = com.privenex.polariswidget.R.color.ribbon_control_panel_text_color_selector;
                ColorStateList textColorSelector = mContext.getResources().getColorStateList(textColorSelectorResourceId, null);
                textView.setTextColor(textColorSelector);
            }

            break;
            
        default :
            break;
        }
        
        if (bgDrawableId != -1) {
            Drawable drawable = DrawableLoader.load(mContext, bgDrawableId);
            mRibbonControlView.setBackground(drawable);
        }
        
        if (mImageView != null) {
            if (mIconResourceId != -1) {
                setIconSelector(mImageView, mIconResourceId, isImageColorFilter);
            }
        }
        
        if (mPenWidthTextView != null) {
            // The width text takes the shared control text-color selector in every style.
            ColorStateList colorList = mContext.getResources().getColorStateList(R.color.ribbon_control_text_color_selector, null);
            mPenWidthTextView.setTextColor(colorList);
        }
        
        if (mPenColorImageView != null) {
            if (mPenColorIconResourceId != -1) {
                setIconSelector(mPenColorImageView, mPenColorIconResourceId, isImageColorFilter);
            }
            // Re-tints with the stored color, because the swatch icon was just reapplied above.
            setPenColorFromImageView(mPenColor);
        }
        
        // Passes the current configuration on to the drop-down view if one has been built.
        if (mDropDownView != null) {
            mDropDownView.onConfigurationChanged(mContext.getResources().getConfiguration());
        }
    }
    
    @Override
    public void onLocaleChanged() {
        // BAR has no case here, so a locale change does not refresh its content description.
        switch (mRibbonControlStyle) {
        case QAT :
            if (mRibbonControlView != null && mContext != null) {
                if (mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
            }
            break;
            
        case PANEL :
            if (mRibbonControlView != null) {
                TextView textView = (AppCompatTextView)mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);

                if (textView != null) {
                    if (mTextResourceId != -1) {
                        textView.setText(mTextResourceId);
                    }
                }
            }
            break;
        }
    }
    
    public final void setPenWidthFromTextView(int penWidth) {
        // This returns without storing when the view is missing, so a width set before
        // createRibbonControl is lost.
        if (mPenWidthTextView == null) {
            return;
        }
        
        mPenWidth = penWidth;
        // The width is formatted with the default locale, so a locale that uses other digits may
        // show the width in those digits.
        mPenWidthTextView.setText(String.format(Locale.getDefault(), "%d", penWidth));
    }
    
    public final void setPenColorFromImageView(int penColor) {
        if (mPenColorImageView == null) {
            return;
        }
        
        // The color is stored only once the swatch view exists, for the same reason as the width.
        mPenColor = penColor;
        
        // Entries are matched top to bottom and the first match wins, so pressed takes precedence
        // over disabled, and the empty set is the fallback for every other state.
        final int[][] states = new int[][] {
            new int[] { android.R.attr.state_pressed },
            new int[] { -android.R.attr.state_enabled },
            new int[] {}
        };
        
        // pressed and disabled states use a translucent pen color
        final int alphaColor = ColorUtils.withAlpha(penColor, 77);
        
        final int[] colors = new int[] {
            alphaColor,
            alphaColor,
            penColor
        };
        
        ColorStateList colorList = new ColorStateList(states, colors);
        
        Drawable drawable = mPenColorImageView.getDrawable();
        // Wrapping lets the tint list apply on all supported API levels; setImageDrawable then
        // installs the wrapped drawable on the swatch.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colorList);

        mPenColorImageView.setImageDrawable(drawable);
    }
    
    /**
     * The default true picks the forward layout; returning false picks
     * ribbon_drop_down_pen_reverse, for BAR and QAT only.
     */
    public boolean initLayoutLayerOrdinaryForward() {
        return true;
    }
    
}
