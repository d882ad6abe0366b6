/*
 * Hosts a Compose screen for editing a calendar event's invitees, with a contact picker fragment
 * kept hidden underneath it as the source of search suggestions. Launch extras seed the view model
 * with attendees, an account filter and a pending query. Search queries flow from the view model
 * into the picker, and picker adapter changes flow back as ContactSuggestion lists through a
 * DataSetObserver that is attached only between start and stop. The permission-prompted flag
 * travels through the launch intent, saved state and both result intents, so a caller can hand it
 * back on the next launch. Done returns the view model's attendees with RESULT_OK, and back
 * returns RESULT_CANCELED.
 */
package com.jalvidor.calendar.event.redesignedevent.invitees

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.view.View
import android.widget.Adapter
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.OnBackPressedCallback
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.redesignedevent.views.RedesignedContactListItemView
import com.jalvidor.common.utils.Utils
import com.jalvidor.contacts.list.ContactListItemFactory
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AnalyticsActivity
import androidx.core.app.ActivityCompat
import calendar.contact.ContactDataLoader
import picker.ContactPickerFragment
import contactlist.ContactUri
import contactlist.EmailListCursor
import app.di4.AppComponent
import app.extensions.getSerializableFromBundle
import androidx.core.view.WindowCompat
import invitee.ContactSuggestion
import invitee.InviteesScreenRoot
import invitee.RequiredOptionalInviteesViewModel
import kotlinx.coroutines.launch
import androidx.loader.app.LoaderManager
import app.permissions.PermissionUtils.PermissionNames
import app.recurrence.FragmentPermissionsController
import app.recurrence.PermissionResultListener
import app.recurrence.PermissionsRequestHandler
import app.recurrence.PermissionsRequestManager
import resources.ResourceColors
import testing.ForTesting

/**
 * Keys shared by createIntent, onCreateSecure, onSaveInstanceState and the result intents, so each
 * pair of writer and reader must use the same constant.
 */
private const val KEY_PERMISSION_PROMPTED = "key_permission_prompted"
private const val KEY_TOOLBAR_COLOR = "key_toolbar_color"
private const val KEY_ACCOUNT_EMAIL = "key_account_email"
private const val KEY_CALENDAR_OWNER = "key_calendar_owner"
private const val KEY_INVITEES_LIST = "key_invitees_list"
/**
 * Lets showContactPicker find and remove a picker that the fragment manager restored after
 * re-creation.
 */
private const val FRAGMENT_TAG = "contactPickerFragment"

class RequiredOptionalInviteesActivity : AnalyticsActivity(), FragmentPermissionsController {

    /**
     * Stays null until showContactPicker runs, which is why every use goes through a safe call.
     */
    @ForTesting
    var contactPicker: ContactPickerFragment<RedesignedContactListItemView>? = null

    private lateinit var viewModel: RequiredOptionalInviteesViewModel

    @ForTesting
    var permissionPrompted = false

    @ForTesting
    val permissionsRequestManager = PermissionsRequestManager()

