package app.logging5

/**
 * Stand-in for the status that the device-management agent app reports for this app: the JSON
 * that SDKManager.getAnchorAppStatus() reads with Gson and hands to
 * AnchorEventListener.onAnchorAppStatusReceived. The agent is not rebuilt here, and no caller
 * reads a field of the status (the listener only logs that it arrived), so it declares none.
 */
class AnchorAppStatus
