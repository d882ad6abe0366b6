/*
 * Shows search results in a sectioned list, with a floating header that tracks the section at the
 * top of the list. onCreateView finds the views, and onActivityCreated, which must run after it,
 * builds one shared section indexer and the result adapter and wires the click and scroll
 * listeners. Each cursor passed to onSearchResult goes to the adapter. ListScrollListener
 * callbacks then move the header and step the indexer's section pointer forward or back, so the
 * header text relies on those callbacks arriving in scroll order.
 */
package com.lanrilor.search.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrilor.core.R;
import com.lanrilor.search.AWSearchManager;
import com.lanrilor.search.SearchResultListener;
import com.lanrilor.search.ui.adapter.BaseSectionIndexer;
import com.lanrilor.search.ui.adapter.SearchResultAdapter;
import com.lanrilor.search.ui.adapter.SearchSectionIndexer;
import com.lanrilor.search.util.SearchUtility;
import com.lanrilor.util.Logger;

/**
 * Implementation of {@link Fragment} for displaying the search results.
 */
public class SearchResultFragment extends Fragment implements SearchResultListener, ListScrollListener.ListSectionScrollListener
{
    private TextView headerView;
    private ListView listView;
    private TextView emptyView;
    private ProgressBar progressBar;
    private LinearLayout emptyContainer;
    private SearchResultAdapter adapter;
    private BaseSectionIndexer sectionIndexer;
    /**
     * Opens a result in the app named by the row's column 7. A row whose package equals the caller
     * package reported by AWSearchManager starts no intent at all.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Cursor cursor = (Cursor)adapter.getItem(position);

            AWSearchManager searchManager = AWSearchManager.getInstance();
            String callerApp = cursor.getString(7);
            if (!searchManager.getCallerPackage().equals(callerApp))
            {
                Intent intent = SearchUtility.createIntent(cursor.getString(10));
                intent.setPackage(callerApp);
                // The package and category restrict which activity may receive the intent. When
                // none matches, the failure is only logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory("com.lanrilor.category.Search");
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    Logger.e("unable to open this" + e.getMessage());
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.awsdk_fragment_search_result, container, false);

        listView = (ListView)v.findViewById(R.id.awsdk_search_result_list);
        emptyView = (TextView)v.findViewById(R.id.awsdk_empty_view);
        progressBar = (ProgressBar)v.findViewById(R.id.awsdk_progress_bar);
        emptyContainer = (LinearLayout)v.findViewById(R.id.awsdk_empty_view_container);
        headerView = (TextView)v.findViewById(R.id.awsdk_floating_section_header);

        return v;
    }

    @Override
    public void onSearchResult(Cursor cursor)
    {
        if (cursor == null)
        {
            return;
        }

        // When the cursor carries the same query as the rows already shown, the adapter appends
        // its rows instead of replacing them. It re-indexes the sections either way.
        adapter.updateCursor(cursor);

        if ((cursor.getCount() > 0))
        {
            // With flag true, the container ends up visible with both the spinner and the message
            // hidden, so the list shows through.
            setLoading(true);
            if (sectionIndexer != null)
            {
                headerView.setText(sectionIndexer.getCurrentSection().toString());
            }
        }
        else
        {
            showStatus("No result found", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The adapter re-fills this indexer on each cursor swap, and this fragment reads it for
        // the floating header.
        sectionIndexer = new SearchSectionIndexer(9);
        // A null cursor keeps the list empty until onSearchResult delivers rows.
        adapter = new SearchResultAdapter(this, getActivity(), null, sectionIndexer);
        setLoading(false);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ListScrollListener(this));
        setLoading(false);
    }

    /**
     * Shows either the progress bar or the given message.
     */
    private void showStatus(String message, boolean showProgress)
    {
        emptyContainer.setVisibility(View.VISIBLE);
        if (showProgress)
        {
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(message);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        // Enter slides the fragment from the bottom of the screen to the filter view's height
        // while fading in. Exit slides it from zero to the screen height while fading out. Both
        // take 700 ms, and the host activity must be an AbstractSearchActivity for the cast to
        // hold.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        float screenHeight = point.y;
        ObjectAnimator animator1, animator2;
        AnimatorSet animatorSet = new AnimatorSet();
        final int filterViewHeight = ((AbstractSearchActivity)getActivity()).getFilterHeight();
        if (enter)
        {
            animator1 = ObjectAnimator.ofFloat(this, "translationY", screenHeight, filterViewHeight);
            animator2 = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        }
        else
        {
            animator1 = ObjectAnimator.ofFloat(this, "translationY", 0, screenHeight);
            animator2 = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        }
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(700);
        return animatorSet;
    }

    @Override
    public void onSectionChanged(int firstVisibleItem)
    {
        // A label other than "unknown" at firstVisibleItem + 1 means the row just below the top is
        // a section header. The floating header then snaps back to the list top and its text
        // advances one section.
        if ((sectionIndexer != null)
                && (!sectionIndexer.getSectionLabel(firstVisibleItem + 1).equals("unknown")))
        {
            translateHeader(listView.getTop());
            headerView.setText(sectionIndexer.nextSection().toString());
        }
    }

    @Override
    public void onSectionEntered(int firstVisibleItem)
    {
        // Mirrors onSectionChanged for scrolling back up: the section pointer steps back, and at
        // index 0 it returns the first section.
        if (!sectionIndexer.getSectionLabel(firstVisibleItem + 1).equals("unknown"))
        {
            headerView.setText(sectionIndexer.previousSection().toString());
        }
    }

    @Override
    public void onSectionScrolled(final int firstVisibleItem, int visibleItemCount)
    {
        // If something was actually now in the first item we need to move the header view up
        // However we should avoid doing this when nothing is in the first item - position still is useful for that
        if (sectionIndexer != null && !sectionIndexer.getSectionLabel(firstVisibleItem + 1).equals("unknown"))
        {
            // Child 1 is the header row just below the first visible item. If the floating
            // header's bottom lies below that row's top, the overlap pushes it up. For example, a
            // bottom of 60 and a top of 45 give an offset of 15, which moves the header to -15.
            View next2 = listView.getChildAt(1);
            int height = headerView.getBottom();
            int offset = height - next2.getTop();
            if (offset > 0)
            {
                translateHeader(-offset);
            }
        }
        else if (firstVisibleItem != visibleItemCount)
        {
            // Otherwise we're looking at a normal item position and we should have our sticky view moved all
            // the way up again
            translateHeader(listView.getTop());
        }
    }

    private void translateHeader(int yPos)
    {
        // A single-value ObjectAnimator runs from the current translation to yPos, so yPos is
        // absolute rather than a delta. Zero duration makes it an immediate jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", yPos);
        animator.setDuration(0);
        animator.start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void setLoading(boolean flag)
    {
        // showStatus always leaves the container visible and the message hidden, so in effect flag
        // only decides the progress bar: visible when false, hidden when true.
        emptyContainer.setVisibility(flag ? View.GONE : View.VISIBLE);
        showStatus(null, true);
        progressBar.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
}
