/*
 * Lists the registry's features that allow local changes and are not UNAVAILABLE, binding each one
 * to a checkbox, a summary and a channel label. filter re-reads the registry and keeps features
 * whose summary or channel description contains the query, ignoring case. A checkbox change goes
 * through toggleFeature, which either confirms at once or defers to the feature's
 * localEnablementListener. Confirming asks Callbacks.canToggleFeature and reverts the checkbox
 * when it refuses.
 */
package com.lanrilor.feature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import databinding.FeatureItemBinding
import app.feature.EnablementSource
import app.feature.Feature
import app.feature.FeatureRegistry
import java.util.Locale

/**
 * Enables RecyclerView to list the locally toggleable [Feature] objects registered to the app.
 */
class FeatureViewAdapter(
    private val registry: FeatureRegistry,
    private val callbacks: Callbacks,
): RecyclerView.Adapter<FeatureViewAdapter.ViewHolder>() {

    fun getVisibleFeatures():List<Feature>{
       return  registry.getFeatures().filter{ it.allowLocalEnablementChange && registry.getState(it.id).stateValue != StateValue.UNAVAILABLE}
    }
    /**
     * Taken once at construction and replaced only by filter, so registry changes appear only
     * after the next filter call.
     */
    private var features: List<Feature> = getVisibleFeatures()


    override fun getItemCount(): Int {
        return features.size
    }
    fun filter(queryText: String) {
        // An empty query matches every visible feature, since every string contains the empty
        // string.
        features = getVisibleFeatures()
            .filter { it.summary.lowercase(Locale.ROOT).contains(queryText.lowercase(Locale.ROOT)) || it.channel.description.lowercase(Locale.ROOT).contains(queryText.lowercase(Locale.ROOT)) }
        notifyDataSetChanged()

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val feature = features[position]
        // The listener is set before isChecked below, so setting the bound state fires it for this
        // feature; that state equals the registry's, so it falls into the no-change branch. A
        // cancel that restores the old value also lands there.
        holder.enabledCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            when (isChecked == registry.isEnabled(feature.id)) {
                true -> { } // No change.
                else -> toggleFeature(feature, buttonView, isChecked)
            }
        }


        holder.enabledCheck.isChecked = registry.isEnabled(feature.id)
        holder.enabledCheck.contentDescription = feature.summary

        holder.summaryView.text = feature.summary
        holder.channelView.text = feature.channel.let {
            // A label from the channel host wins; with no host, or a null label, the channel's
            // description is shown.
            callbacks.channelHost?.provideLabel(it) ?: it.description
        }
        holder.getView().tag = feature
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(ResourceIds.PairResourceIds.featureItem, parent, false)
        )
    }

    fun toggleFeature(
        feature: Feature,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {

        val confirm = object : EnablementSource {

            override fun confirm() {
                // For example, checking the box passes isChecked = true; if the registry refuses,
                // cancel sets the box back to false.
                when (callbacks.canToggleFeature(isChecked, feature)) {
                    true -> { }
                    else -> cancel()
                }
            }

            override val fragment: Fragment?
                get() = callbacks.fragment

            override fun cancel() {
                buttonView.isChecked = isChecked.not()
            }
        }

        // Without a localEnablementListener the change is confirmed at once. Otherwise the
        // callback gets the requested state and this confirm/cancel source.
        when (val requestChange = feature.localEnablementListener) {
            null -> confirm.confirm()
            else -> {
                val newState = when (isChecked) {
                    true -> StateValue.ENABLED
                    else -> StateValue.DISABLED
                }
                requestChange(feature.id, newState, confirm)
            }
        }



    }

    /**
     * Reads the three views through the view binding on each access.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = FeatureItemBinding.bind(view)

        val enabledCheck: CheckBox
            get() = binding.enabledCheck

        val summaryView: TextView
            get() = binding.summary

        val channelView: TextView
            get() = binding.channel

        fun getView() = this.itemView

        override fun toString(): String {
            return super.toString() + " '" + enabledCheck.text + "'"
        }
    }
    interface Callbacks {
        fun canToggleFeature(isChecked:Boolean,feature: Feature):Boolean
        val fragment: Fragment
        val channelHost: FeatureChannel.ChannelLabelProvider?
    }
}
