/*
 * Holds certificate pinning state for the SDK across three stores. The pins live in the
 * CertPinRepository, the etag and the failed flag in the SDK shared preferences, and the current
 * host and validity only in memory. saveTrustResponse replaces the stored pins with those from a
 * trust service response, saveEtag and getEtag keep the ETag response header, and clearPinning
 * resets all three stores. A per-thread flag marks code running inside a connectivity check, and a
 * static helper turns app meta-data into a refresh interval.
 */
package com.lanrilor.solleno;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.lanrilor.solleno.repository.CertPinRepository;
import com.lanrilor.solleno.repository.CertificateRecord;
import com.lanrilor.solleno.repository.HostRecord;
import com.lanrilor.solleno.service.TrustServiceResponse;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class PinningState {
    private static final String TAG = "PinningState";

    private static final String ETAG_HEADER = "ETag";

    private static final String REFRESH_INTERVAL_KEY = "com.lanrilor.solleno.refresh.interval";

    private static final String REFRESH_INTERVAL_UNIT_KEY = "com.lanrilor.solleno.refresh.interval.unit";

    /**
     * A per-thread flag. SSLPinningConnectivity sets it around its check requests and clears it in
     * finally; when it is unset, isInSslCheck reads it as false.
     */
    static final ThreadLocal<Boolean> inSslCheck = new ThreadLocal<>();

    private final CertPinRepository repository;
    private final SSLPinningContext sslContext;
    private final SharedPreferences preferences;

    /**
     * Kept in memory only; clearPinning sets it to an empty string, not null.
     */
    private String host;
    /**
     * Kept in memory only and false after construction or clearPinning; setSolleNoFailed is the
     * persisted counterpart.
     */
    private boolean valid;

    PinningState(SSLPinningContext sslContext){
        this.sslContext = sslContext;
        this.repository = sslContext.getRepository();
        this.preferences = SDKContextManager.getInstance().getPreferences();
    }

    static boolean isInSslCheck() {
        final Boolean b = inSslCheck.get();
        return b != null && b;
    }

    static void setInSslCheck(boolean value) {
        inSslCheck.set(value);
    }

    /**
     * Wipes stored pins, in-memory state and the persisted etag and failure flag. These preference
     * keys must match the ones used by saveEtag and setSolleNoFailed.
     */
    public void clearPinning(){
        repository.clear();
        // reset state
        host = "";
        valid = false;
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("certificate_pinning_etag").remove("solleNoFailed");
        editor.apply();
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public boolean getValid() {
        return valid;
    }

    @Nullable
    public ServerAddress2 getConnection() {
        return sslContext.getDeviceServiceUri();
    }

    /**
     * Clears the stored pins before inserting, so the previous set is gone even if the inserts
     * fail. Every insert is still attempted, and the result is false if any host or certificate
     * insert returns a negative id.
     */
    public boolean saveTrustResponse(@NonNull TrustServiceResponse response){
        repository.clear();
        // Assume everything is successful. If the flag turns out to be false
        // do not reset it to true.
        boolean success = true;
        long hostId;
        for (TrustServiceResponse.Host h : response.hosts) {
            hostId = repository.insertHost(new HostRecord(h.name));
            success &= hostId >= 0;
            for (String pin : h.pins) {
                Logger.debug(TAG, "persisting ssl pin " + pin);
                success &= repository.insertCertificate(new CertificateRecord(hostId, pin, null)) >= 0;
            }
        }
        return success;
    }

    /**
     * Stores only the first value under the exact key ETag. Null headers, a missing key or an
     * empty list leave the stored etag unchanged.
     */
    public void saveEtag(Map<String, List<String>> headers) {
        if (headers != null) {
            List<String> eTag = headers.get(ETAG_HEADER);
            if (eTag != null && eTag.size() > 0){
                preferences.edit().putString("certificate_pinning_etag", eTag.get(0)).apply();
            }
        }
    }

    public String getEtag() {
        // Returns an empty string when no etag has been stored.
        return preferences.getString("certificate_pinning_etag", "");
    }

    boolean isStrictMode(Context context){
        // Reads a boolean from the app meta-data; it is false when the key is absent.
        return AppInfoReader2.getAppMetaData(context).getBoolean("com.lanrilor.solleno.strict", false);
    }

    public void setSolleNoFailed(boolean solleNoFailed) {
        Logger.info("SolleNo:", "setting cert pinning state to " + solleNoFailed);
        // Persisted in shared preferences, unlike valid, so it survives restarts until
        // clearPinning removes it.
        preferences.edit().putBoolean("solleNoFailed", solleNoFailed).apply();
    }

    public boolean isSolleNoFailed() {
        boolean solleNoFailed = preferences.getBoolean("solleNoFailed", false);
        Logger.info("SolleNo:", "returning cert pinning state equals " + solleNoFailed);
        return solleNoFailed;
    }

    /**
     * The unit defaults to DAYS and the interval to 0, so without meta-data the result is 0. For
     * example, unit HOURS with interval 6 gives 21600000 ms. The unit must be an exact TimeUnit
     * constant name, or valueOf throws IllegalArgumentException.
     */
    public static long getRefreshIntervalMillis(){
        SDKContext context = SDKContextManager.getInstance();
        Bundle configuration = AppInfoReader2.getAppMetaData(context.getContext());
        String timeUnitString = configuration.getString(REFRESH_INTERVAL_UNIT_KEY, TimeUnit.DAYS.name());
        int interval = configuration.getInt(REFRESH_INTERVAL_KEY, 0);
        return TimeUnit.valueOf(timeUnitString).toMillis(interval);
    }
}
