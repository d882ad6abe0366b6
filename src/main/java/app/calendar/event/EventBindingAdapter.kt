/*
 * Binds the attachments attribute to AttachmentsView, giving showAttachments a new list copied
 * from the bound one.
 */
package app.calendar.event

import androidx.databinding.BindingAdapter
import com.jalvidor.calendar.event.Attachment
import com.jalvidor.calendar.event.AttachmentsView

@BindingAdapter(value = ["attachments"])
internal fun AttachmentsView.bindAttachments(attachmentList: List<Attachment>) {
    this.showAttachments(listOf(*attachmentList.toTypedArray()))
}
