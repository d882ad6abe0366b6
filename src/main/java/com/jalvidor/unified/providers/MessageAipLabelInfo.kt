/*
 * Holds a message's information-protection label: the raw labelMetadata string, the label's id,
 * name and template id, and the resolved Label object. loadLabelInfo runs its callback at once
 * when a Label is already held. Otherwise it hands labelMetadata to the classification manager
 * with a LabelLoadListener, which copies a successfully detected Label into this instance through
 * updateFromLabel and then posts the callback to the main thread. applyAppliedLabel fills the same
 * fields from an AppliedLabel, and the Parcel code writes and reads every field in one fixed
 * order.
 */
package com.jalvidor.unified.providers

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import app.di4.AppComponent
import logging.Logger
import com.vmware.informationprotection.AppliedLabel
import com.vmware.informationprotection.cmd.DetectMsipLabelCmd
import com.vmware.informationprotection.model.Label

class MessageAipLabelInfo : Parcelable {

    var labelMetadata: String? = null

    var labelId: String? = null

    var templateId: String? = null

    var labelName: String? = null

    var label: Label? = null


    override fun describeContents() : Int {
        return 0
    }

    constructor()

    /**
     * Reads fields in the order writeToParcel writes them, so labelName comes before templateId
     * here although they are declared the other way round; changing one side alone shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this() {
        labelMetadata = parcel.readString()

        labelId = parcel.readString()

        labelName = parcel.readString()

        templateId = parcel.readString()

        label = parcel.readParcelable(Label::class.java.classLoader)
    }

    /**
     * Keeps the instance to update and the caller's callback, so one listener serves exactly one
     * loadLabelInfo request.
     */
    class LabelLoadListener(private val onLoadComplete: Runnable, private val info: MessageAipLabelInfo)
        : DetectMsipLabelCmd.ICmdResultListener {

        override fun onDetectLabelCmdResult(requestData: String, status: Int, label: Label?, error: String?) {
            // 100 signals a successful detection
            if (status == 100) {
                // A success status with a null label changes nothing, but the completion callback
                // is still posted.
                label?.let{info.updateFromLabel(it)}
            } else {
                Logger.info("AipLabel", "Label error:$error")
            }
            // Run the completion callback on the main thread
            Handler(Looper.getMainLooper()).post(onLoadComplete)
        }
    }

    /**
     * onLoadComplete runs synchronously when a Label is held, and later from LabelLoadListener
     * when only labelMetadata is set; when both are null, neither branch runs and it is never
     * called.
     */
    fun loadLabelInfo(email: String, onLoadComplete: Runnable) {
        // Already have a full label
        if (label != null) {
            onLoadComplete.run()
            return
        }

        // Need to request
        if (label == null && labelMetadata != null) {
            val classificationManager = AppComponent.get().aipClassificationManager
            // Passing this as the listener's target makes the detected Label land on this same
            // instance, so a later call takes the early-return path.
            classificationManager.detectLabel(email, "", labelMetadata!!, LabelLoadListener(onLoadComplete, this))
        }
    }

    /**
     * Metadata is taken from index 1 only when the pair array has exactly two entries; otherwise
     * the current labelMetadata is kept.
     */
    fun applyAppliedLabel(apLabel: AppliedLabel) {
        apLabel.label?.let{updateFromLabel(it)}

        apLabel.getMetadataToAddPair()?.let{
            if (it.size == 2) {
                labelMetadata = it[1]
            }
        }
    }

    /**
     * Storing the Label as well as its strings is what makes loadLabelInfo skip detection from
     * then on.
     */
    fun updateFromLabel(l: Label) {
        labelId = l.labelId
        labelName = l.labelName
        templateId = l.templateId
        this.label = l
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(labelMetadata)
        dest.writeString(labelId)
        dest.writeString(labelName)
        dest.writeString(templateId)
        dest.writeParcelable(label, flags)
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<MessageAipLabelInfo> {
            override fun createFromParcel(parcel: Parcel): MessageAipLabelInfo {
                return MessageAipLabelInfo(parcel)
            }

            override fun newArray(size: Int): Array<MessageAipLabelInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
