package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SDK's policy P2P channel, the wire on which the SDK apps of a device share their
 * policies with one another (other programs). A plain stand-in with only what ChannelHub, P2PProvider,
 * DefaultP2PTimeoutConfig and CertificateManager use: it carries nothing, so no peer's data is
 * requested, accepted or applied. Its id is the channel's name (the P2P channels beside it prefix
 * theirs with the host of preferences whose name the code hides; the stand-in reads none);
 * getChannelId, buildChannelId and buildHostId are the names the callers use for that one id.
 */
public class PolicyChannel implements Channel {
    public static final String POLICY_CHANNEL_NAME = "PolicyChannel";
    private final Context context;

    public PolicyChannel(Context context) {
        this.context = context;
    }

    public static String buildChannelId(Context context) {
        return POLICY_CHANNEL_NAME;
    }

    public static String getChannelId(Context context) {
        return buildChannelId(context);
    }

    public static String buildHostId(Context context) {
        return buildChannelId(context);
    }

    @Override
    public Bundle requestData(int timeout, TimeUnit units) {
        return new Bundle();
    }

    @Override
    public Bundle requestVersionedData(int timeout, TimeUnit units, int version) {
        return new Bundle();
    }

    @Override
    public Bundle requestFilteredData(int timeout, TimeUnit units, String[] packageNames) {
        return new Bundle();
    }

    @Override
    public Bundle requestFilteredVersionedData(int timeout, TimeUnit units, int version, String[] packageNames) {
        return new Bundle();
    }

    @Override
    public boolean acceptsResponse(ComponentName sender, Bundle data, int version) {
        return false;
    }

    @Override
    public boolean applyData(Bundle data) {
        return false;
    }

    @Override
    public boolean shouldReplace(Bundle newData, Bundle localData) {
        return false;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public String getId() {
        return buildChannelId(context);
    }

    @Override
    public String getName() {
        return POLICY_CHANNEL_NAME;
    }

    @Override
    public void wipe() {
    }

    @Override
    public ComponentName resolveComponent(Context context) {
        return new ComponentName(context, getClass());
    }

    @Override
    public boolean isAvailableFor(Context context, String dataType) {
        return false;
    }

    @Override
    public void clearState() {
    }

    @Override
    public void onPeerChanged(ComponentName from, ComponentName to) {
    }
}
