/*
 * Shows a full-screen dialog for opening an IRM protected file. newInstance packs the intent, file
 * name, MIME type and restriction flag into the fragment arguments, and onFragmentCreate reads
 * them back. onFragmentCreateView inflates the layout, binds the views with ButterKnife and fills
 * them, and onFragmentStart sizes the dialog window, with smaller sizes on tablets. When opening
 * is restricted, the button shows a message and only dismisses; otherwise it launches the stored
 * intent and then dismisses.
 */
package com.jalvidor.irm

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.jalvidor.email.R
import com.jalvidor.util.Preferences
import com.jalvidor.common.ui.BaseDialogFragment
import com.jalvidor.support.mime.MimeUtils
import com.jalvidor.support.intent.IntentUtils
import com.selnenia.workspace.files.FileType

/**
 * Dialog shown when an IRM protected file needs to be opened.
 */
class OpenRmsFileDialogFragment : BaseDialogFragment() {

    /**
     * Bound in onFragmentCreateView; touching any of these views before ButterKnife.bind throws
     * because they are lateinit.
     */
    @BindView(R.id.open_in_button)
    lateinit var openInBtn: Button

    @BindView(R.id.file_name)
    lateinit var fileNameTv: TextView

    @BindView(R.id.app_icon)
    lateinit var appIcon: ImageView

    @BindView(R.id.tool_bar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.app_message)
    lateinit var appMessage: TextView

    /**
     * These four fields mirror the arguments and keep these defaults when no arguments are set.
     */
    private var intent: Intent? = null
    private var fileName: String? = null
    private var mimeType: String? = null
    private var openInRestricted = false

    companion object {

        /** The tag of this dialog */
        @JvmStatic
        val TAG = "OpenRMSDialog"

        /**
         * Argument keys written by newInstance and read in onFragmentCreate; both sides must use
         * the same key.
         */
        const val EXTRA_INTENT = "extra_intent"
        const val EXTRA_FILE_NAME = "extra_file_name"
        const val EXTRA_MIME = "extra_mime"
        const val EXTRA_OPEN_IN_RESTRICTED = "extra_open_in_restricted"

        @JvmStatic
        fun newInstance(intent: Intent, fileName: String , contentType: String, isOpenInRestricted: Boolean = false): OpenRmsFileDialogFragment {
            val dialog = OpenRmsFileDialogFragment()
            // The capacity of 4 matches the four extras stored below.
            val args = Bundle(4)
            args.putParcelable(EXTRA_INTENT, intent)
            args.putString(EXTRA_FILE_NAME, fileName)
            args.putString(EXTRA_MIME, contentType)
            args.putBoolean(EXTRA_OPEN_IN_RESTRICTED, isOpenInRestricted)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Resolves the [FileType] from [fileName], falling back to a dummy file name
     * built from the extension of [mimeType].
     * @return [FileType] based on [fileName] or [mimeType]
     */
    private fun resolveFileType() : FileType {
        // If this first result equals UNKNOWN, a second lookup uses a made-up name built from the
        // extension for mimeType. For example, if the MIME type maps to "pdf", the retry uses
        // "dummy.pdf". A null from the lookups ends as UNKNOWN.
        var fileType: FileType? = FileType.b(fileName)
        val fileTypeUnknown = FileType.UNKNOWN
        if (fileType == fileTypeUnknown) {
            val extension = MimeUtils.getExtensionForMimeType(mimeType)
            // With no mapped extension, the first result is kept.
            if (extension != null) {
                fileType = FileType.b("dummy.$extension")
            }
        }

        return fileType ?: fileTypeUnknown
    }

    /**
     * Binds the views with file / app information. If [openInRestricted] is false,
     * adds click listener to [openInBtn] otherwise displays an alert message.
     */
    private fun bindDialogViews() {
        // The restricted flag takes priority over the file name, and the toolbar close icon is set
        // only in the unrestricted branch.
        if (openInRestricted) {
            // Sharing restricted
            val context = context
            // Without a context, neither the texts nor the button listener are set, though the
            // icon below still is.
            if (context != null) {
                appMessage.text = context.getText(R.string.open_rms_sharing_restricted_msg)
                fileNameTv.text = context.getText(R.string.open_rms_sharing_restricted_title)
                openInBtn.text = context.getText(R.string.okay_action)
                openInBtn.setOnClickListener { dismiss() }
            }
            appIcon.setImageResource(FileType.UNKNOWN.a())
        } else if (!TextUtils.isEmpty(fileName)) {
            // Sharing not restricted
            val fileType = resolveFileType()
            appIcon.setImageResource(fileType.a())
            fileNameTv.text = fileName
            openInBtn.setOnClickListener {
                // The field is read at click time, so the intent held then is the one launched; a
                // null intent just dismisses.
                val intent = this.intent
                if (intent != null) {
                    IntentUtils.startActivity(activity as FragmentActivity, intent)
                }
                dismiss()
            }
            val context = context
            toolbar.navigationIcon = context?.getDrawable(R.drawable.ic_close_icon)
            toolbar.setNavigationOnClickListener { dismiss() }
        }
    }

    private fun setDialogLayout(dialog: Dialog) {
        val context = context
        val resources = context?.resources

        // Defaults to full screen; only a tablet with resources available gets the fixed dimension
        // sizes.
        var width = ViewGroup.LayoutParams.MATCH_PARENT
        var height = ViewGroup.LayoutParams.MATCH_PARENT
        if (resources != null && Preferences.isTablet(activity)) {
            // then it's a tablet, so we resize the dialog.
            width = resources.getDimensionPixelSize(R.dimen.event_info_dialog_width)
            height = resources.getDimensionPixelSize(R.dimen.event_info_dialog_height)
        }

        // A null window skips the resize.
        dialog.window?.setLayout(width,height)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        super.onFragmentCreate(savedInstanceState)
        // The full-screen style is set here, while the fragment is being created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        val data = arguments
        if (data != null) {
            intent = data.getParcelable(EXTRA_INTENT)
            fileName = data.getString(EXTRA_FILE_NAME)
            mimeType = data.getString(EXTRA_MIME)
            openInRestricted = data.getBoolean(EXTRA_OPEN_IN_RESTRICTED)
        }
    }

    override fun onFragmentCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onFragmentCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.open_rms_file_dialog, container, false)
        // Binding must come before bindDialogViews, which writes to the lateinit views.
        ButterKnife.bind(this, view)
        bindDialogViews()
        return view
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        val dialog = dialog
        // A null dialog leaves the window layout untouched.
        if (dialog != null) {
            setDialogLayout(dialog)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
