/*
 * Holds the texts, content lists, flags, links and version of a privacy screen, and moves them
 * between components as a Parcelable. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them: strings, both content lists, header and footer, five booleans, URLs,
 * version, then customizations. Changing one side without the other misreads every later field.
 */
package com.lanrilor.privacy

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ParcelCompat

class AWPrivacyDataModel() : Parcelable {

   var title = ""
   var subtitle = ""
   var contents: ArrayList<AWPrivacyContent> = arrayListOf()
   var secondaryContents: ArrayList<AWPrivacyContent> = arrayListOf()
   var header = ""
   var footer = ""
   var enabled = true
   var privacyUrl = ""
   var termsUrl = ""
   var version = -1
   var accepted = false
   var showDetails = false
   var showLinks = false
   var dismissible = false
   var customizations: AWPrivacyCustomizations? = null

   /**
    * Each string read uses !!, so a parcel holding a null string throws a NullPointerException.
    * The typed lists are filled into the empty lists the fields start with.
    */
   constructor(parcel: Parcel) : this() {
      title = parcel.readString()!!
      subtitle = parcel.readString()!!
      parcel.readTypedList(contents, AWPrivacyContent.CREATOR)
      parcel.readTypedList(secondaryContents, AWPrivacyContent.CREATOR)
      header = parcel.readString()!!
      footer = parcel.readString()!!
      enabled = ParcelCompat.readBoolean(parcel)!!
      accepted = ParcelCompat.readBoolean(parcel)!!
      showDetails = ParcelCompat.readBoolean(parcel)!!
      showLinks = ParcelCompat.readBoolean(parcel)!!
      dismissible = ParcelCompat.readBoolean(parcel)!!
      privacyUrl = parcel.readString()!!
      termsUrl = parcel.readString()!!
      version = parcel.readInt()
      // The class loader comes from the CREATOR's class so the nested object can be unmarshalled.
      // A null written by writeParcelable reads back as null.
      customizations = parcel.readParcelable(AWPrivacyCustomizations.CREATOR.javaClass.classLoader)
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(title)
      parcel.writeString(subtitle)
      parcel.writeTypedList(contents)
      parcel.writeTypedList(secondaryContents)
      parcel.writeString(header)
      parcel.writeString(footer)
      ParcelCompat.writeBoolean(parcel, enabled)
      ParcelCompat.writeBoolean(parcel, accepted)
      ParcelCompat.writeBoolean(parcel, showDetails)
      ParcelCompat.writeBoolean(parcel, showLinks)
      ParcelCompat.writeBoolean(parcel, dismissible)
      parcel.writeString(privacyUrl)
      parcel.writeString(termsUrl)
      parcel.writeInt(version)
      parcel.writeParcelable(customizations, flags)
   }

   /**
    * Zero means no file descriptors are among the parceled contents.
    */
   override fun describeContents(): Int {
      return 0
   }

   companion object CREATOR : Parcelable.Creator<AWPrivacyDataModel> {
      override fun createFromParcel(parcel: Parcel): AWPrivacyDataModel {
         return AWPrivacyDataModel(parcel)
      }

      override fun newArray(size: Int): Array<AWPrivacyDataModel?> {
         return arrayOfNulls(size)
      }
   }
}
