/*
 * Ignores the flag name and always answers with the caller's default value.
 */
package app.flags

internal class DefaultFlags : FeatureFlags {

    override fun getBoolean(flagName: String, defaultValue: Boolean): Boolean {
        return defaultValue
    }
}
