/*
 * Drives the adaptive auth screen: submitPin sends the passcode through a TaskProcessor as an
 * AdaptiveAuthNetworkTask, and onTaskComplete hands the TaskResult to handleResult on the main
 * thread. handleResult reports the outcome to the SDK's AdaptiveAuthManager and updates the view,
 * or, on a 407 challenge, replaces dataModel with the parsed challenge, whose session id and pin
 * rules later submitPin and validatePasscode calls read.
 */
package com.lanrilor.auth.adaptive_auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.auth.adaptive_auth.datamodel.RSADataModel;
import com.lanrilor.auth.adaptive_auth.interfaces.IAdaptiveAuthView;
import com.lanrilor.auth.adaptive_auth.utils.MessageUtils;
import com.lanrilor.auth.adaptive_auth.utils.PassCodeUtils;
import com.lanrilor.core.R;
import com.lanrilor.core.task.OnTaskCompleteListener;
import com.lanrilor.core.task.TaskProcessor;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.context.SDKContextManager;

import org.apache.http.HttpStatus;

public class AdaptiveAuthActivityPresenter implements OnTaskCompleteListener
{
    private IAdaptiveAuthView view;
    private RSADataModel dataModel;
    private TaskProcessor taskProcessor;
    private Context context;
    private Handler handler;

    /**
     * initialize runs before context is assigned, so an override of initialize cannot use context.
     */
    public AdaptiveAuthActivityPresenter(IAdaptiveAuthView view)
    {
        this.view = view;
        initialize();
        context = view.getContext();
        handler = new Handler(Looper.getMainLooper());
    }

    protected void initialize()
    {
        taskProcessor = new TaskProcessor();
        taskProcessor.setTaskCompleteListener(this);
        dataModel = new RSADataModel();
    }

    /**
     * The answer JSON is built only once a challenge has supplied a session id; before that an
     * empty string is sent and the network task adds no answer header.
     */
    public void submitPin(String passcode)
    {
        view.hideKeyboard();
        String jsonData = "";
        if (!TextUtils.isEmpty(dataModel.getSessionId()))
        {
            dataModel.setAnswer(passcode);
            jsonData = dataModel.toJson();
        }
        taskProcessor.submit(new AdaptiveAuthNetworkTask(view.getContext(), jsonData));
    }

    /**
     * Checks the passcode against the current challenge's rules without submitting it: a failure
     * shows the broken rule as the title and hides progress, a pass shows progress and clears the
     * title. Only USER-type pins are checked, and with no pin data every passcode passes; for
     * example, with min 4 and max 8, "12" fails the length check.
     */
    public void validatePasscode(String passcode)
    {
        boolean isPasscodeValid = true;

        if(dataModel.getPinData() != null)
        {
            if (dataModel.getPinData().getType().equals("USER"))// do not validate a system passcode
            {
                // String.valueOf turns a null passcode into the text "null", which is then checked
                // like any other value.
                if (!PassCodeUtils.isLengthValid(dataModel.getPinData().getMinLength(), dataModel.getPinData().getMaxLength(), String.valueOf(passcode))) //check for minimum and maximum length.
                {
                    isPasscodeValid = false;
                    view.showTitle(String.format(context.getString(R.string.awsdk_rsa_pin_length), dataModel.getPinData().getMinLength(), dataModel.getPinData().getMaxLength()));
                } else if (dataModel.getPinData().isAlphanumericRequired())
                {
                    if (!PassCodeUtils.isAlphanumeric(String.valueOf(passcode)))    //check for alphanumeric
                    {
                        isPasscodeValid = false;
                        view.showTitle(context.getString(R.string.awsdk_rsa_alph_passcode));
                    }
                }
            }
        }

        if (!isPasscodeValid) {
            view.setProgressVisible(false);
            return;
        }
        view.setProgressVisible(true);
        view.showTitle("");
    }

    public void cancelAuth()
    {
        SDKContextManager.getSDKContext().getAdaptiveAuthManager().reportResult(new AdaptiveAuthThrowable("auth cancelled by user", 5002));
        taskProcessor = null;
    }

    @Override
    public void onTaskComplete(final String tag, final TaskResult result)
    {
        // Posting to the main looper runs the view calls in handleResult on the UI thread,
        // whichever thread completes the task.
        handler.post(new Runnable() {
            public void run() {
                handleResult(tag, result);
            }
        });
    }

    /**
     * The view is finished first, for every outcome. Status 1 is the network task's no-network
     * marker and 407 its challenge marker; any other positive status is reported as an HTTP error
     * code, and anything else as an exception carrying the payload text.
     */
    final void handleResult(String tag, TaskResult result)
    {
        view.finishView();
        if (result.isSuccess())
        {
            // A null error makes the manager call onSuccess on each registered callback and reload
            // the gateway WebView.
            SDKContextManager.getSDKContext().getAdaptiveAuthManager().reportResult(null);
            view.showProgress();
        }
        else if (result.getStatus() == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED) {
            dataModel = (RSADataModel) result.getPayload();
            handleChallengeStatus();
        }
        else if (result.getStatus() == 1) {
            SDKContextManager.getSDKContext().getAdaptiveAuthManager().reportResult(new AdaptiveAuthThrowable("network not available", 5000));
            view.showMessage(context.getString(R.string.awsdk_no_network_connection));
            view.setSubmitEnabled(false);

        }
        else if (result.getStatus() > 0)
        {
            SDKContextManager.getSDKContext().getAdaptiveAuthManager().reportResult(new AdaptiveAuthThrowable("ErrorCode: " + result.getStatus(), 5001));
        } else {
            SDKContextManager.getSDKContext().getAdaptiveAuthManager().reportResult(new AdaptiveAuthThrowable("Exception: " + result.getPayload(), 5003));
            view.showMessage(context.getString(R.string.awsdk_ws_unknown_error));
            view.setSubmitEnabled(false);
        }
    }

    /**
     * Codes 50 to 53, 55 and 56 disable submit, 54 re-enables it, and any other code leaves submit
     * as it was; the error message is shown in every case.
     */
    private void handleChallengeStatus()
    {
        switch (dataModel.getError())
        {
            case 50:
            case 51:
            case 52:
            case 53:
            case 55:
            case 56:
                view.setSubmitEnabled(false);
                break;
            case 54:
                view.setSubmitEnabled(true);
                handleNewPin();
                break;
        }
        view.showMessage(MessageUtils.getErrorMessage(context, dataModel));
    }

    /**
     * Only a NEW_PIN action with a SYSTEM pin shows anything: the server-supplied pin appears as a
     * toast.
     */
    private void handleNewPin()
    {
        String authAction = dataModel.getAuthAction();
        if (authAction.equals("NEW_PIN"))
        {
            String actionData = dataModel.getPinData().getType();
            if (actionData.equals("SYSTEM"))
            {
                view.showToast(dataModel.getPinData().getSystemPin());
            }
        }
    }
}
