package app.calendar.ui;

import android.util.MonthDisplayHelper;

/**
 * A class that extends {@link MonthDisplayHelper} so that it can provide
 * convenient navigation.
 */
public class MonthNavigator extends MonthDisplayHelper
{

    /**
     * Cell in the 6-by-7 month grid. It can sit on a leading or trailing cell of an adjacent
     * month, which getMonthOffset reports.
     */
    public int row;
    public int column;

    /**
     * Construct a MonthNavigator for the given year and month and day of month.
     *
     * @param year     eg 2016
     * @param month    in the range 0-11
     * @param dayOfMonth day of the month number between 1 and the max number of days in the month
     * @param startOfWeek as defined in {@link java.util.Calendar}. Calendar.SUNDAY or Calendar.MONDAY, for example.
     */
    public MonthNavigator(int year, int month, int dayOfMonth, int startOfWeek)
    {
        // dayOfMonth must lie in the given month so that its row and column exist.
        super(year, month, startOfWeek);
        this.row = getRowOf(dayOfMonth);
        this.column = getColumnOf(dayOfMonth);
    }

    /**
     * Move to the next day. Returns true if we went from one month to another.
     * @return boolean true if the move forced a change of month.
     */
    public boolean nextDay()
    {

        // ensure the next day is in the current month view, update
        boolean jumped = false;

        // Column 6 is the last column, so the move wraps to column 0 of the next row.
        if (column == 6)
        {
            row++;
            column = 0;
        }
        else
        {
            column++;
        }

        if (!isWithinCurrentMonth(row, column))
        {
            // Scanning row 0 from column 0 stops at the first cell of the new month, which is day
            // 1. If day 1 falls in column 3, the result is (0, 3).
            nextMonth();
            row = column = 0;
            while (!isWithinCurrentMonth(row, column))
            {
                column++;
            }
            jumped = true;
        }

        return jumped;
    }

    /**
     * Move to the previous day. Returns true if we went from one month to another.
     * @return boolean true if the move forced a change of month.
     */
    public boolean previousDay()
    {
        // ensure the previous day is in the current month view, update
        boolean jumped = false;

        // Column 0 is the first column, so the move wraps to column 6 of the previous row.
        if (column == 0)
        {
            row--;
            column = 6;
        } else
        {
            column--;
        }

        if (!isWithinCurrentMonth(row, column))
        {

            // Crossing back lands on the last day of the previous month.
            previousMonth();

            int numDays = getNumberOfDaysInMonth();
            row = getRowOf(numDays);
            column = getColumnOf(numDays);
            jumped = true;
        }

        return jumped;
    }

    /**
     * Move down a row in the calendar. Returns true if we went from one month to another.
     *
     * @return boolean true if we veered to a new month
     */
    public boolean nextRow()
    {
        // ensure the next row is in the current month view, update
        boolean jumped = false;

        if (isWithinCurrentMonth(row + 1, column))
        {
            row++;
        } else
        {

            // The column is kept, and the first row where that column falls inside the new month
            // is chosen.
            nextMonth();
            row = 0;
            while (!isWithinCurrentMonth(row, column))
            {
                row++;
            }
            jumped = true;
        }

        return jumped;
    }

    /**
     * Move up a row in the calendar. Returns true if we went from one month to another.
     *
     * @return boolean true if we veered to a new month
     */
    public boolean previousRow()
    {
        // ensure the previous row is in the current month view, update
        boolean jumped = false;

        if (isWithinCurrentMonth(row - 1, column))
        {
            row--;
        } else
        {
            previousMonth();
            // start from the last row of the month grid
            row = 5;
            // The scan starts at row 5, the last grid row, and moves up to the last week that has
            // a day of this month in the column.
            while (!isWithinCurrentMonth(row, column))
            {
                row--;
            }
            jumped = true;
        }

        return jumped;
    }

    /**
     * Sets the day of month marker.
     *
     * @param dayOfMonth day of the month to move to
     */
    public void setDay(int dayOfMonth)
    {
        this.row = getRowOf(dayOfMonth);
        this.column = getColumnOf(dayOfMonth);
    }

    /**
     * Returns a day of the month 1-31
     *
     * @return day of the month associated with this navigator's position
     */
    public int getDay()
    {
        // Cells outside the current month give that adjacent month's day number.
        return getDayAt(this.row, this.column);
    }

    /**
     * Get the column associated with this navigator's position
     *
     * @return int column within list of days of week.
     */
    public int getColumn()
    {
        return this.column;
    }

    /**
     * Get the row associated with this navigator's position
     *
     * @return int row within the month grid
     */
    public int getRow()
    {
        return this.row;
    }

    /**
     * Allows moving to the base position of the navigator without constructing a new instance
     * @param row given in navigator
     * @param column given in navigator
     */
    public void setPosition(final int row, final int column)
    {
        // The position is not checked, so any row and column can be set.
        this.row = row;
        this.column = column;
    }

    /**
     * Returns a value indicating if the specified position matches the
     * position of this {@link MonthNavigator}.
     *
     * @param row    to test
     * @param column to test
     * @return true if this navigator is located at the same position as the one specified, otherwise false.
     */
    public boolean isAt(final int row, final int column)
    {
        return (this.row == row) && (this.column == column);
    }

    /**
     * Return the offset from previous or next relative to the currently
     * displayed month.
     *
     * @return int indicator of any offset
     */
    public int getMonthOffset()
    {

        // Outside cells in row 0 belong to the previous month. Outside cells in any other row
        // belong to the next month.
        if (isWithinCurrentMonth(row, column))
        {
            return 0;
        } else if(row == 0)
        {
            return -1;
        } else
        {
            return 1;
        }
    }

}
