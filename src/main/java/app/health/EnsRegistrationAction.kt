/*
 * Offers a health-check action for ENS push registration whose label, click behaviour and
 * visibility depend on the constructor mode. Mode 1 shows an explanatory dialog. Any other mode
 * shows a toast and posts a task that registers the chosen account with EnsStateManager when its
 * ENS state is "None" or "Unregistered". Both shouldShow and that task pick the account through
 * findAccount.
 */
package app.health

import android.app.Activity
import android.content.ContentUris
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.annotation.Keep
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.feature.FeatureRegistry
import logging.Logger
import app.recurrence.AlertDialogFragment
import app.task.TaskScheduler
import com.jalvidor.email.R
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import javax.inject.Inject

/**
 * [HealthAction] for trying to trigger an ENS registration
 */
open class EnsRegistrationAction constructor(
        private val activity: Activity,
        private val mode: Int
) : HealthAction, InjectableTarget {

    @Inject
    lateinit var ensMgr: EnsStateManager

    @Inject
    lateinit var featureRegistry: FeatureRegistry

    /**
     * Fills the lateinit fields at construction; reading ensMgr or featureRegistry before this
     * completes throws UninitializedPropertyAccessException.
     */
    init {
        AppComponent.inject(this)
    }

    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.inject(this)
    }

    override fun getLabelRes(): Int {
        return when(mode) {
            1 -> R.string.ens_health_learn_more_button
            else -> R.string.ens_action_button
        }
    }

    override fun perform() {
        when(mode) {
            1 -> {

                // Mode 1 needs the activity to be a FragmentActivity; any other Activity makes
                // this cast throw ClassCastException.
                val fragmentActivity = activity as FragmentActivity

                val dialogTitle = activity.getString(R.string.ens_health_dialog_title)
                val dialogBody = activity.getString(R.string.ens_health_dialog_body)
                val dialog = AlertDialogFragment.newInstanceWithBodyRes(fragmentActivity,
                        dialogTitle, dialogBody, R.string.accessibility_close)

                dialog.show(fragmentActivity.supportFragmentManager, EnsHealthConstants.DIALOG_TAG)
            }
            else -> {

                val context = activity.applicationContext
                Toast.makeText(context, R.string.enabling_push_notifications, Toast.LENGTH_SHORT)
                    .show()

                // The account lookup, the state query and the registration all run inside the
                // posted task, so the toast appears before any of them is known to succeed.
                runInBackground {
                    val account = findAccount()
                    if (account != null) {
                        val accountId = ContentUris.parseId(account.uri)
                        val state = getEnsState(accountId)
                        // Registration is tried only from these two states; any other state
                        // string, or a missing account, leaves the task with nothing to do.
                        if (state == "None" || state == "Unregistered") {
                            ensMgr.register(accountId)
                        }
                    }
                }
            }
        }
    }

    override fun shouldShow(state: Int): Boolean {
        val account = findAccount()
        if (account != null) {
            val accountId = ContentUris.parseId(account.uri)
            // State 1 shows the action whatever the push settings are; otherwise push must be
            // enabled, the config must be valid, and states -1 and 0 hide it. For example, state 2
            // with both checks true gives true, while state 0 gives false.
            return state == 1
                    || (ensMgr.isPushNotifyEnabled(accountId)
                            && ensMgr.isEnsConfigValid(accountId)
                            && state != -1 && state != 0)
        }

        return false
    }

    internal fun getEnsState(accountLabel: Long) = ensMgr.getEnsState2(accountLabel)

    private fun findAccount(): Account? {
        val mailAppProvider : MailAppProvider? = MailAppProvider.getInstance()
        if (mailAppProvider != null) {
            // With this feature on, the tertiary account is used instead of the default one; the
            // inner return exits the function directly.
            return if (featureRegistry.isEnabled("multiple_managed_account_support")) {
                return mailAppProvider.tertiaryAccount
            } else mailAppProvider.defaultAccount
        }
        return null
    }

    /**
     * Posts the runnable under FORCE_REGISTRATION_TAG and logs any failure from it instead of
     * rethrowing; because the function is open, a subclass can change how the runnable is run.
     */
    @Keep
    internal open fun runInBackground(runnable: Runnable) {
        TaskScheduler.getInstance().post(EnsHealthConstants.FORCE_REGISTRATION_TAG, runnable)
                .withFailureCallback { e ->
                    Logger.errorWithThrowable(
                            EnsHealthConstants.LOG_TAG, e, "Exception while enabling push notifications")
                }
    }
}
