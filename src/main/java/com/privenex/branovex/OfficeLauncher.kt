/*
 * Starts a document: it sets up the app's global storage paths, checks free space and file access,
 * finds the document path, runs an optional license check, and then starts the screen that matches
 * the file's extension or the command in the launching intent. The path comes from the intent
 * extras, or is made by copying a content URI into the browser root folder. The steps run in
 * order: onCreate, then continueLaunch, then showDeleteDialog or checkLicense, then
 * dispatchByCommand (directly or through successLicenseCheck), then openDocument, then
 * finishLauncher. The fields filePath, newFilePath, intCommand and autoSaveTest are written in
 * onCreate, dispatchByCommand and onActivityResult, and openDocument reads them when it builds the
 * outgoing intent.
 */
package com.privenex.branovex

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.UriPermission
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.MimeTypeMap
import androidx.activity.viewModels
import app.dialog.MessageDialogFragment
import com.privenex.common.toast.ToastManager
import com.privenex.define.CMDefine
import com.privenex.define.CMModelDefine
import com.privenex.document.hwp.HwpActivity
import com.privenex.document.pdf.PdfActivity
import com.privenex.document.pdf.PdfEditorFragment
import com.privenex.document.sheet.SheetActivity
import com.privenex.document.slide.PPTActivity
import com.privenex.document.slide.SlideShowActivity
import com.privenex.document.text.TextOpenFileList
import com.privenex.document.text.fragment.TextActivity
import com.privenex.document.viewer.ImageActivity
import com.privenex.document.viewer.RtfActivity
import com.privenex.document.viewer.ViewerActivity
import com.privenex.document.word.WordActivity
import com.privenex.office.evengine.EvInterface
import com.privenex.office.template.TemplateActivity
import com.privenex.porting.ActFragManager
import com.privenex.porting.B2BConfig
import com.privenex.porting.PLFile
import com.privenex.porting.PLFileOutputStream
import com.privenex.sdk.InterfaceManager
import com.privenex.util.CMLog
import com.privenex.util.FileUtils
import com.privenex.util.NetworkUtil
import com.privenex.util.Utils
import extensions.getFilenameFromUri
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import license.viewmodel.BaseLicenseRetrofitViewModel

/**
 * Short-lived routing activity; every exit path either starts another screen and finishes, or
 * finishes with RESULT_OK after a message.
 */
class OfficeLauncher : BaseLicenseActivity() {

    companion object {
        private const val TAG = "OfficeLauncher"
        private const val PERMISSION_REQUEST_CODE = 100
        /**
         * Values of the INTCMD extra checked by dispatchByCommand; any other value, including the
         * default of -1, takes the open-existing-file branch.
         */
        private const val CREATE_NEW_FILE = 1
        private const val TEMPLATE_DOCUMENT = 2
        private const val PDF_SIGN_AND_MEMO = 3
        /**
         * Request code used for the template picker result in onActivityResult.
         */
        private const val REQUEST_CODE_TEMPLATE = 4156
    }

    /**
     * Document to open; set from resolveInputPath in onCreate and replaced by the chosen template
     * file in onActivityResult.
     */
    private var filePath: String? = null
    /**
     * Value of the key_new_file extra, read again on each dispatchByCommand and passed on to both
     * the template and document screens.
     */
    private var newFilePath: String? = null

    private val viewModelLazy: BaseLicenseRetrofitViewModel by viewModels()

    /**
     * Stays -1 until dispatchByCommand reads INTCMD; onActivityResult overwrites it before the
     * second openDocument call.
     */
    private var intCommand = -1
    /**
     * Only the value 4 is passed through to the document screen; any other value is sent as 0.
     */
    private var autoSaveTest = -1

    override fun getViewModel(): BaseLicenseRetrofitViewModel {
        return viewModelLazy
    }

    /**
     * Progress values are string resource ids for a message dialog; showDialog treats 0 as no
     * dialog.
     */
    override fun setObservers() {
        super.setObservers()

        viewModelLazy.progress.observe(this) { showDialog(it) }
    }

