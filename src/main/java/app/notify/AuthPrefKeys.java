package app.notify;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.channel.BaseP2PChannel;

/**
 * The id of the passcode-change channel that ChannelHub registers beside the token channel
 * (AppComponent.getAppHandler()): the host and group id of the channel preferences and
 * "unifiedpin_change_passcode", as DefaultTokenChannel.buildChannelId makes the token channel's id
 * with "unifiedpin" (the unified-pin change channel of com.lanrilor.keymanagement names it the same way).
 */
public class AuthPrefKeys {

    public static final String CHANNEL_SUFFIX = "unifiedpin_change_passcode";

    public static String channelId(Context context) {
        String host = BaseP2PChannel.getPreferences(context).getString("host", "").toLowerCase();
        if (!(host.startsWith("http") || host.startsWith("https"))) {
            host = "https://" + host;
        }
        host = TextUtils.isEmpty(host) ? "" : Uri.parse(host).getHost();
        return host + BaseP2PChannel.getPreferences(context).getString("groupId", "") + CHANNEL_SUFFIX;
    }
}
