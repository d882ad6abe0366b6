/*
 * User attribute mapped by Gson from the API, with nullable name, type, required flag and options.
 */
package app.userattribute

import com.google.gson.annotations.SerializedName
import reporting.Labeled

internal data class UserAttributeApiResult(
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("required") val required: Boolean?,
    @SerializedName("options") val options: UserAttributeOptionsApiResult?
) : Labeled {
    override val label: String
        get() = "UserAttributeApiResult(name=$name, type=$type, required=$required" +
            "options=$options)"
    /**
     * toString returns label, replacing the data class's generated text.
     */
    override fun toString(): String {
        return label
    }
}
