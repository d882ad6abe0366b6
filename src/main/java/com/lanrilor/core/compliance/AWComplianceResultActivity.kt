/*
 * Shows compliance task results in a vertical RecyclerView with dividers and redraws it whenever
 * ComplianceManager reports results. The listener is added in onStart and removed in onStop, so
 * updates arrive only while the activity is started.
 */
package com.lanrilor.core.compliance

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compliance.ComplianceListener
import app.compliance.ComplianceManager
import databinding.ActivityComplianceResultBinding
import v.k1_2

class AWComplianceResultActivity : AppCompatActivity(), ComplianceListener {

    /**
     * The passed list is not used; the adapter is only told to rebind its data.
     */
    override fun onComplianceResults(taskResultList: MutableList<ComplianceTaskResult>) {
        adapter.notifyDataSetChanged()
    }

    // recyclerView
    var adapter: ComplianceResultAdapter = ComplianceResultAdapter()
    private lateinit var viewManager: RecyclerView.LayoutManager
    lateinit var recyclerView: RecyclerView

    lateinit var binding: ActivityComplianceResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before setupRecyclerView, which reads
        // binding.recyclerView.
        binding = ActivityComplianceResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(ComplianceResources.StringResources.stringOkId))

        // setup recyclerview
        setupRecyclerView()
    }

    companion object {
        @k1_2(otherwise = 2)
        @JvmStatic
        fun noOp() {
        }
    }

    private fun setupRecyclerView() {
        viewManager = LinearLayoutManager(this)
        recyclerView = binding.recyclerView.apply {
            // Qualified with the activity because inside apply the bare names layoutManager and
            // adapter mean the RecyclerView's own properties.
            layoutManager = this@AWComplianceResultActivity.viewManager
            adapter = this@AWComplianceResultActivity.adapter
            addItemDecoration(
                DividerItemDecoration(
                    this@AWComplianceResultActivity, LinearLayoutManager.VERTICAL
                )
            )
        }
    }

    /**
     * register ComplianceListener on start
     */
    override fun onStart() {
        super.onStart()
        ComplianceManager.addListener(this)
    }

    /**
     * un-register ComplianceListener on stop
     */
    override fun onStop() {
        super.onStop()
        ComplianceManager.removeListener(this)
    }

    /**
     * Handle the back navigation press on the top bar and finish the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        // Returning true reports the up navigation as handled.
        finish()
        return true
    }
}
