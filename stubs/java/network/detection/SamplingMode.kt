// Stand-in for the network-detection library (not in the tree nor on a registry): the samplers a
// SampleRecorder can record through.
package network.detection

object SamplingMode {
    /** The library's sampler, which hands every sample to the detector. */
    @JvmField
    val DEFAULT: AppType = AppType()
}
