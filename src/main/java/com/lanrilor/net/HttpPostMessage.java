/*
 * Base for POST requests whose subclasses supply the body and the content type. Sending goes ahead
 * only when the message helper accepts this message's class, and the fully read body and content
 * type are handed to the HMAC header together in one call.
 */
package com.lanrilor.net;

import app.util2.CursorUtil;
import com.lanrilor.util.Logger;

import java.io.IOException;

public abstract class HttpPostMessage extends BaseMessage {

    public HttpPostMessage(String applicationName) {
        super(applicationName);
    }

    @Override
    @Deprecated(since = "Not recommended since 15.11, use getPostDataInput instead")
    public abstract byte[] getPostData();

    @Override
    public abstract String getContentType();

    @Override
    public boolean onPreSend() {
        return MessageHelperProvider.INSTANCE.getMessageHelper().accepts(this.getClass());
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public void setHMACRequestBody() {
        try {
            // getContentType is called only after the stream has been read. If reading throws,
            // neither value reaches the HMAC header and the error is only logged.
            mHMACHeader.setRequestData(CursorUtil.readFully(getPostDataInput()), getContentType());
        } catch (IOException e) {
            Logger.error("IO Exception while reading the post data Input stream");
        }
    }
}
