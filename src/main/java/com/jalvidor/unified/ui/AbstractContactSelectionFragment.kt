/*
 * Lets the user search contacts and pick email addresses, either as a framed dialog or as a
 * frameless themed screen. Two child fragments share one container, and the `mode` field decides
 * which is visible: setMode triggers refreshViews, which swaps the visible child and resets the
 * search field and keyboard for the new mode. Typing in the search field filters the contact
 * picker only while in MODE_SEARCH. A picked address is checked for validity and for duplicates
 * through subclass hooks before addContact runs; otherwise an error dialog is shown. Back and
 * cancel either return from search to picker mode when something is selected, or post a dismiss
 * event and close.
 */
package com.jalvidor.unified.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.jalvidor.base.ui.BaseDialogFragment
import com.jalvidor.common.Preferences
import com.jalvidor.common.picker.ContactPickerFragment
import com.jalvidor.common.picker.ContactPickerListener
import com.jalvidor.common.picker.DialogUtils
import com.jalvidor.contacts.views.ContactListItemView
import com.jalvidor.core.theme.ThemeManager
import com.jalvidor.core.util.DismissDialogEvent
import app.lifecycle.UiUtils
import app.di4.ApplicationComponent
import app.di4.AppComponent
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.utils.validation.EmailValidator
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Base class for fragments displaying autocomplete contact results.
 * Subclass must implement the search fragment and must provide a means to add and search contacts
 */
abstract class AbstractContactSelectionFragment : BaseDialogFragment() {

    /**
     * These views are injected by ButterKnife.bind in onViewCreatedImpl; being lateinit, touching
     * them before that throws.
     */
    @BindView(R.id.coordinator_layout)
    lateinit var coordinatorLayout : CoordinatorLayout

    @BindView(R.id.search_view)
    lateinit var searchView : EditText

    @BindView(R.id.back_button)
    lateinit var backButton : ImageButton

    /**
     * This view serves as the clear-search button: setupClearButton gives it a close icon and
     * clearSearchOnClick empties the query.
     */
    @BindView(R.id.action_menu_button)
    lateinit var clearSearch : ImageView

    /**
     * Set in onViewCreatedImpl and released in onDestroyView.
     */
    private lateinit var unbinder : Unbinder

    /**
     * Read once, in setupChildFragments, and handed to the picker there; assigning a new account
     * later does not reach the picker already created.
     */
    @JvmField
    var account : Account? = null
    /**
     * Copied into the picker's allowMultipleSelection at the same point as the account.
     */
    @JvmField
    var allowMultiple = false

    /**
     * Holds MODE_SEARCH or MODE_PICKER; restored in onCreateImpl and written to the saved bundle
     * in onSaveInstanceState.
     */
    @SourceOnlyAnnotation private var mode = MODE_SEARCH
    /**
     * Last query recorded by the text watcher or by setSearchText; this is the value passed to
     * filterContacts.
     */
    private var searchQuery : String? = null
    /**
     * Captured from shouldUseDialogStyle in onCreateImpl and exposed read-only through
     * isDialogStyleApplied.
     */
    private var dialogStyleApplied = false
    // List of contacts that is filtered by the search query
    lateinit var contactPickerFragment: ContactPickerFragment<ContactListItemView>

    /**
     * Supplied by the subclass, added hidden under fragmentTag, and shown only in MODE_PICKER,
     * where the contact picker is hidden.
     */
    abstract val searchFragment : Fragment
    abstract val fragmentTag : String

    // Callback from the ContactPickerFragment when the user selects an email from the list
    val contactPickerListener = object : ContactPickerListener {
        // Checks run in order: an empty or malformed address gives TYPE_INVALID_CONTACT before any
        // duplicate check. A valid address for which isAlreadyPicked returns true gives
        // TYPE_ALREADY_PICKED, and only a valid, new address reaches addContact.
        override fun onContactPicked(name: String?, email: String) {
            if (isValidEmail(email)) {
                if (!isAlreadyPicked(email)) {
                    addContact(name, email)
                } else {
                    showErrorDialog(ErrorDialogFragment.TYPE_ALREADY_PICKED, email)
                }
            } else {
                showErrorDialog(ErrorDialogFragment.TYPE_INVALID_CONTACT, email)
            }
        }
    }

