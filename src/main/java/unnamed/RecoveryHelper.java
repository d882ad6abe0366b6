/*
 * Sets up periodic recovery saving for a viewer fragment. It keeps the fragment, its activity and
 * its document info, and creates a check task, a timer handler and a save callback, each bound to
 * this helper. It then reads the recovery interval from preferences.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.util.CMLog;

public final class RecoveryHelper {
   public final ModifiedDocCheckTask recoveryListener = new ModifiedDocCheckTask(this);
   public final AutoSaveHandler recoveryTimer = new AutoSaveHandler(this);
   public final AutoSaveRunnable recoveryCallback = new AutoSaveRunnable(this);

   public final EvBaseViewerFragment fragment;
   public final FragmentActivity activity;
   public final DocViewInfoBase docInfo;
   public Handler handler;
   public int recoveryIntervalMillis;

   public RecoveryHelper(EvBaseViewerFragment fragment) {
      this.fragment = fragment;
      this.activity = fragment.getActivity();
      this.docInfo = (DocViewInfoBase)fragment.getDocInfo();
      // A missing or empty preference falls back to two minutes.
      String defaultValue = "2";
      String key = "key_setting_recovery_interval";
      defaultValue = RuntimeConfig.getInstance().getStringPreference(this.activity, key, defaultValue);
      if (TextUtils.isEmpty(defaultValue)) {
         defaultValue = "2";
      }

      int intMinute = 2;

      try {
         // A value that is not an integer leaves intMinute at 2, and the error is only logged.
         intMinute = Integer.parseInt(defaultValue);
      } catch (Exception e) {
         CMLog.trace(e.getStackTrace());
      }

      // The preference holds minutes; the interval is kept in milliseconds.
      this.recoveryIntervalMillis = intMinute * '\uea60';
   }
}
