/*
 * Runs a save-as dialog whose file extension comes from a packed content mode argument and which
 * reports the chosen path to its parent. onCreate stores the mode. onContentReady decodes it and
 * closes the dialog for an unknown format or for a content type other than 0 or 1; otherwise it
 * attaches a filename watcher and schedules validation. On done, the folder, the trimmed name and
 * the shown extension form the path posted under the "save_as" result key.
 */
package pdf.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.privenex.branovex.R
import com.privenex.util.FileUtils
import unnamed.FileNameTextWatcher2

class SaveAsEditDialogFragment : SaveAsDialogFragment(), Toolbar.OnMenuItemClickListener {
    @SuppressLint("SetTextI18n")

    override fun onContentReady() {
        super.onContentReady()

        // The content mode holds the content type above 65536 and the format code below it
        val contentType = getLocationMode() / 65536
        // For example, 65539 gives type 1 and code 3.
        val contentCode = getLocationMode() % 65536

        getSavePath().extension = FileUtils.getFileExtension(contentCode, false)

        // A null extension means FileUtils knows no extension for this code, so the dialog closes
        // before any watcher is attached.
        if(getSavePath().extension == null) {
            dismiss()
            return
        }

        when(contentType) {
            0,
            1 -> {}
            else ->{
                dismiss()
                return
            }
        }

        setContentHolder(FileNameTextWatcher2(this))
        val filenameEdit = getFilenameEdit()
        filenameEdit?.addTextChangedListener(getContentHolder())
        validateInputLater()
    }

    fun buildNewFileBundle(): Bundle {
        val newFileBundle = Bundle()
        val name = getFilenameEdit()?.getText().toString().trim { it <= ' ' }
        val newFile = getSavePath().folderPath() + "/" + name + getExtensionText()?.getText()
        newFileBundle.putString("key_new_file", newFile)
        return newFileBundle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0, which decodes to content type 0 and format code 0.
        setLocationMode(getArguments()?.getInt("key_content_mode", 0) ?: 0)
    }

    override fun onDone() {
        val newBundle = buildNewFileBundle()
        getParentFragmentManager().setFragmentResult("save_as", newBundle)
        dismiss()
    }

    override fun onLocaleChanged(localeType: Int) {
        super.onLocaleChanged(localeType)
        // Sets the file-exists message in the new locale.
        getAttentionText()?.setText(R.string.filemanager_file_exist_error_msg)
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.dm_save_as
    }
}
