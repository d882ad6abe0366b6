/*
 * Collects the app's log files and submits them as a feedback report through the AppSupportKit
 * FeedbackService, then tells the user the outcome with a snackbar. sendFeedback reads the
 * feedback tag from the MDM settings. If a tag is set, it starts the service, builds a fresh
 * Feedback and stores the anchor view, then has LogWriter dump logs into attachLogsAndSend. That
 * method attaches the log files and starts the submission, and the result callback shows a
 * snackbar on the stored anchor. The feedback and anchorView fields are set by sendFeedback and
 * read by the later callbacks, so a second call before completion replaces both.
 */
package com.jalvidor.common.Feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.jalvidor.R;
import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.LogWriter;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;
import com.vmware.appsupportkit.AppSupportKitResult;
import com.vmware.appsupportkit.AppSupportKitResultType;
import com.vmware.appsupportkit.exceptions.MaxFileSizeLimitException;
import com.vmware.appsupportkit.exceptions.MimeTypeNotSupportedException;
import com.vmware.appsupportkit.Feedback;
import com.vmware.appsupportkit.FeedbackCallback;
import com.vmware.appsupportkit.FeedbackService;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.inject.Inject;

public class FeedbackHelper {
    private final Context context;

    @Inject
    FeedbackHelper(@NonNull Context context) {
        // Keeps the application context, so the helper does not hold on to the caller's activity
        // or view context.
        this.context = context.getApplicationContext();
    }

    private static final String APP_NAME = "Boxer Android";

    /**
     * Replaced on every configured sendFeedback call and read by attachLogsAndSend, so it is only
     * usable after sendFeedback has set it.
     */
    private Feedback feedback;
    /**
     * Set by sendFeedback and cleared when a result snackbar is dismissed; while null, no result
     * snackbar is shown.
     */
    private View anchorView;

    public boolean isFeedbackConfigured() {
        String feedbackTag = ObjectGraphController.getObjectGraph().mdmConfig().settings().getFeedbackTag();
        // TextUtils.isEmpty is true for both null and "", so either value means feedback is not
        // configured.
        return !TextUtils.isEmpty(feedbackTag);
    }

    public void sendFeedback(@NonNull String serialNum, @NonNull View anchor) {
        String feedbackTag = ObjectGraphController.getObjectGraph().mdmConfig().settings().getFeedbackTag();

        if (!TextUtils.isEmpty(feedbackTag)) {
            FeedbackService.INSTANCE.initialize(context, feedbackTag);

            feedback = new Feedback();
            anchorView = anchor;
            feedback.addUserInfo(serialNum, APP_NAME);

            // The dumped log file paths are handed to attachLogsAndSend, which does the actual
            // submission.
            LogWriter.dumpLogFiles(context, this::attachLogsAndSend);
        } else {
            LogUtils.error(Logging.tag, "Feedback not configured");
        }
    }

    private void attachLogsAndSend(@Nullable ArrayList<String> logPaths) {
        if (logPaths != null && !logPaths.isEmpty()) {
            for (String path : logPaths) {
                String androidId = Device.getAndroidIdDeviceId(context);

                try {
                    feedback.addLogFile(androidId, path);
                } catch (FileNotFoundException fnfe) {
                    // A missing file or an unsupported type only skips that path, and the loop
                    // goes on to the next one.
                    LogUtils.debug(Logging.tag, "Feedback:FileNotFound %s", path);
                } catch (MimeTypeNotSupportedException mtne) {
                    LogUtils.debug(Logging.tag, "Feedback:LogType %s : %s", path, mtne.getMessage());
                } catch (MaxFileSizeLimitException mfslex) {
                    LogUtils.debug(Logging.tag, "Feedback:FileSize %s", path);
                    // Hitting the size limit stops attaching, so later paths are dropped but the
                    // feedback is still sent with what was added.
                    break;
                }
            }
        }

        // Reached even when the path list is null or empty, so feedback without logs is still
        // submitted.
        FeedbackService.INSTANCE.startFeedback(feedback, new FeedbackCallback() {
            @Override
            public void onComplete(AppSupportKitResult appSupportKitResult) {
                onFeedbackResult(appSupportKitResult);
            }
        });
    }

    private void onFeedbackResult(AppSupportKitResult result) {
        // Any result type other than SUCCESS is reported to the user as a failure.
        if (result.getAppSupportKitResultType() == AppSupportKitResultType.SUCCESS) {
            showResultSnackbar(true);
        } else {
            showResultSnackbar(false);
        }

        LogUtils.debug(Logging.tag, "Feedback: %s :: %s", result.getAppSupportKitResultType(),
                result.getAdditionalInfo());
    }

    private void showResultSnackbar(boolean isSuccess) {
        // With no anchor, for example after an earlier snackbar cleared it, nothing is shown, but
        // the result is still logged.
        if (anchorView != null) {
            Snackbar snackbar;

            if (isSuccess) {
                snackbar = Snackbar.make(anchorView, R.string.feedback_success, Snackbar.LENGTH_SHORT);
            } else {
                snackbar = Snackbar.make(anchorView, R.string.feedback_failure, Snackbar.LENGTH_SHORT);
            }

            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    anchorView = null;
                }
            });

            snackbar.getView().setBackgroundColor(context.getResources().getColor(
                    R.color.snack_bar_feedback_background_color));

            snackbar.show();
        }
    }
}
