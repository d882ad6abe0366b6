package conversation

import android.content.Context

/**
 * The step after setup has committed an account and bound its delegated accounts
 * (AccountSetupOptionsFragment): settles conflicts between the account profiles. No rule of what
 * conflicts, or how one is settled, stands in the tree (no console value, preference or account
 * column names one), so under the stop's ruling the step takes its absent form: no conflict is
 * found and every committed account stays as it is (nothing is removed, merged or changed).
 */
object ProfileConflicts {

    @JvmStatic
    fun resolve(context: Context) {
        // No conflict rule stands: the committed accounts are left as they are.
    }
}
