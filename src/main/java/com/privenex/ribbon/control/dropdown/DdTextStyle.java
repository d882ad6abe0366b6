/*
 * Builds a ribbon drop-down grid of text style thumbnails, selects the style in use, and applies a
 * style when one is clicked. During layout it asks the listener to render thumbnails for the
 * screen density. It then reads back style indices, names and bitmaps from the properties of that
 * same thumbnail command and hands them to a three-column grid. A click sends the chosen index as
 * an int under the text style command, and updateDropDownState maps the current index back to a
 * grid entry. Before layout the index list is empty, so the lookup returns -1 and the grid is
 * never touched.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;
import com.privenex.util.CMLog;

import java.util.ArrayList;

import unnamed.CommandClassNames;
import unnamed.DimensionUtil;

public class DdTextStyle extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {

    private RibbonGridRecyclerView mGridTextStyle;

    /**
     * Style indices as strings and their names, filled by getTextStyleThumbnailList; indexOf on
     * the first list decides the selection in updateDropDownState.
     */
    private final ArrayList<String> mTextStylePropertyList = new ArrayList<String>();
    private final ArrayList<String> mTextStyleStringResourceList = new ArrayList<String>();

    public DdTextStyle() {
        super();
    }

    public DdTextStyle(RibbonControlStyle ribbonControlStyle) {
        super(ribbonControlStyle);
    }

    public static DdTextStyle createInstance(RibbonControlStyle ribbonControlStyle) {
        return new DdTextStyle(ribbonControlStyle);
    }

    /**
     * Requests and unpacks the thumbnails: it appends to the two lists passed in, and returns one
     * drawable per bitmap, or null with an error log when no bitmap array comes back.
     */
    private ArrayList<Drawable> getTextStyleThumbnailList(ArrayList<String> list, ArrayList<String> stringList) {

        Bundle bundle = new Bundle();
        bundle.putFloat("density", mContext.getResources()
                .getDisplayMetrics()
                .density);
        bundle.putInt("density-dpi", mContext.getResources()
            .getDisplayMetrics()
            .densityDpi);
        bundle.putInt("width", (int)DimensionUtil.toPixels(mContext, TypedValue.COMPLEX_UNIT_DIP, 80.0f));
        bundle.putInt("height", (int)DimensionUtil.toPixels(mContext, TypedValue.COMPLEX_UNIT_DIP, 18.0f));
        mListener.onCommand(CommandClassNames.wordTextStyleThumbnailLoadCommandName, bundle);

        // The rendered results are read as properties of the same thumbnail command right after
        // sending it, so the listener must have them ready once onCommand returns.
        bundle = mListener.getProperties(CommandClassNames.wordTextStyleThumbnailLoadCommandName);
        list.addAll(bundle.getStringArrayList("style-thumbnail-index-list"));
        stringList.addAll(bundle.getStringArrayList("style-thumbnail-string-list"));
        Parcelable[] parcelable = bundle.getParcelableArray("style-thumbnail-bitmap-list");

        if (parcelable == null) {
            CMLog.e(this.getClass().getName(), "[getTextStyleThumbnailList] STYLE_THUMBNAIL_BITMAP_LIST is null");
            return null;
        }

        ArrayList<Drawable> drawableList = new ArrayList<Drawable>();
        for (Parcelable p : parcelable) {

            // Each element of the array must be a Bitmap, or the cast throws ClassCastException.
            drawableList.add(new BitmapDrawable(mContext.getResources(), (Bitmap)p));
        }

        return drawableList;
    }

    @Override
    public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
        ArrayList<Drawable> drawableList = getTextStyleThumbnailList(mTextStylePropertyList, mTextStyleStringResourceList);

        mGridTextStyle = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_TEXT_STYLE);
        mGridTextStyle.setIsRibbonBar(mIsRibbonBar);
        mGridTextStyle.setItemClickListener(this);
        mGridTextStyle.setRibbonGridRecyclerViewSpanCount(3);
        mGridTextStyle.setGridPropertyList(mTextStylePropertyList);
        mGridTextStyle.setGridResourceList(drawableList);
        mGridTextStyle.setGridStringResourceList(mTextStyleStringResourceList);
        mGridTextStyle.createRibbonControl(mContext, (ViewGroup)ribbonPanelBox.getBoxView(), null);
        ribbonPanelBox.addRibbonControl(mGridTextStyle);
    }

    @Override
    public String initCommand() {
        return CommandClassNames.textStyleCommandName;
    }

    @Override
    public int initDropDownWidth() {
        return 360;
    }

    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_wordartstyle;
    }

    @Override
    public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {

            return RibbonControlStyle.BAR;
        }

        return RibbonControlStyle.PANEL;
    }

    @Override
    public int initTextResource() {
        return R.string.ribbon_style;
    }

    @Override
    public void onItemClicked(String item) {
        // The drop-down closes before the command is sent; the clicked item must be a decimal
        // integer string, or Integer.parseInt throws.
        dismissDropDown(initDropDownTag());
        Bundle bundle = new Bundle();

        bundle.putInt("type", Integer.parseInt(item));
        mListener.onCommand(mCommand, bundle);
    }

    @Override
    public void onPanelControlClick(View view) {

        createDropDown(view);
    }

    @Override
    public void onRibbonControlClick(View view) {

        createDropDown(view);
    }

    @Override
    public void updateDropDownState() {

        Bundle bundle = mListener.getProperties(mCommand);
        if (bundle == null) {
            return;
        }

        // The current style is an int but the list holds strings, so it is converted before the
        // lookup; type 12, for example, looks up "12". A missing type key reads as 0, and a value
        // not in the list leaves the selection unchanged.
        int index = mTextStylePropertyList.indexOf(Integer.toString(bundle.getInt("type")));
        if (index >= 0) {

            mGridTextStyle.setSelectedItem(mTextStylePropertyList.get(index));
            mGridTextStyle.notifyGridListDataSetChanged();
        }
    }
}
