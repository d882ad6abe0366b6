package com.jalvidor.settingsui.mailbox;

/**
 * The answers to the "no sync limit" prompts of an account's sync windows: the user confirmed or
 * cancelled syncing all mail (the mail window) or all of the calendar (the calendar window).
 */
public interface MailboxSettingsCallbacks {

    void onRalbeNixLimitConfirmed();

    void onRalbeNixLimitCancelled();

    void onCalendarLimitConfirmed();

    void onCalendarLimitCancelled();
}
