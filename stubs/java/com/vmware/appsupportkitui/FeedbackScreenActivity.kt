/*
 * Stand-in for com.vmware.appsupportkitui.FeedbackScreenActivity, the feedback screen of the outside
 * support kit's UI library (no registry serves it): a small working replacement. It opens on the
 * report that FeedbackService.startFeedback hands it (extra "bundle" -> "feedbackdata"), shows a
 * field for the feedback text and, when "email_required" is set, one for the sender's address.
 * Its send action puts the text into the report, encodes the report's log files and screenshots as
 * its attachments (Feedback.updateLogFile / updateScreenShot) and hands it to
 * FeedbackService.submitFeedback, which tells the caller's callback. No screenshot is taken,
 * picked or previewed here.
 */
package com.vmware.appsupportkitui

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import com.jalvidor.R
import com.vmware.appsupportkit.AppSupportKitResult
import com.vmware.appsupportkit.AppSupportKitResultType
import com.vmware.appsupportkit.Constants
import com.vmware.appsupportkit.Feedback
import com.vmware.appsupportkit.FeedbackModel
import com.vmware.appsupportkit.FeedbackService
import com.vmware.appsupportkit.ImageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackScreenActivity : AppCompatActivity() {

    private val feedback = Feedback()
    private lateinit var messageField: EditText
    private var emailField: EditText? = null
    private var sending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.diagnostic_feedback_title)

        val bundle = intent.getBundleExtra(Constants.FEEDBACK_BUNDLE)
        bundle?.classLoader = FeedbackModel::class.java.classLoader
        bundle?.let { BundleCompat.getParcelable(it, Constants.FEEDBACK_INTENT_DATA_KEY, FeedbackModel::class.java) }
            ?.let { feedback.feedbackModel = it }

        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, padding)

        if (intent.getBooleanExtra(Constants.FEEDBACK_INTENT_EMAIL_KEY, false)) {
            val field = EditText(this)
            field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            field.setHint(R.string.empty_email_address)
            field.setText(feedback.feedbackModel.sender)
            content.addView(field, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            emailField = field
        }

        messageField = EditText(this)
        messageField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        messageField.minLines = 5
        messageField.setHint(R.string.diagnostic_feedback_comment)
        messageField.setText(feedback.feedbackModel.userMessage)
        content.addView(messageField, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val sendButton = Button(this)
        sendButton.setText(R.string.send)
        sendButton.setOnClickListener { send() }
        content.addView(sendButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        setContentView(content)
    }

    private fun send() {
        if (sending) {
            return
        }
        val email = emailField?.text?.toString()?.trim()
        if (emailField != null && (email.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            emailField?.error = getString(R.string.empty_email_address)
            return
        }
        // The service was never initialized in this process (the screen came back after the
        // process was gone): the caller hears the kit's own missing-key answer.
        if (FeedbackService.apiKey.isBlank()) {
            FeedbackService.triggerFeedbackComplete(AppSupportKitResult(AppSupportKitResultType.ERROR_MISSING_API_KEY))
            finish()
            return
        }
        sending = true

        val model = feedback.feedbackModel
        model.userMessage = messageField.text.toString().trim()
        if (email != null) {
            model.sender = email
        }
        val appVersion = try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        feedback.addAppInfo(applicationInfo.loadLabel(packageManager).toString(), appVersion)
        feedback.addPlatformLogIdInfo(Build.VERSION.RELEASE, model.logFiles.firstOrNull()?.name)

        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                model.attachments.clear()
                for (logFile in model.logFiles) {
                    try {
                        feedback.updateLogFile(logFile.path)
                    } catch (e: Exception) {
                        // An unreadable log file is left out of the report.
                    }
                }
                val imageUtil = ImageUtil()
                for (screenshot in model.screenshots) {
                    try {
                        feedback.updateScreenShot(screenshot.path, imageUtil)
                    } catch (e: Exception) {
                        // An unreadable screenshot is left out of the report.
                    }
                }
            }
            FeedbackService.submitFeedback(model)
            finish()
        }
    }
}
