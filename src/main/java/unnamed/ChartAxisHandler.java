/*
 * Routes messages from the chart axis label wheel buttons to the dialog fragment. The message's
 * what field names the button that sent it, and arg1 carries the chosen value, which goes to the X
 * or Y axis setter. Messages with any other what value are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.chart.ChartOtherAxisOptionDialogFragment;
import com.privenex.branovex.R;

public final class ChartAxisHandler extends Handler {
   public final ChartOtherAxisOptionDialogFragment chartView;

   public ChartAxisHandler(ChartOtherAxisOptionDialogFragment chartView, Looper looper) {
      super(looper);
      this.chartView = chartView;
   }

   @Override
   public final void handleMessage(Message msg) {
      int nValue = msg.arg1;
      if (msg.what == R.id.chart_other_axis_x_label_wheel_button || msg.what == R.id.chart_other_axis_y_label_wheel_button) {
         if (msg.what == R.id.chart_other_axis_x_label_wheel_button) {
            ChartOtherAxisOptionDialogFragment.setXAxisValue(this.chartView, nValue);
         } else if (msg.what == R.id.chart_other_axis_y_label_wheel_button) {
            ChartOtherAxisOptionDialogFragment.setYAxisValue(this.chartView, nValue);
         }
      }

   }
}
