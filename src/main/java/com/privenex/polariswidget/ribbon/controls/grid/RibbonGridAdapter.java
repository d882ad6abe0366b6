/*
 * Feeds a ribbon grid from two parallel arrays: one drawable per cell and a property string for
 * each. getView inflates a grid button, shows the drawable at that position and tags the view with
 * its string, which getItem also returns. The count comes from the drawable array, so the
 * properties array must be at least as long.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.polariswidget.R;

public class RibbonGridAdapter extends BaseAdapter
{
    Context mContext;
    Drawable[] mResourceSet;
    String[] mProperties;


    public RibbonGridAdapter(Context context, Drawable[] resourceSet, String[] properties)
    {
        mContext = context;
        mResourceSet = resourceSet;
        mProperties = properties;
    }

    /**
     * Builds a selector where the pressed and disabled states share a 30% alpha copy of the
     * source, and every other state shows the source itself. The copy is mutated so that changing
     * its alpha leaves the original drawable opaque. The empty state set is added last because
     * StateListDrawable uses the first state set that matches.
     */
    private StateListDrawable setImageSelector(Drawable srcDrawable)
    {
        StateListDrawable src = new StateListDrawable();

        Drawable pressedDrawable = srcDrawable.getConstantState().newDrawable().mutate();
        pressedDrawable.setAlpha(77);// 30%
        src.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        src.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);
        src.addState(new int[]{}, srcDrawable);

        return src;
    }

    @Override
    public int getCount()
    {
        return mResourceSet.length;
    }

    @Override
    public Object getItem(int position)
    {
        return mProperties[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_grid_button, parent, false);
        }

        ((AppCompatImageView)convertView).setImageDrawable(mResourceSet[position]);
        convertView.setTag(mProperties[position]);

        return convertView;
    }

}
