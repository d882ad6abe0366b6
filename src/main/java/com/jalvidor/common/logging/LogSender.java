/*
 * Gathers the app's debug log and the exported parser log, then either hands them to the user
 * through a send chooser or uploads the debug log to the log aggregator host named by the account
 * policy. The chooser intent is built in one of two ways: with FileProvider content URIs and an
 * HTML body, or through the SDK share utility. All of this work runs on background tasks, and the
 * results come back through FullCallback. The static uploadInProgress flag is shared by
 * sendLogsOnce and autoUploadLogs. Each of them claims it with getAndSet before starting. It is
 * cleared again by an early return, by the send callbacks, or by the callbacks of uploadLogs.
 */
package com.jalvidor.common.logging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.unified.ui.TemplateBuilder;

import account.policy.AccountManager2;
import app.di4.AppComponent;
import concurrency.Tasks;
import com.jalvidor.common.device.Device;
import environment.Environment2;
import app.lifecycle.ConnectionStatus;
import app.logging11.Logger2;
import app.util2.ShareLogUtil;
import app.task.FullCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import v.k1_2;
import v.l1_2;
import v.n0_2;

/**
 * A class that provides centralized code for building intents to handle Support and Bug reports.
 */
public class LogSender {

    public static final String APP_TAG = "Boxer_Android";

    /**
     * It is public and static, so it is one flag for the whole process. It stays true from the
     * moment a send or auto-upload claims it until a callback or an early-exit path sets it back
     * to false.
     */
    public static final AtomicBoolean uploadInProgress = new AtomicBoolean(false);

    /**
     * Always throws, so the class is used only through its static members.
     */
    public LogSender() {
        throw new IllegalStateException("Utility class");
    }

    public static AtomicBoolean getUploadInProgress() {
        return uploadInProgress;
    }

    @l1_2
    public static ArrayList<String> getLogFilePaths(@n0_2 final Context context){
        // The capacity of two matches the two possible sources. Either file may be null and is
        // then skipped, so the list holds zero, one or two paths.
        final ArrayList<String> filenames = new ArrayList<>(2);
        final File appLogFile1 = DebugLogFile.INSTANCE.getShareableLogFile(context);
        final File parserLogFile = ParserLogExporter.exportParserLogs(context);

        if (appLogFile1 != null) {
            filenames.add(appLogFile1.getPath());
        }

        if (parserLogFile != null) {
            filenames.add(parserLogFile.getPath());
        }
        return filenames;
    }

    //Report that the logs were collected
    public static void reportLogsCollected(){
        // Records a handled exception with the crash reporter as a marker that logs were gathered.
        // Nothing is thrown to the caller.
        ApteligentBreadCrumbsException bcException =
                new ApteligentBreadCrumbsException("Logs collected");
        AppComponent.get().crashReporter().logHandledException(bcException);
    }

    @k1_2
    public static Intent createSendIntent(@n0_2 final Activity sendActivity,
                                          @n0_2 final ArrayList<Uri> fileUris) {
        final String recipientsHeader = "android.intent.extra.EMAIL";
        final String subjectHeader = "android.intent.extra.SUBJECT";
        final String textHeader = "android.intent.extra.TEXT";
        final String streamHeader = "android.intent.extra.STREAM";

        // SEND_MULTIPLE is needed because the attachments go in as a list under the STREAM extra
        // rather than as a single URI.
        final Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        final List<String> recipients = new ArrayList<>();
        final ConnectionStatus connectionStatus = AppComponent.get().connectionStatus();
        final AccountManager2 accountManager = AppComponent.get().accountManager();

        sendIntent.setType("text/html");
        sendIntent.putExtra(subjectHeader, sendActivity.getString(R.string.debug_send_logs_subject));
        // The raw template is used as a format string and receives the seven question strings in
        // this order. It must not hold more placeholders than these seven arguments, or
        // String.format throws.
        sendIntent.putExtra(textHeader, Html.fromHtml(String.format(TemplateBuilder.readRawResource
                        (sendActivity, R.raw.send_logs_body),
                sendActivity.getString(R.string.send_logs_que_description),
                sendActivity.getString(R.string.send_logs_que_first),
                sendActivity.getString(R.string.send_logs_que_second),
                sendActivity.getString(R.string.send_logs_que_third),
                sendActivity.getString(R.string.send_logs_que_fourth),
                sendActivity.getString(R.string.send_logs_que_fifth),
                sendActivity.getString(R.string.send_logs_que_footer)), Html.FROM_HTML_MODE_LEGACY));

        // Recipients are prefilled only on internal builds; in other builds the user picks one.
        // When connected, the debug address from resources is used; when offline, the support
        // address from the account policy is used.
        if (Environment2.isInternalBuild()) {

            if (connectionStatus.isConnected()) {
                recipients.add(sendActivity.getString(R.string.debug_send_logs_to_address));
            } else {
                recipients.add(accountManager.getPolicy().getSupportEmail());
            }

            sendIntent.putExtra(recipientsHeader, recipients.toArray(new String[recipients.size()]));
        }

        sendIntent.putParcelableArrayListExtra(streamHeader, fileUris);
        // Lets the app that receives the intent read the FileProvider content URIs; without it the
        // attachments cannot be opened.
        sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return sendIntent;
    }

