/*
 * Shows a list of sensitivity labels and marks the one passed in as the current selection. The
 * selected SensitivityData goes into the fragment arguments in newInstance, and its labelIdValue
 * is read back when the adapter is built. Labels come from a SensitivityViewModel scoped to the
 * hosting activity: onCreateView shows the progress bar and starts the load, and the observer set
 * up in onViewCreated hides the bar and hands the result to the adapter. A label tap is passed to
 * the hosting activity, and the Up button finishes that activity.
 */
package com.lanrilor.contentviewer.polarisView.sensitivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mobile.contentviewer.R
import com.mobile.contentviewer.labels.sensitivity.SensitivityLabelAdapter
import com.mobile.contentviewer.labels.sensitivity.SensitivityViewModel

/**
 * Fragment class for showing the list of SensitivityLabels
 */
class SensitivityLabelListFragment : Fragment(), SensitivityLabelAdapter.OnSensitivityClickListener {
    /**
     * Assigned from the inflated layout in onCreateView; reading it before that throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    /**
     * Built in setupRecyclerView during onCreateView, so it exists before the observer in
     * onViewCreated can deliver labels.
     */
    lateinit var adapter: SensitivityLabelAdapter
    /**
     * Scoped to the activity, so the loaded labels are shared with other fragments of the same
     * activity and survive this fragment's view being recreated.
     */
    private val viewModel: SensitivityViewModel by activityViewModels()

    companion object SensitivityFragmentCompanion {
        const val logTag = "SensitivityListFragment"
        const val sensitivitySelectedKey = "sensitivity_selected"

        @JvmStatic
        fun newInstance(sensitivityData: SensitivityData) : SensitivityLabelListFragment {
            val sensitivityLabelListFragment = SensitivityLabelListFragment()
            val args = Bundle()
            args.putParcelable(sensitivitySelectedKey, sensitivityData)
            sensitivityLabelListFragment.arguments = args
            return sensitivityLabelListFragment
        }
    }

    private fun setupActionBar() {
        //setting the Activity's ActionBar
        setHasOptionsMenu(true)
        val sensitivityActivity = activity
        // Any other host type gets no title or Up arrow. supportActionBar can be null, hence the
        // safe calls.
        if (sensitivityActivity is AppCompatActivity) {
            val actionBar = sensitivityActivity.supportActionBar
            actionBar?.setTitle(R.string.irm_info_fragment_header)
            actionBar?.setHomeAsUpIndicator(R.drawable.ic_action_back)
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupRecyclerView() {
        // Null when the fragment was created without newInstance arguments; the adapter then gets
        // a null label id.
        val selectedSensitivity : SensitivityData? = arguments?.getParcelable(sensitivitySelectedKey)
        val labelIdValue = selectedSensitivity?.labelIdValue
        adapter = SensitivityLabelAdapter(this, labelIdValue)
        recyclerView.adapter = adapter
    }

    /**
     * The cast throws ClassCastException if the host is not a SensitivityActivity.
     */
    override fun onSensitivityClicked(sensitivityData: SensitivityData) {
        (activity as SensitivityActivity).showInfoFragment(sensitivityData)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Returning true marks the Up press as handled; other items return false so other
                // handlers can take them.
                activity?.finish()
                true
            }
            else -> false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        //Clearing to remove the menu item
        menu.clear()
        inflater.inflate(R.menu.sensitivity_list_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sensitivity_label_list_fragment, null)
        recyclerView = view.findViewById(R.id.sensitivity_list)
        progressBar = view.findViewById(R.id.progress_bar)
        // Stays visible until the observer in onViewCreated gets its first label list.
        progressBar.visibility = View.VISIBLE
        setupActionBar()
        setupRecyclerView()
        // Starts the load only after the adapter exists, so any result has somewhere to go.
        viewModel.loadSensitivityLabels()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and no old view
        // is touched.
        viewModel.getSensitivityLabels().observe(viewLifecycleOwner, Observer { labels ->
            progressBar.visibility = View.GONE
            adapter.updateLabels(labels)
        })
    }
}
