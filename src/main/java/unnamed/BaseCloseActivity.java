/*
 * Base activity that listens for a close broadcast for as long as it is alive, using a receiver
 * registered in onCreate and removed in onDestroy. The launching intent's INTCMD extra is copied
 * into the receiver as its command, and is -1 when the extra is absent.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.privenex.document.baseframe.BaseActivity;

public abstract class BaseCloseActivity extends BaseActivity {

    /**
     * Non-null only between onCreate and onDestroy; onDestroy checks for null to skip a second
     * unregister.
     */
    public LoadingLayoutAuthBinding closeReceiver;

    public void handleIntent(Intent intent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        int cmd = intent.getIntExtra("INTCMD", -1);
        closeReceiver = new LoadingLayoutAuthBinding();
        closeReceiver.command = cmd;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.branovex.CLOSE");
        this.registerReceiver(closeReceiver, filter);

    }

    @Override
    public void onDestroy() {
        LoadingLayoutAuthBinding tmpCloseReceiver = this.closeReceiver;
        if (tmpCloseReceiver != null) {
            this.unregisterReceiver(tmpCloseReceiver);
            // Clearing the field stops a repeated onDestroy from unregistering the same receiver
            // again, which would throw IllegalArgumentException.
            this.closeReceiver = null;
        }
        super.onDestroy();
    }

}
