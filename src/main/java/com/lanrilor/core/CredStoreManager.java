/*
 * Sends commands to the keystore daemon over the reserved local socket and wraps them as calls for
 * getting, inserting and removing entries, locking, resetting and reading store state. Every
 * wrapper goes through transact(), which writes a one-byte command with two-byte length-prefixed
 * arguments and records the daemon's status in the static lastResultCode, and the boolean wrappers
 * compare that code with statusOk. Since that field is shared, getLastResult() must be read before
 * any other call overwrites it. Two further queries read the state through the keystore Binder
 * service and the KeyStore class by reflection instead of the socket.
 */
package com.lanrilor.core;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.security.IKeystoreService;

import com.lanrilor.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Talks to the keystore daemon over its reserved local socket.
 */
@SuppressWarnings("unused")
public class CredStoreManager {
    /** Cred store result codes. */
    public static final int statusOk = 1;
    public static final int statusLocked = 2;
    public static final int statusUninitialized = 3;

    public static final int statusCode4 = 4;
    public static final int statusCode5 = 5;
    public static final int statusCode6 = 6;
    public static final int statusCode7 = 7;
    public static final int statusCode8 = 8;
    public static final int statusCode9 = 9;
    public static final int statusCode10 = 10;

    /**
     * Name prefixes for CA certificates, user certificates and user private keys; no method here
     * adds them, so names reach the daemon exactly as given.
     */
    public static final String caCertPrefix = "CACERT_", userCertPrefix = "USRCERT_", userKeyPrefix = "USRPKEY_";

    /**
     * Status of the latest transact() call, shared by every caller and thread.
     */
    private static int lastResultCode = statusOk;
    private static final int opGet = 'g';
    private static final int opInsert = 'i';
    private static final int opDelete = 'd';
    private static final int opExist = 'e';
    private static final int opReset = 'r';
    private static final int opPassword = 'p';
    private static final int opLock = 'l';
    private static final int opUnLock = 'u';
    private static final int opIsLocked = 't';
    private static final LocalSocketAddress keystoreAddress = new LocalSocketAddress("keystore", LocalSocketAddress.Namespace.RESERVED);

    public static LanriLorEnum.CredStoreState getState() throws Exception{

        // find out what code we get back
        CredStoreManager.transact(CredStoreManager.opIsLocked);
        // A failed connection leaves statusCode5, so this throws with code 5; only codes 1, 2 and
        // 3 map to a state.
        switch(lastResultCode) {
            case CredStoreManager.statusLocked:
                return LanriLorEnum.CredStoreState.LOCKED;
            case CredStoreManager.statusOk:
                return LanriLorEnum.CredStoreState.UNLOCKED;
            case CredStoreManager.statusUninitialized:
                return LanriLorEnum.CredStoreState.UNINITIALIZED;
            default:
                throw new Exception("KeyStore Exception Error code : " + CredStoreManager.lastResultCode);
        }
    }

    /**
     * Query IKeystoreService and use Binder and reflection to query state
     * @return current cred store state
     */
    public static LanriLorEnum.CredStoreState queryServiceState() throws Exception
    {

        int keyStoreReturnState = 0;
        try
        {
            // ServiceManager is a hidden platform class, so it is found by reflection and asked
            // for the Binder registered as android.security.keystore.
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", new Class[] { String.class });

            IBinder b = (IBinder)getServiceMethod.invoke(null, new Object[] { "android.security.keystore" });
            IKeystoreService keystoreService = IKeystoreService.Stub.asInterface(b);
            keyStoreReturnState = keystoreService.a();
        }
        catch (RemoteException ex)
        {
            Logger.d("Exception communicating with KeyStoreService", ex);
            throw ex;
        }

        LanriLorEnum.CredStoreState cs;
        // Same mapping as getState(); any other returned code, including 0, throws.
        switch (keyStoreReturnState) {
            case statusOk:
                cs = LanriLorEnum.CredStoreState.UNLOCKED;
                break;
            case statusLocked:
                cs = LanriLorEnum.CredStoreState.LOCKED;
                break;
            case statusUninitialized:
                cs = LanriLorEnum.CredStoreState.UNINITIALIZED;
                break;
            default:
                throw new Exception("Failed to communicate with cred store. return code: " + keyStoreReturnState);
        }
        return cs;
    }

