/*
 * Shows a swipeable list teaser card that tells the user whether delegated access from another
 * account is granted or revoked. The card registers for permission changes and loads the first
 * active permission entry. The binding runs on the main thread, where it records the delegator
 * email and access state and refreshes the adapter. The adapter then calls getShouldDisplayInList,
 * which decides visibility and sets the text. Pressing OK or dismissing clears the notification
 * flag and collapses the card. setAdapter must run before any bind or collapse end, because
 * mAdapter is force-unwrapped there.
 */
package com.jalvidor.unified.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import com.jalvidor.unified.browse.ConversationCursor
import com.jalvidor.unified.providers.Folder
import app.datastore.DataStore
import priteria.CalendarTypeMapper
import priteria.DelegatePermissionsManager
import org.apache.commons.lang3.BooleanUtils
import app.di4.AppComponent
import javax.inject.Inject
import androidx.loader.app.LoaderManager

internal class ConversationGarsaVoTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), TeaserItem, Swipeable, DataStore.DataStoreListener {

    @Inject
    lateinit var delegatePermissionsManager: DelegatePermissionsManager

    @VisibleForTesting
    internal var titleText: TextView? = null

    @VisibleForTesting
    internal var descriptionText: TextView? = null

    private var animatedHeight = -1

    private var cardView: View? = null

    @VisibleForTesting
    internal var mFolder: Folder? = null

    @VisibleForTesting
    internal var shouldBeVisible = false

    @VisibleForTesting
    internal var delegatorAccountEmail: String? = null

    @VisibleForTesting
    internal var accessGranted = false

    @VisibleForTesting
    internal var mAdapter: AnimatedAdapter? = null

    init {
        // Registering here lets onKeyChanged fire as soon as construction finishes, before the
        // view is inflated.
        @Suppress("LeakingThis")
        AppComponent.get().inject(this)
        delegatePermissionsManager.registerListener(this)
        val res = context.resources
        // Both values live in the companion, so they are shared by every instance and read from
        // resources only while the slop is still 0, normally on the first instance.
        if (sScrollSlop == 0) {
            sScrollSlop = res.getInteger(R.integer.swipeScrollSlop)
            animationDuration = res.getInteger(R.integer.shrink_animation_duration)
        }
    }

    /**
     * ObjectAnimator finds this setter by reflection from the property name "animatedHeight", so
     * it is kept from shrinking and must keep this exact name.
     */
    @Keep
    fun setAnimatedHeight(height: Int) {
        animatedHeight = height
        requestLayout()
    }

