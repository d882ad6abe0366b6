/*
 * Shares this app's server details over the "server_details_p2p_channel" key and gathers peers'
 * details into an in-memory map keyed by host. fetchLocalData builds the outgoing bundle from the
 * P2P preferences and the device uid, and saveData accepts each incoming bundle. pullData empties
 * the map before pulling again, so getAllServerDetails reflects only the latest pull. isPersistent
 * returns false, and the gathered map exists only in memory.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ServerDetailsP2PChannel extends AbstractP2PChannel
{
    public static final String TAG = "ServerDetailsP2PChannel";

    private static final String channelKey = "server_details_p2p_channel";

    /**
     * One entry per host; saveData keeps the first bundle received for a host and rejects later
     * ones.
     */
    private Map<String, ServerDetails> serverDetailsByHost = new HashMap<>();

    private Context context;

    public ServerDetailsP2PChannel(Context context) {
        super(context, Looper.getMainLooper());
        this.context = context;
    }

    public static final String getChannelKey() {
        return channelKey;
    }

    @Override
    protected boolean isPreferred(Bundle candidate, Bundle current) {
        return true;
    }

    @Override
    public Bundle fetchLocalData(int timeLimit, TimeUnit unit) throws InterruptedException {
        String host = getPreferences().getString("host", "");

        Bundle result = null;
        // Returns null when there is no host or no saved device uid. The uid sent comes from
        // getAwDeviceUid, while the check uses getSavedDeviceUid.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(LanriLorDevice.getSavedDeviceUid(context)))
        {
            result = new Bundle();
            result.putString("host", host);
            // Missing group id, email or username are sent as empty strings rather than left out.
            result.putString("groupId", getPreferences().getString("groupId", ""));
            result.putString("email", getPreferences().getString("email", ""));
            result.putString("device_uid", LanriLorDevice.getAwDeviceUid(context));
            result.putString("username", getPreferences().getString("username", ""));
        }

        return result;
    }

    @Override
    public String getChannelName() {
        return "ServerDetailsP2PChannel";
    }

    private SharedPreferences getPreferences()
    {
        return getP2PPreferences(context.getApplicationContext());
    }

    @Override
    public boolean saveData(Bundle data) {
        boolean result;

        ServerDetails server = new ServerDetails(data.getString("host"),
                                                 data.getString("groupId"),
                                                 data.getString("email"),
                                                 data.getString("device_uid"),
                                                 data.getString("username"));
        // A bundle is accepted only if its host is new and host, group id and uid are all
        // non-empty; email and username may be empty. For example, a second bundle for host
        // "a.example" returns false and keeps the first.
        if (serverDetailsByHost.get(server.host) == null && !TextUtils.isEmpty(server.host) && !TextUtils.isEmpty(server.groupId) && !TextUtils.isEmpty(server.udid))
        {
            serverDetailsByHost.put(server.host, server);
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    public List<ServerDetails> getAllServerDetails()
    {
        List<ServerDetails> result;
        if (serverDetailsByHost.isEmpty())
        {
            // The empty case returns an immutable list; otherwise the caller gets a new list, so
            // changing it does not touch the map.
            result = Collections.emptyList();
        }
        else
        {
            result = new ArrayList<>(serverDetailsByHost.values());
        }
        return result;
    }

    @Override
    public void pullData() {
        // Clearing before the parent pull stops hosts from an earlier pull from lingering.
        serverDetailsByHost.clear();
        super.pullData();
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public String getSourceKey() {
        // The source key is the fixed channel key, while getChannelName returns the class label.
        return getChannelKey();
    }

    public static class ServerDetails
    {
        public String host;
        public String groupId;
        public String email;
        public String udid;
        public String userName;
        
        public ServerDetails(String host, String groupId, String email, String udid, String userName) {
            this.host = host;
            this.groupId = groupId;
            this.email = email;
            this.udid = udid;
            this.userName = userName;
        }

        /**
         * Checks the same three fields that saveData requires.
         */
        public boolean isComplete() {
            return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(udid);
        }
    }
}
