/*
 * Provides a base for login tasks run through the Task2 contract: it holds an Android Context and
 * a TaskResult created at construction, supplies a no-op onResult hook, and maps SDK status codes
 * to the integer error codes in FetchSettingsCodes. The action ID strings declared here are values
 * that subclasses can return from getAction, so a TaskListener can tell completed tasks apart.
 * Subclasses still have to implement execute and getAction.
 */
package login.task;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.SDKStatusCode;

public abstract class  AbstractLoginTask implements Task2
{
    /**
     * Each action ID is a distinct string; TaskManager.processTask forwards the value returned by
     * getAction to the listener only when it is non-empty.
     */
    public static final String ACTION_RESOLVE_SERVER                  = "com.lanrilor.core.login.ACTION_RESOLVE_SERVER";
    public static final String ACTION_COMPROMISED_CHECK               = "com.lanrilor.core.login.ACTION_COMPROMISED_CHECK";
    public static final String ACTION_LOGIN_TYPE                      = "com.lanrilor.core.login.ACTION_LOGIN_TYPE";
    public static final String ACTION_VALIDATE_GROUP_ID               = "com.lanrilor.core.login.ACTION_VALIDATE_GROUP_ID";
    public static final String ACTION_VALIDATE_TOKEN                  = "com.lanrilor.core.login.ACTION_VALIDATE_TOKEN";
    public static final String ACTION_ACCEPT_EULA                     = "com.lanrilor.core.login.ACTION_ACCEPT_EULA";
    public static final String ACTION_FETCH_MITANO                   = "com.lanrilor.core.login.ACTION_FETCH_MITANO";
    public static final String ACTION_PROCESS_QR_CODE                 = "com.lanrilor.core.login.ACTION_PROCESS_QR_CODE";
    public static final String ACTION_CERT_FETCH                      = "com.lanrilor.core.login.ACTION_CERT_FETCH";
    public static final String ACTION_CERTIFICATE_PIN                 = "com.lanrilor.core.login.ACTION_CERTIFICATE_PIN";
    public static final String ACTION_FETCH_APP_SETTINGS              = "com.lanrilor.core.login.ACTION_FETCH_APP_SETTINGS";
    public static final String ACTION_FETCH_EULA                      = "com.lanrilor.core.login.ACTION_FETCH_EULA";
    public static final String ACTION_FETCH_PAC_FILE                  = "com.lanrilor.core.login.ACTION_FETCH_PAC_FILE";
    public static final String ACTION_FETCH_SDK_SETTINGS              = "com.lanrilor.core.login.ACTION_FETCH_SDK_SETTINGS";
    public static final String ACTION_FETCH_SERVER_DETAILS            = "com.lanrilor.core.login.ACTION_FETCH_SERVER_DETAILS";
    public static final String ACTION_CHECK_AUTHENTICATION_MODE       = "com.lanrilor.core.login.ACTION_CHECK_AUTHENTICATION_MODE";
    public static final String ACTION_REGISTER_BY_MASTER_HMAC         = "com.lanrilor.core.login.ACTION_REGISTER_BY_MASTER_HMAC";
    public static final String ACTION_FETCH_TUNNEL_CONFIG             = "com.lanrilor.core.login.ACTION_FETCH_TUNNEL_CONFIG";
    public static final String ACTION_SSO_VALIDATION = "com.lanrilor.core.login.ACTION_SSO_VALIDATION";
    public static final String ACTION_SDK_INITIALIZATION = "com.lanrilor.core.login.ACTION_SDK_INITIALIZATION";
    public static final String ACTION_GET_SERVER_DETAILS = "com.lanrilor.core.login.ACTION_GET_SERVER_DETAILS";
    public static final String ACTION_VALIDATE_CREDENTIALS = "com.lanrilor.core.login.ACTION_VALIDATE_CREDENTIALS";
    public static final String ACTION_SSO_REGISTRATION = "com.lanrilor.core.login.ACTION_SSO_REGISTRATION";

    public static final String TASK_RESULT_KEY = "taskResult";

    /**
     * Public and reassignable, so the class does not enforce that the constructor's context stays
     * in place.
     */
    public Context context;

    public TaskResult result = null;

    public AbstractLoginTask(Context context)
    {
        this.context = context;
        // The null initializer is replaced here, so getResult returns a non-null TaskResult unless
        // a subclass or caller later reassigns the public field.
        this.result = new TaskResult();
    }

    /**
     * TaskManager.processTask calls this after notifying the listener and passes the value
     * returned by execute, which need not be the same object as the result field.
     */
    @Override
    public void onResult(TaskResult result)
    {
        // Override this method to take actions when task completes
    }

    public TaskResult getResult()
    {
        return result;
    }

    /**
     * Maps four SDK statuses onto codes 12 to 15; for example, SDK_RES_DEVICE_NOT_ENROLLED returns
     * 13. Because this is a switch on an enum, a null argument throws NullPointerException.
     */
    public int toErrorCode(SDKStatusCode sdkStatusCode)
    {
        switch (sdkStatusCode)
        {
            case SDK_RES_UNAUTHORIZED_ACCESS:
                return FetchSettingsCodes.SDK_RES_ERROR_UNAUTHORIZED_ACCESS;
            case SDK_RES_DEVICE_NOT_ENROLLED:
                return FetchSettingsCodes.SDK_RES_ERROR_DEVICE_NOT_ENROLLED;
            case SDK_RES_UNEXPECTED_EXCEPTION:
                return FetchSettingsCodes.SDK_RES_ERROR_UNEXPECTED_EXCEPTION;
            case SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE:
                return FetchSettingsCodes.SDK_RES_ERROR_DEVICE_SERVICE_NOT_AVAILABLE;
            // Any other status yields 0, and no FetchSettingsCodes constant uses 0, so callers can
            // treat 0 as "no mapped error".
            default:
                return 0;
        }
    }
}