    public static LanriLorEnum.CredStoreState queryKeyStoreState()throws  Exception
    {
        // Defaults to UNINITIALIZED, so a state matching none of the three fields is reported as
        // UNINITIALIZED instead of throwing, unlike the other two queries.
        LanriLorEnum.CredStoreState state = LanriLorEnum.CredStoreState.UNINITIALIZED;
        Class<?> c = Class.forName("android.security.KeyStore");

        Method MethodGetInstance = c.getDeclaredMethod("getInstance");
        // state(int) takes a user id, taken from the hidden UserHandle.myUserId() so the calling
        // user's store is queried.
        Method MethodState = c.getDeclaredMethod("state", int.class);

        Object keyStoreInstance = MethodGetInstance.invoke(null);
        Method MethodMyUserId = UserHandle.class.getDeclaredMethod("myUserId");
        Integer myUserIdVal = (Integer) MethodMyUserId.invoke(null);

        Class<?> EnumState = Class.forName("android.security.KeyStore$State");
        Object tmpObject  = MethodState.invoke(keyStoreInstance, myUserIdVal);
        // Identity comparison works because enum constants are singletons.
        if (tmpObject == EnumState.getField("LOCKED").get(null))
            state = LanriLorEnum.CredStoreState.LOCKED;
        else if(tmpObject == EnumState.getField("UNLOCKED").get(null))
            state = LanriLorEnum.CredStoreState.UNLOCKED;
        else if(tmpObject == EnumState.getField("UNINITIALIZED").get(null))
            state = LanriLorEnum.CredStoreState.UNINITIALIZED;
        return state;
    }

    private static byte[] getValueRaw(byte[] name) {
        ArrayList<byte[]> values = transact(opGet, name);
        // Null comes both from a status-only reply and from any failure, so only getLastResult()
        // tells a missing entry from a socket error.
        return (values == null || values.isEmpty()) ? null : values.get(0);
    }

    public static byte[] getValue(String name) {
        return getValueRaw(toUtf8Bytes(name));
    }

    private static boolean putValueRaw(byte[] name, byte[] value) {
        transact(opInsert, name, value);
        // Success is read only from lastResultCode, which becomes statusOk when the daemon sends
        // its success marker and then closes.
        return lastResultCode == statusOk;
    }

    public static boolean putValue(String name, byte[] value) {
        return putValueRaw(toUtf8Bytes(name), value);
    }

    private static boolean hasKeyRaw(byte[] name) {
        transact(opDelete, name);
        return lastResultCode == statusOk;
    }

    public static boolean hasKey(String name) {
        return hasKeyRaw(toUtf8Bytes(name));
    }

    private static boolean deleteKeyRaw(byte[] name) {
        transact(opExist, name);
        return lastResultCode == statusOk;
    }

    public static boolean deleteKey(String name) {
        return deleteKeyRaw(toUtf8Bytes(name));
    }

    public static boolean resetStore() {
        transact(opReset);
        return lastResultCode == statusOk;
    }

    @SuppressWarnings("UnusedParameters")
    private static boolean clearKeyRaw(byte[] currentPassword) {
        transact(opPassword, currentPassword);
        return lastResultCode == statusOk;
    }

    public static boolean clearKey(String currentPassword) {
        return CredStoreManager.clearKeyRaw(toUtf8Bytes(currentPassword));
    }

    public static boolean lockStore() {
        CredStoreManager.transact(CredStoreManager.opLock);
        return CredStoreManager.lastResultCode == CredStoreManager.statusOk;
    }

