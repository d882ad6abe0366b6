/*
 * Swaps a small set of system broadcast actions for boxer.intent.action aliases and back. The
 * constructor copies an intent and replaces a mapped system action with its alias. toBoxerIntent
 * returns a new plain Intent with the alias mapped back to the system action. Actions outside the
 * map pass through both steps unchanged.
 */
package com.jalvidor.common.app.locked;

import android.accounts.AccountManager;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.collect.HashBiMap;

import com.google.common.collect.BiMap;

import annotation.NonNull;

/**
 * Intent subclass to alias system action broadcasts
 * for Boxer software components. Note that only a select few actions are being aliased.
 *
 */
public class RebroadcastIntent extends Intent {

    // Aliases for commonly used received intents
    public static final String ACTION_BOOT_COMPLETED = "boxer.intent.action.BOOT_COMPLETED";
    public static final String ACTION_MY_PACKAGE_REPLACED = "boxer.intent.action.MY_PACKAGE_REPLACED";
    public static final String ACTION_DEVICE_STORAGE_OK = "boxer.intent.action.DEVICE_STORAGE_OK";
    /**
     * Intent.ACTION_TIME_CHANGED has the value android.intent.action.TIME_SET, which is why this
     * alias carries that name.
     */
    public static final String ACTION_TIME_SET = "boxer.intent.action.TIME_SET";
    public static final String ACTION_LOCALE_CHANGED = "boxer.intent.action.LOCALE_CHANGED";
    public static final String ACTION_TIMEZONE_CHANGED = "boxer.intent.action.TIMEZONE_CHANGED";
    public static final String ACTION_DATE_CHANGED = "boxer.intent.action.DATE_CHANGED";
    public static final String ACTION_LOGIN_ACCOUNT_CHANGED = "boxer.intent.action.LOGIN_ACCOUNT_CHANGED";

    /**
     * A BiMap lets the alias be looked up in both directions. HashBiMap rejects a second key with
     * an equal value, so each alias must stay unique.
     */
    public static final BiMap<String, String> ACTION_ALIASES = HashBiMap.create();
    static {
        ACTION_ALIASES.put(Intent.ACTION_BOOT_COMPLETED, ACTION_BOOT_COMPLETED);
        ACTION_ALIASES.put(Intent.ACTION_MY_PACKAGE_REPLACED, ACTION_MY_PACKAGE_REPLACED);
        ACTION_ALIASES.put(Intent.ACTION_DEVICE_STORAGE_OK, ACTION_DEVICE_STORAGE_OK);
        ACTION_ALIASES.put(Intent.ACTION_TIME_CHANGED, ACTION_TIME_SET);
        ACTION_ALIASES.put(Intent.ACTION_LOCALE_CHANGED, ACTION_LOCALE_CHANGED);
        ACTION_ALIASES.put(Intent.ACTION_TIMEZONE_CHANGED, ACTION_TIMEZONE_CHANGED);
        ACTION_ALIASES.put(Intent.ACTION_DATE_CHANGED, ACTION_DATE_CHANGED);
        ACTION_ALIASES.put(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION, ACTION_LOGIN_ACCOUNT_CHANGED);
    }

    public RebroadcastIntent(@NonNull Intent intent) {
        super(intent);

        // get returns null for an unmapped or null action, and the copied action is then kept as
        // it is.
        String aliasAction = ACTION_ALIASES.get(this.getAction());
        if (TextUtils.isEmpty(aliasAction) == false) {
            this.setAction(aliasAction);
        }
    }

    @NonNull
    public Intent toBoxerIntent() {
        // The inverse lookup also turns an intent that arrived already carrying an alias into the
        // system action. The copy leaves this object's own alias action untouched.
        final String originalAction = ACTION_ALIASES.inverse().get(this.getAction());
        final Intent foo = new Intent(this);
        if (TextUtils.isEmpty(originalAction) == false) {
            foo.setAction(originalAction);
        }
        return foo;
    }

}
