/*
 * Builds the progress dialog shown while an attachment is fetched, titled with a fetching message
 * and showing the attachment's name. The dialog is kept in the inherited field so
 * setIndeterminateMode can reach it later.
 */
package app.attachment2

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import com.jalvidor.email.R

class AttachmentProgressDialogFragment : ProgressDialogBase() {

  override fun usesProgressDialog(): Boolean = true

  /**
   * Return a new progress dialog
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    mAttachmentProgressDialog = ProgressDialog(activity)

    with(mAttachmentProgressDialog) {
      setTitle(R.string.fetching_attachment)
      setMessage(mAttachment.name)
      setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
      isIndeterminate = true
      setMax(mAttachment.size)
      // Null formats hide the numeric count and percentage text beside the bar.
      setProgressNumberFormat(null)
      setProgressPercentFormat(null)
    }

    return mAttachmentProgressDialog
  }

  override fun updateProgress(loaded: Int) {}

  override fun setIndeterminateMode(indeterminate: Boolean) {
    mAttachmentProgressDialog?.isIndeterminate = true
  }
}