    private static boolean importRaw(byte[] KeyAsPEMByteArray) {
        CredStoreManager.transact(CredStoreManager.opUnLock, KeyAsPEMByteArray);
        return CredStoreManager.lastResultCode == CredStoreManager.statusOk;
    }

    public static boolean importKey(String KeyAsPEM) {
        return CredStoreManager.importRaw(toUtf8Bytes(KeyAsPEM));
    }

    public static boolean isKeyNotFound() {
        transact('z');
        return CredStoreManager.lastResultCode == CredStoreManager.statusCode7;
    }

    /**
     * Holds the status of whichever transact() ran last, from any caller.
     */
    public static int getLastResult() {
        return lastResultCode;
    }

    /* Sends a command with its length-prefixed arguments to the keystore socket
     * and reads back either a single status code or a list of length-prefixed values.
     */
    private static ArrayList<byte[]> transact(int command, byte[]... items) {
        // Preset so every early return below, from a rejected argument, an I/O error or a
        // truncated reply, leaves statusCode5 as the result.
        lastResultCode = statusCode5;
        // Each argument must fit the two-byte length prefix, at most 0xffff (65535) bytes; a null
        // or longer one aborts before connecting.
        for (byte[] item : items) {
            // don't proceed on unusually long data
            if (item == null || item.length > 0xffff)
                return null;
        }

        LocalSocket localSocket = new LocalSocket();
        try {
            localSocket.connect(keystoreAddress);
            OutputStream localStream = localSocket.getOutputStream();
            // A 300-byte argument goes out as 0x01, 0x2C and then its 300 bytes.
            localStream.write(command);
            for (byte[] item : items) {
                localStream.write((byte)(item.length >> 8));
                localStream.write((byte)item.length);
                localStream.write(item);
            }
            localStream.flush();
            // Half-closing the output ends the request for the daemon while the input side stays
            // open for the reply.
            localSocket.shutdownOutput();

            ArrayList<byte[]> returnValues = new ArrayList<byte[]>();
            InputStream remoteStream = localSocket.getInputStream();
            int resultCode = remoteStream.read();
            // First byte 1 means success followed by zero or more values, each a two-byte
            // big-endian length and that many bytes, until the stream ends.
            if (resultCode == 1) { /* One or more strings will be returned. */
                while (true) {
                    int inputStreamInt = remoteStream.read();
                    if (inputStreamInt == -1) { /* End of data stream. */
                        lastResultCode = statusOk;
                        return returnValues;
                    }
                    int saveBufferedValue = remoteStream.read();
                    if (saveBufferedValue == -1) { /* premature EOF */
                        return null;
                    }
                    byte temp[] = new byte[(inputStreamInt << 8) | saveBufferedValue]; /* read it.      */
                    // read() may return fewer bytes than asked, so the loop continues until the
                    // buffer is full; EOF mid-value returns null with statusCode5 kept.
                    for (int i = 0; i < temp.length; ) {
                        saveBufferedValue = remoteStream.read(temp, i, temp.length - i);
                        if (saveBufferedValue == -1) {
                            return null;
                        } /* premature EOF */
                        i += saveBufferedValue;
                    }
                    returnValues.add(temp);
                }
            } else if (resultCode != -1) { /* single status code response */
                // Any other first byte becomes the status and null is returned; an at-once closed
                // stream (-1) keeps statusCode5.
                lastResultCode = resultCode;
            }
        } catch (IOException iOexception) {
            // fails silently; null is returned
        } finally             {
            try {
                localSocket.close();
            } catch (IOException iOexception) {
                // nothing to do
            }
        }
        return null;
    }

    /**
     * Java guarantees UTF-8 support, so the RuntimeException only keeps a checked exception out of
     * callers; a null name throws NullPointerException here before any socket is opened.
     */
    private static byte[] toUtf8Bytes(String name) {
        try {
            return name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unused")
    public static String toUtf8String(byte[] name) {
        try {
            return new String(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
