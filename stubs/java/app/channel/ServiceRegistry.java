package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SDK's single-sign-on service P2P channel, the wire on which the SDK apps of a
 * device share their SSO session with one another (other programs). A plain stand-in, beside
 * PolicyChannel and CredentialChannel2, with only what ChannelHub and P2PProvider use: it carries
 * nothing, so no peer's session is requested, accepted or applied, and it is available for nothing.
 * Its id is the channel's name.
 */
public class ServiceRegistry implements Channel {
    public static final String CHANNEL_NAME = "ServiceRegistry";
    private final Context context;

    public ServiceRegistry(Context context) {
        this.context = context;
    }

    public static String getChannelId() {
        return CHANNEL_NAME;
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
        return getChannelId();
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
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