    /**
     * Takes the same next step as checkLicense when no online check is needed.
     */
    override fun successLicenseCheck() {
        dispatchByCommand()
    }

    private fun showDialog(dialogId: Int?) {
        if (dialogId != 0) {
            showAlert(dialogId!!)
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed, so no dialog is attached to a
     * closing screen.
     */
    private fun showAlert(dialogId: Int) {
        if (this.isFinishing || isDestroyed) {
            return
        }

        val dialog = MessageDialogFragment(R.style.PolarisAlertDialogTheme_Word)
        // Unlike showDeleteDialog, the fourth slot is 0 here, so only the OK button is offered;
        // any click closes the launcher through onFinishDialogClick.
        dialog.setResourceIds(intArrayOf(0, dialogId, R.string.cm_btn_ok, 0, 0))
        dialog.setClickListener { dialogInterface: DialogInterface, i: Int -> onFinishDialogClick(dialogInterface, i) }
        dialog.setKeyListener { dialogInterface, i, keyEvent -> onBackKeyDialog(dialogInterface, i, keyEvent) }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Asks whether to drop the document that is open with unsaved changes; OK goes on to
     * checkLicense, which closes that viewer, and any other button finishes the launcher.
     */
    private fun showDeleteDialog() {
        val dialog = MessageDialogFragment(R.style.PolarisAlertDialogTheme_Word)
        dialog.setResourceIds(intArrayOf(0, R.string.str_previous_doc_delete, R.string.cm_btn_ok, R.string.cm_btn_no, 0))
        dialog.setClickListener { dialogInterface: DialogInterface, i: Int -> onDeleteDialogClick(dialogInterface, i) }
        dialog.setKeyListener { dialogInterface, i, keyEvent -> onBackKeyDialog(dialogInterface, i, keyEvent) }
        dialog.show(supportFragmentManager, null)
    }

    /**
     * Makes sure the office root is a directory: a plain file at that path is deleted and the
     * folders are created, and failures are only logged. Returns true when free space is at least
     * 0x100000 (1,048,576) in the units FileUtils.getFreeSize returns.
     */
    private fun isInternalStorageAvailable(): Boolean {
        var result = false
        val file = PLFile(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH)
        if (file.exists() && file.isFile) {
            if (!file.delete()) {
                CMLog.e(TAG, "[availableInternalStorage] " + file.absolutePath + " could not delete.")
            }
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                CMLog.e(TAG, "[availableInternalStorage] " + file.absolutePath + " could not create.")
            }
        }
        if (0x100000 <= FileUtils.getFreeSize(file.path)) {
            result = true
        }
        return result
    }

    /**
     * Same check as for internal storage, applied to the browser root, which is also where
     * resolveInputPath writes copied content.
     */
    private fun isExternalStorageAvailable(): Boolean {
        var result = false
        val file = PLFile(CMDefine.OfficeDefaultPath.getBrowserRootPath())

        if (file.exists() && file.isFile) {
            if (!file.delete()) {
                CMLog.e(TAG, "[availableExternalStorage] " + file.absolutePath + " could not delete.")
            }
        }

        if (!file.exists()) {
            if (!file.mkdirs()) {
                CMLog.e(TAG, "[availableExternalStorage] " + file.absolutePath + " could not create.")
            }
        }

        if (0x100000 <= FileUtils.getFreeSize(file.path)) {
            result = true
        }

        return result
    }

    /**
     * Back closes the launcher with RESULT_OK; returning false leaves the key event unconsumed for
     * the dialog.
     */
    private fun onBackKeyDialog(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
        if (i == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK)
            super.finish()
        }
        return false
    }

    private fun onFinishDialogClick(di: DialogInterface?, i: Int) {
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * Only the positive button lets the launch go on; the delete dialog is shown only from
     * continueLaunch.
     */
    private fun onDeleteDialogClick(di: DialogInterface?, i: Int) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            checkLicense()
        } else {
            setResult(RESULT_OK)
            super.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        CMLog.d(TAG, "BranoVex version : [" + getString(R.string.office_version) + "]")
    	Utils.setNightMode(applicationContext, B2BConfig.USE_DarkMode())

        // The global CMDefine path fields are filled from this app's private, files,
        // external-files and cache directories; other code reads them through those static fields.
        CMDefine.InternalRootPath = getDir("", Context.MODE_PRIVATE).toString()
        CMDefine.InternalFileRootPath = filesDir.toString() + "/" + Environment.DIRECTORY_DOCUMENTS
        CMDefine.ExternalFileRootPath = "${getExternalFilesDir(null)}/"
        CMDefine.ProviderRootPath = cacheDir.toString()

        CMLog.i(TAG, """
                [onCreate] InternalRootPath : ${CMDefine.InternalRootPath}
                InternalFileRootPath : ${CMDefine.InternalFileRootPath}
                ExternalFileRootPath : ${CMDefine.ExternalFileRootPath}
                ProviderRootPath : ${CMDefine.ProviderRootPath}
                """.trimIndent())

        CMDefine.InternalPath = getDir("polaris", Context.MODE_PRIVATE).toString() + "/"
        CMDefine.ExternalPath = "${getExternalFilesDir(null)}/"
        CMDefine.ProviderPath = B2BConfig.GET_UserFileProviderPath()
        // The provider path falls back to a po_shared folder in the cache when the B2B config
        // gives null or an empty string.
        if (CMDefine.ProviderPath.isNullOrEmpty()) {
            CMDefine.ProviderPath = cacheDir.toString() + "/po_shared"
        }

        CMLog.e(TAG, """
                [onCreate] InternalPath : ${CMDefine.InternalPath}
                ExternalPath : ${CMDefine.ExternalPath}
                ProviderPath : ${CMDefine.ProviderPath}
            """.trimIndent())

        super.onCreate(savedInstanceState)

        // The engine is first obtained with the application context; the calls without arguments
        // below then use that instance.
        EvInterface.getInterface(applicationContext)
        EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.COMPANY.ordinal, B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal)

        CMModelDefine.UseFragment = false

        // Launch needs free space in at least one of the two roots; otherwise the alert's OK
        // closes the launcher.
        val internalAvailabled = isInternalStorageAvailable()
        val externalAvailabled = isExternalStorageAvailable()

        if (!internalAvailabled && !externalAvailabled) {
            showAlert(R.string.fm_err_insufficient_memory)
            return
        }

        // An empty or null result means no source was given or the content copy failed, and both
        // end in the same alert.
        filePath = resolveInputPath()

        if (TextUtils.isEmpty(filePath)) {
            showAlert(R.string.fm_err_src_not_defined)
            return
        }

        val path = filePath
        var canReadWrite = false

        // In memory-open mode file checks are skipped. Otherwise an existing file must be readable
        // and writable; for a file that does not exist yet, its parent directory is checked.
        // Emulators always pass.
        if (B2BConfig.USE_MemoryOpen())
            canReadWrite = true
        else {
            val file = PLFile(path!!)
            if (file.exists()) {
                if (file.canRead() && file.canWrite()) {
                    canReadWrite = true
                }
            } else {
                val parentFile = PLFile(file.parent)
                if (parentFile.canRead() && parentFile.canWrite()) {
                    canReadWrite = true
                }
            }
            canReadWrite = canReadWrite or B2BConfig.IsEmulator()
        }

        if (!canReadWrite) {
            // On newer Android without legacy storage, access must come from persisted URI grants.
            // Each grant is checked in order, and the first grant that fails a prefix check shows
            // the alert and stops. For INTCMD 0, the key_fileURI path and the browser root URI
            // path must both start with the grant's path; for INTCMD 1, only the root is checked.
            // For example, a grant path "/tree/x" accepts a file path "/tree/x/a.docx".
            if (Utils.isAboveQWithNonStorageLegacy()) {
                val persistedUriPermissions: List<UriPermission> = contentResolver.persistedUriPermissions
                if (persistedUriPermissions.isEmpty()) {
                    showAlert(R.string.scoped_storage_permission)
                    return
                }

                val nCmd = intent.getIntExtra("INTCMD", -1)
                val intent = intent
                val bundle = intent.extras!!
                val fileUri = bundle.getParcelable<Uri>("key_fileURI")
                val userConfig = InterfaceManager.getInstance().sdkInterface.mIUserConfig
                val browserRootUri = userConfig.strUserBrowserRootUri
                for (persistedUriPermission in persistedUriPermissions) {
                    val uri = persistedUriPermission.uri
                    // Open Command
                    if (nCmd == 0) {
                        // check file uri
                        if (fileUri == null || fileUri.path == null) {
                            showAlert(R.string.scoped_storage_permission)
                            return
                        }

                        if (!fileUri.path!!.startsWith(uri.path!!)) {
                            showAlert(R.string.scoped_storage_permission)
                            return
                        }

                        // check RootPath
                        if (browserRootUri == null || browserRootUri.path == null) {
                            showAlert(R.string.scoped_storage_permission)
                            return
                        }

                        if (!browserRootUri.path!!.startsWith(uri.path!!)) {
                            showAlert(R.string.scoped_storage_permission)
                            return
                        }
                    } else if (nCmd == 1) { // New Command
                        // check rootpath
                        if (browserRootUri == null || browserRootUri.path == null) {
                            showAlert(R.string.scoped_storage_permission)
                            return
                        }

                        if (!browserRootUri.path!!.startsWith(uri.path!!)) {
                            showAlert(R.string.scoped_storage_permission)
                            return
                        }
                    }

                    // The first grant that passes the checks and has both read and write continues
                    // the launch; grants without both are skipped.
                    if (persistedUriPermission.isReadPermission && persistedUriPermission.isWritePermission) {
                        continueLaunch()
                        return
                    }
                }
                // Reached when no grant has both read and write; onCreate ends without a dialog or
                // a launch.
                return
            } else {
                // Legacy storage path: if permission is missing it is requested and the result
                // goes to onRequestPermissionsResult; if it is already granted, the path is still
                // unusable and the no-authority alert is shown.
                if (!FileUtils.isGrantedStoragePermission(applicationContext)) {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)
                    return
                }
                showAlert(R.string.str_no_authority)
                return
            }
        }