    private fun animateCollapse() {
        // Starts from the current laid-out height and animates down to 0, slowed by a decelerate
        // factor of 2 over the resource duration.
        animatedHeight = this.height
        ObjectAnimator.ofInt(this, "animatedHeight", animatedHeight, 0).apply {
            interpolator = DecelerateInterpolator(COLLAPSE_DEC.toFloat());
            duration = animationDuration.toLong()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // Refreshing after the collapse makes the list ask getShouldDisplayInList
                    // again, which now returns false because dismiss cleared shouldBeVisible.
                    mAdapter!!.notifyDataSetChanged()
                }
            })
        }.start()
    }

    override fun setAdapter(adapter: AnimatedAdapter?) {
        this.mAdapter = adapter
    }

    override fun getSwipeableView() = Swipeable.SwipeableView.makeClickable(cardView)

    override fun isPositionValid() = true

    override fun refreshAdapter() {}

    override fun dismiss() {
        // Cleared first so any adapter refresh from here on hides the card; revokeAccess still
        // needs the bound email, which stays set.
        shouldBeVisible = false
        revokeAccess()
        animateCollapse()
    }

    override fun getMinAllowScrollDistance() = sScrollSlop.toFloat()

    override fun isSwipeable() = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        cardView = findViewById(R.id.card_view_swipeable_content)
        titleText = findViewById(R.id.tvTitle)
        descriptionText = findViewById(R.id.tvDescription)
        findViewById<Button>(R.id.button_ok).setOnClickListener {
            dismiss()
        }
        loadDelegateEntry()
    }

    override fun setSwipeEnabled(enabled: Boolean) {}

    /**
     * Also sets the title and description as a side effect. For example, a folder with totalCount
     * 3, shouldBeVisible true, a bound email and accessGranted false gets the revoked text and
     * returns true. A totalCount of 0, a null folder or no email returns false and leaves the text
     * unchanged.
     */
    override fun getShouldDisplayInList(): Boolean {
        val localFolder: Folder? = mFolder
        if (localFolder != null && localFolder.totalCount > 0 && shouldBeVisible && delegatorAccountEmail != null) {
            if (accessGranted) {
                setAccessGrantedText(delegatorAccountEmail!!)
            } else {
                setAccessRevokedText(delegatorAccountEmail!!)
            }
            return true
        }
        return false
    }

    /**
     * The card is always placed at list position 0.
     */
    override fun getPosition() = 0

    override fun onFolderLoaded(folder: Folder?, cursor: ConversationCursor?) {
        this.mFolder = folder
    }

    override fun setHasFocus(hasFocus: Boolean) {}

    override fun onKeyChanged(key: String) {
        // Only this key reloads the entry; every other key is ignored.
        if ("DelegatedAccountPermissions" == key) {
            loadDelegateEntry()
        }
    }

    override fun onStart() {

    }

    override fun onResume() {

    }

    override fun onStop() {

    }

    override fun onSaveState(bundle: Bundle?) {

    }

    override fun onLoadAction(loaderManager: LoaderManager?, bundle: Bundle?) {}

    override fun cleanup() {}

    fun loadDelegateEntry() {
        // Only the first active permission is shown, and null means there is none. The read
        // happens on the calling thread, and only the binding is posted to the main looper.
        val entry = delegatePermissionsManager.getActivePermissions().firstOrNull()
        val callback = Runnable {
            updateEntryOnMain(entry = entry)
        }
        Handler(Looper.getMainLooper()).post(callback)
    }

    private fun updateEntryOnMain(entry: CalendarTypeMapper?) {
        if (entry != null) {
            bindEntry(entry)
        } else {
            // With no entry, the hide is posted once more, so it runs one main-loop pass after
            // this call.
            Handler(Looper.getMainLooper()).post {
                shouldBeVisible = false
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }

    fun bindEntry(entry: CalendarTypeMapper) {
        shouldBeVisible = true
        // Granted while the entry is active (revokeAccess clears it).
        accessGranted = BooleanUtils.isTrue(entry.isActive)
        delegatorAccountEmail = entry.delegatorEmail
        mAdapter!!.notifyDataSetChanged()
    }

    fun revokeAccess() {
        // Does nothing if no entry has been bound yet.
        delegatorAccountEmail?.let {
            delegatePermissionsManager.updateNotificationFlags(it, false)
        }
    }

    @VisibleForTesting
    internal fun setAccessGrantedText(accountName: String) {
        titleText?.text = context.getString(R.string.delegated_access_conversation_tip_access_granted_title, accountName)
        descriptionText?.text = context.getString(R.string.delegated_access_conversation_tip_access_granted_description, accountName)
    }

    @VisibleForTesting
    internal fun setAccessRevokedText(accountName: String) {
        titleText?.text = context.getString(R.string.delegated_access_conversation_tip_access_revoked_title, accountName)
        descriptionText?.text = context.getString(R.string.delegated_access_conversation_tip_access_revoked_description, accountName)
    }

    companion object {
        /**
         * The scroll slop and animation duration are read from resources once and reused by every
         * instance.
         */
        private var sScrollSlop: Int = 0
        private var animationDuration: Int = 0

        private const val COLLAPSE_DEC = 2
    }
}
