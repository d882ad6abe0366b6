/*
 * Chain handler that performs an app clear for a given reason. Unless appDataOnly is set, a
 * context implementing ChannelStore has its enterprise wipe channel looked up by an id built from
 * the context. If that channel is found, it gets the clear reason and is wiped.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import android.content.Context
import app.channel.ChannelStore
import app.channel.EnterpriseWipeChannel
import app.util2.Logger2
import com.lanrilor.sdk.WipeHandler
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.sdk.shareddevice.ClearReasonCode

class AppClearHandler(private val context: Context, private val clearReasonCode: ClearReasonCode, private val appDataOnly : Boolean = false) : SdkBaseHandler() {

    override fun handle(dataModel: SDKDataModel) {
        Logger2.info(TAG, "Clear App Data Handler Code: $clearReasonCode")
        if (!appDataOnly && context is ChannelStore) {
            val enterpriseWipeChannelId: String = EnterpriseWipeChannel.buildChannelId(context)
            val enterpriseChannel: EnterpriseWipeChannel? = (context as ChannelStore).getChannel(enterpriseWipeChannelId) as EnterpriseWipeChannel?
            if (enterpriseChannel != null) {
                enterpriseChannel.setClearReason(clearReasonCode)
                enterpriseChannel.wipe()
            }
        } else {
            Logger2.info(TAG, "clear only app data")
        }
        // Runs on every path, including appDataOnly or a missing channel, before the chain
        // continues.
        WipeHandler(context).sendWipeIntent(clearReasonCode)
        handleNextHandler(dataModel)
    }

    companion object {
        private val TAG = "appClearHandler"
    }
}
