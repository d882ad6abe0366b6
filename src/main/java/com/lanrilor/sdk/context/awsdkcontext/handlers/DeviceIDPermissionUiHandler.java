/*
 * Decides whether to show the phone-state permission screen before the device UDID is set up, as
 * one step of the handler chain. handle stores the model in the inherited field, then either asks
 * the collector to show the details screen with itself as handler or proceeds.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;

public class DeviceIDPermissionUiHandler extends UiDetailsBase
{
    private Context context;

    public DeviceIDPermissionUiHandler(DetailsCollector collector, Context context)
    {
        super(collector);
        this.context = context.getApplicationContext();
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        // needsPhoneStatePermission reads this field, so it must be set first.
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if(needsPhoneStatePermission())
        {
            collector.showDetails(10, this);
        }
        else
        {
            proceed(dataModel);
        }
    }

    protected boolean needsPhoneStatePermission()
    {
        // True only when the UDID is not yet initialized, the device has telephony and
        // READ_PHONE_STATE is not granted; if any one of these fails, the screen is skipped.
        return !dataModel.isDeviceUdidInitialized(context)
                && hasTelephony()
                && ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    protected boolean hasTelephony()
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A missing telephony service, or PHONE_TYPE_NONE, counts as no telephony.
        return telephonyManager != null && (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }
}
