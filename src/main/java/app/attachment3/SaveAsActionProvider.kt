/*
 * Supplies a save-as action for mail attachments: it is labelled with the save_as string, is
 * offered only when the check below passes, and opens an AttachmentPathPresenter for the sheet.
 */
package app.attachment3

import android.content.Context
import app.attachment2.AttachmentViewHost
import app.attachment2.SheetListener
import com.jalvidor.email.R
import com.jalvidor.unified.browse.AttachmentPathPresenter
import com.jalvidor.unified.browse.MessageViewController
import com.jalvidor.unified.providers.AccountColumns
import com.jalvidor.unified.providers.Attachment

class SaveAsActionProvider : AttachmentViewHost {
    private var position: Int = 0

    override fun setViewMode(viewMode: Int) {
        // The mode is kept in position, but getViewMode still returns the fixed label.
        this.position = viewMode
    }

    override fun getViewMode(): Int {
        return R.string.save_as
    }

    override fun isPreviewable(attachment: Attachment, canPreview: Boolean): Boolean {
        // attachment can be saved only if it has a uri that is not restricted
        val uri = attachment.uri
        // A null URI is rejected before toString, so isRestrictedUri never receives the text
        // "null".
        return uri != null && !AccountColumns.isRestrictedUri(uri.toString())
    }

    override fun createLoader(context: Context, view: SheetListener): MessageViewController {
        return AttachmentPathPresenter(context, view)
    }
}
