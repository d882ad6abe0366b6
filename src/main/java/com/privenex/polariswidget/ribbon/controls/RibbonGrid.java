/*
 * Builds a ribbon control that shows a grid of drawables paired with string properties. The
 * setters only store the listener and arrays, and createRibbonControl passes them to a new adapter
 * and the inflated grid, so the setters must run before it. setSelectedItem and clearSelectedItem
 * work on the created view and adapter, so they need createRibbonControl to have run first.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridAdapter;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridView;

public class RibbonGrid extends RibbonControl {

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private RibbonGridAdapter   mRibbonGridAdapter;

    private Drawable[]          mResourceSet;
    private String[]            mProperties;

    public RibbonGrid() {
        super();
    }

    public RibbonGrid(RibbonControlStyle style) {
        this.mRibbonControlStyle = style;
    }

    public static RibbonGrid createInstance(RibbonControlStyle style) {
        return new RibbonGrid(style);
    }

    public void clearSelectedItem() {
        ((RibbonGridView)mRibbonControlView).clearChoices();
        // Relayout is requested so the grid redraws its items without their checked state.
        mRibbonControlView.requestLayout();
    }

    @Override
    public View createRibbonControl(Context context, ViewGroup parent, CommandListener commandListener) {

        // The base setup runs first because the inflation below reads mContext.
        super.createRibbonControl(context, parent, commandListener);

        // Passing false leaves attaching the returned view to the caller.
        mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_grid, parent, false);
        // The adapter takes the arrays as they are now, so it is built only from values set before
        // this call.
        mRibbonGridAdapter = new RibbonGridAdapter(mContext, mResourceSet, mProperties);

        ((RibbonGridView)mRibbonControlView.findViewById(R.id.ribbonGridView)).setAdapter(mRibbonGridAdapter);
        ((RibbonGridView)mRibbonControlView.findViewById(R.id.ribbonGridView)).setOnItemClickListener(mOnItemClickListener);

        return mRibbonControlView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setProperties(String[] properties) {
        this.mProperties = properties;
    }

    public void setResourceSet(Drawable[] resources) {
        this.mResourceSet = resources;
    }

    public void setSelectedItem(String id) {
        // Every item whose toString matches the id, ignoring case, is checked; for example "bold"
        // matches "Bold", and two equal items would both be checked.
        for(int i = 0 ; i < mRibbonGridAdapter.getCount() ; i++) {
            if(mRibbonGridAdapter.getItem(i).toString().equalsIgnoreCase(id)) {
                ((RibbonGridView)mRibbonControlView).setItemChecked(i, true);
            }
        }
    }
}
