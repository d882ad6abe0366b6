/*
 * Handles taps on the export dialog's folder list. It takes the tapped entry's path, trimming it
 * for the parent entry, and reports bad paths by toast. A flagged entry becomes the current
 * folder: the path is stored on the fragment, the list is reloaded and the done button follows
 * hasValidName. Any other entry copies its name into the edit text.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.util.FileUtils
import app.export.ExportDialogFragment

class FileListItemClickListener(private val fragment: ExportDialogFragment) : OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val folderAdapter = fragment.folderAdapter
        val item = folderAdapter?.items?.get(position) as FileIconResolver?
        var path = item?.fileName

        // Cutting at the last slash turns /a/b into /a.
        if (item?.baseName == ".." && path != null) {
            path = path.substring(0, path.lastIndexOf("/"))
        }

        if (TextUtils.isEmpty(path)) {
            ToastManager.onMessage(fragment.activity, R.string.filemanager_file_fine_name_error)
        } else if (FileUtils.isExist(path) && !FileUtils.isReadable(path)) {
            ToastManager.onMessage(
                fragment.activity,
                R.string.string_filemanager_web_upload_fail_invalid_path
            )
        } else {
            if (item != null && item.isFlagged) {
                fragment.folderPathLabel = path
                fragment.exportInfo.fileName = path
                fragment.setListVisibility(
                    if (fragment.folderHelper != null) FileBrowserUtils.loadDirectory(
                        fragment.activity,
                        path,
                        fragment.folderAdapter,
                        null
                    ) else false
                )

                val validName = fragment.hasValidName()

                if (validName) {
                    fragment.attentionView?.visibility = View.GONE
                    fragment.setDoneEnabled(true)
                } else {
                    // The attention view appears only when exportInfo already has a folder set.
                    if (fragment.exportInfo.folder != null) {
                        fragment.attentionView?.visibility = View.VISIBLE
                    }
                    fragment.setDoneEnabled(false)
                }
            } else if (item != null) {
                fragment.editText?.setText(item.baseName)
            } else {
                fragment.editText?.setText(null as String?)
            }

            // Every accepted tap, flagged or not, ends by showing the path as a toast.
            ToastManager.onMessage(fragment.activity, path)
        }
    }
}
