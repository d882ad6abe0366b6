package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SDK's certificate P2P channel, the wire on which the SDK apps of a device share
 * their certificates with one another (other programs). A plain stand-in with only what ChannelHub, P2PProvider and
 * CertificateManager use: it carries nothing, so no peer's data is
 * requested, accepted or applied. Its id is the channel's name (the P2P channels beside it prefix
 * theirs with the host of preferences whose name the code hides; the stand-in reads none);
 * getIdForContext and buildHostId are the names the callers use for that one id.
 */
public class CredentialChannel2 implements Channel {
    public static final String CREDENTIAL_CHANNEL_NAME = "CredentialChannel2";
    private final Context context;

    public CredentialChannel2(Context context) {
        this.context = context;
    }

    public static String getIdForContext(Context context) {
        return CREDENTIAL_CHANNEL_NAME;
    }

    public static String buildHostId(Context context) {
        return getIdForContext(context);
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
        return getIdForContext(context);
    }

    @Override
    public String getName() {
        return CREDENTIAL_CHANNEL_NAME;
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
