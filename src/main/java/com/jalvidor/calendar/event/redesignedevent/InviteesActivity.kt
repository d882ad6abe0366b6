/*
 * Edits an event's invitee list and returns it to the caller. The starting invitees, organizer,
 * account email, toolbar color and a permission-prompted flag come from the intent extras built by
 * newIntent. The view model holds the invitee map; an observer redraws it as chips in the edit
 * text. A text watcher removes invitees whose chips are deleted and sends the trailing search term
 * to a hosted contact picker. The check item returns RESULT_OK with the attendees, and back
 * returns RESULT_CANCELED; both results carry the prompted flag so the caller can pass it back on
 * the next launch.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import app.calendar.ui.ToolbarProvider
import app.calendar.ui.ToolbarTitleController
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.event.redesignedevent.views.RedesignedContactListItemView
import com.jalvidor.calendar.view.BToolbar
import com.jalvidor.common.ui.SecureEditText
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.common.utils.Utils
import com.jalvidor.contacts.list.ContactListItemFactory
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AbstractContactSelection
import com.jalvidor.unified.ui.AnalyticsActivity
import app.ui.binding.ActivityInviteesBinding
import app.mvvm.EventObserver
import app.extensions.applyHorizontalMargins
import app.extensions.applyHorizontalPadding
import app.extensions.applyVerticalPadding
import app.extensions.bindClickListener
import app.di4.AppComponent
import app.calendar.edit.InviteesSearchQueryHelper
import app.calendar.edit.InviteesViewModel
import app.lifecycle.UiUtils
import app.permissions.PermissionUtils.PermissionNames
import app.recurrence.FragmentPermissionsController
import app.recurrence.PermissionResultListener
import app.recurrence.PermissionsRequestHandler
import app.recurrence.PermissionsRequestManager
import picker.ContactPickerFragment
import picker.EmailAddedListener
import permissionrequest.PermissionRequester
import activities.ControllableActivity
import androidx.core.view.WindowCompat
import app.ui.util.dpToPx
import java.util.ArrayList

class InviteesActivity : AnalyticsActivity(), ControllableActivity,
    FragmentPermissionsController {
    /**
     * Looked up from the account email extra in setupContactPicker and handed to the contact
     * picker.
     */
    private var account: Account? = null
    @VisibleForTesting
    lateinit var inviteesViewModel: InviteesViewModel
    @VisibleForTesting
    lateinit var contactPickerFragment: ContactPickerFragment<RedesignedContactListItemView>

    /**
     * Ensures the contacts permission is asked for at most once per flow. It is restored from
     * saved state or the launch intent, written in onSaveInstanceState, and returned in both
     * result intents.
     */
    @VisibleForTesting
    var permissionPrompted: Boolean = false
    /**
     * This flag and the two below are passed to the contact picker in setupContactPicker; this
     * class only ever assigns them their initial values.
     */
    private var showDirectories = false
    private var multiSelect: Boolean = false
    private var showSearchHint: Boolean = false

    /**
     * Assigned in onCreateSecure; getToolbarProvider returns it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boxerController: ToolbarTitleController // for onCreate
    @VisibleForTesting
    lateinit var toolbar: BToolbar
    @VisibleForTesting
    lateinit var binding: ActivityInviteesBinding

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val permissionHelper = PermissionsRequestManager()

    /**
     * Runs when the picker reports a chosen address: adds it to the view model, then reopens the
     * keyboard on the edit text so typing can continue.
     */
    private val emailAddedListener = EmailAddedListener { displayName, email ->
        inviteesViewModel.addInviteeByEmail(displayName, email)

        UiUtils.showKeyboard(this@InviteesActivity, binding.inviteesEditText)
    }

    @VisibleForTesting
    val keyListener = View.OnKeyListener { v, keyCode, event ->
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                val text =
                    InviteesSearchQueryHelper.extractSearchTerm((v as SecureEditText).text.toString()).trim()
                if (text.isNotEmpty()) {
                    inviteesViewModel.addInviteeByEmail(null, text)
                    UiUtils.showKeyboard(this@InviteesActivity, binding.inviteesEditText)
                    return@OnKeyListener true
                }
            }
        }

        return@OnKeyListener false
    }

    @VisibleForTesting
    val editorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            val text =
                InviteesSearchQueryHelper.extractSearchTerm((view as SecureEditText).text.toString()).trim()
            if (text.isNotEmpty()) {
                inviteesViewModel.addInviteeByEmail(null, text)
                return@OnEditorActionListener true
            }
        }

        return@OnEditorActionListener false
    }

    override fun getToolbarProvider(): ToolbarProvider {
        return boxerController
    }

    fun setupContactPicker() {
        // With no extras the safe call passes null. When the key is missing or holds null,
        // Bundle.getString returns the "" default.
        account = MailAppProvider
            .getAccountByEmail(
                intent.extras?.getString(KEY_ACCOUNT_EMAIL, "")
            )

        // Must be assigned before the text watcher's onTextChanged reaches setQuery, because that
        // branch reads this lateinit property.
        contactPickerFragment =
            ContactPickerFragment(account, multiSelect, R.layout.redesigned_contact_list_content)

        contactPickerFragment.setShowDirectories(showDirectories)
        contactPickerFragment.setShowSearchHint(showSearchHint)
        contactPickerFragment.setUseRedesign(true)
        contactPickerFragment.setEmailAddedListener(emailAddedListener)
        // Rows are built with the fragment's context via requireContext, so they can only be
        // created while the fragment is attached.
        contactPickerFragment.setViewFactory(object : ContactListItemFactory<RedesignedContactListItemView> {
            override fun createItemView(): RedesignedContactListItemView {
                return RedesignedContactListItemView(contactPickerFragment.requireContext(), null)
            }

            override fun loadingLayoutResId(): Int {
                return R.layout.add_invitees_loading_directories_view_redesign
            }
        })

        // Places the picker in the layout's container under a fixed tag; onCreateSecure calls this
        // on every creation.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.contactPickerContainer, contactPickerFragment, "contactPickerFragment")
            .commit()
    }

    /**
     * Guarded by permissionPrompted, so repeated calls from onStartSecure do nothing after the
     * first. If the platform says a rationale should be shown, a permission dialog is shown;
     * otherwise the system request is made directly. Each route passes its own request code.
     */
    fun requestContactsPermission() {
        if (!permissionPrompted) {
            permissionPrompted = true
            // This array is used only for the rationale check; the direct request passes
            // PermissionNames.contactsPermissions.
            val contactsPermissions = arrayOf(
                PermissionNames.readContactsPermission,
                PermissionNames.writeContactsPermission
            )
            if (PermissionsRequestHandler.shouldShowRationale(this, *contactsPermissions)) {
                PermissionsRequestHandler.showPermissionDialog(
                    this,
                    2
                )
            } else {
                PermissionRequester.requestPermissions(
                    this,
                    PermissionNames.contactsPermissions,
                    0
                )
            }
        }
    }

    /**
     * Fills the empty-state view with its header, sub-header and image; called only when
     * updateEmptyStateVisibility makes the view visible.
     */
    fun showEmptyState() {
        binding.emptyStateInvitees
            .configure(
                R.string.edit_event_invitee_empty_state_header,
                R.string.edit_event_invitee_empty_state_sub_header,
                R.drawable.ic_plants
            )
    }

    /**
     * Order matters here. The binding is created first because later steps use its views. The view
     * model is seeded only on first creation, because it survives configuration changes and
     * already holds any edits. The contact picker is set up last, after the text watcher exists.
     */
    public override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_invitees)

        // After a recreation, the saved bundle wins over the launch extras, so a prompt that
        // happened in this session is not forgotten.
        val inviteesListBundle = savedInstanceState ?: intent.extras
        permissionPrompted = inviteesListBundle?.getBoolean(KEY_PERMISSION_PROMPTED, false) ?: false

        // Back cancels but still returns permissionPrompted, so the caller learns that a prompt
        // happened even when the user discards the changes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(Activity.RESULT_CANCELED, Intent().putExtra(KEY_PERMISSION_PROMPTED, permissionPrompted))
                finish()
            }
        })

        boxerController = ToolbarTitleController(this)

        toolbar = boxerController.getToolbar()

        // Returns the same instance across configuration changes, which is why seeding below is
        // skipped when savedInstanceState is present.
        inviteesViewModel = ViewModelProvider(this).get(InviteesViewModel::class.java)
        if (savedInstanceState == null) {
            val inviteesViewModel: InviteesViewModel = inviteesViewModel
            // The same invitees extra seeds both the editable invitees and the saved invitees, so
            // both start from the caller's list.
            inviteesViewModel.updateInvitees(
                InviteesSearchQueryHelper.toAttendeeMap(
                    this.intent.extras?.getSerializable(KEY_INVITEES_LIST)
                )
            )


            inviteesViewModel.setOrganizer(
                CaseInsensitiveString(
                    intent.extras?.getString(KEY_CALENDAR_OWNER, "")
                ))

            inviteesViewModel.setSavedInvitees(
                InviteesSearchQueryHelper.toAttendeeMap(
                    intent.extras?.getSerializable(KEY_INVITEES_LIST)
                ))
        }

        // The IME Done action, plain-text input and an always-visible keyboard are applied only if
        // the edit text actually took focus.
        if (binding.inviteesEditText.requestFocus()) {
            binding.inviteesEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.inviteesEditText.setRawInputType(InputType.TYPE_CLASS_TEXT)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // Falls back to the dialog background color when the launch intent has no toolbar color.
        applyToolbarColor(
            intent.getIntExtra(
                KEY_TOOLBAR_COLOR,
                ContextCompat.getColor(this, com.ws1.wha.R.color.backgroundDialog)
            )
        )

        // Shows the intro empty state before the text watcher is attached; the watcher hides it
        // once text appears.
        updateEmptyStateVisibility()
        addTextWatcher()
        setupContactPicker()

        // Edge to edge
        toolbar.applyVerticalPadding(true, true)
        // The edit text and separator get horizontal insets and the toolbar vertical ones, for
        // edge-to-edge layout.
        binding.inviteesEditText.applyHorizontalPadding()
        binding.inviteesSeparator.applyHorizontalMargins()
    }

    private fun applyToolbarColor(toolbarBackgroundColor: Int) {
        // The status bar gets a color derived from the toolbar color, not the toolbar color
        // itself.
        val color = CalendarUtils.getStatusBarColor(toolbarBackgroundColor)

        toolbar.setBackgroundColor(toolbarBackgroundColor)

        Utils.applyStatusBarColor(this, color)

        // White title text plus light status-bar icons (setAppearanceLightStatusBars(false))
        // assume a dark toolbar color.
        toolbar.setTitleTextColor(Color.WHITE)
        WindowCompat
            .getInsetsController(window, toolbar)
            .setAppearanceLightStatusBars(false)

        // Must come before reading supportActionBar, which is null until an action bar is set.
        setSupportActionBar(toolbar)

        val extractedSupportActionBar = supportActionBar
        extractedSupportActionBar?.run {
            extractedSupportActionBar.setTitle(getString(R.string.edit_event_invitee_activity_label))
            extractedSupportActionBar.setHomeButtonEnabled(true)
            extractedSupportActionBar.setDisplayHomeAsUpEnabled(true)
            extractedSupportActionBar.setHomeAsUpIndicator(R.drawable.ic_redesigned_event_back)
            // The 4 dp elevation is converted to pixels for the current screen density.
            extractedSupportActionBar.elevation = this@InviteesActivity.dpToPx(4f)
        }
    }

    /**
     * The watcher also fires when the invitees observer calls setText, so each redraw of the chips
     * runs the same diff.
     */
    fun addTextWatcher() {
        binding.inviteesEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                newText: CharSequence,
                start: Int,
                mBefore: Int,
                count: Int
            ) {
                // Hides the intro empty state on the first non-empty text and leaves it hidden.
                if (newText.isNotEmpty()) {
                    if (binding.emptyStateInvitees.visibility == View.VISIBLE) {
                        binding.emptyStateInvitees.visibility = View.GONE
                    }
                }

                // Find deleted entries and remove them from our list
                val invitees = InviteesSearchQueryHelper.excludeMatchingAttendees(
                    newText.toString(),
                    inviteesViewModel.invitees.value
                )

                // Invitees whose chips were deleted are removed from the view model. The view
                // model then emits a new map, and the observer rewrites the text from what
                // remains.
                if (invitees.isNotEmpty()) {
                    inviteesViewModel.removeInvitees(invitees)
                } else {
                    // With nothing removed, the text after the chips, with markers stripped,
                    // becomes the picker's query. Only then are the Done and Enter listeners
                    // attached to the edit text.
                    val searchToken = InviteesSearchQueryHelper.extractSearchTerm(newText.toString())
                    contactPickerFragment.setQuery(
                        InviteesSearchQueryHelper.stripMarkers(searchToken),
                        true
                    )

                    binding.inviteesEditText.setOnEditorActionListener(editorActionListener)
                    binding.inviteesEditText.setOnKeyListener(keyListener)
                }
            }
        })
    }

    override fun onStartSecure() {
        super.onStartSecure()

        // Set the invitees text view
        inviteesViewModel.invitees.observe(this) { inviteesMap ->
            val inviteesText =
                InviteesSearchQueryHelper.buildInviteeChips(this, inviteesMap.values)
            binding.inviteesEditText.setText(inviteesText)
            binding.inviteesEditText.setSelection(binding.inviteesEditText.text.toString().length)

            invalidateOptionsMenu()
        }

        // Errors from the view model arrive as a pair: the first value is the alert message id and
        // the second is extra text shown in the dialog.
        inviteesViewModel.errors.observe(this, EventObserver { errorPair ->
            showAlertDialog(errorPair.first, errorPair.second.toString())
        })

        // Checked on every start; the request itself is skipped once permissionPrompted is true.
        if (!AppComponent.get().permissionChecker().hasContactsPermission(this)) {
            requestContactsPermission()
        }
    }

    @VisibleForTesting
    fun updateEmptyStateVisibility() {
        val promptPreferences = AppComponent.get().promptPreferences()
        if (promptPreferences.shouldShowInviteesIntro()) {
            binding.emptyStateInvitees.visibility = View.VISIBLE
            showEmptyState()
            promptPreferences.setShouldShowInviteesIntro(false)
        } else {
            binding.emptyStateInvitees.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.redesigned_check_menu, menu)
        return true
    }

    @SuppressLint("VisibleForTests")
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val settingsButton: MenuItem? = menu.findItem(R.id.check)
        settingsButton?.run {
            settingsButton.isEnabled =
                    (inviteesViewModel.hasChanges())

            settingsButton.bindClickListener(this@InviteesActivity)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home is routed through the back dispatcher, so it returns the same cancel result as
            // the back callback.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.check -> {
                // Copies the map's values into an ArrayList for the result extra. The !! throws if
                // the invitees LiveData has no value yet.
                val invitees: ArrayList<CalendarEventModel.Attendee> = ArrayList()

                for (attendee in inviteesViewModel.invitees.value?.values!!) {
                    invitees.add(attendee)
                }

                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(KEY_INVITEES_LIST, invitees)
                        .putExtra(KEY_PERMISSION_PROMPTED, permissionPrompted)
                )
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the error dialog through the shared ErrorDialogFragment helper on this activity's
     * fragment manager.
     */
    private fun showAlertDialog(alertId: Int, extra: String = "") {
        AbstractContactSelection.ErrorDialogFragment.showErrorDialog(
            alertId,
            extra,
            supportFragmentManager
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // When the contacts permission is now granted, the activity is recreated so the screen is
        // rebuilt with contact access. The saved flag keeps it from prompting again.
        if (AppComponent.get().permissionChecker().hasContactsPermission(this)) {
            recreate()
        }
    }

    override fun requiresWatermark(): Boolean {
        return true
    }

    override fun usesCustomTheme(): Boolean {
        return false
    }

    /**
     * Lets the permission controller work with this activity as a FragmentActivity.
     */
    override fun getActivity(): FragmentActivity {
        return this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreateSecure ahead of the intent extra.
        outState.putBoolean(KEY_PERMISSION_PROMPTED, permissionPrompted)
    }

    override fun requestSystemPermissions(permissions: Array<out String>) {
        // The three permission overrides below delegate request, listener registration and removal
        // to the shared permissionHelper.
        permissionHelper.requestPermissionsFromActivity(this, permissions)
    }

    override fun requestPermissionsWithListener(
        permissions: Array<String>,
        listener: PermissionResultListener
    ) {
        permissionHelper.registerListener(permissions, listener)
    }

    override fun removePermissionListener(listener: PermissionResultListener) {
        permissionHelper.unregisterListener(listener)
    }

    /**
     * Keys shared by newIntent, the extras read in onCreateSecure, and both result intents.
     */
    companion object {
        const val KEY_ACCOUNT_EMAIL = "key_account_email"
        const val KEY_CALENDAR_OWNER = "key_calendar_owner"
        const val KEY_INVITEES_LIST = "key_invitees_list"
        const val KEY_TOOLBAR_COLOR = "key_toolbar_color"
        const val KEY_PERMISSION_PROMPTED = "key_permission_prompted"

        /**
         * Create Intent to launch Invitees Activity.
         * @param organizer organizer of calendar
         * @param invitees the invitees already set for this event
         * @param toolbarColor toolbar background color
         * @param permissionPrompted whether the contacts permission was already requested
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            accountEmail: String?,
            organizer: String?,
            invitees: ArrayList<CalendarEventModel.Attendee>?,
            toolbarColor: Int?,
            permissionPrompted: Boolean = false
        ): Intent {
            // Every extra is written even when null. A null account email or organizer reads back
            // as "" because of the getString defaults in this activity.
            val intent =
                Intent(
                    context,
                    InviteesActivity::class.java
                )
            intent.putExtra(KEY_ACCOUNT_EMAIL, accountEmail)
            intent.putExtra(
                KEY_CALENDAR_OWNER,
                organizer
            )
            intent.putExtra(
                KEY_INVITEES_LIST,
                invitees
            )
            intent.putExtra(KEY_TOOLBAR_COLOR, toolbarColor)
            intent.putExtra(KEY_PERMISSION_PROMPTED, permissionPrompted)
            return intent
        }
    }
}
