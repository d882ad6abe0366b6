package com.jalvidor.calendar;

import android.util.MonthDisplayHelper;

/**
 * An extension on top of the {@link android.util.MonthDisplayHelper} to enable "selection" of a
 * {@link #getDay()} in the UI.
 */
public class DayOfMonthCursor extends MonthDisplayHelper {

    /**
     * Row and column index the helper's 6x7 grid; the cell may show a day of the previous or next
     * month.
     */
    private int row;
    private int column;

    public DayOfMonthCursor(int year, int month, int day, int weekStartDay) {
        super(year, month, weekStartDay);
        row = getRowOf(day);
        column = getColumnOf(day);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * No range check is done; callers must pass a row from 0 to 5 and a column from 0 to 6.
     */
    public void setPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getDay() {
        return getDayAt(row, column);
    }

    public int getMonthOffset() {
        // Out-of-month cells in row 0 belong to the previous month; all others belong to the next
        // month.
        return isWithinCurrentMonth(row, column) ? 0 : row == 0 ? -1 : 1;
    }

    public void setDayOfMonth(int day) {
        row = getRowOf(day);
        column = getColumnOf(day);
    }

    public boolean isAtPosition(int row, int column) {
        return this.row == row && this.column == column;
    }

    /**
     * Move the cursor a week back, possibly going back to previous month.
     * @return true if reached past this month, false if still on this month after operation
     */
    public boolean moveToPreviousWeek() {
        final boolean mpm;
        if (isWithinCurrentMonth(row - 1, column)) {
            row--;
            mpm = false;
        } else {
            previousMonth();
            // Starts at the last grid row and walks up to the last week of the new month that has
            // a day in this column.
            row = 5;
            while (!isWithinCurrentMonth(row, column)) row--;
            mpm = true;
        }

        return mpm;
    }

    /**
     * Move the cursor a week ahead, possibly going to next month.
     * @return true if reached past this month, false if still on this month after operation
     */
    public boolean moveToNextWeek() {
        final boolean npm;
        if (isWithinCurrentMonth(row + 1, column)) {
            row++;
            npm = false;
        } else {
            nextMonth();
            // Walks down from row 0 to the first week of the new month that has a day in this
            // column.
            row = 0;
            while (!isWithinCurrentMonth(row, column)) row++;
            npm = true;
        }

        return npm;
    }

    /**
     * Move the cursor a day back, possibly going back to previous month.
     * @return true if reached past this month, false if still on this month after operation
     */
    public boolean moveToPreviousDay() {
        // Column 0 wraps to column 6 of the previous row. Row may become -1, which
        // isWithinCurrentMonth reports as outside the month.
        if (column == 0) {
            row--;
            column = 6;
        } else {
            column--;
        }

        final boolean pm;
        if (isWithinCurrentMonth(row, column)) {
            pm = false;
        } else {
            previousMonth();
            final int numberOfDaysInMonth = getNumberOfDaysInMonth();
            // Lands on the last day of the month just switched to.
            row = getRowOf(numberOfDaysInMonth);
            column = getColumnOf(numberOfDaysInMonth);
            pm = true;
        }

        return pm;
    }

    /**
     * Move the cursor a day ahead, possibly going to next month.
     * @return true if reached past this month, false if still on this month after operation
     */
    public boolean moveToNextDay() {
        if (column == 6) {
            row++;
            column = 0;
        } else {
            column++;
        }

        final boolean nm;
        if (isWithinCurrentMonth(row, column)) {
            nm = false;
        } else {
            nextMonth();
            // Lands on the first day of the new month: the first in-month cell of row 0.
            row = column = 0;
            while (!isWithinCurrentMonth(row, column)) column++;
            nm = true;
        }

        return nm;
    }
}
