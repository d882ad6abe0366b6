/*
 * Holds the log tag shared by the device-log handler and its callback.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import annotations.NonNull2;

public final class FetchDeviceLogConstants {

  @NonNull2
  public static final String TAG = "FetchDeviceLogHndlr";

}
