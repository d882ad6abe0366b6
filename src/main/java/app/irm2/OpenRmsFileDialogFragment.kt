/*
 * Shows a full-screen dialog about a file that is about to be opened. newInstance packs an intent,
 * file name, MIME type and restricted flag into the arguments. onCreateCompat reads them back, and
 * onCreateViewCompat binds the views and fills them through updateContent. In restricted mode the
 * dialog shows only a sharing-restricted message and an OK button that closes it. Otherwise it
 * shows the file's type icon and name, and its button hands the stored intent to
 * AttachmentViewerLauncher before dismissing. onStartCompat sizes the window each time the dialog
 * starts: fixed dimensions on tablets, full screen elsewhere.
 */
package app.irm2

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import annotations.Keep2
import app.attachment2.AttachmentViewerLauncher
import app.ui.binding.OpenRmsFileDialogBinding
import com.lanrilor.pelmetra.ui.components.Button
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.email.R
import com.selnenia.workspace.files.FileType
import app.extensions.getParcelableFromBundle
import analytics.fragment.GatedFragment
import app.content3.MimeTypes

class OpenRmsFileDialogFragment : GatedFragment() {
    private lateinit var appIcon: ImageView

    @Keep2
    lateinit var fileNameTv: TextView

    @Keep2
    lateinit var appMessage: TextView

    @Keep2
    lateinit var openInBtn: Button

    @Keep2
    lateinit var toolbar: Toolbar
    /**
     * Filled from the arguments in onCreateCompat; stays null, or false for the flag, when a key
     * is absent or no arguments were set.
     */
    private var intent: Intent? = null
    private var fileName: String? = null
    private var mimeType: String? = null
    private var openInRestricted: Boolean = false

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)

        arguments?.let { bundle ->
            intent = bundle.getParcelableFromBundle(EXTRA_INTENT, Intent::class.java)
            fileName = bundle.getString(EXTRA_FILE_NAME)
            mimeType = bundle.getString(EXTRA_MIME)
            openInRestricted = bundle.getBoolean(EXTRA_OPEN_IN_RESTRICTED)
        }
    }

    override fun onCreateViewCompat(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateViewCompat(inflater, container, savedInstanceState)
        // The lateinit views must be assigned before updateContent runs, or reading them throws
        // UninitializedPropertyAccessException; the binding is then turned into its root view for
        // the return value.
        return OpenRmsFileDialogBinding.inflate(inflater, container, false).also {
            appIcon = it.appIcon
            fileNameTv = it.fileName
            appMessage = it.appMessage
            openInBtn = it.openInButton
            toolbar = it.toolbarLayout.toolbar
            updateContent()
        }.run {
            root
        }
    }

    override fun onStartCompat() {
        super.onStartCompat()
        val dialog = dialog
        // The dialog is null when the fragment is not shown as a dialog, so no sizing is applied
        // then.
        if (dialog != null) {
            applyDialogSize(dialog)
        }
    }

    private fun updateContent() {
        var fileType: FileType = FileType.UNKNOWN

        // With no context the texts and button listener stay unset, but the icon is still set to
        // the UNKNOWN type's default icon.
        if (openInRestricted) {
            val context = context
            if (context != null) {
                appMessage.text = context.getText(R.string.open_rms_sharing_restricted_msg)
                fileNameTv.text = context.getText(R.string.open_rms_sharing_restricted_title)
                openInBtn.text = context.getText(R.string.okay_action)
                openInBtn.setOnClickListener {
                    dismiss()
                }
            }
            appIcon.setImageResource(fileType.defaultIcon)
        } else {
            // An empty or null file name leaves every view as inflated, with no button listener
            // and no toolbar close icon.
            if (!TextUtils.isEmpty(fileName)) {
                fileType = resolveFileType()
                appIcon.setImageResource(fileType.defaultIcon)
                fileNameTv.text = fileName
                openInBtn.setOnClickListener {
                    // A null intent only dismisses; the cast to FragmentActivity throws if the
                    // fragment is detached when the button is tapped.
                    intent?.let {
                        AttachmentViewerLauncher.openAttachmentByPolicy(activity as FragmentActivity, it)
                    }
                    dismiss()
                }

                toolbar.navigationIcon = context?.getDrawable(R.drawable.ic_close_icon)
                toolbar.setNavigationOnClickListener {
                    dismiss()
                }
            }
        }
    }

    /**
     * The file name's extension is tried first. For example, with the name "report" and the MIME
     * type mapped to "pdf", the name gives UNKNOWN, so the type comes from "dummy.pdf". A MIME
     * type missing from the map, or a null one, ends in UNKNOWN.
     */
    fun resolveFileType(): FileType {
        var fileType: FileType? = FileType.fromFileName(fileName)
        if (fileType == FileType.UNKNOWN) {
            // Fall back to a placeholder file name built from the MIME type's extension
            val ext = mimeType?.let { MimeTypes.extensionsByMime[it] }
            fileType = if (ext != null) {
                FileType.fromFileName("dummy.$ext")
            } else {
                null
            }
        }
        return fileType ?: FileType.UNKNOWN
    }

    fun applyDialogSize(dialog: Dialog) {
        val resources = context?.resources
        val width: Int
        val height: Int
        // The fixed dimension resources are used only when resources are reachable and the
        // activity counts as a tablet; otherwise both sides are MATCH_PARENT.
        if (resources != null && CalendarUtils.isTablet(activity)) {
            width = resources.getDimensionPixelSize(R.dimen.event_info_dialog_width)
            height = resources.getDimensionPixelSize(R.dimen.event_info_dialog_height)
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        dialog.window?.setLayout(width, height)
    }

    companion object {
        @JvmStatic
        val TAG = "OpenRMSDialog"

        const val EXTRA_INTENT = "extra_intent"
        const val EXTRA_FILE_NAME = "extra_file_name"
        const val EXTRA_MIME = "extra_mime"
        const val EXTRA_OPEN_IN_RESTRICTED = "extra_open_in_restricted"

        @JvmStatic
        fun newInstance(intent: Intent, fileName: String, contentType: String, openInRestricted: Boolean = false): OpenRmsFileDialogFragment =
                OpenRmsFileDialogFragment().apply {
                    // The initial capacity of four matches the four extras put below; contentType
                    // is stored under the MIME key that mimeType reads.
                    arguments = Bundle(4).apply {
                        putParcelable(EXTRA_INTENT, intent)
                        putString(EXTRA_FILE_NAME, fileName)
                        putString(EXTRA_MIME, contentType)
                        putBoolean(EXTRA_OPEN_IN_RESTRICTED, openInRestricted)
                    }
                }
    }
}
