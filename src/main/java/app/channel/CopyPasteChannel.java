/*
 * Shares one copy-paste text value among peers under the Bundle key copy_paste_data. applyData
 * writes an incoming value into the SDK preferences and into pendingData. requestData answers
 * peers from pendingData, loading it from those preferences when it is still empty, so a value
 * received or stored earlier is what gets sent. The channel id combines the configured host and
 * group id.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.loader.KeyProvider;
import app.loader.KeySource;
import app.loader.StringDecoder;
import app.loader.StringUnscrambler;
import app.preferences.secure.SDKContextHolder;

public class CopyPasteChannel extends BaseP2PChannel{
    public static final String CHANNEL_NAME = "CopyPasteChannel";
    public static final String CHANNEL_ID = "copy_paste_channel";
    public String pendingData = "";

    public CopyPasteChannel(Context context) throws Throwable {
        super(context, CopyPasteChannel.createLooper());
    }

    // Looks up the channel's looper through reflection.
    private static Looper createLooper() throws Throwable {
        // Both the class and the static no-argument method that yields the Looper are named by
        // strings decoded at runtime from key values.
        Class clazz = Class.forName(StringDecoder.decode("", (short)(KeyProvider.key() ^ 0xfffff424), (short)(KeyProvider.key() ^ 0xffffbb1a)));
        Method method = clazz.getDeclaredMethod(StringUnscrambler.decode("", (short)(KeySource.key() ^ 0xffffbfeb), (short)(KeySource.key() ^ 0xffff9388)), new Class[0]);
        try {
            method.setAccessible(true);
            return (Looper) method.invoke((Object)null, new Object[0]);
        } catch (InvocationTargetException ite) {
            // Unwrapping the cause lets the constructor fail with the invoked method's own
            // exception instead of the reflective wrapper.
            throw ite.getCause();
        }
    }

    /**
     * Get the id of the copy paste channel for this tenant.
     *
     * @param context The context used for resource access.
     * @return The unique id of the channel for this tenant.
     */
    public static final String buildChannelId(Context context) {
        String host = BaseP2PChannel.getPreferences(context).getString("host", "").toLowerCase();
        if (!host.startsWith("http") && !host.startsWith("https"))
            host = "https://" + host;
        return ((TextUtils.isEmpty(host) ? "" : Uri.parse(host).getHost()) + BaseP2PChannel.getPreferences(context).getString("groupId", "")) + CHANNEL_ID;
    }

    @Override
    public String getId() {
        return CopyPasteChannel.buildChannelId(this.context);
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }

    @Override
    public boolean accepts(Bundle data, Bundle localData) {
        return true;
    }

    private SharedPreferences getSdkPreferences() {
        // The shared SDK context is pointed at this channel's context before every preferences
        // read or write.
        SDKContextHolder.getSDKContext().setContext(this.context);
        return SDKContextHolder.getSDKContext().getPreferences();
    }

    @Override
    public boolean applyData(Bundle data) {
        String dataString = data.getString("copy_paste_data", "");

        // Empty values and repeats of the stored value return false, so only a real change is
        // saved and reported.
        if (!TextUtils.isEmpty(dataString) && !dataString.equals(getSdkPreferences().getString("copy_paste_data", "")))  {
            getSdkPreferences().edit().putString("copy_paste_data", dataString).apply();
            pendingData = dataString;
            return true;
        }

        return false;
    }

    @Override
    public boolean isSyncEnabled() {
        return true;
    }

    @Override
    public Bundle requestData(int timeout, TimeUnit units) {
        Bundle data = new Bundle();
        // A new instance starts with an empty pendingData, so the first request falls back to the
        // persisted value.
        if (TextUtils.isEmpty(pendingData))
            pendingData = getSdkPreferences().getString("copy_paste_data", "");
        data.putString("copy_paste_data", pendingData);
        return data;
    }
}
