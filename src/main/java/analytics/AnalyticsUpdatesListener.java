package analytics;

import androidx.annotation.NonNull;

import com.jalvidor.analyticslibrary.PropertyType;

/**
 * Told when the analytics library has posted a kind of property (ArtemisAnalytics, after the user
 * properties went out), with the time they were posted.
 */
public interface AnalyticsUpdatesListener {

    void onPropertiesUpdated(@NonNull PropertyType propertyType, long timestamp);
}
