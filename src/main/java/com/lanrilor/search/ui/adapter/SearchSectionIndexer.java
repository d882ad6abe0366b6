package com.lanrilor.search.ui.adapter;

import android.database.Cursor;

/**
 * Implementation of {@link BaseSectionIndexer} that groups search results
 * by the section key stored in the result cursor.
 */
public class SearchSectionIndexer extends BaseSectionIndexer
{
    public SearchSectionIndexer(final int sectionCount)
    {
        super(sectionCount);
    }

    @Override
    public int getSectionCount()
    {
        // One section per distinct key found in the last indexed cursor.
        return sectionPositions.size();
    }

    @Override
    public String formatSection(Object object)
    {
        return object.toString();
    }

    @Override
    public Object readSectionKey(Cursor cursor)
    {
        // Column 8 holds the section key as a string.
        return cursor.getString(8);
    }
}
