/*
 * Upgrade step that, for a stored version below 456, rewrites queued locked actions of type 1 as
 * LockedJobIntentAction entries. An action is replaced only if its intent names a loadable
 * JobIntentService class that has a positive @JobId; any other action stays queued unchanged.
 */
package com.jalvidor.common.app.locked

import androidx.core.app.JobIntentService
import com.jalvidor.common.logging.LogTags
import app.locked.sync.LockedAction
import app.locked.sync.LockedActionsQueue
import app.logging11.Logger2
import app.upgrade.UpgradeDelegate

/***
 *
 * Class to handle edge upgrade cases related to locked actions.
 */
class LockedActionsProcessor(val lockedActionsQueue: LockedActionsQueue) : UpgradeDelegate {
    override fun upgrade(version: Int) {
        if (version < 456) {
            // The finally block ends the transaction even when an exception escapes the loop.
            lockedActionsQueue.beginTransaction()
            try {
                val actions = lockedActionsQueue.getActionsByType(1)
                for (action in actions) {
                    val lockedAction = toJobIntentAction(action)
                    if (lockedAction != null) {
                        // The replacement is added before the original is removed, so a failing
                        // add leaves the original queued.
                        lockedActionsQueue.add(lockedAction)
                        lockedActionsQueue.remove(action)
                    }
                }
            } finally {
                lockedActionsQueue.endTransaction()
            }
        }
    }

    /**
     * Converts a queued job intent service action to a [LockedJobIntentAction]
     */
    private fun toJobIntentAction(action: LockedAction): LockedAction? {
        val intent = action.intent
        val componentName = intent.component
        return if (componentName != null) {
            // check if class is JobIntentService
            try {
                // isAssignableFrom accepts JobIntentService itself or any subclass of it.
                val isJobService = JobIntentService::class.java.isAssignableFrom(
                    Class.forName(
                        componentName.className
                    )
                )
                if (!isJobService) {
                    return null
                }
            } catch (cnf: ClassNotFoundException) {
                Logger2.errorWithThrowable(
                    LogTags.LOG_TAG,
                    cnf,
                    "Couldn't find class for the given component: %s",
                    componentName
                )
                return null
            }
            // -1 means the annotation is missing, non-positive or the class failed to load; such
            // actions are left as they are.
            val jobId = LockedJobIntentAction.lookupJobId(componentName)
            if (jobId != -1) {
                LockedJobIntentAction.create(componentName, jobId, intent)
            } else null
        } else {
            null
        }
    }
}
