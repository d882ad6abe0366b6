/*
 * Builds an alert dialog for a send error from the fragment's arguments and wires its buttons
 * either to plain dismissal or to opening the drafts. onCreateDialog reads the arguments, stores
 * the operation id in sendMailOpId and hands two callbacks to addButtons, and both callbacks end
 * by calling the subclass's onDraftActionCompleted. launchGoToDrafts runs in the scope this class
 * implements but builds and starts the intent on the IO dispatcher. It picks a folder intent or an
 * operation-specific intent by id, and the activity is held weakly, so a missing activity leads to
 * an error log.
 */
package com.jalvidor.unified.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import annotation.VisibleForTesting
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lifecycle.UiUtils
import logging.Logger
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/**
 * Base class for dialogs presenting send errors with an option to open the drafts folder.
 */
abstract class BaseDraftRedirectDialogFragment : DialogFragment(), CoroutineScope {

    /**
     * Each read returns the main dispatcher with no Job, so launch in launchGoToDrafts starts its
     * coroutine on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    private var sendMailOpId: Long = -1

    private val logTag = LogTags.prefixTag("BDraftRedDg")

    @VisibleForTesting
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments bundle the plain DialogFragment dialog is returned and sendMailOpId
        // stays -1.
        return arguments ?.let {
            val showingInDraft = arguments?.getBoolean("showingInDraft", false) ?: false
            val errorDesc = arguments?.getCharSequence("errorDesc", "")
            val genericError = arguments?.getBoolean("genericError", false) ?: false
            // A bundle without the key yields Bundle.getLong's default of 0, not -1.
            sendMailOpId = arguments?.getLong("sendMailOpIdKey") ?: -1
            val singleAccount = arguments?.getBoolean("singleAccount", false) ?: false

            val builder = AlertDialog.Builder(activity)
            // A missing title becomes an empty string.
            builder.setTitle(arguments!!.getString("errorTitle", ""))
                .setMessage(errorDesc)

            // The first callback only reports completion, while the second opens the drafts first.
            addButtons(builder,
                    showingInDraft,
                    { onDraftActionCompleted(context, sendMailOpId) },
                    {
                        // A generic error over several accounts opens the drafts folder without an operation id
                        if (genericError && !singleAccount) {
                            // The value 268435456L makes launchGoToDrafts build the folder intent.
                            launchGoToDrafts(WeakReference(activity), 268435456L)
                        } else {
                            // Here a real id is passed, such as 42, and launchGoToDrafts builds
                            // the intent for operation 42.
                            launchGoToDrafts(WeakReference(activity), sendMailOpId)
                        }
                        // launch returns at once, so completion is reported before the drafts
                        // activity has been started.
                        onDraftActionCompleted(context, sendMailOpId)
                    })
            builder.create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Notifies completion.
     * @param context the context the fragment is attached to
     */
    abstract fun onDraftActionCompleted(context: Context?, opId: Long)

    /**
     * The activity is fetched twice, and it can be cleared between the two reads.
     */
    fun launchGoToDrafts(reference: WeakReference<FragmentActivity>, opId: Long) {
        this.launch {
            withContext(Dispatchers.IO) {
                val applicationContext = reference.get()?.applicationContext
                val goToDrafts = applicationContext ?.let {
                    // Only this exact value selects the folder intent, and every other id,
                    // including -1, gets the intent for that operation.
                    if (opId == 268435456L) {
                        UiUtils.createDraftsFolderIntent(applicationContext)
                    } else {
                        UiUtils.createDraftsIntentForOperation(applicationContext, opId)
                    }
                }

                // A null intent and a vanished activity both end in the same error log.
                if (goToDrafts != null) {
                    reference.get()?.startActivity(goToDrafts)
                            ?: Logger.error(logTag,
                                    "failed to get intent to open drafts folder")
                } else {
                    Logger.error(logTag,
                            "failed to get intent to open drafts folder")
                }
            }
        }
    }

    /**
     * If showingInDraft is true there is a single OK button; otherwise Dismiss is negative and Go
     * to drafts is positive.
     */
    fun addButtons(builder: AlertDialog.Builder,
                   showingInDraft: Boolean,
                   onDismiss: () -> Unit,
                   onGoToDrafts: () -> Unit) {
        if (showingInDraft) {
            builder.setPositiveButton(R.string.ok) { _, _ -> onDismiss() }
        } else {
            builder.setNegativeButton(R.string.widget_dismiss_message) { _, _ ->
                onDismiss()
            }.setPositiveButton(R.string.go_to_drafts) { _, _ ->
                onGoToDrafts()
            }
        }
    }
}
