/*
 * Chain step that uploads the device log to the console, relying on its callback to advance the
 * chain whether the upload completes or fails.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import annotations.Nullable;
import app.logging6.LogRequest;
import app.logging6.SdkLogManager;
import app.preferences.secure.SDKContextHolder;
import app.util2.Logger2;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.util.Objects;

public final class FetchDeviceLogHandler extends SdkBaseHandler {

  @Override
  public void handle(@Nullable SDKDataModel dataModel) {
    // The context comes from the SDK context holder, not from a constructor argument;
    // requireNonNull throws NullPointerException if the holder has none.
    final Context context = SDKContextHolder.getSDKContext().getContext();
    final LogRequest request = new LogRequest(Objects.requireNonNull(context));
    request.setLevel(1);
    request.setUploadToConsole(true);
    request.setFlushInterval(10000);

    Logger2.debug(FetchDeviceLogConstants.TAG, "Sending device log to console");

    // The possibly null data model is only forwarded through the callback, and unlike most steps
    // no progress is reported.
    SdkLogManager.instance.sendLog(
      context,
      request,
      new FetchDeviceLogCallback(context, this, dataModel));
  }
}
