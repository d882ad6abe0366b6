/*
 * For one named band, keeps the lowest and highest bit-rate readings seen and measures how long
 * the rate stays steady around each. addSample adopts a reading as the new minimum or maximum when
 * it falls outside them, then feeds it to both holders. Each holder either counts the reading into
 * its current run or, when the rate leaves the band around its base, closes the run through
 * updateSample. finalizeSamples should run last so that runs still open are recorded, and toJson
 * then serializes the band with Gson.
 */
package app.network.sampling

import com.google.gson.annotations.SerializedName
import com.google.gson.Gson

data class SampleLengthBand(
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("minSampleInfo")
    var minSampleInfo: SampleInfo? = null,
    @field:SerializedName("maxSampleInfo")
    var maxSampleInfo: SampleInfo? = null,
    @field:SerializedName("avgBitRate")
    var avgBitRate: Long = -1,
    @field:SerializedName("currentConnectionQuality")
    var currentConnectionQuality: String = "UNKNOWN"
) {

    /**
     * Closes the current run on both holders without needing a new reading.
     */
    fun update() {
        updateSample(minSampleInfo)
        updateSample(maxSampleInfo)
    }

    // Ends the current run of consecutive samples, keeping it if it is the shortest or longest so far.
    private fun updateSample(sampleInfo: SampleInfo?) {
        if (sampleInfo != null && sampleInfo.hasSamples()) {
            val currentCount = sampleInfo.consecutiveCount
            val currentTime = System.currentTimeMillis()
            // The first closed run always wins here because minConsecutiveCount starts at
            // MAX_VALUE, and resetting the start time makes the next run's duration count from
            // now.
            if (currentCount < sampleInfo.minConsecutiveCount) {
                sampleInfo.minConsecutiveCount = currentCount
                sampleInfo.minDuration = currentTime - sampleInfo.minFirstSampleTime
                sampleInfo.minFirstSampleTime = currentTime
            }
            if (currentCount > sampleInfo.maxConsecutiveCount) {
                sampleInfo.maxConsecutiveCount = currentCount
                sampleInfo.maxDuration = currentTime - sampleInfo.maxFirstSampleTime
                sampleInfo.maxFirstSampleTime = currentTime
            }
            // A new run starts at one reading, with the current rate as the base for later
            // comparisons.
            sampleInfo.consecutiveCount = 1
            sampleInfo.baseBitRate = sampleInfo.sampleBitRate
        }
    }

    fun finalizeSamples() {
        minSampleInfo?.finalizeDurations()
        maxSampleInfo?.finalizeDurations()
    }

    // A rate more than 25% above or 20% below the base rate counts as a change.
    private fun isBitRateChanged(baseCheckRate: Long, currentCheckRate: Long): Boolean {
        // A base of 1000 gives the band 800 to 1250: 1300 and 790 count as changes, 850 does not.
        if (baseCheckRate <= 0) return true
        return currentCheckRate > baseCheckRate * 1.25 || currentCheckRate < baseCheckRate * .8
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }

    private fun applySample(sampleInfo: SampleInfo, newSample: SampleInfo) {
        // A holder with no positive rate is left untouched.
        if (!sampleInfo.hasSamples()) {
            return
        }

        if (isBitRateChanged(sampleInfo.baseBitRate, newSample.sampleBitRate)) updateSample(
            sampleInfo
        ) else {
            sampleInfo.consecutiveCount = sampleInfo.consecutiveCount + 1
        }
    }

    private fun ensureSampleInfo(
        oldSample: SampleInfo?,
        newSample: SampleInfo
    ): SampleInfo {
        // A fresh holder takes the new rate as its base, so the first applySample sees no change
        // and starts the count at 1.
        val sampleInfo = oldSample ?: SampleInfo().also {
            it.baseBitRate = newSample.sampleBitRate
        }
        sampleInfo.copyFrom(newSample)
        return sampleInfo
    }

    fun addSample(newSample: SampleInfo): Boolean {
        var sampleAdded = false
        val oldMinSampleInfo = minSampleInfo
        val oldMaxSampleInfo = maxSampleInfo
        // An existing holder is reused, so a new minimum overwrites its reading but keeps its run
        // statistics and base.
        if (oldMinSampleInfo == null || !oldMinSampleInfo.hasSamples() || newSample.sampleBitRate < oldMinSampleInfo.sampleBitRate) {
            this.minSampleInfo = ensureSampleInfo(oldMinSampleInfo, newSample)
            sampleAdded = true
        }
        if (oldMaxSampleInfo == null || !oldMaxSampleInfo.hasSamples() || newSample.sampleBitRate > oldMaxSampleInfo.sampleBitRate) {
            this.maxSampleInfo = ensureSampleInfo(oldMaxSampleInfo, newSample)
            sampleAdded = true
        }
        // Both holders see every reading, even when it replaced neither bound.
        minSampleInfo?.let {
            applySample(it, newSample)
        }
        maxSampleInfo?.let {
            applySample(it, newSample)
        }
        // True when the reading became the new minimum, the new maximum or both.
        return sampleAdded
    }
}
