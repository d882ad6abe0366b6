package app.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.utils.InsetsUtil
import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.R
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType
import com.lanrilor.privacy.ui.CustomViewPagerWithDynamicHeight
import com.google.android.material.tabs.TabLayout

/**
 * Displays the details of device management changes. It uses a ViewPager to show different sections
 * of the change set (device management, app permissions, data collection).
 */
class DeviceManagementDetailChangeFragment : Fragment() {

    private lateinit var viewPager: CustomViewPagerWithDynamicHeight
    private lateinit var changeSet: ChangeSet
    private lateinit var fragmentCallback: PrivacyItemListener

    private var pagerAdapter: DeviceManagementDetailChangeFragmentAdapter? = null

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dm_detail_change, container, false)
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored
     * in to the view. This method initializes the views, sets up the ViewPager, and applies display settings.
     *
     * @param view The View returned by onCreateView().
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The non-null cast throws if there are no arguments or CHANGE_SET is missing. This
        // assignment must run before collectDeltas(), which reads the lateinit changeSet.
        changeSet = arguments?.takeIf { it.containsKey("CHANGE_SET") }?.get("CHANGE_SET") as ChangeSet

        // The nullable cast lets config be null, so the theme colour and application name below
        // are then skipped or formatted as null.
        val config = arguments?.takeIf { it.containsKey("privacyconfigdata") }?.get("privacyconfigdata") as AWPrivacyConfig?
        val contentResults = collectDeltas ()

        // Initialize the ViewPager adapter and views.
        pagerAdapter = DeviceManagementDetailChangeFragmentAdapter(
            childFragmentManager, 1,
            contentResults, requireContext()
        )

        viewPager = view.findViewById(R.id.view_pager)
        viewPager.adapter = pagerAdapter
        viewPager.fragmentAdapter = pagerAdapter
        // Add a listener to handle page changes and resize the ViewPager to fit the current page's content.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Posted so the relayout runs after the page change has been processed rather than
                // in the middle of it.
                viewPager.post {
                    refreshHeightAfterSelect()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Height is refreshed only once scrolling has settled, not on every drag or
                // settling state.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.post {
                        refreshHeightAfterScroll()
                    }
                }
            }

            private fun refreshHeightAfterSelect() {
                viewPager.requestLayoutDeferred()
            }

            private fun refreshHeightAfterScroll() {
                viewPager.requestLayoutDeferred()
            }

        })

        // Defer height update for the first page.
        viewPager.post {
            // ViewPager does not call onPageSelected for the initial page, so the first height
            // update is posted explicitly.
            updatePagerHeight()
        }
        // Add tabs to the ViewPager if there are multiple categories.
        if (contentResults.keys.toList().size > 1) {
            val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
            tabLayout.visibility = View.VISIBLE
            tabLayout.setupWithViewPager(viewPager, true)
        }

        // The host activity must implement PrivacyItemListener, or this cast throws
        // ClassCastException.
        fragmentCallback = activity as PrivacyItemListener

        view.findViewById<Button>(R.id.detail_button).apply {
            config?.theme?.buttonBackgroundColor?.let {
                // setBackgroundColor takes a packed ARGB Int, hence the conversion.
                setBackgroundColor(it.toInt())
            }
            setOnClickListener { v: View -> onDetailButtonClick(v) }
        }

        view.findViewById<TextView>(R.id.detail_message).text = getString(
            R.string.dm_detail_change_message,
            config?.applicationName,
            "ExampleCo"
        )

        // Apply bottom insets
        val parent: View? = view.findViewById(R.id.bottom_container)
        parent?.let {
            InsetsUtil.applyBottomInset(it)
        }

        // Apply insets for the top view
        val topView = view.findViewById<View>(R.id.top_container)
        val insetsUtil = InsetsUtil
        insetsUtil.applyTopInset(topView)
        insetsUtil.applyInsets(view)
    }

    /**
     * Forces the layout of the ViewPager to be recalculated, which is needed when content changes
     * on different pages and might cause the height to be incorrect.
     */
    private fun updatePagerHeight() {
        viewPager.requestLayoutDeferred()
    }

    /**
     * Creates a map of the available deltas keyed by the change-set category shown as a tab.
     *
     * @return A map where the key is the name of the category and the value is the corresponding
     * Delta.
     */
    private fun collectDeltas(): Map<String, ChangeSet.Delta> {
        // mutableMapOf keeps insertion order, so the tabs always appear as device management, app
        // permissions, then data collection. Null categories are left out; with only app
        // permissions and data collection present, the map has two entries and tabs are shown.
        val deltaResults: MutableMap<String, ChangeSet.Delta> = mutableMapOf()

        changeSet.deviceManagementItems?.let { deltaResults["DEVICE_MANAGEMENT"] = it }
        changeSet.appPermissionItems?.let { deltaResults["APP_PERMISSIONS"] = it }
        changeSet.dataCollectionItems?.let { deltaResults["DATA_COLLECTION"] = it }

        return deltaResults
    }

    /**
     * Handles the click event for the main "Detail" button. Notifies the parent activity via a callback.
     *
     * @param v The view that was clicked.
     */
    private fun onDetailButtonClick(v: View?) {
        fragmentCallback.onFragmentResult(
                true,
            AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT,
            AWPrivacyFragmentsType.DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT
        )
    }
}
