/*
 * Holds an error body that Gson parses from JSON keys such as error and error_description, and
 * passes it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must go
 * through the fields in the same order. That order is four strings, then each nullable Int as a
 * 0/1 presence flag followed by its value when present.
 */
package com.jalvidor.pushnotification.ens.operations.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ZoomErrorResponse (

    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null,
    @SerializedName("error_uri") val errorUri: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("code") val code: Int? = null

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(error)
        parcel.writeString(errorDescription)
        parcel.writeString(errorUri)
        parcel.writeString(reason)
        // A null Int is written as a single 0, and a present one as 1 followed by the value. So
        // type null and code 5 write 0, 1, 5.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoomErrorResponse> = object : Parcelable.Creator<ZoomErrorResponse> {
            override fun createFromParcel(parcel: Parcel): ZoomErrorResponse {
                // Reads back in write order. Each nullable Int first consumes its flag, and a
                // second readInt runs only when that flag is nonzero.
                return ZoomErrorResponse(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ZoomErrorResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
