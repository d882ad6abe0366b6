package com.lanrilor.tunnel

import android.content.Context

/** Constructor reference for [TunnelManager]. */
object TunnelManagerConstructorRef {
    /**
     * Function value that builds a TunnelManager for a given Context.
     */
    val instance: (Context) -> TunnelManager = ::TunnelManager
}
