/*
 * Shows an advanced mail search form with from and to recipient fields that autocomplete contacts,
 * subject and keyword fields, three switches and a period picker, all bound both ways to a view
 * model shared through the hosting activity. On attach it obtains that view model, and
 * onCreateView reads the contacts policy. onViewCreated restores the filters and binds the
 * account, in that order. Each control pushes edits into a view model setter through a text
 * watcher or change listener, and each view model LiveData flows back into the control through a
 * bind method. The apply button hands the view model's search object to the activity when it is a
 * CalendarOwner, and onDestroyView detaches every view listener.
 */
package com.jalvidor.unified.ui.advancedsearch

import android.content.Context
import android.os.Bundle
import android.text.util.Rfc822Tokenizer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import advancedsearch.CalendarOwner
import advancedsearch.AdvancedSearchViewModel
import advancedsearch.SearchTextWatcher
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import logging.LogUtils
import app.lifecycle.ContactChipsUtils
import app.mvvm.BindingAdapters
import app.ui.binding.AdvancedSearchBinding
import com.android.ex.chips.RecipientEditTextView
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.compose.AccountRecipientAdapter
import com.jalvidor.unified.compose.EmailAddressValidator
import com.jalvidor.unified.providers.Account
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class AdvancedSearchFragment : Fragment(), View.OnClickListener {

    private val logTag = LogTags.prefixTag("AdvSearchFragment")
    /**
     * The first access must come after onCreateView has returned a view, or requireView throws;
     * after that the same binding object is reused, and the NONE mode adds no locking because it
     * is only touched on the main thread.
     */
    val binding: AdvancedSearchBinding by lazy(LazyThreadSafetyMode.NONE) {
        AdvancedSearchBinding.bind(requireView())
    }

    /**
     * View Model
     */
    lateinit var advancedSearchViewModel: AdvancedSearchViewModel

    /**
     * Configured when binding text fields
     */
    private val fromWatcher = object : SearchTextWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            if (Rfc822Tokenizer.tokenize(text.toString()).size > 1) {
                // Multiple addresses listed, ignore
                advancedSearchViewModel.setFrom("")
            } else {
                advancedSearchViewModel.setFrom(text.toString())
            }
        }
    }

    /**
     * Configured when binding text fields
     */
    private val toWatcher = object : SearchTextWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Same rule as the from field: more than one token clears the to filter instead of
            // storing a list.
            if (Rfc822Tokenizer.tokenize(text.toString()).size > 1) {
                // Multiple addresses listed, ignore
                advancedSearchViewModel.setTo("")
            } else {
                advancedSearchViewModel.setTo(text.toString())
            }
        }
    }

    /**
     * Configured when binding text fields
     */
    private val subjectWatcher = object : SearchTextWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Every edit, including programmatic setText from bindSubject, reaches the view model
            // through this callback.
            advancedSearchViewModel.setSubject(text.toString())
        }
    }

    /**
     * Configured when binding text fields
     */
    private val keywordWatcher = object : SearchTextWatcher() {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            advancedSearchViewModel.setKeyword(text.toString())
        }
    }

    /**
     * Whether to show contact sources
     */
    private var contactsEnabled: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The provider is keyed on the activity, so the view model outlives this fragment's view
        // and is shared with anything else scoped to that activity; the cast throws if the host is
        // not an AppCompatActivity.
        advancedSearchViewModel = ViewModelProvider(context as AppCompatActivity)[AdvancedSearchViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val resultInflater = inflater.inflate(R.layout.fragment_advanced_search, container, false)
        // This must run before onViewCreated, because setupRecipientField reads contactsEnabled
        // when it builds the contact queries; without a context the flag stays false.
        context?.let { contactsEnabled = AppComponent.getInstance().contactsPolicy().isAllowed(it) }

        return resultInflater
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get the filter object
        val filters = (savedInstanceState ?: arguments)?.getParcelable<AdvancedSearchObject>(FILTERS_KEY)
        // The filters just read come from saved state first and fall back to the arguments, so
        // edits made before a recreation win over the starting filters; the account is read only
        // from arguments.
        val account = arguments?.getParcelable<Account>(ACCOUNT_KEY)
        if (account == null) {
            LogUtils.w(logTag, "Account not provided to us. Closing advanced search")
            // Without an account nothing is bound and the whole activity closes.
            activity?.finish()
        } else {
            bindAccount(account)
            // The filters are pushed after the observers exist, so the view model's LiveData
            // refreshes every control; null goes through the same call the clear button uses.
            advancedSearchViewModel.setSearchObject(filters)
            view.applyPaddingForEdgeToEdge()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save the filter object in case of new / rebinding
        outState.putParcelable(FILTERS_KEY, advancedSearchViewModel.getSearchObject())
    }

    /**
     * LiveData observers end with viewLifecycleOwner on their own, but the text watchers, switch
     * listeners and click listeners set on the views are removed here by hand before the view goes
     * away.
     */
    override fun onDestroyView() {
        // Tear down reactive code
        binding.fromRecipients.removeTextChangedListener(fromWatcher)
        binding.toRecipients.removeTextChangedListener(toWatcher)
        binding.subject.removeTextChangedListener(subjectWatcher)
        binding.keyword.removeTextChangedListener(keywordWatcher)
        binding.hasAttachmentSwitch.setOnCheckedChangeListener(null)
        binding.flaggedSwitch.setOnCheckedChangeListener(null)
        binding.unreadSwitch.setOnCheckedChangeListener(null)
        binding.period.setOnClickListener(null)
        binding.periodValue.setOnClickListener(null)
        binding.clearButton.setOnClickListener(null)
        binding.applyButton.setOnClickListener(null)

        // Continue tearing down
        super.onDestroyView()
    }

    /**
     * Dispatches on view id; any id not listed, such as a view that was given this listener by
     * mistake, is ignored.
     */
    override fun onClick(v: View) {
        // Process the click
        when (v.id) {
            R.id.clear -> advancedSearchViewModel.setSearchObject(null)
            R.id.apply -> applySearch()
            R.id.period, R.id.period_value -> showPeriodPicker()
        }
    }

    /*
     *  Initialization methods
     */

    /**
     * Configures the advanced search for the given [Account]
     */
    private fun bindAccount(account: Account) {
        // For "from" and "to" address fields...set up RecipientEditTextView field with auto-complete enabled
        setupRecipientField(binding.fromRecipients, account)
        // Both recipient fields get the same account and contact sources.
        setupRecipientField(binding.toRecipients, account)

        // Basic button setup
        binding.clearButton.setOnClickListener(this)
        binding.applyButton.setOnClickListener(this)

        // Configure to watch for model changes
        observeFrom()
        // Each observe call wires both directions for one control: a view listener feeding the
        // view model and a LiveData observer feeding the view.
        observeTo()
        observeSubject()
        observeKeywords()
        observeAttachment()
        observeFlagged()
        observeUnread()
        observePeriod()
    }

    /**
     *  Configures the passed in [RecipientEditTextView] for the provided account.
     */
    private fun setupRecipientField(recipientView: RecipientEditTextView, account: Account) {
        recipientView.setTokenizer(Rfc822Tokenizer())
        // A threshold of 1 starts contact suggestions after the first typed character.
        recipientView.threshold = 1
        recipientView.setEncryptionCertFinder(null)
        // The recipient queries depend on contactsEnabled, which is set in onCreateView.
        recipientView.setAdapter(AccountRecipientAdapter(requireContext(), account, ContactChipsUtils.buildRecipientQueries(requireContext(), contactsEnabled)))
        recipientView.setValidator(EmailAddressValidator())
        recipientView.adapter.e(account.getAccountManagerAccount())
    }

    /*
     *  Model Observation Methods
     */

    private fun observeFlagged() {
        // Together with bindFlaggedState this forms a two-way binding, so a value from the view
        // model also reaches onFlaggedToggled when the switch changes state.
        binding.flaggedSwitch.setOnCheckedChangeListener(::onFlaggedToggled)
        advancedSearchViewModel.flagged.observe(viewLifecycleOwner, Observer(::bindFlaggedState))
    }

    private fun observeFrom() {
        binding.fromRecipients.addTextChangedListener(fromWatcher)
        advancedSearchViewModel.from.observe(viewLifecycleOwner, Observer(::bindFromAddress))
    }

    private fun observeAttachment() {
        binding.hasAttachmentSwitch.setOnCheckedChangeListener(::onAttachmentToggled)
        advancedSearchViewModel.hasAttachment.observe(viewLifecycleOwner, Observer(::bindAttachmentState))
    }

    private fun observeKeywords() {
        binding.keyword.addTextChangedListener(keywordWatcher)
        advancedSearchViewModel.keyword.observe(viewLifecycleOwner, Observer(::bindKeywords))
    }

    private fun observePeriod() {
        binding.period.setOnClickListener(this)
        binding.periodValue.setOnClickListener(this)
        advancedSearchViewModel.period.observe(viewLifecycleOwner, Observer(::bindPeriod))
    }

    private fun observeSubject() {
        binding.subject.addTextChangedListener(subjectWatcher)
        advancedSearchViewModel.subject.observe(viewLifecycleOwner, Observer(::bindSubject))
    }

    private fun observeTo() {
        binding.toRecipients.addTextChangedListener(toWatcher)
        advancedSearchViewModel.to.observe(viewLifecycleOwner, Observer(::bindToAddress))
    }

    private fun observeUnread() {
        binding.unreadSwitch.setOnCheckedChangeListener(::onUnreadToggled)
        advancedSearchViewModel.unread.observe(viewLifecycleOwner, Observer(::bindUnreadState))
    }

    /*
     *  Model Binding Methods
     */

    private fun bindFlaggedState(isChecked: Boolean) = BindingAdapters.setSwitchChecked(binding.flaggedSwitch, isChecked)

    /**
     * Unlike subject and keyword, the address fields are written through BindingAdapters without
     * first comparing against the current text.
     */
    private fun bindFromAddress(fromAddress: String?) = BindingAdapters.setHtmlText(binding.fromRecipients, fromAddress)

    private fun bindAttachmentState(isChecked: Boolean) = BindingAdapters.setSwitchChecked(binding.hasAttachmentSwitch, isChecked)

    private fun bindKeywords(keywords: String?) {
        // setText fires keywordWatcher again, so the comparison stops the echo. For example, after
        // typing "abc" the watcher stores "abc" and the observer gets "abc" back; the two are
        // equal, so the text and cursor are left alone. A null value differs from an empty field
        // and clears it.
        if (keywords != binding.keyword.text.toString())
            binding.keyword.setText(keywords)
    }

    private fun bindPeriod(period: AdvancedSearchPeriod?) {
        // A null period, or any value other than the three listed, shows the all-time label.
        binding.periodValue.setText(getString(when (period) {
            AdvancedSearchPeriod.PAST_7_DAYS -> R.string.mail_advanced_search_period_7_days
            AdvancedSearchPeriod.PAST_14_DAYS -> R.string.mail_advanced_search_period_14_days
            AdvancedSearchPeriod.PAST_30_DAYS -> R.string.mail_advanced_search_period_30_days
            else -> R.string.mail_advanced_search_period_all_time
        }))
    }

    private fun bindSubject(subject: String?) {
        // Same echo guard as bindKeywords, so typing in the subject field does not reset its
        // cursor.
        if (subject != binding.subject.text.toString())
            binding.subject.setText(subject)
    }

    private fun bindToAddress(toAddress: String?) = BindingAdapters.setHtmlText(binding.toRecipients, toAddress)

    private fun bindUnreadState(isChecked: Boolean) = BindingAdapters.setSwitchChecked(binding.unreadSwitch, isChecked)

    /*
     *  View Change Observation Methods and Listeners
     */

    /** Passes the on toggle to the view model */
    private fun onAttachmentToggled(view: CompoundButton, checked: Boolean) {
        // Fires both for user taps and for bindAttachmentState setting the switch.
        advancedSearchViewModel.setHasAttachment(checked)
    }

    /** Passes the on toggle to the view model */
    private fun onFlaggedToggled(view: CompoundButton, checked: Boolean) {
        advancedSearchViewModel.setFlagged(checked)
    }

    /** Passes the on toggle to the view model */
    private fun onUnreadToggled(view: CompoundButton, checked: Boolean) {
        advancedSearchViewModel.setUnread(checked)
    }

    /*
     *  Bottom sheet methods
     */

    fun showPeriodPicker() =
        AdvancedSearchPeriodBottomSheet.newInstance().show(parentFragmentManager, AdvancedSearchPeriodBottomSheet.TAG).also {
            // Commits the show transaction at once instead of on a later main-thread pass, so the
            // sheet is in parentFragmentManager when this returns.
            parentFragmentManager.executePendingTransactions()
        }

    /*
     *  Other Instance Methods
     */

    /**
     * Builds the current [AdvancedSearchObject] from the element's state and, if listening, passes
     * it back to the [CalendarOwner]
     */
    fun applySearch() {
        (activity as? CalendarOwner)?.returnFilters(advancedSearchViewModel.getSearchObject())
    }

    companion object {

        /**
         * Simple class name, usable as a fragment manager tag.
         */
        val TAG = AdvancedSearchFragment::class.simpleName

        const val FILTER_VERSION = 1
        /**
         * Used both for the starting filters in arguments and for the saved filters in
         * onSaveInstanceState.
         */
        const val FILTERS_KEY = "key_filters"
        const val ACCOUNT_KEY = "key_account"

        /**
         * Creates the fragment with the given starting filters for the given [Account]
         */
        @JvmStatic
        fun newInstance(filters: AdvancedSearchObject?, account: Account): AdvancedSearchFragment {
            // The capacity of 2 matches the two entries; filters may be null, and onViewCreated
            // then passes null to setSearchObject.
            val bundle = Bundle(2).apply {
                putParcelable(FILTERS_KEY, filters)
                putParcelable(ACCOUNT_KEY, account)
            }

            return AdvancedSearchFragment().apply {
                arguments = bundle
            }
        }
    }
}
