/*
 * Loads the Microsoft partner configuration, preferring a fresh copy from the console and falling
 * back to a copy cached in shared preferences. fetchConfiguration reads the cache first. When the
 * network is connected, it asks the communicator for the partner configuration and hands a 200
 * response body to MSALIxraRiaPayloadSerializer for parsing. A parsed result overwrites the cached
 * JSON and the fetch timestamp. Any other outcome either throws SDKMSALException or returns the
 * cached copy, which may be null.
 */
package app.auth.config

import android.content.Context
import android.text.TextUtils
import app.auth4.AuthServices
import app.labels.IxraRiaConfiguration
import app.logging8.LogFacade
import com.google.gson.Gson
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALException
import java.net.HttpURLConnection

object ConfigurationFetchHandler {

    private const val TAG = "ConfigurationFetchHandler"
    private const val LAST_CONFIG_KEY = "last_successful_configuration"
    private const val LAST_FETCH_KEY = "last_successful_fetch"

    @Throws(SDKMSALException::class)
    fun fetchConfiguration(context: Context): IxraRiaConfiguration? {
        val sharedPreferences = AuthServices.sharedPreferences

        val lastSuccessfulFetchTimeMillis: Long = sharedPreferences.getLong(LAST_FETCH_KEY, 0L)

        val cachedConfiguration = getCachedConfiguration()

        val currentTime: Long = System.currentTimeMillis()
        // The stored time defaults to 0 when nothing has been saved, so the first call always
        // passes this check; it fails only when the stored time is later than the current clock.
        val shouldFetch = currentTime - lastSuccessfulFetchTimeMillis >= 0
        var configuration:IxraRiaConfiguration? = null

        if(shouldFetch && MsalConfig.isNetworkConnected(context)){
            LogFacade.info(TAG, "Time interval elapsed, fetching configuration from console")

            val ixraRiaCommunicator = AuthServices.ixraRiaCommunicator

            //attempt to fetch from console
            val ixraRiaResponse = ixraRiaCommunicator.fetchPartnerConfiguration("microsoft")
            if(ixraRiaResponse != null){
                // A non-200 status throws only when there is no cached copy; otherwise
                // configuration stays null and the cached copy is returned below.
                if(ixraRiaResponse.first != HttpURLConnection.HTTP_OK){
                    //DID NOT RECEIVE WHAT WE WANTED, LOOK TO CACHED CONFIGURATION
                    if(cachedConfiguration == null){
                        throw SDKMSALException(11)
                    }
                }

                // A 200 with an empty body throws even when a cached copy exists, while a 200 with
                // a null body passes neither check and ends up returning the cache.
                if(ixraRiaResponse.first == HttpURLConnection.HTTP_OK && ixraRiaResponse.second?.isEmpty()==true){
                    throw SDKMSALException(5)
                }
                if(ixraRiaResponse.first == HttpURLConnection.HTTP_OK && ixraRiaResponse.second?.isNotEmpty() == true){
                    configuration =
                        MSALIxraRiaPayloadSerializer.parseIxraRiaConfig(ixraRiaResponse.second!!)
                }
            }
        }
        val gson = Gson()
        if(configuration != null){
            //console has responded with non null content, so we're storing the contents and updating the last time we did
            //so when time elapse has occurred again
            LogFacade.info(
                TAG,
                "Successfully fetched configuration from console"
            )
            val editor = sharedPreferences.edit()
            editor.putLong(LAST_FETCH_KEY, System.currentTimeMillis())
            editor.putString(LAST_CONFIG_KEY, gson.toJson(configuration))
            // commit writes synchronously, so both the timestamp and the JSON are persisted before
            // the method returns.
            editor.commit()
            return configuration

        }else{

            //use last cached result
            LogFacade.info(
                TAG,
                "Unable to fetch configuration from console or time period not elapsed, using from cache"
            )
            return cachedConfiguration
        }
    }

    private fun getCachedConfiguration():IxraRiaConfiguration?{
        val sharedPreferences = AuthServices.sharedPreferences

        val last_configuration = sharedPreferences.getString(LAST_CONFIG_KEY, "")
        val gson = Gson()
        if(!TextUtils.isEmpty(last_configuration)){
            return gson.fromJson(last_configuration,IxraRiaConfiguration::class.java)
        }else{
            return null
        }
    }
}
