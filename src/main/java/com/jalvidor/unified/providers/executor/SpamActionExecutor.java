package com.jalvidor.unified.providers.executor;

import android.content.ContentUris;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.email.R;
import com.jalvidor.email.service.SpamReportingJobSchedulerService;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import analytics.AnalyticsEvent;

import java.util.List;

import app.di4.AppComponent;

import annotation.Keep2;
import annotation.NonNull2;

import managed.AccountSettings;

/**
 * Action that executes spam reporting.
 */
public class SpamActionExecutor extends ActionExecutor {
    public static final Parcelable.Creator<SpamActionExecutor> CREATOR =
            new Parcelable.Creator<SpamActionExecutor>() {
                @Override
                public SpamActionExecutor createFromParcel(Parcel in) {
                    return new SpamActionExecutor(in);
                }

                @Override
                public SpamActionExecutor[] newArray(int size) {
                    return new SpamActionExecutor[size];
                }
            };

    public SpamActionExecutor(Action action) {
        super(action);
    }

    public SpamActionExecutor(Parcel in) {
        super(in);
    }

    /**
     * Logs an analytics event describing if spam forwarding is in use when the
     * action to mark spam is taken by the user.
     *
     * @param isEnabled Whether or not spam forwarding is in use.
     */
    public final void logSpamForwardEvent(boolean isEnabled) {
        AppComponent.getInstance().getAnalytics().track(
                new AnalyticsEvent.Builder("Event", "Spam Forward Feature")
                        .addProperty("Spam Forward Feature In Use", isEnabled)
                        .build());
    }

    /**
     * Returns true if a spam forwarding address has been configured for the given
     * conversation.  False otherwise.
     *
     * @param conversations The conversations to check for a spam forwarding configuration.
     */
    @Keep2
    public boolean isSpamForwardAvailable(@NonNull2 List<Conversation> conversations) {
        boolean isAlloed = false;

        if (!conversations.isEmpty()) {
            final Conversation conversation = conversations.get(0);
            final long id = ContentUris.parseId(conversation.getUri());

            final AccountSettings accountPreferences =
                    AppComponent.getInstance().getManagedConfig().getAccountSettings(id);

            if (accountPreferences != null && accountPreferences.getSpamForwardAddress() != null) {
                isAlloed = true;
            }
        }

        return isAlloed;
    }

    public final void reportSpam(@NonNull2 List<Conversation> conversations, boolean isReportSpamAllowed) {
        final ConversationCursor cursor = callback.getCursor();

        // Log an analytics event to indicate if spam forwarding is in use.
        logSpamForwardEvent(isReportSpamAllowed);

        if (isReportSpamAllowed) {
            if (cursor != null) {
                cursor.reportSpamWithForwarding(conversations, getMailboxKey());
            } else {
                applyUpdate(null, conversations, "report_spam_forwarding");
            }

            scheduleSpamReporting();

        } else {
            if (cursor != null) {
                cursor.reportSpam(conversations, getMailboxKey());
            } else {
                applyUpdate(null, conversations, "report_spam");
            }
        }
    }

    /**
     * Schedules the job that processes queued spam reports.
     */
    @Keep2
    public void scheduleSpamReporting() {
        SpamReportingJobSchedulerService.scheduleJob(callback.getContext());
    }

    @Override
    public boolean performAction() {
        if (fromConversationView) {
            refreshConversations();
        }

        if (needsCursorUpdate()) {
            for (List<Conversation> conversations : Conversation.groupConversations(this.conversations)) {
                reportSpam(conversations, isSpamForwardAvailable(conversations));
            }
        }

        return true;
    }

    @Override
    public int getMenuItemId() {
        return R.id.report_spam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean needsCursorUpdate() {
        return callback.getFolder().type != 64;
    }

    @Override
    public String getTitle() {
        return "Mark Email as Spam";
    }
}
