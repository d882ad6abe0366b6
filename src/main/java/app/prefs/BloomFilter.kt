/*
 * Sets Bloom filter bits for a string by double hashing: two string hashes combine into hashCount
 * probe positions, and each position is set to 1 in the caller's array.
 */
package app.prefs

import kotlin.math.abs

internal open class BloomFilter {

    fun insert(hashBits: IntArray, input: String, hashCount: Int, filterRange: Int) {
        val hash1 = hashSecondary(input)
        val hash2 = hashPrimary(input)

        repeat(hashCount) { i ->
            // Compute the bit index
            hashBits[probeIndex(hash1, hash2, i, filterRange)] = 1
        }
    }

    /**
     * Probe i is hash1 + i*hash2 reduced into [0, size). For example, 7 + 2*3 = 13 gives 3, and
     * -13 gives abs(-3) = 3. hashBits must hold at least filterRange entries.
     */
    fun probeIndex(hash1: Int, hash2: Int, hashFunction: Int, bloomFilterSize: Int): Int {
        val probe = (hash1 + (hashFunction * hash2))
        return abs(probe % bloomFilterSize)
    }

    fun hashPrimary(input: String): Int {
        var hash = 0

        for (i in input.indices) {
            hash += input[i].code
            hash += (hash shl 10)
            hash = hash xor (hash shr 6)
        }

        hash += (hash shl 3)
        hash = hash xor (hash shr 11)
        hash += (hash shl 15)

        return hash
    }

    fun hashSecondary(input: String): Int {
        var hash = 0

        for (i in input.indices) {
            hash = hash xor ((hash shl 5) + (hash shr 2) + input[i].code)
        }

        return hash
    }
}
