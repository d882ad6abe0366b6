/*
 * Shares two identity strings kept in the SDK's default shared preferences with peer apps, using
 * the channel machinery of BaseP2PChannel. requestData reads both entries into a Bundle to send,
 * and applyData writes received values back. Because accepts returns true, acceptsResponse applies
 * every incoming bundle that comes from another package. Syncing is reported as disabled.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.preferences.secure.SDKContextHolder;

import app.loader.CharCodec;
import app.loader.MersenneRandom;
import app.loader.StringCursor;
import app.loader.ValueDecoder;

public class AnalyticsCommonIdChannel extends BaseP2PChannel {
    public static final String COMMON_ID_NAME = "CommonIDChannel";
    public static final String ANALYTICS_NAME = "AnalyticsCommonIDChannel";

    public AnalyticsCommonIdChannel(final Context context) throws Throwable {
        super(context, loadLooper());
    }

    /**
     * Looks up a class and a static no-argument method whose names are built at run time, then
     * calls the method to get the Looper that the channel's Handler runs on. An exception thrown
     * inside the call is unwrapped and rethrown as the original cause.
     */
    private static Looper loadLooper() throws Throwable {
        Class<?> type = Class.forName(ValueDecoder.decode("", (short) (MersenneRandom.nextInt() ^ 0xffffe747)));
        short shift = (short) (MersenneRandom.nextInt() ^ 0xffffa82d);
        short offset = (short) (MersenneRandom.nextInt() ^ 0xffffecd6);
        int[] codes = new int[13];
        StringCursor cursor = new StringCursor("");
        int length = 0;
        // Each cursor character is moved back by shift plus its position and then forward by
        // offset, so the same input character gives different output at different positions; codes
        // holds at most 13 characters.
        while (cursor.hasNext()) {
            int ch = cursor.next();
            CharCodec codec = CharCodec.of(ch);
            codes[length] = codec.encode(codec.decode(ch) - (shift + length) + offset);
            length++;
        }
        Method declaredMethod = type.getDeclaredMethod(new String(codes, 0, length), null);
        Object result;
        try {
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return (Looper) result;
    }

    /**
     * getId returns this same value, so the instance id and the static id stay equal.
     */
    public static String getChannelId() {
        return "CommonIDChannel";
    }

    @Override
    public String getId() {
        return getChannelId();
    }

    @Override
    public String getName() {
        return "AnalyticsCommonIDChannel";
    }

    private SharedPreferences getPrefs() {
        return SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public Bundle requestData(final int n, final TimeUnit timeUnit) {
        final Bundle bundle = new Bundle();
        // A missing entry is sent as an empty string rather than left out, so the bundle holds
        // both keys on every call.
        bundle.putString("Analytics Common Identity", this.getPrefs().getString("Analytics Common Identity", ""));
        bundle.putString("opdata_uuid", this.getPrefs().getString("opdata_uuid", ""));
        return bundle;
    }

    @Override
    public boolean accepts(final Bundle bundle, final Bundle bundle2) {
        return true;
    }

    @Override
    public boolean applyData(final Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        final String string = bundle.getString("Analytics Common Identity", "");
        final String string2 = bundle.getString("opdata_uuid", "");
        // The two writes use separate editors, each committed with apply, so they are not one
        // atomic update.
        this.getPrefs().edit().putString("Analytics Common Identity", string).apply();
        this.getPrefs().edit().putString("opdata_uuid", string2).apply();
        return true;
    }
}
