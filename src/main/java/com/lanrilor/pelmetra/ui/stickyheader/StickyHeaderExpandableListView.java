/*
 * Hosts an expandable list and overlays a copy of the current group's section row at its top,
 * pushing that copy up as the next section arrives. On attach, initialize finds the StickyListView
 * and any ProgressBar and registers this view as the list's scroll listener. Each scroll maps the
 * first visible position to a group position through the StickyIndexer, rebuilds the overlay when
 * the group changes, and adjusts translation and foreground. Scroll events go on to a client
 * listener; without setIndexer no overlay ever appears.
 */
package com.lanrilor.pelmetra.ui.stickyheader;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lanrilor.pelmetra.core.ResourceIds.Colors;
import com.lanrilor.pelmetra.core.ResourceIds.Dimens;
import com.lanrilor.pelmetra.core.ResourceIds.Drawables;
import com.lanrilor.pelmetra.core.ResourceIds.Layout2;

import app.ui.util.ExtensionsKt;

import app.log2.VisionLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import androidx.core.content.ContextCompat;

import model.ColorStateHelper;
import model.DetailModel;

import sticky.RowProperties;

import annotation2.Keep2;
import annotation2.Nullable;
import annotation2.RequiresApi;

/**
 * Class for displaying expandable list with sticky header.
 */
public class StickyHeaderExpandableListView extends FrameLayout implements AbsListView.OnScrollListener {

    public static final String TAG = "StickyHeaderExpandableList";

    public static String KEY_ENABLE_STICKY_HEADER = "enableStickyHeader";
    public static String KEY_MUTED_VERSION = "mutedVersion";

    /**
     * Lets onAttachedToWindow scan children only on the first attach.
     */
    public boolean initialized;

    // Loading progress bar.
    public ProgressBar progressBar;

    /**
     * Receives scroll callbacks forwarded from the list, whose own listener slot this view
     * occupies.
     */
    public AbsListView.OnScrollListener scrollListener;

    /*
     * The adapter backing this list.
     */
    public Adapter adapter;

    /*
     * The sticky header.
     */
    public SectionView stickySection;
    /**
     * The translated wrapper around stickySection; both are set together in createStickyHeader and
     * cleared together in removeStickyHeader.
     */
    public FrameLayout stickyContainer;
    /**
     * Starts at 56 dp; createStickyHeader and updateStickyTranslation replace it with a measured
     * pixel height.
     */
    public int stickyHeight;

    /*
     * The list view this group is managing.
     */
    public StickyListView listView;

    /*
     * Maps list positions to sticky group positions.
     */
    public StickyIndexer sectionIndexer;

    /*
     * Whether the sticky header is enabled.
     */
    public boolean stickyHeaderEnabled = true;

    /**
     * Stays -1 until a header is built or removed; updateStickyForPosition compares it with the
     * indexer result to decide on a rebuild.
     */
    public int stickyGroupPosition = -1;

    public Context context;

