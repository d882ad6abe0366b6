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
import androidx.annotation.VisibleForTesting
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di4.AppComponent
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.contacts.views.ContactListItemView
import com.jalvidor.unified.providers.Account
import com.ws1.wha.R
import app.lifecycle.ErrorEvent
import app.lifecycle.UiUtils
import picker.ContactPickerFragment
import picker.EmailAddedListener
import app.ui.binding.ContactSelectionFragmentBinding
import dialogs.DialogUtils
import analytics.fragment.GatedFragment
import app.extensions.applySystemBarInsets
import com.jalvidor.utils.validation.EmailValidator

/**
 * Base class for dialog based contact selection from a contact picker.
 * It sets up the edit text for contact search/picking and adds the fragments
 * required for both suggestions and contact selection.
 */
abstract class AbstractContactSelection : GatedFragment() {

    @VisibleForTesting
    lateinit var contactPickerFragment: ContactPickerFragment<ContactListItemView>
    var isCalendarAvailable: Boolean = false
        private set

    private var _clearButton: ImageButton? = null
    private var _coordinatorLayout: CoordinatorLayout? = null

    private var _clearIcon: ImageView? = null
    private var _emailField: EditText? = null

    @VisibleForTesting
    val clearButton: ImageButton
        get() = _clearButton!!

    @VisibleForTesting
    val coordinatorLayout: CoordinatorLayout
        get() = _coordinatorLayout!!

    @VisibleForTesting
    val clearIcon: ImageView
        get() = _clearIcon!!

    val emailField: EditText
        get() = _emailField!!

    /**
     * The picker starts in MODE_ENTRY.
     */
    private var mode = 0

    private var currentText: String? = null

    @VisibleForTesting
    @JvmField
    var account: Account? = null

    @VisibleForTesting
    val hintText: String
        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        get() = emailField.hint.toString()

    /**
     * Shows the keyboard and focuses the email field in entry mode, hides the keyboard otherwise.
     */
    fun updateSoftInputMode() {
        val currentWindow = dialog?.window

        if(mode == MODE_ENTRY) {
            currentWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            emailField.requestFocus()
        } else {
            currentWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
    }

    /**
     * Sets up our onClickListeners, views, and handles inflation of the view for this fragment
     */
    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View {

        // The dialog is attached to the activity only while an activity is present and a calendar
        // is available.
        dialog?.let {
            if (activity != null && checkCalendarAvailable()) {
                DialogUtils.attachToActivity(it, requireActivity())
            }
        }

        return inflateLayout(inflater, container)
    }

    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = ContactSelectionFragmentBinding.inflate(inflater, container, false)
        binding.toolBar.backButton.setOnClickListener{ onDoneClicked() }
        binding.toolBar.actionMenuButton.setOnClickListener{ clearInput() }
        _emailField = binding.toolBar.searchView
        _clearButton = binding.toolBar.backButton
        _coordinatorLayout = binding.coordinatorLayout
        _clearIcon = binding.toolBar.actionMenuButton
        return binding.root
    }

    fun clearInput() {
        setInputText(null)
    }

    fun onDoneClicked() {
        attemptDismiss()
    }

    /**
     * Sets up the main fragments for this contact picker.
     */
    override fun onViewCreatedCompat(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)

