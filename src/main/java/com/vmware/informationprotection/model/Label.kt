/*
 * Holds a label's id, name and description, plus protection state, a template id and an optional
 * list of child labels, and makes it Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order; only the three strings, the protected flag and the template id cross
 * the parcel.
 */
package com.vmware.informationprotection.model

import android.os.Parcel
import android.os.Parcelable

class Label : Parcelable {
    val labelId: String
    val labelName: String
    val labelDesc: String
    var sensitivity: Int = 0
        internal set
    var isProtected: Boolean = false
        internal set
    var templateId: String? = null
        internal set
    var owner: String? = null
        internal set
    var isActive: Boolean = false
        internal set

    /**
     * Stays null until the first addChildLabel call, so getChildLabels returns null rather than an
     * empty list for a label with no children.
     */
    private var childLabels: MutableList<Label>? = null

    fun addChildLabel(cLabel: Label) {
        if (this.childLabels == null) {
            this.childLabels = ArrayList()
        }
        this.childLabels!!.add(cLabel)
    }

    fun getChildLabels(): List<Label>? {
        return this.childLabels
    }

    /**
     * Reads the fields in the order writeToParcel writes them: three strings go to the primary
     * constructor, then an int where 1 means protected, then the template id.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().toString(),
            parcel.readString().toString(),
            parcel.readString().toString()
    ) {
        isProtected = parcel.readInt() == 1
        templateId = parcel.readString().toString()
    }

    /**
     * Every label built here, including those rebuilt from a parcel, starts active with
     * sensitivity 0.
     */
    constructor(labelId: String, labelName: String, labelDesc: String) {
        this.labelId = labelId
        this.labelName = labelName
        this.labelDesc = labelDesc

        this.isActive = true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Giving a template always marks the label protected as well.
     */
    fun setTemplate(tempId: String) {
        isProtected = true
        templateId = tempId
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeString(labelId)
        dest.writeString(labelName)
        dest.writeString(labelDesc)

        dest.writeInt(if (isProtected) 1 else 0)
        dest.writeString(templateId)

    }

    /**
     * Android looks up this companion under the name CREATOR to rebuild labels from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Label> {
        override fun createFromParcel(parcel: Parcel): Label {
            return Label(parcel)
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }
}
