/*
 * Holds one set of revocation-check settings, mostly Int codes plus a URL, that cannot change
 * after construction, and converts it to and from JSON. A config is built by the nested Builder,
 * whose fields start at the companion defaults and are changed through chaining setters until
 * build() copies all nine into a new instance. parseJSON fills an instance from a JSON string with
 * the shared Gson object instead of going through Builder, and toJSON and toString write it back
 * the same way. The IntDef annotations only guide source checks: nothing here range-checks a
 * value, so any Int passed to a setter is stored as is.
 */
package com.lanrilor.revocationcheck

import androidx.annotation.IntDef
import com.google.gson.GsonBuilder
import app.util2.Logger2
import app.util2.ObjectUtils
import kotlin.annotation.AnnotationRetention

/**
 * The constructor is private, so in this code new instances come only from Builder.build() or Gson
 * parsing; each property copies its builder field once, so later builder calls never change an
 * already built config.
 */
class RevocationCheckConfig private constructor(builder: Builder) {

    @RevocationCheckEnabledDef
    val revocationCheckUsingOCSPEnabled: Int = builder.revocationCheckUsingOCSPEnabled
    val revocationCheckUrl: String = builder.revocationCheckUrl
    @RevocationCheckUseAiaDef
    val revocationCheckUseAia: Int = builder.revocationCheckUseAia
    @RevocationCheckTypeDef
    val revocationCheckType: Int = builder.revocationCheckType
    @EnforceNonceDef
    val revocationCheckNonceEnforced: Int = builder.revocationCheckNonceEnforced
    /**
     * TTL has no IntDef and so no fixed value set; its default is
     * DEFAULT_REVOCATION_STATUS_TTL_IN_DAYS, which is 7.
     */
    val revocationStatusTtl: Int = builder.revocationStatusTtl
    @TrustStoreDef
    val trustStorePreference: Int = builder.trustStorePreference
    @RevocationStrictnessDef
    val revocationStrictness: Int = builder.revocationStrictness
    @RevocationCheckVerificationDef
    val revocationCheckResponseVerificationSetting: Int = builder.revocationCheckResponseVerificationSetting

