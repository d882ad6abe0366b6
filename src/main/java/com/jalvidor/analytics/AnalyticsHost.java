package com.jalvidor.analytics;

import analytics.AnalyticsEvent;

/**
 * An activity that logs the analytics events of the fragments it hosts (the settings fragments hand
 * their events to it when their activity is one).
 */
public interface AnalyticsHost {

    void logAnalyticsEvent(AnalyticsEvent event);
}
