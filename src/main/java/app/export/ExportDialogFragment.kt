/*
 * Runs an export dialog in which the user picks a file name, an extension and a destination
 * folder, then delivers the choice as a Bundle under the "export" fragment-result key. onCreate
 * reads the current file name and a packed content mode from the arguments, and onCreateView binds
 * the views. onContentReady then fills exportInfo, chooses an extension popup from getDocExtType,
 * attaches the name watcher and loads the folder list. Each text edit or extension pick goes back
 * through updateDoneStateFromEditText and updateDoneState, which enable the done button only for a
 * valid, non-existing target that canSaveCurrentType allows. The menu action either passes image
 * exports to onExportRequested or posts getSaveResult and dismisses.
 */
package app.export

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.FolderNameDialog
import com.privenex.common.control.GUIStyleInfo
import com.privenex.common.file.FileInputFilter
import com.privenex.common.toast.ToastManager
import com.privenex.define.CMDefine
import com.privenex.office.evengine.EvInterface
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLFile
import com.privenex.util.FileUtils
import com.privenex.util.Utils
import dialog2.BaseDialogFragment
import java.util.Locale
import java.util.Objects
import unnamed.DocumentFileTypes
import unnamed.EmptyMarker3
import unnamed.ExportInfo
import unnamed.ExtensionListProvider
import unnamed.FileBrowserAdapter
import unnamed.FileBrowserUtils
import unnamed.FileListItemClickListener
import unnamed.FileNameCallback
import unnamed.FileNameTextWatcher
import unnamed.ImageExtensionFilter
import unnamed.KeyboardUtils2
import unnamed.ListPopupBase
import unnamed.PresentationExtensions
import unnamed.StorageBinding
import unnamed.StringCallback

class ExportDialogFragment : BaseDialogFragment() {

    /**
     * Comes from "key_current_file". onContentReady cuts off everything up to the first '/', caps
     * the rest at 60 characters and uses the part before the first '.' as the default name.
     */
    private var currentFile = ""
    /**
     * Packed value: the quotient by 65536 is a root mode that must be 0 or 1, and the remainder is
     * passed to FileUtils.getFileExtension. For example, 65539 gives root mode 1 and content mode
     * 3.
     */
    private var contentMode: Int = 0
    /**
     * Set to true only by the popup setup methods and set to false by setPdfExtension. After the
     * type switch it is copied into extensionButton.isClickable, so types with no popup leave the
     * button inert.
     */
    private var extensionEnabled : Boolean = false

    /* 파일이름 */
    private var subtitleFileNameView: TextView? = null
    private var editText: ClearEditText? = null
    private var attentionView: TextView? = null
    /**
     * Registered in onContentReady. It is detached through removeFileNameWatcher before a result
     * is posted, both in onMenuItemClick and in getExportBundle.
     */
    private var fileNameWatcher : FileNameTextWatcher? = null
    fun removeFileNameWatcher() {
        editText?.removeTextChangedListener(fileNameWatcher)
    }
    /* 확장자 */
    private var extensionButton : Button? = null
    private var extensionPopup : ListPopupBase?= null
    /**
     * Holds the target folder, name and extension. A null extension means no type has been chosen
     * yet, and isValidFileName then rejects every name.
     */
    private var exportInfo : ExportInfo = ExportInfo()

    /**
     * Tests the button label rather than exportInfo.extension. Labels are written as ".ext", so a
     * suffix match catches ".jpg" and ".png".
     */
    fun isImageExtension() : Boolean {
        return extensionButton?.text.toString().endsWith("jpg") ||
                extensionButton?.text.toString().endsWith("png")
    }

