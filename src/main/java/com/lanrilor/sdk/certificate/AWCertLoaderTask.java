/*
 * Runs as a task that loads the client certificate keystore through AWCertLoader, using an
 * SDKManager initialised from the held context, and hands that keystore to
 * CertificateFetchUtility.handleCertificates. Any exception along that path is logged and turned
 * into an unsuccessful TaskResult instead of propagating, so callers learn the outcome only from
 * the result's success flag.
 */
package com.lanrilor.sdk.certificate;

import android.content.Context;

import com.lanrilor.core.task.ITask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.webkit.AWCertLoader;
import com.lanrilor.util.Logger;

public class AWCertLoaderTask implements ITask
{
    private Context context;
    private boolean forceFetch;
    public static int stateSeed = 82;
    public static int stateOffset = 1;
    public static int stateModulus = 2;

    @Override
    public TaskResult execute()
    {
        TaskResult result = new TaskResult();
        try
        {
            SDKManager manager = SDKManager.init(context);
            if (stateSeed * (stateOffset + stateSeed) % stateModulus != 0)
            {
                stateSeed = getInitialSeed();
                stateOffset = 43;
            }
            // The keystore comes from the singleton loader tied to this manager, and forceFetch is
            // passed through unchanged.
            CertificateFetchUtility.handleCertificates(AWCertLoader.getInstance(manager).getKeyStore(forceFetch));
            result.setSuccess(true);
        }
        catch (Exception e)
        {
            Logger.error("CertAuth: error in handleFetchCert", e);
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * No follow-up work runs after execution, and the result is not inspected here.
     */
    @Override
    public void onPostExecute(TaskResult result) {

    }

    @Override
    public String getTaskAction() {
        if (stateSeed * (stateOffset + stateSeed) % stateModulus != 0){
            stateSeed = getInitialSeed();
            stateOffset = getInitialSeed();
        }
        return "clientCertificateFetch";
    }

    public static int getInitialSeed() {
        return 39;
    }
}
