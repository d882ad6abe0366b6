/*
 * Fetches an MSAL token silently and stores it in resultRef.element, because the function returns
 * nothing itself. The client is given the application context and MSALHelper.scopes. When the SDK
 * throws with one of four listed error codes, the function raises IOException. Any other
 * SDKMSALException is logged and swallowed, and resultRef is left unchanged.
 */
package com.jalvidor.email.activity.setup.msal

import android.content.Context
import app.logging11.Logger2
import auth.token.TokenResult
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALClient
import com.ws1.ws1sdkoauthapilib.microsoft.SDKMSALException
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Refreshes the token and assigns the result to the TokenResult Object.  May throw an IOException
 * if the request failed with a network error.
 */
suspend fun refreshTokenLambda(resultRef: Ref.ObjectRef<TokenResult?>, client: SDKMSALClient, context: Context) {
    try {
        val applicationContext = context.applicationContext
        val result = client.fetchTokenSilently(applicationContext, MSALHelper.scopes)
        Logger2.info(MSALHelper.logTag, "Received silent token refresh result, will expire at ${result.expiresOn}")
        resultRef.element = result
    } catch (exception: SDKMSALException) {
        Logger2.errorWithThrowable(MSALHelper.logTag, exception, "Exception fetching token. ErrorCode: ${exception.errorCode}")
        // Only these four codes become IOException. For any other code the function returns
        // normally and the caller sees the earlier value in resultRef.
        if (exception.errorCode in listOf(10, 11, 16, 17)) {
            val msg = "Timeout exception thrown due to Network MSAL error"
            Logger2.errorWithThrowable(MSALHelper.logTag, exception, msg)
            throw IOException("MSAL exception: network error")
        } else {
            exception.cause?.let {
                Logger2.errorWithThrowable(MSALHelper.logTag, it, "Cause Exception: ${it.message}")
            }
        }
    }
}
