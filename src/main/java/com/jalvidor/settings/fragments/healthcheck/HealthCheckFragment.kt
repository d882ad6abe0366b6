/*
 * Runs a fixed set of health-check providers, sorts each result into issues or passed checks, and
 * shows them in a list. The providers are created once, when the fragment is created. Each
 * onStartFragment reruns every check off the main thread. After a successful load, the list
 * replaces the progress bar and the providers are attached, so later changes arrive through
 * onHealthCheckChanged and are posted to a main-thread handler. onStop detaches the providers, and
 * onDestroyView unbinds the views and drops any pending posts.
 */
package com.jalvidor.settings.fragments.healthcheck

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import async.task.callback.TaskCallback

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.jalvidor.email.R
import com.jalvidor.analytics.AnalyticsEvent.AnalyticsEventBuilder
import com.jalvidor.support.diagnostics.healthcheck.HealthCheckAdapter
import com.jalvidor.support.diagnostics.healthcheck.HealthCheckDataSet
import com.jalvidor.support.diagnostics.healthcheck.HealthCheckListener
import com.jalvidor.support.diagnostics.healthcheck.LOG_TAG
import com.jalvidor.support.diagnostics.healthcheck.HealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.SystemHealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.AccountHealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.DeviceHealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.NetworkHealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.SecurityHealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.LoggingHealthCheckProvider
import com.jalvidor.support.diagnostics.healthcheck.model.HealthCheck
import com.jalvidor.common.tasks.AsyncTasks
import com.jalvidor.common.fragments.BaseFragment3
import com.jalvidor.common.utils.DataWiper
import com.jalvidor.common.utils.LogUtils
import com.jalvidor.injection.AppServices

/**
 * Displays the status of various system components.
 */
open class HealthCheckFragment : BaseFragment3(), HealthCheckListener {

    /**
     * Bound by ButterKnife in onFragmentViewCreated; because it is lateinit, reading it before
     * that throws.
     */
    @BindView(R.id.health_checkers_list)
    lateinit var itemsRecyclerView: RecyclerView

    @BindView(R.id.health_check_progress_bar)
    lateinit var progressBar: ProgressBar

    /**
     * Stays null until the first successful load; onHealthCheckChanged ignores updates while it is
     * null.
     */
    @VisibleForTesting
    var adapter: HealthCheckAdapter? = null

    /**
     * Main-looper handler used to move provider callbacks onto the UI thread.
     */
    @VisibleForTesting
    lateinit var handler: Handler

    private var unbinder: Unbinder? = null

    /**
     * Filled once at creation; the same provider instances are reused on every start and stop.
     */
    private val dataProviders = arrayListOf<HealthCheckProvider>()

    override fun onCreateFragment(savedInstanceState: Bundle?) {
        super.onCreateFragment(savedInstanceState)
        setHasOptionsMenu(true)
        handler = Handler(Looper.getMainLooper())
        // Providers that need an activity are added only if the activity exists at this moment.
        createDataProviders(dataProviders)
    }

    override fun onCreateFragmentView(inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        logScreenView()
        return inflater.inflate(R.layout.fragment_health_check, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.health_check_screen_menu, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        // Discards queued onHealthCheckChanged posts so they cannot reach the unbound views.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share_health_check_info -> {
                shareHealthCheckInfo()
                // This returns from the function directly rather than yielding a value from the
                // when.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Detaching stops provider callbacks; the providers are attached again only after the next
     * load completes.
     */
    override fun onStop() {
        super.onStop()
        // Detach data providers
        dataProviders.forEach { it.detach() }
    }

    override fun onStartFragment() {
        super.onStartFragment()
        loadHealthChecks()
    }

    override fun onFragmentViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // Throws if the view is null.
        unbinder = ButterKnife.bind(this, view!!)
        setActionBarTitle()
        // The progress bar stays visible until setupRecyclerView hides it after a load.
        progressBar.visibility = View.VISIBLE
    }

    override fun shouldTrackScreen(): Boolean = true

    private fun loadHealthChecks() {
        // Runs every provider's runCheck one after another, in list order, inside one background
        // task.
        AsyncTasks.callAsync {
            HealthCheckDataSet()
                    .apply {
                        dataProviders.forEach { provider ->
                            val check = provider.runCheck()
                            // A check reporting an issue goes to the issue group, and every other
                            // check goes to the passed group.
                            if (check.hasIssue()) {
                                addIssue(check)
                            } else {
                                addPassed(check)
                            }
                        }
                    }
        }.subscribe(object : TaskCallback<HealthCheckDataSet> {
            override fun onSuccess(healthCheckDataSet: HealthCheckDataSet?) {
                // The fragment may have been removed while the task ran; in that case the result
                // is dropped and only logged.
                if (healthCheckDataSet != null && isAdded) {
                    applyDataSet(healthCheckDataSet)
                    // Attaching after the list is shown means live updates always find an adapter.
                    onLoadComplete()
                } else {
                    LogUtils.d(LOG_TAG, "Couldn't load health check screen even after success.")
                }
            }

            override fun onFailure(err: Exception?) {
                LogUtils.e(LOG_TAG, err, "Couldn't load health check screen")
            }
        })
    }

    private fun logScreenView() {
        val component = AppServices.getObjectGraph()
        val analyticsEvent = AnalyticsEventBuilder("Impression",
                "Health Check Screen View").build()
        component.analyticsTracker().track(analyticsEvent)
    }

    private fun attachProviders() {
        dataProviders.forEach { it.attach(this) }
    }

    private fun setActionBarTitle() {
        (activity as AppCompatActivity).supportActionBar?.apply {
            this.A0(getString(R.string.health_check_screen_title))
        }
    }

    private fun setupRecyclerView(dataSet: HealthCheckDataSet) {
        // Returning here leaves the progress bar showing and the list hidden.
        if (activity == null) {
            return
        }
        // Each load replaces the adapter with a new one built from the latest data set.
        adapter = HealthCheckAdapter(activity!!, dataSet)
        itemsRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        itemsRecyclerView.adapter = adapter
        progressBar.visibility = View.GONE
        itemsRecyclerView.visibility = View.VISIBLE
    }

    private fun shareHealthCheckInfo() {
        // Throws if the fragment has no activity.
        DataWiper.shareReport(activity!!)
    }

    private fun applyDataSet(dataSet: HealthCheckDataSet) {
        setupRecyclerView(dataSet)
    }

    private fun onLoadComplete() {
        attachProviders()
    }

    @VisibleForTesting
    open fun createDataProviders(dataProviders: ArrayList<HealthCheckProvider>){
        dataProviders.apply {
            add(SystemHealthCheckProvider())

            activity?.let {
                add(AccountHealthCheckProvider(it))
                add(DeviceHealthCheckProvider(it))
                add(NetworkHealthCheckProvider(it.applicationContext))
                add(SecurityHealthCheckProvider(it))
            }

            add(LoggingHealthCheckProvider())
        }
    }

    /**
     * The check is routed again by hasIssue, so a check whose issue clears is passed to
     * updatePassed.
     */
    override fun onHealthCheckChanged(type: Int, data: HealthCheck) {
        handler.post {
            // The adapter is read on the main thread, where it is assigned, so the non-null check
            // holds for the calls below.
            if (isAdded && adapter != null) {
                if (data.hasIssue()) {
                    adapter!!.updateIssue(data)
                } else {
                    adapter!!.updatePassed(data)
                }
            }
        }
    }
}
