/*
 * Callback invoked with the non-null redirecting Uri once authorization completes.
 */
package com.bradaria.websdk.appauth.ui;

import android.net.Uri;

import annotations.NonNull;

public interface AuthResponseCallback {

  void onCompletion(@NonNull Uri redirectingUrl);

}
