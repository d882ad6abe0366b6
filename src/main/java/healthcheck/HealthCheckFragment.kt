/*
 * Hosts the health check screen. The providers are registered in onCreate. Each onStart builds the
 * item list on a high-priority task by calling createData on every provider; on success it binds a
 * new adapter and attaches every provider with this fragment as the StatusListener. Later status
 * changes arrive through onStatusChanged, are posted to a main-looper handler, and then update or
 * remove single rows. onStop detaches all providers, so every start cycle rebuilds the list and
 * attaches them again.
 */
package healthcheck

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
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsEvent
import analytics.fragment.SecureFragment
import annotation2.Keep2
import app.di4.AppComponent
import app.extensions.applyPaddingForEdgeToEdge
import app.logging11.Logger2
import app.model2.Item2
import app.task.FullCallback
import app.ui.binding.HealthCheckFragmentBinding
import com.jalvidor.common.logging.LogSender
import com.jalvidor.email.R
import concurrency.Tasks

/**
 * Fragment dedicated to providing a series of 'health checks' for users.
 */
open class HealthCheckFragment : SecureFragment(), StatusListener {
    /**
     * Filled once in onCreateCompat and kept for the fragment's lifetime; the same instances are
     * attached and detached on each start and stop.
     */
    private val dataProviders = ArrayList<HealthChecker>()

    @Keep2
    var adapter: HealthCheckAdapter? = null

    @Keep2
    lateinit var handler: Handler

    private var _recyclerView: RecyclerView? = null
    private var _progressBar: ProgressBar? = null

    /**
     * Throws if read outside the span from onCreateViewCompat to onDestroyView, because the
     * backing field is cleared there.
     */
    @get:Keep2
    val recyclerView: RecyclerView
        get() = _recyclerView!!

    @get:Keep2
    val progressBar: ProgressBar
        get() = _progressBar!!

    @Keep2
    open fun populateDataProviders(dataProviders: ArrayList<HealthChecker>) {
        dataProviders.add(HealthCheckAssistantItem())
        // Providers that need an Activity are only added while the fragment is attached; otherwise
        // just the two activity-free providers are registered.
        activity?.let { activity ->
            dataProviders.add(RestrictionsHealthChecker(activity))
            dataProviders.add(ActivityHealthChecker(activity))
            dataProviders.add(EnsHealthDataProvider(activity))
            dataProviders.add(FeatureHealthChecker(activity))
            dataProviders.add(OverallHealthStatusItem(activity))
            dataProviders.add(FeatureStatusDataProvider(activity))
            dataProviders.add(PoliciesHealthChecker(activity))
        }
        dataProviders.add(AssistantStatusDataProvider())
    }

    /**
     * Logs a view of the health check screen by creating an analytics event
     * and tracking it.
     */
    fun logImpressionEvent() {
        val objectGraph = AppComponent.getObjectGraph()
        val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                "Impression", "Health Check Screen View")
        objectGraph.getAnalyticsTracker().track(eventBuilder.build())
    }

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)
        setHasOptionsMenu(true)
        // Bound to the main looper so deliverItemData touches the adapter on the UI thread,
        // whatever thread a provider reports from.
        handler = Handler(Looper.getMainLooper())
        populateDataProviders(dataProviders)
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        logImpressionEvent()
        val binding =
                HealthCheckFragmentBinding.inflate(inflater, container, false)
        _recyclerView = binding.healthCheckersList
        _progressBar = binding.healthCheckProgressBar
        return binding.root
    }

    override fun onResumeCompat() {
        super.onResumeCompat()
        // Asks checker 6, if registered, to refresh on every resume.
        AppComponent.getObjectGraph().healthChecks.getChecker(6)?.refresh()
    }

    override fun onStartCompat() {
        super.onStartCompat()
        loadHealthCheckItems()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.health_check_screen_menu, menu)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _recyclerView = null
        _progressBar = null
        // Drops pending deliverItemData posts so they cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share_health_check_info -> {
                shareHealthCheckInfo()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachAllProviders, so providers stop reporting while the screen is not
        // visible.
        for (healthChecker in dataProviders) {
            healthChecker.detach()
        }
    }

    override fun onViewCreatedCompat(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)
        setupActionBarTitle()
        recyclerView.applyPaddingForEdgeToEdge()
        progressBar.visibility = View.VISIBLE
    }

    override fun isWatermarkReviewed(): Boolean {
        return true
    }

    private fun setupActionBarTitle() {
        (activity as AppCompatActivity).supportActionBar?.title =
                getString(R.string.health_check_screen_title)
    }

    override fun onStatusChanged(type: Int, data: Item2) {
        // The type argument is unused; the item itself carries the code that decides which row
        // changes.
        handler.post { deliverItemData(this, data) }
    }

    private fun loadHealthCheckItems() {
        // buildItemList is static and receives the fragment explicitly, reading only its
        // dataProviders list.
        Tasks.callHighPriority { buildItemList(this) }.addCallback(object : FullCallback<HealthCheckItemList> {
            override fun onSuccess(itemList: HealthCheckItemList?) {
                // The fragment may have been removed while the task ran, so binding is skipped
                // unless it is still added.
                if (itemList != null && isAdded()) {
                    bindAdapter(itemList)
                    // Providers are attached only after the adapter exists. Updates sent before
                    // this point would be dropped, because deliverItemData skips a null adapter.
                    attachAllProviders()
                } else {
                    Logger2.error(HealthCheckLogTag.TAG, "Couldn't load health check screen even after success.")
                }
            }

            override fun onFailure(e: Exception) {
                Logger2.errorWithThrowable(HealthCheckLogTag.TAG, e, "Couldn't load health check screen")
            }
        })
    }

    private fun attachAllProviders() {
        for (checker in dataProviders) {
            checker.attach(this)
        }
    }

    private fun bindAdapter(itemList: HealthCheckItemList) {
        // Returns without binding when the fragment has no activity, leaving the progress bar
        // visible.
        if (activity == null) {
            return
        }
        adapter = HealthCheckAdapter(activity!!, itemList)
        recyclerView.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    private fun shareHealthCheckInfo() {
        LogSender.sendLogsOnce(activity!!)
    }

    companion object {
        private fun buildItemList(fragment: HealthCheckFragment): HealthCheckItemList {
            val itemList = HealthCheckItemList()
            for (healthChecker in fragment.dataProviders) {
                val item = healthChecker.createData()
                // Disabled items are removed rather than added. In this fresh list that only has
                // an effect if an earlier provider already added an equal item.
                if (item.enabled) {
                    itemList.addOrReplaceItem(item)
                } else {
                    itemList.removeItem(item)
                }
            }
            return itemList
        }

        private fun deliverItemData(fragment: HealthCheckFragment, item: Item2) {
            // Updates are silently dropped when the fragment is not added or no adapter has been
            // bound yet.
            if (fragment.isAdded()) {
                val adapter = fragment.adapter
                if (adapter != null) {
                    if (item.enabled) {
                        adapter.updateItemView(item)
                    } else {
                        adapter.removeItemView(item)
                    }
                }
            }
        }
    }
}