    /**
     * Both callbacks rebuild the whole list from the adapter, so an invalidated or emptied cursor
     * also empties the suggestions in the view model.
     */
    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() = updateSuggestionsFromAdapter()
        override fun onInvalidated() = updateSuggestionsFromAdapter()
    }

    public override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        enableEdgeToEdge()

        val intent = intent
        val extras = intent.extras
        // Saved state takes priority over the launch extra, so after re-creation the in-activity
        // value wins even if the caller originally passed false.
        permissionPrompted = when {
            savedInstanceState != null -> savedInstanceState.getBoolean(KEY_PERMISSION_PROMPTED)
            extras != null -> extras.getBoolean(KEY_PERMISSION_PROMPTED)
            else -> false
        }
        // Back always reports a cancel but still returns the prompt flag, so the caller learns
        // that the user was already asked.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(
                    Activity.RESULT_CANCELED,
                    Intent().putExtra(KEY_PERMISSION_PROMPTED, permissionPrompted)
                )
                finish()
            }
        })
        // When the caller supplies no colour, the backgroundDialog colour is used.
        val toolbarColor = intent.getIntExtra(
            KEY_TOOLBAR_COLOR,
            ResourceColors.getColor(this, com.ws1.wha.R.color.backgroundDialog)
        )
        Utils.applyStatusBarColor(this, CalendarUtils.getStatusBarColor(toolbarColor))

        viewModel = ViewModelProvider(this)[RequiredOptionalInviteesViewModel::class.java]
        viewModel.setMaxInvitees(toolbarColor)
        viewModel.setReadOnly(AppComponent.getInstance().getPermissionsHelper().hasContactsPermission(this))
        viewModel.setShowFtueCard(EmailPreferences.getInstance(this).isInviteeTypeFtueShown)

        val composeView = ComposeView(this).apply {
            setContent {
                InviteesScreenRoot(
                    viewModel,
                    ::handleBackClick,
                    ::handleDoneClick,
                    ::handleFtueCardDismissed,
                    ::trackAction,
                    ::trackImpression,
                )
            }
        }
        // Passing false selects light status-bar icons over the edge-to-edge content.
        WindowCompat.getInsetsController(window, composeView).setAppearanceLightStatusBars(false)

        // The layout is built in code with no XML, so the fragment transaction needs a generated
        // id to find its container view.
        val contactsFragmentId = View.generateViewId()
        val container = FrameLayout(this)

        // Hidden container that hosts the contact picker fragment
        container.addView(FrameLayout(container.context).apply {
            id = contactsFragmentId
            visibility = View.GONE
        })
        // The Compose view is added after the hidden frame, so it sits above the frame in the
        // FrameLayout's drawing order.
        container.addView(composeView)
        setContentView(container)

        val accountEmail = extras?.getString(KEY_ACCOUNT_EMAIL)
        viewModel.updateFilter(accountEmail)
        viewModel.setPendingQuery(extras?.getString(KEY_CALENDAR_OWNER))

        // A missing extra or a value that is not an ArrayList gives null, and loadAttendees
        // receives that null.
        val attendeesList = extras.getSerializableFromBundle(
            KEY_INVITEES_LIST,
            ArrayList::class.java,
        ) as? ArrayList<CalendarEventModel.Attendee>

        viewModel.loadAttendees(attendeesList)

        // Contact data is resolved only when at least one attendee exists, so a null or empty list
        // never starts the loader.
        if (attendeesList?.isNotEmpty() == true) {
            viewModel.resolveInitialInviteesContactData(
                ContactDataLoader(
                    this,
                    LoaderManager.getInstance(this),
                ),
            )
        }
        // Runs on every create, including re-creation, and showContactPicker first removes any
        // restored picker.
        showContactPicker(accountEmail, contactsFragmentId)

        observeSearchQueryForSuggestions()
    }

    public override fun onStartSecure() {
        super.onStartSecure()
        // Paired with the unregister in onStop. If the adapter is still null at this point, no
        // observer is attached until the next start.
        contactPicker?.getAdapter()?.registerDataSetObserver(dataSetObserver)

        // Checked on every start, but repeated prompts are blocked by permissionPrompted inside
        // requestContactsPermissions.
        if (!AppComponent.getInstance().getPermissionsHelper().hasContactsPermission(this)) {
            requestContactsPermissions()
        }
    }

    public override fun requiresWatermark(): Boolean = true

    public override fun usesCustomTheme(): Boolean = false

    // Implementation of FragmentPermissionsController
    override fun getActivity(): FragmentActivity = this

    override fun requestSystemPermissions(permissions: Array<String>) {
        permissionsRequestManager.requestPermissionsFromActivity(this, permissions)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsRequestManager.dispatchPermissionResult(requestCode, permissions, grantResults)
        // The view model's read-only state is recomputed from the current contacts permission
        // after any permission result, whatever its request code.
        viewModel.setReadOnly(AppComponent.getInstance().getPermissionsHelper().hasContactsPermission(this))
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PERMISSION_PROMPTED, permissionPrompted)
    }

    public override fun onStop() {
        // The observer is detached before super.onStop, so adapter changes made while stopped do
        // not push suggestions.
        contactPicker?.getAdapter()?.unregisterDataSetObserver(dataSetObserver)
        super.onStop()
    }

    /**
     * Listeners registered here receive their results through dispatchPermissionResult in
     * onRequestPermissionsResult.
     */
    override fun requestPermissionsWithListener(permissions: Array<String>, listener: PermissionResultListener) {
        permissionsRequestManager.registerListener(permissions, listener)
    }

    override fun removePermissionListener(listener: PermissionResultListener) {
        permissionsRequestManager.unregisterListener(listener)
    }

    @ForTesting
    internal fun handleBackClick() {
        // Routing through the dispatcher makes the screen's back button produce the same cancel
        // result as system back.
        onBackPressedDispatcher.onBackPressed()
    }

    @ForTesting
    internal fun handleDoneClick() {
        // The result carries the attendee list that the view model builds, under the same key the
        // caller used to supply the original list.
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(KEY_PERMISSION_PROMPTED, permissionPrompted)
                .putExtra(
                    KEY_INVITEES_LIST,
                    viewModel.toAttendees()
                )
        )
        finish()
    }

    @ForTesting
    internal fun handleFtueCardDismissed() {
        EmailPreferences.getInstance(this).setInviteeTypeFtueShown(false)
    }

    /** An action of the invitees screen (an invitee made required or optional), as an "Action" event. */
    internal fun trackAction(eventName: String) = trackEvent("Action", eventName)

    /** Something the invitees screen showed (its first-use hint), as an "Impression" event. */
    internal fun trackImpression(eventName: String) = logImpression(eventName)

    /**
     * repeatOnLifecycle cancels the collection when the activity drops below STARTED and starts
     * collecting again on the next start. Any emission that arrives while contactPicker is null is
     * dropped by the safe call.
     */
    fun observeSearchQueryForSuggestions() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.searchQueries.collect { searchQuery ->
                    contactPicker?.setQuery(searchQuery, true)
                }
            }
        }
    }

    @ForTesting
    fun showContactPicker(accountEmail: String?, containerId: Int) {
        // Removing the tagged fragment first keeps only one picker attached to the container after
        // re-creation.
        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }

        val account = MailAppProvider.getAccountByEmail(accountEmail)
        val picker = ContactPickerFragment<RedesignedContactListItemView>(
            account,
            false,
            com.jalvidor.email.R.layout.redesigned_contact_list_content,
        ).apply {
            setSearchEnabled(true)
            setCheckable(false)
            // Supplies a label provider that does nothing.
            setLabelProvider { _, _ -> }
            setViewFactory(object : ContactListItemFactory<RedesignedContactListItemView> {
                override fun loadingLayoutResId(): Int =
                    com.jalvidor.email.R.layout.add_invitees_loading_directories_view_redesign

                override fun createItemView() =
                    RedesignedContactListItemView(this@RequiredOptionalInviteesActivity, null)
            })
        }
        contactPicker = picker

        supportFragmentManager.beginTransaction()
            .add(containerId, picker, FRAGMENT_TAG)
            .commit()

        // A newly created picker has not yet received a query from the collector, so a search
        // already in progress is replayed here. For example, if the state is loading with query
        // "ann", the new picker searches "ann" at once, but with an empty query nothing is sent.
        val uiState = viewModel.uiStateFlow.value
        if (uiState.isSuggestionsLoading && uiState.searchQuery.isNotEmpty()) {
            picker.setQuery(uiState.searchQuery, true)
        }
    }

    @ForTesting
    fun updateSuggestionsFromAdapter() {
        // Without a picker or an adapter, the view model is left unchanged.
        val picker = contactPicker ?: return
        val adapter = picker.getAdapter() ?: return
        val suggestions = mutableListOf<ContactSuggestion>()

        // Walks every adapter row and skips rows whose view type is IGNORE_ITEM_VIEW_TYPE, items
        // that are not EmailListCursor, URIs that are not ContactUri, and entries with no address.
        for (i in 0 until adapter.count) {
            if (adapter.getItemViewType(i) == Adapter.IGNORE_ITEM_VIEW_TYPE) continue
            val entry = adapter.getItem(i) as? EmailListCursor<*> ?: continue
            val contactUri = entry.getUri() as? ContactUri ?: continue
            if (contactUri.id == -10000L) continue
            val address = contactUri.address ?: continue
            val avatarId = contactUri.avatarId
            val avatarSource = contactUri.authority
            val photoId = contactUri.photoId
            val displayName = contactUri.displayName ?: address
            suggestions += ContactSuggestion(avatarId, avatarSource, photoId, displayName, address)
        }

        // Keep only the first suggestion per address, ignoring case
        viewModel.setSuggestions(
            suggestions.distinctBy { it.emailAddress.lowercase() },
            picker.isLoading(),
        )
    }

    @ForTesting
    fun requestContactsPermissions() {
        if(!permissionPrompted) {
            // The flag is set before asking, so a dismissed or denied prompt is not shown again on
            // the next start.
            permissionPrompted = true
            val permissions = PermissionNames.run {
                arrayOf(readContactsPermission, writeContactsPermission)
            }
            // When a rationale is due, an in-app dialog is shown, and otherwise the system
            // permission request is made directly.
            if (PermissionsRequestHandler.shouldShowRationale(this, *permissions)) {
                // show in app dialog for rationale
                PermissionsRequestHandler.showPermissionDialog(this, 2)
            } else {
                ActivityCompat.requestPermissions(this,
                    PermissionNames.contactsPermissions,
                    0)
            }
        }
    }

    companion object {

        /**
         * Builds the launch intent with the keys onCreateSecure reads. accountEmail both filters
         * the view model and selects the picker's account, and calendarOwner becomes the view
         * model's pending query.
         */
        @JvmStatic
        fun createIntent(
            context : Context,
            inviteesList: ArrayList<CalendarEventModel.Attendee>,
            toolbarColor: Int? = null,
            permissionPrompted: Boolean = false,
            accountEmail: String? = null,
            calendarOwner: String? = null,
        ): Intent = Intent(context, RequiredOptionalInviteesActivity::class.java)
            .putExtra(KEY_INVITEES_LIST, inviteesList)
            .putExtra(KEY_TOOLBAR_COLOR, toolbarColor)
            .putExtra(KEY_PERMISSION_PROMPTED, permissionPrompted)
            .putExtra(KEY_ACCOUNT_EMAIL, accountEmail)
            .putExtra(KEY_CALENDAR_OWNER, calendarOwner)

    }
}
