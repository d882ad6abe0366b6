/*
 * Builds a ribbon grid control on a RecyclerView. Setters collect item lists, icon size, span
 * count, sections and layout flags, and createRibbonControl turns them into an inflated grid with
 * a layout manager, optional item decoration, and either a plain grid adapter or a sectioned
 * adapter wrapping it. Most setters only store references, so they take effect when
 * createRibbonControl runs or when a notify method later pushes the stored lists into the existing
 * adapter. Selection takes two steps: the select and clear calls update the adapter and a flag,
 * and the manager's layout-complete callback then sets each bound view's selected state.
 */
package com.privenex.polariswidget.ribbon.controls.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.LayoutCompleteListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter.ItemClickListener;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonSectionedGridRecyclerViewAdapter.Section;

import java.util.ArrayList;

public class RibbonGridRecyclerView extends RibbonControl implements LayoutCompleteListener{
    /**
     * Id of the selected item, compared case-insensitively with each bound view's tag in
     * onLayoutComplete; null means nothing matches.
     */
    private String mSelectedValue;
    /**
     * Only used at creation, and only when no recent list is set; a null or empty list falls back
     * to the plain adapter.
     */
    private ArrayList<String> mStringResourceList;
    /**
     * Not passed to the adapter at creation; it reaches the adapter only through the two notify
     * methods.
     */
    private ArrayList<Boolean> mEnableList = new ArrayList<Boolean>();

    /**
     * Span count 1 doubles as the "not configured" marker: any other value disables auto-fit in
     * createRibbonControl.
     */
    private final int DEFAULT_SPAN_COUNT = 1;
    private int mSpanCount = DEFAULT_SPAN_COUNT;
    /**
     * Holds pixels once createRibbonControl has run, padded by 8dp when auto-fit is on.
     */
    private int mColumnWidth;

    private boolean mIsAutoFit = true;
    private boolean mIsLayoutGravityCenter = false;
    private boolean mIsSectionedGridRecyclerView = false;
    /**
     * Set by clearSelectedItem and consumed once by the next onLayoutComplete, which then clears
     * every bound view instead of matching tags.
     */
    private boolean mIsCallClearSelectedItems = false;


    // Recent GridRecyclerView Properties
    private ArrayList<String> mRecentPropertyList = new ArrayList<String>();
    /**
     * Only counts as present together with the property list: both must be non-empty before either
     * is used.
     */
    private ArrayList<Drawable> mRecentResourceList = new ArrayList<Drawable>();
    private int mRecentListSubtitle;
    /**
     * Guards addRecentSection so existing section positions are shifted only once.
     */
    private boolean mAddedRecentSection = false;

    // setter Method Properties
    private ArrayList<String> mPropertyList;
    private ArrayList<Drawable> mResourceList;
    /**
     * Given in dp through setIconSize; for PANEL_CUSTOM_SIZE_ICON createRibbonControl overwrites
     * both sizes with their pixel values.
     */
    private int mIconWidth = -1;
    private int mIconHeight = -1;
    /**
     * Must be set before createRibbonControl when the sectioned mode is on, because its size and
     * contents are read there.
     */
    private ArrayList<Section> mSections;

    // Listener
    private ItemClickListener mListener;

    // adapter
    private RibbonGridRecyclerViewManager mGridRecyclerViewManager;
    /**
     * Created in every case; in sectioned mode it is wrapped by the sectioned adapter rather than
     * attached directly.
     */
    private RibbonGridRecyclerViewAdapter mGridRecyclerViewAdapter;
    private RibbonSectionedGridRecyclerViewAdapter mSectionedGridRecyclerViewAdapter;

    public static RibbonGridRecyclerView createInstance(RibbonControlStyle ribbonControlStyle) {
        return new RibbonGridRecyclerView(ribbonControlStyle);
    }

    public RibbonGridRecyclerView(RibbonControlStyle ribbonControlStyle) {
        mRibbonControlStyle = ribbonControlStyle;
    }

    public RibbonGridRecyclerView() {
    }

