package com.vmware.appsupportkit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vmware.appsupportkitui.FeedbackScreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Process-wide state shared by every caller; each successful startFeedback replaces the stored
 * callback, so only the latest caller hears completion.
 */
object FeedbackService {
    private var serviceIntent: Intent? = null
    private var feedback: Feedback? = null
    private var onCallback: FeedbackCallback? = null

    internal var appContext: Context? = null
    internal var apiKey: String = ""

    /**
     * Set only by initialize; submitFeedback before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackBackend: FeedbackBackend

    /**
     * Initializes the SDK; must be called before feedback can be started or submitted.
     * > It keeps the given application context for launching the SDK feedback screen.
     * > It saves the given API key into the SDK so that it can be kept available to
     * attach with feedback submission API calls.
     *
     * @param [context] Application context.
     * @param [feedbackApiKey] API key attached to feedback submission API calls.
     */
    fun initialize(context: Context, feedbackApiKey: String) {
        appContext = context
        apiKey = feedbackApiKey

        // Calling initialize again discards the earlier Feedback and backend and builds a backend
        // with the new key.
        feedback = Feedback()
        feedbackBackend = FeedbackBackend(apiKey)
    }

    /**
     * SDK entry point to trigger feedback submission journey with an optional email field.
     * > Launches the SDK feedback screen overlaying the application UI, for
     * user to interact and submit their feedback data.
     * > Callbacks through FeedbackCallback interface, to relay the feedback
     * submission journey milestones.
     * @param [feedback] With user feedback text and any associated images, to be
     * prefilled in the SDK feedback screen.
     * @param [callback] Callback implementation of SDK FeedbackCallback interface
     * through which application will be updated with different stages of feedback
     * submission journey.
     */
    fun startFeedback(feedback: Feedback?, callback: FeedbackCallback){
        startFeedback(feedback, callback, false)
    }

    /**
     * SDK entry point to trigger feedback submission journey.
     * > Launches the SDK feedback screen overlaying the application UI, for
     * user to interact and submit their feedback data.
     * > Callbacks through FeedbackCallback interface, to relay the feedback
     * submission journey milestones.
     * @param [feedback] With user feedback text and any associated images, to be
     * prefilled in the SDK feedback screen.
     * @param [callback] Callback implementation of SDK FeedbackCallback interface
     * through which application will be updated with different stages of feedback
     * submission journey.
     * @param [emailRequired] Indicates if email will be a mandatory entry field in SDK UI feedback form or not.
     */
    fun startFeedback(feedback: Feedback?, callback: FeedbackCallback, emailRequired: Boolean) {
        // Both checks report through the given callback and return before it is stored, so an
        // earlier callback stays in place. The key defaults to "" before initialize.
        if (apiKey.isNullOrBlank()) {
            callback.onComplete(AppSupportKitResult(AppSupportKitResultType.ERROR_MISSING_API_KEY))
            return
        }

        if (appContext == null) {
            callback.onComplete(AppSupportKitResult(AppSupportKitResultType.ERROR_MISSING_APP_CONTEXT))
            return
        }

        onCallback = callback

        // The activity is launched only after screenshots finish saving on the IO dispatcher, so
        // the screen can read the saved files.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                feedback?.saveAllAddedScreenshotsAsync()
            }

            val intent = Intent()
            intent.setClass(appContext, FeedbackScreenActivity::class.java)

            // Starting an activity from a non-Activity context such as the application context
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // These extra keys must match what FeedbackScreenActivity reads.
            intent.putExtra("email_required", emailRequired)
            // With null feedback no bundle is attached and the screen opens without prefilled
            // data.
            feedback?.let {
                val bundle = Bundle()
                bundle.putParcelable("feedbackdata", feedback.feedbackModel)
                intent.putExtra("bundle", bundle)
            }
            appContext?.startActivity(intent)
        }
    }

    /**
     * Entry point to submit feedback object to server.
     * The internal [FeedbackModel] object is handed to the feedback backend; once it reports
     * a result, the result is relayed to the client callback on the main dispatcher.
     * @param [feedbackData] Model object comprising of all attributes of feedback details
     */
    internal fun submitFeedback(feedbackData: FeedbackModel) {
        println("THREADCHECK :: worker :: submitFeedback before StartService : ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
        feedbackBackend.submitFeedback(feedbackData) { result ->
            CoroutineScope(Dispatchers.Main).launch {
                println("THREADCHECK :: main :: submitFeedback after callback : ${Thread.currentThread().name} :: ${Thread.currentThread().id}}")
                triggerFeedbackComplete(result)
            }
        }
    }

    /**
     * Method that triggers FeedbackComplete event client on callback via FeedbackCallback interface
     */
    internal fun triggerFeedbackComplete(result: AppSupportKitResult) {
        // If no callback was stored, the result is dropped.
        onCallback?.onComplete(result)
    }
}