    /** Constructing a StickyHeaderListView for use with given context and attribute set. **/
    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        stickyHeight = (int) ExtensionsKt.dpToPx(context, 56);
    }

    /**
     * Takes a fresh adapter row for position; only a SectionView with a model goes on. Mode 1
     * removes any overlay, and a row without RowProperties leaves state unchanged. Otherwise a new
     * SectionView copies the row's properties and model and replaces the old container.
     */
    public final void createStickyHeader(int position) {
        View child = adapter.getView(position, null, this);
        SectionView view =(SectionView) LayoutInflater.from(getContext()).inflate(Layout2.SECTION_ROW, null);

        if (child != null && child instanceof SectionView && ((SectionView) child).getViewModel() != null) {

            if (((SectionView) child).getViewModel().getMode() == 1) {
                // Removal is posted, so the current overlay stays until the UI thread runs the
                // queued task.
                if (stickyContainer != null) {
                    // Then just remove the header.
                    post(() -> removeStickyHeader(position));
                }
                return;
            } else {
                RowProperties headerProperties = getHeaderProperties(child);
                // Set the new view model and the properties of the entire view.
                if (headerProperties != null) {
                    view.setProperties(headerProperties);

                    view.setViewModel(((SectionView) child).getViewModel());
                    // Exact specs give the copy a size before any layout pass, which the height
                    // fallback below relies on.
                    view.measure(View.MeasureSpec.makeMeasureSpec(
                                    getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(stickyHeight, View.MeasureSpec.EXACTLY));
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            view.getMeasuredHeight(), Gravity.TOP));

                    // Remove the previous view.
                    removeView(stickyContainer);
                    stickySection = view;

                    stickyContainer = new FrameLayout(getContext());
                    // Summed as floats, then truncated: 56.0 plus 4.5 gives 60 px.
                    int stickyViewHeight = (int) (getResources().getDimension(Dimens.STICKY_HEADER_HEIGHT) +
                            getResources().getDimension(Dimens.STICKY_HEADER_OFFSET));
                    FrameLayout.LayoutParams frameLayoutParams =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    stickyViewHeight
                            );
                    stickyContainer.setLayoutParams(frameLayoutParams);

                    stickySection.setBackgroundColor(ContextCompat.getColor(getContext(), Colors.STICKY_HEADER_BACKGROUND));

                    stickySection.setOnClickListener(stickyClickListener);

                    stickyContainer.addView(stickySection);

                    addView(stickyContainer);
                } else {
                    return;
                }

                stickyGroupPosition = position;

                // A view just added has not been laid out, so its height is 0 and the measured
                // height is used.
                stickyHeight = stickySection.getHeight();
                if (stickyHeight == 0) {
                    // The view was not really measured yet.
                    stickyHeight = stickySection.getMeasuredHeight();
                }
            }

            stickyGroupPosition = position;
            stickyContainer.setTranslationY(0);

            updateStickyForeground();
        }
    }

    @Nullable
    public final RowProperties getHeaderProperties(View child) {
        // Callers treat null as a row to skip.
        return !(child instanceof RowView) ? null : ((RowView) child).getProperties();
    }

    public boolean isStickyHeaderEnabled() {
        return stickyHeaderEnabled;
    }

    public final void removeStickyHeader(int position) {
        removeView(stickyContainer);
        stickySection = null;
        stickyContainer = null;

        // Recording the position stops updateStickyForPosition from rebuilding until the first
        // visible row maps to another group.
        stickyGroupPosition = position;
    }

    /**
     * Tapping the overlay scrolls the list to the overlay's group position, unless its model is in
     * mode 1.
     */
    public final OnClickListener stickyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stickySection != null
                    && stickySection.getViewModel().getMode() != 1) {
                listView.smoothScrollToPosition(stickyGroupPosition);
            }
        }
    };

    /**
     * A later StickyListView child replaces an earlier one.
     */
    public final void initialize() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof StickyListView) {
                setListView((StickyListView) child);
            } else if (child instanceof ProgressBar) {
                progressBar = (ProgressBar) child;
            }
        }

        // For the case where the listView is not set from the xml.
        if (listView == null) {
            setListView(new StickyListView(context));
        }

        initialized = true;
    }

    /**
     * BlendModeColorFilter needs API 29. The bar is tinted only when found by this scan; one
     * already found by initialize stays untinted. Without a ProgressBar nothing changes.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void setLoading(boolean startLoading) {
        if (progressBar == null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof StickyListView) {
                    setListView((StickyListView) child);
                } else if (child instanceof ProgressBar) {
                    progressBar = (ProgressBar) child;

                    BlendModeColorFilter filter = new BlendModeColorFilter(
                            ContextCompat.getColor(
                                    getContext(),
                                    Colors.PROGRESS_TINT
                            ), BlendMode.SRC_IN);
                   progressBar.getIndeterminateDrawable().setColorFilter(filter);
                }
            }
        }

        if (progressBar != null) {
            // Bar and list swap visibility; the hidden one uses GONE and leaves layout.
            if (startLoading) {
                progressBar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts one slot per collapsed group and the child count per expanded one. Example: group 0
     * collapsed, group 1 expanded with 3 children, position 3: the count becomes 1, then 4, and 3
     * <= 4 returns 1. Negative input gives -1; no match gives 0.
     */
    public final int findGroupForPosition(int itemPosition) {
        if (itemPosition < 0) {
            return -1;
        }

        int packedPosition = 0;
        for (int i = 0; i < listView.getOriginalAdapter().getGroupCount(); i++) {
            if (packedPosition == itemPosition) {
                return i;
            }
            if (listView.isGroupExpanded(i)) {
                packedPosition += listView.getOriginalAdapter().getChildrenCount(i);
                if (itemPosition <= packedPosition) {
                    return i;
                }
            } else {
                packedPosition += 1;
            }
        }
        return 0;
    }


    public final void updateStickyTranslation() {
        View next = listView.getChildAt(1);
        View top = listView.getChildAt(0);

        // Needs two visible rows and an existing overlay.
        if (next == null || top == null || stickySection == null ||
                stickyContainer == null) {
            return;
        }

        if (top instanceof SectionView) {
            if (((SectionView) top).getViewModel() == null) {
                return;
            }

            stickySection.setProperties(getHeaderProperties(top));
            stickySection.setViewModel(((SectionView) top).getViewModel());
        }

        final RowProperties nextSectionProperties = getHeaderProperties(next);
        if (nextSectionProperties != null && nextSectionProperties.isHeader()) {
            if (stickySection.getMeasuredHeight() > 0 &&
                    stickySection.getMeasuredHeight() != stickyHeight) {
                stickyHeight = stickySection.getMeasuredHeight();
            }
            // The stickyHeight terms cancel, leaving next.getTop() minus the top row's height: 40
            // and 56 give -16, lifting the overlay 16 px.
            int delta = next.getTop() - stickyHeight + (stickyHeight - top.getMeasuredHeight());
            VisionLogger.INSTANCE.verbose(TAG, "Delta " + delta, null);
            stickyContainer.setTranslationY(delta);
        } else {
            VisionLogger.INSTANCE.verbose(TAG, "Dont Animate", null);
        }
    }

    /**
     * No foreground when the real row for the same model sits at the list top or the model is not
     * elevated; elevated models get STICKY_FOREGROUND along the bottom, set only when none is
     * present.
     */
    public final void updateStickyForeground() {
        if (stickySection != null) {
            View top = listView.getChildAt(0);
            if (top instanceof SectionView &&
                    ((SectionView) top).getViewModel().equals(stickySection.getViewModel()) &&
                    top.getTop() == 0) {
                stickyContainer.setForeground(null);
            } else {
                if (!stickySection.getViewModel().isElevated()) {
                    stickyContainer.setForeground(null);
                } else if (stickyContainer.getForeground() == null) {
                    stickyContainer.setForeground(ContextCompat.getDrawable(
                            getContext(),
                            Drawables.STICKY_FOREGROUND
                    ));

                    stickyContainer.setForegroundGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
                }
            }
        }
    }

    /**
     * Returns early when disabled, without an adapter or indexer, or for rows without
     * RowProperties. A group change rebuilds the overlay; a header in the same group or any
     * section-end row recomputes translation; other rows reset the translation to 0.
     */
    public final void updateStickyForPosition(int position) {
        if (isStickyHeaderEnabled()) {
            if (adapter == null && listView != null) {
                // An ExpandableListView's own adapter works in flattened positions, matching the
                // scroll callback's positions.
                setAdapter(listView.getAdapter());
            }

            if (adapter == null || sectionIndexer == null) {
                return;
            }

            View view = adapter.getView(position, null, this);
            if (view == null) {
                return;
            }
            RowProperties properties = getHeaderProperties(view);

            if (properties == null) {
                return;
            }

            int desiredStickyGroupPosition = sectionIndexer.getPositionForSection(position);

            if (properties.isHeader()) {
                if (stickyGroupPosition != desiredStickyGroupPosition) {
                    createStickyHeader(desiredStickyGroupPosition);
                } else {
                    updateStickyTranslation();
                }
            } else {
                if (stickyGroupPosition != desiredStickyGroupPosition) {
                    createStickyHeader(desiredStickyGroupPosition);
                }

                if (properties.isSectionEnd()) {
                    updateStickyTranslation();
                } else {
                    if (stickyContainer != null &&
                            stickyContainer.getTranslationY() != 0) {
                        stickyContainer.setTranslationY(0);
                    }
                }
            }

            updateStickyForeground();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Waiting for attach ensures children declared in XML exist.
        if (!initialized) {
            initialize();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // While this returns early, the client listener's onScroll is skipped too.
        if (listView.getOriginalAdapter() == null ||
                !listView.getOriginalAdapter().isStickyEnabled()) {
            return;
        }

        updateStickyForPosition(firstVisibleItem);

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Null is ignored, so the adapter cannot be cleared here.
     */
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            this.adapter = adapter;

        }
    }

    /**
     * Unlike setListView, this registers no scroll listener, so that list's scrolling never moves
     * the overlay.
     */
    @Keep2
    public void setChildListView(StickyListView listView) {
        this.listView = listView;
    }

    public void setIndexer(StickyIndexer indexer) {
        sectionIndexer = indexer;
    }

    public void setListView(StickyListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Disabling stops updates but leaves any current overlay in place.
     */
    public void setStickyHeaderEnabled(boolean stickyHeaderEnabled) {
        this.stickyHeaderEnabled = stickyHeaderEnabled;
    }

    /**
     * updateStickyForPosition passes a flat list position to getPositionForSection.
     */
    public interface StickyIndexer {
        int getSectionForPosition(int position);
        int getPositionForSection(int section);
    }

    public interface StickyDataProvider {
        List<ColorStateHelper> getSections();

        LinkedHashMap<ColorStateHelper, ArrayList<DetailModel>> getSectionItemMap();

        LinkedHashSet<SectionView> getSectionViews();

        List<DetailModel> getSectionItems(int section);
    }
}
