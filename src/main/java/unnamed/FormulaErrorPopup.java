/*
 * Popup window that shows the sheet formula error layout, sized to wrap its content, focusable,
 * and closed by a touch outside it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.privenex.branovex.R;

public final class FormulaErrorPopup extends PopupWindow {
    public FormulaErrorPopup(FragmentActivity activity) {
        setContentView(LayoutInflater.from(activity).inflate(R.layout.sheet_formula_errinfo_popup, null));
        // -2 is WRAP_CONTENT, used for both width and height.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
