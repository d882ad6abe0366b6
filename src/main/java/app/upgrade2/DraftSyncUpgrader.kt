package app.upgrade2

import analytics.AnalyticsTracker
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.logging11.Logger2
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import drafts.DraftLogTags
import javax.inject.Inject

/**
 * Upgrade that triggers a sync of the drafts.
 */
class DraftSyncUpgrader(private val context: Context, private val preferences: EmailPreferences) : BannerUpgrader() {

    @Inject
    lateinit var analyticsModule: AnalyticsTracker

    /** Title. */
    override val title = TITLE

    /** Title resource. */
    override val titleResId: Int
        get() = R.string.draft_sync

    /** The state of the draft upgrade. */
    override var state: Int
        get() = preferences.draftUpgradeState
        set(value) {
            Logger2.info(LOG_TAG, "$title state changed to $value\n")
            // Only a changed value is persisted and refreshes the banner status; repeated
            // assignments only log.
            if(preferences.draftUpgradeState != value) {
                preferences.draftUpgradeState = value
                lazyCaltaNexManager.get().refreshStatus()
            }
        }

    /*
     * Kicks off the draft sync and marks the upgrade as in progress.
     */
    override fun start() {
        DraftLogTags.startDraftSync(context)
        // Set after the sync is started; 2 is the in-progress value also used by
        // ContactSubfolderUpgrader.
        state = 2
    }

    /**
     * No prerequisites, so start may always follow.
     */
    override fun checkRequirements(activityContext: FragmentActivity) = true
}
