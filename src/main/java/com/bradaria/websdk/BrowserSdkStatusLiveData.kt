package com.bradaria.websdk

import androidx.lifecycle.u0_2

/**
 * LiveData wrapper class for Browser SDK controller status.
 *
 * The LiveData can be observed to receive the Browser SDK status changes
 * Usually a LifecycleOwner will observe the [BrowserSdkStatusLiveData]
 *
 * __Example__
 *```
 * val liveData = BrowserSdkStatusLiveData()
 * liveData.observe(requireActivity(), Observer<SdkStatusData> { statusData ->
 *     statusData?.also {
 *         BrowserSDKLogger.d(TAG, "getBrowserSdkStatus: $it")
 *     }
 * })
 *```
 */
class BrowserSdkStatusLiveData : u0_2<SdkStatusData>() {
    private val browserSdkStatusChangeListener = object : BrowserSdkStatusChangeListener {
        override fun onStatusChanged(status: BrowserSdkStatus, reason: BrowserSDKStopReason) {
            postValue(SdkStatusData(status, reason))
        }
    }

    override fun onActive() {
        super.onActive()
        // Listening happens only while active, so inactive instances hold no reference in
        // BrowserSDKController.
        BrowserSDKController.addListener(browserSdkStatusChangeListener)
        // Post the latest status to trigger the Observer for the first time
        postValue(SdkStatusData(BrowserSDKController.browserSdkStatus, BrowserSDKController.stopReason))
    }

    override fun onInactive() {
        super.onInactive()
        BrowserSDKController.removeListener(browserSdkStatusChangeListener)
    }
}
