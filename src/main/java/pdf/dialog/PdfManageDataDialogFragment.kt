/*
 * Runs a save-as style dialog that picks an XFDF file for exporting or importing PDF annotation or
 * form data, depending on a "type" string read from the fragment arguments in onCreate.
 * onContentReady sets the extension to xfdf, installs a text watcher chosen by that type as the
 * content holder, and attaches it to the filename field. validateInputLater then enables or
 * disables the done button. Export types accept only a name not yet in the save folder, and import
 * types only one that exists. On done, the path, the type and, when memory open is on, the file
 * bytes are posted as the "pdf_manage_data" fragment result, and the dialog closes.
 */
package pdf.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLFile
import com.privenex.porting.PLFileInputStream
import java.io.IOException
import unnamed.FileNameTextWatcher2
import unnamed.KeyboardUtils2
import unnamed.PdfFormTextWatcher
import org.apache.commons.io.IOUtils

class PdfManageDataDialogFragment : SaveAsDialogFragment(), Toolbar.OnMenuItemClickListener {

    /**
     * Holds the "type" argument and stays empty until onCreate runs; any value outside the four
     * known types makes isInputValid false and the toolbar title resource 0.
     */
    private var fileType: String = ""

    @SuppressLint("SetTextI18n")
    override fun onContentReady() {
        super.onContentReady()
        val extensionText = getExtensionText()
        // Both the visible suffix and the save path extension are set: the name checks build paths
        // from the extension without a dot, while buildResultBundle appends the visible text with
        // its dot.
        extensionText?.text = ".xfdf"
        getSavePath().extension = "xfdf"
        // Must run before the listener is added below, because it sets the content holder that
        // getContentHolder returns.
        setupFormHandler()
        when (fileType) {
            "pdf_import_form_data" -> {
                ToastManager.onMessage(activity, R.string.toast_form_data_import_msg)
            }
        }
        val filenameEdit = getFilenameEdit()
        filenameEdit?.addTextChangedListener(getContentHolder())
        validateInputLater()
    }

    override fun validateInputLater() {
        // Posting to the field runs the check later on the UI thread, after the current setup has
        // finished.
        getFilenameEdit()?.post {
            if (isInputValid()) {
                setDoneButtonEnable(true)
            } else {
                // Only the failure branch touches the attention text; a later pass that succeeds
                // does not hide it again.
                val attentionText = getAttentionText()
                attentionText?.visibility = View.VISIBLE
                setDoneButtonEnable(false)
            }
            val filenameEdit = getFilenameEdit()
            KeyboardUtils2.showSoftInput(filenameEdit, filenameEdit)
            updateFolderPathText(getSavePath().folder)
        }
    }

    fun isNewFileName(input: String): Boolean {
        if (TextUtils.isEmpty(input)) {
            return false
        } else {
            // Whitespace-only names such as "   " are rejected here.
            val trimmed = input.trim { it <= ' ' }
            if (TextUtils.isEmpty(trimmed)) {
                return false
            } else {
                // For folder /docs and input notes, this checks /docs/notes.xfdf and returns true
                // when that file is absent.
                val file = PLFile(getSavePath().folderPath() + "/" + input + "." + getSavePath().extension)
                return !file.exists()
            }
        }
    }

    fun isExistingFileName(input: String): Boolean {
        if (TextUtils.isEmpty(input)) {
            return false
        } else {
            val trimmed = input.trim { it <= ' ' }
            if (TextUtils.isEmpty(trimmed)) {
                return false
            } else {
                val file = PLFile(getSavePath().folderPath() + "/" + input + "." + getSavePath().extension)
                return file.exists()
            }
        }
    }

    fun isInputValid(): Boolean {
        when (fileType) {
            "pdf_export_annotation_data", "pdf_export_form_data" ->
                return isNewFileName(getFilenameEdit()?.getText().toString())
            "pdf_import_annotation_data", "pdf_import_form_data" ->
                return isExistingFileName(getFilenameEdit()?.getText().toString())
            else -> return false
        }
    }

    fun buildResultBundle(): Bundle {
        val args = Bundle()
        val name = getFilenameEdit()?.getText().toString().trim { it <= ' ' }
        // Here the name is trimmed, and the displayed suffix, including its dot, is appended.
        var path = getSavePath().folderPath() + "/" + name + getExtensionText()?.getText()
        // With memory open on, the whole file is read into the bundle under "value"; a read
        // failure is only logged, so the bundle still carries path and type.
        if (B2BConfig.USE_MemoryOpen()) {
            val plFile = PLFile(path)
            try {
                val stream = PLFileInputStream(plFile)
                val byteArray = IOUtils.toByteArray(stream)
                args.putByteArray("value", byteArray)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        args.putString("path", path)
        args.putString("type", fileType)
        return args
    }

    fun setupFormHandler() {
        when (fileType) {
            "pdf_export_annotation_data", "pdf_export_form_data" -> {
                setContentHolder(FileNameTextWatcher2(this))
            }
            "pdf_import_annotation_data", "pdf_import_form_data" -> {
                // Import mode sets the attention message for an invalid XFDF selection and uses a
                // different watcher from the export path.
                getAttentionText()?.setText(R.string.filemanager_xfdf_select_error_msg)
                setContentHolder(PdfFormTextWatcher(this))
            }
            else -> setContentHolder(FileNameTextWatcher2(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileType = getArguments()?.getString("type").toString()
    }

    override fun onDone() {
        val args = buildResultBundle()
        // The bundle is built before dismiss so the filename views can still be read.
        getParentFragmentManager().setFragmentResult("pdf_manage_data", args)
        dismiss()
    }

    override fun onLocaleChanged(localeType: Int) {
        super.onLocaleChanged(localeType)
        when (fileType) {
            "pdf_import_annotation_data", "pdf_import_form_data" -> {
                getAttentionText()?.setText(R.string.filemanager_xfdf_select_error_msg)
            }
        }
    }

    override fun getToolbarTitleRes(): Int {
        when (fileType) {
            "pdf_export_annotation_data" -> return R.string.ribbon_pdf_export_annotation_data
            "pdf_export_form_data" -> return R.string.ribbon_pdf_export_form_data
            "pdf_import_annotation_data" -> return R.string.ribbon_pdf_import_annotation_data
            "pdf_import_form_data" -> return R.string.ribbon_pdf_import_form_data
            else -> return 0
        }
    }
}
