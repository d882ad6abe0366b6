/*
 * Checks the rotation degree typed into the dialog's rotate field after each edit. It parses the
 * field, clamps values above 359 to 359 with a toast, strips a leading zero, and enables the
 * dialog's OK button only while the field is non-empty. Every read and write goes through the
 * owner's static field accessor rather than through the Editable passed in.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.util.CMLog
import mibetor.MibeTorObjectDialog
import java.util.Locale

/**
 * DegreeInputWatcher: `MibeTorObjectDialog` 의 회전 각도 입력 필드를 감시하며
 * 값 유효성 검사 및 UI 상태 타 불리언 설정을 수행.
 */
class DegreeInputWatcher(private val owner: MibeTorObjectDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        var hasInvalidChar = false
        // The text is read once, before any of the rewrites below, so the leading-zero check later
        // still sees the text as typed and not the clamped value.
        var rawText = MibeTorObjectDialog.getRotateEditText(owner)?.text.toString()
        var inputValue = 0
        try {
            if (rawText.isNotEmpty()) {
                inputValue = try {
                    // Non-numeric text, or a number outside Int range, falls back to 0 here
                    // instead of reaching the outer NumberFormatException handler.
                    rawText.toInt()
                } catch (e: Exception) {
                    CMLog.trace(e.stackTrace)
                    0
                }
                // Example: typing 400 gives inputValue 400, so the field is reset to "359" and
                // fully selected, and the next keystroke replaces it.
                if (inputValue > 359) {
                    ToastManager.onMessageCenter(owner.activity, R.string.toast_degree_limit)
                    MibeTorObjectDialog.getRotateEditText(owner)?.requestFocus()
                    MibeTorObjectDialog.getRotateEditText(owner)?.setText("359")
                    MibeTorObjectDialog.getRotateEditText(owner)?.selectAll()
                }
            }

            // 예외: EditText 선택 영역이 1~2 이면 해당 문자를 삭제
            if (MibeTorObjectDialog.getRotateEditText(owner)?.selectionStart == 1 &&
                MibeTorObjectDialog.getRotateEditText(owner)?.selectionEnd == 2
            ) {
                // When exactly the second character is selected, that one character is removed
                // from the field's text.
                MibeTorObjectDialog.getRotateEditText(owner)?.text?.replace(
                    MibeTorObjectDialog.getRotateEditText(owner)?.selectionStart ?: 0,
                    MibeTorObjectDialog.getRotateEditText(owner)?.selectionEnd ?: 0,
                    ""
                )
            }
        } catch (e: NumberFormatException) {
            CMLog.trace(e.stackTrace)
            ToastManager.onMessageCenter(owner.activity, R.string.toast_degree_limit)
        } catch (ioobe: IndexOutOfBoundsException) {
            CMLog.trace(ioobe.stackTrace)
        }

        // 예외: 텍스트 길이가 2 이상이고 문자열이 0으로 시작함.(010 이나 022 등 0이 맨 앞인 경우) 0을 지운다.
        if ((MibeTorObjectDialog.getRotateEditText(owner)?.length() ?: 0) >= 2 && rawText.startsWith("0")) {
            // Rewrites the field as the parsed number and moves the caret to the end. For example,
            // "010" becomes "10", and "0x" fails to parse and becomes "0".
            MibeTorObjectDialog.getRotateEditText(owner)
                ?.setText(String.format(Locale.getDefault(), "%d", inputValue))
            MibeTorObjectDialog.getRotateEditText(owner)?.setSelection(
                MibeTorObjectDialog.getRotateEditText(owner)?.text.toString().length
            )
        }

        // Only an empty field disables OK. Non-empty text that failed to parse still leaves it
        // enabled.
        hasInvalidChar = MibeTorObjectDialog.getRotateEditText(owner)?.length() == 0
        owner.setOkEnabled(!hasInvalidChar)
    }
}
