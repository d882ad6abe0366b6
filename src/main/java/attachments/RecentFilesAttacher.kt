/*
 * An AttachmentSource that shows the recent files fragment in the given container through
 * ComposeAddAttachmentView, but only if FileHelper reported at least one recent file.
 */
package attachments

import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentuiframework.common.FragmentTypes
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener
import app.content3.FileHelper
import com.lanrilor.contentuiframework.recentFilesList.RecentFilesFragment

class RecentFilesAttacher(
    private val composeAddAttachmentView: ComposeAddAttachmentView,
    private val containerId: Int
) : AttachmentSource {
    /**
     * This is read once when the attacher is built, so files that become recent later do not
     * change what showRecentFiles does.
     */
    private val recentFiles: List<FileEntity?> = FileHelper.getRecentFiles()

    override fun showRecentFiles(listener: IAttachFileItemSelectedListener?) {
        // With no recent files, nothing is shown and the listener is not used.
        if (!recentFiles.isEmpty()) {
            val fragment = RecentFilesFragment.newInstance(containerId, listener)
            composeAddAttachmentView.showFragment(fragment, FragmentTypes.RECENT_FILES_FRAGMENT)
        }
    }
}
