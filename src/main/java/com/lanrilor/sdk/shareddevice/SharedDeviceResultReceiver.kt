package com.lanrilor.sdk.shareddevice

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/**
 * Results are delivered on the main looper, so callback methods run on the main thread.
 */
class SharedDeviceResultReceiver(val sharedDeviceResultReceiverCallback: SharedDeviceCallback) : ResultReceiver(Handler(Looper.getMainLooper())) {

    /**
     * Protocol to be followed after API call
     *
     * Payload: A Bundle containing pair of key-value
     */
    interface SharedDeviceCallback {
        /**
         * Calling operation has succeeded and you're expected to act accordingly
         */
        fun onSuccess(bundle: Bundle?)

        /**
         * Calling operation has failed and you're expected to act accordingly
         */
        fun onFailure(bundle: Bundle?)
    }

    companion object {
        const val RESULT_SUCCESS = 200
        const val RESULT_FAILURE = 400
        internal const val KEY_USERNAME = "username"
        internal const val KEY_PASSWORD = "password"
        internal const val KEY_GROUP_ID = "group_id"
        internal const val KEY_CLEAR_APP_DATA_ON_LOGOUT = "clear_app_data_on_logout"
        const val KEY_OPERATION = "operation"
        const val KEY_CHECKIN_RESULT_CODE = "checkin_result_code"
    }
    /**
     * Only 200 and 400 reach the callback. Any other result code is dropped silently.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (resultCode) {
            RESULT_SUCCESS -> {
                sharedDeviceResultReceiverCallback.onSuccess(resultData)
            }
            RESULT_FAILURE -> {
                sharedDeviceResultReceiverCallback.onFailure(resultData)
            }
        }
    }
}
