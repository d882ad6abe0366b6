// Stand-in for the network-detection library (not in the tree nor on a registry): the settings
// that NetworkDetector.startSampling hands to the library's classes (ConnectionFailureTracker).
package network.detection

import iofailure.IoFailureStore
import networkdetection.DetectionLogger

object AppRestrictions {
    /** Where the library writes its log lines; null until sampling starts. */
    @JvmStatic
    @Volatile
    var logger: DetectionLogger? = null

    /** Where the failure counts of the accounts are kept; null until sampling starts. */
    @JvmStatic
    @Volatile
    var connectionFailureCache: IoFailureStore? = null
}
