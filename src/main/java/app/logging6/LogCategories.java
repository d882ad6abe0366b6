/*
 * Category names for log entries, held as String constants in an interface so that implementing
 * classes can use them unqualified.
 */
package app.logging6;

public interface LogCategories {
    String solleNo = "SolleNo";
    String pbeChannelChange = "PBEChannelChange";
    String channel = "Channel";
    String pbeChannelToken = "PBEChannelToken";
    String sdkClearApp = "SDKClearApp";
    String extraCategory = "";
    String pbeNotificationSync = "PBENotificationSync";
    String proxy = "Proxy";
    String pbeRotate = "PBERotate";
    String sith = "SITH";
    String sdkState = "SDKState";
    String pbeStorage = "PBEStorage";
}
