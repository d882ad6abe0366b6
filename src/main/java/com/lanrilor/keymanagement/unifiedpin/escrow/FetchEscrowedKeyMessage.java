/*
 * Builds and sends the HTTP request that retrieves an escrowed key, then keeps the Base64 key from
 * the JSON reply. The constructor picks one of two endpoints, from the console version and the
 * enrollment user id. That choice sets the method (POST or GET), the path and the body. send
 * attaches an HMAC header before handing off to the base message, and getEscrowedKey exposes the
 * parsed key afterwards.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.content.Context;
import android.text.TextUtils;

import annotation2.NonNull2;

import app.loader.IntCodec2;
import loader.PairDecoder;
import app.loader.RandomSource;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

import app.util2.Logger2;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will create the request that fetches the escrowed key.
 */
public class FetchEscrowedKeyMessage extends HttpGetMessage
{
    /**
     * Used with POST and a JSON body when useStoreKeyEndpoint is set.
     */
    public static final String STORE_KEY_PATH = "/deviceservices/keystore.svc/StoreKey";
    /**
     * Used with GET; %1$s is filled with the device uid.
     */
    public static final String RETRIEVE_KEY_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%1$s/keystore/retrievekey/devicekeyusage/2";

    public final byte[] hmacKey;
    /**
     * Set once in the constructor and read by getPostData, getRequestMethod and buildRequestPath,
     * so all three agree on one endpoint.
     */
    public boolean useStoreKeyEndpoint = false;
    /**
     * Not final, because getServerAddress may prepend a scheme to it.
     */
    public String consoleUrl;
    public final long enrollmentUserId;

    public final String deviceUid;
    /**
     * Stays null until onResponse parses a reply holding the key.
     */
    public String encodedKey;
    public final Context context;

    public FetchEscrowedKeyMessage(final Context context, @NonNull2 final long enrollmentUserId, @NonNull2 final String userAgent, @NonNull2 final byte[] hmac, @NonNull2 final String consoleUrl, @NonNull2 final String consoleVersion)
    {
        super(userAgent);
        this.context = context;
        this.hmacKey = hmac;
        this.consoleUrl = consoleUrl;
        this.deviceUid = LanriLorDevice.getAwDeviceUid(context);
        // For example, "6.3.1" (6.3 < 6.4) or enrollmentUserId -1 selects the store-key endpoint,
        // while "7.0" with id 42 selects the retrieve-key path.
        if(!isConsoleVersionAtLeast(6.4f, consoleVersion) || enrollmentUserId == -1)
        {
            useStoreKeyEndpoint = true;
        }
        this.enrollmentUserId = enrollmentUserId;
    }

    @Override
    public String getContentType()
    {
        return "application/json";

    }

    @Override
    public byte[] getPostData()
    {
        if(!useStoreKeyEndpoint)
        {
            // A GET request carries an empty body.
            return new byte[0];
        }
        JSONObject json = null;
        JSONObject base = null;
        try
        {
            json = new JSONObject();
            // With the store-key endpoint the body is
            // {"req":{"DeviceType":5,"Uid":uid,"EnrollmentUserId":id,"DeviceKeyUsage":2}}.
            json.put(DefaultEscrowKeyManager.DEVICE_TYPE, 5);
            json.put(DefaultEscrowKeyManager.UID, deviceUid);
            json.put(DefaultEscrowKeyManager.ENROLLMENT_USER_ID, enrollmentUserId);
            json.put(DefaultEscrowKeyManager.DEVICE_KEY_USAGE, 2);

            base = new JSONObject();
            base.put("req", json);
        }
        catch (JSONException e)
        {
            Logger2.error("Unable to put json");
        }
        if(base != null)
        {
            return base.toString().getBytes();
        }
        // Reached only when building the JSON failed, giving a null body.
        return null;
    }

