/*
 * Adds notifyChanges to the change-handling contract inherited from ContentChangeHandler.
 */
package app.content4;

public interface ContentChangeObserver extends ContentChangeHandler {
    void notifyChanges();
}
