/*
 * Watches the title field of a ChartTitleDialog. On each change it passes a not-blank flag to the
 * dialog's setEditEnabled, and shows a limit toast once the title reaches 31 characters. Only
 * onTextChanged does work; the other callbacks just reject a null argument.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.chart.ChartTitleDialog;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

import text.StringUtils2;

public final class ChartNameTextWatcher implements TextWatcher {
    public final ChartTitleDialog dialog;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // getClass() on the argument throws NullPointerException when it is null.
        s.getClass();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        s.getClass();
        // The field is read through the dialog's static accessor and may be absent, leaving the
        // text null.
        EditText titleEditText = ChartTitleDialog.getTitleEditText(this.dialog);
        Editable titleText;
        if (titleEditText != null) {
            titleText = titleEditText.getText();
        } else {
            titleText = null;
        }

        CharSequence currentText = titleText;
        boolean enabled;
        if (!StringUtils2.isBlank(String.valueOf(currentText))) {
            enabled = true;
        } else {
            enabled = false;
        }

        ChartTitleDialog.setEditEnabled(this.dialog, enabled);
        // The field is read again after the flag is set, so the length check uses the text as it
        // stands then.
        titleEditText = ChartTitleDialog.getTitleEditText(this.dialog);
        CharSequence updatedText;
        if (titleEditText != null) {
            titleText = titleEditText.getText();
        } else {
            titleText = null;
        }

        updatedText = titleText;
        // A length of 31 or more triggers the message, e.g. a 31-character title; the text itself
        // is not shortened here.
        if (String.valueOf(updatedText).length() >= 31) {
            ToastManager manager = ToastManager.INSTANCE;
            // With no attached activity the toast gets a null context.
            Context activity = this.dialog.getActivity();
            Context appContext;
            if (activity != null) {
                appContext = activity.getApplicationContext();
            } else {
                appContext = null;
            }

            manager.onMessageCenter(appContext, R.string.dialog_toast_chart_name_limit);
        }

    }

    @Override
    public final void afterTextChanged(Editable s) {
        s.getClass();
    }

    public ChartNameTextWatcher(ChartTitleDialog chartTitleDialog) {
        this.dialog = chartTitleDialog;
    }

}