    @Override
    public View createRibbonControl(Context context, ViewGroup parentsView, CommandListener commandListener) {
        // mContext is read right after this call, so the base setup has to come first.
        super.createRibbonControl(context, parentsView, commandListener);

        // 8dp of spacing, converted to whole pixels with the fraction truncated; used as padding
        // for auto-fit columns and as the gap passed to the item decoration.
        final int DEFAULT_ICON_PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());

        mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_recycler_grid, parentsView, false);
        // Picks a column width per style, in dp converted to pixels; for example PANEL_LARGE_ICON
        // at density 2.0 gives 76 × 2 = 152 px.
        switch (mRibbonControlStyle) {
            case PANEL_SMALL_ICON:
                mColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
                break;
            case PANEL_LARGE_ICON:
            case PANEL_LARGE_ICON_CHART:
                mColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, mContext.getResources().getDisplayMetrics());
                break;
            case PANEL_LARGE_ICON_SLIDE:
                mColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104, mContext.getResources().getDisplayMetrics());
                break;
            case PANEL_CUSTOM_SIZE_ICON:
                // Uses the caller's icon width while it is still in dp; it is converted to pixels
                // further down.
                mColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIconWidth, mContext.getResources().getDisplayMetrics());
                break;
            case PANEL_TEXT_STYLE:
                mColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 102, mContext.getResources().getDisplayMetrics());
                break;
            default:
                mColumnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, mContext.getResources().getDisplayMetrics());
                break;
        }

        mGridRecyclerViewManager = new RibbonGridRecyclerViewManager(mContext, mSpanCount, GridLayoutManager.VERTICAL, false);
        mGridRecyclerViewManager.setLayoutCompleteListener(this);

        // Any explicit span count other than 1 turns auto-fit off, and nothing shown here turns it
        // back on for this instance.
        if (mSpanCount != DEFAULT_SPAN_COUNT) {
            mIsAutoFit = false;
        }

        // Auto-fit lets the manager size columns from a width: PANEL_LARGE_ICON at density 2.0
        // becomes 152 + 16 = 168 px per column.
        if (mIsAutoFit) {
            mColumnWidth += DEFAULT_ICON_PADDING;
            mGridRecyclerViewManager.setColumnWidth(mColumnWidth);

        } else {
            // Fixed span counts get a spacing decoration for every listed style except a centered
            // small-icon grid; other styles get none.
            if (mRibbonControlStyle == RibbonControlStyle.PANEL_CUSTOM_SIZE_ICON) {
                RibbonGridRecyclerViewItemDecoration ribbonRecyclerViewItemDecoration;
                // Custom-size grids drop the bottom margin; the cast assumes the inflated view
                // carries margin layout params.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mRibbonControlView.getLayoutParams();
                marginLayoutParams.bottomMargin = 0;
                mRibbonControlView.setLayoutParams(marginLayoutParams);
                ribbonRecyclerViewItemDecoration = new RibbonGridRecyclerViewItemDecoration(mContext, mIsRibbonBar, mColumnWidth, DEFAULT_ICON_PADDING);
                ((RecyclerView) mRibbonControlView).addItemDecoration(ribbonRecyclerViewItemDecoration);
            } else if (mRibbonControlStyle == RibbonControlStyle.PANEL_TEXT_STYLE) {
                RibbonGridRecyclerViewItemDecoration ribbonRecyclerViewItemDecoration;
                ribbonRecyclerViewItemDecoration = new RibbonGridRecyclerViewItemDecoration(mContext, mIsRibbonBar, mColumnWidth, DEFAULT_ICON_PADDING);
                ((RecyclerView) mRibbonControlView).addItemDecoration(ribbonRecyclerViewItemDecoration);
            } else if (mRibbonControlStyle == RibbonControlStyle.PANEL_LARGE_ICON_CHART) {
                RibbonGridRecyclerViewItemDecoration ribbonRecyclerViewItemDecoration;
                ribbonRecyclerViewItemDecoration = new RibbonGridRecyclerViewItemDecoration(mContext, mIsRibbonBar, mColumnWidth, DEFAULT_ICON_PADDING);
                ((RecyclerView) mRibbonControlView).addItemDecoration(ribbonRecyclerViewItemDecoration);
            } else if (mRibbonControlStyle == RibbonControlStyle.PANEL_LARGE_ICON) {
                RibbonGridRecyclerViewItemDecoration ribbonRecyclerViewItemDecoration;
                ribbonRecyclerViewItemDecoration = new RibbonGridRecyclerViewItemDecoration(mContext, mIsRibbonBar, mColumnWidth, DEFAULT_ICON_PADDING);
                ((RecyclerView) mRibbonControlView).addItemDecoration(ribbonRecyclerViewItemDecoration);
            } else if (mRibbonControlStyle == RibbonControlStyle.PANEL_SMALL_ICON && !mIsLayoutGravityCenter) {
                RibbonGridRecyclerViewItemDecoration ribbonRecyclerViewItemDecoration;
                ribbonRecyclerViewItemDecoration = new RibbonGridRecyclerViewItemDecoration(mContext, mIsRibbonBar, mColumnWidth, DEFAULT_ICON_PADDING);
                ((RecyclerView) mRibbonControlView).addItemDecoration(ribbonRecyclerViewItemDecoration);
            }

            // Centering works by letting the list wrap its content width so the parent can
            // position it.
            if (mIsLayoutGravityCenter) {
                ViewGroup.LayoutParams layoutParams = mRibbonControlView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRibbonControlView.setLayoutParams(layoutParams);
            }
        }
        ((RecyclerView) mRibbonControlView).setHasFixedSize(true);
        ((RecyclerView) mRibbonControlView).setLayoutManager(mGridRecyclerViewManager);
        // The recent list counts only when both its labels and drawables are non-empty, and it
        // takes precedence over the string resource list.
        boolean isSetRecentList = false;
        if (!mRecentPropertyList.isEmpty() && !mRecentResourceList.isEmpty()) {
            isSetRecentList = true;
        }

        boolean isSetStringResList = false;
        if (mStringResourceList != null && !mStringResourceList.isEmpty()) {
            isSetStringResList = true;
        }

        if (isSetRecentList) {
            mGridRecyclerViewAdapter = new RibbonGridRecyclerViewAdapter(mContext, mPropertyList, mResourceList, mRecentPropertyList, mRecentResourceList);
        } else if (isSetStringResList) {
            mGridRecyclerViewAdapter = new RibbonGridRecyclerViewAdapter(mContext, mPropertyList, mResourceList, mStringResourceList);
        } else {
            mGridRecyclerViewAdapter = new RibbonGridRecyclerViewAdapter(mContext, mPropertyList, mResourceList);
        }
        // Converts the dp sizes to pixels in place, after the column width above has already used
        // the dp width.
        if (mRibbonControlStyle == RibbonControlStyle.PANEL_CUSTOM_SIZE_ICON) {
            mIconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIconWidth, mContext.getResources().getDisplayMetrics());
            mIconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mIconHeight, mContext.getResources().getDisplayMetrics());
            mGridRecyclerViewAdapter.setIconSize(mIconWidth, mIconHeight);
        }
        mGridRecyclerViewAdapter.setOnItemClickedListener(mListener);
        mGridRecyclerViewAdapter.setRibbonControlStyle(mRibbonControlStyle);

        // The sectioned adapter wraps the grid adapter; when recent items exist their section is
        // put in front first, shifting the caller's sections.
        if (mIsSectionedGridRecyclerView) {
            if (isSetRecentList) {
                addRecentSection();
            }

            // A presized array lets toArray fill it directly instead of allocating a new one.
            Section[] dummy = new Section[mSections.size()];
            mSectionedGridRecyclerViewAdapter = new RibbonSectionedGridRecyclerViewAdapter(mContext, (RecyclerView) mRibbonControlView, mGridRecyclerViewAdapter);
            mSectionedGridRecyclerViewAdapter.setSections(mSections.toArray(dummy));
            ((RecyclerView) mRibbonControlView).setAdapter(mSectionedGridRecyclerViewAdapter);

        } else {
            ((RecyclerView) mRibbonControlView).setAdapter(mGridRecyclerViewAdapter);
        }

        return mRibbonControlView;
    }


    /**
     * Add Recent GridView Section.
     */
    private void addRecentSection() {
        // Re-checks both recent lists because notifyGridListDataSetChanged also calls this after
        // creation.
        boolean isSetRecentList = false;
        if (!mRecentPropertyList.isEmpty() && !mRecentResourceList.isEmpty()) {
            isSetRecentList = true;
        }

        // Builds a new list with the recent section at position 0, followed by the caller's
        // sections with their start positions moved down.
        if (!mAddedRecentSection && isSetRecentList) {
            ArrayList<Section> mSectionsExtraSection = new ArrayList<Section>();
            mSectionsExtraSection.add(new Section(0, mRecentListSubtitle));
            for (int i = 0; i < mSections.size(); i++) {
                Section s = mSections.get(i);
                // shift existing sections past the recent section's items
                s.mFirstPosition += 6;
                mSectionsExtraSection.add(s);
            }
            mSections = mSectionsExtraSection;
            mAddedRecentSection = true;
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Sizes are in dp and are used only by the PANEL_CUSTOM_SIZE_ICON style, converted once at
     * creation.
     */
    public final void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
    }

    public final void setSections(ArrayList<Section> sections) {
        mSections = sections;
    }

    /**
     * Needs createRibbonControl to have run, since it writes into the adapters and the manager
     * created there.
     */
    public void notifyGridListDataSetChanged() {
        mGridRecyclerViewAdapter.setGridPropertyList(mPropertyList);
        mGridRecyclerViewAdapter.setGridResourceList(mResourceList);
        mGridRecyclerViewAdapter.setEnableList(mEnableList);

        boolean isSetRecentList = false;
        // Recent lists are pushed only when both are non-empty, so an empty pair leaves the
        // adapter's earlier recent data in place.
        if (!mRecentResourceList.isEmpty() && !mRecentPropertyList.isEmpty()) {
            isSetRecentList = true;
        }

        if (isSetRecentList) {
            mGridRecyclerViewAdapter.setRecentGridPropertyList(mRecentPropertyList);
            mGridRecyclerViewAdapter.setRecentGridResourceList(mRecentResourceList);
        }
        mGridRecyclerViewManager.setSpanCount(mSpanCount);

        if (mIsSectionedGridRecyclerView) {
            // Notifies over the whole range of whichever adapter is attached, so bound views
            // rebind without a full data-set reset.
            mSectionedGridRecyclerViewAdapter.notifyItemRangeChanged(0, mSectionedGridRecyclerViewAdapter.getItemCount());
        } else {
            mGridRecyclerViewAdapter.notifyItemRangeChanged(0, mGridRecyclerViewAdapter.getItemCount());
        }

        // Handles recent items that first appear after creation: the recent section is added and
        // the section array is handed to the sectioned adapter again.
        if (!mAddedRecentSection && isSetRecentList) {
            addRecentSection();
            Section[] dummy = new Section[mSections.size()];
            mSectionedGridRecyclerViewAdapter.setSections(mSections.toArray(dummy));
            mGridRecyclerViewAdapter.notifyItemRangeChanged(0, mSectionedGridRecyclerViewAdapter.getItemCount());
        }
    }

    /**
     * Unlike notifyGridListDataSetChanged, this does not push the recent lists, and it fully
     * resets only the inner grid adapter.
     */
    public void notifyGridListDataSetInvalidated() {
        mGridRecyclerViewAdapter.setGridPropertyList(mPropertyList);
        mGridRecyclerViewAdapter.setGridResourceList(mResourceList);
        mGridRecyclerViewAdapter.setEnableList(mEnableList);
        mGridRecyclerViewManager.setSpanCount(mSpanCount);
        mGridRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Clears any pending clear request so the next layout pass matches tags against this id.
     */
    public void setSelectedItem(final String id) {
        mIsCallClearSelectedItems = false;
        mSelectedValue = id;
        mGridRecyclerViewAdapter.setSelectedPosition(id);
    }

    /**
     * The adapter gets null, and the flag makes the next layout pass deselect every bound view.
     */
    public void clearSelectedItem() {
        mIsCallClearSelectedItems = true;
        mSelectedValue = null;
        mGridRecyclerViewAdapter.setSelectedPosition(null);
    }

    @Override
    public void onLayoutComplete() {
        // Views that are not bound or laid out come back null and are skipped, so only visible
        // items change state.
        if (mIsCallClearSelectedItems) {
            mIsCallClearSelectedItems = false;
            for (int i = 0; i < mGridRecyclerViewManager.getItemCount(); i++) {
                View view = mGridRecyclerViewManager.findViewByPosition(i);
                if (view != null) {
                    view.setSelected(false);
                }
            }
        } else {
            for (int i = 0; i < mGridRecyclerViewManager.getItemCount(); i++) {
                View view = mGridRecyclerViewManager.findViewByPosition(i);

                if (view != null && view.getTag() != null) {
                    // A null selected value never matches, so every tagged view is deselected;
                    // tags are compared by their string form ignoring case.
                    view.setSelected(view.getTag().toString().equalsIgnoreCase(mSelectedValue));
                }
            }
            // Asks for another layout after the selected states have been changed.
            mGridRecyclerViewManager.requestLayout();
        }
    }

    @Override
    public void onLocaleChanged() {
        // Rebinds every item through the attached adapter so text is read again for the new
        // locale.
        if (mIsSectionedGridRecyclerView) {
            mSectionedGridRecyclerViewAdapter.notifyItemRangeChanged(0, mSectionedGridRecyclerViewAdapter.getItemCount());
        } else {
            mGridRecyclerViewAdapter.notifyItemRangeChanged(0, mGridRecyclerViewAdapter.getItemCount());
        }
    }

    @Override
    public void onOrientationChanged() {
        // Unlike the locale and UI mode handlers, this always notifies the inner grid adapter, in
        // sectioned mode as well.
        mGridRecyclerViewAdapter.notifyItemRangeChanged(0, mGridRecyclerViewAdapter.getItemCount());
    }

    @Override
    public void onUiModeChanged() {
        if (mIsSectionedGridRecyclerView) {
            mSectionedGridRecyclerViewAdapter.notifyItemRangeChanged(0, mSectionedGridRecyclerViewAdapter.getItemCount());
        } else {
            mGridRecyclerViewAdapter.notifyItemRangeChanged(0, mGridRecyclerViewAdapter.getItemCount());
        }
    }

    /**
     * Setter Methods.
     */
    public final void setRibbonGridRecyclerViewSpanCount(final int spanCount) {
        // Read when createRibbonControl runs and again by both notify methods; any value other
        // than 1 also disables auto-fit at creation.
        mSpanCount = spanCount;
    }

    /**
     * Read only at creation, where it switches the list to wrap-content width and suppresses the
     * small-icon decoration.
     */
    public void setLayoutGravityCenter(final boolean layoutGravityCenter) {
        mIsLayoutGravityCenter = layoutGravityCenter;
    }

    /**
     * Stores the reference as given; later edits to the list reach the adapter through the notify
     * methods.
     */
    public final void setGridPropertyList(final ArrayList<String> list) {
        mPropertyList = list;
    }

    public final void setRecentListSubtitle(final int id) {
        mRecentListSubtitle = id;
    }

    public final void setRecentGridPropertyList(final ArrayList<String> list) {
        mRecentPropertyList = list;
    }

    public void setRecentGridResourceList(final ArrayList<Drawable> list) {
        mRecentResourceList = list;
    }

    public void setGridResourceList(final ArrayList<Drawable> list) {
        mResourceList = list;
    }

    /**
     * The list is applied only by the notify methods, never at creation.
     */
    public void setEnableList(ArrayList<Boolean> list) {
        this.mEnableList = list;
    }

    public final void setGridStringResourceList(final ArrayList<String> list) {
        mStringResourceList = list;
    }

    /**
     * Must be chosen before createRibbonControl, which decides then whether the sectioned adapter
     * wraps the grid adapter.
     */
    public final void setSectionedGridRecyclerView(final boolean state) {
        mIsSectionedGridRecyclerView = state;
    }
}
