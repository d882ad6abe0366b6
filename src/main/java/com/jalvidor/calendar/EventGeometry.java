package com.jalvidor.calendar;

import android.graphics.Rect;

/**
 * The geometry information for an event. This is used for drawing and click/touch intersection
 */
public class EventGeometry {

    /**
     * Gap between columns in pixels. The first column starts flush at the left edge; the remaining
     * gaps make up the width reserved in computeGeometry.
     */
    private int columnGap = 0;

    private float hourSpacing;
    private float minHeight;
    private float pixelsPerMinute;

    /**
     * Gap between columns in pixels
     */
    public void setColumnGap(final int width) {
        columnGap = width;
    }

    /**
     * Sets the gap between hour spaces in pixels.
     *
     * @param hourSpacing The gap between hour spaces in pixels.
     */
    public void setHourSpacing(final float hourSpacing) {
        this.hourSpacing = hourSpacing;
    }

    public void setMinHeight(final float height) {
        minHeight = height;
    }

    /**
     * Stored per minute. An hour height of 60 gives 1 pixel per minute.
     */
    public void setHourHeight(final float hourHeight) {
        pixelsPerMinute = hourHeight / 60f;
    }

    /**
     * Returns false, leaving the bounds unchanged, for multi-day events and for days the event
     * does not touch. It relies on computeColumns having set the column and a max columns of at
     * least 1.
     */
    public boolean computeGeometry(final int dayNumber, final int left, final int top,
            final int width, final Event event, final long minimumDuration, final long arrayIndex) {
        float pixelsPerMinute = this.pixelsPerMinute;

        if (event.isMultiDay()) {
            return false;
        }

        final int startDay = event.startDay;
        final int endDay = event.endDay;

        // Event does not intersect this day
        if (startDay > dayNumber || endDay < dayNumber) {
            return false;
        }

        // Use the start and end times if it occurs on this day or default values
        int startTime = event.startMinute;
        int endTime = event.endMinute;
        // Days after the start begin at midnight (minute 0). Days before the end run to 1440, the
        // end of the day.
        if (startDay < dayNumber) {
            startTime = 0;
        }

        if (endDay > dayNumber) {
            endTime = 1440;
        }

        final int column = event.getColumn();
        final int maxColumns = event.getMaxColumns();

        // Each full hour above a time adds one hourSpacing. An end on an exact hour does not cross
        // that hour's spacing, so it counts one hour fewer. An end at 600 (10:00) uses 9 gaps, and
        // an end at 1440 uses 23.
        final int startHours = startTime / 60;
        int endHours = endTime / 60;
        final int endMinutes = (endHours * 60);
        if (endMinutes == endTime) {
            endHours--;
        }

        // With 1 pixel per minute and a spacing of 1, a 9:00–10:00 event gets top 540+9=549 and
        // bottom 600+9-1=608. Both values are truncated to whole pixels before the spacing is
        // added.
        event.top = top;
        event.top += (int) (pixelsPerMinute * (startTime));
        event.top += startHours * hourSpacing;

        event.bottom = top;
        event.bottom += (int) (pixelsPerMinute * (endTime));
        event.bottom += endHours * hourSpacing - 1;

        // Very short events are stretched to minHeight so they stay visible and clickable.
        if (event.bottom < (event.top + minHeight)) {
            event.bottom = event.top + minHeight;
        }

        // The width reserves one more gap than there are columns, then splits the rest evenly.
        // With width 300, gap 10 and 2 columns, each column is 135 wide: column 0 spans 0–135 and
        // column 1 spans 145–280.
        float colWidth = ((float) (width - (maxColumns + 1) * columnGap) / maxColumns);
        event.left = (left + column * (columnGap + colWidth));
        event.right = (event.left + colWidth);

        return true;
    }

    /**
     * Does this event intersect this rectangle?
     *
     * @param event The event
     * @param r The rectangle
     * @return true if rectangle intersects event rect
     */
    public boolean intersects(final Event event, final Rect r) {
        // The event's left and top are exclusive against the rectangle's far edges, while its
        // right and bottom edges are inclusive.
        return event.left < r.right && event.right >= r.left &&
                event.top < r.bottom && event.bottom >= r.top;
    }

    /**
     * Find the distance from x,y to the nearest edge of the event
     *
     * @param x The x coordinate
     * @param y The y coordinate
     * @param ev The event
     * @return The distance
     */
    public float distanceTo(float x, float y, final Event ev) {
        // The result is Euclidean distance to the nearest corner when the point lies outside both
        // spans. It is the straight axis distance when outside only one span, and 0 inside.
        float mLeft = ev.left;
        float mRight = ev.right;
        float mTop = ev.top;
        float mBottom = ev.bottom;

        float dx;
        float dy;
        float dist;
        if (x < mLeft) {
            dx = mLeft - x;
            dist = dx;
            if (y < mTop) {
                dy = mTop - y;
                dist = (float) Math.sqrt(dy * dy + dx * dx);
            } else if (y > mBottom) {
                dy = y - mBottom;
                dist = (float) Math.sqrt(dy * dy + dx * dx);
            }
        } else if (x > mRight) {
            dx = x - mRight;
            dist = dx;
            if (y < mTop) {
                dy = mTop - y;
                dist = (float) Math.sqrt(dy * dy + dx * dx);
            } else if (y > mBottom) {
                dy = y - mBottom;
                dist = (float) Math.sqrt(dy * dy + dx * dx);
            }
        } else if (y < mTop) {
            // x is within the horizontal span here, so only the vertical gap counts.
            dist = mTop - y;
        } else if (y > mBottom) {
            dist = y - mBottom;
        } else {
            dist = 0;
        }
        return dist;
    }
}
