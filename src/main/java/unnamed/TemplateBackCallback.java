/*
 * Back-press callback for the template activity. When the fragment config flag is on, it first
 * sets a RESULT_OK result, then re-dispatches the back press with the activity's callback
 * disabled.
 */
package unnamed;

import android.app.Activity;

import com.privenex.office.template.TemplateActivity;
import com.privenex.porting.B2BConfig;

import compat.BackPressCallback;

public final class TemplateBackCallback extends BackPressCallback {
    public final TemplateActivity activity;

    public TemplateBackCallback(TemplateActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        final TemplateActivity activity = this.activity;
        if (B2BConfig.USE_FRAGMENT()) {
            activity.setResult(Activity.RESULT_OK);
        }
        // Disable this callback so the dispatcher falls through to the default back handling.
        activity.backPressedCallback.setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Re-enabling the callback afterwards lets the next back press be intercepted again.
        activity.backPressedCallback.setEnabled(true);
    }
}
