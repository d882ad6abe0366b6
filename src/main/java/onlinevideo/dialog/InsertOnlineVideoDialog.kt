/*
 * A dialog that asks for an online video URL and returns it to the parent fragment as a fragment
 * result. onCreateDialog inflates the layout and calls onViewCreated itself, which binds the edit
 * text and subtitle and then runs onPreDisplay. onPreDisplay attaches the URL watcher and the
 * focus listener. The OK button runs onDone, which validates the URL, lower-cases its scheme and
 * posts it. onUiModeChanged reapplies the text colors.
 */
package onlinevideo.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.TextView
import appdialog.AppDialog
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import dialog.BaseDialog
import java.util.Locale
import unnamed.UrlTextWatcher

class InsertOnlineVideoDialog : BaseDialog() {

    /**
     * Loaded from R.integer.dm_hyperlink_max in onPreDisplay.
     */
    private var maxLength: Int = 0
    /**
     * Built with this dialog and attached to the URL field in onPreDisplay.
     */
    private var textWatcher: TextWatcher = UrlTextWatcher(this)

    private var urlEditText: ClearEditText? = null
    private var subtitleView: TextView? = null


    private fun onDone() {
        // An invalid URL posts no result; isValidUrl has already shown the toast.
        if (isValidUrl()) {
            val bundle = Bundle()
            var url =
                urlEditText?.text.toString()
            // Lower-case the scheme part of the URL
            when {
                url.lowercase(Locale.getDefault()).startsWith("http:") ->
                    url = "http" + url.substring(4)
                url.lowercase(Locale.getDefault()).startsWith("https:") ->
                    url = "https" + url.substring(5)
            }
            bundle.putString("online_video_url", url)
            // The listener must be registered under the key "online_video" and read
            // "online_video_url".
            parentFragmentManager.setFragmentResult("online_video", bundle)
        }
    }

    fun isValidUrl(): Boolean = if (URLUtil.isNetworkUrl(
            urlEditText?.text.toString()
        )
    ) true
    else {
        ToastManager.onMessageCenter(
            activity,
            resources.getString(R.string.online_video_url_wrong)
        )
        false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AppDialog.AlertDialogBuilder(requireContext(), R.style.PolarisAlertDialogTheme_Slide).apply {
            // The title comes from getLayoutResId, which returns a string resource here.
            setTitle(this@InsertOnlineVideoDialog.getLayoutResId())
            setPositiveButton(R.string.cm_btn_ok) { _: DialogInterface, _: Int -> onDone() }
            setNegativeButton(R.string.cm_btn_cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            setContentView(
                requireActivity().layoutInflater.inflate(
                    R.layout.insert_online_video_dialog,
                    null,
                    false
                )
            )
        }.also {
            // Binds the fields and listeners from contentView, if present, before it becomes the
            // dialog's view.
            contentView?.let { view -> onViewCreated(view, null) }
            it.setView(contentView)
        }
        return builder.create()
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()

        // Each color is read again for the current UI mode and skipped when the dialog has no
        // context.
        context?.getColor(R.color.fm_dialog_subtitle_text)?.let {
            subtitleView?.setTextColor(it)
        }
        context?.getColor(R.color.cm_edit_text_normal)?.let {
            urlEditText?.setTextColor(it)
        }
        context?.getColor(R.color.fm_dialog_edit_hint_text)?.let {
            urlEditText?.setHintTextColor(it)
        }
        urlEditText?.onUiModeChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        urlEditText = view.findViewById(R.id.insert_online_video_edit_text)
        subtitleView = view.findViewById(R.id.insert_online_video_text)
        onPreDisplay()
    }

    override fun getLayoutResId(): Int = R.string.dm_onlinevideo

    override fun onPreDisplay() {
        maxLength = resources.getInteger(R.integer.dm_hyperlink_max)
        urlEditText?.addTextChangedListener(textWatcher)
        // When the field gets focus, the caret moves to the end of its text; the cast holds
        // because only the URL field gets this listener.
        urlEditText?.onFocusChangeListener =
            View.OnFocusChangeListener { focusView: View, hasFocus: Boolean ->
                if (hasFocus) {
                    (focusView as EditText).let {
                        it.setSelection(it.length())
                    }
                }
            }
    }

    override fun updateTitleAndButtons(
        dialogTitle: Int,
        positiveButtonTitle: Int?,
        negativeButtonTitle: Int?,
    ) {
        super.updateTitleAndButtons(dialogTitle, positiveButtonTitle, negativeButtonTitle)
        // After the base class updates the title and buttons, the subtitle is set back to the URL
        // label.
        subtitleView?.setText(R.string.cm_url)
    }
}
