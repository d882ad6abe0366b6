// Stand-in: the interface of an outside OAuth library (ws1sdkoauthapilib, its communicator), which is
// not in the tree nor on Maven Central. The app implements it (app.ixraria.IxraRiaCommunicatorImpl) and
// its MSAL client asks it. Only isConfigured() is declared: the one member the tree calls through it.
package com.ws1.ws1sdkoauthapilib.framework

interface IxraRiaCommunicator {
    /** Whether the conditional-access configuration and reporting addresses are both known. */
    fun isConfigured(): Boolean
}
