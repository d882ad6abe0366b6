/*
 * Shows an EditText preference in a dialog inflated from a custom layout. newInstance stores the
 * preference key under "key", which is the argument the androidx base class reads to find its
 * preference.
 */
package settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import com.jalvidor.email.R

/**
 * A fragment for displaying edittext preference settings in a dialog.
 */
class EditTextPreferenceDialog : EditTextPreferenceDialogFragmentCompat() {

    companion object {
        @JvmStatic
        fun newInstance(key: String?): EditTextPreferenceDialog {
            val fragment = EditTextPreferenceDialog()
            val bundle = Bundle(1)
            bundle.putString("key", key)
            fragment.arguments = bundle
            return fragment
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public override fun onCreateDialogView(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.boxer_preference_dialog_edittext, null)
    }
}
