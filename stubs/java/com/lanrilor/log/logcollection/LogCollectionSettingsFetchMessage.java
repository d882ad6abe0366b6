package com.lanrilor.log.logcollection;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.Response;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.storage.entity.LogCollectionSettings;

/**
 * Stand-in for the console's log-collection settings request: the console is an outside
 * server and the tree holds no endpoint for it. Shaped as the LUTFetchMessage stand-in: the request has
 * no endpoint (its server address has no host), so BaseMessage.send() stops before any connection,
 * every fetch fails and no settings are stored. LogCollectionSettingsFetchHandler sends it and reads
 * getSettingsResponse().
 */
public class LogCollectionSettingsFetchMessage extends HttpPostMessage {

    public LogCollectionSettingsFetchMessage() {
        super("");
    }

    /** No endpoint: the address has no host, so send() fails with AW_SERVER_URL_UNAVAILABILITY. */
    @Override
    public ServerAddress2 getServerAddress() {
        return new ServerAddress2();
    }

    @Override
    public byte[] getPostData() {
        return new byte[0];
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    /** No response ever comes back: null (the handler then stores nothing). */
    public Response<LogCollectionSettings> getSettingsResponse() {
        return null;
    }
}
