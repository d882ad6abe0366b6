/*
 * Saves the time of the latest user-property update to secure preferences and commits it. Other
 * property types are ignored.
 */
package analytics2

import analytics.AnalyticsUpdatesListener
import annotation2.Annotated
import app.di4.AppComponent
import com.jalvidor.analyticslibrary.PropertyType

class UserPropertyTracker : AnalyticsUpdatesListener {
    @Annotated
    override fun onPropertiesUpdated(propertyType: PropertyType, timestamp: Long) {
        if (propertyType == PropertyType.USER_PROPERTY) {
            with(AppComponent.getGraph().getSecurePrefs()) {
                userPropertiesUpdatedLast = timestamp
                commitPreferences()
            }
        }
    }
}
