/*
 * Base for GET requests. Sending goes ahead only when the message helper accepts this message's
 * class, and the HMAC body is taken from the fully read post-data stream.
 */
package com.lanrilor.net;

import app.util2.CursorUtil;
import com.lanrilor.util.Logger;

import java.io.IOException;

public abstract class HttpGetMessage extends BaseMessage {

    public HttpGetMessage(String applicationName) {
        super(applicationName);
    }

    @Override
    public boolean onPreSend() {
        return MessageHelperProvider.INSTANCE.getMessageHelper().accepts(this.getClass());
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public void setHMACRequestBody() {
        // If reading the stream throws IOException, nothing is passed to the HMAC header and the
        // failure is only logged.
        try {
            mHMACHeader.setBody(CursorUtil.readFully(getPostDataInput()));
        } catch (IOException e) {
            Logger.error("IO Exception while reading the post data Input stream");
        }
    }
}
