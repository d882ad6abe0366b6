/*
 * Forwards a result to a Callback: RESULT_SUCCESS goes to onSuccess and RESULT_FAILURE to
 * onFailure, with the result Bundle passed through.
 */
package com.lanrilor.sdk

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/**
 * The Handler on the main Looper makes onReceiveResult, and so the callback, run on the main
 * thread.
 */
class AuthHealthCheckResultReceiver(private val authHealthResultReceiverCallBack: Callback) :
    ResultReceiver(Handler(Looper.getMainLooper())) {

    companion object{
        const val RESULT_FAILURE = 0
        const val RESULT_SUCCESS = 1
    }

    interface Callback {
        fun onSuccess(bundle: Bundle?)
        fun onFailure(bundle: Bundle?)
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Any other result code is ignored.
        when (resultCode) {
            RESULT_SUCCESS -> authHealthResultReceiverCallBack.onSuccess(resultData)
            RESULT_FAILURE -> authHealthResultReceiverCallBack.onFailure(resultData)
        }
    }
}
