package analytics2

import analytics.UserPropertyListener
import annotation2.Annotated
import app.di4.AppComponent
import com.jalvidor.analyticslibrary.PropertyType

class UserPropertyTracker : UserPropertyListener {
    @Annotated
    override fun onPropertyUpdated(propertyType: PropertyType, timestamp: Long) {
        // Only user-property updates record a timestamp. Other property types leave the
        // preferences untouched.
        if (propertyType == PropertyType.USER_PROPERTY) {
            with(AppComponent.getGraph().getSecurePrefs()) {
                userPropertiesUpdatedLast = timestamp
                // Saves the new timestamp right away, so the next check of whether an update is
                // due reads this value.
                commitPreferences()
            }
        }
    }
}
