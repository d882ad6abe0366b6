package eventedit

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.calendar.event.AttachmentEditView
import com.jalvidor.email.R

/**
 * The event editor's list of all of an event's attachments (opened from the extra-attachments
 * row when there are more than the editor shows inline), each with its remove button. Removal
 * follows the editor's own rule (RedesignedEditEventFragment's attachment callback): a new
 * attachment (no content URI) is dropped; an existing one is marked deleted, unless only this
 * instance is being changed (modification 1) or the event repeats and the attachment's upload
 * state is 2 or 3, which the not-allowed message answers. Each change goes to the listener with
 * the whole list.
 */
class AttachmentsEditFragment : DialogFragment() {

    private var attachments: ArrayList<Attachment> = ArrayList()
    private var isRecurring = false
    private var modification = 0
    private var listener: ((ArrayList<Attachment>) -> Unit)? = null
    private var rows: LinearLayout? = null

    fun setOnAttachmentsChangedListener(listener: (ArrayList<Attachment>) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = savedInstanceState ?: requireArguments()
        attachments = BundleCompat.getParcelableArrayList(args, KEY_ATTACHMENTS, Attachment::class.java) ?: ArrayList()
        isRecurring = args.getBoolean(KEY_RECURRING)
        modification = args.getInt(KEY_MODIFICATION)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(KEY_ATTACHMENTS, attachments)
        outState.putBoolean(KEY_RECURRING, isRecurring)
        outState.putInt(KEY_MODIFICATION, modification)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows = list
        showRows()
        return AlertDialog.Builder(context)
            .setView(ScrollView(context).apply { addView(list) })
            .setPositiveButton(R.string.done) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    private fun showRows() {
        val list = rows ?: return
        list.removeAllViews()
        for (attachment in attachments) {
            if (attachment.isDeleted) {
                continue
            }
            val row = LayoutInflater.from(list.context).inflate(R.layout.event_attachment, list, false) as AttachmentEditView
            list.addView(row)
            row.setAttachment(attachment)
            row.setDeleteListener { remove(attachment) }
        }
        if (list.childCount == 0) {
            dismissAllowingStateLoss()
        }
    }

    private fun remove(attachment: Attachment) {
        if (attachment.contentUri != null) {
            if (modification == 1 || (isRecurring && (attachment.state == 2 || attachment.state == 3))) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.delete_existing_attachments_not_allowed)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .show()
                return
            }
            attachment.deleted = true
        } else {
            attachments.remove(attachment)
        }
        listener?.invoke(ArrayList(attachments))
        showRows()
    }

    companion object {
        private const val KEY_ATTACHMENTS = "attachments"
        private const val KEY_RECURRING = "is_recurring"
        private const val KEY_MODIFICATION = "modification"

        /** The dialog for [attachments]; null when none is left to show (all removed already). */
        @JvmStatic
        fun newInstance(attachments: ArrayList<Attachment>, isRecurring: Boolean, modification: Int): AttachmentsEditFragment? {
            if (attachments.none { !it.isDeleted }) {
                return null
            }
            return AttachmentsEditFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_ATTACHMENTS, attachments)
                    putBoolean(KEY_RECURRING, isRecurring)
                    putInt(KEY_MODIFICATION, modification)
                }
            }
        }
    }
}
