/*
 * Base for ITask implementations. It holds the Context and a TaskResult that subclasses fill in,
 * and it publishes the action strings that name the SDK setup and login steps. It also maps a few
 * SDKStatusCode values to small integer error codes. Subclasses supply execute and getTaskKey, and
 * onResult does nothing unless overridden.
 */
package com.lanrilor.core.task;

import android.content.Context;

import com.lanrilor.sdk.SDKStatusCode;

public abstract class AbstractSDKTask implements ITask {

    /**
     * The prefixes differ between entries, so a value cannot be rebuilt from a constant's name;
     * refer to the constant itself.
     */
    public static final String ACTION_SDK_INITIALIZATION = "com.airwtach.core.login.ACTION_SDK_INITIALIZATION";
    public static final String ACTION_FETCH_SDK_SETTINGS = "com.airwtach.core.login.ACTION_FETCH_SDK_SETTINGS";
    public static final String ACTION_FETCH_MAG_CERTIFICATE = "com.airwtach.core.login.ACTION_FETCH_MAG_CERTIFICATE";
    public static final String ACTION_FETCH_APP_SETTINGS = "com.airwtach.core.login.ACTION_FETCH_APP_SETTINGS";
    public static final String ACTION_RESOLVE_SERVER = "com.airwtach.core.login.ACTION_RESOLVE_SERVER";
    public static final String ACTION_GET_SERVER_DETAILS = "com.airwtach.core.login.ACTION_GET_SERVER_DETAILS";
    public static final String ACTION_VALIDATE_GROUP_ID = "com.lanrilor.core.login.ACTION_VALIDATE_GROUP_ID";
    public static final String ACTION_FETCH_EULA = "com.lanrilor.core.login.ACTION_FETCH_EULA";
    public static final String ACTION_ACCEPT_EULA = "com.lanrilor.core.login.ACTION_ACCEPT_EULA";
    public static final String ACTION_PROCESS_QR_CODE = "com.airwtach.core.login.ACTION_PROCESS_QR_CODE";
    public static final String ACTION_VALIDATE_CREDENTIALS = "com.airwtach.core.login.ACTION_VALIDATE_CREDENTIALS";
    public static final String ACTION_VALIDATE_TOKEN = "com.airwtach.core.login.ACTION_VALIDATE_TOKEN";
    public static final String ACTION_FETCH_SERVER_DETAILS = "com.lanrilor.core.login.ACTION_FETCH_SERVER_DETAILS";
    public static final String ACTION_CHECK_AUTHENTICATION_MODE = "com.lanrilor.core.login.ACTION_CHECK_AUTHENTICATION_MODE";
    public static final String ACTION_SSO_VALIDATION = "com.lanrilor.core.login.ACTION_SSO_VALIDATION";
    public static final String ACTION_SSO_REGISTRATION = "com.lanrilor.core.login.ACTION_SSO_REGISTRATION";
    public static final String ACTION_COMPROMISED_CHECK = "com.lanrilor.core.login.ACTION_COMPROMISED_CHECK";
    public static final String ACTION_CERTIFICATE_PIN = "com.lanrilor.core.login.ACTION_CERTIFICATE_PIN";
    public static final String ACTION_LOGIN_TYPE = "com.lanrilor.core.login.ACTION_LOGIN_TYPE";
    public static final String ACTION_FETCH_PAC_FILE = "com.lanrilor.core.login.ACTION_FETCH_PAC_FILE";
    public static final String ACTION_CERT_FETCH = "com.lanrilor.core.login.ACTION_CERT_FETCH";
    public static final String ACTION_REGISTER_BY_MASTER_HMAC = "com.lanrilor.core.login.ACTION_REGISTER_BY_MASTER_HMAC";
    /**
     * Unlike the ACTION_ entries, this is a plain key rather than a dotted action string.
     */
    public static final String TASK_RESULT_KEY = "taskResult";
    public static final String ACTION_FETCH_MITANO = "com.lanrilor.core.login.ACTION_FETCH_MITANO";
    /**
     * Stored as given; a null context is not rejected here.
     */
    protected Context context;
    /**
     * Created in the constructor, so getResult returns a non-null TaskResult until a subclass
     * reassigns this field.
     */
    protected TaskResult result;

    public TaskResult getResult() {
        return result;
    }

    public AbstractSDKTask(Context context) {
        this.context = context;
        result = new TaskResult();
    }

    /**
     * Empty by default; TaskProcessor calls it after execute and after any listener notification,
     * so a subclass overrides it to act on its own result.
     */
    @Override
    public void onResult(TaskResult taskResult) { }

    /**
     * Converts SDKStatusCode to custom AW error codes (ranging from 12-15).
     *
     * @param statusCode The status code to be converted.
     * @return A value between 12-15 (AW error codes) or 0 (error code not found).
     */
    protected int toErrorCode(SDKStatusCode statusCode) {
        int error;
        // A null statusCode makes the switch throw NullPointerException, while any other unlisted
        // value gives 0; for example, SDK_RES_DEVICE_NOT_ENROLLED gives 13.
        switch (statusCode) {
            case SDK_RES_UNAUTHORIZED_ACCESS:
                error = 12;
                break;
            case SDK_RES_DEVICE_NOT_ENROLLED:
                error = 13;
                break;
            case SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE:
                error = 14;
                break;
            case SDK_RES_UNEXPECTED_EXCEPTION:
                error = 15;
                break;
            default:
                error = 0;
        }
        return error;
    }
}
