/*
 * Builds the device-management landing screen, which holds a fixed list of three section entries,
 * a header naming the configured application, and a toolbar. onAttach stores the host activity as
 * the PrivacyItemListener. onCreateView then inflates the data-bound layout and calls
 * initializeUI, so the listener is already set when PrivacyAdapter is built. Each entry is tagged
 * with DEVICE_MANAGEMENT_DETAILS_FRAGMENT and a DeviceManagementItemType, so it carries the
 * details screen and the section it stands for.
 */
package com.lanrilor.privacy.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.privacy.binding.GdprPrivacyBinding
import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.R
import app.privacy.ui.PrivacyAdapter
import app.privacy.ui.PrivacyItemListener
import app.utils.InsetsUtil

/**
 * Shows the three device-management sections. The host activity must implement PrivacyItemListener,
 * because onAttach casts it to one.
 */
class AWPrivacyDeviceManagementFragment : Fragment() {
    /**
     * Set in onAttach, which runs before onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentCallback: PrivacyItemListener
    /**
     * Assigned in onCreateView before initializeUI reads it.
     */
    lateinit var viewBinding: GdprPrivacyBinding

    private fun initializeUI() {
        viewBinding.recyclerView.apply {
            // Vertical scrolling is turned off here so that scrollView does all the
            // scrolling.
            layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    //disables recyclerview scrolling
                    return false
                }
            }
            adapter = PrivacyAdapter(getDeviceManagementItems(), fragmentCallback)
        }
        // The arguments must hold an AWPrivacyConfig under "privacyconfigdata"; if the key is
        // missing, the cast of null to the non-null type throws. Its applicationName is the first
        // format argument of the header string.
        viewBinding.deviceManagementInclude.titleText.text =
            getString(
                R.string.gdpr_privacy_device_management_header,
                (arguments?.takeIf { it.containsKey("privacyconfigdata") }
                    ?.get("privacyconfigdata") as AWPrivacyConfig).applicationName,
                "Example Corp"
            )
        // Toolbar setup runs last, after the list and the header are filled.
        setupToolbar()
    }

    private fun setupToolbar() {
        // The view bound as divider is the toolbar, and it must be an AWPrivacyToolbar or this
        // cast throws.
        val toolbar = viewBinding.divider as AWPrivacyToolbar
        InsetsUtil.applyTopInset(toolbar)
        InsetsUtil.applyInsets(viewBinding.rootLayout)
        InsetsUtil.applyBottomInset(viewBinding.scrollView)
        val actionBar = activity as AppCompatActivity
        actionBar.setSupportActionBar(toolbar)

        actionBar.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
            // The default title is hidden, and the toolbar_title TextView shows the text instead.
            title = ""
        }

        toolbar.findViewById<TextView>(R.id.toolbar_title)?.text =
            getString(R.string.gdpr_privacy_device_management_title)
    }

    /**
     * Returns a new list on each call with three entries in a fixed order: what we cannot see,
     * what we collect, and how we can protect you. All three share one bold typeface and have no
     * description.
     */
    fun getDeviceManagementItems(): ArrayList<AWPrivacyData> {
        val items: ArrayList<AWPrivacyData> = ArrayList()
        val boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        items.add(AWPrivacyData().apply {
            title = getString(R.string.gdpr_privacy_what_we_cannot_see)
            description = null
            fragmentsType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT
            deviceManagementItemType = AWPrivacyData.DeviceManagementItemType.WHAT_WE_CANNOT_SEE
            typeface = boldTypeface
        })
        items.add(AWPrivacyData().apply {
            title = getString(R.string.gdpr_privacy_what_we_collect)
            description = null
            fragmentsType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT
            deviceManagementItemType = AWPrivacyData.DeviceManagementItemType.WHAT_WE_COLLECT
            typeface = boldTypeface
        })
        items.add(AWPrivacyData().apply {
            title = getString(R.string.gdpr_privacy_how_we_can_protect_you)
            description = null
            fragmentsType = AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAILS_FRAGMENT
            deviceManagementItemType = AWPrivacyData.DeviceManagementItemType.HOW_WE_CAN_PROTECT_YOU
            typeface = boldTypeface
        })
        return items
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casts the activity, not the context parameter; a host that does not implement
        // PrivacyItemListener fails here with ClassCastException.
        fragmentCallback = activity as PrivacyItemListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.gdpr_privacy,
            container,
            false
        )
        // initializeUI needs viewBinding and fragmentCallback, and both are set by this point.
        initializeUI()
        // Required so that onOptionsItemSelected receives the home (up) button press.
        setHasOptionsMenu(true)
        return viewBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed() // this will make onBackPressed being called in the hosting activity
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
