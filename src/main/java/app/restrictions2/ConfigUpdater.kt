package app.restrictions2

import app.di4.AppComponent
import com.jalvidor.email.prefs.SecurePrefs
import javax.inject.Inject

/**
 * Called after a change to the app's configuration (swipe actions reset or taken from the
 * policy, a feature toggled): marks the analytics user properties, which describe that
 * configuration, as due, so they are reported again (SecurePrefs.isUserPropertiesUpdateDue),
 * as account setup does after it applied an account's settings.
 */
class ConfigUpdater {

    @Inject
    lateinit var insecurePreferences: SecurePrefs

    init {
        AppComponent.get().injectConfigUpdater(this)
    }

    fun update() {
        insecurePreferences.setUserPropertiesUpdatedLast(0L)
    }
}
