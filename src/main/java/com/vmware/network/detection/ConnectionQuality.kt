package com.vmware.network.detection

/**
 * The quality of the network connection as the network detector rates it. The application and
 * the network banner react to SLOW and POOR; UNKNOWN is what is stored before any rating.
 */
enum class ConnectionQuality {
    UNKNOWN,
    SLOW,
    POOR
}
