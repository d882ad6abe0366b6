/*
 * Swaps DataStore's lazily opened encrypted file for the SDK context's app preferences, so every
 * read, write and clear goes to those preferences instead.
 */
package app.datastore

import android.content.Context
import android.content.SharedPreferences
import com.jalvidor.sdk.SDKContextManager
import workspace.intelligence.CrashLogger
import javax.inject.Inject
import javax.inject.Singleton

/** Provides the app's secure [SharedPreferences] from the SDK context. */
@Singleton
open class AppSecurePreferencesStore @Inject constructor(
    context: Context,
    sdkContextManager: SDKContextManager,
    crashLogger: CrashLogger,
) : DataStore(context, crashLogger) {

    /**
     * Fetched eagerly, when this singleton is constructed.
     */
    override val preferences: SharedPreferences =
        sdkContextManager.getSdkContext().getAppPreferences()
}
