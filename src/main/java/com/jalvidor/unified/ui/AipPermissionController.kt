/*
 * Shows a consent banner through the aggregated banner controller and turns its action click into
 * an OAuth consent launch for one or more accounts. bind shows the banner and installs the click
 * listener, and unbind hides it and removes the listener, so clicks only arrive between the two
 * calls. A click with exactly one entry opens the consent screen for that account directly; any
 * other count hands the whole list to a picker dialog. Launching looks up the account's credential
 * on the background executor and starts the consent activity only when a provider id is found.
 */
package com.jalvidor.unified.ui

import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import banneraggregation.BoxerBannerAggregatedController
import com.jalvidor.email.R
import com.jalvidor.email.activity.setup.ProviderConfig
import com.jalvidor.email.activity.setup.oauth2.Auth2UserConsentActivity
import com.jalvidor.unified.ui.priority.PriorityBoxerBannerView
import app.di4.AppComponent

/**
 * Manages the AIP consent banner and starts the consent flow for the listed accounts.
 */
class AipPermissionController(
    @get:VisibleForTesting val activityContext: FragmentActivity,
    private val boxerBannerAggregatedController: BoxerBannerAggregatedController,
    private val bannerView: PriorityBoxerBannerView,
    @get:VisibleForTesting val list: List<Triple<Long, String, Boolean>>
) {

    /**
     * Holds the dialog created by the most recent showPermissionDialog call; it stays null until
     * then and is not cleared here.
     */
    var dialogFragment: AipPermissionDialogFragment? = null

    fun bind() {
        boxerBannerAggregatedController.showBanner(bannerView)
        // unbind sets this listener back to null, so the banner stops calling into this controller
        // once it is hidden.
        bannerView.actionTextClickListener = View.OnClickListener {
            onBannerClick()
        }
    }

    fun unbind() {
        boxerBannerAggregatedController.hideBanner(bannerView)
        bannerView.actionTextClickListener = null
    }

    fun onBannerClick() {
        // Clicks on a finishing or destroyed activity are dropped, so no consent screen or
        // fragment transaction is started on it.
        if (isActivityGone()) return

        // A single account goes straight to the consent screen; several accounts get a picker dialog
        if (list.size == 1) {
            // Only the id and email of the single entry are used; its Boolean flag is ignored, so
            // the consent screen opens even when that account is flagged as granted.
            launchConsentForItem(
                AipPermissionDialogFragment.PermissionItem(
                    accountId = list[0].first,
                    email = list[0].second
                )
            )
        } else {
            // An empty list also lands here, because only a size of exactly one takes the direct
            // path.
            showPermissionDialog()
        }
    }

    fun isActivityGone(): Boolean {
        return activityContext.isFinishing || activityContext.isDestroyed
    }

    fun launchConsentForItem(item: AipPermissionDialogFragment.PermissionItem) {
        // If the account has no credential or the credential has no provider id, nothing is
        // launched and nothing is reported.
        AppComponent.get().backgroundExecutor().execute(0) {
            val credential = ProviderConfig.getCredentialForAccount(activityContext, item.accountId)
            credential?.providerId?.let { config ->
                val intent = Auth2UserConsentActivity.createIntent(
                    activityContext, config, item.email, false
                )
                activityContext.startActivity(intent)
            }
        }
    }

    fun showPermissionDialog() {
        // The full list, including each entry's Boolean flag, goes into the dialog's arguments so
        // it can rebuild its rows.
        val fragment = AipPermissionDialogFragment.newInstance(list)
        dialogFragment = fragment
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        fragment.show(activityContext.supportFragmentManager, "AipPermissionDialogFragment")
    }
}
