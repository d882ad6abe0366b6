/*
 * Integer codes for the Messenger exchange between the gateway side and LocalProxyService. The
 * request codes START, STOP, PAUSE and RESUME go to the service, and each has a matching _COMPLETE
 * code that is sent back. getMessageString turns any code into its name for log lines.
 */
package com.lanrilor.proxy;

public class GatewayManagerToProxyServiceMessages {
    public static final int START_PROXY = 0;
    public static final int START_PROXY_COMPLETE = 1;
    public static final int STOP_PROXY = 2;
    public static final int STOP_PROXY_COMPLETE = 3;
    public static final int PAUSE_PROXY = 4;
    public static final int RESUME_PROXY = 5;
    public static final int PAUSE_PROXY_COMPLETE = 6;
    public static final int RESUME_PROXY_COMPLETE = 7;

    /**
     * Codes outside 0 to 7 give an empty string rather than null, so callers can concatenate the
     * result into log text without a null check.
     */
    public static String getMessageString(int what) {
        switch (what) {
            case START_PROXY:
                return "START_PROXY";
            case START_PROXY_COMPLETE:
                return "START_PROXY_COMPLETE";
            case STOP_PROXY:
                return "STOP_PROXY";
            case STOP_PROXY_COMPLETE:
                return "STOP_PROXY_COMPLETE";
            case PAUSE_PROXY:
                return "PAUSE_PROXY";
            case RESUME_PROXY:
                return "RESUME_PROXY";
            case PAUSE_PROXY_COMPLETE:
                return "PAUSE_PROXY_COMPLETE";
            case RESUME_PROXY_COMPLETE:
                return "RESUME_PROXY_COMPLETE";
            default:
                return "";
        }
    }
}
