/*
 * Describes a POST with an empty body and the parameter config=mtd, sent to the settings endpoint
 * on the server that ServerConnectionBuilder builds. It keeps the reply as text: response stays
 * null until onResponse gets non-null bytes, which it decodes as UTF-8.
 */
package com.lanrilor.sdk.api

import com.lanrilor.net.HttpPostMessage
import com.lanrilor.net.ServerAddress2
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import securechannel.SecureMessageListener
import app.util2.Logger2
import app.util2.ServerConnectionBuilder

public class MTDConfigFetchMessage(query: String): HttpPostMessage(query), SecureMessageListener, KoinComponent {
    override fun getPostData(): ByteArray {
        return ByteArray(0)
    }
    override fun onResponse(response: ByteArray?) {
        // A null reply leaves response unchanged and only logs the console version from the
        // SDKDataModel that Koin supplies.
        if(response == null){
            Logger2.info(TAG, "onResponse is null!.Console Version= " + get<SDKDataModel>().consoleVersion);
            return;
        }
        this.response = String(response, Charsets.UTF_8)
    }

    var response: String? = null
        private set

    override fun getContentType(): String {
        return "text/xml"
    }

    override fun getEndPoint(): String {
        return "settingsEndPoint"
    }

    override fun getParameters(): Map<String, String>? {
        return mapOf("config" to "mtd")
    }

    override fun getServerAddress(): ServerAddress2 {
        val builder = ServerConnectionBuilder()
        return builder.createServerConfig()
    }

    companion object {
        val TAG = "MTD_ConfigFetch"
    }
}
