/*
 * Privacy content item read from JSON by Moshi without a generated adapter, passed between Android
 * components as a Parcelable, and shown as a MainItem through a PrivacyViewModel built from title,
 * summary and permission type. Instances come from the companion factories, which delegate to the
 * nested creator, or from a parcel; the parcel constructor reads fields in the same order
 * writeToParcel writes them. From outside, permission type can only be changed through
 * updatePermissionType.
 */
package com.lanrilor.privacy

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.lanrilor.privacy.changeNotification.MainItem
import kotlin.jvm.JvmField
import app.privacy.ListItem
import app.privacy.PrivacyViewModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = false)
class AWPrivacyContent() : Parcelable, MainItem {

    /**
     * Empty by default; getItemId then falls back to the title.
     */
    @Json(name = "identifier")
    var identifier: String = ""

    // The property's own JVM getter is renamed so that getTitle() below implements MainItem's.
    @Json(name = "title")
    @get:JvmName("titleValue")
    var title: String = ""

    @Json(name = "summary")
    var summary: String = ""

    /**
     * Read from the JSON key permissionRequestType; the private setter leaves updatePermissionType
     * as the only outside way to change it.
     */
    @Json(name = "permissionRequestType")
    var permissionType: AWPrivacyPermissionType = AWPrivacyPermissionType.DEFAULT
        private set

    /**
     * Starts as whatever AWPrivacyConfig.defaultContentType() returns when the instance is
     * created.
     */
    @Json(name = "contentType")
    var contentType: Int = AWPrivacyConfig.defaultContentType()

    // No field or JSON key holds details for an item, and the tree states no default: empty text.
    fun getDetails(): String = ""

    companion object {
        @JvmField
        val CREATOR = AWPrivacyContentCreator()

        @JvmStatic
        fun createFromTitleAndSummary(
            title: String,
            summary: String,
            permissionType: AWPrivacyPermissionType,
            contentType: Int
        ): AWPrivacyContent {
            // The title is also used as the identifier.
            return CREATOR.createWithTitle(title, summary, permissionType, contentType)
        }

        @JvmStatic
        fun createWithIdentifier(
            identifier: String,
            title: String,
            summary: String,
            permissionType: AWPrivacyPermissionType,
            contentType: Int
        ): AWPrivacyContent {
            return CREATOR.createFull(identifier, title, summary, permissionType, contentType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The context is not used.
     */
    override fun createView(context: Context): PrivacyViewModel {
        return PrivacyViewModel(title, summary, permissionType)
    }

    override fun getTitle(): String {
        return title
    }

    // Falls back to the title when no identifier is set
    fun getItemId(): String {
        // Example: identifier "" and title "Camera" gives "Camera"; identifier "cam" gives "cam".
        return identifier.takeIf { it.isNotEmpty() } ?: title
    }

    override fun setItems(itemList: List<ListItem>?) {
        // No implementation
    }

    override fun getItems(): MutableList<ListItem>? {
        // Items carry no sub-list, so callers must handle null.
        return null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the reads in the parcel constructor; the permission type travels
        // as its enum constant name.
        dest.writeString(identifier)
        dest.writeString(title)
        dest.writeString(summary)
        dest.writeString(permissionType.name)
        dest.writeInt(contentType)
    }

    constructor(parcel: Parcel) : this() {
        // orEmpty turns a null string from the parcel into empty text.
        identifier = parcel.readString().orEmpty()
        title = parcel.readString().orEmpty()
        summary = parcel.readString().orEmpty()
        // A null name keeps DEFAULT, and a name matching no constant makes valueOf throw, which
        // runCatching also turns into DEFAULT.
        parcel.readString()?.let { permissionName ->
            permissionType = runCatching {
                AWPrivacyPermissionType.valueOf(permissionName)
            }.getOrDefault(AWPrivacyPermissionType.DEFAULT)
        }
        contentType = parcel.readInt()
    }

    fun updatePermissionType(type: AWPrivacyPermissionType) {
        permissionType = type
    }

    /**
     * The companion holds one instance as CREATOR and calls its factory helpers.
     */
    class AWPrivacyContentCreator : Parcelable.Creator<AWPrivacyContent> {

        override fun createFromParcel(parcel: Parcel): AWPrivacyContent {
            return AWPrivacyContent(parcel)
        }

        override fun newArray(size: Int): Array<AWPrivacyContent?> {
            return arrayOfNulls(size)
        }

        fun createWithTitle(
            title: String,
            summary: String,
            permissionType: AWPrivacyPermissionType,
            contentType: Int
        ): AWPrivacyContent {
            return AWPrivacyContent().apply {
                // The title doubles as the identifier, so getItemId returns the title even when it
                // is empty.
                identifier = title
                this.title = title
                this.summary = summary
                this.permissionType = permissionType
                this.contentType = contentType
            }
        }

        fun createFull(
            identifier: String,
            title: String,
            summary: String,
            permissionType: AWPrivacyPermissionType,
            contentType: Int
        ): AWPrivacyContent {
            return AWPrivacyContent().apply {
                // The identifier is taken as given; if it is empty, getItemId falls back to the
                // title.
                this.identifier = identifier
                this.title = title
                this.summary = summary
                this.permissionType = permissionType
                this.contentType = contentType
            }
        }
    }
}
