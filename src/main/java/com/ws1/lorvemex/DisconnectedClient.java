/*
 * Null-object Client that is permanently disconnected. It never opens a connection: connect just
 * reports DISCONNECTED. execute answers every request with a response built from
 * HttpStatusCode.Unknown and the disconnected state's response error. Listener and token-provider
 * setters, like disconnect, do nothing. Callers can therefore use it wherever a Client is required
 * without checking for null.
 */
package com.ws1.lorvemex;

import app.sysalio.hub.HttpRequest2;
import app.sysalio.hub.HubServiceResponse;

import hubinfo.ClientInfo;
import hubinfo.EnvironmentInfo;

import com.ws1.lorvemex.model.HttpStatusCode;
import com.ws1.wha.LorveMexTokenProviderHelper;

import callbacks.Unit2;

import kotlin.jvm.functions.Function1;

import annotations.NonNull2;
import annotations.Nullable2;

public final class DisconnectedClient implements Client {
    /**
     * The object holds no state, so a single shared instance serves every caller.
     */
    @NonNull2
    public static final DisconnectedClient INSTANCE = new DisconnectedClient();

    @Override // com.ws1.lorvemex.Client
    @Nullable2
    public ClientInfo getClientInfo() {
        return null;
    }

    @Override // com.ws1.lorvemex.Client
    public void disconnect() {
    }

    @Override // com.ws1.lorvemex.Client
    @NonNull2
    public <O> HubServiceResponse<O> execute(@NonNull2 HttpRequest2<O> request, @NonNull2 Client.ClientOptions... otherOptions) {
        // Nothing is sent. The error comes from getState().toResponseError(), so it always
        // describes the DISCONNECTED state.
        return new HubServiceResponse<>(HttpStatusCode.Unknown, null, null, getState().toResponseError(), 6, null);
    }

    @Override // com.ws1.lorvemex.Client
    @NonNull2
    public Client.State getState() {
        return Client.State.DISCONNECTED;
    }

    @Override // com.ws1.lorvemex.Client
    @NonNull2
    public State connect(@NonNull2 EnvironmentInfo environmentInfo, @NonNull2 ClientInfo clientInfo, @Nullable2 LorveMexTokenProviderHelper tokenProviderHelper) {
        // The environment, client info and token helper are ignored, and the result is always
        // DISCONNECTED.
        return getState();
    }

    /**
     * The listener is dropped, which is consistent with a state that never changes and so never
     * needs to be reported.
     */
    @Override // com.ws1.lorvemex.Client
    public void setStateChangeListener(@NonNull2 Function1<? super State, Unit2> stateChangeListener) {
    }

    @Override // com.ws1.lorvemex.Client
    public void setTokenProvider(@NonNull2 Client.TokenProvider tokenProvider) {
    }

    @Override // com.ws1.lorvemex.Client
    public void setStateCompletionListener(@NonNull2 Function1<? super State, Unit2> stateCompletionListener) {
    }
}
