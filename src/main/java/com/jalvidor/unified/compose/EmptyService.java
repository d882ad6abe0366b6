/*
 * Service with no work of its own: it logs its creation and each bind, and returns null from
 * onBind so binders get no interface. It reports priority info built from the same 1 and false
 * that its descriptor annotation declares.
 */
package com.jalvidor.unified.compose;

import android.content.Intent;
import android.os.IBinder;

import com.jalvidor.common.app.v26support.SMService;
import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTag;

import logging.LogUtils;

import v.n0_2;

@ServiceCompat.ServiceDescriptor(isNetworkDependent = false, serviceImportance = 1)
public class EmptyService extends SMService {

    public static final String logTag = LogTag.getLogTag() + "/EmailCompose";

    @Override
    @n0_2
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return new ServiceCompat.ServicePriorityInfo(1, false);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        LogUtils.info(logTag, "onBind()");

        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.v(logTag, "onCreate()");

        super.onCreate();
    }
}
