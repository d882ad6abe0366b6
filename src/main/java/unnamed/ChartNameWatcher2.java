/*
 * Keeps a chart axis title dialog's OK button in step with its fields on every text change. The
 * button is enabled only when the Y-axis title is non-empty and, if the X-axis switch is on, the
 * X-axis title is non-empty too. A missing switch disables the button. After updating the button,
 * it shows a limit toast once the Y-axis text is long enough.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.chart.ChartAxisTitleDialog;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;

import strings.StringUtils2;

public final class ChartNameWatcher2 implements TextWatcher {

	public final ChartAxisTitleDialog chartNameSource;

	public ChartNameWatcher2(ChartAxisTitleDialog a_chartNameSource) {
		this.chartNameSource = a_chartNameSource;
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		boolean valid = true;
		CompoundButton xAxisSwitch = ChartAxisTitleDialog.getXAxisSwitch(chartNameSource);
		// This branch runs when the switch is missing or checked. A switch that is present but
		// unchecked skips the X-axis check entirely.
		if (xAxisSwitch == null || xAxisSwitch.isChecked()) {
			xAxisSwitch = ChartAxisTitleDialog.getXAxisSwitch(chartNameSource);
			// The switch is fetched again, and a missing switch lands here, marking the input
			// invalid.
			if (xAxisSwitch == null || !xAxisSwitch.isChecked()) {
				valid = false;
			} else {
				EditText xAxisEdit = ChartAxisTitleDialog.getXAxisEdit(chartNameSource);
				if (StringUtils2.isEmpty(String.valueOf(xAxisEdit != null ? xAxisEdit.getText() : null))) {
					valid = false;
				}
			}
		}

		if(valid){
			EditText yAxisEdit = ChartAxisTitleDialog.getYAxisEdit(chartNameSource);
			Editable text = yAxisEdit == null ? null : yAxisEdit.getText();
			if(StringUtils2.isEmpty(String.valueOf(text))){
				valid = false;
			}
		}
		// The button state is pushed before the length check, so it follows the current text even
		// when the toast fires.
		ChartAxisTitleDialog.setOkButtonEnabled(chartNameSource, valid);

		EditText yAxisEdit = ChartAxisTitleDialog.getYAxisEdit(chartNameSource);
		Editable text = yAxisEdit == null ? null : yAxisEdit.getText();
		// Any Y-axis text of 31 or more characters shows the toast on each further change, e.g.
		// typing the 31st and then the 32nd character shows it twice.
		if (String.valueOf(text).length() >= 31) {
			ToastManager.INSTANCE.onMessageCenter(chartNameSource.getActivity(), R.string.dialog_toast_chart_name_limit);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
