// Stand-in for the network-detection library (not in the tree nor on a registry): the bandwidth
// sampler that a SampleRecorder hands its samples to.
package network.detection

import networkdetection.NetworkDetector

open class AppType {

    /** Hands a sample of the app's traffic to the detector. */
    open fun addSample(msg: SampleMessage) {
        NetworkDetector.addSample(msg)
    }

    companion object {
        /** Tells the detector that the connection quality of an account changed. */
        @JvmStatic
        fun onConnectionQualityChanged() {
            NetworkDetector.onConnectionQualityChanged()
        }
    }
}
