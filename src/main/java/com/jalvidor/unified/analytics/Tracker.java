package com.jalvidor.unified.analytics;

import android.app.Activity;

/**
 * Interface for classes that provide tracking capabilities for the app.
 */
public interface Tracker {

    /***
     * Called when an activity starts.
     * @param activity The activity that started.
     */
    void onActivityStart(Activity activity);

    /***
     * Called when an activity stops.
     * @param activity The activity that stopped.
     */
    void onActivityStop(Activity activity);

    /***
     * Track a screen view event.
     */
    void trackScreen(String screenName);

    /***
     * Track an event.
     * @param category The category of the event.
     * @param action The action that occurred.
     * @param label The label to associate with the event.
     * @param value A numeric value to associate with the event.
     */
    void trackEvent(String category, String action, String label, long value);

    /***
     * Track an event with a integer dimension value.
     * @param category The category of the event.
     * @param dimensionIndex The index of the dimension.
     * @param action The action that occurred.
     * @param value A numeric value to associate with the event.
     */
    void trackEventIntValue(String category, int dimensionIndex, String action, long value);

    /***
     * Set the dimension information to be associated with all events for the current user.
     * @param dimensionIndex The index of the dimension.
     * @param value The value of the dimension.
     */
    void setDimension(int dimensionIndex, String value);

}
