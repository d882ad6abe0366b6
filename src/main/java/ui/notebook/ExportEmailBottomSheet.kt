/*
 * A bottom sheet that asks whether to export an email as a note or as a task, and reports the
 * choice through the fragment result API. The caller must register a listener for
 * ACTION_CALLBACK_KEY and read ACTION_RESULT_KEY, which holds "CREATE_NOTE", "CREATE_TASK" or
 * "NONE". Each button sets its result before dismissing. Cancelling the sheet reports "NONE", so
 * the listener gets an answer however the sheet closes. The view is inflated through data binding,
 * and edge-to-edge padding is applied once the click handlers are set.
 */
package ui.notebook

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import app.extensions.applyPaddingForEdgeToEdge
import app.ui.binding.NotebookActionBottomSheetBinding
import com.jalvidor.email.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class ExportEmailBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val ACTION_CALLBACK_KEY = "ExportEmailActionCallback"
        const val ACTION_RESULT_KEY = "ExportEmailActionResult"
        const val TAG = "ExportEmailBottomSheet"
    }

    @VisibleForTesting
    lateinit var viewBinding: NotebookActionBottomSheetBinding

    override fun onCancel(dialog: DialogInterface) {
        // Runs only on cancel, such as a back press or tap outside the sheet. A button's dismiss()
        // does not call onCancel, so that path reports "NONE" here and never overrides a chosen
        // action.
        setFragmentResult(ACTION_CALLBACK_KEY, bundleOf(ACTION_RESULT_KEY to "NONE"))
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the custom
        // bottom-sheet theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned here, so viewBinding may be read only from onCreateView onward, as
        // onViewCreated does.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.notebook_action_bottom_sheet, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            viewBinding.createNote.setOnClickListener {
                setFragmentResult(ACTION_CALLBACK_KEY, bundleOf(ACTION_RESULT_KEY to "CREATE_NOTE"))
                dismiss()
            }
            viewBinding.createTask.setOnClickListener {
                setFragmentResult(ACTION_CALLBACK_KEY, bundleOf(ACTION_RESULT_KEY to "CREATE_TASK"))
                dismiss()
            }
        }.applyPaddingForEdgeToEdge()
    }
}
