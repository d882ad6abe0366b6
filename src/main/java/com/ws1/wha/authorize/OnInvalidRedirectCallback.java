/*
 * Single-method callback fired for an invalid redirect; it carries no data.
 */
package com.ws1.wha.authorize;

public interface OnInvalidRedirectCallback {
   void onInvalidRedirectReceived();
}