    /**
     * Adds the contact list and search fragments, both hidden at first, and hooks up the
     * contact list callbacks
     */
    private fun setupChildFragments() {
        // Both children start hidden, so nothing shows until refreshViews runs after this in
        // onViewCreatedImpl; that later show/hide commit is queued behind this one.
        childFragmentManager.beginTransaction().also { ft ->
            contactPickerFragment = ContactPickerFragment<ContactListItemView>().apply {
                setAccount(this@AbstractContactSelectionFragment.account)
                allowMultipleSelection = allowMultiple

                // Picks made in the list come back through contactPickerListener.
                setOnContactPickedListener(contactPickerListener)
            }.also { cpf ->
                ft.add(R.id.container, cpf, CONTACT_PICKER_FRAGMENT_TAG)
            }

            ft.add(R.id.container, searchFragment, fragmentTag)

            ft.hide(contactPickerFragment)
            ft.hide(searchFragment)

        }.commit()
    }

    private fun setupClearButton() {
        clearSearch.setImageDrawable(resources.getDrawable(R.drawable.ic_close_dark))
        // Starts hidden; the text watcher shows it once the field holds any text.
        clearSearch.visibility = View.GONE
    }

    private fun setupSearchView() {
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button is visible exactly while the field is non-empty.
                clearSearch.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE

                if (query != searchQuery) {
                    searchQuery = query.toString()

                    // In MODE_PICKER the query is still recorded but the list is not filtered.
                    if (mode == MODE_SEARCH) {
                        this@AbstractContactSelectionFragment.filterContacts(searchQuery)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Focusing the field while in picker mode calls setMode, whose refreshViews clears the
        // field, so any text typed there is lost.
        searchView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            // If we're not in Search mode and the text box gets focus
            // then we need to set mode to Search
            if (hasFocus) {
                if (mode != MODE_SEARCH) {
                    setMode(MODE_SEARCH)
                }
            }
        }
    }

    private fun isValidEmail(email: String?) : Boolean {
        // Null or empty input returns false without consulting EmailValidator.
        if (email == null || email.isEmpty()) return false
        else return EmailValidator.isValid(email)
    }

    /**
     * Switch out fragments. Runs unconditionally; does not check to see if the current fragment
     * is being displayed
     */
    private fun updateFragmentVisibility() {
        // Skip this while the child fragments have not yet been created
        if (this::contactPickerFragment.isInitialized) {
            // MODE_SEARCH shows the contact picker list and hides searchFragment; MODE_PICKER does
            // the reverse.
            when (mode) {
                MODE_SEARCH -> childFragmentManager.beginTransaction().hide(searchFragment).show(contactPickerFragment).commit()
                MODE_PICKER -> childFragmentManager.beginTransaction().hide(contactPickerFragment).show(searchFragment).commit()
            }
        }
    }

    @VisibleForTesting
    fun refreshViews() = updateFragmentVisibility().also { clearSearchState() }

    @VisibleForTesting
    fun handleBackPress() {
        // Example: in MODE_SEARCH with two contacts selected, back switches to MODE_PICKER and
        // keeps the dialog open. In MODE_PICKER, or with zero selected, it hides the keyboard,
        // calls onCancelSelection and dismisses.
        if (getSelectedCount() > 0 && mode == MODE_SEARCH) {
            setMode(MODE_PICKER)
        } else {
            context?.let { ctx -> UiUtils.hideKeyboard(ctx, searchView) }
            onCancelSelection()
            dismissDialog()
        }
    }

    @OnClick(R.id.back_button)
    fun backButtonOnClick() = handleBackPress()
    @OnClick(R.id.action_menu_button)
    fun clearSearchOnClick() = setSearchText(null)

    abstract fun onCancelSelection()
    abstract fun addContact(name: String?, email: String?)
    abstract fun getSelectedCount() : Int
    abstract fun isAlreadyPicked(email: String) : Boolean


    @VisibleForTesting
    fun dismissDialog() {
        // The dismiss event is posted on the app event bus before closing.
        // dismissAllowingStateLoss lets this run even after state has been saved.
        val objectGraph : ApplicationComponent = AppComponent.getObjectGraph()
        val event = DismissDialogEvent(301)
        objectGraph.getEventBus().post(event)
        this@AbstractContactSelectionFragment.dismissAllowingStateLoss()
    }

    private fun applySoftInputMode() {
        // The window is null when no dialog exists; the soft-input calls are then skipped, but
        // search mode still requests focus.
        val window = dialog?.window

        // Runs on every resume, so coming back re-applies the keyboard state for the current mode.
        if (mode == MODE_SEARCH) {
            // In search mode the keyboard is shown and the search view gets focus
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            searchView.requestFocus()
        } else {
            // In picker mode the keyboard is hidden
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    private fun clearSearchState() {
        // setMode can run from onCreateImpl before views are bound; this guard then makes the
        // reset do nothing.
        if (this::searchView.isInitialized) {
            when (mode) {
                MODE_SEARCH -> {
                    // Search mode; clear the query, show the keyboard and hide the clear button
                    setSearchText(null)
                    // context!! throws if the fragment is detached when the mode changes.
                    UiUtils.showKeyboard(context!!, searchView)
                    clearSearch.visibility = View.GONE
                }
                MODE_PICKER -> {
                    // Picker mode; hide the keyboard, clear the query and remove focus
                    UiUtils.hideKeyboard(context!!, searchView)
                    setSearchText(null)
                    searchView.clearFocus()
                }
            }
        }
    }

    @VisibleForTesting
    open fun filterContacts(queryString: String?) {
        // Relies on setupChildFragments having run, since contactPickerFragment is lateinit.
        contactPickerFragment.filter(queryString, true)
    }

    @VisibleForTesting
    fun setSearchText(query: String?) {
        // setText fires the text watcher, which may filter the list in MODE_SEARCH. The cursor
        // then moves to the end of the text, or to 0 when it is empty.
        searchQuery = query
        searchView.setText(query)
        searchView.setSelection(searchView.text?.length ?: 0)
    }

    fun getMode() = mode

    /**
     * Setting the current mode again only reassigns the field; views are untouched.
     */
    fun setMode(mode: Int) {
        val oldMode = this.mode
        this.mode = mode
        // Only do the visibility stuff if we are actually changing modes
        if (mode != oldMode) {
            refreshViews()
        }
    }

    @VisibleForTesting(otherwise = 5)
    fun getSearchHint() = searchView.hint.toString()

    fun setSearchHint(hint: String) { searchView.hint = hint }

    val isDialogStyleApplied: Boolean
        get() = dialogStyleApplied

    @VisibleForTesting
    open fun shouldUseDialogStyle(): Boolean {
        return Preferences.useDialogStyle(context)
    }

    override fun onCreateImpl(savedInstanceState: Bundle?) {
        super.onCreateImpl(savedInstanceState)
        // At this point neither the views nor the child fragments exist, so restoring the mode
        // only stores it; onViewCreatedImpl applies it later through refreshViews.
        savedInstanceState?.let { bundle -> setMode(bundle.getInt(KEY_MODE)) }

        dialogStyleApplied = shouldUseDialogStyle()

        // Without the dialog style the fragment uses the theme's style without a frame
        if (!dialogStyleApplied) {
            val objectGraph : ApplicationComponent = AppComponent.getObjectGraph()
            val themeManager : ThemeManager = objectGraph.getThemeManager()
            setStyle(DialogFragment.STYLE_NO_FRAME, themeManager.getThemeResId())
        }
    }

    override fun onCreateViewImpl(inflater: LayoutInflater, container: ViewGroup?,
                                  savedInstanceState: Bundle?) : View {
        val dialog = getDialog()

        // Dialog setup runs only when a dialog, a host activity and the dialog-style preference
        // are all present.
        if (dialog != null && getActivity() != null && shouldUseDialogStyle()) {
            DialogUtils.setupDialog(dialog, getActivity()!!)
        }

        return inflater.inflate(R.layout.contact_selection_fragment, container, false)
    }

    override fun onViewCreatedImpl(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedImpl(view, savedInstanceState)

        // Binding must come first because the setup calls touch bound views. The child fragments
        // must exist before refreshViews, or its visibility guard skips the swap.
        unbinder = ButterKnife.bind(this, view!!)
        setupClearButton()
        setupSearchView()
        setupChildFragments()
        refreshViews()
    }

    override fun onResumeImpl() {
        super.onResumeImpl()
        applySoftInputMode()
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel runs through handleBackPress before the base handling, so the same
        // selection-count and mode rules apply as for the back button.
        handleBackPress()
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views must not be touched after unbinding.
        unbinder.unbind()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_MODE, mode)
    }

    /**
     * Present a dialog indicating a problem with the given email address
     */
    @VisibleForTesting
    open fun showErrorDialog(type: Int, email: String = "") {
        // When this fragment has no FragmentManager, for example once detached, no error dialog is
        // shown.
        fragmentManager?.let { fm ->
            ErrorDialogFragment.showDialog(type, email, fm)
        }
    }

    companion object {
        /**
         * Source-only IntDef that lets lint limit `mode` to the two constants.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(MODE_SEARCH, MODE_PICKER)
        private annotation class SourceOnlyAnnotation

        private const val CONTACT_PICKER_FRAGMENT_TAG = "contactPickerFragment"
        const val MODE_SEARCH = 0 // Searching
        const val MODE_PICKER = 1 // Picking from results

        /**
         * Bundle key under which the mode is saved; getKeyMode exposes it.
         */
        private var KEY_MODE = "key_mode"

        fun getKeyMode() = KEY_MODE

    }


    /**
     * Shows an error dialog based on an errorType and the offending contact address displaying a
     * message indicating the related problem.
     */
    open class ErrorDialogFragment : DialogFragment() {
        /**
         * The error-type constants pick the message and title, and the ARG keys carry the type and
         * address in the dialog's arguments.
         */
        companion object ErrorDialogCompanion {
            const val TYPE_INVALID_CONTACT = 0
            const val TYPE_ALREADY_PICKED = 1
            const val ARG_ERROR_TYPE = "bundle-error-type"
            const val ARG_EMAIL_ADDR = "bundle-email-addr"
            const val ERROR_DIALOG_TAG = "AbstractContactSelection.ErrorDialogFragment"

            /**
             * This marker carries no IntDef, so it places no limit on the values passed.
             */
            @Retention(AnnotationRetention.SOURCE)
            @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
            annotation class ParameterTypeAnnotation

            /**
             * @param type int describing the kind of error that occurred
             * @param emailAddr offending email contact displayed in error string
             * @param fragMgr FragmentManager instance
             */
            fun showDialog(@ParameterTypeAnnotation type: Int, emailAddr: String = "",
                           fragMgr: FragmentManager) {

                // The capacity of 2 matches the two entries stored.
                val bundle = Bundle(2).apply {
                    putInt(ARG_ERROR_TYPE, type)
                    putString(ARG_EMAIL_ADDR, emailAddr)
                }

                ErrorDialogFragment().also { fragment ->
                    var args = bundle
                    fragment.arguments = args
                }.show(fragMgr, ERROR_DIALOG_TAG)
            }
        }

        private lateinit var errorMessage : String
        private lateinit var errorTitle : String

        /**
         * Builds the error message and title from the error type and email address arguments.
         */
        private fun loadErrorMessages(args: Bundle?) {
            // A missing type becomes -1. buildErrorMessage rejects that with
            // IllegalStateException, so the dialog fails in onCreate.
            val errorType = args?.getInt(ARG_ERROR_TYPE, -1) ?: -1
            // The address is read from the fragment's arguments property; in onCreate this is the
            // same bundle as args.
            val emailAddr = arguments?.getString(ARG_EMAIL_ADDR, "") ?: ""
            errorMessage = buildErrorMessage(errorType, emailAddr)
            errorTitle = buildErrorTitle(errorType)
        }

        open fun buildErrorMessage(@ParameterTypeAnnotation type: Int,
                                   emailAddr: String) : String {

            val messageId = when (type) {
                TYPE_INVALID_CONTACT -> R.string.contact_selection_error_invalid_contact_msg
                TYPE_ALREADY_PICKED ->
                    R.string.contact_selection_error_contact_already_picked_msg
                else -> throw IllegalStateException("Unknown type $type")
            }

            // The message resource is formatted with the address; the result is an empty string
            // when no context is attached.
            return context?.let { ctx -> String.format(ctx.getString(messageId), emailAddr) } ?: ""
        }

        open fun buildErrorTitle(@ParameterTypeAnnotation type: Int)  : String {

            val titleId = when (type) {
                TYPE_INVALID_CONTACT -> R.string.contact_selection_error_invalid_contact_title
                TYPE_ALREADY_PICKED ->
                    R.string.contact_selection_error_contact_already_picked_title
                else -> throw IllegalStateException("Unknown type $type")
            }

            // Returns an empty title when no context is attached.
            return context?.getString(titleId) ?: ""
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Must precede onCreateDialog, which reads these lateinit fields.
            loadErrorMessages(arguments)
        }

        /**
         * The positive button only dismisses the dialog and reports nothing back to the selection
         * fragment.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(context).setMessage(errorMessage)
                .setTitle(errorTitle)
                .setPositiveButton(R.string.vip_contacts_generic_error_pos_button) { di, _ -> di.dismiss() }
                .create()
    }
}
