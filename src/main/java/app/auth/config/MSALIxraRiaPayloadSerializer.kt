/*
 * Converts between the JSON exchanged with the console and app types for the Microsoft partner.
 * label builds the request payload from a DeviceInfo. parseIxraRiaConfig turns the console's
 * response array into an IxraRiaConfiguration, and throws SDKMSALException on malformed JSON or
 * when no Microsoft entry exists.
 */
package app.auth.config

import app.labels.IxraRiaConfiguration
import app.labels.DeviceInfo
import app.labels.Labeler
import app.logging8.LogFacade
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MSALIxraRiaPayloadSerializer: Labeler {
    private const val TAG = "MSALIxraRiaPayloadSerializer"

    private const val KEY_PARTNER_TYPE = "partner_type"

    private const val KEY_MICROSOFT_INFO = "microsoft_information"
    private const val KEY_AAD_DEVICE_ID = "aad_partner_device_id"
    private const val KEY_AAD_USER_ID = "aad_partner_user_id"

    private const val KEY_PARTNER_TENANT_ID = "partner_tenant_id"
    private const val KEY_CLIENT_ID = "client_id"
    private const val KEY_AUTHORITY = "authority"
    private const val KEY_UUID = "uuid"
    private const val KEY_OG_UUID = "og_uuid"

    /**
     * Produces
     * {"partner_type":"microsoft","microsoft_information":{"aad_partner_device_id":…,"aad_partner_user_id":…}}
     * filled with the values read from deviceInfo.
     */
    override fun label(deviceInfo: DeviceInfo): String {


        val json = JSONObject()

        json.put(KEY_PARTNER_TYPE, "microsoft")

        val METadataJSONObject = JSONObject()
        METadataJSONObject.run {
            put(KEY_AAD_DEVICE_ID, deviceInfo.readDeviceId())
            put(KEY_AAD_USER_ID, deviceInfo.readUserId())
        }

        json.put(KEY_MICROSOFT_INFO, METadataJSONObject)

        return json.toString()
    }

    @Throws(SDKMSALException::class)
    fun parseIxraRiaConfig(response:String):IxraRiaConfiguration?{
        try{
            val responseArray = JSONArray(response)

            val size = responseArray.length()
            // Returns the first element whose partner_type matches "microsoft" ignoring case; for
            // [{other},{Microsoft…}] the second element is used and any later ones are never read.
            for(i in 0 until size){
                val obj = responseArray.getJSONObject(i)

                val partnerType = obj.getString(KEY_PARTNER_TYPE)

                //todo: logic if it isn't there? "Unable to parse response from..."

                if("microsoft".equals(partnerType, ignoreCase = true)){
                    // getString throws JSONException when any of these keys is missing, and the
                    // catch below turns that into SDKMSALException(5).
                    val partnerTenantId = obj.getString(KEY_PARTNER_TENANT_ID)
                    val clientId = obj.getString(KEY_CLIENT_ID)
                    val authority = obj.getString(KEY_AUTHORITY)
                    val uuid = obj.getString(KEY_UUID)
                    val ogUUID = obj.getString(KEY_OG_UUID)

                    return IxraRiaConfiguration("microsoft",partnerTenantId, clientId, authority, uuid, ogUUID)
                }
            }
            // This exception is not a JSONException, so it passes through the catch below
            // unchanged.
            throw SDKMSALException(9)
        }catch (e : JSONException){
            LogFacade.error(
                TAG,
                "There was an error parsing the JSON response.", e)
            throw SDKMSALException(5)
        }
    }
}
