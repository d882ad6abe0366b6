// Stand-in for the network-detection library (not in the tree nor on a registry). The library
// samples the bandwidth of the app's server traffic and tracks the accounts whose server cannot be
// reached; it reports the resulting connection quality to its listeners. This stand-in samples no
// bandwidth (so it never reports SLOW): it reports POOR while an account counts as having a poor
// connection in the failure counts of the IoFailureStore (ConnectionFailureTracker), else UNKNOWN.
package networkdetection

import com.vmware.network.detection.ConnectionQuality
import iofailure.IoFailureStore
import network.detection.AppRestrictions
import network.detection.ConnectionFailureTracker
import network.detection.SampleMessage
import network.detection.SampleRecorder
import sampling.SampleHandler
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

object NetworkDetector {

    private const val TAG = "NetworkDetector"

    private val listeners = CopyOnWriteArraySet<NetworkStateListener>()

    @Volatile
    private var qualityListener: ConnectionQualityListener? = null

    @Volatile
    private var quality: ConnectionQuality = ConnectionQuality.UNKNOWN

    @Volatile
    private var recorder: SampleRecorder? = null

    @Volatile
    private var sampleHandler: SampleHandler? = null

    /** Reads the failure counts that the app's trackers keep in the store. */
    private val failureTracker = ConnectionFailureTracker()

    /**
     * Quality changes are worked out on this thread: a tracker announces a change before it has
     * saved the new count, so the counts are read after the announcing call has finished.
     */
    private val worker = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "nwDetector").apply { isDaemon = true }
    }

    /** Starts reporting quality changes to [listener] (the application). */
    fun start(listener: ConnectionQualityListener) {
        qualityListener = listener
        onConnectionQualityChanged()
    }

    /**
     * Starts the detection with the store of the failure counts, the recorder and handler of the
     * samples and the logger the library writes to. [options] are the library's sampling options;
     * null keeps its defaults (the stand-in has none).
     */
    @JvmStatic
    fun startSampling(
        failureStore: IoFailureStore,
        sampleRecorder: SampleRecorder,
        handler: SampleHandler,
        logger: DetectionLogger,
        @Suppress("UNUSED_PARAMETER") options: Any?,
    ) {
        AppRestrictions.connectionFailureCache = failureStore
        AppRestrictions.logger = logger
        recorder = sampleRecorder
        sampleHandler = handler
        failureTracker.reset()
        onConnectionQualityChanged()
    }

    @JvmStatic
    fun addListener(listener: NetworkStateListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: NetworkStateListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun currentQuality(): ConnectionQuality = quality

    /** Works the quality out again after the device came back online. */
    @JvmStatic
    fun resetConnectivityState() {
        onConnectionQualityChanged()
    }

    /** The accounts that currently count as having a poor connection. */
    @JvmStatic
    fun poorConnectionInfo(): PoorConnectionInfo = synchronized(failureTracker) {
        PoorConnectionInfo(
            if (failureTracker.loadCache()) failureTracker.accountsWithPoorConnections.toSet() else emptySet()
        )
    }

    /** A sample of the app's traffic; the stand-in measures no bandwidth and only logs it. */
    @JvmStatic
    fun addSample(msg: SampleMessage) {
        AppRestrictions.logger?.logVerbose(TAG, "Sample of kind %d not measured", msg.kind)
    }

    /** The failure counts of an account changed: works the quality out again and reports it. */
    @JvmStatic
    fun onConnectionQualityChanged() {
        worker.execute {
            val newQuality = synchronized(failureTracker) {
                if (failureTracker.isAnyConnectionPoor()) ConnectionQuality.POOR else ConnectionQuality.UNKNOWN
            }
            if (newQuality != quality) {
                quality = newQuality
                AppRestrictions.logger?.logInfo(TAG, "Connection quality changed to %s", newQuality)
                qualityListener?.onConnectionQualityChanged(newQuality)
                listeners.forEach { it.onBandwidthStateChange(newQuality) }
            }
        }
    }
}
