/*
 * Reads the capability and transport-type arrays of a NetworkRequest through the platform getters.
 */
package app.work.network

import android.net.NetworkRequest
import v.w0_2

@w0_2(31)
internal object NetworkRequestApi31 {
    fun getCapabilities(request: NetworkRequest): IntArray {
        return request.capabilities
    }

    fun getTransportTypes(request: NetworkRequest): IntArray {
        return request.transportTypes
    }
}
