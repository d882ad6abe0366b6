/*
 * Gson-mapped options holding an optional regex; toString returns the label text.
 */
package app.userattribute

import com.google.gson.annotations.SerializedName
import reporting.Labeled

internal data class UserAttributeOptionsApiResult(
    @SerializedName("regex") val regex: String?
) : Labeled {
    override val label: String
        get() = "UserAttributeOptionsApiResult(regex=$regex)"
    override fun toString(): String {
        return label
    }
}
