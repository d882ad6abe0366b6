package app.attachment2

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.email.R
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.unified.browse.AttachmentPathPresenter
import com.jalvidor.unified.browse.MessageViewController
import com.jalvidor.unified.providers.Attachment

/**
 * Decides whether an attachment can be saved and records which save label, as a string resource
 * id, the view should show. createLoader pairs a path presenter with the given sheet listener.
 */
class AttachmentSaveState : AttachmentViewHost {

  override fun setViewMode(state: Int) {
    this.state = state
  }

  override fun getViewMode(): Int {
    return state
  }

  @VisibleForTesting
  private var state: Int = 0

  @VisibleForTesting
  override fun createLoader(context: Context, view: SheetListener): MessageViewController {
    return AttachmentPathPresenter(context, view)
  }

  @VisibleForTesting
  override fun isPreviewable(attachment: Attachment, skipCheck: Boolean): Boolean {
    // flag 0x400 on the attachment rules out saving
    val canSave = attachment.canSave() && !skipCheck && !attachment.isSaved()
        && !EmailProvider.isRestrictedContentType(attachment.contentType)
        && (attachment.flags and 0x400) == 0

    // Passing skipCheck as true always yields the saved label, whatever the attachment's own
    // state.
    if (canSave) {
      setViewMode(R.string.save_attachment_boxer)
    } else {
      setViewMode(R.string.saved_attachment_boxer)
    }

    return canSave
  }
}
