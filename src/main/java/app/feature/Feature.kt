package app.feature

import com.lanrilor.feature.FeatureChannel
import com.lanrilor.feature.StateValue
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * class to manage feature and notify state listener
 *
 * @property id unique name for this feature
 * @property summary summary for this feature
 * @property channel release channel the feature applies to
 * @property defaultState default state of feature
 * @property stateChangeListener listener to get notified about state change
 * @property allowLocalEnablementChange whether enablement state can be changed locally
 * @property localEnablementListener listener to get notified about local enablement change
 * @constructor Create Feature with given metadata and configuration
 */
data class Feature(
    val id: String,
    val summary: String,
    val channel: FeatureChannel,
    val defaultState: FeatureState,
    val stateChangeListener: ((String, StateValue) -> Unit)? = null,
    val allowLocalEnablementChange: Boolean = true,
    val localEnablementListener: ((String, StateValue, EnablementSource) -> Unit)? = null,
) {
    constructor(
        id: String,
        summary: String,
        channel: FeatureChannel,
        defaultState: StateValue,
        stateChangeListener: ((String, StateValue) -> Unit)? = null,
        allowLocalEnablementChange: Boolean = true,
        localEnablementListener: ((String, StateValue, EnablementSource) -> Unit)? = null,
    ) : this(
        id,
        summary,
        channel,
        FeatureState(defaultState),
        stateChangeListener,
        allowLocalEnablementChange,
        localEnablementListener
    )

    private val stateFlow: MutableStateFlow<FeatureState> = MutableStateFlow(defaultState.copy())
    val currentState: FeatureState
        get() = stateFlow.value

    internal fun notifyStateChanged() {
        stateChangeListener?.invoke(id, currentState.stateValue)
    }

    internal fun setState(state: FeatureState) {
        val isSameState = state == stateFlow.value
        stateFlow.value = state
        if (!isSameState) notifyStateChanged()
    }
}
