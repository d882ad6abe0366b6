package vip

/** Packs a VIP filter's bits for the ENS registration request. */
class BloomFilterEncoder private constructor() {

    /** Hands the bits through unchanged: the tree states no packed format, so there is nothing to pack. */
    fun encode(bits: IntArray): IntArray = bits

    companion object {
        @JvmField
        val DEFAULT = BloomFilterEncoder()
    }
}
