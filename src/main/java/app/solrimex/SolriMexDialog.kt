/*
 * Asks the user for page ranges to split a PDF and passes the chosen pages to the parent fragment
 * manager. onCreateDialog wraps the lazily inflated binding in an alert dialog with Cancel and OK
 * buttons. onStart fills the hint from the "total-page" argument and shows a toast when "password"
 * is true. OK runs onDone, which checks the text, expands it through parseSplitRange, rejects zero
 * or pages past the total, and then posts the list.
 */
package app.solrimex

import alertdialog.CustomAlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ExEditText
import com.privenex.util.CMLog
import com.privenex.util.Utils
import dialog.BaseDialog
import j5c.r0_2
import java.util.regex.Pattern
import unnamed.FormulaInputWatcher
import unnamed.SolriMexDialogBinding
import androidx.viewbinding.ViewBindings

/**
 * PDF 페이지 Split dialog
 */
class SolriMexDialog : BaseDialog() {
    /**
     * Inflated on first access, so the activity must already be attached when onCreateDialog first
     * reads it.
     */
    val binding by lazy { createBinding() }
    override fun getLayoutResId(): Int {
        return R.string.pdf_split
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = CustomAlertDialog.Builder(requireContext(), Utils.getAlertDialogTheme(styleType))

        builder
            .J(layoutResId)
            .r(R.string.cm_btn_cancel){ dialog, which -> dialog.dismiss() }
            .B(R.string.cm_btn_ok) { dialog, which -> onDone() }
            .M(binding.root)

        return builder.a()
    }

    override fun onStart() {
        super.onStart()
        onPreDisplay()
    }

    override fun onPreDisplay() {
        val totalPage = arguments?.getInt("total-page", 1)

        binding.solriMexMessageHint.text = getString(R.string.pdf_split_range_hint, totalPage)
        binding.solriMexEditText.addTextChangedListener(FormulaInputWatcher(this))

        if (arguments?.getBoolean("password", false) == true) {
            ToastManager.onMessage(requireContext(),R.string. pdf_split_remove_password)
        }

        // The OK button starts disabled, and nothing in this method enables it again.
        setPositiveButtonEnabled(false)
    }

    private fun onDone() {
        val text = binding.solriMexEditText.text.toString()
        // Null means the text failed the pattern, failed to convert, or expanded to nothing.
        val range = parseSplitRange(text)
        
        // 범위가 없거나 오류가 발생한 경우 예외처리
        if (range.isNullOrEmpty()) {
            CMLog.e(TAG, "[onDone] list is null or empty.")
            ToastManager.onMessage(requireContext(), R.string.pdf_split_range_error)
            return
        }

        // 0이 포함된 경우 예외처리
        if (range.contains(0)) {
            CMLog.e(TAG, "[onDone] list contains 0.")
            ToastManager.onMessage(requireContext(), R.string.pdf_split_range_error)
            return
        }

        // 전체 페이지 갯수 초과된 경우 예외처리
        val totalPage = arguments?.getInt("total-page", 1) ?: 1
        range.forEach {
            if (it > totalPage) {
                CMLog.e(TAG, "[onDone] list contains ($it) exceeding $totalPage.")
                ToastManager.onMessage(requireContext(), R.string.pdf_split_range_error)
                return
            }
        }

        // 결과 반환
        val bundle = Bundle()
        bundle.putIntegerArrayList("pdf_split_range", range)
        // A listener must register under "pdf_split_range" to receive the page list.
        parentFragmentManager.setFragmentResult("pdf_split_range", bundle)
    }

    /**
     * Expands comma-separated pages and dash ranges, so "1-3,5" gives 1,2,3,5 and the reversed
     * "5-3" gives 3,4,5. The list then passes through r0_2 before it is copied into an ArrayList.
     */
    fun parseSplitRange(input: String): ArrayList<Int>? {
        if(!isValidRangeText(input)) {
            CMLog.e(TAG, "[getSplitRange] $input is invalid pattern.")
            return null
        }

        val list: ArrayList<Int>? = try {
            val ranges = input.split(",").map { it.trim() }
            val result = mutableListOf<Int>()

            for (part in ranges) {
                if (part.contains("-")) {
                    // The pattern allows exactly one dash between two digit runs, so bounds has
                    // two entries; a number too large for Int throws and ends in the catch.
                    val bounds = part.split("-").map { it.trim().toInt() }
                    val (start, end) = bounds[0] to bounds[1]
                    val rangeList = if (start <= end) start..end else end..start
                    result.addAll(rangeList)
                } else {
                    result.add(part.toInt())
                }
            }

            ArrayList(r0_2.e2(r0_2.v5(result)))
        }
        catch (e: Exception) {
            CMLog.trace(e)
            null
        }

        if (!list.isNullOrEmpty()) {
            CMLog.e(TAG, "[getSplitRange] list : $list, size : ${list.size}")
            return list
        }
        CMLog.e(TAG, "[getSplitRange] result is isEmpty.")
        return null
    }

    fun isValidRangeText(input: String): Boolean {
        // Allows only digits, single dashes and commas with no spaces: "1-3,5" matches, while "1 -
        // 3", "3-" and "" do not. Zero passes here and is rejected in onDone.
        val regex = Pattern.compile("^(\\d+(-\\d+)?)(,\\d+(-\\d+)?)*\$")
        return regex.matcher(input).matches()
    }

    private fun createBinding(): SolriMexDialogBinding {
        val inflater = requireActivity().layoutInflater
        val root = inflater.inflate(R.layout.pdf_split_dialog, null, false)

        // A missing view throws NullPointerException with the resource name, failing the first
        // binding access.
        val id = R.id.pdf_split_edit_text
        val text = ViewBindings.findChildViewById<ExEditText>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // This view is only checked for presence and is not passed into the binding.
        val id1 = R.id.pdf_split_message
        ViewBindings.findChildViewById<TextView>(root, id1)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id1))

        val id2 = R.id.pdf_split_message_hint
        val hint = ViewBindings.findChildViewById<TextView>(root, id2)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id2))

        return SolriMexDialogBinding((root as ConstraintLayout), text, hint)
    }

    companion object {
        private const val TAG = "SolriMexDialog"
    }
}
