package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.unified.ui.MailSendFailHandler;
import com.jalvidor.unified.ui.SendFailedCombinedAccountEvent;
import com.jalvidor.unified.ui.MsgSendFailedSingleAccountEvent;
import com.jalvidor.unified.ui.InSecureAccountFoundEvent;

import kotlinx.coroutines.Job;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import settings.fragments.MailSettingsFragment;

import app.account.ActivityExtensionsKt;
import app.account.AccountSecurityTypeHandlerKt;
import app.account.BaseActivity2;

import app.conversation.EmailUtils;

import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;
import app.di4.InjectableTarget;

import com.jalvidor.common.app.LockedStateManager;
import app.security4.AccountPreferences;

import v.i_2;
import v.k1_2;
import v.p0_2;

import app.secure.UpdateListener;
import app.lifecycle.EventBus;

import app.recurrence.AlertDialogFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * A delegate that follows the lifecycle and input events of a secure activity and enforces
 * activity locking while the app is locked.
 */
public abstract class SecureActivityDelegate implements InjectableTarget {
    /**
     * Tag for the HTTP deprecation dialog shown by onInSecureAccountFound.
     */
    public static final String HTTP_DEPRECATION_DIALOG_TAG = "HttpDeprecationDialogFragment";

    /**
     * Callbacks to the activity that created this delegate.
     */
    public interface ActivityCallbacks {
        /**
         * Requests that the activity finish itself.
         */
        void onFinishRequested();

        /**
         * @return true if the lock is required for the activity.
         */
        boolean isLockRequired();

        void onActivityResultIntent(@r3c.e_2 Intent intent);

        /**
         * @return true if the activity takes passcode updates (SecureActivityHelper.checkPasscodeUpdate):
         * a screen under the passcode lock does; one that opted out of the lock is not sent into
         * passcode creation from itself.
         */
        default boolean supportsPasscodeUpdate() {
            return isLockRequired();
        }
    }

    /**
     * The activity that created {@link SecureActivityDelegate};
     * cleared when the activity is destroyed.
     */
    @p0_2
    public Activity activity;

    @r3c.e_2
    public final ActivityCallbacks callbacks;
    /** Listener that refreshes the secure flag of the activity */
    @k1_2
    public final UpdateListener finishCallback = this::finishActivity;
    /** secure preferences */
    @Inject
    public SecurePrefs prefs;
    /** bus the delegate is registered with while started */
    @Inject
    public EventBus lockManager;
    /** lock state of the app */
    @Inject
    public LockedStateManager messageStore;
    @Inject
    public AccountPreferences accountController;
    @r3c.e_2
    public BaseActivity2 messageFailHandler;

    /**
     * Constructor that takes in the data it is going to need.
     *
     * @param activity an activity instance that we can use for resources
     */
    public SecureActivityDelegate(@r3c.e_2 final Activity activity,
                                  @r3c.e_2 final ActivityCallbacks callbacks,
                                  @r3c.e_2 final BaseActivity2 messageFailHandler) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.messageFailHandler = messageFailHandler;

