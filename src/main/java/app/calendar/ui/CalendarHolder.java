/*
 * Declares an empty final class with no fields or methods.
 */
package app.calendar.ui;

public final class CalendarHolder
{
}
