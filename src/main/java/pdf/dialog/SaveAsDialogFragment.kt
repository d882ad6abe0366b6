/*
 * A save-as dialog lets the user pick a file name and a destination folder for the open document,
 * with the document's extension shown beside the name box. onCreateView looks up the views, and
 * onContentReady then fills them: it derives a start name from the key_current_file argument,
 * starts in the configured startup folder and loads that folder into the list through
 * FileBrowserUtils. savePath is the shared state holding the chosen folder and name. Taps on list
 * rows, the USB location spinner and scanUsbDevices move savePath and reload the list, and the new
 * folder button opens a FolderNameDialog on the current folder. navigateTo, validateInputLater and
 * scanUsbDevices check the name against existing files to set the attention text and done button,
 * while subclasses supply onDone, the name filter and item handling.
 */
package pdf.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privenex.common.control.GUIStyleInfo
import com.privenex.common.file.FileInputFilter
import com.privenex.common.toast.ToastManager
import com.privenex.define.CMDefine
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLFile
import com.privenex.util.FileUtils
import com.privenex.util.Utils

import app.dialog.FolderNameDialog

import dialog2.BaseDialogFragment

import java.io.FilenameFilter
import java.util.Objects

import unnamed.ExportInfo
import unnamed.FileBrowserAdapter
import unnamed.FileBrowserUtils
import unnamed.FileIconResolver
import unnamed.FileNameTextWatcher2
import unnamed.FileRenameCallback
import unnamed.KeyboardUtils2
import unnamed.StartupFolderSelectListener

import androidx.appcompat.content.res.AppCompatResources

open class SaveAsDialogFragment : BaseDialogFragment(), Toolbar.OnMenuItemClickListener {
    var newFolderButton: ImageView? = null
    /**
     * Starts as the full path from the arguments and, in onContentReady, is cut down to its last
     * path segment of at most 60 characters.
     */
    var currentFilePath = ""
    /**
     * Shared save target: folderPath follows each navigation and fileName holds the start name
     * without extension; isValidFilename builds its candidate path from it.
     */
    var savePath = ExportInfo()
    /**
     * Replaced by a fresh instance in onCreateView; loadDirectory fills fileAdapter and returns
     * whether the list should be shown.
     */
    var fileLoader = FileBrowserUtils()
    var subtitleFilename: TextView? = null
    var filenameEdit: ClearEditText? = null
    var attentionText: TextView? = null
    var subtitleFolder: TextView? = null
    var folderPathText: TextView? = null
    var fileList: RecyclerView? = null
    var emptyText: TextView? = null
    var extensionText: TextView? = null
    var fileAdapter: FileBrowserAdapter? = null
    var usbIcon: ImageView? = null
    var locationMode = 0

    var contentHolder: FileNameTextWatcher2? = null
    /**
     * Kept once the new folder button creates it, so locale and UI mode changes can restyle it;
     * null until then.
     */
    var folderPickerDialog: FolderNameDialog? = null
    var locationSpinner: Spinner? = null

    override val layoutResId: Int
        get() = R.layout.save_as_dialog_fragment

    open fun onDone() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key leaves an empty path, which gives an empty start name in
        // onContentReady.
        currentFilePath = arguments?.getString("key_current_file") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is read only after the base call, so every lookup below depends on it being set
        // there; a null rootView leaves these views null and later ?. calls do nothing.
        super.onCreateView(inflater, container, savedInstanceState)

        subtitleFilename = rootView?.findViewById(R.id.save_as_subtitle_filename)
        filenameEdit = rootView?.findViewById(R.id.save_as_edit_text)
        extensionText = rootView?.findViewById(R.id.save_as_extension)
        attentionText = rootView?.findViewById(R.id.save_as_attention_layout)

