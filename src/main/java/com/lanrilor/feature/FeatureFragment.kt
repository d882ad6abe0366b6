/*
 * Hosts a searchable list of locally toggleable features. onAttach takes the hosting activity as
 * the Provider, and onCreateView wires a FeatureViewAdapter to the Provider's registry and routes
 * SearchView text through a UISearchTextDebouncer into the adapter's filter. Toggle requests from
 * the adapter go back to that registry through the callbacks built here, and the debouncer is
 * cancelled in onDestroy. Window insets pad the root view sideways and the list at the bottom.
 */
package com.lanrilor.feature

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.feature.Feature
import app.feature.FeatureRegistry
import app.feature.UISearchTextDebouncer
import kotlin.math.max

/**
 * Displays the features registered in the app that may be toggled locally.
 */
class FeatureFragment : Fragment() {

    /**
     * Set in onAttach or setProvider; later code dereferences it with !!, so it must be set before
     * onCreateView.
     */
    private var provider: Provider? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var featureAdapter: FeatureViewAdapter

    private val TAG ="FeatureFragment"
    private val featureModel = UISearchTextDebouncer()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Provider) {
            provider = context
        }

        // Fails attachment at once for a host that is not a Provider, rather than failing later at
        // the !! calls.
        if (provider == null) {
            throw IllegalArgumentException(
                "Hosting Activity must implement [FeatureFragment.Provider] interface"
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            ResourceIds.PairResourceIds.featureFragment,
            container,
            false,
        )

        recyclerView = view.findViewById(ResourceIds.ViewResourceIds.featureList)
        val registry = provider!!.getFeatureRegistry()
        val callbacks = createCallbacks()
        featureAdapter = FeatureViewAdapter(registry,callbacks)
        recyclerView.adapter = featureAdapter

        val searchView = view.findViewById<SearchView>(ResourceIds.ViewResourceIds.featureSearch)
        setupSearch(searchView)

        // Each debounced query replaces the adapter's list with the features that match it.
        featureModel.debounce{ featureAdapter.filter(it) }

        return view
    }

    override fun onDestroy() {
        // Cancelling the debouncer here pairs with the debounce started in onCreateView.
        featureModel.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, with a 0 px system bar and an 80 px cutout on the left, the root gets 80 px
        // of left padding. Top and bottom stay 0, and only the list takes the bottom system bar
        // inset, so its last rows can scroll clear of the bar.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

            // Apply left/right padding for landscape cutouts.
            v.setPadding(
                max(systemBarInsets.left, cutoutInsets.left),
                0,
                max(systemBarInsets.right, cutoutInsets.right),
                0,
            )

            recyclerView.setPadding(0, 0, 0, systemBarInsets.bottom)

            insets
        }
    }

    fun selectFeature(millis:Long){
        // Only changes the debouncer's delay; no feature is selected and no query is run.
        featureModel.debounceMillis = millis
    }

    fun createCallbacks(): FeatureViewAdapter.Callbacks {
        return object: FeatureViewAdapter.Callbacks {
            override val fragment: Fragment
                get() = this@FeatureFragment

            /**
             * The toggle succeeds only if the registry accepts the new state; a false return makes
             * the adapter revert the checkbox.
             */
            override fun canToggleFeature(enabled: Boolean, feature: Feature): Boolean {
                val currentProvider =provider!!
                return currentProvider.getFeatureRegistry().setFeatureEnabled(
                    feature.id, enabled
                )
            }

            override val channelHost: FeatureChannel.ChannelLabelProvider?
                get() = provider!!.getChannelHost()

        }
    }
    fun setupSearch(view :SearchView){
        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return onQueryChanged(query)
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return onQueryChanged(newText)
            }

            // Submitted and live edits both take this path. A null query is logged and reported as
            // unhandled; otherwise the trimmed text, such as "  wifi " becoming "wifi", is queued
            // on the debouncer.
            fun onQueryChanged(query: String?): Boolean {
                return if(query==null){
                    Log.d(TAG, "user input string is null")
                    false
                } else{
                    featureModel.setQuery(query.trim())
                    true
                }
            }

        })
    }
    /**
     * Implemented by the activity hosting [FeatureFragment].
     */
    interface Provider {
        /**
         * Returns the registry whose features are listed and toggled.
         */
        fun getFeatureRegistry(): FeatureRegistry

        /**
         * Returns the host that labels feature channels, or null by default.
         */
        fun getChannelHost(): FeatureChannel.ChannelLabelProvider? {
            return null
        }
    }
    @VisibleForTesting
    public fun setProvider(provider: Provider) {
        this.provider = provider
    }
}
