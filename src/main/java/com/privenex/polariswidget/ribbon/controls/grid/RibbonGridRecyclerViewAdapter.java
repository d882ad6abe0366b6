/*
 * Feeds a RecyclerView grid of ribbon icons from lists that are read by the same index: property
 * strings used as tags, drawables, and optional captions, enabled flags and recent items.
 * onCreateViewHolder picks an item layout from the current RibbonControlStyle. onBindViewHolder
 * fills each cell and stores its property string as a view tag, which the holder's click handler
 * passes to the ItemClickListener. Style, icon size and lists come in through setters that only
 * replace references. Style and icon size therefore reach only holders created after they are set.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import java.util.ArrayList;

import y.a_2;

public class RibbonGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Index-aligned with mGridResourceList and, when present, mGridStringResourceList: entry i of
     * each describes the same cell.
     */
    private ArrayList<String> mGridPropertyList;
    private ArrayList<String> mGridStringResourceList;
    private ArrayList<Drawable> mGridResourceList;
    /**
     * Starts empty, so binding skips enabled handling until setEnableList supplies flags.
     */
    private ArrayList<Boolean> mEnableList = new ArrayList<>();
    private ArrayList<String> mRecentGridPropertyList;
    private ArrayList<Drawable> mRecentGridResourceList;
    /**
     * NONE falls through to the small-icon layout in onCreateViewHolder.
     */
    private RibbonControlStyle mItemStyle = RibbonControlStyle.NONE;
    private ItemClickListener mListener;
    /**
     * -1 means nothing is selected; setSelectedPosition also yields -1 when its tag is absent.
     */
    private int mSelectedPosition = -1;
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT if applied unchanged to a custom-size item.
     */
    private int mIconWidth = -1;
    private int mIconHeight = -1;


    public RibbonGridRecyclerViewAdapter(Context context, ArrayList<String> propertyList, ArrayList<Drawable> resourceList) {
        mContext = context;
        mGridPropertyList = propertyList;
        mGridResourceList = resourceList;
    }

    public RibbonGridRecyclerViewAdapter(Context context, ArrayList<String> propertyList, ArrayList<Drawable> resourceList,  ArrayList<String> stringResourceList) {
        mContext = context;
        mGridPropertyList = propertyList;
        mGridResourceList = resourceList;
        mGridStringResourceList = stringResourceList;
    }

    /**
     * A non-null recent list here makes getItemCount reserve the leading recent slots.
     */
    public RibbonGridRecyclerViewAdapter(Context context, ArrayList<String> propertyList, ArrayList<Drawable> resourceList, ArrayList<String> recentPropertyList, ArrayList<Drawable> recentResourceList) {
        mContext = context;
        mGridPropertyList = propertyList;
        mGridResourceList = resourceList;
        mRecentGridPropertyList = recentPropertyList;
        mRecentGridResourceList = recentResourceList;
    }

    @Override
    public int getItemCount() {
        // With recent items, the first 6 positions are reserved for them
        if (mRecentGridPropertyList != null) {
            // Example: 10 properties with a recent list gives 16 positions, 0 to 5 for recents and
            // 6 to 15 for the main grid.
            return 6 + mGridPropertyList.size();
        } else {
            return mGridPropertyList.size();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RibbonGridRecyclerViewHolder holder = (RibbonGridRecyclerViewHolder) viewHolder;

        AppCompatImageView imageView = holder.mGridItemImageView;

        // The recent path runs only when both recent lists hold entries; otherwise positions map
        // straight to the main lists.
        if (mRecentGridPropertyList != null && !mRecentGridPropertyList.isEmpty() && mRecentGridResourceList != null && !mRecentGridResourceList.isEmpty()) {
            if (position < 6) {
                if (position < mRecentGridPropertyList.size() && position < mRecentGridResourceList.size()) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setSelected(mSelectedPosition == position);
                    imageView.setImageDrawable(mRecentGridResourceList.get(position));
                    imageView.setTag(mRecentGridPropertyList.get(position));
                } else {
                    // With fewer than six recent items, the spare slots are hidden with GONE so
                    // they take no space.
                    imageView.setVisibility(View.GONE);
                }
                return;
            } else {
                // Shifts into the main list, e.g. adapter position 8 becomes main index 2.
                position -= 6;
                if (position < mGridPropertyList.size() && position < mGridResourceList.size()) {
                    imageView.setVisibility(View.VISIBLE);
                    // After the shift this compares like with like, since mSelectedPosition is an
                    // index into mGridPropertyList.
                    imageView.setSelected(mSelectedPosition == position);
                    imageView.setImageDrawable(mGridResourceList.get(position));
                    imageView.setTag(mGridPropertyList.get(position));
                }
                return;
            }

        }

        // Caption binding needs every list to cover the position; selection and tag go on the
        // whole item view, which is the view the click listener is attached to.
        if (mGridStringResourceList != null && !mGridStringResourceList.isEmpty() && position < mGridStringResourceList.size() && position < mGridResourceList.size() && position < mGridPropertyList.size()) {
            View itemView = holder.mGridItemView;

            AppCompatTextView textView = holder.mGridItemTextView;
            textView.setText(mGridStringResourceList.get(position));

            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(mGridResourceList.get(position));
            itemView.setSelected(mSelectedPosition == position);
            itemView.setTag(mGridPropertyList.get(position));
        } else {
            // The style picks the image background; slide and NONE keep whatever the inflated
            // layout defines.
            switch (mItemStyle) {
                case PANEL_SMALL_ICON :
                case PANEL_LARGE_ICON :
                    imageView.setBackground(a_2.b(mContext, R.drawable.ribbon_control_background_selector));
                    break;
                case PANEL_LARGE_ICON_CHART :
                    imageView.setBackground(a_2.b(mContext, R.drawable.ribbon_control_background_selector_chart));
                    break;
                case PANEL_LARGE_ICON_SLIDE :
                    break;
                case NONE :
                default:
                    break;
            }

            imageView.setVisibility(View.VISIBLE);
            imageView.setSelected(mSelectedPosition == position);
            imageView.setTag(mGridPropertyList.get(position));
            // Enabled handling applies only when a flag exists for this position and a drawable
            // exists to draw.
            if (!mEnableList.isEmpty() && position < mEnableList.size() && position < mGridResourceList.size()) {
                imageView.setEnabled(mEnableList.get(position));
                if (!mEnableList.get(position)) {
                    // A new drawable is built from the constant state and mutated, so setting
                    // alpha 77 (about 30% of 255) dims only this cell and not other users of the
                    // same drawable.
                    Drawable drawable = mGridResourceList.get(position).getConstantState().newDrawable().mutate();
                    drawable.setAlpha(77);
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageDrawable(mGridResourceList.get(position));
                }
            } else if (position < mGridResourceList.size()) {
                imageView.setImageDrawable(mGridResourceList.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (mItemStyle) {
            case PANEL_LARGE_ICON :
            case PANEL_LARGE_ICON_CHART :
                view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_recycler_grid_item_large_icon, parent, false);
                break;
            case PANEL_LARGE_ICON_SLIDE :
                view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_recycler_grid_item_large_icon_slide, parent, false);
                break;
            case PANEL_CUSTOM_SIZE_ICON :
                view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_recycler_grid_item_custom_size_icon, parent, false);
                // The inflated root's width and height are replaced by the values from
                // setIconSize.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = mIconWidth;
                params.height = mIconHeight;
                view.setLayoutParams(params);
                break;
            case PANEL_TEXT_STYLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_recycler_grid_item_text_style, parent, false);
                break;
            case PANEL_SMALL_ICON:
            case NONE :
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_recycler_grid_item_small_icon, parent, false);
                break;
        }

        return new RibbonGridRecyclerViewHolder(view);
    }

    /**
     * Flags align by index with the resource list; false disables the cell and draws its icon
     * dimmed.
     */
    public void setEnableList(ArrayList<Boolean> enableList) {
        mEnableList = enableList;
    }

    public void setGridPropertyList(ArrayList<String> propertyList) {
        mGridPropertyList = propertyList;
    }

    public void setGridResourceList(ArrayList<Drawable> resourceList) {
        mGridResourceList = resourceList;
    }

    public void setRecentGridPropertyList(ArrayList<String> recentGridPropertyList) {
        mRecentGridPropertyList = recentGridPropertyList;
    }

    public void setRecentGridResourceList(ArrayList<Drawable> recentGridResourceList) {
        mRecentGridResourceList = recentGridResourceList;
    }

    public void setOnItemClickedListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Example: if the tag sits at index 3 of the main list, cell 3 binds as selected; a tag not in
     * the list clears the selection to -1.
     */
    public void setSelectedPosition(String tag) { mSelectedPosition = mGridPropertyList.indexOf(tag); }

    /**
     * The layout changes only for holders created after this call; binding reads the style for
     * backgrounds on every bind.
     */
    public void setRibbonControlStyle(RibbonControlStyle style) { mItemStyle = style; }

    /**
     * Read only when the style is PANEL_CUSTOM_SIZE_ICON.
     */
    public void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
    }

    public void setGridStringResourceList(ArrayList<String> stringResourceList) {
        mGridStringResourceList = stringResourceList;
    }

    public interface ItemClickListener {
        void onItemClicked(String tag);
    }

    public class RibbonGridRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView mGridItemImageView;

        View mGridItemView;
        AppCompatTextView mGridItemTextView;

        public RibbonGridRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            // When the root itself is the image view, it serves as both click target and icon, and
            // the text and item view fields stay null.
            if (itemView instanceof AppCompatImageView) {
                this.mGridItemImageView = (AppCompatImageView)itemView;
                itemView.setOnClickListener(this);
            } else {
                itemView.setOnClickListener(this);
                this.mGridItemView = itemView;
                // Children are found by the text-style layout's ids; the caption path in
                // onBindViewHolder relies on them.
                mGridItemImageView = itemView.findViewById(R.id.ribbon_panel_recycler_grid_item_text_style_image_view);
                mGridItemTextView = itemView.findViewById(R.id.ribbon_panel_recycler_grid_item_text_style_text_view);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag is the property string stored during binding, on the same view that received
            // the click.
            mListener.onItemClicked((String)v.getTag());
        }
    }
}
