/*
 * Holds the login data for one repository (a user name and password, a set of tokens with their
 * type and lifetime, a validity flag and a cookie string) and converts it to and from JSON with
 * Gson. Each constructor fills only its own group of fields, and the others keep the field
 * defaults. compare checks whether two instances carry the same login material. toString and
 * valueOf form a JSON round trip.
 */
package com.lanrilor.contentsdk.entities;

import com.google.gson.Gson;

public class RepositoryCredentials implements IRepositoryCredentials {
    /**
     * Null after the no-argument constructor, and after Gson parsing when the JSON lacks it; the
     * DAO writes a null repoId as SQL NULL.
     */
    private RepositoryLocalId repoId;
    private String userName = "";
    private String password = "";
    private String accessToken = "";
    private String refreshToken = "";
    /**
     * Defaults to Integer.MAX_VALUE rather than null so that getExpiresIn, which unboxes to int,
     * works for instances built by the user-name or no-argument constructor. A null set through
     * setExpiresIn or the DAO makes getExpiresIn throw NullPointerException.
     */
    private Integer expiresIn = Integer.MAX_VALUE;
    private String tokenType = "";
    private Boolean isValid = true;
    private String cookiesValue = "";


    /**
     * Tokens and token type stay empty strings, expiresIn stays Integer.MAX_VALUE and isValid
     * stays true.
     */
    public RepositoryCredentials(RepositoryLocalId repoId, String userName, String password) {
        this.repoId = repoId;
        this.userName = userName;
        this.password = password;
    }

    /**
     * userName and password stay empty strings, so compare against an instance made with a user
     * name fails unless that name is also empty.
     */
    public RepositoryCredentials(RepositoryLocalId repoId, String accessToken, String refreshToken, int expiresIn, String tokenType) {
        this.repoId = repoId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    /**
     * Keeps every default and leaves repoId null; Gson's reflective adapter uses this constructor,
     * so fields absent from the JSON keep these defaults.
     */
    public RepositoryCredentials() {

    }

    /**
     * Sets every field, nulls included, overriding the defaults; the DAO's readEntity passes
     * columns in exactly this argument order.
     */
    public RepositoryCredentials(RepositoryLocalId repoId, String userName, String password, String accessToken,
                                 String refreshToken, Integer expiresIn, String tokenType, Boolean isValid, String cookiesValue) {
        this.repoId = repoId;
        this.userName = userName;
        this.password = password;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
        this.isValid = isValid;
        this.cookiesValue = cookiesValue;
    }

    /**
     * True only when user name, password, access token, refresh token, token type and expiresIn
     * all match; repoId, isValid and cookiesValue are ignored. Each string check treats two nulls
     * as equal and null against non-null as different, so null and an empty string differ.
     */
    public boolean compare(RepositoryCredentials other) {
        if (other == null)
            return false;
        if (((this.getUsername() != null) && (other.getUsername() == null)) ||
                ((this.getUsername() == null) && (other.getUsername() != null)) ||
                ((this.getUsername() != null) && !this.getUsername().equals(other.getUsername())))
            return false;
        if (((this.getPassword() != null) && (other.getPassword() == null)) ||
                ((this.getPassword() == null) && (other.getPassword() != null)) ||
                ((this.getPassword() != null) && !this.getPassword().equals(other.getPassword())))
            return false;
        if (((this.getAccessToken() != null) && (other.getAccessToken() == null)) ||
                ((this.getAccessToken() == null) && (other.getAccessToken() != null)) ||
                ((this.getAccessToken() != null) && !this.getAccessToken().equals(other.getAccessToken())))
            return false;
        if (((this.getRefreshToken() != null) && (other.getRefreshToken() == null)) ||
                ((this.getRefreshToken() == null) && (other.getRefreshToken() != null)) ||
                ((this.getRefreshToken() != null) && !this.getRefreshToken().equals(other.getRefreshToken())))
            return false;
        if (((this.getTokenType() != null) && (other.getTokenType() == null)) ||
                ((this.getTokenType() == null) && (other.getTokenType() != null)) ||
                ((this.getTokenType() != null) && !this.getTokenType().equals(other.getTokenType())))
            return false;
        // Compares unboxed ints numerically; a null expiresIn on either side throws
        // NullPointerException here.
        if ((this.getExpiresIn() != other.getExpiresIn()))
            return false;
        return true;
    }

    /**
     * Null input gives null; other text is parsed as JSON, and malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static RepositoryCredentials valueOf(String repositoryCredentialsString) {
        if (repositoryCredentialsString == null)
            return null;
        return new Gson().fromJson(repositoryCredentialsString, RepositoryCredentials.class);
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    public String getCookiesValue() {
        return cookiesValue;
    }

    @Override
    public int getExpiresIn() {
        return expiresIn;
    }

    public Boolean getIsValid() {
        return isValid;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    public RepositoryLocalId getRepoId() {
        return repoId;
    }

    @Override
    public String getTokenType() {
        return tokenType;
    }

    public String getUserName() {
        return userName;
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCookiesValue(String cookiesValue) {
        this.cookiesValue = cookiesValue;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRepoId(RepositoryLocalId repoId) {
        this.repoId = repoId;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes every field, password and tokens included, as the JSON that valueOf reads back. Gson
     * omits null fields by default, so they come back as the defaults: a null userName returns as
     * an empty string after the round trip.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Reads the same field as getUserName; this is the interface accessor that compare uses.
     */
    @Override
    public String getUsername() {
        return this.userName;
    }
}
