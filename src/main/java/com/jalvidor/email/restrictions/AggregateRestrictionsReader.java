/*
 * Builds AggregateRestrictions objects on the priority executor and hands them to receivers, so
 * results arrive asynchronously. App restrictions pair the MDM config with the policy manager's
 * current policy. Account restrictions first restore the account's policy by key when it is not
 * attached. They then build a new Policy from it, install that in the policy manager, and report
 * it. Each run looks up the object graph afresh.
 */
package com.jalvidor.email.restrictions;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.common.restrictions.api.AccountRestrictionsReceiver;
import com.jalvidor.common.restrictions.api.AppRestrictionsReceiver;
import com.jalvidor.common.restrictions.api.RestrictionsReader;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.injection.ObjectGraphController;

import javax.inject.Inject;

/**
 * Aggregates exchange-server policy and MDM-configured policy to produce account settings.
 */

public class AggregateRestrictionsReader implements RestrictionsReader{

    @NonNull
    private final Context appContext;

    @Inject
    AggregateRestrictionsReader(@NonNull final Context context) {
        // Holds the application context rather than the context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void loadAppRestrictions(@NonNull AppRestrictionsReceiver receiver) {
        ObjectGraphController.getObjectGraph().getPriorityExecutor().execute(0, () -> {
            receiver.onAppRestrictions(new AggregateRestrictions(ObjectGraphController.getObjectGraph().getMdmConfig(),
                    ObjectGraphController.getObjectGraph().getPolicyManager().getPolicy()));
        });
    }

    @Override
    public void loadAccountRestrictions(@NonNull Account account,
                                        @NonNull AccountRestrictionsReceiver receiver) {
        ObjectGraphController.getObjectGraph().getPriorityExecutor().execute(0, () -> {
            // Load the account's policy from its policy key if it isn't attached yet.
            if (account.policy == null && account.policyKey != 0L) {
                // Stores the restored policy on the account so later loads skip the lookup; a
                // policyKey of 0 is treated as having no policy.
                account.policy = Policy.restorePolicyWithId(appContext,
                        account.policyKey);
            }
            final Policy policy;
            if (account.policy != null) {
                // A new Policy built from the account's policy, or a default one when none exists,
                // is what gets installed and reported.
                policy = new Policy(account.policy);
            } else {
                policy = new Policy();
            }
            // Installed before the receiver is called; the same instance is passed to the
            // restrictions.
            ObjectGraphController.getObjectGraph().getPolicyManager().setPolicy(policy);
            receiver.onAccountRestrictions(
                    new AggregateRestrictions(ObjectGraphController.getObjectGraph().getMdmConfig(), policy));
        });
    }
}
