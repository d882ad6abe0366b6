/*
 * Checks whether two SDK endpoints, the auto-discovery host and the device-services URL, can be
 * reached with pinning enabled, and reports one SSLPinningStatus per host. checkReachability
 * starts a network-reachability query whose callback writes the latest status into a shared
 * AtomicReference. It then schedules collectStatuses, which reads that reference and either marks
 * both hosts unreachable or sends one message to each host. Each send runs with the PinningState
 * flag raised, and a finally block lowers it again. The constructor keeps, through a weak
 * reference, a Context obtained by reflection from the given one, and the device-services check
 * needs it to build its HMAC header.
 */
package com.lanrilor.solleno;

import android.content.Context;
import android.net.Uri;

import annotations.NonNull2;

import app.SdkModule;

import app.loader.IntCodec2;
import loader.SeedHolder;
import loader.SeedSource;
import loader.SeedStore;
import app.loader.StringCursor2;
import loader.SymbolDecoder;
import loader.TokenDecoder;

import app.preferences.secure.SDKContextHolder;
import app.preferences.secure.SecureStorage;

import app.task.CallbackFuture;
import app.task.TaskScheduler;

import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.MDMStatusV2Message;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ReachabilityChecker {

    @NonNull2
    public final NetworkReachability networkReachability;
    @NonNull2
    public final WeakReference<Context> contextRef;

    public ReachabilityChecker(@NonNull2 Context context) throws Throwable {
        super();
        networkReachability = SdkModule.resolve(NetworkReachability.class);
        String className = SymbolDecoder.decode("",
                (short) (SeedSource.seed() ^ 0xffffffc8), (short) (SeedSource.seed() ^ 0xffffa6c7));
        Class<?> clazz = Class.forName(className);
        String methodName = TokenDecoder.decode("", (short) (SeedSource.seed() ^ 0xffffd1e0),
                (short) (SeedSource.seed() ^ 0xffffe2b2));
        // Null parameter types select the no-argument method, which is invoked on the given
        // context; its result must be a Context or the cast below fails.
        Method m = clazz.getMethod(methodName, null);
        Object obj;
        try {
            m.setAccessible(true);
            obj = m.invoke(context, null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwrapping the cause lets the constructor fail with the exception the invoked method
            // raised.
            throw cause;
        }
        Context ctx = (Context) obj;
        contextRef = new WeakReference<>(ctx);
    }

    public static final void updateStatus(AtomicReference reference, NetworkReachability.Status status) {
        // Called by the reachability callback so the scheduled task sees the latest status; a
        // later callback overwrites an earlier one.
        reference.set(status);
    }

    public static final List collectStatuses(ReachabilityChecker checker, AtomicReference reference)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Both host strings are read before the reachability decision so the returned entries name
        // their hosts even when nothing is sent.
        String ADhost = checker.getAutoDiscoveryHost();
        String DSurl = checker.getDeviceServicesUrl();

        SSLPinningStatus.Reachability adStatus;
        SSLPinningStatus.Reachability dsStatus;

        // Determine network reachability
        NetworkReachability.Status networkStatus = (NetworkReachability.Status) reference.get();
        // CONNECTED_UNREACHABLE counts as reachable here, so a connected network still gets real
        // requests; null or UNREACHABLE skips both requests.
        boolean networkReachable = networkStatus != null && (
                networkStatus == NetworkReachability.Status.REACHABLE_VIA_CARRIER_DATA_NETWORK ||
                        networkStatus == NetworkReachability.Status.REACHABLE_VIA_LOCAL_AREA_NETWORK ||
                        networkStatus == NetworkReachability.Status.CONNECTED_UNREACHABLE
        );
        if (!networkReachable) {
            adStatus = SSLPinningStatus.Reachability.UNREACHABLE;
            dsStatus = SSLPinningStatus.Reachability.UNREACHABLE;
        } else {
            adStatus = checker.checkAutoDiscovery();
            dsStatus = checker.checkDeviceServices(DSurl);
        }

        // Always two entries, auto-discovery first and device services second.
        List<SSLPinningStatus> statuses = new ArrayList<>(2);
        statuses.add(new SSLPinningStatus(ADhost, SSLPinningStatus.HostType.AUTO_DISCOVERY, adStatus));
        statuses.add(new SSLPinningStatus(DSurl, SSLPinningStatus.HostType.DEVICE_SERVICES, dsStatus));
        return statuses;
    }

    @NonNull2
    public final synchronized CallbackFuture<List<SSLPinningStatus>> checkReachability(@NonNull2 String base) {
        // Starts as UNREACHABLE, so if the callback has not fired by the time the scheduled task
        // reads it, both hosts are reported UNREACHABLE.
        AtomicReference<NetworkReachability.Status> ref = new AtomicReference();
        ref.set(NetworkReachability.Status.UNREACHABLE);
        networkReachability.checkReachabilityWithCallback(base, status -> updateStatus(ref, status));

        // The list is produced later by collectStatuses on the scheduler, not inside this
        // synchronized method, which returns at once with the future.
        CallbackFuture<List<SSLPinningStatus>> result =
                TaskScheduler.getInstance().submit(base, () -> collectStatuses(this, ref));

        return result;
    }

    public final SSLPinningStatus.Reachability checkAutoDiscovery() {
        String hostname = SDKContextHolder.getSDKContext().getEventDispatcher().getHostname();
        ADPinnedPublicKeyMessage adMessage = new ADPinnedPublicKeyMessage(hostname);
        try {
            // Raised before send and lowered in finally, so the flag does not stay set after an
            // exception.
            PinningState.setPinningFlag(true);
            adMessage.send();
            int httpStatus = adMessage.getResponseStatusCode();
            // Codes 555 and 557 mean the host was not reached at all; otherwise a successful
            // response gives REACHABLE_VALID and any unsuccessful one REACHABLE_INVALID.
            if (httpStatus == 555 || httpStatus == 557) {
                return SSLPinningStatus.Reachability.UNREACHABLE;
            }
            if (adMessage.isResponseSuccessful()) {
                return SSLPinningStatus.Reachability.REACHABLE_VALID;
            }
            return SSLPinningStatus.Reachability.REACHABLE_INVALID;
        } catch (MalformedURLException e) {
            // Wraps the checked MalformedURLException in an unchecked one, keeping it as the
            // cause.
            throw new IllegalArgumentException("", e);
        } finally {
            PinningState.setPinningFlag(false);
        }
    }

    public final SSLPinningStatus.Reachability checkDeviceServices(String dsUrl) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            SDKContext sdkContext = SDKContextHolder.getSDKContext();

            // A missing data model or salt leaves no HMAC key, so the check returns UNREACHABLE
            // without sending anything.
            SecureStorage secureStorage = (SDKDataModel) SdkModule.resolve(SDKDataModel.class);
            byte[] salt = secureStorage != null
                    ? secureStorage.getSalt()
                    : null;
            if (salt == null)
                return SSLPinningStatus.Reachability.UNREACHABLE;

            Context context = contextRef.get();
            if (context == null)
                return SSLPinningStatus.Reachability.UNREACHABLE;

            String uid = LanriLorDevice.getAwDeviceUid(context);
            // The salt is the HMAC key; the group comes from a reflective call on the stored
            // context and the UID from the device, and all three are set before build.
            HMACHeader.Builder hb = new HMACHeader.Builder().setKey(salt);
            short classKey = (short) (SeedHolder.seed() ^ 0x11d5);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int code = classCursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                // Each code point is increased by key XOR index; the buffer holds 23 code points.
                classChars[classLength] = codec.encode((classKey ^ classLength) + codec.decode(code));
                classLength++;
            }
            Class<?> clazz = Class.forName(new String(classChars, 0, classLength));
            short methodKey = (short) (SeedStore.seed() ^ 0xffffc943);
            int[] methodChars = new int[14];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int code = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                // Here the code point is reduced by key XOR index, the opposite direction to the
                // class-name loop above.
                methodChars[methodLength] = codec.encode(codec.decode(code) - (methodKey ^ methodLength));
                methodLength++;
            }
            Method m = clazz.getMethod(new String(methodChars, 0, methodLength), null);
            Object gotObj;
            try {
                m.setAccessible(true);
                gotObj = m.invoke(context, null);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause;
            }
            // The reflective result is cast to String and becomes the header's group.
            HMACHeader hmacHeader = hb.setGroup((String) gotObj).setDeviceUID(uid).build();

            BaseMessage m2 = new MDMStatusV2Message("", uid, dsUrl, hmacHeader);
            try {
                PinningState.setPinningFlag(true);
                m2.send();
                // shouldValidate is read after the send and only changes the result of a 200
                // response.
                boolean validate = sdkContext.getEventDispatcher().shouldValidate();
                int httpStatus = m2.getResponseStatusCode();
                // 200 gives REACHABLE_VALID when validation is on and REACHABLE_NA otherwise; 559
                // gives REACHABLE_INVALID; any other code, e.g. 500, gives UNREACHABLE.
                if (httpStatus == 200)
                    return validate ? SSLPinningStatus.Reachability.REACHABLE_VALID : SSLPinningStatus.Reachability.REACHABLE_NA;
                if (httpStatus == 559)
                    return SSLPinningStatus.Reachability.REACHABLE_INVALID;
                return SSLPinningStatus.Reachability.UNREACHABLE;
            } catch (MalformedURLException e1) {
                short messageKey = (short) (SeedSource.seed() ^ 0xffffb67d);
                short messageStep = (short) (SeedSource.seed() ^ 0xffffa731);
                int[] messageChars = new int[11];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    // Each code point is increased by (index × step) XOR key; the 11-slot buffer
                    // bounds the message length.
                    messageChars[messageLength] = codec.encode((messageLength * messageStep ^ messageKey) + codec.decode(code));
                    messageLength++;
                }
                String msg = new String(messageChars, 0, messageLength);
                throw new IllegalArgumentException(msg, e1);
            } finally {
                PinningState.setPinningFlag(false);
            }
        } catch (Throwable t) {
            // Also rethrows the IllegalArgumentException above and any reflection failure without
            // wrapping.
            throw sneakyThrow(t);
        }
    }

    public final String getAutoDiscoveryHost() {
        String registryUrl = ADPinnedPublicKeyMessage.HOST_REGISTRY_URL;
        Uri uri = Uri.parse(registryUrl);
        // Android's Uri.getHost returns null when the parsed URL has no host part, so the
        // auto-discovery entry can carry a null host.
        return uri.getHost();
    }

    public final String getDeviceServicesUrl() {
        String dsUrl = SDKContextHolder.getSDKContext().getDefaultSharedPreferences().getString(
                "", "");
        // A null preference value becomes an empty string, so the status entry and the outgoing
        // message get a non-null URL.
        return dsUrl == null ? "" : dsUrl;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same erasure-based rethrow as in the pinning verifier, letting reflection's checked
        // exceptions leave the scheduled task undeclared.
        throw (T) thrown;
    }
}
