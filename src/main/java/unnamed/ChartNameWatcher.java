/*
 * Enables a ChartAxisTitleDialog's OK button as the axis title text changes, and shows a length
 * toast once the X-axis title reaches 31 characters. Only onTextChanged does work, reading the X
 * edit, Y switch and Y edit through the dialog's static getters on every call.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

import app.chart.ChartAxisTitleDialog;
import textutil.StringUtils2;

public final class ChartNameWatcher implements TextWatcher {
    public final ChartAxisTitleDialog owner;
    public ChartNameWatcher(ChartAxisTitleDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean activateUI;
        // A blank X-axis title always disables OK, whatever the Y-axis state.
        boolean okActivate =
            StringUtils2.isBlank(String.valueOf(ChartAxisTitleDialog.getXAxisEdit(this.owner) == null ? null : ChartAxisTitleDialog.getXAxisEdit(this.owner).getText()));
        if (!okActivate) {
            // Otherwise OK is enabled when the Y switch is on with a non-blank Y title, or when
            // the switch exists and is off; a missing switch leaves it disabled.
            boolean activateYAxis = ChartAxisTitleDialog.getYAxisSwitch(this.owner) != null
                    && ChartAxisTitleDialog.getYAxisSwitch(this.owner).isChecked()
                && !StringUtils2.isBlank(String.valueOf(ChartAxisTitleDialog.getYAxisEdit(this.owner) == null ? null : ChartAxisTitleDialog.getYAxisEdit(this.owner).getText()));
            activateUI = activateYAxis || (ChartAxisTitleDialog.getYAxisSwitch(this.owner) != null
                    && !ChartAxisTitleDialog.getYAxisSwitch(this.owner).isChecked());
        } else {
            activateUI = false;
        }

        ChartAxisTitleDialog.setOkButtonEnabled(this.owner, activateUI);

        String x_str = String.valueOf(ChartAxisTitleDialog.getXAxisEdit(this.owner) == null ?
            null : ChartAxisTitleDialog.getXAxisEdit(this.owner).getText());
        // The toast repeats on every change while the text stays at 31 or more characters, e.g.
        // typing the 31st and then the 32nd character shows it twice.
        if (x_str.length() >= 31) {
            ToastManager.INSTANCE.onMessageCenter(this.owner.getActivity(), R.string.dialog_toast_chart_name_limit);
        }
    }
}
