/*
 * Adds getters for an access token, refresh token, token type and expiry to AuthCredentials.
 */
package com.lanrilor.contentsdk.entities;

import auth.AuthCredentials;

public interface IRepositoryCredentials extends AuthCredentials {
    public String getAccessToken();
    public String getRefreshToken();
    public String getTokenType();
    public int getExpiresIn();
}
