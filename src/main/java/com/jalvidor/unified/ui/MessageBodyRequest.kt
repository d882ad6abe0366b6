/*
 * Carries a loader id, a message URI and optional loader arguments through a Parcel. writeToParcel
 * and CREATOR must handle the same fields in the same order: int, then URI, then bundle.
 */
package com.jalvidor.unified.ui

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import annotations.DepTypeG

@DepTypeG
data class MessageBodyRequest(val loaderId: Int,
                              val messageUri: Uri,
                              val loaderArgs: Bundle?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(loaderId)
        // messageUri is non-null by its type, so a Uri is always written here.
        dest.writeParcelable(messageUri, flags)
        dest.writeBundle(loaderArgs)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MessageBodyRequest> =
                object : Parcelable.Creator<MessageBodyRequest> {
                    override fun createFromParcel(source: Parcel): MessageBodyRequest {
                        // Reads fields in the order writeToParcel wrote them. A null bundle
                        // written by writeBundle reads back as null.
                        return MessageBodyRequest(source.readInt(),
                                source.readParcelable<Uri>(MessageBodyRequest::class.java.classLoader)!!,
                                source.readBundle(MessageBodyRequest::class.java.classLoader))
                    }

                    override fun newArray(size: Int): Array<MessageBodyRequest?> {
                        return arrayOfNulls(size)
                    }
                }
    }
}
