/*
 * Serializable root that maps each feature name to its list of state configurations.
 */
package app.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ws1.fm.serialization.FeaturesConfigHolder")
data class FeaturesConfigHolder(val features: Map<String, List<StateValueConfig>>)
