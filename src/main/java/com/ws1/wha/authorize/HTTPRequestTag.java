/*
 * Shared string constants for building OAuth HTTP requests: header names, form parameter names and
 * one redirect value. The private constructor leaves INSTANCE as the only object of this holder
 * class.
 */
package com.ws1.wha.authorize;

import annotations.NonNull2;

public final class HTTPRequestTag {
   @NonNull2
   public static final String ACCEPT_ENCODING = "Accept-Encoding";
   @NonNull2
   public static final String AUTHORIZATION = "Authorization";
   @NonNull2
   public static final String CLIENT_ID = "client_id";
   @NonNull2
   public static final String CODE = "code";
   @NonNull2
   public static final String CONTENT_TYPE = "Content-Type";
   @NonNull2
   public static final HTTPRequestTag INSTANCE = new HTTPRequestTag();
   @NonNull2
   public static final String GRANT_TYPE = "grant_type";
   @NonNull2
   public static final String REDIRECT_URI = "redirect_uri";
   /**
    * This is a value to send, not a key name, unlike REDIRECT_URI above.
    */
   @NonNull2
   public static final String REDIRECT_URL = "awgb://oauth2";
   @NonNull2
   public static final String REFRESH_TOKEN = "refresh_token";
   @NonNull2
   public static final String RETRY_AFTER = "Retry-After";
   @NonNull2
   public static final String SCOPE = "scope";
   @NonNull2
   public static final String USER_AGENT = "User-Agent";

   private HTTPRequestTag() {}
}
