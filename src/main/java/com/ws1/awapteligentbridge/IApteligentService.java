package com.ws1.awapteligentbridge;

public interface IApteligentService {
    /**
     * Name of the Apteligent service.
     */
    String SERVICE_NAME = "com.ws1.apteligentAwService";

    /**
     * Set LanriLor credentials token.
     *
     * @param authToken  the token
     * @param statusCode the status code
     */
    boolean setLanrilorCredentialsToken(String authToken, StatusCode statusCode);

    /**
     * Called after the SDK has initialized and is ready.
     */
    void onAWSDKReady();

    /**
     * Asks the service to refresh its credentials (ApteligentServiceClient.Helper.refreshCredentials
     * calls it when a token was fetched before).
     */
    void refresh();

    /**
     * Passed together with the token to setLanrilorCredentialsToken; adding a value changes what
     * every implementation must handle.
     */
    enum StatusCode {
        SUCCESS,
        RESET_PER_TENANT_MODE,
        SDK_NOT_READY,
        SERVER_ERROR
    }
}
