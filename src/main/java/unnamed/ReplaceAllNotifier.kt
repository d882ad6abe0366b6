package unnamed

import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R

/**
 * Reports the outcome of a replace-all operation.
 */
class ReplaceAllNotifier(
    private val host: ReplaceController
) {
    /**
     * Shows the result of the replace-all operation and closes the tool.
     */
    fun showReplaceAllResult() {
        with(host) {
            // The tool closes before the result toast is shown and replace is re-enabled.
            close()

            val replaceResultString = context.getString(R.string.dm_result_allreplace)
            // The mode value fills the format placeholder in the result string.
            val replaceResultMessage = replaceResultString.format(mode)

            ToastManager.onMessage(context, replaceResultMessage)

            setReplaceEnabled(true)
        }
    }
}