    @k1_2
    @l1_2
    public static Intent createSendIntentForFiles(@n0_2 final Activity sendActivity,
                                                  @n0_2 final ArrayList<File> files)
            throws ExecutionException, InterruptedException {

        // The SDK share utility is used only when the feature flag is on and the SDK status
        // reports log sending as not enabled; it takes absolute paths. In every other case the
        // files become content URIs. For that, the authority string must match a configured
        // FileProvider, or getUriForFile throws.
        if( AppComponent.get().getFeatureFlags().isEnabled("send_sdk_logs") && !isSdkLogSendingEnabled()) {
            ArrayList<String> attachedFiles = new ArrayList<>();
            for ( File file : files ) {
                attachedFiles.add(file.getAbsolutePath());
            }
            return createSdkSendIntent(sendActivity, attachedFiles);
        } else {
            ArrayList<Uri> uris = new ArrayList<>();
            for ( File f : files ) {
                uris.add(FileProvider.getUriForFile(sendActivity,
                        "com.jalvidor.email.bxr_file_provider",
                        f));
            }

            return createSendIntent(sendActivity, uris);
        }
    }

    @k1_2
    @l1_2
    public static Intent createSdkSendIntent(@n0_2 final Activity sendActivity,
                                             @n0_2 final ArrayList<String> files)
            throws ExecutionException, InterruptedException {

        String packageName = "com.jalvidor.email";
        String version = "26.09.1.231";
        ShareLogUtil.ShareLogInfo shareLogInfo = new ShareLogUtil.ShareLogInfo(sendActivity, packageName, version, files, true, false, null);
        // get() blocks the calling thread until the share future finishes, and it surfaces
        // failures as ExecutionException or InterruptedException. For this reason callers should
        // run it off the main thread, as sendLogsAsync does.
        ShareLogUtil.StatusDetails statusDetails = ShareLogUtil.INSTANCE.shareLogsAsync(shareLogInfo).get();
        return statusDetails.getMShareIntent();
    }

    @k1_2
    public static boolean canAutoUpload() {
        final Context context = AppComponent.get().appContext();
        final ConnectionStatus connectionStatus = AppComponent.get().connectionStatus();
        final AccountManager2 accountManager1 = AppComponent.get().accountManager();
        // All six conditions must hold for an upload. The account manager is checked first, so a
        // null one stops the chain before getPolicy is called. For example, with a connection and
        // a host set but a policy log level of 0, the result is false.
        return accountManager1 != null &&
                EmailPreferences.getInstance(context).isAutoSendLogsEnabled() &&
                connectionStatus.isConnected() &&
                AppComponent.get().logAggregator().isEnabled() &&
                !TextUtils.isEmpty(accountManager1.getPolicy().getLogAggregatorHost()) &&
                accountManager1.getPolicy().getLogLevel() > 0;
    }

    @k1_2
    public static boolean isSdkLogSendingEnabled() {
        return AppComponent.get().sdkManager().getStatus().isLogSendingEnabled();
    }

    public static void sendLogsOnce(@n0_2 final Activity sendActivity) {

        // getAndSet returns the previous value. If it was already true, another run owns the flag,
        // so this call leaves it untouched; otherwise this call owns it until the callbacks in
        // sendLogsAsync clear it.
        if (uploadInProgress.getAndSet(true)) {
            return ;
        }

        reportLogsCollected();
        sendLogsAsync(sendActivity);
    }

