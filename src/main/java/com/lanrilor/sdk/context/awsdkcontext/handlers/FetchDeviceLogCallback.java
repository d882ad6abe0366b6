/*
 * Listener for a device-log upload that advances the handler's chain whether the upload completes
 * or fails, after the base listener's own handling and a debug log line. The data model is
 * captured at construction so the asynchronous result can pass it on.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import app.logging6.LogRequestListener;
import app.util2.Logger2;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

public final class FetchDeviceLogCallback extends LogRequestListener {

  public final FetchDeviceLogHandler handler;

  public final SDKDataModel dataModel;

  public FetchDeviceLogCallback(final Context appContext, FetchDeviceLogHandler handler, SDKDataModel dataModel) {
    // The second base-class argument is passed as null.
    super(appContext, null);
    this.handler = handler;
    this.dataModel = dataModel;
  }

  @Override
  public void complete() {
    super.complete();
    Logger2.debug(FetchDeviceLogConstants.TAG, "Log was sent successfully");
    handler.handleNextHandler(dataModel);
  }

  @Override
  public void onError(final Throwable e) {
    super.onError(e);
    Logger2.debug(FetchDeviceLogConstants.TAG, "There was an error sending device log");
    handler.handleNextHandler(dataModel);
  }
}
