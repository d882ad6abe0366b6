/*
 * Serializable callback that receives token responses, refresh tokens parsed as AttendeeCPAPI and
 * access tokens as AppType.
 */
package com.lanrilor.contentsdk.authenticator.interfaces;

import java.io.Serializable;

import org.apache.http.HttpResponse;

import response.AppType;
import response.AttendeeCPAPI;

public interface IOAuthCallBack extends Serializable {
    void onRefreshTokenResponse(HttpResponse response, AttendeeCPAPI refreshTokenResponse);

    void onAccessTokenResponse(HttpResponse response, AppType accessTokenResponse);
}
