/*
 * Fetcher that sends a GET with a JSON content-type header through NetworkClient, parses the body
 * as PrivacyAPIResponse with Moshi, and stores it in the settings store. While consent is still
 * required, the parsed response goes to the accepted slot and the flag is cleared. Otherwise it
 * goes to the latest-downloaded slot. The caller receives the raw body string, not the parsed
 * object.
 */
package privacy.networking

import com.lanrilor.privacy.datamodels.PrivacyAPIResponse
import com.lanrilor.privacy.networking.HTTPContentType
import com.lanrilor.privacy.networking.HTTPHeaderKeys
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import privacy.Keep2
import ap.PrivacySettingsStore

@Keep2
internal class UrlFetchRequest(urlString: String, settings: PrivacySettingsStore) :
    Fetcher {

    override val url: String = urlString

    override val storage: PrivacySettingsStore = settings

    override val method = "GET"

    override val headers: List<Pair<String, String>>? = listOf(
        HTTPHeaderKeys.ContentType.value to HTTPContentType.JSON.value
    )

    override fun <T : Any> fetch(completion: (FetchResult<T>) -> Unit) {
        NetworkClient.fetch(this) { output ->
            handleResponse(completion, output)
        }
    }

    private fun <T : Any> handleResponse(
        completion: (FetchResult<T>) -> Unit,
        output: FetchResult<String>
    ) {
        when (output) {
            is FetchResult.Success -> {

                // A new Moshi instance with the reflective Kotlin adapter factory is built for
                // every successful response.
                val adapter = Moshi
                    .Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(PrivacyAPIResponse::class.java)
                try {
                    val apiResponse = adapter.fromJson(output.output)

                    // The flag is cleared before saving, so only the first successful fetch while
                    // consent is required fills the accepted slot; later fetches go to the
                    // latest-downloaded slot.
                    if (storage.isConsentRequired()){
                        storage.setConsentRequired(false)
                        storage.saveAcceptedMitaNo(apiResponse)
                    }else{
                        storage.saveLatestDownloadedMitaNo(apiResponse)
                    }

                    // The raw JSON string is passed on whatever T is; APIManager asks for String,
                    // and because of erasure a different T would fail only where the value is
                    // used.
                    @Suppress("UNCHECKED_CAST")
                    completion(FetchResult.Success(output.output as T))

                } catch (e: Exception) {
                    // Any exception from parsing or from the store calls is reported as
                    // ExceptionError; when parsing throws, nothing is saved.
                    completion(FetchResult.Error(NetworkError.ExceptionError(e)))
                }
            }
            is FetchResult.Error -> {
                // Failed fetches are not passed on to the caller.
            }
        }
    }
}
