/*
 * Maps a cursor onto adapter positions that include section header rows. indexCursor walks every
 * row and records, for each new key, the adapter position where its header goes. toCursorPosition
 * then converts a list position back to a row index. A separate pointer into the ordered section
 * list supports stepping forward and back for a sticky header.
 */
package com.lanrilor.search.ui.adapter;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseSectionIndexer
{
    private int sectionCount;
    protected LinkedHashMap<Integer, Object> sectionPositions;
    private int sectionCursor = 0;
    private Object currentSection;
    protected List<Object> sections = new ArrayList<>();

    public BaseSectionIndexer(final int sectionCount)
    {
        this.sectionCount = sectionCount;
        sectionPositions = new LinkedHashMap<Integer, Object>();
    }

    public abstract int getSectionCount();

    public int adjustForSection(final int position)
    {
        return sectionPositions.containsKey(position) ? position + 1 : position;
    }

    public abstract String formatSection(Object object);

    public void indexCursor(Cursor cursor)
    {
        sectionPositions.clear();
        currentSection = null;
        sectionCursor = 0;
        sections.clear();

        int section = 0;
        int position = 0;

        // Rewinding to -1 makes moveToNext start at the first row, wherever the cursor was left.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
            Object key = readSectionKey(cursor);
            // A header is placed at position + section, counting the headers already inserted. For
            // keys A, A, B the headers land at 0 and 3, giving the sequence header A, row 0, row
            // 1, header B, row 2. A key already seen, even if not adjacent, gets no second header.
            if (!sectionPositions.containsValue(key))
            {
                if (currentSection == null)
                {
                    setCurrentSection(key);
                }
                sectionPositions.put(position + section, key);
                addSection(key);
                section++;
            }

            position++;
        }
    }

    public int toCursorPosition(int adapterPosition)
    {
        int offset = 0;

        // Header positions were inserted in ascending order, so the loop counts the headers above
        // adapterPosition and stops at the first one that is not. With headers at 0 and 3,
        // position 4 gives 4 - 2 = 2.
        for (Iterator<Integer> iter = sectionPositions.keySet().iterator(); iter.hasNext(); )
        {
            int next = iter.next();

            if (adapterPosition > next)
            {
                offset++;
            }
            else
            {
                break;
            }
        }

        return adapterPosition - offset;
    }

    public abstract Object readSectionKey(Cursor cursor);

    public void addSection(Object section)
    {
        sections.add(section);
    }

    public Object nextSection()
    {
        Object section = sections.get(++sectionCursor);
        return section;
    }

    public Object previousSection()
    {
        Object section;
        if (sectionCursor == 0)
        {
            section = currentSection;
        }
        else
        {
            section = sections.get(--sectionCursor);
        }

        return section;
    }

    public Object getSectionLabel(int position)
    {
        Object label = sectionPositions.get(position);
        return label == null ? "unknown" : formatSection(label);
    }

    public void setCurrentSection(Object currentSection)
    {
        this.currentSection = currentSection;
    }

    public Object getCurrentSection()
    {
        return currentSection;
    }
}
