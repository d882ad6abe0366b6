/*
 * Keeps the last email and calendar attachment handed to it and answers whether each may still be
 * saved. The save checks assert their attachment non-null, so a save call must come first.
 */
package app.attachment2

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.jalvidor.unified.providers.Attachment

abstract class AttachmentHolder : AttachmentSaveHandler {

  @VisibleForTesting
  var attachment: Attachment? = null

  @VisibleForTesting
  var eventAttachment: com.jalvidor.calendar.event.Attachment? = null

  override fun saveAttachment(context: Context, attachment: Attachment) {
    this.attachment = attachment
  }

  override fun saveCalendarAttachment(context: Context, eventAttachment: com.jalvidor.calendar.event.Attachment) {
    this.eventAttachment = eventAttachment
  }

  override fun isSaveEnabled(): Boolean {
    val a = attachment!!
    // For example, an unsaved attachment whose state is 2 still reports false.
    return !a.isSaved() && a.state != 2
  }


  override fun isCalendarSaveEnabled(): Boolean {
    val ea = eventAttachment!!
    return !ea.isStored && ea.state != 2
  }
}
