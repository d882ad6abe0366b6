package ap

import android.os.Parcel

/**
 * Extension function for reading a boolean from parcel
 *
 * @receiver Parcel
 * @return Boolean
 */
internal fun Parcel.readNullableBoolean(): Boolean? = when (readInt()) {
    // Any int other than 0 or 1 reads back as null, matching the -1 written for null.
    0 -> false
    1 -> true
    else -> null
}

/**
 * Extension function for writing a boolean to parcel
 *
 * @receiver Parcel
 * @param value Boolean
 */
internal fun Parcel.writeNullableBoolean(value: Boolean?) = writeInt(
    when (value) {
        true -> 1
        false -> 0
        else -> -1
    }
)
