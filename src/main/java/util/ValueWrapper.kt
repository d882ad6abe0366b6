package util

/** Releases what an owner holds through it; nothing in the tree hands it values, so it holds none. */
object ValueWrapper {

    /** Releases the values held for [owner]; with nothing held, there is nothing to release. */
    @JvmStatic
    fun release(owner: Any) {
    }
}
