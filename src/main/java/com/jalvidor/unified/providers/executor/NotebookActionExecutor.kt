package com.jalvidor.unified.providers.executor

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentResultListener
import app.prefs.ExternalAppUtil
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Conversation
import com.jalvidor.unified.providers.action.Action
import com.jalvidor.unified.ui.ToastBarOperation
import com.jalvidor.unified.ui.notebook.ExportActionType
import com.jalvidor.unified.ui.notebook.ftue.NotebookTutorialActivity
import java.lang.ref.WeakReference
import app.logging11.Logger2
import ui.notebook.CreateNoteDelegate
import ui.notebook.CreateTaskDelegate
import ui.notebook.ExportEmailBottomSheet
import app.notebook.tutorial.NotebookTutorialDialog

/**
 * Exports a single conversation to the notebook app. The action runs only after the export bottom
 * sheet sends its result back through FragmentResultListener.
 */
class NotebookActionExecutor : ActionExecutor, FragmentResultListener {

    private val logTag: String = LogTags.prefixTag("NbkActionExectr")

    // Used to determine which action, if any, was chosen when we get the callback from the
    // FragmentResultListener. Null until a result arrives, NONE when the sheet was dismissed,
    // CREATE_NOTE or CREATE_TASK when the user selects an action.
    var exportActionType: ExportActionType? = null

    // Held weakly so the callback is not leaked
    private lateinit var callbackRef: WeakReference<Callback>

    constructor(action: Action) : super(action)

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<NotebookActionExecutor> {
        override fun createFromParcel(parcel: Parcel): NotebookActionExecutor {
            return NotebookActionExecutor(parcel)
        }

        override fun newArray(size: Int): Array<NotebookActionExecutor?> {
            return arrayOfNulls(size)
        }
    }

    override fun setCallback(callback: Callback) {
        super.setCallback(callback)

        callbackRef = WeakReference(callback)

        // Re-register the result listener; this replaces any listener registered earlier for
        // the same request key.
        val boxerActivity = callback.activity
        // The listener is tied to the activity's lifecycle, so it is dropped when that activity is
        // destroyed. It has to be registered again on every setCallback.
        boxerActivity.supportFragmentManager.setFragmentResultListener(
            "ExportEmailActionCallback",
            boxerActivity.asActivity(), this
        )
    }

    /**
     * Shows the export action selection bottom sheet.
     */
    fun showExportBottomSheet() {
        val exportEmailBottomSheet = ExportEmailBottomSheet()
        // If the callback has already been collected, no sheet is shown.
        val callback = callbackRef.get() ?: return
        val boxerActivity = callback.activity
        val lifecycleOwner = boxerActivity.asActivity()
        val fragmentManager = boxerActivity.supportFragmentManager

        // Registered again just before showing the sheet, in case the activity has changed. A
        // later registration for the same key replaces the earlier one.
        fragmentManager.setFragmentResultListener("ExportEmailActionCallback", lifecycleOwner, this)
        exportEmailBottomSheet.show(fragmentManager, "ExportEmailBottomSheet")
    }

    /**
     * Create the [ToastBarOperation] shown when more than one conversation is selected.
     */
    val toastBarOperation: ToastBarOperation
        get() = ToastBarOperation(
            0,
            menuItemId, 1,
            true, callback.folder
        )

    /**
     * Function required to get the Bundle result sent back from the Export Bottom sheet. It will
     * contain the ExportActionType selected by the user or ExportActionType.NONE if the user
     * dismisses the sheet.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {

        when (requestKey) {
            "ExportEmailActionCallback" -> {
                // A missing result falls back to "NONE", which counts as a dismissal. valueOf
                // throws IllegalArgumentException for a name that is not an ExportActionType
                // constant.
                val actionType = result.getString("ExportEmailActionResult", "NONE")!!
                exportActionType = ExportActionType.valueOf(actionType)

                // onProceed hands control back so the chosen action can be performed. This is
                // skipped if the callback is gone.
                callbackRef.get()?.onProceed(this)
            }

            else -> Logger2.warn(logTag, "Unknown request key: $requestKey")
        }
    }

    override fun describeContents() = 0

    override fun performAction(): Boolean {
        // The callback is only weakly held and may already be gone
        val callback = this.callbackRef.get() ?: return false

        // exportActionType stays null until a result arrives, so calling this earlier falls
        // through to the else branch and returns false.
        return when (exportActionType) {
            ExportActionType.CREATE_NOTE -> {
                val createNoteDelegate = CreateNoteDelegate()

                // first() throws NoSuchElementException if conversations is empty.
                val boxerActivity = callback.activity
                // There should only be one conversation for this action
                createNoteDelegate.exportConversation(
                    boxerActivity.asActivity(),
                    this.conversations.first()
                )

                true
            }

            ExportActionType.CREATE_TASK -> {
                val createTaskDelegate = CreateTaskDelegate()

                val boxerActivity = callback.activity
                // There should only be one conversation for this action
                createTaskDelegate.exportConversation(
                    boxerActivity.asActivity(),
                    this.conversations.first()
                )

                true
            }

            ExportActionType.NONE -> {
                Logger2.info(logTag, "Notebook action dismissed")

                // This case handles when the user has dismissed the Action Bottom Sheet.
                true
            }

            else -> {
                Logger2.warn(logTag, "Unexpected action type $exportActionType")
                false
            }
        }
    }

    /**
     * Check to make sure there is only one conversation to be exported. If there is more than one,
     * warn the user with a toast bar and cancel.
     *
     * If there is only one conversation then check if the notebook app is installed, if not, show
     * the notebook tutorial. If it is installed, then continue to the [ExportEmailBottomSheet].
     */
    override fun initiate(
        conversations: List<Conversation>,
        close: Boolean,
        callback: Callback
    ): InitiateStatus {
        // Stored before anything else so showExportBottomSheet, called below, can reach the
        // callback.
        callbackRef = WeakReference(callback)

        super.initiate(conversations, close, callback)

        // With more than one conversation the action is cancelled with a toast and no sheet is
        // shown.
        if (this.conversations.size > 1) {
            val activity = callback.context
            val confirmationToast =
                activity.getString(R.string.action_more_than_one_conversation)
            callback.activity.showToast(toastBarOperation, confirmationToast)
            return InitiateStatus.Cancel
        } else {
            val boxerActivity = callback.activity
            val activity = boxerActivity.asActivity()
            // if the notebook app is installed or not
            return if (ExternalAppUtil.isAppInstalled(
                    activity,
                    "com.lanrilor.notebook"
                )
            ) {
                // WaitingOnUser: the action continues only when onFragmentResult calls onProceed.
                showExportBottomSheet()
                InitiateStatus.WaitingOnUser
            } else {
                // The expansive tablet UI shows the tutorial as a cancelable dialog; other layouts
                // start a separate activity.
                if (activity.resources.getBoolean(R.bool.use_expansive_tablet_ui)) {
                    val tutorial = NotebookTutorialDialog()

                    tutorial.isCancelable = true
                    tutorial.show(activity.supportFragmentManager, "NotebookTutorial")
                } else {
                    val hey = Intent(activity, NotebookTutorialActivity::class.java)
                    activity.startActivity(hey)
                }

                // Cancel even after showing the tutorial, so the export does not continue from
                // here.
                InitiateStatus.Cancel
            }
        }

    }
}
