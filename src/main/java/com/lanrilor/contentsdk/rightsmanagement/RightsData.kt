/*
 * Holds a rights label with its ids, names, owner, permission and restriction lists, enabled flag
 * and optional child labels, and writes it to or rebuilds it from an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must handle the fields in the same order, and children are written
 * depth-first by recursing into each child.
 */
package com.lanrilor.contentsdk.rightsmanagement

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class RightsData(val labelId: String,
                      val labelName: String,
                      val labelDesc: String,
                      val templateId: String,
                      val owner: String,
                      val permissions: Array<String>,
                      val restrictions: Array<String>,
                      var enabled: Boolean = false,
                      var children: List<RightsData>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The field order here is the parcel format; changing it without matching createFromParcel
     * misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        with(dest) {
            writeString(labelId)
            writeString(labelName)
            writeString(labelDesc)
            writeString(templateId)
            writeString(owner)
            writeStringArray(permissions)
            writeStringArray(restrictions)
            // The Boolean is stored as an int, 1 or 0.
            writeInt(if (enabled) 1 else 0)
            // A 0 marker means null children; 1 is followed by the count and then each child in
            // turn, so two children write 1, 2, child one, child two.
            if(children == null){
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(children?.size!!)
                for (child in children!!){
                    child.writeToParcel(dest, flags)
                }
            }

        }
    }

    companion object CREATOR : Parcelable.Creator<RightsData> {
        /**
         * Reads fields back in write order; each !! throws if a string or array was written as
         * null.
         */
        override fun createFromParcel(parcel: Parcel): RightsData =
                RightsData(parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.createStringArray()!!,
                        parcel.createStringArray()!!,
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else {
                            // Children are written one after another without per-item markers
                            val size = parcel.readInt()
                            // Each recursive call consumes exactly the values that child's
                            // writeToParcel wrote, leaving the parcel positioned at the next
                            // child.
                            ArrayList<RightsData>(size).apply {
                                repeat(size) { add(createFromParcel(parcel)) }
                            }
                        }
                )

        override fun newArray(size: Int): Array<RightsData?> = arrayOfNulls(size)
    }
}
