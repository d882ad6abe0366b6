/*
 * Shows the detail list for one device-management section chosen by the fragment arguments.
 * onCreateView inflates the layout and calls initializeToolbar, which first calls observeDetails
 * so that the activity-scoped DeviceManagementDetailsViewModel gets the selected item type and
 * starts loading before the toolbar is set up. A progress bar shows until the view model's devices
 * list is non-empty, and then the list view gets a new PrivacyListAdapter. The toolbar title comes
 * from the arguments and falls back to a string resource.
 */
package com.lanrilor.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanrilor.privacy.R
import app.privacy.ui.PrivacyListAdapter
import app.utils.InsetsUtil

class AWPrivacyDeviceManagementDetailsFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; it must be assigned before initializeToolbar or
     * observeDetails run, because both look up child views in it.
     */
    lateinit var mView: View

    private fun initializeToolbar() {
        // Runs before the toolbar setup, so the view model is filled and observed as soon as the
        // view exists.
        observeDetails()

        val toolbar = mView.findViewById<View>(R.id.toolbar) as AWPrivacyToolbar
        val title = arguments?.getString("DEVICE_MANAGEMENT_DETAILS_TITLE")
            ?: getString(R.string.gdpr_privacy_device_management_title)
        InsetsUtil.applyTopInset(toolbar)
        InsetsUtil.applyInsets(mView)
        val actionBar = activity as AppCompatActivity
        actionBar.setSupportActionBar(toolbar)

        actionBar.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
            // The built-in action bar title is blanked and hidden, and the text goes into the
            // toolbar_title TextView instead.
            this.title = ""
        }

        toolbar.findViewById<TextView>(R.id.toolbar_title)?.text = title
    }

    fun observeDetails() {
        val privacyItemType = arguments?.getString("DEVICE_MANAGEMENT_ITEM_TYPE") ?: ""
        val activity = activity as AWPrivacyMainActivity
        // Scoped to the hosting activity, so other fragments of that activity that ask for the
        // same view model share this state.
        val viewModel =
            ViewModelProvider(activity).get(DeviceManagementDetailsViewModel::class.java)
        val progressBar = mView.findViewById<ProgressBar>(R.id.progress_bar)
        val scrollView = mView.findViewById<NestedScrollView>(R.id.device_management_details_scroll_view)
        // The type must be set before loadDeviceItems, which is called on the next line.
        viewModel.selectedItemType.value =
            AWPrivacyData.DeviceManagementItemType.valueOf(privacyItemType)
        viewModel.loadDeviceItems()
        // An empty list is treated like no data: the progress bar stays up and the scroll view
        // stays hidden until a non-empty list arrives.
        viewModel.devices.observe(this) { details ->
            val nonEmptyDetails = details.ifEmpty { null }
            if (nonEmptyDetails != null) {
                progressBar.visibility = View.GONE
                scrollView.visibility = View.VISIBLE
                mView.findViewById<AWPrivacyFragmentListView>(R.id.device_management_details_list).adapter =
                    PrivacyListAdapter(
                        this@AWPrivacyDeviceManagementDetailsFragment.activity as AppCompatActivity,
                        nonEmptyDetails
                    )
            } else {
                progressBar.visibility = View.VISIBLE
                scrollView.visibility = View.GONE
            }
        }

        viewModel.subscribeToDmMitaNoFetch()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_device_management_details, container, false)

        initializeToolbar()


        setHasOptionsMenu(true)
        return mView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed() // this will make onBackPressed being called in the hosting activity
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