    override fun equals(other: Any?): Boolean {
        if (other is RevocationCheckConfig) {
            val config = other
            if (config.revocationCheckUsingOCSPEnabled == this.revocationCheckUsingOCSPEnabled
                && config.revocationCheckType == this.revocationCheckType
                && config.revocationCheckUseAia == this.revocationCheckUseAia
                && config.revocationCheckNonceEnforced == this.revocationCheckNonceEnforced
                && config.revocationCheckUrl.equals(this.revocationCheckUrl, ignoreCase = true)
                && config.revocationStatusTtl == this.revocationStatusTtl
                && config.trustStorePreference == this.trustStorePreference
                && config.revocationStrictness == this.revocationStrictness
                && config.revocationCheckResponseVerificationSetting == this.revocationCheckResponseVerificationSetting
            ) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // All nine settings are combined in the order listed here; changing that order changes the
        // hash values produced, though not which configs are equal.
        return ObjectUtils.hashAll(
            this.revocationCheckUsingOCSPEnabled,
            this.revocationStrictness,
            this.revocationCheckUrl,
            this.revocationCheckUseAia,
            this.revocationCheckType,
            this.revocationCheckNonceEnforced,
            this.revocationStatusTtl,
            this.trustStorePreference,
            this.revocationCheckResponseVerificationSetting
        )
    }

    /**
     * SOURCE retention means the annotation exists only for compile-time and lint checks and is
     * gone from the compiled class, so values outside the listed constants still reach the
     * properties at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(DEVICE_TRUST_STORE_AND_SDK_PROFILE_TRUST_STORE, SDK_PROFILE_TRUST_STORE)
    annotation class TrustStoreDef

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ENFORCE_NONCE_DISABLED, ENFORCE_NONCE_ENABLED)
    annotation class EnforceNonceDef

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REVOCATION_CHECK_DISABLED, REVOCATION_CHECK_ENABLED_OCSP)
    annotation class RevocationCheckEnabledDef

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REVOCATION_CHECK_VERIFICATION_DISABLE_TRUST_OTHER_FLAG, REVOCATION_CHECK_VERIFICATION_ENABLE_TRUST_OTHER_FLAG)
    annotation class RevocationCheckVerificationDef

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REVOCATION_CHECK_USE_AIA_DISABLED, REVOCATION_CHECK_USE_AIA_ENABLED, REVOCATION_CHECK_USE_AIA_REQUIRED)
    annotation class RevocationCheckUseAiaDef

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REVOCATION_CHECK_TYPE_ENTIRE_CHAIN, REVOCATION_CHECK_TYPE_LEAF_CERT_ONLY)
    annotation class RevocationCheckTypeDef

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REVOCATION_STRICTNESS_STRICT, REVOCATION_STRICTNESS_MODERATE, REVOCATION_STRICTNESS_IGNORE)
    annotation class RevocationStrictnessDef

    /**
     * Every field starts at its DEFAULT_ constant, so Builder().build() yields a config equal to
     * defaultConfig(); callers set only what differs.
     */
    class Builder {
        var revocationCheckUsingOCSPEnabled: Int = DEFAULT_REVOCATION_CHECK_ENABLED_SETTING
            /**
             * The private setter keeps each field readable by the config constructor but
             * changeable only through the chaining set methods below.
             */
            private set

        var revocationCheckNonceEnforced: Int = DEFAULT_REVOCATION_CHECK_NONCE_SETTING
            private set

        var revocationCheckUrl: String = DEFAULT_REVOCATION_CHECK_URL_SETTING
            private set


        var revocationCheckResponseVerificationSetting: Int = DEFAULT_REVOCATION_CHECK_RESPONSE_VERIFICATION_SETTING
            private set

        var revocationCheckUseAia: Int = DEFAULT_REVOCATION_CHECK_USE_AIA_SETTING
            private set

        var revocationCheckType: Int = DEFAULT_REVOCATION_CHECK_TYPE_SETTING
            private set

        var revocationStatusTtl: Int = DEFAULT_REVOCATION_STATUS_TTL_IN_DAYS
            private set

        var trustStorePreference: Int = DEFAULT_REVOCATION_CHECK_TRUST_STORE_SETTING
            private set

        var revocationStrictness: Int = DEFAULT_REVOCATION_CHECK_STRICTNESS_SETTING
            private set

        /**
         * Each call returns a fresh snapshot of the current field values, so one builder can be
         * reused to produce several configs that differ in a few settings.
         */
        fun build(): RevocationCheckConfig {
            return RevocationCheckConfig(this)
        }

        fun setRevocationCheckUsingOCSPEnabled(revocationCheckUsingOCSPEnabled: Int): Builder {
            this.revocationCheckUsingOCSPEnabled = revocationCheckUsingOCSPEnabled
            return this
        }

        fun setRevocationCheckNonceEnforced(revocationCheckNonceEnforced: Int): Builder {
            this.revocationCheckNonceEnforced = revocationCheckNonceEnforced
            return this
        }

        /**
         * The URL is stored exactly as given, with no trimming or format check; only equals treats
         * it case-insensitively.
         */
        fun setRevocationCheckUrl(revocationCheckUrl: String): Builder {

            this.revocationCheckUrl = revocationCheckUrl

            return this
        }


        fun setRevocationCheckType(revocationCheckType: Int): Builder {
            this.revocationCheckType = revocationCheckType
            return this
        }

        fun setRevocationCheckUseAia(revocationCheckUseAia: Int): Builder {
            this.revocationCheckUseAia = revocationCheckUseAia
            return this
        }

        fun setRevocationCheckResponseVerificationSetting(revocationCheckResponseVerificationSetting: Int): Builder {
            this.revocationCheckResponseVerificationSetting = revocationCheckResponseVerificationSetting
            return this
        }

        /**
         * Any Int is accepted here, including zero or negative values; no lower or upper bound is
         * applied.
         */
        fun setRevocationStatusTtl(revocationStatusTtl: Int): Builder {
            this.revocationStatusTtl = revocationStatusTtl
            return this
        }

        fun setRevocationStrictness(revocationStrictness: Int): Builder {
            this.revocationStrictness = revocationStrictness
            return this
        }

        fun setTrustStorePreference(trustStorePreference: Int): Builder {
            this.trustStorePreference = trustStorePreference
            return this
        }

    }

    /**
     * Transform the object into JSON object.
     * @return JSON string of the object.
     */

    fun toJSON(): String {
        // Gson writes the instance fields by reflection, so the property names become the JSON
        // keys; renaming a property changes the output format, and parseJSON will no longer map
        // the old key onto it.
        return gson.toJson(this)
    }

    /**
     * Transform the object into JSON string, same as toJSON().
     * @return JSON string of the object.
     */
    override fun toString(): String {
        return this.toJSON()
    }


    companion object {
        private const val TAG = "RevocationCheckConf"
        /**
         * One Gson instance with default settings is created once and shared by toJSON and
         * parseJSON, so both use the same field naming.
         */
        private val gson = GsonBuilder().create()

        const val REVOCATION_CHECK_VERIFICATION_DISABLE_TRUST_OTHER_FLAG = 0
        const val REVOCATION_CHECK_VERIFICATION_ENABLE_TRUST_OTHER_FLAG = 1

        const val REVOCATION_CHECK_USE_AIA_DISABLED = 0
        const val REVOCATION_CHECK_USE_AIA_ENABLED = 1
        const val REVOCATION_CHECK_USE_AIA_REQUIRED = 2

        const val REVOCATION_CHECK_TYPE_ENTIRE_CHAIN = 0
        const val REVOCATION_CHECK_TYPE_LEAF_CERT_ONLY = 1

        /**
         * Strictness values run opposite to their declaration order: STRICT is 2, MODERATE 1 and
         * IGNORE 0, so a larger value means stricter handling.
         */
        const val REVOCATION_STRICTNESS_STRICT = 2
        const val REVOCATION_STRICTNESS_MODERATE = 1
        const val REVOCATION_STRICTNESS_IGNORE = 0


        const val REVOCATION_CHECK_ENABLED_OCSP = 1
        const val REVOCATION_CHECK_DISABLED = 0

        const val DEVICE_TRUST_STORE_AND_SDK_PROFILE_TRUST_STORE = 0

        const val SDK_PROFILE_TRUST_STORE = 1

        const val ENFORCE_NONCE_ENABLED = 1

        const val ENFORCE_NONCE_DISABLED = 0

        /**
         * Declared after the constants they name. Every default except AIA use (1) and TTL (7)
         * is 0: the check is off,
         * nonce is off, the entire chain is checked, both trust stores are used, strictness is
         * IGNORE, and the trust-other flag is disabled.
         */
        const val DEFAULT_REVOCATION_CHECK_STRICTNESS_SETTING = REVOCATION_STRICTNESS_IGNORE

        const val DEFAULT_REVOCATION_CHECK_URL_SETTING = ""

        const val DEFAULT_REVOCATION_CHECK_USE_AIA_SETTING = REVOCATION_CHECK_USE_AIA_ENABLED

        const val DEFAULT_REVOCATION_STATUS_TTL_IN_DAYS = 7
        const val DEFAULT_REVOCATION_CHECK_NONCE_SETTING = ENFORCE_NONCE_DISABLED

        const val DEFAULT_REVOCATION_CHECK_RESPONSE_VERIFICATION_SETTING = REVOCATION_CHECK_VERIFICATION_DISABLE_TRUST_OTHER_FLAG

        const val DEFAULT_REVOCATION_CHECK_TYPE_SETTING = REVOCATION_CHECK_TYPE_ENTIRE_CHAIN

        const val DEFAULT_REVOCATION_CHECK_TRUST_STORE_SETTING = DEVICE_TRUST_STORE_AND_SDK_PROFILE_TRUST_STORE

        const val DEFAULT_REVOCATION_CHECK_ENABLED_SETTING = REVOCATION_CHECK_DISABLED


        /**
         * Parse the revocation check config to an object.
         *
         * @param jsonObject RevocationCheckConfig string
         *
         * @return RevocationCheckConfig, null if the string is null, or the default config if it couldn't be parsed.
         */
        fun parseJSON(jsonObject: String?): RevocationCheckConfig? {
            // There are three outcomes: null input returns null, input that Gson parses returns
            // the parsed object, and any exception during parsing returns defaultConfig() instead
            // of propagating to the caller.
            if (jsonObject != null) {
                try {
                    return gson.fromJson(jsonObject, RevocationCheckConfig::class.java)
                } catch (Exception: Exception) {
                    // The whole input string is written to the debug log, so whatever the caller
                    // passed appears there in full.
                    Logger2.debug(TAG, "Failed to parse revocation config: $jsonObject, returning default config")
                    return defaultConfig()
                }
            }
            return null
        }

        /**
         * Retrieve default configuration for revocation settings.
         */
        fun defaultConfig(): RevocationCheckConfig {
            // Eight of the nine settings are set explicitly; the response verification setting
            // keeps its builder default, which is its DEFAULT_ constant, so the result equals
            // Builder().build().
            return Builder()
                .setRevocationCheckUsingOCSPEnabled(DEFAULT_REVOCATION_CHECK_ENABLED_SETTING)
                .setRevocationCheckNonceEnforced(DEFAULT_REVOCATION_CHECK_NONCE_SETTING)
                .setRevocationCheckUrl(DEFAULT_REVOCATION_CHECK_URL_SETTING)
                .setRevocationCheckUseAia(DEFAULT_REVOCATION_CHECK_USE_AIA_SETTING)
                .setRevocationCheckType(DEFAULT_REVOCATION_CHECK_TYPE_SETTING)
                .setRevocationStatusTtl(DEFAULT_REVOCATION_STATUS_TTL_IN_DAYS)
                .setTrustStorePreference(DEFAULT_REVOCATION_CHECK_TRUST_STORE_SETTING)
                .setRevocationStrictness(DEFAULT_REVOCATION_CHECK_STRICTNESS_SETTING)
                .build();
        }
    }
}