        // Observers are registered here, on the path where file access was confirmed directly,
        // before continuing.
        setObservers()

        continueLaunch()
    }

    /**
     * Priority order: the key_new_file extra, then key_filename, then a copy of the intent's data
     * URI. Returns null when the content cannot be opened, has no MIME type or extension, or the
     * copy throws.
     */
    private fun resolveInputPath(): String? {
        val intent = this.intent
        if (intent != null) {
            var ret = intent.getStringExtra("key_new_file")
            if (ret != null) {
                return ret
            }

            ret = intent.getStringExtra("key_filename")
            if (ret != null) {
                return ret
            }

            val uri = intent.data
            if (uri != null && uri.scheme != null) {
                var inputStream: InputStream? = null
                var fileOutputStream: OutputStream? = null
                try {
                    inputStream = this.contentResolver.openInputStream(uri)
                    if (inputStream == null) {
                        return null
                    }

                    val mime = intent.type
                    // A MIME type is required even when the file name could supply the extension.
                    if (TextUtils.isEmpty(mime)) {
                        return null
                    }

                    val fileName = getFilenameFromUri(this.contentResolver, uri)
                    var fileExtenstion = fileName?.replace(".", "")
                    if (fileExtenstion == null || fileExtenstion.isBlank()) {
                        fileExtenstion = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                    }

                    if (fileExtenstion == null || fileExtenstion.isBlank()) {
                        return null
                    }

                    // Size comes from OpenableColumns.SIZE and stays 0 when there is no cursor, no
                    // row or no such column.
                    var fileSize: Long = 0
                    val cursor = this.contentResolver.query(uri, null, null, null, null)

                    cursor?.use {
                        if(it.moveToFirst()) {
                            val idx = it.getColumnIndex(OpenableColumns.SIZE)
                            if (idx != -1) {
                                fileSize = it.getLong(idx)
                            }
                        }
                    }

                    // an empty PowerPoint stream is saved as pptx
                    if(fileSize == 0L && fileName != null && fileName.contains("ppt")) {
                        fileExtenstion = "pptx"
                    }

                    // The current time in milliseconds keeps copies apart, giving names like
                    // "external-<millis>.pptx".
                    val targetFileName = "external-" + System.currentTimeMillis() + "." + fileExtenstion

                    val file = PLFile(CMDefine.OfficeDefaultPath.getBrowserRootPath(), targetFileName)
                    fileOutputStream = PLFileOutputStream(file)
                    // Copies in 1024-byte chunks; read returns -1 at end of stream, and the loop
                    // also stops on a read of 0.
                    val buffer = ByteArray(1024)

                    var len = inputStream.read(buffer)
                    while (len > 0) {
                        fileOutputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }

                    // The copy's absolute path is then treated like a local file by the access
                    // checks and openDocument.
                    return file.absolutePath
                } catch (e: SecurityException) {
                    // Security and I/O failures are only logged, and the method falls through to
                    // return null; the finally block closes whichever streams were opened.
                    CMLog.trace(e.stackTrace)
                } catch (e: IOException) {
                    CMLog.trace(e.stackTrace)
                } finally {
                    try {
                        inputStream?.close()
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        CMLog.trace(e.stackTrace)
                    }
                }
            }
        }
        return null
    }

    /**
     * The extension is taken from the last dot of the whole path and lowercased; for example
     * "/d/Report.DOCX" gives ".docx", which starts WordActivity. A path with no dot closes the
     * launcher.
     */
    private fun openDocument(b: Bundle?) {
        val path = filePath
        if (path.isNullOrEmpty()) {
            finishLauncher()
            return
        }

        val typeIndex = path.lastIndexOf('.')
        if (typeIndex < 0) {
            finishLauncher()
            return
        }

        val type = path.substring(typeIndex).lowercase(Locale.getDefault())
        // Macro-enabled formats are refused with a toast unless the B2B config allows them.
        if (!B2BConfig.USE_MacroDocumentSupport()) {
            if (type == ".xlsm" || type == ".pptm" || type == ".docm") {
                ToastManager.onMessage(this, R.string.dm_file_open_err_unsupport_file)
                finishLauncher()
                return
            }
        }

        // Text files in .asc format are tracked in TextOpenFileList and every other type in the
        // engine's opened-file list; a false result means the file is already open, so the
        // launcher shows a toast and closes.
        if (type == ".asc") {
            if (!TextOpenFileList.addTextOpenPath(path)) {
                ToastManager.onMessage(this, R.string.po_already_open)
                finishLauncher()
                return
            }
        } else {
            if (!EvInterface.getInterface().CheckOpenedFileList(path)) {
                ToastManager.onMessage(this, R.string.po_already_open)
                finishLauncher()
                return
            }
        }

        // The start-time handle is passed on only when a bundle is given.
        val hOpenNavigation = CMLog.startTimeTrace("OPEN")
        val intent: Intent
        when {
            type.compareTo(".doc") == 0 || type.compareTo(".docx") == 0 || type.compareTo(".dot") == 0 || type.compareTo(".dotx") == 0 || type.compareTo(".odt") == 0 || type.compareTo(".docm") == 0 -> {
                intent = Intent(this, WordActivity::class.java)
            }
            type.compareTo(".ppt") == 0 || type.compareTo(".pptx") == 0 || type.compareTo(".pot") == 0 || type.compareTo(".potx") == 0 || type.compareTo(".pptm") == 0 -> {
                intent = Intent(this, PPTActivity::class.java)
            }
            // Slide-show files also carry their path in their own extras on top of the common
            // key_filename.
            type.compareTo(".pps") == 0 || type.compareTo(".ppsx") == 0 -> {
                intent = Intent(this, SlideShowActivity::class.java)
                intent.putExtra("key_pps_file", true)
                intent.putExtra("key_pps_file_path", path)
            }
            type.compareTo(".xls") == 0 || type.compareTo(".xlsx") == 0 || type.compareTo(".xlt") == 0 || type.compareTo(".xltx") == 0 || type.compareTo(".csv") == 0 || type.compareTo(".xlsm") == 0 -> {
                intent = Intent(this, SheetActivity::class.java)
            }
            type.compareTo(".pdf") == 0 -> {
                intent = Intent(this, PdfActivity::class.java)
            }
            type.compareTo(".txt") == 0 || type.compareTo(".asc") == 0 -> {
                intent = Intent(this, TextActivity::class.java)
            }
            type.compareTo(".hwp") == 0 || type.compareTo(".hwpx") == 0 -> {
                intent = Intent(this, HwpActivity::class.java)
            }
            type.compareTo(".rtf") == 0 -> {
                intent = Intent(this, RtfActivity::class.java)
            }
            type.compareTo(".jpg") == 0 || type.compareTo(".jpeg") == 0 || type.compareTo(".bmp") == 0 || type.compareTo(".dib") == 0 || type.compareTo(".wbmp") == 0 || type.compareTo(".tiff") == 0 || type.compareTo(".tif") == 0 || type.compareTo(".gif") == 0 || type.compareTo(".png") == 0 || type.compareTo(".wmf") == 0 || type.compareTo(".emf") == 0 || type.compareTo(".pcx") == 0 -> {
                intent = Intent(this, ImageActivity::class.java)
            }
            else -> {
                intent = Intent(this, ViewerActivity::class.java)
            }
        }

        // Every target gets the same command, path, new-file path and auto-save value; CLEAR_TOP
        // brings back an existing instance of the target activity instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("INTCMD", intCommand)
        intent.putExtra("key_filename", path)
        intent.putExtra("key_new_file", newFilePath)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        if (autoSaveTest == 4) {
            intent.putExtra("key_auto_save_test", 4)
        } else {
            intent.putExtra("key_auto_save_test", 0)
        }

        // The bundle is null only when a new file of type 8 is opened, so that call sends no URIs,
        // search key or start time.
        if (b != null) {
            intent.putExtra("key_fileURI", b.getParcelable<Uri>("key_fileURI"))
            intent.putExtra("key_reference_uri", b.getParcelable<Uri>("key_reference_uri"))

            val searchKey = b.getString("search-key", null)
            if (searchKey != null) {
                intent.putExtra("search-key", searchKey)
            }
            intent.putExtra("key_open_start_time", hOpenNavigation)
        }

        this.startActivity(intent)

        // The launcher closes right after starting the target, with no transition animation.
        finishLauncher()
    }

    /**
     * Closes with RESULT_OK and removes the exit animation through overridePendingTransition(0,
     * 0).
     */
    private fun finishLauncher() {
        setResult(RESULT_OK)
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Any denied permission ends with a toast and finish. Otherwise, including an empty result
     * array or another request code, the launch goes on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (permissionResult in grantResults) {
                if (permissionResult == PackageManager.PERMISSION_DENIED) {
                    ToastManager.onMessage(applicationContext, R.string.str_no_authority)
                    setResult(RESULT_OK)
                    super.finish()
                    return
                }
            }
        }
        continueLaunch()
    }

    /**
     * Replacing a viewer that has unsaved changes needs the user's consent first. The dummy layout
     * is set after either branch has started.
     */
    private fun continueLaunch() {
        // Because && binds tighter than ||, the PDF case needs the current viewer to be a
        // PdfEditorFragment, the PDF to be saveable, and the PDF to be updated.
        if (ActFragManager.getInstance().isCurrentViewer() && (EvInterface.getInterface().IDocumentModified_Editor() || ActFragManager.getInstance().getCurrentViewer() is PdfEditorFragment && EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated())) {
            showDeleteDialog()
        } else {
            checkLicense()
        }

        setContentView(R.layout.cm_dummy_view)
    }

    /**
     * Closes the current viewer before any license work, so the new document replaces it.
     */
    private fun checkLicense() {
        ActFragManager.getInstance().finishCurrentViewer()

        val state = licenseRetrofitManager.getLicenseState(baseContext)
        // An online check runs only when both license flags are on and the stored state is not 2;
        // state 2 or either flag off goes straight to dispatch.
        if (B2BConfig.USE_POLicenseKey() && B2BConfig.USE_LicenseCheck() && state != 2) {
            if (NetworkUtil.isConnected(baseContext)) {
                // This branch does not dispatch itself; it sends the request and refreshes the
                // view model, whose progress value can show a message dialog.
                licenseRetrofitManager.requestLicenseCheck(baseContext, InterfaceManager.getInstance().sdkInterface.mIUserConfig.strLicenseKey)
                viewModelLazy.refresh()
            } else {
                // Offline, the launch continues only if the config allows it without a network;
                // otherwise the alert's OK closes the launcher.
                if (B2BConfig.USE_NotNetworkLicense()) {
                    dispatchByCommand()
                } else {
                    showAlert(R.string.license_error_network)
                }
            }
        } else {
            dispatchByCommand()
        }
    }

    /**
     * Reads the command extras again into fields on every call, so onActivityResult can later
     * change intCommand without re-reading the intent.
     */
    private fun dispatchByCommand() {
        val intent = this.intent
        val intentBundle = intent.extras

        newFilePath = intent.getStringExtra("key_new_file")
        autoSaveTest = intent.getIntExtra("key_auto_save_test", -1)
        intCommand = intent.getIntExtra("INTCMD", -1)

        when (intCommand) {
            // Signing and memo mode opens the existing file with the intent's extras.
            PDF_SIGN_AND_MEMO -> {
                openDocument(intentBundle)
                return
            }
            CREATE_NEW_FILE -> {
                val path = newFilePath
                if (!path.isNullOrEmpty()) {
                    val extPoint = path.lastIndexOf('.')
                    if (extPoint >= 0) {
                        val type = FileUtils.getTypeByFileName(path)
                        when (type) {
                            // Types come from FileUtils.getTypeByFileName of the new file's name:
                            // 1, 2 and 3 finish without opening anything, 4, 5, 6 and 9 go to the
                            // template picker, and 8 is opened directly.
                            1, 2, 3 -> {
                                setResult(RESULT_OK)
                                super.finish()
                            }

                            4, 5, 6, 9 -> {
                                val templateIntent = Intent(this, TemplateActivity::class.java)
                                templateIntent.putExtra("key_content_type", type)
                                templateIntent.putExtra("key_current_file", newFilePath)
                                // The zero-byte PowerPoint flag is passed from the launching
                                // intent to the template screen.
                                templateIntent.putExtra("zero_byte_ppt_document", intent.getBooleanExtra("zero_byte_ppt_document", false))
                                startActivityForResult(templateIntent, REQUEST_CODE_TEMPLATE)
                            }
                            8 -> {
                                openDocument(null)
                            }
                            else -> {
                                setResult(RESULT_OK)
                                super.finish()
                            }
                        }
                    } else {
                        finishLauncher()
                    }
                }
                else {
                    finishLauncher()
                }
            }
            TEMPLATE_DOCUMENT -> {
                openDocument(intentBundle)
            }
            else -> {
                if (TextUtils.isEmpty(filePath)) {
                    showAlert(R.string.dm_file_open_err)
                } else {
                    openDocument(intentBundle)
                }
            }
        }
    }

    /**
     * The template picker gives back key_template_file. An empty value means the new file itself
     * is opened under CREATE_NEW_FILE; otherwise the template is opened under TEMPLATE_DOCUMENT.
     * Any request code other than the template one returns before super is called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_TEMPLATE -> {
                if (resultCode != RESULT_OK || data == null) {
                    finishLauncher()
                } else {
                    filePath = data.getStringExtra("key_template_file")
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = newFilePath
                        intCommand = CREATE_NEW_FILE
                    } else {
                        intCommand = TEMPLATE_DOCUMENT
                    }

                    openDocument(this.intent.extras)
                }
            }
            else -> return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Any finish through this override also reports RESULT_OK, matching the direct super.finish
     * calls above.
     */
    override fun finish() {
        setResult(RESULT_OK)
        super.finish()
    }
}
