// Stand-in for the network-detection library (not in the tree nor on a registry): the listener
// that NetworkDetector.start takes (the application registers itself).
package networkdetection

import com.vmware.network.detection.ConnectionQuality

/** Told each time the connection quality that NetworkDetector reports changes. */
interface ConnectionQualityListener {
    fun onConnectionQualityChanged(quality: ConnectionQuality)
}
