/*
 * Declares a final class that has no members of its own.
 */
package settings.fragments;

public final class UnusedConstantsHolder {
}
