/*
 * Builds a new-folder dialog around an edit field that is prefilled with a free default name and
 * limited by FileInputFilter in folder mode. The dialog watches its own text to turn the Done
 * button on and off and to hold names to 65 characters. Done passes the trimmed text to the
 * callback, while Cancel calls dismiss. Callers run applyLocalizedText and applyDarkModeColors to
 * apply text and colors again after a change.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.privenex.common.file.FileInputFilter
import com.privenex.common.toast.ToastManager
import com.privenex.branovex.R
import com.privenex.branovex.common.ClearEditText
import com.privenex.porting.B2BConfig
import com.privenex.util.FileUtils
import com.privenex.util.Utils

class FolderNameDialog(
    context: Context, private val currentFolder: String, private val callback: OnNameEnteredListener?,
    themeResId: Int
) : AlertDialogBuilder(context, themeResId), TextWatcher,
    DialogInterface.OnClickListener {
    /**
     * Last text accepted under the length limit, restored when an edit goes over it; it stays null
     * until the first accepted edit.
     */
    private var lastValidName: String? = null
    private val inputEdit: ClearEditText?

    init {
        val view: View = View.inflate(context, R.layout.common_edit_text_dialog, null)

        inputEdit = view.findViewById(R.id.common_edit_text)
        // The text is set before the watcher is added at the next steps, so the prefilled name
        // does not reach onTextChanged.
        inputEdit!!.setText(defaultFolderName())

        var filter = FileInputFilter(context)
        filter.setEditFolder(true)
        inputEdit.setFilters(filter.getFilters())
        inputEdit.addTextChangedListener(this)

        setTitle(R.string.cm_btn_new_folder)
        setView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cm_btn_cancel), this)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.cm_btn_done), this)
    }

    fun defaultFolderName(): String {
        var newFolder = context.getResources().getString(R.string.cm_btn_new_folder)
        val fullPath: String
        // Avoids a double slash at the root: "/" gives "/New folder", while "/sdcard" gives
        // "/sdcard/New folder".
        if (currentFolder == "/") {
            fullPath = currentFolder + newFolder
        } else {
            fullPath = "$currentFolder/$newFolder"
        }

        // Append the first free "(n)" suffix when the default name is taken
        if (FileUtils.isExist(fullPath)) {
            // Tries the suffixes (1) through (99) with no space. If "X" and "X(1)" exist, the
            // result is "X(2)". If all 99 are taken, the base name is returned unchanged.
            var i = 1
            while (i < 100) {
                if (!FileUtils.isExist("$fullPath($i)")) {
                    newFolder += "($i)"
                    break
                }
                i++
            }
        }
        return newFolder
    }

    fun applyLocalizedText() {
        setTitle(R.string.cm_btn_new_folder)
        getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel)
        getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.cm_btn_done)
    }

    fun applyDarkModeColors() {
        if (B2BConfig.USE_DarkMode()) {
            getWindow()?.getDecorView()?.setBackgroundColor(
                context.getColor(R.color.alert_dialog_theme_bg)
            )
            val title = findViewById<TextView>(R.id.dialogTitle)
            if (title != null) title.setTextColor(
                context.getColor(R.color.alert_dialog_theme_text_color)
            )
            if (inputEdit != null) {
                inputEdit.setTextColor(context.getColor(R.color.alert_dialog_theme_text_color))
                inputEdit.setHintTextColor(context.getColor(R.color.fm_dialog_edit_hint_text))
                inputEdit.onUiModeChanged()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if ((inputEdit == null) || (inputEdit.getText() == null)) return

        // Trimming drops spaces and control characters, so text made only of whitespace turns Done
        // off.
        val name: String = inputEdit.getText().toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(name)) {
            getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false)
        } else {
            // Folder names longer than 65 characters are rejected and the last valid name restored
            if ((inputEdit.getText()?.length ?: 0) > 65) {
                ToastManager.onMessage(context, R.string.filemanager_foldername_limit_msg)
                // This setText runs onTextChanged again; the restored text is at most 65
                // characters, so that pass turns Done on. The cursor is then moved to the end.
                inputEdit.setText(lastValidName)
                val editable: Editable? = inputEdit.getText()
                if (editable != null) {
                    val position = editable.length
                    inputEdit.setSelection(position)
                }
            } else {
                getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true)
                // Stores the untrimmed text, which is what the restore brings back.
                lastValidName = inputEdit.getText().toString()
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            var name: String? = null
            if ((inputEdit != null) && (inputEdit.getText() != null)) {
                // The name is null only when the field has no text object; otherwise it is trimmed
                // the same way as in onTextChanged.
                name = inputEdit.getText().toString().trim { it <= ' ' }
            }
            if (callback != null) {
                callback.onNameEntered(name)
            }
        } else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getWindow() != null) {
            val lp = getWindow()!!.getAttributes()
            if (lp != null) {
                // Fixes the dialog width at 360 dp converted to pixels for the current density.
                lp.width = Utils.dipToPixel(context, 360f)
            }
            getWindow()!!.setAttributes(lp)
            if (inputEdit != null) inputEdit.requestFocus()
        }
    }

    /**
     * Gets the trimmed name from the Done button.
     */
    interface OnNameEnteredListener {
        fun onNameEntered(name: String?)
    }
}
