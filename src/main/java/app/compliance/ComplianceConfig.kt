/*
 * Holds the compliance settings: a policy version, a map of feature flags and an optional delegate
 * and reporter. A config can be made only through the nested builder. The builder starts at
 * version 4 with no features, no delegate and no reporter, and each setter returns the builder so
 * calls can be chained before build.
 */
package app.compliance

class ComplianceConfig private constructor(
    val policyVersion: Int,
    private val features: Map<String, Boolean>,
    val delegate2: ComplianceDelegate2?,
    val reporter: ComplianceReporter2?
) {
    fun isFeatureEnabled(feature: String): Boolean {
        // A feature that was never put reads as disabled, so a missing key and an explicit false
        // give the same answer.
        return features[feature] ?: false
    }

    class ComplianceConfigBuilder {
        /**
         * Stays at 4 unless setVersion is called before build.
         */
        private var version: Int = 4
        private val features: MutableMap<String, Boolean> = mutableMapOf()
        private var delegate: ComplianceDelegate2? = null
        private var reporter: ComplianceReporter2? = null

        fun build(): ComplianceConfig {
            return ComplianceConfig(version, features, delegate, reporter)
        }

        fun setDelegate(delegate: ComplianceDelegate2): ComplianceConfigBuilder {
            this.delegate = delegate
            return this
        }

        fun putFeature(feature: String, enabled: Boolean): ComplianceConfigBuilder {
            this.features[feature] = enabled
            return this
        }

        fun setVersion(version: Int): ComplianceConfigBuilder {
            this.version = version
            return this
        }

        fun setReporter(reporter: ComplianceReporter2): ComplianceConfigBuilder {
            this.reporter = reporter
            return this
        }
    }
}
