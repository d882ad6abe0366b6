package app.locked.sync

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import app.di.ContentResolverFacade
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import com.jalvidor.common.app.LockedStateManager
import workspace.intelligence.CrashLogger
import app.logging11.LogRedactor
import logging.Logger.debug
import logging.Logger.info
import javax.inject.Inject

/**
 * Lock safe sync adapter.
 * While the app is locked, incoming syncs are queued as [RequestSyncAction]s instead of being performed.
 * When the app is not locked, the sync is requested again.
 *
 * @param context The [android.content.Context] used to access resources.
 */
class LockSafeSyncAdapter(
    context: Context
) : AbstractThreadedSyncAdapter(
        context, true, true
), InjectableTarget {

    /** holds the actions deferred while the app is locked */
    @Inject lateinit var lockedActionsQueue: LockedActionsQueue

    @Inject lateinit var crashLogger: CrashLogger

    @Inject lateinit var lockedStateManager: LockedStateManager

    /**
     * Injected at construction so the fields are set before onPerformSync runs.
     */
    init {
        AppComponent.inject(this)
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectLockSafeSyncAdapter(this)
    }

    /**
     * Parallel syncs are allowed by the constructor, so this can run on several sync threads at
     * once.
     */
    override fun onPerformSync(
            account: Account?,
            bundle: Bundle?,
            authority: String?,
            provider: ContentProviderClient?,
            syncResult: SyncResult?
    ) {
        // Incomplete requests or empty extras are dropped. They are neither queued nor
        // re-requested.
        if (account == null || authority == null || authority.isBlank() || bundle == null || bundle.isEmpty) {
            debug(TAG, "Ignoring syncs with incomplete arguments.")
            return
        }

        if (lockedStateManager.isLocked()) {
            debug(
                    TAG,
                    "Sync attempted for account %s and authority %s with extras %s when the app was locked.",
                    LogRedactor.redactEmail(account.name),
                    account.type,
                    authority,
                    LogRedactor.redactBundle(bundle))
            // Create a request sync action and add it to the queue.
            val action = RequestSyncAction.create(account, bundle, authority)
            action?.let {
                if (lockedActionsQueue.add(it)) {
                    info(TAG, "Added sync action to locked actions queue.")
                } else {
                    debug(TAG, "Didn't add sync action to locked actions queue.")
                }
            }
        } else {
            // The app may have unlocked between scheduling and running. Requesting again hands the
            // sync back to the system instead of performing it here.
            info(
                TAG, "EmptySyncAdapter's onPerformSync called when app is NOT locked (timing issue). " +
                     "Re-requesting same sync again from SyncManager."
            )
            // Not locked anymore, so request the same sync again.
            ContentResolverFacade.requestSync(account, authority, bundle)
        }
    }
}
