package okio.core

import java.util.RandomAccess

/**
 * A list of values paired with the [Options] built from their encoded forms. The value at each
 * index corresponds to the option at the same index.
 */
class TypedOptions<T : Any>(list: List<T>, val options: Options) :
  AbstractList<T>(), RandomAccess {
  /**
   * The list is copied so later changes to the caller's list cannot break the index pairing with
   * options.
   */
  val list: List<T> = list.toList()

  init {
    // Each value needs exactly one option at the same index; a size mismatch throws
    // IllegalArgumentException.
    require(this.list.size == options.size)
  }

  override val size: Int
    get() = list.size

  override fun get(index: Int): T = list[index]

  companion object {
    /**
     * Returns typed options for [values], each one selected by the bytes that [encode] returns
     * for it.
     */
    @JvmStatic
    fun <T : Any> of(values: Iterable<T>, encode: (T) -> ByteString): TypedOptions<T> {
      val list = values.toList()
      // Option i is built from encode(list[i]), which keeps values and options aligned by index.
      val options = Options.of(*Array(list.size) { encode(list[it]) })
      return TypedOptions(list, options)
    }
  }
}
