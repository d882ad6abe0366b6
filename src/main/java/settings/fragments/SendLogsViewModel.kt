/*
 * Sends app logs in one of two ways. With an account, LogSender is handed the activity. Without
 * one, SendLogsUseCase runs in viewModelScope and its callbacks show a toast for success, timeout
 * or failure.
 */
package settings.fragments

import android.app.Activity
import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import annotation2.Keep2
import app.di4.AppComponent
import com.jalvidor.common.logging.LogSender
import com.jalvidor.common.logging.SendLogsUseCase
import com.jalvidor.email.R

@StabilityInferred(parameters = 0)
class SendLogsViewModel (private val context: Application) : AndroidViewModel(context) {

    /**
     * Both a nonzero status and a non-null tokenPath are needed for the account path; for example,
     * status 0 with a token still goes to the background path.
     */
    fun sendLogs(status: Int, tokenPath: String?, activity: Activity, startTime: String?) {
        //handles case with account
        if(status != 0 && tokenPath != null) {
            launchLogSender(activity)
        } else {
            //handle case with no account
            sendLogsInBackground(context,
                startTime,
                { onSuccessToast() },
                {
                    // Error code 1 is treated as a timeout; any other code shows the generic
                    // failure message.
                    if (it == 1) {
                        onFailedSendToast(isTimeOut = true)
                    } else {
                        onFailedSendToast(isTimeOut = false)
                    }
                })
        }
    }

    @Keep2
    fun launchLogSender(activity: Activity) {
        LogSender.sendLogsOnce(activity)
    }

    @Keep2
    fun sendLogsInBackground(context: Context, startTime: String?, onSuccess: () -> Unit, onError: (result: Int) -> Unit) {
        // Because viewModelScope is passed in, the send is cancelled when this ViewModel is
        // cleared.
        with(SendLogsUseCase(context)) {
            send(
                viewModelScope,
                startTime,
                AppComponent.getInstance().getAppGraph().getLoggingProvider().getSendLogsConfig(),
                onSuccess,
                onError
            )
        }
    }

    private fun onSuccessToast() {
        Toast.makeText(context,
            context.getString(R.string.send_logs_without_account_success),
            Toast.LENGTH_SHORT).show()
    }

    /**
     * Failure toasts use LENGTH_LONG, while the success toast uses LENGTH_SHORT.
     */
    private fun onFailedSendToast(isTimeOut: Boolean) {
        Toast.makeText(
            context,
            if(isTimeOut) {
                context.getString(R.string.send_logs_timeout_error)
            } else {
                context.getString(R.string.send_logs_without_account_failure)
            },
            Toast.LENGTH_LONG
        ).show()
    }

}
