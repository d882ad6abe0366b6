package com.jalvidor.unified.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.ui.tutorial.csdk.BaseTeaserView;

import app.analytics4.AccountSettings;
import app.analytics4.MailPreferences;

/**
 * The tip on top of the conversation list that tells the user that mail does not sync: the
 * device's auto sync is off ({@link #TIP_AUTO_SYNC_OFF}) or the account's own sync is off
 * ({@link #TIP_ACCOUNT_SYNC_OFF}). Tapping its text opens the system's sync settings. Dismissing
 * the auto-sync tip is counted in {@link MailPrefs}; once counted, the list shows a short toast
 * instead of the tip. The account tip stays dismissed for this view.
 */
public class ConversationSyncDisabledTipView extends BaseTeaserView {

    /** Sync runs: no tip. */
    public static final int TIP_NONE = 0;

    /** The device's auto sync is off. */
    public static final int TIP_AUTO_SYNC_OFF = 1;

    /** Auto sync is on, but this account does not sync. */
    public static final int TIP_ACCOUNT_SYNC_OFF = 2;

    private final MailPrefs mailPrefs;

    private Account account;

    private TextView textLine1;

    private TextView textLine2;

    /** The tip the view shows, set by {@link #getShouldDisplayInList()}. */
    private int tipType = TIP_NONE;

    private boolean accountTipDismissed;

    public ConversationSyncDisabledTipView(final Context c) {
        this(c, null);
    }

    public ConversationSyncDisabledTipView(final Context c, final AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public ConversationSyncDisabledTipView(final Context c, final AttributeSet attrs,
                                           final int defStyle) {
        super(c, attrs, defStyle);
        mailPrefs = MailPrefs.getInstance(c);
    }

    /** The account whose sync the tip tells of; the list's host has nothing to do with the tip. */
    public void bind(final Account account, final ConversationListHost host) {
        this.account = account;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        swipeableContent = findViewById(R.id.swipeable_content);
        textLine1 = findViewById(R.id.text_line1);
        textLine2 = findViewById(R.id.text_line2);
        findViewById(R.id.text_area).setOnClickListener(this::onTextAreaClicked);
        findViewById(R.id.dismiss_button).setOnClickListener(v -> dismiss());
    }

    /** Which sync is off: the device's auto sync first, then the account's own. */
    private int currentTipType() {
        return getSyncDisabledState(null, account, null);
    }

    /**
     * Which sync is off for the account, as the tip tells it: {@link #TIP_AUTO_SYNC_OFF} (the
     * device's auto sync), {@link #TIP_ACCOUNT_SYNC_OFF} (the account's own) or {@link #TIP_NONE}.
     * ConversationListView asks it with its preferences, which the answer does not depend on.
     */
    public static int getSyncDisabledState(final MailPreferences mailPreferences, final Account account,
            final AccountSettings accountSettings) {
        if (!ContentResolver.getMasterSyncAutomatically()) {
            return TIP_AUTO_SYNC_OFF;
        }
        if (account != null && account.getAccountManagerAccount() != null
                && !ContentResolver.getSyncAutomatically(account.getAccountManagerAccount(),
                EmailContent.AUTHORITY)) {
            return TIP_ACCOUNT_SYNC_OFF;
        }
        return TIP_NONE;
    }

    @Override
    public boolean getShouldDisplayInList() {
        tipType = currentTipType();
        switch (tipType) {
            case TIP_AUTO_SYNC_OFF:
                setDisplayed(mailPrefs.getNumOfDismissesAutoSyncOff() == 0);
                textLine1.setText(R.string.auto_sync_off);
                textLine2.setText(R.string.auto_sync_off_tip_action);
                break;
            case TIP_ACCOUNT_SYNC_OFF:
                setDisplayed(!accountTipDismissed);
                textLine1.setText(R.string.account_sync_off);
                textLine2.setText(R.string.account_sync_off_tip_action);
                break;
            default:
                // Sync is back on: a later auto-sync tip shows again.
                mailPrefs.resetAutoSyncDismisses();
                setDisplayed(false);
                break;
        }
        return isDisplayed();
    }

    /** Opens the system's sync settings, where the user turns sync back on. */
    public final void onTextAreaClicked(final View v) {
        final Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void setDismissed() {
        if (isDisplayed()) {
            if (tipType == TIP_AUTO_SYNC_OFF) {
                mailPrefs.incrementAutoSyncDismisses();
            } else if (tipType == TIP_ACCOUNT_SYNC_OFF) {
                accountTipDismissed = true;
            }
            setDisplayed(false);
        }
    }
}
