/*
 * Shows a cancelable list dialog of share options picked by the document type code. onCreateDialog
 * inflates the common list layout and calls onViewCreated itself. That call finds the ListView and
 * runs onPreDisplay to fill the adapter from getShareOptions. Tapping a row posts its position to
 * the parent fragment manager under "share" and dismisses the dialog. Title and UI mode updates
 * refresh the same adapter.
 */
package share

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import appdialog.AppAlertDialog
import com.privenex.branovex.R
import com.privenex.util.Utils
import dialog.BaseDialog
import unnamed.BundleUtils
import unnamed.FileTypeListAdapter

class ShareDialog : BaseDialog() {
    private var listView: ListView? = null
    private var adapter: FileTypeListAdapter? = null

    // Picks the share options by the document type code
    private fun getShareOptions(): List<String> {
        val type = getDocType()
        // Codes 7 and 16 through 22 share one array, and any code without a branch, such as 4 or
        // 23, falls to share_text.
        val options = when (type) {
            1 -> resources.getStringArray(R.array.share_word).toList()
            2 -> resources.getStringArray(R.array.share_sheet).toList()
            3 -> resources.getStringArray(R.array.share_slide).toList()
            6 -> resources.getStringArray(R.array.share_hwp).toList()
            5 -> resources.getStringArray(R.array.share_pdf).toList()
            10 -> resources.getStringArray(R.array.share_odt).toList()
            7,
            in 16..22 -> resources.getStringArray(R.array.share_original).toList()
            else -> resources.getStringArray(R.array.share_text).toList()
        }

        // Each call builds a new ArrayList, so a refresh gives the adapter a fresh list rather
        // than the one it already holds.
        return arrayListOf<String>().apply {
            addAll(options)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AppAlertDialog.Builder(requireContext(), Utils.getAlertDialogTheme(styleType)).apply {
            J(getLayoutResId())
            contentView = requireActivity().layoutInflater.inflate(R.layout.common_dialog, null, false)
            // The view is inflated here rather than by the fragment, so onViewCreated is called by
            // hand to bind the list and adapter before the dialog is built.
            if (contentView != null) onViewCreated(contentView!!, null)
            M(contentView)
        }
        return builder.a()
    }

    override fun onUiModeChanged() {
        super.onUiModeChanged()
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listView = view.findViewById(R.id.common_dialog_list_view)
        // This has to follow the listView lookup, or the safe calls in onPreDisplay skip setting
        // the adapter and the click listener.
        onPreDisplay()
    }

    override fun getLayoutResId() = R.string.cm_btn_send

    @Override
    override fun onPreDisplay() {
        adapter = FileTypeListAdapter(this, requireContext(), getShareOptions())
        listView?.adapter = adapter
        listView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes the list from getShareOptions, so tapping the second row
                // sends 1 under share_option.
                val bundle = BundleUtils.createBundle(position, "share_option")
                parentFragmentManager.setFragmentResult("share", bundle)
                dismiss()
            }
        })

        isCancelable = true
    }

    override fun updateTitleAndButtons(titleId: Int, positiveId: Int?, negativeId: Int?) {
        super.updateTitleAndButtons(titleId, positiveId, negativeId)
        adapter?.apply {
            items = getShareOptions()
            notifyDataSetChanged()
        }
    }
}
