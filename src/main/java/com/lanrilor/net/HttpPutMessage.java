package com.lanrilor.net;

import app.util2.CursorUtil;
import com.lanrilor.util.Logger;

import java.io.IOException;

/**
 * Base of the messages that upload a body with PUT; like HttpPostMessage, the body and its content
 * type go into the HMAC header before the request is sent.
 */
public abstract class HttpPutMessage extends BaseMessage {

    public HttpPutMessage(String applicationName) {
        super(applicationName);
    }

    @Override
    public abstract String getContentType();

    @Override
    public boolean onPreSend() {
        return MessageHelperProvider.INSTANCE.getMessageHelper().accepts(this.getClass());
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }

    @Override
    public void setHMACRequestBody() {
        try {
            mHMACHeader.setRequestData(CursorUtil.readFully(getPostDataInput()), getContentType());
        } catch (IOException e) {
            Logger.error("IO Exception while reading the put data Input stream");
        }
    }
}
