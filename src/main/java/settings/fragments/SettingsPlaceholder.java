/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package settings.fragments;

public final class SettingsPlaceholder {
}
