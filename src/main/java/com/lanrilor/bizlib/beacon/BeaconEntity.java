/*
 * Builds the JSON check-in payload that describes the device and the host app. The constructors
 * capture identity, version, root-check and IP data once, and buildPayload then assembles a fresh
 * object on each call, invoking abstract hooks that subclasses fill in. The order of the put calls
 * matters because JSONObject.put replaces an existing key, so later steps override values from
 * earlier ones. An IP refresh can be requested between builds and takes effect on the next build.
 */
package com.lanrilor.bizlib.beacon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.support.annotation.WorkerThread;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.bizlib.callback.IEnterpriseManagerCallback;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.debug.DebugInfo;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The storage class for creating payload
 */
public abstract class BeaconEntity {
    static final String FRIENDLY_NAME = "FriendlyName";
    static final String NAME = "Name";
    public static final String BUNDLE_ID = "BundleId";
    static final String MODEL = "Model";
    static final String DEVICE_TYPE = "DeviceType";
    static final String DEVICE_IDENTIFIER = "DeviceIdentifier";
    static final String TRANSACTION_ID = "TransactionIdentifier";
    static final String OS_VERSION = "OsVersion";
    static final String IP_ADDRESS = "IpAddress";
    static final String AW_VERSION = "AWVersion";
    static final String SERIAL_NUMBER = "SerialNumber";
    static final String PAYLOAD = "payLoad";
    static final String GPS_DATA = "GPSData";
    static final String LATITUDE = "Latitude";
    static final String LONGITUDE = "Longitude";
    static final String SAMPLE_TIME = "SampleTime";
    static final String ALTITUDE = "Altitude";
    static final String SPEED = "Speed";
    static final String HEADING = "Heading";
    static final String MAGNETIC_VARIATION = "MagneticVariation";
    static final String FIX_QUALITY = "FixQuality";
    static final String FIX_TYPE = "FixType";
    static final String SELECTION_TYPE = "SelectionType";
    static final String IS_COMPROMISED = "IsCompromised";
    static final String COMPROMISED_STATUS_CODES = "CompromisedStatusCodes";

    /**
     * These fields are null unless a config manager is passed in, and configServer holds the value
     * of configManager.getSerialNumber().
     */
    protected final String configUid;
    protected final String configGroupId;
    protected final String configServer;
    protected final Context context;
    /**
     * The default is Build.MODEL placed between "Android_" and "_NA", and subclasses may overwrite
     * it before buildPayload runs.
     */
    protected String friendlyName = "Android_" + Build.MODEL + "_NA";

    private final String serialNumber;
    private final boolean gpsEnabled;
    private final String awVersion;

    /**
     * This is captured at construction and re-read only when ipRefreshRequested is set at build
     * time.
     */
    private String ipAddress;
    private boolean ipRefreshRequested;

    private static final String TAG = BeaconEntity.class.getSimpleName();

    /**
     * Holds the string "true" or "false" rather than a boolean, and is written as-is under
     * IsCompromised.
     */
    protected String compromisedStatus;
    private List<Integer> rootErrorCodes;

    @WorkerThread
    protected BeaconEntity(Context context) {
        this.context = context;
        this.configUid = null;
        this.configGroupId = null;
        this.configServer = null;
        this.awVersion = getAwVersion();
        this.gpsEnabled = false;
        checkRoot();
        this.serialNumber = null;
        this.ipAddress = NetworkUtility.getCurrentIpAddress2(context);
    }

    @WorkerThread
    protected BeaconEntity(Context context, IConfigManager configManager) {
        this.context = context;
        this.configUid = configManager.getUserName();
        this.configGroupId = null;
        this.configServer = null;
        this.awVersion = getAwVersion();
        this.gpsEnabled = false;
        checkRoot();
        this.serialNumber = null;
        this.ipAddress = NetworkUtility.getCurrentIpAddress2(context);
    }

    @WorkerThread
    protected BeaconEntity(Context context, IConfigManager configManager, IEnterpriseManagerCallback emCallback) {
        this.context = context;
        this.configUid = configManager.getUserName();
        this.configGroupId = configManager.getDomain();
        this.configServer = configManager.getSerialNumber();
        this.awVersion = getAwVersion();
        this.gpsEnabled = configManager.isRegistered();
        compromisedStatus = emCallback.isSupported() ? "true" : "false";
        this.serialNumber = emCallback.getManufacturer();
        this.ipAddress = NetworkUtility.getCurrentIpAddress2(context);
    }

    @WorkerThread
    private void checkRoot() {
        // An empty list of error codes maps to "false" and any code maps to "true".
        rootErrorCodes = LanriLorDevice.rootCheckErrorCodes();
        compromisedStatus = rootErrorCodes.isEmpty() ? "false" : "true";
    }

