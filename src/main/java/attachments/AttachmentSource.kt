package attachments

import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener

/**
 * A source of files to attach: shows its recent files and reports the picked one to [listener].
 */
interface AttachmentSource {
    fun showRecentFiles(listener: IAttachFileItemSelectedListener?)
}
