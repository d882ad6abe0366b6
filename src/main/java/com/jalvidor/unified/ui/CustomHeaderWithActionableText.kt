package com.jalvidor.unified.ui

import app.account.checkHostAuths
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import com.lanrilor.login.ui.settings.model.CustomHeader
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import concurrency.Tasks
import app.di4.AppComponent
import app.task.FullCallback

/**
 * A [CustomHeader] using the actionable text layout, with an account security icon.
 */
class CustomHeaderWithActionableText() : CustomHeader() {
    var description: CharSequence = ""

    var tintColor: Int? = null

    var isReadOnly = false

    var accountInfoIcon: ImageView? = null

    /** Whether the actionable text (the description, such as the sign-in text) is offered. */
    var isActionTextVisible = false

    /** The address of the account the header stands for; its security icon is shown for it. */
    var accountName: String? = null

    public override fun createView2(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        val rootView = super.createView2(layoutInflater, parent)

        accountInfoIcon = rootView.findViewById(R.id.iv_account_info)
        accountName?.let { refreshSecurityIcon(it) }
        return rootView
    }

    /**
     * Shows the security icon based on the host authentication status of the account.
     */
    fun refreshSecurityIcon(email: String) {
        // With no context nothing is loaded and the icon keeps its current visibility.
        val context = AppComponent.getInstance().getContext()
        if (context != null) {
            // The account lookup runs as a low-priority task; the callbacks only change the icon
            // if createView has already set accountInfoIcon.
            Tasks.callLowPriority {
                loadSecurityStatus(
                    context,
                    email
                )
            }
                .addCallback(object : FullCallback<Pair<Boolean, Boolean>> {
                    override fun onSuccess(result: Pair<Boolean, Boolean>) {
                        accountInfoIcon?.let { imageView ->
                            imageView.visibility =
                                if (result.first || result.second)
                                    View.VISIBLE
                                else
                                    View.GONE
                        }
                    }

                    override fun onFailure(exception: Exception) {
                        // Any failure hides the icon rather than leaving it as it was.
                        accountInfoIcon?.let { it.visibility = View.GONE }
                    }

                })
        }
    }

    /**
     * The layout must contain R.id.iv_account_info, otherwise findViewById returns null and
     * accountInfoIcon stays null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun getLayoutResId(): Int =
        R.layout.sdk_header_view_actionable_text

    companion object {
        private fun loadSecurityStatus(
            application: Context,
            accountEmail: String
        ): Pair<Boolean, Boolean> {
            // Throws when no account has this email address.
            val account = Account.findByEmailAddress(application, accountEmail)!!
            return checkHostAuths(application, account)
        }
    }
}
