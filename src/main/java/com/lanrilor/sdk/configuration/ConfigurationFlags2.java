package com.lanrilor.sdk.configuration;

import java.util.HashMap;
import java.util.Map;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Key value holder for runtime configuration flags.
 */
public class ConfigurationFlags2 {
    /**
     * Public and mutable. Writing to it directly skips put's rule that a null value removes the
     * key. A plain HashMap has no locking, so access from several threads needs outside
     * synchronisation.
     */
    public Map<String, Object> values = new HashMap<>();

    public static final String APP_EMM_FEATURE_ENABLED = "AppEMMFeatureEnabled";
    public static final String WORK_HOUR_ACCESS_ENABLED = "workHourAccessEnabled";
    public static final String STORE_SSL_PINNING_FAILURE = "storeSSLPinningFailure";
    public static final String ENABLE_INACTIVE_COMPLIANCE = "enableInactiveCompliance";
    public static final String ALLOW_SECURE_CHANNEL_VERSION_V3 = "allowSecureChannelVersionV3";
    public static final String ENABLE_P2P_IA_CERT_SHARE = "enableP2PIACertShare";
    public static final String IS_ESCROW_DISABLED = "isEscrowDisabled";
    public static final String OPERATIONAL_DATA = "operationalData";
    public static final String IS_FEATURED_MODULE_ENABLED = "isFeaturedModuleEnabled";
    public static final String MULTIPART_LOG_UPLOAD = "MultipartLogUpload";
    public static final String NEW_CRYPTO_ENABLED = "NEW_CRYPTO_ENABLED";
    public static final String ENCODED_KEY_H = "ySkLBP75pZmzvkaSJyUo";
    public static final String ENCODED_KEY_N = "HpdpwfquTuptYjVhJxxL";

    public static final String ALLOW_COPE_PERSONAL_SIDE_ENROLLMENT = "allowCopePersonalSideEnrollment";
    public static final String VIDM_CONDITIONAL_ACCESS = "vidmIxraRia";

    public static final String ALLOW_DCD_FOR_COMPROMISED_DETECTION = "allowDcdForCompromisedDetection";

    /**
     * To clear values.
     */
    public void clear() {
        values.clear();
    }

    /**
     * Method returns value for specified key
     * @param key name of value to get
     * @return value
     */
    @Nullable
    public Object get(String key) {
        return values.get(key);
    }


    /**
     * Returns a copy of all the configuration flags
     * @return Map containing all the configuration flags
     */
    @NonNull
    public Map<String, Object> copy() {
        // Shallow copy. Later puts or clears on this holder do not change the returned map, but
        // the value objects are shared.
        return new HashMap<>(values);
    }

    /*** Overloaded method for get
     * @param key Key to get boolean
     * @return returns false if no boolean is stored for the given key.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Overloaded method for get
     * @param key Key to get boolean
     * @param defaultValue value returned if no boolean is stored for the key
     * @return Boolean value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object val = values.get(key);
        // Only real Boolean objects count. A stored "true" string, any other type or a missing key
        // all yield defaultValue.
        if (val instanceof Boolean) {
            return (Boolean) val;
        }
        return defaultValue;
    }

    /**
     * Method to allow setting null to remove key
     * @param key   name of value to set
     * @param value value to set
     * @return this instance
     */
    public ConfigurationFlags2 put(String key, @Nullable Object value) {
        // A null value removes the key, so put never stores null. get then returns null only for
        // absent keys.
        if (value != null) {
            this.values.put(key, value);
        } else {
            this.values.remove(key);
        }
        // Returns this so several puts can be chained.
        return this;
    }
}
