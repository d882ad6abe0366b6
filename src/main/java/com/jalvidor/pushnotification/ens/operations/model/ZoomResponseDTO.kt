/*
 * Wraps an HTTP status code, a raw JSON body string and an optional parsed ZoomErrorResponse, and
 * is both serialized by Gson and passed as a Parcelable. The nested error object is written into
 * the same parcel right after its presence flag. Reading it back therefore also depends on
 * ZoomErrorResponse's own write and read order matching.
 */
package com.jalvidor.pushnotification.ens.operations.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ZoomResponseDTO (
    @SerializedName("httpStatusCode") val httpStatusCode: Int?,
    @SerializedName("responseBodyJsonString") val responseBodyJsonString: String?,
    @SerializedName("responseError") val responseError: ZoomErrorResponse? = null,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Uses the same 0/1 flag scheme as ZoomErrorResponse, so a status of 200 writes 1, 200 and
        // a null status writes a single 0.
        if (httpStatusCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(httpStatusCode)
        }
        parcel.writeString(responseBodyJsonString)
        // When the error is present, its fields are written inline after a 1 flag.
        // createFromParcel hands the parcel to ZoomErrorResponse.CREATOR at that same position.
        if (responseError == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            responseError.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoomResponseDTO> = object : Parcelable.Creator<ZoomResponseDTO> {
            override fun createFromParcel(parcel: Parcel): ZoomResponseDTO {
                return ZoomResponseDTO(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ZoomErrorResponse.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ZoomResponseDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