    protected boolean isRooted(Context context) {
        return LanriLorDevice.isRooted(context);
    }

    @WorkerThread
    public String buildPayload() {
        JSONObject payLoadJson = new JSONObject();
        String payLoad = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // The device hook runs first, so the fixed fields put after it replace any keys it
            // shares with them.
            addDeviceFields(jsonObject);
            jsonObject.put(FRIENDLY_NAME, friendlyName);
            jsonObject.put(NAME, Build.BRAND + " " + Build.MODEL);
            jsonObject.put(DEVICE_TYPE, 5);
            jsonObject.put(DEVICE_IDENTIFIER, LanriLorDevice.getAwDeviceUid(context));
            // A new random UUID is generated on each call, so every payload carries a distinct
            // transaction id.
            jsonObject.put(TRANSACTION_ID, UUID.randomUUID().toString());

            addNetworkFields(jsonObject);
            addAppFields(jsonObject);
            addTokens(jsonObject);

            //Device information
            jsonObject.put(MODEL, Build.MODEL);
            jsonObject.put(OS_VERSION, LanriLorDevice.getReleaseVersion());

            addCompromisedStatus(jsonObject);

            if (ipRefreshRequested) {
                ipAddress = NetworkUtility.getCurrentIpAddress2(context);
            }

            jsonObject.put(IP_ADDRESS, ipAddress);
            jsonObject.put(AW_VERSION, awVersion);
            // The extra-fields hook runs after IpAddress and AWVersion, so it can override them.
            addExtraFields(jsonObject);
            Location location = getLocation();
            addGpsData(location, jsonObject);
            if (serialNumber != null) {
                jsonObject.put(SERIAL_NUMBER, serialNumber);
            }

            payLoadJson.put(PAYLOAD, jsonObject);

            payLoad = payLoadJson.toString();
            if (DebugInfo.isDebuggable()) {
                Logger.debug(TAG, "Beacon Message:" + payLoad);
            }
            // The flag is cleared only after a successful build, so a build that fails keeps the
            // refresh pending for the next call.
            ipRefreshRequested = false;

        } catch (JSONException e) {
            Logger.error(TAG, "Error in building beacon payload.", e);
        }
        return payLoad;
    }

    protected void addExtraFields(JSONObject jsonObject) throws JSONException {
        // hook method.
    }


    /**
     * This method will allow any specific app based settings etc.,
     *
     * @param jsonObject
     * @throws JSONException
     */
    protected abstract void addAppFields(JSONObject jsonObject) throws JSONException;

    protected abstract String getAwVersion();

    protected abstract Location getLocation();

    protected void addGpsData(final Location location, final JSONObject jsonObject) {
        // GPS data is added only when both gpsEnabled is set and a location is available. GPSData
        // is attached last, so a failed put leaves no partial object. MagneticVariation is always
        // 0, and FixType and SelectionType are always 1.
        if (gpsEnabled && location != null) {
            JSONObject gpsObject = new JSONObject();
            try {
                gpsObject.put(LATITUDE, location.getLatitude());
                gpsObject.put(LONGITUDE, location.getLongitude());
                gpsObject.put(SAMPLE_TIME, location.getTime());
                gpsObject.put(ALTITUDE, location.getAltitude());
                gpsObject.put(SPEED, location.getSpeed());
                gpsObject.put(HEADING, location.getBearing());
                gpsObject.put(MAGNETIC_VARIATION, 0);
                gpsObject.put(FIX_QUALITY, location.getAccuracy());
                gpsObject.put(FIX_TYPE, 1);//hardcoded
                gpsObject.put(SELECTION_TYPE, 1);
                jsonObject.put(GPS_DATA, gpsObject);
            } catch (JSONException e) {
                Logger.error("Exception", e);
            }
        }
    }

    protected abstract void addDeviceFields(JSONObject jsonObject) throws JSONException;

    protected abstract void addNetworkFields(JSONObject jsonObject) throws JSONException;

    protected abstract void addTokens(JSONObject jsonObject) throws JSONException;

    protected void addCompromisedStatus(final JSONObject jsonObject) throws JSONException {
        jsonObject.put(IS_COMPROMISED, compromisedStatus);
        // The root error codes are serialized as a JSON array, for example [3,7].
        jsonObject.put(COMPROMISED_STATUS_CODES, new JSONArray(rootErrorCodes));
    }

    /**
     * Only sets a flag; the IP lookup itself happens inside the next buildPayload.
     */
    public void requestIpRefresh() {
        ipRefreshRequested = true;
    }

    public boolean isIpRefreshRequested() {
        return ipRefreshRequested;
    }

}