    @Override
    public String getRequestMethod()
    {
        if(useStoreKeyEndpoint)
        {
            return "POST";
        }
        return "GET";
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        if ((!consoleUrl.startsWith("http")) && (!consoleUrl.startsWith("https")))
        {
            consoleUrl = "https://" + consoleUrl;
        }
        ServerAddress2 server = ServerAddress2.fromConnectionString(consoleUrl, true);
        server.setPath(buildRequestPath());

        return server;
    }

    @Override
    public void onResponse(byte[] responseAsByteArray)
    {
        try
        {
            // The reply is trimmed before parsing, so surrounding whitespace does not break the
            // JSON.
            JSONObject jsonObject = new JSONObject(new String(responseAsByteArray).trim());
            String base64Key = jsonObject.getString(DefaultEscrowKeyManager.BASE64_ENCODED_KEY);
            encodedKey = base64Key;
        }
        catch (JSONException e)
        {
            // A reply without the key leaves encodedKey unchanged, so getEscrowedKey returns null.
            Logger2.error("Null values returned from Autodiscovery endpoint.");
        }
    }

    @Override
    public void send()
    {
        try
        {
            try
            {
                // Decodes the class and method name, then reads the HMAC value reflectively.
                short key = (short) (SecureRandomSource2.seed() ^ 0xfffff5de);
                // Holds at most 23 decoded characters.
                int[] codes = new int[23];
                StringCursor2 cursor = new StringCursor2("");
                int index = 0;
                while (cursor.hasNext())
                {
                    int code = cursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    int decoded = codec.decode(code);
                    short[] table = StringDecoder2.TABLE;
                    codes[index] = codec.encode(decoded - (table[index % table.length] ^ key + index));
                    index++;
                }
                Class<?> classz = Class.forName(new String(codes, 0, index));
                String method = PairDecoder.decode("", (short) (RandomSource.seed() ^ 0xffffc4a0), (short) (RandomSource.seed() ^ 0xffffff2f));
                Method getDeviceIdMethod = classz.getMethod(method, null);
                Object result;
                try
                {
                    getDeviceIdMethod.setAccessible(true);
                    result = getDeviceIdMethod.invoke(this.context, null);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                // The reflective result must be a String, or the cast throws.
                String hmac = (String) result;
                // The header combines the HMAC key from the constructor, the reflectively read
                // value and the device uid, and must be set before super.send.
                setHMACHeader(new HMACHeader(hmacKey, hmac, deviceUid));
                super.send();
            }
            catch (MalformedURLException e)
            {
                // A malformed URL is only logged, so no response is parsed and the key stays null.
                Logger2.error(StringDecoder2.unmask("", (short) (SecureRandomSource2.seed() ^ 0xffffcde6)), e);
            }
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * @return Escrowed key in base 64 encoding OR null in case of failure.
     */
    public String getEscrowedKey()
    {
        // An empty string is reported as null, the same as no reply.
        if (!TextUtils.isEmpty(encodedKey))
        {
            return encodedKey;
        }
        return null;
    }

    public static boolean isConsoleVersionAtLeast(float number, String consoleVersion)
    {
        // Only the first three characters are compared: "6.4.2" becomes 6.4 (true for 6.4), and
        // "10.1" becomes "10." (10.0). An empty version returns false, and a null version throws
        // NullPointerException on equals.
        String version = consoleVersion;
        if (!version.equals(""))
        {
            if (version.length() > 2)
            {
                version = version.substring(0, 3);
            }
            return Float.parseFloat(version) >= number;
        }
        return false;
    }

    private String buildRequestPath()
    {
        String path = "";
        if(useStoreKeyEndpoint)
        {
            path = STORE_KEY_PATH;
        }
        else
        {
            path = String.format(RETRIEVE_KEY_PATH, deviceUid);
            // For example, uid "abc" with id 42 gives
            // ".../uid/abc/keystore/retrievekey/devicekeyusage/2/enrollmentuserid/42"; with id 0
            // the suffix is left off.
            if(enrollmentUserId > 0)
            {
                path += "/enrollmentuserid/" + enrollmentUserId;
            }
        }
        return path;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
