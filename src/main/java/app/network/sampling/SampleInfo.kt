/*
 * Holds the latest bit-rate reading plus statistics on runs of consecutive readings that stay near
 * a base rate: the shortest and longest run counts, when each run started and how long it lasted.
 * The MAX_VALUE and -1 defaults of the min and max counts mark that no run has closed yet.
 * finalizeDurations is meant to run once at the end, because it converts the durations to seconds
 * in place.
 */
package app.network.sampling

import com.google.gson.annotations.SerializedName

data class SampleInfo(
    @field:SerializedName("sampleBitRate") var sampleBitRate: Long = -1,
    @field:SerializedName("sampleBytesReceived") var sampleBytesReceived: Long = 0,
    @field:SerializedName("sampleType") var sampleType: String = "COMPLETE",
    @field:SerializedName("sampleNetworkType") var sampleNetworkType: String = "Unknown Network",
    @field:SerializedName("baseBitRate") var baseBitRate: Long = -1,
    @field:SerializedName("consecutiveCount") var consecutiveCount: Int = 0,
    @field:SerializedName("minConsecutiveCount") var minConsecutiveCount: Int = Integer.MAX_VALUE,
    @field:SerializedName("maxConsecutiveCount") var maxConsecutiveCount: Int = -1,
    @field:SerializedName("minFirstSampleTime") var minFirstSampleTime: Long = System.currentTimeMillis(),
    @field:SerializedName("maxFirstSampleTime") var maxFirstSampleTime: Long = System.currentTimeMillis(),
    @field:SerializedName("minDuration") var minDuration: Long = 0,
    @field:SerializedName("maxDuration") var maxDuration: Long = 0
) {

    /**
     * The default rate of -1, like a rate of zero, means no reading has been recorded.
     */
    fun hasSamples(): Boolean {
        return sampleBitRate > 0
    }

    /**
     * Only the reading fields are copied, so the base rate and run statistics stay with this
     * holder.
     */
    fun copyFrom(sampleInfo: SampleInfo) {
        sampleBitRate = sampleInfo.sampleBitRate
        sampleBytesReceived = sampleInfo.sampleBytesReceived
        sampleType = sampleInfo.sampleType
        sampleNetworkType = sampleInfo.sampleNetworkType
    }

    // Fills in runs that were never closed and converts the durations to seconds.
    fun finalizeDurations() {
        if (minConsecutiveCount == Integer.MAX_VALUE) {
            minConsecutiveCount = consecutiveCount
            minDuration = System.currentTimeMillis() - minFirstSampleTime
        }
        if (maxConsecutiveCount == -1) {
            maxConsecutiveCount = consecutiveCount
            maxDuration = System.currentTimeMillis() - maxFirstSampleTime
        }
        // Integer division truncates, so 2999 ms becomes 2 s.
        minDuration /= 1000
        maxDuration /= 1000
    }
}
