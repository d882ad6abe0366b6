package resolve;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.RegisterApplicationHmacMessage;
import com.lanrilor.net.HMACHeader;

import java.net.MalformedURLException;

import app.util2.Logger2;
import app.util2.NetworkUtils;
import login.task.AbstractLoginTask;

/**
 * Registers an application with the console under an HMAC key that the console already knows
 * (AwSdkContextManager.registerHmacWithMaster): the request is signed with {@code secret} for the
 * package {@code groupId} and names the app to register ({@code toDeviceUid}). On success the
 * payload is the HMAC token the console hands back (the message's device authentication token),
 * which MasterHmacValidateHandler stores. Written after com.lanrilor.login.tasks.ValidateMasterHmacTasks.
 */
public class RegisterHmacTask extends AbstractLoginTask {

    private static final String TAG = "RegisterHmacTask";
    /** No network: AwSdkContextManager reports it as SDK_CONTEXT_NO_NETWORK (its STATUS_FAILURE). */
    public static final int STATUS_NO_NETWORK = 1;
    /** The console refused the registration (ValidateMasterHmacTasks' failure status). */
    public static final int STATUS_REGISTER_FAILED = 60;
    /** The registration succeeded (ValidateMasterHmacTasks' success status). */
    public static final int STATUS_REGISTERED = 59;

    private final String awHost;
    private final String awDeviceUid;
    private final String groupId;
    private final byte[] secret;
    private final String toDeviceUid;

    public RegisterHmacTask(Context context, String awHost, String awDeviceUid, String groupId, byte[] secret, String toDeviceUid) {
        super(context);
        this.awHost = awHost;
        this.awDeviceUid = awDeviceUid;
        this.groupId = groupId;
        this.secret = secret;
        this.toDeviceUid = toDeviceUid;
    }

    @Override
    public TaskResult execute() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            Logger2.debug(TAG, "No internet connectivity");
            return setResult(false, STATUS_NO_NETWORK, "");
        }
        // The app to register is named by toDeviceUid (its internal and bundle id); the device
        // by its uid, and the signing package by groupId (the same values the HMAC header carries).
        RegisterApplicationHmacMessage message =
                new RegisterApplicationHmacMessage(awHost, toDeviceUid, toDeviceUid, awDeviceUid, groupId);
        message.setHMACHeader(new HMACHeader.Builder()
                .setKey(secret)
                .setGroup(groupId)
                .setDeviceUID(awDeviceUid)
                .build());
        try {
            message.send();
        } catch (MalformedURLException e) {
            Logger2.error(TAG, "Malformed registration url", e);
            return setResult(false, STATUS_REGISTER_FAILED, "");
        }
        if (!message.isRegistered()) {
            Logger2.debug(TAG, "registration refused, response code = " + message.getResponseStatusCode());
            return setResult(false, STATUS_REGISTER_FAILED, "");
        }
        return setResult(true, STATUS_REGISTERED, message.getDeviceAuthToken());
    }

    private TaskResult setResult(boolean success, int status, Object payload) {
        result.setSuccess(success);
        result.setStatus(status);
        result.setPayload(payload);
        return result;
    }

    @Override
    public String getAction() {
        return ACTION_REGISTER_BY_MASTER_HMAC;
    }
}
