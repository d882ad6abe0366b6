package app.privacy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lanrilor.privacy.R
import com.lanrilor.privacy.changeNotification.ChangeSet
import com.lanrilor.privacy.changeNotification.MainItem
import com.lanrilor.privacy.ui.AWPrivacyFragmentListView
import com.lanrilor.privacy.ui.DmChangeType

/**
 * Displays the content for a single page in the device management change set.
 * It renders a title and a list for the added items and for the removed items.
 */
class DeviceManagementDetailChangeCommonFragment : Fragment() {

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     *                  The fragment should not add the view itself, but this can be used to generate the
     *                  LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     * @return Return the View for the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_dm_detail_change_common, container,
            false
        )
    }

    /**
     * Called immediately after onCreateView() has returned, but before any saved state has been restored
     * in to the view. This method is responsible for populating the UI with the change data.
     *
     * @param view The View returned by onCreateView(), that was inflated from the XML layout.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Extract and parse arguments passed to the fragment.
        val deviceChangeDelta = arguments?.takeIf { it.containsKey("DM_CHANGE_DELTA") }
            ?.getParcelable<ChangeSet.Delta>("DM_CHANGE_DELTA")

        // The type name must match a DmChangeType constant exactly, or valueOf throws
        // IllegalArgumentException below. Without the key, both titles are set to null.
        val dmChangeTypeString = arguments?.takeIf { it.containsKey("DM_CHANGE_TYPE") }?.getString("DM_CHANGE_TYPE")
        // Defaults to true both when the key is absent and when there are no arguments at all.
        val isMultiMDM = arguments?.getBoolean("DM_CHANGE_IS_MULTI_TYPE", true) ?: true

        // Check for and display added views.
        deviceChangeDelta?.added?.takeIf { it.isNotEmpty() }?.let { addedItems ->
            val changeSetTitle = view.findViewById<TextView>(R.id.added_items_title)

            // getTitles returns a pair: first is the added-items title, second is the
            // removed-items title.
            changeSetTitle.text = dmChangeTypeString?.let {
                DmChangeType.valueOf(it).getTitles(requireContext(), isMultiMDM).first
            }

            // A section is shown only when its list is non-empty; a null or empty list leaves the
            // section's views as the layout defines them.
            changeSetTitle.visibility = View.VISIBLE
            view.findViewById<View>(R.id.added_items_separator).visibility = View.VISIBLE
            val changeSetListView = view.findViewById<AWPrivacyFragmentListView>(R.id.added_items_list)
            changeSetListView.visibility = View.VISIBLE
            // Throws if the fragment is not attached to an AppCompatActivity, for example when
            // activity is null.
            changeSetListView.adapter = PrivacyListAdapter(activity as AppCompatActivity, addedItems.toViewModels())
        }

        // Check for and display removed views.
        deviceChangeDelta?.removed?.takeIf { it.isNotEmpty() }?.let { removedItems ->
            val changeSetRemovedTitle = view.findViewById<TextView>(R.id.removed_items_title)
            changeSetRemovedTitle.text = dmChangeTypeString?.let {
                DmChangeType.valueOf(it).getTitles(requireContext(), isMultiMDM).second
            }
            changeSetRemovedTitle.visibility = View.VISIBLE
            view.findViewById<View>(R.id.removed_items_separator).visibility = View.VISIBLE
            val changeSetRemovedListView = view.findViewById<AWPrivacyFragmentListView>(R.id.removed_items_list)
            changeSetRemovedListView.visibility = View.VISIBLE
            changeSetRemovedListView.adapter = PrivacyListAdapter(activity as AppCompatActivity, removedItems.toViewModels())
        }
    }

    /**
     * Helper extension function to convert a list of MainItem POJOs to a list of PrivacyViewModel objects
     * suitable for display in the UI.
     *
     * @return A list of view models with display-specific data.
     */
    fun List<MainItem>.toViewModels() = this.map { it.createView(activity as AppCompatActivity) }
}
