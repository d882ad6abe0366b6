/*
 * Channel for server enrolment details: host, group id, email, device uid, username and user id.
 * requestData builds the outgoing bundle from preferences, reached through a context resolved by
 * reflection, and returns null unless a host and a saved device uid exist. applyData accepts an
 * incoming bundle only if it has a host, group id and device uid; it then caches the details by
 * host and writes them to the SDK data model and the device store. The looper is resolved
 * reflectively before the superclass constructor runs.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import decoding.CharCodec;
import decoding.MaskSource;
import decoding.NonceSource;
import decoding.PadSource;
import decoding.SpinSource;
import decoding.StringCursor;
import decoding.SymbolDecoder;

import logging.Logger;

import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ServerDetailsChannel extends BaseP2PChannel {

    public static final String LOG_TAG = "SrvDetailP2PChannel";
    public static final String ID = "server_details_p2p_channel";
    public static final String NAME = "ServerDetailsP2PChannel";
    /**
     * Cache keyed by host, so a second bundle for the same host replaces the first. It is a plain
     * HashMap with no locking and is emptied by clearState.
     */
    public Map<String, ServerDetails> serverDetails = new HashMap<>();
    public SDKDataModel dataModel;
    public Context context;

    public ServerDetailsChannel(Context context) throws Throwable {
        // resolveLooper is static because it must run inside the super(...) call, before any
        // instance state exists.
        super(context, resolveLooper());
        this.context = context;
        // The data model comes from the service locator, not from the context; the cast fails if
        // the lookup returns another type.
        dataModel = (SDKDataModel) ServiceLocator.lookup(SDKDataModel.class);
    }

    /**
     * Builds a class name and a method name one character at a time, calls that method statically
     * with no arguments and casts the result to Looper.
     */
    private static Looper resolveLooper() throws Throwable {
        short classKey = (short) (PadSource.value() ^ 0x513c);
        int[] classCodes = new int[17];
        StringCursor classCursor = new StringCursor("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            CharCodec codec = CharCodec.of(code);
            classCodes[classLength] = codec.encode((classKey ^ classLength) + codec.decode(code));
            classLength++;
        }
        Class<?> looperClass = Class.forName(new String(classCodes, 0, classLength));
        short methodKey = (short) (MaskSource.value() ^ 0xffffa23d);
        int[] methodCodes = new int[13];
        StringCursor methodCursor = new StringCursor("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            CharCodec codec = CharCodec.of(code);
            methodCodes[methodLength] = codec.encode(codec.decode(code) - (methodKey ^ methodLength));
            methodLength++;
        }
        // getDeclaredMethod finds only methods declared on that class itself, not inherited ones;
        // setAccessible below allows non-public ones.
        Method declaredMethod = looperClass.getDeclaredMethod(new String(methodCodes, 0, methodLength), null);
        Object looper;
        try {
            declaredMethod.setAccessible(true);
            looper = declaredMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (Looper) looper;
    }

    public final static String channelId() {
        return ID;
    }

    @Override
    public boolean accepts(Bundle bundle, Bundle dataBundle) {
        // Every bundle passes here; validity is checked later in applyData.
        return true;
    }

    public List<ServerDetails> getServerDetailsList() {
        // Returns a fresh copy when the cache has entries and otherwise the shared immutable empty
        // list, so callers must not add to the result.
        return !serverDetails.isEmpty() ? new ArrayList<>(serverDetails.values()) : Collections.EMPTY_LIST;
    }

    @Override
    public boolean applyData(Bundle bundle) {
        // Missing string keys read as null and a missing userId reads as 0.
        ServerDetails receivedServerDetails = new ServerDetails(bundle.getString("host")
                , bundle.getString("groupId")
                , bundle.getString("email")
                , bundle.getString("device_uid")
                , bundle.getString("username")
                , bundle.getLong("userId"));
        if (receivedServerDetails.isValid()) {
            serverDetails.put(receivedServerDetails.host, receivedServerDetails);
            storeServerDetails(receivedServerDetails);
            return true;
        }
        return false;
    }

    public final void storeServerDetails(ServerDetails serverDetails) {
        // Each field goes to the setter shown: host to setCertificate, group id to setAppVersion,
        // email to setLocale, user name to setCheckinUrl and user id to setLastSyncTime. Code that
        // reads those data model fields back relies on this mapping.
        dataModel.setCertificate(serverDetails.host);
        dataModel.setAppVersion(serverDetails.groupId);
        dataModel.setLocale(ServerDetails.getEmail(serverDetails));
        dataModel.setCheckinUrl(ServerDetails.getUserNameOf(serverDetails));
        LanriLorDevice.saveDeviceUid(context, serverDetails.deviceUid);
        // Marks the stored values as coming from a channel.
        dataModel.setServerSource(SDKDataModel.ServerSource.CHANNEL);
        dataModel.setLastSyncTime(ServerDetails.getUserId(serverDetails));
        Logger.verbose(LOG_TAG, "SITHSuccessfully stored server details from P2P channel");
    }

    @Override
    public String getId() {
        return channelId();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public void clearState() {
        // Empties the local cache before the base class resets its own state.
        serverDetails.clear();
        super.clearState();
    }

    @Override
    public Bundle requestData(int timeout, TimeUnit timeUnit) {
        SharedPreferences sharedPreferences = getPreferences();
        String host = sharedPreferences.getString("host", "");
        // The bundle is sent only if this app has a host in its preferences and a saved device
        // uid. The uid placed in the bundle is read through getAwDeviceUid, while the presence
        // check uses getSavedDeviceUid.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(LanriLorDevice.getSavedDeviceUid(context))) {
            Bundle serverDetailsBundle = new Bundle();
            serverDetailsBundle.putString("host", host);
            serverDetailsBundle.putString("groupId", sharedPreferences.getString("groupId", ""));
            serverDetailsBundle.putString("email", sharedPreferences.getString("email", ""));
            serverDetailsBundle.putString("device_uid", LanriLorDevice.getAwDeviceUid(context));
            serverDetailsBundle.putString("username", sharedPreferences.getString("username", ""));
            // userId falls back to 0 when it was never stored.
            serverDetailsBundle.putLong("userId", sharedPreferences.getLong("userId", 0L));
            return serverDetailsBundle;
        }
        return null;
    }

    /**
     * Calls a public no-argument method on this.context through reflection and reads the base
     * class preferences for the context it returns; any failure is rethrown unchecked.
     */
    private SharedPreferences getPreferences() {
        try {
            Context channelContext = this.context;
            Class<?> contextClass = Class.forName(SymbolDecoder.decode("",
                    (short) (NonceSource.value() ^ 0xffffae4e), (short) (NonceSource.value() ^ 0xffffbf75)));
            short methodKey = (short) (SpinSource.value() ^ 0xffffecd5);
            int[] methodCodes = new int[21];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                CharCodec codec = CharCodec.of(code);
                methodCodes[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength));
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolvedContext;
            try {
                method.setAccessible(true);
                resolvedContext = method.invoke(channelContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return BaseP2PChannel.getPreferences((Context) resolvedContext);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Plain holder with public mutable fields; the static getters take the instance as an
     * argument.
     */
    public static class ServerDetails {
        public String host;
        public String groupId;
        public String email;
        public String deviceUid;
        public String userName;
        public long userId;

        public ServerDetails(String host, String groupId, String email, String deviceUid, String userName, long userId) {
            this.host = host;
            this.groupId = groupId;
            this.email = email;
            this.deviceUid = deviceUid;
            this.userName = userName;
            this.userId = userId;
        }

        public static String getEmail(ServerDetails details) {
            return details.email;
        }

        public static long getUserId(ServerDetails details) {
            return details.userId;
        }

        public static String getUserNameOf(ServerDetails details) {
            return details.userName;
        }

        /**
         * email, userName and userId are not checked. For example, a bundle with host and groupId
         * but no device_uid fails, so applyData returns false and stores nothing.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(deviceUid);
        }
    }
}
