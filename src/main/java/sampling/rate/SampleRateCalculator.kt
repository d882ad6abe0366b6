/*
 * Converts a byte count and a duration into a rate, then hands it to a chunked or a stream
 * calculator depending on the sample type.
 */
package sampling.rate

import com.vmware.network.detection.SampleType

class SampleRateCalculator {

    /**
     * Each calculator is created on the first sample of its type and then reused for the life of
     * this instance.
     */
    private val chunkedCalculator by lazy {
        ChunkedRateCalculator()
    }

    private val streamCalculator by lazy {
        AipLabelViewModel()
    }

    fun calculate(bytes: Long, durationInMills: Long, type: SampleType) : Double {
        // Bytes per millisecond times 8 gives kilobits per second; for example, 1,000 bytes over
        // 100 ms gives 80.0. A zero duration yields Infinity, or NaN with zero bytes, rather than
        // throwing.
        val sampleRate = bytes * 1.0 / durationInMills * 8
        return if (type == SampleType.CHUNKED) {
            chunkedCalculator.rate(sampleRate)
        } else {
            // Every type other than CHUNKED goes here, and this calculator also receives the raw
            // byte count.
            streamCalculator.rate(bytes, sampleRate)
        }
    }

}
