/*
 * Binds search result rows into the item layout and animates freshly inflated rows. updateCursor
 * accumulates successive cursors for the same query into one MergeCursor. The base adapter
 * re-indexes sections on every swap, so header positions follow the merged rows.
 */
package com.lanrilor.search.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanrilor.core.R;
import com.lanrilor.search.SearchCursor;
import com.lanrilor.search.SearchQuery;
import com.lanrilor.search.ui.SearchResultFragment;

/**
 * Adapter for search results, using a {@link BaseSectionIndexer} for sectioned indexing
 */
public class SearchResultAdapter extends BaseSectionCursorAdapter
{
    private SearchQuery query;
    private Context context;
    private SparseBooleanArray selectedPositions;
    private LayoutInflater inflater;

    public SearchResultAdapter(final SearchResultFragment fragment,
                               final Context context, Cursor cursor, BaseSectionIndexer sectionIndexer)
    {
        super(context, cursor, sectionIndexer);
        this.fragment = fragment;
        selectedPositions = new SparseBooleanArray();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    private SearchResultFragment fragment;

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor)
    {
        TextView title = (TextView)view.findViewById(R.id.awsdk_result_title);
        TextView subtitle = (TextView)view.findViewById(R.id.awsdk_result_subtitle);
        TextView date = (TextView)view.findViewById(R.id.awsdk_result_date);
        TextView description = (TextView)view.findViewById(R.id.awsdk_result_description);
        TextView itemSize = (TextView)view.findViewById(R.id.awsdk_result_size);
        TextView extra = (TextView)view.findViewById(R.id.awsdk_result_extra);

        // Column 3 holds a millisecond timestamp shown as relative time. Columns 4, 6 and 5 fill
        // the description, size and extra fields, and each field is hidden when its text is empty.
        title.setText(cursor.getString(1));
        subtitle.setText(cursor.getString(2));
        String dateText = (DateUtils.getRelativeTimeSpanString(context, cursor.getLong(3))).toString();
        date.setText(dateText);
        String descriptionText = cursor.getString(4);
        boolean b = TextUtils.isEmpty(descriptionText);

        description.setVisibility(b ? View.GONE : View.VISIBLE);
        description.setText(descriptionText);

        String itemSizeString = cursor.getString(6);
        b = TextUtils.isEmpty(itemSizeString);

        itemSize.setVisibility(b ? View.GONE : View.VISIBLE);
        itemSize.setText(itemSizeString);

        String extraString = cursor.getString(5);
        b = TextUtils.isEmpty(extraString);

        extra.setVisibility(b ? View.GONE : View.VISIBLE);
        extra.setText(extraString);
    }

    private int lastPosition = -1;

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent)
    {
        // newView runs only when no recycled view is available, so only newly inflated rows
        // animate. Because lastPosition starts at -1, the first row slides in from 100 px below; a
        // row above the previous one slides in from above.
        int position = cursor.getPosition();
        final View v = inflater.inflate(R.layout.awsdk_search_result_item, parent, false);

        AnimationSet animationSet = new AnimationSet(true);

        TranslateAnimation translateAnimation;

        if (position > lastPosition)
        {
            // Going forward - enter entry from bottom end
            translateAnimation = new TranslateAnimation(0, 0, 100, 0);
        }
        else
        {
            // Going backward - enter entry from top
            translateAnimation = new TranslateAnimation(0, 0, -100, 0);
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(700);
        v.startAnimation(animationSet);
        lastPosition = position;

        return v;
    }

    public void updateCursor(Cursor cursor)
    {
        Cursor oldCursor = getCursor();
        SearchCursor searchCursor = ((SearchCursor)cursor);
        if (query == null)
        {
            query = searchCursor.getQuery();
        }

        // Merging keeps the earlier rows and appends the new cursor's rows, so later pages of the
        // same query extend the list. A different query replaces the rows and becomes the
        // remembered query.
        if (oldCursor != null && query.equals(searchCursor.getQuery()))
        {
            MergeCursor mergeCursor = new MergeCursor(new Cursor[] {oldCursor, cursor});
            cursor = mergeCursor;
        }
        else
        {
            query = searchCursor.getQuery();
        }
        // swapCursor, unlike changeCursor, leaves the old cursor open, which the merge needs
        // because it still reads from it.
        swapCursor(cursor);
        notifyDataSetChanged();
    }
}