        subtitleFolder = rootView?.findViewById(R.id.save_as_subtitle_folder_path)
        folderPathText = rootView?.findViewById(R.id.save_as_folder_path)
        newFolderButton = rootView?.findViewById(R.id.save_as_new_folder_button)
        fileList = rootView?.findViewById(R.id.internal_file_browser_list_view)
        emptyText = rootView?.findViewById(R.id.internal_file_browser_empty_text_view)

        fileLoader = FileBrowserUtils()

        locationSpinner = rootView?.findViewById(R.id.save_as_spinner)
        usbIcon = rootView?.findViewById(R.id.save_as_spinner_icon)

        return rootView
    }

    override fun onContentReady() {
        // Paired codes share an extension, e.g. both 1 and 7 show ".doc"; a code not listed leaves
        // the label unchanged.
        when (docExtType) {
            1, 7 -> extensionText?.setText(".doc")
            2, 8 -> extensionText?.setText(".docx")
            3, 9 -> extensionText?.setText(".xls")
            4, 10 -> extensionText?.setText(".xlsx")
            5, 11 -> extensionText?.setText(".ppt")
            6, 12 -> extensionText?.setText(".pptx")
            13 -> extensionText?.setText(".pps")
            14 -> extensionText?.setText(".ppsx")
            15 -> extensionText?.setText(".pdf")
            16 -> extensionText?.setText(".hwp")
            17 -> extensionText?.setText(".csv")
            18 -> extensionText?.setText(".rtf")
            19 -> extensionText?.setText(".txt")
            29 -> extensionText?.setText(".odt")
            30 -> extensionText?.setText(".xlsm")
            31 -> extensionText?.setText(".pptm")
            32 -> extensionText?.setText(".docm")
            33 -> extensionText?.setText(".hwpx")
        }

        // Splits "/a/b/report.docx" into folder "/a/b" and name "report.docx"; a path with no '/'
        // is kept whole as the name and is not truncated.
        val lastIndex = currentFilePath.lastIndexOf('/')
        if (lastIndex >= 0) {
            savePath.folderPath = currentFilePath.substring(0, lastIndex)
            currentFilePath = currentFilePath.substring(lastIndex + 1)
            if (currentFilePath.length > 60) {
                currentFilePath = currentFilePath.substring(0, 60)
            }
        }

        val userStartFolderPath: String? = B2BConfig.GET_UserStartupFolderPath(context)
        // The folder the dialog starts in comes from the configured startup folder with one
        // trailing '/' removed, so "/x/y/" becomes "/x/y"; with none configured it is null.
        savePath.folderPath = if ((userStartFolderPath == null)) null else userStartFolderPath.removeSuffix("/")

        // Only the last dot counts: "report.final.docx" gives "report.final", and a name without a
        // dot is used as it is.
        val extIndex = currentFilePath.lastIndexOf('.')
        if (extIndex >= 0) {
            savePath.fileName = currentFilePath.substring(0, extIndex)
        } else {
            savePath.fileName = currentFilePath
        }
        filenameEdit?.setText(savePath.fileName)
        // The filters from FileInputFilter replace any input filters already on the name box.
        filenameEdit?.filters = FileInputFilter(activity).filters
        filenameEdit?.requestFocus()
        // Without folder selection the user can only name the file, so the folder row and new
        // folder button are hidden.
        if (!B2BConfig.USE_SaveAsFolderSelect()) {
            subtitleFolder?.visibility = View.GONE
            folderPathText?.visibility = View.GONE
            newFolderButton?.visibility = View.GONE
        }

        fileAdapter = FileBrowserAdapter()
        // Row taps are routed by position to onFileItemSelected.
        fileAdapter?.onItemClick = { _, position ->
            onFileItemSelected(position)
        }
        val nameFilter = createFileFilter()
        // loadDirectory's result decides between showing the list and the empty text.
        setListVisible(fileLoader.loadDirectory(activity, savePath.folderPath, fileAdapter, nameFilter))

        val layoutManager = LinearLayoutManager(activity)
        fileList?.layoutManager = layoutManager
        fileList?.adapter = fileAdapter

        newFolderButton?.setOnClickListener{
            val styleType = GUIStyleInfo.convertDocTypeToStyleType(docType)

            // Objects.requireNonNull throws if savePath.folderPath is null, so this button needs a
            // current folder; the FileRenameCallback is given this fragment.
            folderPickerDialog = FolderNameDialog(
                Objects.requireNonNull(requireContext()),
                Objects.requireNonNull(savePath.folderPath),
                FileRenameCallback(
                    this
                ),
                Utils.getAlertDialogTheme(styleType)
            )
            folderPickerDialog?.show()
        }

        // The spinner starts on its first entry, and its selection events go to
        // StartupFolderSelectListener, which is given this fragment.
        if (B2BConfig.USE_USBSave()) {
            usbIcon?.visibility = View.VISIBLE
            locationSpinner?.visibility = View.VISIBLE
            context?.let { it1 ->
                val spinnerAdapter = ArrayAdapter.createFromResource(
                    it1,
                    R.array.save_location_array, android.R.layout.simple_spinner_item
                )
                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                locationSpinner?.adapter = spinnerAdapter
            }

            locationSpinner?.setSelection(0)
            locationSpinner?.onItemSelectedListener = StartupFolderSelectListener(this)
        }
    }

    /**
     * Shows the folder relative to the office browser root unless B2BConfig reports the BlackBerry
     * app, where the full path is shown. The root minus its trailing '/' is used as a regular
     * expression and every match is removed, e.g. root "/r/" turns "/r/Docs" into "/Docs"; the
     * root itself, an empty path or null all show "/". Nothing happens when the path view is
     * absent.
     */
    fun updateFolderPathText(folderPath: String?) {
        var logicalPath = folderPath
        if (folderPathText != null) {
            if (! B2BConfig.USE_BlackBerryApp()) {
                val officeRootPath: String = CMDefine.OfficeDefaultPath.getBrowserRootPath()
                // Show the folder relative to the office root folder
                logicalPath = folderPath?.replace(Regex(officeRootPath.removeSuffix("/")), "")
                if (TextUtils.isEmpty(logicalPath)) {
                    logicalPath = "/"
                }
            }
            folderPathText?.text = logicalPath
        }
    }

    /**
     * Handles a tap on a list row; a position with no item does nothing.
     */
    private fun onFileItemSelected(position: Int) {
        val item: FileIconResolver? = fileAdapter?.itemList?.get(position)
        if (item != null) {
            var path: String? = item.fileName
            // For the ".." row the path loses everything from its last '/', e.g. "/x/y" becomes
            // "/x".
            if (item.baseName == "..") {
                if (path != null) {
                    val pos = path.lastIndexOf("/")
                    path = path.substring(0, pos)
                }
            }
            // An empty path, or one that exists but cannot be read, only shows a toast and leaves
            // the folder and name untouched.
            if (TextUtils.isEmpty(path)) {
                ToastManager.onMessage(
                    activity,
                    R.string.filemanager_file_fine_name_error
                )
                return
            }
            if (FileUtils.isExist(path) && !FileUtils.isReadable(path)) {
                ToastManager.onMessage(
                    activity,
                    R.string.string_filemanager_web_upload_fail_invalid_path
                )
                return
            }
            // Flagged items are opened with navigateTo and validated; other items have their base
            // name copied into the name box.
            if (item.isFlagged) {
                navigateTo(item, path!!, false)
            } else {
                selectFileName(item)
            }
        }
    }

    /**
     * Moves the dialog to uriString: updates the path label and savePath, reloads the list with
     * the current filter, then, unless skipValidation is true, rechecks the typed name so the
     * attention text and done button match it.
     */
    open fun navigateTo(iconResolver: FileIconResolver, uriString: String, skipValidation: Boolean) {
        updateFolderPathText(uriString)
        savePath.folderPath = uriString
        val nameFilter = createFileFilter()
        val hasFiles = fileLoader.loadDirectory(activity, uriString, fileAdapter, nameFilter)
        setListVisible(hasFiles)
        if (skipValidation) {
            return
        }
        val isValid = isValidFilename(filenameEdit?.text.toString())
        if (isValid) {
            attentionText?.visibility = View.GONE
            setDoneButtonEnable(true)
            return
        }
        attentionText?.visibility = View.VISIBLE
        setDoneButtonEnable(false)
    }

    /**
     * Any toolbar item runs onDone; returning true marks the click as handled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        onDone()
        return true
    }

    /**
     * A name is valid only if it is not empty, not made only of characters at or below ' ' (spaces
     * and control characters), and no file yet exists at directory/name.extension, e.g. "report"
     * with an extension value of "docx" in "/d" checks "/d/report.docx".
     */
    open fun isValidFilename(fileName: String): Boolean {
        if (TextUtils.isEmpty(fileName)) {
            return false
        }

        if (TextUtils.isEmpty(fileName.trim { it <= ' ' })) {
            return false
        }
        val newFilePath = savePath.directoryPath() + "/" + fileName + "." + savePath.extension
        return !PLFile(newFilePath).exists()
    }

    /**
     * Reapplies the localized strings after a locale change, including the folder dialog's if one
     * was created.
     */
    override fun onLocaleChanged(newLocale: Int) {
        super.onLocaleChanged(newLocale)
        subtitleFilename?.setText(R.string.cm_hint_filename)
        subtitleFolder?.setText(R.string.dm_folder_path)
        emptyText?.setText(R.string.ribbon_empty)
        filenameEdit?.setHint(R.string.cm_hint_filename)
        folderPickerDialog?.applyLocalizedText()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUiModeChanged() {
        super.onUiModeChanged()
        context?.let { subtitleFilename?.setTextColor(it.getColor(R.color.fm_dialog_subtitle_text)) }
        context?.let { filenameEdit?.setTextColor(it.getColor(R.color.fm_dialog_edit_text)) }
        context?.let { filenameEdit?.setHintTextColor(it.getColor(R.color.fm_dialog_edit_hint_text)) }
        filenameEdit?.onUiModeChanged()
        context?.let { extensionText?.setTextColor(it.getColor(R.color.fm_dialog_edit_text)) }
        context?.let { attentionText?.setTextColor(it.getColor(R.color.common_error_color)) }
        attentionText?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p7_ico_alert, 0, 0, 0)
        context?.let { subtitleFolder?.setTextColor(it.getColor(R.color.fm_dialog_subtitle_text)) }
        context?.let {
            val pathBgColor = it.getColor(R.color.fm_dialog_path_bg)

            val folderLayout = rootView?.findViewById<LinearLayout>(R.id.save_as_linear_layout)
            folderLayout?.setBackgroundColor(pathBgColor)
        }
        context?.let { folderPathText?.setTextColor(it.getColor(R.color.fm_dialog_path_text)) }
        newFolderButton?.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.p7_ico_newfolder) })
        context?.let { emptyText?.setTextColor(it.getColor(R.color.internal_file_browser_empty_text_color)) }
        fileAdapter?.notifyDataSetChanged()
        emptyText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.p7_ico_nocontents, 0, 0)
        folderPickerDialog?.applyDarkModeColors()
    }

    override fun dismiss() {
        // The keyboard is hidden before the base dismiss, and only when the name box is the
        // current input target.
        if ( filenameEdit != null && filenameEdit!!.isInputMethodTarget ) {
            KeyboardUtils2.hideSoftInput(activity, filenameEdit?.windowToken)
        }
        super.dismiss()
    }

    /**
     * Subclasses can narrow the listing; the default null is passed to loadDirectory on every
     * reload.
     */
    open fun createFileFilter(): FilenameFilter? {
        return null
    }

    /**
     * true shows the list and hides the empty text; false does the reverse.
     */
    fun setListVisible(show: Boolean) {
        if (!show) {
            emptyText?.visibility = View.VISIBLE
            fileList?.visibility = View.GONE
        } else {
            emptyText?.visibility = View.GONE
            fileList?.visibility = View.VISIBLE
        }
    }

    /**
     * Posted to the name box's message queue, so it runs after work already queued there; it then
     * sets the done button from the typed name, shows the keyboard and refreshes the path label.
     */
    open fun validateInputLater() {
        filenameEdit?.post{
            val isValid = isValidFilename(filenameEdit?.text.toString())
            if (isValid) {
                setDoneButtonEnable(true)
            } else {
                attentionText?.visibility = View.VISIBLE
                setDoneButtonEnable(false)
            }
            KeyboardUtils2.showSoftInput(filenameEdit, filenameEdit)
            updateFolderPathText(savePath.folderPath)
        }
    }

    fun onUsbRefresh() {
        scanUsbDevices()
    }

    /**
     * Exposes setDoneButtonEnable to other classes.
     */
    fun applyDoneEnabled(enable: Boolean) {
        setDoneButtonEnable(enable)
    }

    // Returns the root of the last removable storage volume, or "" if there is none
    fun findExternalStoragePath(): String {
        var externalStoragePath = ""
        // Entries can be null for volumes that are not available, hence the let; emulated storage
        // and paths under /dev/null/ are skipped.
        val externalPathList = requireActivity().getExternalFilesDirs(null)
        for (file in externalPathList) {
            file?.let {
                val path = it.absolutePath
                if (!path.startsWith("/storage/emulated/")) {
                    if (!path.startsWith("/dev/null/")) {
                        // Removing the app-specific part leaves the volume root with a trailing
                        // '/', e.g. "/storage/ABCD/Android/data/<package>/files" becomes
                        // "/storage/ABCD/".
                        externalStoragePath = path.replace("Android/data/" + requireActivity().packageName + "/files", "")
                    }
                }
            }
        }
        return externalStoragePath
    }

    /**
     * Needs an attached context. With no USB device it resets the spinner to its first entry and
     * shows a toast; otherwise it switches to the storage root from findExternalStoragePath, which
     * is "" when none is found.
     */
    fun scanUsbDevices() {
        val manager = requireContext().getSystemService(Context.USB_SERVICE) as UsbManager
        val map = manager.deviceList
        if (map.isEmpty()) {
            locationSpinner?.setSelection(0)
            ToastManager.onMessage(context, "USB가 연결 되어 있지 않습니다.")
            return
        }

        // The loop body doesn't read device, so with several devices attached the same steps run
        // once per device with the same result.
        for (device in map.values) {
            usbIcon?.setImageDrawable(context?.let { AppCompatResources.getDrawable(it, R.drawable.browser_ico_path_usb) })


            val path: String = findExternalStoragePath()
            savePath.folderPath = path
            updateFolderPathText(path)

            // Checks savePath.fileName rather than the text in the name box; the !! needs
            // onContentReady to have set it.
            val isValid = isValidFilename(savePath.fileName!!)
            if (isValid) {
                attentionText?.visibility = View.GONE
                setDoneButtonEnable(true)
            } else {
                attentionText?.visibility = View.VISIBLE
                setDoneButtonEnable(false)
            }

            val nameFilter = createFileFilter()
            setListVisible(fileLoader.loadDirectory(activity, path, fileAdapter, nameFilter))
            // The adapter is set again and notified so the list redraws with the newly loaded
            // folder.
            fileList?.adapter = fileAdapter
            fileList?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Default for rows that are not flagged: the base name replaces the typed name; subclasses may
     * override it.
     */
    open fun selectFileName(iconResolver: FileIconResolver) {
        filenameEdit?.setText(iconResolver.baseName)
    }
}
