/*
 * Shows an AlertDialog built from resource ids, an optional format argument and listeners, all of
 * which must be set before the dialog is created. onConfigurationChanged compares locale, night
 * mode and orientation against stored values and applies text, colors or width again only for the
 * ones that differ.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.privenex.branovex.R
import com.privenex.porting.B2BConfig
import com.privenex.util.Utils

class MessageDialogFragment(private var themeResId: Int) : DialogFragment() {
    private var positiveButtonRes = 0
    private var neutralButtonRes = 0
    private var negativeButtonRes = 0
    private var messageRes = 0
    private var titleRes = 0
    private var messageArgument: String? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var clickListener: DialogInterface.OnClickListener? = null
    private var keyListener: DialogInterface.OnKeyListener? = null
    /**
     * These three start at 0, so the first configuration change with a non-zero value counts as a
     * change.
     */
    private var localeType = 0
    private var nightMode = 0
    private var orientation = 0
    /**
     * The order is title, message, positive, negative, neutral. An array shorter than five throws,
     * and an id of 0 leaves that element out.
     */
    fun setResourceIds(resIds: IntArray) {
        titleRes = resIds[0]
        messageRes = resIds[1]
        positiveButtonRes = resIds[2]
        negativeButtonRes = resIds[3]
        neutralButtonRes = resIds[4]
    }

    fun setMessageArgument(argument: String) {
        messageArgument = argument
    }

    fun setCancelListener(listener: DialogInterface.OnCancelListener) {
        cancelListener = listener
    }

    fun setClickListener(listener: DialogInterface.OnClickListener) {
        clickListener = listener
    }

    fun setKeyListener(listener: DialogInterface.OnKeyListener) {
        keyListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialogBuilder.DialogBuilder(requireContext(), themeResId)
        if (titleRes > 0) {
            builder.setTitle(titleRes)
        }

        if (messageRes > 0) {
            builder.setMessage(messageRes)
        }

        // The argument replaces the plain message and uses messageRes as its format string, so it
        // needs messageRes to be set.
        if (messageArgument != null) {
            val formatString = getString(messageRes)
            builder.setMessage(String.format(formatString, messageArgument))
        }

        if (positiveButtonRes > 0) {
            // All three buttons share one click listener, which tells them apart by the which
            // value.
            builder.setPositiveButton(positiveButtonRes, clickListener)
        }

        if (negativeButtonRes > 0) {
            builder.setNegativeButton(negativeButtonRes, clickListener)
        }

        if (neutralButtonRes > 0) {
            builder.setNeutralButton(neutralButtonRes, clickListener)
        }

        if (keyListener != null) {
            builder.setOnKeyListener(keyListener)
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        if (getDialog() != null) {
            // This runs on every start. Touching outside cannot cancel, but other cancels still
            // reach onCancel.
            getDialog()!!.setCanceledOnTouchOutside(false)
        }
        Utils.applyDialogWidth(getDialog())
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (cancelListener != null) {
            // Forwarded after the fragment's own cancel handling.
            cancelListener!!.onCancel(dialog)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val localeType = Utils.getLocaleType(newConfig)
        if (this.localeType != localeType) {
            this.localeType = localeType
            onLocaleChanged()
        }
        // Only the night bits of uiMode are kept. The stored value changes only while dark mode is
        // enabled, so with it off the value stays 0.
        val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (this.nightMode != nightMode && B2BConfig.USE_DarkMode()) {
            this.nightMode = nightMode
            onUiModeChanged()
        }
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            onOrientationChanged(orientation)
        }
    }

    private fun onLocaleChanged() {
        // Strings are read again from resources, which now follow the new locale.
        if (titleRes > 0 && getDialog() != null) {
            getDialog()!!.setTitle(titleRes)
        }
        if (messageRes > 0) {
            (getDialog() as AlertDialog).setMessage(getContext()?.getString(messageRes))
        }
        // As in onCreateDialog, the formatted message replaces the plain one set just above.
        if (messageArgument != null) {
            (getDialog() as AlertDialog).setMessage(String.format(getString(messageRes), messageArgument))
        }
        if (positiveButtonRes > 0) {
            (getDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setText(positiveButtonRes)
        }
        if (negativeButtonRes > 0) {
            (getDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
                .setText(negativeButtonRes)
        }
        if (neutralButtonRes > 0) {
            (getDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL)
                .setText(neutralButtonRes)
        }
    }

    private fun onOrientationChanged(orientation: Int) {
        // Width is applied again because the right width depends on the new orientation.
        Utils.applyDialogWidth(getDialog())
    }

    /**
     * Only the background, title and message text are recolored; the buttons keep their colors.
     */
    private fun onUiModeChanged() {
        val context: Context? = getContext()
        if (context != null) {
            val v: View? = getDialog()?.getWindow()?.getDecorView()
            if (v != null) v.setBackgroundColor(context.getColor(R.color.alert_dialog_theme_bg))
            val title: TextView? = getDialog()?.findViewById(R.id.dialogTitle)
            if (title != null) title.setTextColor(context.getColor(R.color.alert_dialog_theme_text_color))
            val messageView: TextView? = getDialog()?.findViewById(android.R.id.message)
            if (messageView != null) messageView.setTextColor(context.getColor(R.color.alert_dialog_theme_text_color))
        }
    }
}
