/*
 * Reports as a kind-5 Simple item whether a watermark is set. Injection happens in the
 * constructor. Attaching registers for updates from the account preferences, and each update
 * recomputes the item and dispatches it. The item is read fresh from the current profile each time
 * rather than cached.
 */
package healthcheck

import account.policy.AccountManager2
import android.content.Context
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.model2.Item2
import app.model2.Simple
import app.security4.AccountPreferences
import javax.inject.Inject
import app.secure.UpdateListener

class PoliciesHealthChecker(val context: Context) : HealthChecker(5), InjectableTarget, UpdateListener {

    @Inject lateinit var mdmPolicy: AccountManager2
    @Inject lateinit var secureApplicationDelegate: AccountPreferences

    init {
        AppComponent.inject(this)
    }

    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.injectPoliciesHealthChecker(this)
    }

    /**
     * Uses the same computation as onUpdate, so the first item and later dispatched items always
     * agree.
     */
    public override fun createData(): Item2 {
        return createItemData()
    }

    override fun register() {
        secureApplicationDelegate.addListener(this)
    }

    override fun unregister() {
        secureApplicationDelegate.removeListener(this)
    }

    private fun createItemData(): Simple {
        // The console's watermark is the app settings' text, as WatermarkView reads it.
        val watermark = AppComponent.get().getLanriLorFrameworkProfileReader().getProfile(false)?.getAppSettings()?.getWatermarkText()
        // A null profile, null settings, null text or an empty string all count as disabled.
        val enabled = watermark != null && watermark.isNotEmpty()
        return Simple(
                enabled
        )
    }

    override fun onUpdate() {
        dispatchData(createItemData())
    }

}
