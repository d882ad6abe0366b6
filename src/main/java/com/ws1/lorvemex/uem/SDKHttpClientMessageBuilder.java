/*
 * Stateless singleton MessageBuilder that wraps each HttpRequest and EnvironmentInfo in a new
 * SDK-backed client message without sending it. The caller sends the message and reads its
 * response.
 */
package com.ws1.lorvemex.uem;

import lorvemex.client.ClientMessage;
import lorvemex.client.MessageBuilder;

import clientconfig.EnvironmentInfo;

import annotations.NonNull;

import hubclient.HttpRequest;

public final class SDKHttpClientMessageBuilder implements MessageBuilder {
    @NonNull
    public static final SDKHttpClientMessageBuilder INSTANCE = new SDKHttpClientMessageBuilder();

    private SDKHttpClientMessageBuilder() {}

    @Override
    @NonNull
    public <O> ClientMessage<O> prepareMessage(@NonNull EnvironmentInfo environmentInfo, @NonNull HttpRequest<O> httpRequest) {
        return new SDKHttpClientMessageBuilder$prepareMessage$1(environmentInfo, httpRequest);
    }
}
