/*
 * Handles taps on the formula toolbar's function buttons by passing the button's label,
 * lowercased, to the toolbar's result listener. It does nothing while no listener is set.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

public final class FunctionButtonClickListener implements View.OnClickListener {
   public final FormulaToolbar host;

   public FunctionButtonClickListener(FormulaToolbar host) {
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      StringCallback2 listener = this.host.listener;
      if (listener != null) {
         Button button = (Button)view;
         listener.onResult(button.getText().toString().toLowerCase());
      }
   }
}
