/*
 * Wraps a JSON array of events as an HTTP POST that carries an HMAC header. The body is the
 * array's JSON text, and the target is the stored server URL with its path set to the fire-event
 * path.
 */
package com.lanrilor.log.eventreporting;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import org.json.JSONArray;

public class EventSendMessage extends HttpPostMessage {

    public static final String FIRE_EVENT_PATH = "/deviceservices/firedeviceevent";

    public JSONArray events;
    public String serverUrl;

    public EventSendMessage(String serverUrl, HMACHeader header, JSONArray events) {
        super("");
        this.serverUrl = serverUrl;
        this.events = events;
        setHMACHeader(header);
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // String.getBytes() with no argument encodes using the platform's default charset.
        return events.toString().getBytes();
    }

    @Override
    public ServerAddress2 getServerAddress() {
        ServerAddress2 server = ServerAddress2.fromConnectionString(serverUrl, false);
        server.setPath(FIRE_EVENT_PATH);
        return server;
    }
}
