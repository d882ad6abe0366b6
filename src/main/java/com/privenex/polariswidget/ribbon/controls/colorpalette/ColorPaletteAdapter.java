/*
 * Supplies the cells of a color palette grid, one per int in the color array, with a background
 * that shows that color. getView inflates one of three button layouts, chosen from the ribbon
 * style and the hue flag, and then rebuilds the cell's background on every call. Transparent
 * entries get a tiled pattern; other colors get a flat color or, in hue mode, recolored layer
 * lists. isMoreColorHue and setColorSet change shared state that getView and the selector builders
 * read on each call.
 */
package com.privenex.polariswidget.ribbon.controls.colorpalette;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import androidx.appcompat.content.res.AppCompatResources;

public class ColorPaletteAdapter extends BaseAdapter
{
    private Context mContext;
    private int[] mColorSet;
    private RibbonControlStyle mRibbonControlStyle;

    /**
     * Switches both the inflated layout and the background style to the hue variant; read only
     * when a view is inflated or a background is built.
     */
    private boolean mIsMoreColorHue = false;

    public ColorPaletteAdapter(Context context, int[] colorSet, RibbonControlStyle ribbonControlStyle)
    {
        mContext = context;
        mColorSet = colorSet;
        mRibbonControlStyle = ribbonControlStyle;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the empty set must be added last
     * or it would match every state.
     */
    private StateListDrawable setBackgroundSelector(int clr)
    {
        StateListDrawable src = new StateListDrawable();

        // Hue mode paints clr into the background layer of two layer lists, one per state, located
        // by layer id; both layouts must contain those ids as GradientDrawables or the casts fail.
        if (mIsMoreColorHue)
        {
            Resources res = mContext.getResources();
            Resources.Theme theme = mContext.getTheme();
            Drawable pressedState = AppCompatResources.getDrawable(res, R.drawable.ribbon_color_palette_hue_button_selected_layer_list, theme);
            Drawable normalState = AppCompatResources.getDrawable(res, R.drawable.ribbon_color_palette_hue_button_layer_list, theme);

            GradientDrawable pressed = (GradientDrawable)((LayerDrawable)pressedState).findDrawableByLayerId(R.id.ribbon_more_color_hue_button_selected_background);
            GradientDrawable normal = (GradientDrawable)((LayerDrawable)normalState).findDrawableByLayerId(R.id.ribbon_more_color_hue_button_background);
            pressed.setColor(clr);
            normal.setColor(clr);

            // Checked shares the pressed look, which ColorPaletteButton reports through its
            // state_checked drawable state.
            src.addState(new int[]{android.R.attr.state_checked}, pressedState);
            src.addState(new int[]{android.R.attr.state_pressed}, pressedState);
            src.addState(new int[]{}, normalState);
        }
        else
        {
            Drawable drawableNormal = new ColorDrawable(clr);
            ColorDrawable drawablePressed = new ColorDrawable(clr);
            // 77 of 255 is about 0.302.
            drawablePressed.setAlpha(77);// 30%

            src.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
            src.addState(new int[]{}, drawableNormal);
        }

        return src;
    }

    /**
     * Transparent cells show a pattern instead of an invisible color: the layer list is drawn once
     * at its intrinsic size into a bitmap, which is then tiled to fill a cell of any size; the
     * intrinsic width and height must be positive for createBitmap to succeed.
     */
    private StateListDrawable setTransparentBackgroundSelector()
    {
        StateListDrawable src = new StateListDrawable();
        Resources res = mContext.getResources();
        Resources.Theme theme = mContext.getTheme();
        Drawable drawable = AppCompatResources.getDrawable(res, R.drawable.ribbon_color_palette_transparent_button_layer_list, theme);

        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        BitmapDrawable drawableNormal = new BitmapDrawable(bitmap);
        Shader.TileMode tileModeRepeat = Shader.TileMode.REPEAT;
        drawableNormal.setTileModeXY(tileModeRepeat, tileModeRepeat);
        // A copy from the constant state, mutated, so the alpha change leaves the normal bitmap
        // drawable opaque.
        BitmapDrawable drawablePressed = (BitmapDrawable) drawableNormal.getConstantState().newDrawable().mutate();
        drawablePressed.setAlpha(77);// 30%

        src.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        src.addState(new int[]{}, drawableNormal);

        return src;
    }

    @Override
    public int getCount()
    {
        return mColorSet.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the color as a boxed Integer.
        return mColorSet[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The layout is picked only when a view is first inflated; a recycled convertView keeps
        // whatever layout it was created with.
        if (convertView == null)
        {
            switch (mRibbonControlStyle)
            {
                case COLOR_PALETTE:
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_color_palette_button, parent, false);
                }
                break;

                case MORE_COLOR_PALETTE:
                {
                    if (mIsMoreColorHue)
                    {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_more_color_hue_button, parent, false);
                    }
                    else
                    {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_more_color_palette_button, parent, false);
                    }

                }
                break;

                default:
                {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_color_palette_button, parent, false);
                }
                break;
            }
        }

        // The background is rebuilt on each call because a recycled view may still show the color
        // of another position; a color equal to the resolved system transparent color takes the
        // tiled selector.
        if (mColorSet[position] == mContext.getResources().getColor(android.R.color.transparent))
        {
            convertView.setBackground(setTransparentBackgroundSelector());
        }
        else
        {
            convertView.setBackground(setBackgroundSelector(mColorSet[position]));
        }

        return convertView;
    }

    public void isMoreColorHue(boolean set)
    {
        mIsMoreColorHue = set;
    }

    /**
     * getCount and getView read this array on each call, so the new colors are used from the next
     * layout pass.
     */
    public void setColorSet(int[] colorSet)
    {
        mColorSet = colorSet;
    }

}