        // Must stay last. The @Inject fields prefs, lockManager, messageStore and
        // accountController are null until this returns.
        AppComponent.inject(this);
    }

    @Override
    public void inject(final ApplicationInjectionGraph objectGraph) {
        objectGraph.inject(this);
    }

    /**
     * Checks whether the activity may be created normally. If not, the finish callback is
     * registered for updates.
     *
     * @param savedInstanceState initial state of the activity being created.
     *
     * @return true if the app is unlocked, false otherwise
     */
    @i_2
    public boolean checkSecurityOnCreate(@p0_2 final Bundle savedInstanceState) {
        // When unlocked, no listener is registered. onDestroyCleanup removes both listeners
        // anyway.
        if (!messageStore.isLocked()) {
            return true;
        }
        // The same finishCallback goes to both sources and is removed from both in
        // onDestroyCleanup.
        MailSettingsFragment.addUpdateListener(finishCallback);
        accountController.addListener(finishCallback);
        return false;
    }

    @i_2
    public void onDestroyCleanup() {
        accountController.removeListener(finishCallback);
        MailSettingsFragment.removeUpdateListener(finishCallback);
        // cancel pending async work
        cancelJob(ActivityExtensionsKt.getPendingJob());
        // After this, finishActivity, clearSecurityNotice and the dialog and failure handlers do
        // nothing, since each checks activity first.
        activity = null;
    }

    public abstract void onGenericMotionEvent(@r3c.e_2 MotionEvent event);

    public abstract void onKeyEvent(@r3c.e_2 KeyEvent event);

    public abstract void onKeyShortcutEvent(@r3c.e_2 KeyEvent event);

    public abstract void onTouchEvent(@r3c.e_2 MotionEvent event);

    public abstract void onTrackballEvent(@r3c.e_2 MotionEvent event);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onPauseDelegate();

    public abstract void onResumeDelegate();

    @i_2
    public void onStartDelegate() {
        // Balanced by the call in onStopDelegate.
        lockManager.register(this);
        ActivityExtensionsKt.checkForMessageWithAttachmentFailure(this.messageFailHandler);
        clearSecurityNotice();
    }

    @i_2
    public void onStopDelegate() {
        lockManager.unregister(this);
    }

    public abstract void onUserInteractionDelegate();

    /**
     * cancel the job
     * @param job that is to be canceled
     */

    public final void cancelJob(@r3c.e_2 final Job job) {
        // A null or inactive job is left alone, so a second call does nothing.
        if (job != null && job.isActive()) {
            job.cancel(null);
        }
    }

    /**
     * Loads the account security of the app when the non-secure dialog is due.
     */
    public final void clearSecurityNotice() {
        // Runs only while attached, and only when prefs report the non-secure dialog as due.
        if (activity != null && activity.getApplicationContext() != null &&
                prefs.isNonSecureDialogDue()) {
            AccountSecurityTypeHandlerKt.loadAccountSecurity(activity.getApplicationContext());
        }
    }

    /**
     * When {@link InSecureAccountFoundEvent} event received this method will
     * try to show an {@link AlertDialogFragment} alert
     *
     * @param e with the list of HTTP accounts information
     */
    @Subscribe
    public void onInSecureAccountFound(@r3c.e_2 final InSecureAccountFoundEvent e) {
        // Needs a non-empty account list and an AppCompatActivity host. Such a host is also a
        // FragmentActivity, which the cast below relies on.
        if (activity instanceof AppCompatActivity && e.getInsecureAccountSecurityInfos().size() > 0) {
            // Stamped in wall-clock milliseconds before the dialog is built.
            prefs.setNonSecureDialogLastShown(System.currentTimeMillis());

            AlertDialogFragment.newInstanceWithCharSequences((FragmentActivity) activity, null,
                    buildDeprecationMessage(e.getInsecureAccountSecurityInfos(), activity.getApplicationContext()),
                    activity.getResources().getString(R.string.ok), "",
                    new AlertDialogFragment.ActionListener() {
                        @Override
                        public void onPositive() {}

                        @Override
                        public void onNegative() {}



                        }, HTTP_DEPRECATION_DIALOG_TAG);
        }
    }

    /**
     * Create a deprecation message for HTTP email accounts. If there are more than one
     * account to show the notification message the accounts are listed within the
     * message;
     *
     * @param accounts where the HTTP is being used
     * @param context application context
     *
     * @return the String containing the deprecation message with the list of accounts
     *         if necessary.
     */
   @k1_2
    public String buildDeprecationMessage(final List<AccountSecurityInfo> accounts,
                                             final Context context) {
        String deprecationMessage = context.getString(R.string.http_deprecation_message);

        // With two or more accounts, the last character of the base text is dropped and the names
        // are appended. Base "Msg." with accounts A and B gives "Msg for: ", two line separators,
        // then "A, B". With zero or one account the base text is kept whole.
        if (accounts.size() > 1) {
            List<String> accountNames = new ArrayList<>(accounts.size());

            for (AccountSecurityInfo accountSecurityInfo : accounts) {
                accountNames.add(accountSecurityInfo.getAccount().getDisplayName());
            }

            deprecationMessage = String.format("%s for: %n%n%s",
                    new StringBuffer(deprecationMessage).deleteCharAt(
                            deprecationMessage.length() - 1),
                    String.join(", ", accountNames));
        }

        // The residual text always follows a space and two line separators. With one account this
        // gives "Msg. ", a blank line, then the residual text.
        return String.format("%s %n%n%s", deprecationMessage,
                context.getString(R.string.http_deprecation_residual_message));
    }

    /**
     * Shows the send failures of a single account.
     *
     * @param e the send failure event
     */
    @Subscribe
    public void onMessageSendFailedForSingleAccount(
            @r3c.e_2 final MsgSendFailedSingleAccountEvent e) {
        // Event components are passed in order: ids, drafts flag, account id.
        notifySingleSendFailed(e.component1(), e.component2(), e.component3());
    }

    /**
     * Shows a combined failure dialog for multiple accounts
     *
     * @param e the send failure event
     */
    @Subscribe
    public void onMessageSendFailedForCombinedAccount(
            @r3c.e_2 final SendFailedCombinedAccountEvent e){
        notifyCombinedSendFailed(e.getCountOfFailedMessages(),
                e.isSingleAccount(), e.isDraftFolder(), e.getAccountId());
    }

    /**
     * Shows the send failures of a single account.
     *
     * @param msgIdList a list of msg ids that failed
     * @param isDrafts  true if the messages are in the drafts folder
     * @param accountId the id of the account that had send failures.
     */
    public final void notifySingleSendFailed(@r3c.e_2 final List<Long> msgIdList,
                                        final boolean isDrafts, final long accountId) {
        if (activity instanceof AppCompatActivity) {
            // Held through a WeakReference so the handler does not keep the activity alive.
            final MailSendFailHandler failureHandler =
                    new MailSendFailHandler(new WeakReference<>(activity), isDrafts);
            // An empty id list becomes an empty array.
            failureHandler.showFailuresForIds(msgIdList.toArray(new Long[0]), accountId);
        }
    }

    /**
     * Shows a combined failure dialog for multiple accounts
     *
     * @param countOfMessagesFailingToSend the count of messages that failed to send
     * @param isSingleAccount              true if this was a sentOrDraft on a single account,
     *                                     false for combined.
     */
    public final void notifyCombinedSendFailed(final int countOfMessagesFailingToSend,
                                          final boolean isSingleAccount,
                                          final boolean isDraft,
                                          final long accountId){
        if (activity instanceof AppCompatActivity) {
            final MailSendFailHandler failureHandler =
                    new MailSendFailHandler(new WeakReference<>(activity), isDraft);
            failureHandler.showLargeAttachmentFailure(countOfMessagesFailingToSend, isSingleAccount,
                    accountId);
        }
    }

    /**
     * Updates the secure flag of the activity while it is attached.
     */
    public final void finishActivity() {
        // Runs as finishCallback. After onDestroyCleanup a late listener update does nothing.
        if (activity != null && callbacks != null) {
            EmailUtils.updateSecureFlag(activity);
        }
    }
}
