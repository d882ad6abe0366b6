package app.feature

/**
 * Keeps the values set for features locally (the overrides), by feature id. A feature with a
 * stored value takes it over the state its providers resolve.
 */
interface FeatureFlagStore {

    /** Stores [value] for the feature. */
    fun set(featureId: String, value: Boolean)

    /** The stored value of the feature, or [defaultValue] when none is stored. */
    fun get(featureId: String, defaultValue: Boolean): Boolean

    /** Whether a value is stored for the feature. */
    fun contains(featureId: String): Boolean
}
