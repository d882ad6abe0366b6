/*
 * Forwards a received application profile to the event listener, together with the profile_id
 * input that initializeParameters reads.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanrilor.sdk.SDKManager
import logging.Logger2

class AppProfileReceivedEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    private var profileId: String? = null

    override fun doEventWork(): ListenableWorker.Result {
        Logger2.info("AppProfileEventEW", "handle profile received event")

        // A missing or empty profile_id logs an error and skips the listener, yet the work still
        // succeeds. The profile is fetched from the SDK only when an id is present.
        if (profileId.isNullOrEmpty()) Logger2.error("AppProfileEventEW", "Profile ID is empty")
        else eventListener?.onApplicationProfileReceived(
            context, profileId, SDKManager.init(context).applicationProfile
        )

        return ListenableWorker.Result.success()
    }

    override fun initializeParameters() {
        profileId = inputData.getString("profile_id")
    }
}
