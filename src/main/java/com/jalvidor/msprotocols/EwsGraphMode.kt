package com.jalvidor.msprotocols

/**
 * Which transport an account uses: chosen by the app from the EWS server's availability (AUTO),
 * or forced to EWS or to Graph by the account's managed settings.
 */
enum class EwsGraphMode {
    AUTO,
    FORCE_EWS,
    FORCE_GRAPH;

    companion object {
        /** The mode of its setting value: 1 forces EWS, 2 forces Graph, anything else is AUTO. */
        @JvmStatic
        fun from(value: Int): EwsGraphMode = when (value) {
            1 -> FORCE_EWS
            2 -> FORCE_GRAPH
            else -> AUTO
        }
    }
}
