package network.detection

/**
 * Represents messages to log telemetry data for.
 */
class SampleMessage(
  /**
   * The kind of message that we're logging.
   */
  @JvmField val kind: Int
) {
  /**
   * Typed getters return their default when the stored value has another type: an Int stored under
   * a key reads as 0 from getLong.
   */
  @JvmField val values: HashMap<String, Any> = HashMap()

  /** Returns the kind of message that we're logging.  */
  val messageKind: Int
    get() = kind

  /**
   * Returns the value of the key from the internal map, or the given default when it is missing or
   * not of the requested type.
   */
  inline fun <reified T> getOrDefault(key: String, defaultValue: T): T =
    (values[key] ?: defaultValue) as? T ?: defaultValue

  /** Returns the value of the key from the internal map, or 0 if unspecified.  */
  fun getInt(key: String): Int = getIntOrDefault(key, 0)

  /** Returns the value of the key from the internal map, or the provided default.  */
  fun getIntOrDefault(key: String, defaultValue: Int): Int =
    getOrDefault(key, defaultValue)

  /** Returns the value of the key from the internal map, or 0 if unspecified.  */
  fun getLong(key: String): Long = getLongOrDefault(key, 0L)

  /** Returns the value of the key from the internal map, or the provided default.  */
  fun getLongOrDefault(key: String, defaultValue: Long): Long =
    getOrDefault(key, defaultValue)

  /**
   * This is the same map as values, so changes made through it show up in every getter.
   */
  val dataValues: HashMap<String, Any>
    /** Returns a map of all values stored in the message  */
    get() = values

  /** Returns the value of the key from the internal map, or null if unspecified.  */
  fun getString(key: String): String? = getStringOrDefault(key, null)

  /** Returns the value of the key from the internal map, or the provided default.  */
  fun getStringOrDefault(key: String, defaultValue: String?): String? =
    getOrDefault(key, defaultValue)

  /** Puts key-value pairs to the underlying map that stores values  */
  fun put(key: String, value: Any) {
    // Replaces any value already under the key; values are non-null, so a stored null never
    // occurs.
    values[key] = value
  }

  /** Puts all values from the given map to the underlying map that stores values  */
  fun putAll(otherMap: Map<String, Any>) {
    // Entries from otherMap overwrite existing values under the same keys.
    values.putAll(otherMap)
  }
}
