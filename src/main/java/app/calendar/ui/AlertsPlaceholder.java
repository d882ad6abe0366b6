/*
 * Empty final class with no members, fields or methods of any kind.
 */
package app.calendar.ui;

public final class AlertsPlaceholder {
}
