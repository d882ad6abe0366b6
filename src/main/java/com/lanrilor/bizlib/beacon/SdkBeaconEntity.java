/*
 * Beacon payload for SDK apps. It uses the context-only base constructor, so there is no config
 * identity and no GPS data; it reports the app's own version and package name, and copies
 * caller-supplied tokens into the payload.
 */
package com.lanrilor.bizlib.beacon;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.util.AppUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBeaconEntity extends BeaconEntity {

    private Map<String, String> tokens;

    public SdkBeaconEntity(Context context, @Nullable Map<String, String> tokens) {
        super(context);
        this.tokens = tokens;
    }

    @Override
    protected String getAwVersion() {
        // The version is read from the app's own package, and "Unknown" is used when it is empty
        // or null.
        String versionName = AppUtil.getAppVersion(context, context.getPackageName());
        return TextUtils.isEmpty(versionName) ? "Unknown" : versionName;
    }

    @Override
    protected void addExtraFields(final JSONObject jsonObject) throws JSONException {
        jsonObject.put(BUNDLE_ID, context.getPackageName());
    }

    @Override
    protected void addAppFields(JSONObject jsonObject) throws JSONException {
        // nothing to add yet.
    }

    @Override
    protected Location getLocation() {
        // A null location means addGpsData never adds GPSData for this entity.
        return null;
    }

    @Override
    protected void addDeviceFields(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected void addNetworkFields(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected void addTokens(JSONObject jsonObject) throws JSONException {
        // Add the tokens to jsonObject
        if (tokens != null) {
            for (Map.Entry<String, String> input : tokens.entrySet()) {
                if (!TextUtils.isEmpty(input.getKey()) && !TextUtils.isEmpty(input.getValue())) {
                    jsonObject.put(input.getKey(), input.getValue());
                }
            }
        }
    }

}
