/*
 * Holds one feedback report so it can pass between Android components as a Parcelable, while the
 * Gson annotations shape its JSON form. The outer class and its three nested Parcelable types each
 * write their fields in a fixed order and read them back in that same order. Reading happens in a
 * parcel constructor that the CREATOR companion calls. Lists are written with writeTypedList and
 * rebuilt with readTypedList using each element type's CREATOR. Log files and screenshots travel
 * in the parcel but are transient, so Gson leaves them out of the JSON.
 */
package com.vmware.appsupportkit

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Parcelable carrier for one feedback report. The SerializedName keys name fields only for serialization; the
 * Parcel layout below is independent of them.
 */
class FeedbackModel() : Parcelable {
    @SerializedName("subject")
    var subject:String = ""
    /**
     * Serialized as base64files; each entry carries a content type and its data inline as a base64
     * string.
     */
    @SerializedName("base64files")
    var attachments:ArrayList<Attachment> = ArrayList()
    /**
     * Gson skips transient fields, so log files reach the parcel but not the JSON body.
     */
    @Transient
    var logFiles:ArrayList<LogFiles> = ArrayList()
    @Transient
    var screenshots:ArrayList<Screenshots> = ArrayList()
    @SerializedName("sender")
    var sender:String = ""
    @SerializedName("appName")
    var appName:String = ""
    @SerializedName("appVersion")
    var appVersion:String = ""
    @SerializedName("logId")
    var logId:String = ""
    @SerializedName("platformVersion")
    var platformVersion:String= ""
    @SerializedName("userMessage")
    var userMessage:String = ""



    /**
     * Fields are read in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both places, or every later field reads the wrong data. A null string read
     * from the parcel becomes an empty string, which keeps every property non-null.
     */
    constructor(parcel: Parcel) : this() {
        subject = parcel.readString() ?: ""
        // readTypedList fills the list made by the field initializer, which has already run
        // because this constructor delegates to the primary one.
        parcel.readTypedList(attachments, Attachment.CREATOR)
        parcel.readTypedList(logFiles, LogFiles.CREATOR)
        parcel.readTypedList(screenshots, Screenshots.CREATOR)
        sender = parcel.readString() ?: ""
        // userMessage is read right after sender to match the write order, not the declaration
        // order.
        userMessage = parcel.readString() ?: ""
        appName = parcel.readString() ?: ""
        appVersion = parcel.readString() ?: ""
        logId = parcel.readString() ?: ""
        platformVersion = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subject)
        parcel.writeTypedList(attachments)
        parcel.writeTypedList(logFiles)
        parcel.writeTypedList(screenshots)
        parcel.writeString(sender)
        parcel.writeString(userMessage)
        parcel.writeString(appName)
        parcel.writeString(appVersion)
        parcel.writeString(logId)
        parcel.writeString(platformVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the CREATOR name to rebuild single instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<FeedbackModel> {
        override fun createFromParcel(parcel: Parcel): FeedbackModel {
            return FeedbackModel(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Name and path of one log file, parceled as two strings in that order.
     */
    class LogFiles(): Parcelable {
        var name:String = ""
        var path:String = ""

        constructor(parcel: Parcel) : this() {
            name = parcel.readString() ?: ""
            path = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(path)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LogFiles> {
            override fun createFromParcel(parcel: Parcel): LogFiles {
                return LogFiles(parcel)
            }

            override fun newArray(size: Int): Array<LogFiles?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Name and path of one screenshot; ScreenshotBitmapLoader uses the path as the key for its
     * cached thumbnail.
     */
    class Screenshots(): Parcelable {
        var name:String = ""
        var path:String = ""

        constructor(parcel: Parcel) : this() {
            name = parcel.readString() ?: ""
            path = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(path)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Screenshots> {
            override fun createFromParcel(parcel: Parcel): Screenshots {
                return Screenshots(parcel)
            }

            override fun newArray(size: Int): Array<Screenshots?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One inline attachment, parceled as its content type and then its base64 text.
     */
    class Attachment():Parcelable {
        @SerializedName("contenttype")
        var contentType:String = ""
        @SerializedName("base64string")
        var base64String:String = ""

        constructor(parcel: Parcel) : this() {
            contentType = parcel.readString() ?: ""
            base64String = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentType)
            parcel.writeString(base64String)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Attachment> {
            override fun createFromParcel(parcel: Parcel): Attachment {
                return Attachment(parcel)
            }

            override fun newArray(size: Int): Array<Attachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
