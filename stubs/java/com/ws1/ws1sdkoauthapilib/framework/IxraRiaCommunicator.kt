// Stand-in for the communicator interface of the SDK's OAuth API library (ws1sdkoauthapilib), which is
// not in the tree nor on Maven Central: the app implements it (app.ixraria.IxraRiaCommunicatorImpl) and
// its MSAL client asks it. Only the member the tree calls through the interface is declared.
package com.ws1.ws1sdkoauthapilib.framework

interface IxraRiaCommunicator {
    /** Whether the conditional-access configuration and reporting addresses are both known. */
    fun isConfigured(): Boolean
}
