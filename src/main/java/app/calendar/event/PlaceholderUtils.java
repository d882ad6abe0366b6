/*
 * Declares a final class that has no members.
 */
package app.calendar.event;

public final class PlaceholderUtils {
}