    public static void autoUploadLogs() {
        // The permission check comes before the flag is claimed, so a call that is not allowed
        // never changes uploadInProgress.
        if (!canAutoUpload()) {
            return;
        }

        if (uploadInProgress.getAndSet(true)) {
            Logger2.info(LogTag.getLogTag(),"already log upload in progress.");
            return ;
        }

        final Context context = AppComponent.get().appContext();
        final AccountManager2 accountManager = AppComponent.get().accountManager();
        final String host;

        if (accountManager != null) {
            host = accountManager.getPolicy().getLogAggregatorHost();
        } else {
            host = null;
        }

        //Only upload when we have network and host
        if (!EmailConnectivityManager.hasConnectivity(context) || TextUtils.isEmpty(host)) {
            //mark complete
            uploadInProgress.set(false);

            // The flag was claimed above, so it is cleared on this early exit; otherwise no later
            // upload could start.
            return;
        }

        // The flag is not cleared here; the callback inside uploadLogs clears it once the network
        // call ends.
        Tasks.submitHighPriority(() -> {
            final File logFile = DebugLogFile.INSTANCE.getShareableLogFile(context);

            uploadLogs(host, logFile, Device.getDeviceId(context), context);
        });
    }

    public static void sendLogsAsync(@n0_2 final Activity sendActivity) {
        // The log export and building the intent can block, for example on the SDK share future,
        // so the work runs on a low-priority task and hands its Intent to the callback.
        Tasks.callLowPriority(
                () -> {
                    final ArrayList<File> files = new ArrayList<>(2);
                    final File appLogFile1 = DebugLogFile.INSTANCE.getShareableLogFile(sendActivity);

                    //only upload the log if conditions right
                    if (appLogFile1 != null) {

                        // When auto-upload is allowed, the debug log also goes to the aggregator,
                        // in addition to being attached to the send intent.
                        if (canAutoUpload()) {
                            uploadLogFile(appLogFile1);
                        }

                        files.add(appLogFile1);
                    }

                    final File parserLogFile = ParserLogExporter.exportParserLogs(sendActivity);
                    if (parserLogFile != null) {
                        files.add(parserLogFile);
                    }

                    return createSendIntentForFiles(sendActivity, files);
                }).addCallback(new FullCallback<Intent>() {
            @Override
            public void onSuccess(final Intent sendIntent) {
                if (sendIntent != null) {
                    // A null result means no installed app can handle the intent. In that case the
                    // method throws instead of opening an empty chooser.
                    if (sendActivity.getPackageManager().resolveActivity(sendIntent, 0) == null) {
                        throw new IllegalStateException("Could not resolve activity for sending logs");
                    }

                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                    sendActivity.startActivity(Intent.createChooser(sendIntent,
                            sendActivity.getString(R.string.debug_send_logs_chooser_title))
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    );
                }

                // A null intent skips the chooser but still clears the flag, so later sends are
                // not blocked.
                uploadInProgress.set(false);
            }

            @Override
            public void onFailure(final Exception e) {
                // A failure clears the flag so that a later sendLogsOnce can try again.
                uploadInProgress.set(false);
            }
        });
    }

    /**
     * Call to actually upload the log file to the aggregator.
     *
     * @param logFile the log file to upload.
     */
    @l1_2
    public static void uploadLogFile(@ucc.k_2 final File logFile) {
        final Context context = AppComponent.get().appContext();
        final AccountManager2 accountManager1 = AppComponent.get().accountManager();
        String host = null;

        if (accountManager1 != null)
            host = accountManager1.getPolicy().getLogAggregatorHost();

        // A missing or empty host skips the upload and clears the flag here. Otherwise uploadLogs
        // clears it when the upload finishes.
        if (!TextUtils.isEmpty(host)) {
            uploadLogs(host, logFile, Device.getDeviceId(context), context);
        } else {
            Logger2.info(LogTag.getLogTag(), "Trying to auto-upload debug logs but host is not defined");
            uploadInProgress.set(false);
        }
    }

    /**
     * Makes call to aggregator with network call to upload the log file to the aggregator
     */
    @k1_2
    public static void uploadLogs(@ucc.k_2 final String host, @ucc.k_2 final File logFile,
                                  @ucc.k_2 final String uid,
                                  @ucc.k_2 final Context context) {
        final LogUploader uploader = AppComponent.get().logUploader();

        // The upload runs on a low-priority task. The literal tag passed here has the same value
        // as APP_TAG.
        Tasks.callLowPriority(
                () -> uploader.upload(host, uid, logFile, "Boxer_Android")
        ).addCallback(new FullCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                uploadInProgress.set(false);
                // A result of true shows the success message and false shows the failure message.
                // The flag is cleared either way.
                final int toastText = aBoolean ? R.string.support_preference_send_logs_success :
                        R.string.support_preference_send_logs_fail;

                //show toast indicating the success or failure
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Exception e) {
                Logger2.errorWithThrowable(LogTag.getLogTag(), e, "Sending log file to aggregator failed");
                // The error is logged and then sent through onSuccess(false), so a failure clears
                // the flag and shows the same failure toast.
                onSuccess(false);
            }
        });
    }

}
