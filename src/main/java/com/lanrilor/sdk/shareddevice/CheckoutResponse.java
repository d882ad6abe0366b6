package com.lanrilor.sdk.shareddevice;

import com.google.gson.annotations.SerializedName;

/**
 * This class handles response of the server when a user requests a checkout of shared device
 */
public class CheckoutResponse {

    /**
     * These initial values only hold for objects made through the constructor below. It has no
     * parameter for clearAppDataOnLogOut, so that flag stays false there.
     */
    @SerializedName("EulaContentId")
    private int eulaContentId = -1;
    @SerializedName("EulaContent")
    private String eulaContent = "";
    @SerializedName("Status")
    private int status = -1;
    @SerializedName("ClearAppDataOnLogOut")
    private boolean clearAppDataOnLogOut = false;
    @SerializedName("Message")
    private String message;

    /**
     * Parameterized constructor of CheckoutResponse
     * @param eulaContentId Represents ID of EULA
     * @param eulaContent Represents EULA content
     * @param status Indicates the response status of server Success/Failure
     * @param message Represents the failure message
     */
    public CheckoutResponse(int eulaContentId, String eulaContent, int status, String message) {
        // Arguments are stored as given, so a null eulaContent replaces the empty default.
        this.eulaContentId = eulaContentId;
        this.eulaContent = eulaContent;
        this.status = status;
        this.message = message;
    }

    /**
     * Returns EULA ID that is displayed to the user in case EULA acceptance required for checkout
     * @return EulaContentId
     */
    public int getEulaContentId() {
        return eulaContentId;
    }

    /**
     * Returns EULA content that is required to display to the user
     * @return EulaContent
     */
    public String getEulaContent() {
        return eulaContent;
    }

    /**
     * Returns server response status
     * @return Status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns the error message given by the server
     * @return Message
     */
    public String getMessage() {
        return message;
    }

    /**
     * This flag indicates if shared app data needs to be cleared by the Shared Device handling App
     * @return true , cleared
     */
    public boolean getClearAppDataOnLogOut()
    {
        return clearAppDataOnLogOut;
    }
}
