/*
 * Lists the two tracked-message states: pushed and synced.
 */
package com.jalvidor.analytics.push

enum class SolsaZoStatus {
    TRACKED_MESSAGE_PUSHED, TRACKED_MESSAGE_SYNCED
}
