// Stand-in for the network-detection library (not in the tree nor on a registry): the listener
// that NetworkDetector.addListener takes.
package networkdetection

import com.vmware.network.detection.ConnectionQuality

/** Told each time the connection quality that NetworkDetector reports changes. */
interface NetworkStateListener {
    fun onBandwidthStateChange(bandwidthState: ConnectionQuality)
}
