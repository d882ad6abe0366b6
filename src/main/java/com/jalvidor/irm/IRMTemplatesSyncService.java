/*
 * Runs IRM template synchronization in the background for every account, as a queued job.
 * enqueueSync puts an intent on the queue under this class's job id; processIntent then loads a
 * map of account ids to lists of child ids and syncs each account in turn. A failure in one
 * account is logged and does not stop the rest, and a sync timestamp is stored after the loop
 * whatever the outcome.
 */
package com.jalvidor.irm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalvidor.common.app.locked.LockSafeJobIntentService;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;

import java.util.List;
import java.util.Map;

import exchange.ops.IrmTemplatesSync;

import app.di4.AppComponent;

import app.logging11.Logger2;
import app.logging11.Redactor;

import ucc.k_2;

import v.n0_2;

import app.locked.sync.JobId;

/**
 * Service process that runs background Exchange IRM template synchronization.
 */
@JobId(id = IRMTemplatesSyncService.JOB_ID)
public class IRMTemplatesSyncService extends LockSafeJobIntentService {
    /**
     * Job id of this service.
     */
    /* package */ static final int JOB_ID = 2005;

    /**
     * Message logging tag
     */
    public static final String TAG = LogTag.getLogTag() + "/ExchangeSync";

    public static void enqueueSync(@n0_2 Context context, @n0_2 Intent intent) {
        enqueueWork(context, IRMTemplatesSyncService.class, readJobId(IRMTemplatesSyncService.class), intent);
    }

    @Override
    @k_2
    public ComponentName getComponentName() {
        return new ComponentName(AppComponent.get().getAppContext(), IRMTemplatesSyncService.class);
    }

    @Override
    public void processIntent(@k_2 final Intent intent) {
        Logger2.info(TAG, "IRMTemplatesSyncService running");

        // Each key is an account id to sync and its value list is passed to IrmTemplatesSync as
        // the domains argument.
        final Map<Long, List<Long>> accountMap = Account.getParentChildAccountIds(this);

        // The stat is recorded once per run, and only when there is at least one account.
        if (!accountMap.isEmpty()) {
            AppComponent.get().stats().recordEvent("IrmSync");
        }

        accountMap.forEach((accountId, domains) -> syncAccount(accountId, domains));

        // Written even when the map is empty or every account failed, so it marks when the run
        // happened rather than whether it succeeded.
        AppComponent.get().getIrmPreferences().setDateTime(null, System.currentTimeMillis());
    }

    /**
     * An id with no stored account is skipped silently; an exception from building or finishing
     * the sync is logged with the redacted address and not rethrown.
     */
    public final void syncAccount(Long accountId, List domains) {
        final Account account = Account.findById(this, accountId);
        try {
            if (account != null) {
                new IrmTemplatesSync(this, account, domains).finishSync(null);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "Failed to sync IRM templates for account: %s",
                    Redactor.redactString(account.getEmailAddressValue()));
        }

    }
}
