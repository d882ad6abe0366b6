package network.detection

/** Base class allowing recording a sample of messages through a bandwidth sampler */
abstract class SampleRecorder(@JvmField val bandwidthSampler: AppType) {
  /**
   * Every recorded message goes to the shared bandwidth sampler.
   */
  fun record(msg: SampleMessage) {
    bandwidthSampler.addSample(msg)
  }

  abstract fun onCount(count: Int)

  abstract fun onMessage(obj: SampleMessage)

  abstract fun onTimedMessage(msg: SampleMessage, rttMs: Long)
}
