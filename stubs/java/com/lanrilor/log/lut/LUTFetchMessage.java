package com.lanrilor.log.lut;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

/**
 * Stand-in for the console's log-upload-token request: the console is an outside server and the tree
 * holds no endpoint for it. The stand-in's request has no endpoint (its server address has no host), so
 * BaseMessage.send() stops before any connection, every fetch fails as a network failure and no token
 * is stored. LUTManager builds it (Koin get()) and hands it to NetworkRequest2.
 */
public class LUTFetchMessage extends HttpPostMessage {

    public LUTFetchMessage() {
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

    /** The log upload token as LUTManager stores it (Gson) and LUTHeader reads it (type, token). */
    public static class LogUploadToken {
        private String type;
        private String token;

        public String getType() {
            return type;
        }

        public String getToken() {
            return token;
        }
    }
}
