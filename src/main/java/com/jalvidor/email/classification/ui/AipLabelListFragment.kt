/*
 * Shows a list of sensitivity labels for one account, lets the user pick one and reports the
 * outcome to the host activity through SettingsDiscardedListener. Arguments are read in
 * onCreateCompat, the view is built in onCreateViewCompat, and the view model is created in
 * onActivityCreatedCompat before setupRecyclerView attaches observers, so that order is required.
 * The selected and original list positions decide whether Save is enabled and whether leaving
 * needs confirmation. Saving goes through the view model, whose result codes labelObserver turns
 * into a listener call, a discard, or a justification dialog whose chosen option is sent back to
 * the view model.
 */
package com.jalvidor.email.classification.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.fragment.ContextAnalyticsFragment
import annotations.Keep2
import navigation.BackPressListener
import app.ui.binding.LabelListFragmentBinding
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MessageAipLabelInfo
import com.vmware.informationprotection.model.Label
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.applyVerticalPadding
import app.extensions.getParcelableFromBundle
import app.classification.factory.ClassificationViewModelFactory
import app.logging11.Logger2

/**
 * Serves as the listener for its own discard and justification dialogs and takes over back presses
 * so that unsaved changes can be confirmed.
 */
class AipLabelListFragment : ContextAnalyticsFragment(),
        DiscardConfirmDialog.DiscardListener,
        SensitivityChangeDialog.SensitivityChangeListener,
        BackPressListener {

    @Keep2
    lateinit var viewModel: AipLabelListViewModel
    @Keep2
    lateinit var binding: LabelListFragmentBinding

    @Keep2
    var adapter: LabelListAdapter? = null

    private var saveMenuItem: MenuItem? = null

    @Keep2
    var selectedLabelInfo: MessageAipLabelInfo? = null

    @Keep2
    var referenceLabelInfo: MessageAipLabelInfo? = null

    /**
     * Current selection in the list, which stays NO_POSITION until the view model reports an
     * index.
     */
    @Keep2
    var selectedPosition = RecyclerView.NO_POSITION
    /**
     * First index reported by the view model. Comparing it with selectedPosition tells whether the
     * user has changed anything.
     */
    @Keep2
    var originalPosition = RecyclerView.NO_POSITION

    @Keep2
    lateinit var emailAddress: String

    @Keep2
    var listener: SettingsDiscardedListener? = null

    /**
     * Set only when showJustifyDialog creates a new dialog.
     */
    private lateinit var sensitivityChangeJustifyFragment: SensitivityChangeDialog

    /**
     * Code 21 passes the returned info to the listener, 23 asks the user for a justification, and
     * 22 or any other code ends the screen as a discard.
     */
    private val labelObserver = Observer<Pair<Int, MessageAipLabelInfo?>> { result ->
        // Result codes reported by the view model's label requests
        when (result.first) {
            21 -> listener?.onLabelSelected(result.second)
            22 -> onDiscard()
            23 -> showJustifyDialog()
            else -> onDiscard()
        }
    }

    /**
     * Implemented by the host activity and assigned in onAttach.
     */
    interface SettingsDiscardedListener {
        fun onDiscardConfirmed()
        fun onLabelSelected(labelInfo: MessageAipLabelInfo?)
    }

    @Keep2
    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)
        // The email_address argument is required. If it is missing, the non-null assertion throws
        // here.
        emailAddress = arguments?.getString("email_address")!!
        selectedLabelInfo = arguments?.let {
            it.getParcelableFromBundle("aip_label", MessageAipLabelInfo::class.java)
        }
        referenceLabelInfo = arguments?.let {
            it.getParcelableFromBundle("ref_aip_label", MessageAipLabelInfo::class.java)
        }
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.aip_label_list_fragment, container, false)
        val view = binding.root

        val toolBar = view.findViewById<Toolbar>(R.id.tool_bar)!!
        toolBar.applyVerticalPadding()

        binding.recyclerView.applyPaddingForEdgeToEdge()

        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        // Title, discard-style up icon and options menu are configured only after the toolbar has
        // become the support action bar.
        configureActionBar()

        showEmptyState()

        // A retained instance keeps its fields, including both positions, across configuration
        // changes.
        retainInstance = true
        return view
    }

    override fun onResumeCompat() {
        super.onResumeCompat()
        restoreDialogListeners()
    }

    private fun configureActionBar() {
        ((activity as AppCompatActivity).supportActionBar)?.run {
            elevation = 10f
            setTitle(R.string.aip_label_fragment_header)
            setHomeAsUpIndicator(R.drawable.ic_sensitivity_discard)
            setHomeActionContentDescription(R.string.action_discard_invitees)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_TITLE)
            setHomeButtonEnabled(true)
            setHasOptionsMenu(true)
        }
    }

    fun showEmptyState() {
        binding.emptyView.configure(
                R.string.empty_folder,
                R.string.aip_empty_labels_message,
                R.drawable.ic_island)
    }

    fun setupRecyclerView() {
        val context = activity!!
        val items = mutableListOf<LabelListAdapter.UiLabel>()
        adapter = LabelListAdapter(context, viewModel, items)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL))

        // Example: the first emission 3 sets originalPosition and selectedPosition to 3, and a
        // later 3 is ignored. A later 5 moves only selectedPosition, which enables Save.
        viewModel.getSelectedIndexData()?.observe(this) { position ->
            if (position != null && !(originalPosition != RecyclerView.NO_POSITION && position == selectedPosition)) {
                if (originalPosition == RecyclerView.NO_POSITION) {
                    originalPosition = position
                }
                selectedPosition = position
                adapter?.setSelectedPosition(selectedPosition)
            }
            // Runs on every emission, including ignored ones, so onCreateOptionsMenu recomputes
            // the Save state.
            activity?.invalidateOptionsMenu()
        }

        viewModel.getOrLoadLabels().observe(this) { labels ->
            updateLabelList(labels)
        }

        // Reapplies whatever position the fields already hold before any new index or labels
        // arrive.
        adapter?.setSelectedPosition(selectedPosition)
    }

    @Keep2
    fun updateLabelList(labels: List<LabelListAdapter.UiLabel>?) {
        // A null or empty list shows the empty view, with the view model's error message as
        // subheading when one is set.
        if (labels?.isNotEmpty() == true) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            adapter?.setLabels(labels)
        } else {
            if (!viewModel.errorMessage.isNullOrEmpty()) {
                binding.emptyView.subHeadingTextView.text = viewModel.errorMessage
            }
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    @Keep2
    fun getSelectedLabel(): Label? {
        // Both NO_POSITION (-1) and position 0 return null, so choosing the first entry saves no
        // label.
        if (selectedPosition <= 0) return null

        val uiLabel = viewModel.labelItems[selectedPosition]
        val label = Label(uiLabel.id, uiLabel.name, uiLabel.desc)
        return label
    }

    @Keep2
    fun saveLabel() {
        // When the reference info carries label metadata, the selected label, possibly null, is
        // sent with that metadata and no justification option.
        val watermark = referenceLabelInfo?.labelMetadata
        if (watermark != null) {
            viewModel.modifyLabelFor(getSelectedLabel(), watermark,
                    null).observe(this, labelObserver)
        } else {
            getSelectedLabel()?.let {
                viewModel.queryLabelInfo(it).observe(this, labelObserver)
            } ?: run {
                listener?.onLabelSelected(null)
            }
        }
    }

    override fun onDiscard() {
        Logger2.verbose(TAG, "onSettingsDiscarded")
        listener?.onDiscardConfirmed()
    }

    @Keep2
    override fun onActivityCreatedCompat(savedInstanceState: Bundle?) {
        super.onActivityCreatedCompat(savedInstanceState)

        // The selected info takes precedence over the reference info as the starting label passed
        // to the factory.
        val label = if (selectedLabelInfo != null) selectedLabelInfo?.label else referenceLabelInfo?.label
        val noSensitivityString = getString(R.string.aip_label_no_sensitivity)
        val noSensitivityDescString = getString(R.string.aip_label_no_sensitivity_desc)
        val emptyListErrorMessage = getString(R.string.aip_empty_list_error_message)

        viewModel = ViewModelProvider(
                this,
                ClassificationViewModelFactory(
                        emailAddress,
                        noSensitivityString,
                        noSensitivityDescString,
                        emptyListErrorMessage,
                        label
                )
        ).get(AipLabelListViewModel::class.java)

        // Must follow the assignment above because setupRecyclerView reads viewModel, and it
        // relies on binding from onCreateViewCompat.
        setupRecyclerView()
    }

    @Keep2
    fun confirmDiscard() {
        // Confirmation is needed only when the selection differs from the first reported position.
        // Otherwise the screen closes at once.
        if (selectedPosition != originalPosition) {
            val fragmentManager = fragmentManager!!

            // The tag lookup keeps repeated back or up presses from stacking a second dialog.
            if (fragmentManager.findFragmentByTag("aip_sensitivity_discard_fragment") == null) {
                val discardFragment = DiscardConfirmDialog()
                discardFragment.listener = this
                discardFragment.show(fragmentManager, "aip_sensitivity_discard_fragment")
            }
        } else {
            onDiscard()
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Only AipLabelListActivity is accepted as host. Any other host throws unless the build
        // fingerprint is "robolectric", in which case listener stays null.
        if (activity is AipLabelListActivity) {
            listener = activity as SettingsDiscardedListener
        } else if (Build.FINGERPRINT != "robolectric") {
            throw ClassCastException("$context must implement interface SettingsDiscardedListener")
        }
    }

    override fun onBackPressed(): Boolean {
        confirmDiscard()
        // Always consumes the back press, so leaving happens only through confirmDiscard and the
        // listener.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.aip_label_menu, menu)

        saveMenuItem = menu.findItem(R.id.action_save)

        // Save is disabled while the selection matches the original, which includes the start
        // state where both are NO_POSITION.
        if (selectedPosition == originalPosition) {
            saveMenuItem?.setIcon(R.drawable.ic_aip_label_save_disabled)
            saveMenuItem?.isEnabled = false
        } else {
            saveMenuItem?.setIcon(R.drawable.ic_aip_label_save_enabled)
            saveMenuItem?.isEnabled = true
        }

        // Called last so the base class sees the menu after this fragment has inflated and
        // adjusted it.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> confirmDiscard()
            R.id.action_save -> saveLabel()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onOptionChosen(option: SensitivityChangeOptions) {
        Logger2.verbose(TAG, "option : $option")
        val watermark = referenceLabelInfo?.labelMetadata
        // The chosen option's enum name is sent as the justification. Without reference metadata
        // the choice is dropped.
        if (watermark != null) {
            viewModel.modifyLabelFor(getSelectedLabel(), watermark,
                    option.name).observe(this, labelObserver)
        }
    }

    /**
     * Always reports the watermark as reviewed to the dialog.
     */
    override fun isWatermarkReviewed(): Boolean {
        return true
    }

    @Keep2
    fun showJustifyDialog() {
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            // Skips creating a second dialog if one with this tag already exists.
            if (fragmentManager.findFragmentByTag("aip_sensitivity_change_justify_fragment") == null) {
                val fragment = SensitivityChangeDialog()
                sensitivityChangeJustifyFragment = fragment
                fragment.listener = this
                sensitivityChangeJustifyFragment.show(fragmentManager, "aip_sensitivity_change_justify_fragment")
            }
        }
    }

    /**
     * Dialogs found by tag, for example after the activity is recreated, get this fragment set as
     * their listener again so their callbacks reach it. Called from onResumeCompat.
     */
    fun restoreDialogListeners() {
        val fm = fragmentManager

        if (fm != null) {
            /*
             * Make sure that the listeners are attached when returning to the fragment
             */
            val justifyFragment = fm.findFragmentByTag("aip_sensitivity_change_justify_fragment")
            if (justifyFragment is SensitivityChangeDialog) {
                justifyFragment.listener = this
            }

            val discardFragment = fm.findFragmentByTag("aip_sensitivity_discard_fragment")
            if (discardFragment is DiscardConfirmDialog) {
                discardFragment.listener = this
            }
        }
    }

    companion object {
        private const val TAG = "AipLabelListFragment"

        /**
         * Bundle keys match those read in onCreateCompat. Either label info may be null.
         */
        fun newInstance(emailAddress: String,
                        selectedLabelInfo: MessageAipLabelInfo?,
                        referenceLabelInfo: MessageAipLabelInfo?): AipLabelListFragment {
            val fragment = AipLabelListFragment()
            val argBundle = Bundle()
            argBundle.putString("email_address", emailAddress)
            argBundle.putParcelable("aip_label", selectedLabelInfo)
            argBundle.putParcelable("ref_aip_label", referenceLabelInfo)
            fragment.arguments = argBundle
            return fragment
        }
    }
}
