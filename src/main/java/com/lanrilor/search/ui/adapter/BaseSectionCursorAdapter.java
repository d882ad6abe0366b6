package com.lanrilor.search.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.lanrilor.core.R;

/**
 * Implementation of {@link CursorAdapter} to support sections inside the list.
 */
public abstract class BaseSectionCursorAdapter extends CursorAdapter
{
    /**
     * When null, the adapter behaves as a plain CursorAdapter with no header rows.
     */
    private BaseSectionIndexer sectionIndexer;
    private Context context;
    private Cursor lastCursor = null;

    public BaseSectionCursorAdapter(final Context context, final Cursor cursor, BaseSectionIndexer sectionIndexer)
    {
        // Flag 0 turns off auto-requery. Cursor changes must come through swapCursor or
        // changeCursor.
        super(context, cursor, 0);
        this.context = context;
        this.sectionIndexer = sectionIndexer;

        // Indexing here keeps section positions in step with a cursor passed at construction.
        if (sectionIndexer != null && cursor != null)
        {
            sectionIndexer.indexCursor(cursor);
        }
    }

    /**
     * Returns a text view inflated from the section layout, showing the given section.
     *
     * @param obj    the section to show
     * @param view   the view to reuse (not used)
     * @param parent the parent view group
     * @return the section view
     */
    public View createSectionView(Object obj, View view, ViewGroup parent)
    {
        // A new view is always inflated and the recycled view is ignored.
        TextView textView = (TextView)LayoutInflater.from(context)
                .inflate(R.layout.awsdk_list_section_view, parent, false);
        textView.setText(obj != null ? obj.toString() : "");
        return textView;
    }

    @Override
    public void changeCursor(Cursor cursor)
    {
        // Unlike swapCursor, this closes the replaced cursor. Callers that still use the old
        // cursor must call swapCursor instead.
        final Cursor old = swapCursor(cursor);
        if (old != null)
        {
            old.close();
        }
    }

    /**
     * Returns the number of cursor rows plus the number of sections.
     */
    @Override
    public int getCount()
    {
        // Each section adds one header row. For example, 3 rows in 2 sections give 5.
        return sectionIndexer != null
            ? super.getCount() + sectionIndexer.getSectionCount()
            : super.getCount();
    }

    /**
     * Returns the item at position
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position)
    {
        return getItemViewType(position) == 1 && sectionIndexer != null
            ? super.getItem(sectionIndexer.toCursorPosition(position))
            : super.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return getItemViewType(position) == 1 && sectionIndexer != null
            ? super.getItemId(sectionIndexer.toCursorPosition(position))
            : super.getItemId(position);
    }

    /**
     * Returns the views type at current position
     *
     * @param position
     * @return 1 if is cursor otherwise section
     */
    @Override
    public int getItemViewType(int position)
    {
        // A position that is a section key reports 0 (header). Any other position reports 1
        // (cursor row).
        return sectionIndexer != null && (position != sectionIndexer.adjustForSection(position)) ? 0 : 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent)
    {
        if (getItemViewType(position) == 1)
        {
            Cursor cursor = (Cursor)getItem(position);
            if (sectionIndexer != null)
            {
                if (cursor == null)
                {
                    return createSectionView(sectionIndexer.getSectionLabel(position), view, parent);
                }
                // super.getView indexes cursor rows, so the adapter position is first reduced by
                // the headers above it. Passing it unchanged would shift every row.
                int cursorPosition = sectionIndexer.toCursorPosition(position);
                cursor.moveToPosition(cursorPosition);
                view = super.getView(cursorPosition, view, parent);
            }
            else
            {
                view = super.getView(position, view, parent);
            }
        }
        else if (sectionIndexer != null)
        {
            view = createSectionView(sectionIndexer.getSectionLabel(position), view, parent);
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // Type 0 is headers and type 1 is rows, so the list recycles the two kinds separately.
        return 2;
    }

    /**
     * @return {@code false} if the item type is not equal to 1.
     */
    @Override
    public boolean isEnabled(int position)
    {
        // Headers are not clickable.
        boolean b = getItemViewType(position) == 1;
        return b;
    }

    /**
     * Indexes the cursor object
     *
     * @param newCursor the cursor that is to be indexed.
     * @return the Returns the old cursor
     */
    @Override
    public Cursor swapCursor(final Cursor newCursor)
    {
        if (sectionIndexer != null && newCursor != null)
        {
            // The cursor is indexed before the base class publishes it, so counts and positions
            // are ready when the list redraws.
            sectionIndexer.indexCursor(newCursor);
        }
        return super.swapCursor(newCursor);
    }
}
