/*
 * Declares one no-argument refresh operation for implementers, returning nothing.
 */
package settings.fragments;

public interface Refreshable {
    void refresh();
}
