/*
 * Runs legacy service upgrade steps in order, each gated on its own version threshold.
 */
package app.upgrade

import android.content.Context
import app.di4.AppComponent

class LegacyServiceUpgrade(val context: Context) : UpgradeDelegate {

    /**
     * The thresholds are independent: from 440 all three steps run, and from 458 only the sync
     * reset runs.
     */
    override fun upgrade(oldVersion: Int) {
        if (oldVersion < 450) {
            AppComponent.get().vCardContactProvider().onUpgrade(context)
        }

        if (oldVersion < 458) {
            clearCachedData()
        }

        if (oldVersion < 459) {
            resetEmailSync()
        }
    }

    fun clearCachedData() {
        AppComponent.get().exchangeApi().clearCache()
    }

    fun resetEmailSync() {
        AppComponent.get().emailSyncAdapterService().resetSync()
    }
}