    /**
     * False only when the engine reports web mode (IsWebMode() == 1) and the extension is "pdf" or
     * "PDF". In that case updateDoneState keeps the done button disabled without showing the
     * attention text.
     */
    fun canSaveCurrentType() = !(EvInterface.getInterface().IsWebMode() == 1 &&
            (TextUtils.equals(exportInfo.extension, "pdf") || TextUtils.equals(exportInfo.extension, "PDF")))
    /* Penchkeck */
    private var penDrawCheckBox : CheckBox? = null
    private var subtitleFolderView: TextView? = null
    private var folderPathView : TextView? = null
    /**
     * Reset in onCreate and sent as "key_save_menu". The reflow popup sets it to true when a
     * non-pdf type is picked, and nothing sets it back to false afterwards.
     */
    private var saveFromMenu : Boolean = false
    private var fileListView : RecyclerView? = null
    private var newFolderButton : ImageView? = null
    /**
     * Created in onCreateView. Its loadDirectory call fills folderAdapter with the contents of the
     * current folder.
     */
    private var folderHelper : FileBrowserUtils? = null
    private var folderAdapter : FileBrowserAdapter? = null
    private var emptyTextView: TextView? = null
    /**
     * Kept so that locale and UI-mode changes can be forwarded to an open folder-name dialog.
     */
    private var folderDialog: FolderNameDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments are missing, the file name becomes an empty string and the mode becomes
        // 0.
        currentFile = arguments?.getString("key_current_file") ?: ""
        contentMode = arguments?.getInt("key_content_mode", 0) ?: 0
        saveFromMenu = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The views are looked up only when the base class has produced rootView. Otherwise the
        // fields stay null, and every later access to them is a null-safe call.
        rootView?.let {
            subtitleFileNameView = rootView?.findViewById(R.id.export_subtitle_filename)
            editText = rootView?.findViewById(R.id.export_edit_text)
            extensionButton = rootView?.findViewById(R.id.export_extension)
            attentionView = rootView?.findViewById(R.id.export_attention_layout)
            subtitleFolderView = rootView?.findViewById(R.id.export_subtitle_folder_path)
            folderPathView = rootView?.findViewById(R.id.export_folder_path)
            newFolderButton = rootView?.findViewById(R.id.export_new_folder_button)
            fileListView = rootView?.findViewById(R.id.internal_file_browser_list_view)
            penDrawCheckBox = rootView?.findViewById(R.id.export_pen_draw_checkbox)
            emptyTextView = rootView?.findViewById(R.id.internal_file_browser_empty_text_view)
        }
        folderHelper = FileBrowserUtils()
        return rootView
    }

    override val layoutResId: Int
        get() = R.layout.export_dialog_fragment

    @SuppressLint("SetTextI18n")
    override fun onContentReady() {
        // Unpacks the two halves of the argument. The local contentMode shadows the field for the
        // rest of this method.
        val rootMode = contentMode / 65536
        val contentMode = contentMode % 65536
        val fileNameIndex = currentFile.indexOf('/')
        // Removes the leading segment up to the first slash, so "docs/report.docx" becomes
        // "report.docx".
        if (fileNameIndex >= 0) {
            exportInfo.folderPath = currentFile.substring(0, fileNameIndex)
            currentFile =  currentFile.substring(fileNameIndex+1)
            if (currentFile.length > 60) currentFile=  currentFile.substring(0, 60)
        }
        // set exportInfo
        exportInfo.apply {
            // The folder is always taken from the configured startup folder. A trailing slash is
            // trimmed so that later "folder + / + name" joins produce one separator: "/a/b/"
            // becomes "/a/b".
            folderPath = B2BConfig.GET_UserStartupFolderPath(context)
            if (folderPath != null && folderPath!!.endsWith("/"))
                folderPath = folderPath!!.substring(0, folderPath!!.length - 1)
            // Only the text before the first dot is kept, so "report.v2.docx" gives the name
            // "report".
            val index = currentFile.indexOf('.')
            if (index >= 0) {
                fileName = currentFile.substring(0, index)
            } else {
                fileName = currentFile
            }
            extension = FileUtils.getFileExtension(contentMode, false)
        }
        // No extension exists for this content mode, so the dialog closes before any input or list
        // is wired.
        if (exportInfo.extension == null) {
            dismiss()
            return
        }

        // popup extension
        when(getDocExtType()) {
            3, 4 -> showReflowExtensionPopup()
            5, 6, 11, 12 -> showOfficeExtensionPopup()
            // Passing false forces the extension to "pdf". Passing true, as for 19, 20-27, 34 and
            // 35, changes only the label and keeps the derived extension.
            9, 10, 17 -> setPdfExtension(false)
            15 -> showWebExtensionPopup()
            19 -> setPdfExtension(true)
            29 -> setPdfExtension(false)
            1, 2, 7, 8, 33, 16 -> showBasicExtensionPopup()
            20,21,22,23,24,25,26,27,34,35 -> setPdfExtension(true)
        }
        extensionButton?.isClickable = extensionEnabled
        // The root mode is checked only after the popup has been bound; any mode other than 0 or 1
        // closes the dialog.
        if (rootMode != 0 && rootMode != 1) {
            dismiss()
            return
        }
        editText?.apply {
            setText(exportInfo.fileName)
            filters = FileInputFilter(activity).getFilters()
            requestFocus()
        }
        // The watcher receives this fragment, so edits can call back into the validation methods
        // here.
        fileNameWatcher = FileNameTextWatcher(this)
        editText?.addTextChangedListener(fileNameWatcher)
        // file browser
        if (!B2BConfig.USE_SaveAsFolderSelect()) {
            subtitleFolderView?.visibility = View.GONE
            folderPathView?.visibility = View.GONE
            newFolderButton?.visibility= View.GONE
        }
        // Posted to run once the field is attached. It performs the first validation, opens the
        // keyboard and shows the starting folder path.
        editText?.post {
            updateDoneState(editText?.text.toString())
            KeyboardUtils2.showSoftInput(editText, editText)
            updateFolderPath(exportInfo.folderPath)
        }
        folderAdapter = FileBrowserAdapter()
        val layoutManager =  LinearLayoutManager(activity)
        fileListView?.apply {
            setLayoutManager(layoutManager)
            adapter = folderAdapter
        }
        folderAdapter?.listener = FileListItemClickListener(this)
        // The result is false when the helper is null or the load fails, and the empty-state text
        // is then shown instead of the list.
        val loadResult = folderHelper?.loadDirectory(activity, exportInfo.folderPath, folderAdapter, null) ?: false
        updateListVisibility(loadResult)

        // Opens a folder-name dialog on the current folder, themed from the document type.
        // FileNameCallback receives this fragment.
        newFolderButton?.setOnClickListener {
            val theme = GUIStyleInfo.convertDocTypeToStyleType(getDocType())
            folderDialog = FolderNameDialog(Objects.requireNonNull(requireContext()),
                                            Objects.requireNonNull(exportInfo.folderPath),
                                            FileNameCallback(this), Utils.getAlertDialogTheme(theme))
            folderDialog?.show()
        }
    }

    /**
     * A valid image name is handed to onExportRequested, which posts its own result, and this
     * method then returns false. A valid non-image name posts getSaveResult directly. Any invalid
     * name, including an empty one, shows the file-exists toast.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
            if (isImageExtension() && isCurrentNameValid()) {
                onExportRequested(exportCallback)
            } else if (isCurrentNameValid()) {
                removeFileNameWatcher()
                parentFragmentManager.setFragmentResult("export", getSaveResult())
                dismiss()
                return true
            } else {
                ToastManager.onMessageCenter(activity, R.string.filemanager_file_exist_error_msg)
                return true
            }
        return false
    }

    /**
     * Unless the BlackBerry configuration is on, the browser root is removed from the shown path,
     * and an empty remainder is shown as "/". The root is used as a regex and every match is
     * removed. For example, with root "/storage/x/", the path "/storage/x/Docs" is shown as
     * "/Docs".
     */
    fun updateFolderPath(path: String?) {
        if (folderPathView != null) {
            var folderPath = path
            if (!B2BConfig.USE_BlackBerryApp()) {
                var rootPath = CMDefine.OfficeDefaultPath.getBrowserRootPath()
                if (rootPath.endsWith("/") && !B2BConfig.USE_BlackBerryApp())
                    rootPath = rootPath.substring(0, rootPath.length - 1)
                folderPath = folderPath?.replace(rootPath.toRegex(), "")
                if (TextUtils.isEmpty(folderPath)) folderPath = "/"
            }
            folderPathView?.let { view -> view.setText(folderPath) }
        }
    }

    /**
     * Wraps this fragment. onExportRequested casts the wrapper back to StorageBinding to reach its
     * storage fragment.
     */
    private var exportCallback = StorageBinding(this)

    /**
     * With false the list is replaced by the empty-state text; with true the list is shown and the
     * empty text is hidden.
     */
    private fun updateListVisibility(visible: Boolean) {
        if (!visible) {
            emptyTextView?.visibility = View.VISIBLE
            fileListView?.visibility = View.GONE
        } else {
            emptyTextView?.visibility = View.GONE
            fileListView?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun setPdfExtension(reflowText : Boolean) {
        if (!reflowText) exportInfo.extension = "pdf"
        extensionButton?.text = ".pdf"
        extensionEnabled = false
    }

    @SuppressLint("SetTextI18n")
    fun showWebExtensionPopup() {
        exportInfo.apply {
            extension = null
            extensionEnabled = true
            extensionPopup = ImageExtensionFilter(activity)
            extensionPopup?.bindAnchor(extensionButton,  StringCallback { ext ->
                exportInfo.extension = ext
                extensionButton?.text = ".$ext"
                if (EvInterface.getInterface().IsWebMode() == 1) {
                    ToastManager.onMessage(activity, R.string.pdf_can_not_save_in_reflowtext)
                }
                updateDoneStateFromEditText()
            }, subtitleFileNameView)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showReflowExtensionPopup() {
        exportInfo.apply {
            extension = null
            extensionEnabled = true
            extensionPopup = ExtensionListProvider(activity)
            extensionPopup?.bindAnchor(extensionButton,  StringCallback { ext ->
                exportInfo.extension = ext
                extensionButton?.text = ".$ext"
                if (!canSaveCurrentType())
                    ToastManager.onMessage(activity, R.string.pdf_can_not_save_in_reflowtext)
                if (ext.contentEquals("pdf") == false) {
                    penDrawCheckBox?.isChecked = false
                    saveFromMenu = true
                }
                updateDoneStateFromEditText()
            }, subtitleFileNameView)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showOfficeExtensionPopup() {
        exportInfo.apply {
            extensionEnabled = true
            val ext = extension?.lowercase(Locale.getDefault())
            val isPptType : Boolean
            if(TextUtils.equals(ext, "ppt")) {
                extension = null
                isPptType = true
            } else {
                extension = null
                isPptType = false
            }
            extensionPopup = PresentationExtensions(activity, isPptType)
            extensionPopup?.bindAnchor(extensionButton,
                StringCallback { ext ->
                    exportInfo.extension = ext
                    extensionButton?.text = ".$ext"
                    if (EvInterface.getInterface().IsWebMode() == 1) {
                        ToastManager.onMessage(activity, R.string.pdf_can_not_save_in_reflowtext)
                    }
                    val isPdf = ext == "pdf"
                    if (isPdf) {
                        penDrawCheckBox?.visibility = View.VISIBLE
                    } else {
                        penDrawCheckBox?.visibility = View.GONE
                    }
                    updateDoneStateFromEditText()
                }, subtitleFileNameView)

        }
    }

    /**
     * A document of more than one page opens ExportRangeDialog with the listener. A single page
     * posts a mode-1 export bundle at once through the StorageBinding cast, which throws for any
     * other EmptyMarker3 type.
     */
    fun onExportRequested(yn: EmptyMarker3) = if (EvInterface.getInterface().IGetConfig().nTotalPages > 1) {
        ExportRangeDialog().apply {
            setListener(yn)
            show(
                parentFragmentManager, null
            )
        }
    } else {
        run {
            val vm: StorageBinding = yn as StorageBinding
            val bundle: Bundle = vm.storage.getExportBundle(1)
            vm.storage.parentFragmentManager.setFragmentResult("export", bundle)
            vm.storage.dismiss()
        }
    }

    private fun isCurrentNameValid(): Boolean {
        // Uses the raw field text without trimming, unlike updateDoneStateFromEditText.
        return isValidFileName(editText?.text.toString())
    }

    private fun isValidFileName(fileName: String?) : Boolean {
        // The name must be non-empty and not only whitespace, must not start with '.', and an
        // extension must be set.
        if (fileName != null && fileName != "" && fileName.trim().isNotEmpty() && exportInfo.extension?.isNotEmpty() == true) {
            if (fileName[0] ==  '.') return false
        } else {
            return false
        }
        var file = PLFile(exportInfo.folderPathForSave() + "/" + fileName + "." + exportInfo.extension)
        // Document type 15 exported as png or jpg writes one file per page, and the name is
        // rejected if any page file already exists. Page 1 checks "_0001", page 12 checks "_0012"
        // and page 123 checks "_0123". With zero pages the loop is skipped and the name is
        // accepted.
        if (getDocType() == 15 && (TextUtils.equals(exportInfo.extension, "png") ||
                        TextUtils.equals(exportInfo.extension, "jpg"))) {
            var page_str = ""
            val page = EvInterface.getInterface().IGetConfig().nTotalPages
            for (i in 0 until page) {
                if (i < 9) {
                    page_str = "_000" + (i + 1)
                } else if (i < 99) {
                    page_str = "_00" + (i + 1)
                } else if (i < 999) {
                    page_str = "_0" + (i + 1)
                }
                file = PLFile(exportInfo.folderPathForSave() + "/" + fileName + page_str + "." + exportInfo.extension)
                if (file.exists()) return false
            }
            return true
        } else {
            return !file.exists()
        }
    }

    /**
     * Trims characters up to ' ' from both ends by hand, working the same as String.trim, so "  a
     * b  " becomes "a b". An empty result disables done and hides the attention text without any
     * file check.
     */
    fun updateDoneStateFromEditText() {
        val value = editText?.text.toString()
        var i = 0
        var i2 = value.length - 1
        var z = false
        while (i <= i2) {
            var trim =  if (z) value[i2] <= ' ' else value[i] <= ' '
            if (z) {
                if (!trim) {
                    break
                }
                i2--
            } else if (trim) {
                i++
            } else {
                z = true
            }
        }
        var text2 = value.subSequence(i, i2+1).toString()
        if (TextUtils.isEmpty(text2)) {
            setDoneButtonEnable(false)
            attentionView?.visibility = View.GONE
        } else {
            updateDoneState(text2)
        }
    }

    /**
     * The attention text appears only when an extension is set, the name fails validation and the
     * name does not start with '.'. In practice that case is a file that already exists.
     */
    private fun updateDoneState(fileName: String) {
        val isValid = isValidFileName(fileName)
        if (isValid && canSaveCurrentType()) {
            setDoneButtonEnable(true)
            attentionView?.visibility = View.GONE
            return
        } else {
            setDoneButtonEnable(false)

            if (exportInfo.extension != null && !isValid) {
                if (fileName.isNotEmpty() && fileName[0] != '.') {
                    attentionView?.visibility = View.VISIBLE
                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun showBasicExtensionPopup() {
        exportInfo.extension = null
        extensionPopup = DocumentFileTypes(activity)
        extensionEnabled = true
        extensionPopup?.bindAnchor(extensionButton,
             StringCallback { ext ->
                exportInfo.extension = ext
                extensionButton?.text = ".$ext"
                if (!canSaveCurrentType())
                    ToastManager.onMessage(activity, R.string.pdf_can_not_save_in_reflowtext)
                updateDoneStateFromEditText()
            }, subtitleFileNameView)
    }

    /**
     * Sends the full target path, the pen-draw choice (false when the box is absent) and the
     * saveFromMenu flag.
     */
    fun getSaveResult(): Bundle {
        val bundle = Bundle()
        bundle.putString("key_new_file", buildFullPath())
        bundle.putBoolean("key_save_include_pendraw", penDrawCheckBox?.isChecked ?: false)
        bundle.putBoolean("key_save_menu", saveFromMenu)
        return bundle
    }

    /**
     * Joins the folder, the raw field text and the button label, which already starts with a dot:
     * "/a", "report" and ".pdf" give "/a/report.pdf". The label is used even where
     * setPdfExtension(true) left a different exportInfo.extension.
     */
    fun buildFullPath(): String {
        return exportInfo.folderPathForSave() + "/" + editText?.text + extensionButton?.text
    }

    /**
     * Mode 1 adds the pen-draw flag, and mode 2 also sets "key_export_current_page". Any other
     * mode sends only the path.
     */
    fun getExportBundle(mode: Int): Bundle {
        removeFileNameWatcher()
        val bundle = Bundle()
        when (mode) {
            1 -> bundle.putBoolean("key_save_include_pendraw", penDrawCheckBox?.isChecked ?: false)
            2 -> {
                bundle.putBoolean("key_save_include_pendraw", penDrawCheckBox?.isChecked ?: false)
                bundle.putBoolean("key_export_current_page", true)
            }
        }
        bundle.putString("key_new_file", buildFullPath())
        return bundle
    }

    /**
     * Reapplies every translated string, including those of an open folder dialog.
     */
    override fun onLocaleChanged(localeId: Int) {
        super.onLocaleChanged(localeId)
        subtitleFileNameView?.setText(R.string.cm_hint_filename)
        attentionView?.setText(R.string.filemanager_file_exist_error_msg)
        subtitleFolderView?.setText(R.string.dm_folder_path)
        penDrawCheckBox?.setText(R.string.dm_export_pendraw)
        editText?.setHint(R.string.cm_hint_filename)
        emptyTextView?.setText(R.string.ribbon_empty)
        folderDialog?.applyLocalizedText()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let {
            subtitleFileNameView?.setTextColor(it.getColor(R.color.fm_dialog_subtitle_text))
        }
        context?.let {
            editText?.setTextColor(it.getColor(R.color.fm_dialog_edit_text))
        }
        context?.let {
            editText?.setHintTextColor(it.getColor(R.color.fm_dialog_edit_hint_text))
        }
        editText?.onUiModeChanged()
        extensionButton?.setBackground(context?.let {
            AppCompatResources.getDrawable(it, R.drawable.fm_export_extension_btn_shape)
        })
        val popup = extensionPopup?.popupWindow
        if (popup != null && popup.isShowing) {
            extensionPopup?.let {
                it.contentView.setBackground(AppCompatResources.getDrawable(it.context, R.drawable.p7_popover_bg_02))
                it.adapter.notifyDataSetChanged()
            }
        }
        context?.let {
            extensionButton?.setTextColor(it.getColor(R.color.common_btn_text))
        }
        context?.let {
            attentionView?.setTextColor(it.getColor(R.color.common_error_color))
        }
        attentionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p7_ico_alert, 0, 0, 0)
        context?.let {
            penDrawCheckBox?.setTextColor(it.getColor(R.color.fm_dialog_path_text))
        }
        context?.let {
            subtitleFolderView?.setTextColor(it.getColor(R.color.fm_dialog_subtitle_text))
        }
        context?.let {
            val color = it.getColor(R.color.fm_dialog_path_bg)
            rootView?.findViewById<LinearLayout>(R.id.export_linear_layout)?.setBackgroundColor(color)
        }
        context?.let {
            folderPathView?.setTextColor(it.getColor(R.color.fm_dialog_path_text))
        }
        newFolderButton?.setImageDrawable(context?.let {
            AppCompatResources.getDrawable(it, R.drawable.p7_ico_newfolder)
        })
        context?.let {
            emptyTextView?.setTextColor(it.getColor(R.color.internal_file_browser_empty_text_color))
        }
        folderAdapter?.notifyDataSetChanged()
        emptyTextView?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p7_ico_nocontents, 0, 0)

        folderDialog?.apply {
            applyDarkModeColors()
        }
    }

    override fun getToolbarTitleRes(): Int {
        return R.string.cm_export
    }

    override fun dismiss() {
        // Hides the soft keyboard only while the name field is the input target, and does so
        // before the base class closes the dialog.
        if (editText != null && editText!!.isInputMethodTarget) {
            KeyboardUtils2.hideSoftInput(activity, editText?.windowToken)
        }
        super.dismiss()
    }

}
