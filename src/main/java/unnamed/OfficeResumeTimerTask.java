/*
 * Timer task that polls how many office activities exist and toggles the template activity's
 * paused flag. With at least one activity and the flag set, it posts a resume notice to the UI
 * thread and clears the flag; with none and the flag clear, it sends a pause notice and sets the
 * flag. The flag makes each change notify once rather than on every run.
 */
package unnamed;

import com.privenex.office.template.TemplateActivity;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;

import java.util.TimerTask;

public final class OfficeResumeTimerTask extends TimerTask {
    public final TemplateActivity activity;

    public OfficeResumeTimerTask(TemplateActivity templateActivity) {
        super();
        this.activity = templateActivity;
    }

    @Override
    public final void run() {
        int officeActivityCount = ActFragManager.getInstance().getOfficeActivityCount();
        TemplateActivity templateActivity = this.activity;
        boolean paused = templateActivity.isOfficePaused;
        if (officeActivityCount >= 1) {
            if (paused) {
                templateActivity.runOnUiThread(OfficeResumeTimerTask::notifyOfficeResume);
                // The flag is cleared on the timer thread right after posting, before the posted
                // notice has run.
                this.activity.isOfficePaused = false;
            }
        } else if (!paused) {
            if (B2BConfig.USE_OfficeResume()) {
                InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
            }
            this.activity.isOfficePaused = true;
        }
    }

    /**
     * The resume notice is sent only when the office-resume option is enabled.
     */
    public static final void notifyOfficeResume() {
        if (B2BConfig.USE_OfficeResume()) {
            InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
        }
    }
}
