/*
 * Carries the server URL, HMAC, console version, user agent and enrollment user id used for key
 * escrow. It converts them to and from a Bundle under fixed string keys. toBundle and fromBundle
 * both map null to null. fromBundle builds through the five-argument constructor, so a key missing
 * from the bundle becomes a null string or an id of 0. The device id is set separately and does
 * not survive a round trip.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;

/**
 * Implementation class for {@link EscrowDataModel}
 */

public class EscrowDataModelImpl implements EscrowDataModel {
    private String serverUrl;
    private String hmac;
    private String consoleVersion;
    private String userAgent;
    private long enrollmentUserId;
    /** Held for the caller; not part of the bundle format below. */
    private String deviceId;
    /**
     * These keys are the format shared by toBundle and fromBundle; renaming one breaks reading
     * bundles written under the old name.
     */
    private static final String SERVER_URL_KEY = "serverURL";
    private static final String HMAC_KEY = "hmac";
    private static final String CONSOLE_VERSION_KEY = "consoleVersion";
    private static final String USER_AGENT_KEY = "userAgent";
    private static final String ENROLLMENT_ID_KEY = "enrollmentID";

    /**
     * Leaves every string null and the enrollment user id 0 until setters run.
     */
    public EscrowDataModelImpl() {

    }

    public EscrowDataModelImpl(String serverUrl, String hmac, String consoleVersion, String userAgent, long enrollmentUserID) {

       // Goes through the setters, so a subclass overriding them sees these values; the device id
       // stays null.
       setServerUrl(serverUrl);
        setHmac(hmac);
        setConsoleVersion(consoleVersion);
       setUserAgent(userAgent);
       setEnrollmentUserId(enrollmentUserID);
    }

    /**
     * Converts EscrowDataModel into bundle
     * @param escrowDataModel
     * @return bundle of escrow data model.
     */
    public static Bundle toBundle(final EscrowDataModelImpl escrowDataModel) {
        if (escrowDataModel == null) {
            return null;
        }
        // Capacity 5 matches the five entries put below.
        final Bundle bundle = new Bundle(5);
        bundle.putString(SERVER_URL_KEY, escrowDataModel.getServerUrl());
        bundle.putString(HMAC_KEY, escrowDataModel.getHmac());
        bundle.putString(CONSOLE_VERSION_KEY, escrowDataModel.getConsoleVersion());
        bundle.putString(USER_AGENT_KEY, escrowDataModel.getUserAgent());
        bundle.putLong(ENROLLMENT_ID_KEY, escrowDataModel.getEnrollmentUserId());

        return bundle;
    }

    /**
     * Create an instance of escrow data model from a bundle
     * @param bundle sent from an app
     * @return instance of escrow data model
     */
    @Nullable
    public static EscrowDataModelImpl fromBundle(@Nullable final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // getString returns null and getLong returns 0 for keys the bundle lacks.
        return new EscrowDataModelImpl(
                bundle.getString(SERVER_URL_KEY),
                bundle.getString(HMAC_KEY),
                bundle.getString(CONSOLE_VERSION_KEY),
                bundle.getString(USER_AGENT_KEY),
                bundle.getLong(ENROLLMENT_ID_KEY));
    }

    @Override
    public String getHmac() {
        return hmac;
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public long getEnrollmentUserId() {
        return enrollmentUserId;
    }

    @Override
    public String getConsoleVersion() {
        return consoleVersion;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public void setHmac(final String hmac) {
        this.hmac = hmac;
    }

    @Override
    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setConsoleVersion(final String consoleVersion) {
        this.consoleVersion = consoleVersion;
    }

    @Override
    public void setEnrollmentUserId(final long enrollmentUserId) {
        this.enrollmentUserId = enrollmentUserId;
    }

    @Override
    public void setServerUrl(final String serverUrl) {
        this.serverUrl = serverUrl;
    }

    @Override
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
}
