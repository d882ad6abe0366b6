/*
 * Runs block on the parcel, then recycles it, even when block throws.
 */
package app.extensions

import android.os.Parcel

inline fun <T> Parcel.use(block: (Parcel) -> T): T {
    try {
        return block(this)
    } finally {
        this.recycle()
    }
}
