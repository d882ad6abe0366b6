package com.jalvidor.unified.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.account.checkHostAuths
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import concurrency.Tasks
import app.di4.AppComponent

/**
 * A [Preference] for account settings with a status icon. The visibility of the icon depends
 * on the visibility mode and the status loaded for the account.
 */
class AccountSettingPreference @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0)
    : Preference(context, attrs, defStyleAttr, defStyleRes) {


    /** The drawable used to display the icon, if any.  */
    private var iconDrawable: Drawable?

    /** A handle to the view containing the icon.  */
    var iconView: ImageView? = null

    // 4 shows the icon for the first status flag, 5 for the second, any other value hides it
    private var visibilityMode = 4;

    private var account: Account? = null

    init {
        setLayoutResource(R.layout.preference_icon)

        val a = context.obtainStyledAttributes(attrs, R.styleable.AccountSettingPreference,
                defStyleAttr, defStyleRes)

        // Index 0 of the styled attributes; null when the attribute is not set.
        iconDrawable = a.getDrawable(0);
        // The TypedArray must be recycled once read, and is not touched after this.
        a.recycle();
    }

    fun setAccount(account: Account) {
        this.account = account
    }

    fun setVisibilityMode(mode: Int) {
        visibilityMode = mode
    }

    fun refreshStatusAsync() {
        // Returns early without an app context or before setAccount is called. In that case the
        // icon stays hidden, as onBindViewHolder left it.
        val mainActivity = AppComponent.instance().appContext() ?: return

        val account = account ?: return

        // The flags are loaded as a low-priority task, and the icon changes only once the result
        // arrives.
        Tasks.callLowPriority { loadStatusPair(mainActivity, account) }.withSuccessCallback({ pair ->
            applyStatusVisibility(this, pair)
        })
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        iconView = holder.findViewById(android.R.id.icon) as ImageView?
        iconView?.visibility = View.GONE
        refreshStatusAsync()
    }

    companion object {
        // Loads the status flags of the account
        private fun loadStatusPair(context: Context, account: Account): Pair<Boolean, Boolean> {
            return checkHostAuths(context, account)
        }

        // Shows or hides the icon depending on the visibility mode and the loaded flags
        private fun applyStatusVisibility(
            self: AccountSettingPreference,
            pair: Pair<Boolean, Boolean>
        ) {
            // For example, flags (true, false) show the icon in mode 4 and hide it in mode 5. Any
            // other mode always hides it.
            val show = when (self.visibilityMode) {
                4 -> pair.first
                5 -> pair.second
                else -> false
            }
            self.iconView?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
