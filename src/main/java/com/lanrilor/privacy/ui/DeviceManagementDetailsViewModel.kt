/*
 * Turns the privacy settings response into a list of view models for one of three sections and
 * publishes it through devices. The section is chosen by selectedItemType. loadDeviceItems reads
 * the current response, falling back to the default one, and maps that section's items.
 * subscribeToDmMitaNoFetch waits on the main thread for a successful privacy policy fetch and then
 * calls loadDeviceItems again. selectedItemType should be set before loading, since an unset value
 * selects the protection section.
 */
package com.lanrilor.privacy.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanrilor.privacy.PrivacyManager
import com.lanrilor.privacy.datamodels.PrivacyItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.privacy.PrivacyViewModel
import privacy.networking.APIEndpoint
import privacy.networking.FetchResult
import privacy.networking.PrivacyApiCallback

class DeviceManagementDetailsViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Written with setValue, so every caller of loadDeviceItems must be on the main thread;
     * observers see it only through the read-only devices property.
     */
    private val _devices = MutableLiveData<List<PrivacyViewModel>>()
    val devices: LiveData<List<PrivacyViewModel>>
        get() = _devices
    
    // LiveData to track the current selected item type
    var selectedItemType = MutableLiveData<AWPrivacyData.DeviceManagementItemType>()
    
    init {
        // Starts empty, so observers get an empty list rather than no value before the first load.
        _devices.value = emptyList()
    }
    
    /**
     * Load the appropriate privacy items based on section type
     */
    fun loadDeviceItems() {
        // Falls back to the default response when there is no current one; if both are null the
        // published list is left unchanged.
        val currentResponse = PrivacyManager.privacySettings.currentResponse
            ?: PrivacyManager.privacySettings.defaultResponse
        
        currentResponse?.let { response ->
            val items = when (selectedItemType.value) {
                AWPrivacyData.DeviceManagementItemType.WHAT_WE_COLLECT -> {
                    mapItems(response.whatWeCollect)
                }
                AWPrivacyData.DeviceManagementItemType.WHAT_WE_CANNOT_SEE -> {
                    mapItems(response.whatWeCannotSee)
                }
                else -> {
                    mapItems(response.howWeCanProtectYou)
                }
            }
            _devices.value = items
        }
    }
    
    /**
     * Map PrivacyItem to PrivacyViewModel
     */
    private fun mapItems(privacyItems: List<PrivacyItem>): List<PrivacyViewModel> {
        // Builds a new list in source order, one view model per item, each created with the
        // application context; an empty input gives an empty list.
        val viewModels = mutableListOf<PrivacyViewModel>()
        privacyItems.forEach { item ->
            viewModels.add(item.createView(getApplication()))
        }
        return viewModels
    }
    
    /**
     * Registers for the privacy policy endpoint's fetch result and suspends
     * until that endpoint reports a successful fetch.
     *
     * @return true once the fetch has succeeded
     */
    private suspend fun requestDmMitaNoFetch(): Boolean {
        // The result is always true, because the callback only ever resumes with true.
        return suspendCoroutine { continuation ->
            val callback = MitaNoFetchCallback(continuation)
            PrivacyManager.privacyPolicy?.let { endpoint ->
                PrivacyManager.dataSharingManager?.addListener(callback, endpoint)
            }
        }
    }
    
    internal class MitaNoFetchCallback(private val continuation: Continuation<Boolean>) : PrivacyApiCallback {
        override fun onResult(result: FetchResult<String>, apiEndpoint: APIEndpoint) {
            // Results for other endpoints and failed fetches are ignored, leaving the coroutine
            // suspended until a success for the privacy policy endpoint arrives.
            if (PrivacyManager.privacyPolicy == apiEndpoint && result is FetchResult.Success) {
                continuation.resume(true)
            }
        }
    }
    
    /**
     * Waits for the privacy policy fetch to succeed, then reloads the items.
     */
    fun subscribeToDmMitaNoFetch() {
        // Runs on the main dispatcher, so loadDeviceItems can set the LiveData value directly once
        // the fetch succeeds.
        CoroutineScope(Dispatchers.Main).launch {
            if (requestDmMitaNoFetch()) {
                loadDeviceItems()
            }
        }
    }
}
