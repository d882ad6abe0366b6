/*
 * Shows a list of attached files as rows, each with the file name without its extension, an icon
 * that FileHelper picks from the full name, and a cancel button. The adapter keeps the list
 * reference it is given, so removing a row also removes the entry from the caller's list object.
 * Each removal is first removed here, then reported to the RecyclerView, and only then passed to
 * the FileRemovalListener.
 */
package attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import annotation2.Keep2
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.ui.widget.AWTextView
import app.content3.FileHelper
import app.ui.binding2.ImageRowBinding
import org.apache.commons.io.FilenameUtils

class AttachedFilesAdapter(
        @field:Keep2 var attachedFiles: MutableList<FileEntity>,
        private val listener: FileRemovalListener
) : RecyclerView.Adapter<AttachedFilesAdapter.FileViewHolder>() {

    override fun getItemCount() = attachedFiles.size

    /**
     * Removes the first entry equal to fileEntity and then rebinds every row from that position
     * on. The rebind is needed because each row's click handler holds the position it was bound
     * with. After removing row 1 of 4, the rows that were 2 and 3 move to 1 and 2 and get handlers
     * with their new positions.
     */
    private fun removeAttachment(fileEntity: FileEntity, position: Int, v: View) {
        attachedFiles.remove(fileEntity)

        notifyItemRemoved(position)
        notifyItemRangeChanged(position, attachedFiles.size)

        listener.onFileRemoved(fileEntity)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        // An empty list has no row to bind, so nothing is set.
        if (attachedFiles.size <= 0)
            return
        val fileEntity = attachedFiles[position]

        val fileName = FilenameUtils.removeExtension(fileEntity.name)
        holder.fileNameView.text = fileName

        // The lambda holds the entity and the position as they were at bind time, and
        // removeAttachment depends on that position being current.
        holder.cancelButton.setOnClickListener { v: View -> removeAttachment(fileEntity, position, v) }
        FileHelper.setIconForFileName(fileEntity.name, holder.fileIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = ImageRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FileViewHolder(binding)
    }

    inner class FileViewHolder(binding: ImageRowBinding) : RecyclerView.ViewHolder(binding.root) {
        var baseLayout: RelativeLayout = binding.contentLayout
        var fileIcon: ImageView = binding.leftIcon
        var cancelButton: ImageView = binding.rightIcon
        var fileNameView: AWTextView = binding.titleText
    }

    /**
     * Swaps in a new list reference and redraws every row; the old list is no longer changed by
     * later removals.
     */
    fun replaceFiles(fileEntities: MutableList<FileEntity>) {
        attachedFiles = fileEntities
        notifyDataSetChanged()
    }
}