        view.applySystemBarInsets()
        setupClearIcon()
        setupTextWatcher()
        setupFragments()
        refreshUi()
    }


    fun setupTextWatcher() {
        emailField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the field holds text.
                clearIcon.setVisibility(if (query.isNotEmpty()) View.VISIBLE else View.GONE)

                if (query != currentText) {
                    currentText = query.toString()
                    // The typed text is tracked in every mode, but the picker is filtered only in
                    // entry mode.
                    if (getMode() == MODE_ENTRY) {
                        filterContacts(currentText)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Focusing the field from any other mode switches the picker into entry mode.
        emailField.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && mode != MODE_ENTRY) {
                setMode(MODE_ENTRY)
            }
        }

    }

    fun setupClearIcon() {
        clearIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_clear_24dp))
        clearIcon.visibility = View.GONE
    }

    fun setupFragments() {
        val fragmentManager = childFragmentManager

        val transaction = fragmentManager.beginTransaction()

        contactPickerFragment = ContactPickerFragment<ContactListItemView>(account).also { it.allowAnyEmail = allowAnyEmail }
        contactPickerFragment.setAddressCallback(addressCallback)

        transaction.add(R.id.container, contactPickerFragment, "contactPickerFragment")
        transaction.add(R.id.container, suggestionFragment, suggestionFragmentTag)

        // Both fragments are added hidden. refreshUi, which runs right after setupFragments, shows
        // the one that matches the current mode.
        transaction.hide(contactPickerFragment)
        transaction.hide(suggestionFragment)

        transaction.commit()
    }

    /**
     * @return  The suggestion fragment for the view. This will be what is shown to the user when
     * they are not actively searching for a contact.
     */
    abstract val suggestionFragment: Fragment

    /**
     * @return The tag associated with the suggestion fragment.
     */
    abstract val suggestionFragmentTag: String


    /**
     * Whether or not we currently allow any email address in the contact picker.
     */
    @VisibleForTesting
    @JvmField
    var allowAnyEmail = false

    /**
     * The number of contacts currently selected. While it is above zero, a dismissal request in
     * entry mode switches to picked mode instead of dismissing.
     */
    abstract val selectionCount: Int

    /**
     * called before the fragment is actually dismissed.
     */
    abstract fun onDismissAction()

    /**
     * Called when a contact picker chip is selected. This is where the implemented views
     * choose what to do with a given name/address combination.
     */
    abstract fun onEmailAddressChosen(name: String?, address: String?)

    /**
     * Checks a well formed email address against the rules of the subclass. This will not get
     * called for addresses that are not well formed.
     *
     * @param email The email address to check.
     * @return True if the address is rejected as already picked, false if it may be chosen
     */
    abstract fun isValidEmail(email: String): Boolean

    /**
     * A check to see whether or not a passed in email address is actually in a well formaed email.
     * This check is used to make sure we don't pass in empty email strings, or a string that
     * doesn't resemble an email. After this, the email is passed through the abstract method
     * isValidEmail().
     *
     * @param email A String representation of an email address.
     * @return True if email is well formed, false if not.
     */
    fun isWellFormedEmail(email: String?): Boolean {
        // Null and empty input are rejected before the parser is called.
        return if (email.isNullOrEmpty()) false else EmailValidator.isValid(email)
    }

    /**
     * Updates the input field, the keyboard and the clear icon based on the current internal mode.
     */
    fun updateInputState() {
        // The field is null before inflateLayout and after onDestroyView, so this does nothing
        // outside the view lifetime.
        _emailField?.let {
            when (mode) {
                MODE_PICKED -> {
                    UiUtils.hideKeyboard(requireContext(), emailField)
                    setInputText(null)
                    emailField.clearFocus()
                }
                MODE_ENTRY -> {
                    setInputText(null)
                    UiUtils.showKeyboard(requireContext(), emailField)
                    clearIcon.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Shows the fragment that belongs to the current mode and hides the other one.
     */
    fun updateFragmentVisibility() {
        // contactPickerFragment is assigned only in setupFragments. Before that, only the mode is
        // stored, and onViewCreatedCompat applies it through refreshUi afterwards.
        if (this::contactPickerFragment.isInitialized) {
            when (mode) {
                MODE_PICKED -> childFragmentManager.beginTransaction()
                        .hide(contactPickerFragment).show(suggestionFragment).commit()
                MODE_ENTRY -> childFragmentManager.beginTransaction()
                        .hide(suggestionFragment).show(contactPickerFragment).commit()
            }
        }
    }

    @VisibleForTesting
    fun refreshUi() {
        updateFragmentVisibility()
        updateInputState()
    }

    /**
     * Sets the input text in our emailField and modifies the cursor accordingly.
     * @param text The text to set the field to.
     */
    @VisibleForTesting
    fun setInputText(text: String?) {
        currentText = text
        emailField.setText(text)
        // This places the cursor at the end of the text. setText(null) leaves empty text, so the
        // position is 0.
        emailField.setSelection(if (emailField.text == null) 0 else emailField.text.length)
    }

    /**
     * Sets the hint text in our emailField.
     */
    fun setHintText(hint: String) {
        emailField.hint = hint
    }

    /**
     * Sets the internal mode for this picker.
     *
     * @param newMode The new ode that we are changing to.
     */
    fun setMode(newMode: Int) {
        // The old mode is compared before assigning, so setting the current mode again does no UI
        // work. When called from onCreateCompat no view exists yet, and both steps of refreshUi
        // check for that and do nothing.
        val changed = mode != newMode
        mode = newMode

        if (changed) {
            refreshUi()
        }
    }

    /**
     * Gets the current internal mode for the picker.
     *
     * @return The current mode that we are.
     */
    fun getMode(): Int {
        return mode
    }

    /**
     * Filters the contact options to show a subset of matching results in the contact picker.
     *
     * @param constraint The query string that we are using to filter the contacts.
     */
    @VisibleForTesting
    open fun filterContacts(constraint: String?) {
        contactPickerFragment.filter(constraint, true)
    }

    /**
     * Attempts to dismiss this fragment. If we are in [MODE_ENTRY] and still have selections,
     * we change to [MODE_PICKED]. Otherwise we hide the keyboard, run the cleanup and dismiss
     * the fragment.
     */
    @VisibleForTesting
    fun attemptDismiss() {
        // With selections left, a dismissal request in entry mode only switches to picked mode and
        // the dialog stays open. For example, selectionCount 2 in MODE_ENTRY becomes MODE_PICKED,
        // while selectionCount 0 runs onDismissAction and dismisses.
        if (selectionCount > 0 && mode == MODE_ENTRY) {
            setMode(MODE_PICKED)
        } else {
            // requireContext throws when detached, so the keyboard is hidden only while a context
            // exists.
            if (context != null) {
                UiUtils.hideKeyboard(requireContext(), emailField)
            }
            onDismissAction()

            dismissDialog()
        }
    }

    /**
     * Posts event 301 and dismisses the dialog, allowing state loss.
     */
    @VisibleForTesting
    fun dismissDialog() {
        AppComponent.get().eventBus().post(ErrorEvent(301))
        // Dismissal allows state loss, so it does not throw if it runs after the instance state
        // has been saved.
        dismissAllowingStateLoss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_MODE, mode)
    }

    override fun onResumeCompat() {
        super.onResumeCompat()
        updateSoftInputMode()
    }

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)

        // The restored mode goes through setMode, and no view exists yet at this point. A missing
        // KEY_MODE reads as 0, which is MODE_ENTRY.
        savedInstanceState?.let {
            setMode(it.getInt(KEY_MODE))
        }

        isCalendarAvailable = checkCalendarAvailable()
        // setStyle takes effect only before the dialog is created, which onCreate satisfies.
        // Without a calendar, the dialog uses the app dialog theme with no frame.
        if (!isCalendarAvailable) {
            setStyle(STYLE_NO_FRAME, AppComponent.get().themeProvider().dialogTheme())
        }
    }

    @VisibleForTesting
    open fun checkCalendarAvailable(): Boolean = CalendarUtils.isCalendarAvailable(context)

    override fun onCancel(dialog: DialogInterface) {
        // Instead of dismissing directly, pretend we hit the back button.
        attemptDismiss()
        // attemptDismiss may switch modes instead of dismissing, and the default cancel handling
        // still runs after it.
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are released here, so the non-null accessors throw until the view is inflated
        // again.
        _emailField = null
        _clearButton = null
        _coordinatorLayout = null
        _clearIcon = null
    }

    /**
     * Error dialog fragment for showing an error if an entered email is invalid or already picked.
     */
    open class ErrorDialogFragment : DialogFragment() {

        private lateinit var errorMsg: String
        private lateinit var errorTitle: String

        fun readArguments(savedInstanceState: Bundle?) {
            // The bundle passed in is the fragment arguments (see onCreate). A missing type falls
            // back to -1, which makes buildErrorMessage throw IllegalStateException.
            val type = savedInstanceState?.getInt(ARG_ERROR_TYPE, -1) ?: -1
            val emailAddress = arguments?.getString(ARG_EMAIL_ADDR, "") ?: ""
            errorMsg = buildErrorMessage(type, emailAddress)
            errorTitle = buildErrorTitle(type)
        }

        open fun buildErrorMessage(type: Int, emailAddr: String): String {
            val res: Int = when (type) {
                ERROR_TYPE_INVALID -> com.jalvidor.email.R.string.contact_selection_error_invalid_contact_msg
                ERROR_TYPE_ALREADY_PICKED -> com.jalvidor.email.R.string.contact_selection_error_contact_already_picked_msg
                else -> throw IllegalStateException("Unknown type $type")
            }
            // A detached fragment yields an empty message. The resource string is used as a format
            // pattern with the address as its argument.
            return context?.let {
                it.getString(res)?.let {
                    String.format(it, emailAddr)
                } ?: kotlin.run {
                    ""
                }
            } ?: kotlin.run {
                ""
            }
        }

        open fun buildErrorTitle(type: Int): String {
            val res: Int = when (type) {
                ERROR_TYPE_INVALID -> com.jalvidor.email.R.string.contact_selection_error_invalid_contact_title
                ERROR_TYPE_ALREADY_PICKED -> com.jalvidor.email.R.string.contact_selection_error_contact_already_picked_title
                else -> throw IllegalStateException("Unknown type $type")
            }
            return context?.let {
                it.getString(res) ?: kotlin.run {
                    ""
                }
            } ?: kotlin.run {
                ""
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Arguments are read here so errorMsg and errorTitle are set before onCreateDialog
            // uses them.
            readArguments(arguments)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(context)
                    .setMessage(errorMsg)
                    .setTitle(errorTitle)
                    .setPositiveButton(com.jalvidor.email.R.string.vip_contacts_generic_error_pos_button) { dialog, _ ->
                        onPositiveClick(dialog)
                    }
                    .create()
        }

        private fun onPositiveClick(dialog: DialogInterface) {
            dialog.dismiss()
        }
        companion object {
            const val TAG = "AbstractContactSelection.ErrorDialogFragment"

            const val ERROR_TYPE_INVALID = 0
            const val ERROR_TYPE_ALREADY_PICKED = 1

            @VisibleForTesting
            const val ARG_ERROR_TYPE = "bundle-error-type"
            @VisibleForTesting
            const val ARG_EMAIL_ADDR = "bundle-email-addr"

            /**
             * type must be ERROR_TYPE_INVALID or ERROR_TYPE_ALREADY_PICKED, or building the dialog
             * throws.
             */
            fun showErrorDialog(type: Int, emailAddr: String = "", fragMgr: FragmentManager) {
                val bundle = Bundle(2).apply {
                    putInt(ARG_ERROR_TYPE, type)
                    putString(ARG_EMAIL_ADDR, emailAddr)
                }

                val dialog = ErrorDialogFragment().apply { arguments = bundle}
                dialog.show(fragMgr, TAG)
            }

            @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
            @Retention(AnnotationRetention.SOURCE)
            annotation class ErrorType
        }
    }
    /**
     * Handles the selection of an email address from within the [contactPickerFragment]
     * or a list displayed by the [suggestionFragment]. This is the address callback passed into the picker.
     */
    @VisibleForTesting
    val addressCallback = EmailAddedListener { name: String?, email: String ->
        if (isWellFormedEmail(email)) {
            // A true result from isValidEmail means the address is already picked, so only false
            // leads to onEmailAddressChosen.
            if (!isValidEmail(email)) {
                onEmailAddressChosen(name, email)
            } else {
                showErrorDialog(ErrorDialogFragment.ERROR_TYPE_ALREADY_PICKED, email)
            }
        } else {
            showErrorDialog(ErrorDialogFragment.ERROR_TYPE_INVALID, email)
        }
    }

    /**
     * Convenience method for creating and displaying an error alert dialog when a contact input is
     * invalid. This method can be overridden to show a different dialog.
     */
    @VisibleForTesting
    open fun showErrorDialog(errorType: Int, email: String = "") {
        // If the fragment is not attached, fragmentManager is null and no dialog is shown.
        fragmentManager?.let {
            ErrorDialogFragment.showErrorDialog(errorType, email, it)
        }
    }

    companion object {
        @VisibleForTesting
        const val MODE_ENTRY = 0
        @VisibleForTesting
        const val MODE_PICKED = 1
        @VisibleForTesting
        val KEY_MODE = "key_mode"

        @Retention(AnnotationRetention.SOURCE)
        annotation class Mode
    }
}
