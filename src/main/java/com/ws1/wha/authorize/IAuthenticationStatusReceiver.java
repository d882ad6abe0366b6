/*
 * Reports how authentication ended: either an error message, or a possibly null hub service token.
 */
package com.ws1.wha.authorize;

import com.ws1.lorvemex.model.HubServiceToken;

import annotations.NonNull2;
import annotations.Nullable;

public interface IAuthenticationStatusReceiver {
   void onError(@NonNull2 String message);

   void onSuccess(@Nullable HubServiceToken token);
}
