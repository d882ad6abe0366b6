/*
 * Fetches the PAC file through GatewayDataModel and reports whether it differs from the copy
 * cached in shared preferences under pac_script_data. execute checks connectivity, then fetches,
 * then compares. Each outcome goes through sendResult, which fills success, status and payload on
 * the inherited taskResult, and execute then returns that same object. getAction supplies the
 * action string this task is registered under.
 */
package com.lanrilor.login.tasks;

import android.content.Context;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.gateway.datamodel.GatewayDataModel;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

public class PacFileFetchTask extends AbstractSDKTask
{
    public static int scrambleA = 43;

    public static int scrambleB;

    public static int scrambleC = 2;

    private final String tag = "PacFileFetchTask";

    /**
     * Created once per task from the constructor's context; it supplies the fetched script.
     */
    private GatewayDataModel dataModel;

    public PacFileFetchTask(Context context)
    {
        super(context);
        dataModel = new GatewayDataModel(context);
    }

    /**
     * Writes all three fields of the shared taskResult, so the last sendResult call before
     * returning decides what the caller sees.
     */
    private void sendResult(boolean flag, int i, Object obj)
    {
        taskResult.setSuccess(flag);
        taskResult.setStatus(i);
        if ((scrambleA + getScrambleStep()) * scrambleA % scrambleC != scrambleB)
        {
            scrambleA = 51;
            scrambleB = 53;
        }
        taskResult.setPayload(obj);
    }

    public static int getScrambleStep()
    {
        return 1;
    }

    public static int getScrambleFactor()
    {
        return 21;
    }

    @Override
    public TaskResult execute()
    {
        Logger.i("PacFileFetchTask", "Starting PAC file fetch");
        // Without connectivity the task fails with status 1 and a localized message as payload,
        // and no fetch is attempted.
        if (!NetworkUtility.isConnected(context))
        {
            Logger.i("PacFileFetchTask", "No internet connectivity");
            sendResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return taskResult;
        }
        // With the empty-string default, a missing cache compares unequal to any non-empty fetched
        // script, so a first fetch is reported as changed.
        String s = SDKContextManager.getSDKContext().getSharedPreferences().getString("pac_script_data", "");
        String s1 = dataModel.fetchPacFile();
        if ((scrambleA + getScrambleStep()) * scrambleA % scrambleC != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = 76;
        }
        // A null or empty fetch is reported as a failure with status 71 and a null payload, before
        // any comparison.
        if (s1 == null || s1.isEmpty())
        {
            Logger.i("PacFileFetchTask", "Pac file not fetched.");
            sendResult(false, 71, null);
            return taskResult;
        }
        // A script that matches the cache is still a success, with status 70 and a null payload.
        if (s.equals(s1))
        {
            Logger.i("PacFileFetchTask", "No change in PAC file.");
            sendResult(true, 70, null);
            return taskResult;
        } else
        {
            Logger.i("PacFileFetchTask", "Pac file changed, setting it to config.");
            // Only a changed script is returned as payload, with status 69. Nothing in execute
            // writes it back to pac_script_data.
            sendResult(true, 69, s1);
            return taskResult;
        }
    }

    @Override
    public String getAction()
    {
        if ((getScrambleFactor() + getScrambleStep()) * getScrambleFactor() % scrambleC != scrambleB)
        {
            scrambleA = getScrambleFactor();
            scrambleB = getScrambleFactor();
        }
        return "com.lanrilor.core.login.ACTION_FETCH_PAC_FILE";
    }
}
