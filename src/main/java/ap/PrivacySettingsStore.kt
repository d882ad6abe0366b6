package ap

import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.datamodels.PrivacyAPIResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType

/**
 * Persists privacy state
 */
open class PrivacySettingsStore(private val preferenceProvider: PreferenceProvider) {

    /**
     * a flag whether the consent dialog is required to be shown to the user
     */
    private var consentRequired: Boolean = false

    /**
     * The ArrayList factory makes list-typed JSON fields decode into a new ArrayList<Any>.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).add(
        CollectionTypeFactory(ArrayList::class.java) {
            ArrayList<Any>()
        }
    ).build()
    private val privacyApiResponseAdapter: JsonAdapter<PrivacyAPIResponse> = moshi.adapter(PrivacyAPIResponse::class.java)
    private val configType: ParameterizedType = Types.newParameterizedType(AWPrivacyConfig::class.java, ArrayList::class.java)
    private val privacyConfigAdapter: JsonAdapter<AWPrivacyConfig> = moshi.adapter(configType)

    /**
     * The privacy API response in force: the one the user accepted ([getAcceptedMitaNo]).
     */
    open val currentResponse: PrivacyAPIResponse?
        get() = getAcceptedMitaNo()

    /**
     * The response to show while none is accepted: the latest one downloaded from the server
     * ([getLatestDownloadedMitaNo]).
     */
    open val defaultResponse: PrivacyAPIResponse?
        get() = getLatestDownloadedMitaNo()

    /**
     *  Retrieves PrivacyConfig instance from shared preferences
     */
    open fun getPrivacyConfig(): AWPrivacyConfig? {
        var awPrivacyConfig: AWPrivacyConfig? = null
        // A missing preference leaves the result null, and a stored JSON null also yields null.
        // Malformed JSON makes fromJson throw.
        preferenceProvider.getStringPreference(PrivacyConstants.PRIVACY_CONFIG_ACCEPTED_CONFIGURATION_KEY, null)?.let {
            awPrivacyConfig = privacyConfigAdapter.fromJson(it)
        }
        return awPrivacyConfig
    }

    /**
     * @return [String] hash value of Configuration data elements
     *
     */
    open fun getConfigDataHash(): String? {
        return preferenceProvider.getStringPreference(PrivacyConstants.CONFIG_DATA_HASH_KEY, null)
    }

    /**
     * Returns boolean value on whether the consent dialog
     * is required to be presented or not.
     */
    open fun isConsentRequired(): Boolean {
        // present consent only if required
        return consentRequired
    }

    /**
     *  Get Mitano privacy API response json that user has accepted if available
     */
    open fun getAcceptedMitaNo(): PrivacyAPIResponse? {
        var privacyAPIResponse: PrivacyAPIResponse? = null
        // The same rules apply as in getPrivacyConfig: an absent key or a stored JSON null gives
        // null.
        preferenceProvider.getStringPreference(PrivacyConstants.PRIVACY_MITANO_JSON_ACCEPTED_KEY, null)
            ?.let { it ->
                privacyAPIResponse = privacyApiResponseAdapter.fromJson(it)
            }
        return privacyAPIResponse
    }

    @Throws(JsonEncodingException::class)
    open fun parsePrivacyConfig(json: String): AWPrivacyConfig? {
        // Unlike the getters, this parses caller-supplied text and persists nothing.
        return privacyConfigAdapter.fromJson(json)
    }

    /**
     *  Get Mitano privacy API response downloaded from server
     */
    open fun getLatestDownloadedMitaNo(): PrivacyAPIResponse? {
        var privacyAPIResponse: PrivacyAPIResponse? = null
        preferenceProvider.getStringPreference(PrivacyConstants.PRIVACY_MITANO_JSON_LATEST_DOWNLOADED_KEY, null)
            ?.let { it ->
                privacyAPIResponse = privacyApiResponseAdapter.fromJson(it)
            }
        return privacyAPIResponse
    }

    /**
     * Updates the changes with accepted privacy data
     *
     * @param privacyConfig [AWPrivacyConfig] object has new privacy configuration that needs
     * to be updated
     *
     */
    open fun savePrivacyConfig(privacyConfig: AWPrivacyConfig) {
        privacyConfig.run {
            // The hash comes from this config's content, so getConfigDataHash matches the config
            // that persistConfig writes below.
            privacyConfig.computeContentHash().run {
                setConfigDataHash(this)
            }
            // A downloaded mitano becomes the accepted one and clears the consent flag. Without
            // one, consent is required only when the device management link is non-empty.
            getLatestDownloadedMitaNo()?.run {
                saveAcceptedMitaNo(this)
                setConsentRequired(false)
            } ?: run {
                setConsentRequired(privacyConfig.deviceManagementLink.isNullOrEmpty().not())
            }
            persistConfig(privacyConfig)
        }
    }

    /**
     * Save Privacy configuration into shared preferences
     *
     * @param config [AWPrivacyConfig]
     */
    open fun persistConfig(config: AWPrivacyConfig?) {
        // A null config is written as the JSON null literal, which getPrivacyConfig reads back as
        // null.
        val json = privacyConfigAdapter.toJson(config)
        preferenceProvider.putStringPreference(PrivacyConstants.PRIVACY_CONFIG_ACCEPTED_CONFIGURATION_KEY, json)
    }

    open fun setConfigDataHash(configDataHash: String?) {
        preferenceProvider.putStringPreference(PrivacyConstants.CONFIG_DATA_HASH_KEY, configDataHash)
    }

    /**
     * update [Boolean] value based on [AWPrivacyConfig]
     */
    open fun setConsentRequired(isRequired: Boolean) {
        // Kept only in memory and never persisted, so every new store starts with consent not
        // required.
        this.consentRequired = isRequired
    }

    /**
     * Save accepted Privacy alert json string into shared preferences
     *
     * @param response [PrivacyAPIResponse]
     */
    open fun saveAcceptedMitaNo(response: PrivacyAPIResponse?) {
        val json = privacyApiResponseAdapter.toJson(response)
        preferenceProvider.putStringPreference(PrivacyConstants.PRIVACY_MITANO_JSON_ACCEPTED_KEY, json)
    }

    /**
     * Save Privacy alert json string retrieved from server into shared preferences
     *
     * @param response [PrivacyAPIResponse]
     */
    open fun saveLatestDownloadedMitaNo(response: PrivacyAPIResponse?) {
        // Overwrites the previous download; savePrivacyConfig later copies this entry into the
        // accepted slot.
        val json = privacyApiResponseAdapter.toJson(response)
        preferenceProvider.putStringPreference(PrivacyConstants.PRIVACY_MITANO_JSON_LATEST_DOWNLOADED_KEY, json)
    }
}
