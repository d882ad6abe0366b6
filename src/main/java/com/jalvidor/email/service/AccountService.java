/*
 * Exposes a single IAccountService binder whose methods forward account work to
 * ConversationNotifier, AccountHelper and Device. createBinder sets context to the service itself
 * the first time and returns the same stub on every bind, so every binder method runs with that
 * context.
 */
package com.jalvidor.email.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.service.LockSafeSMService;

import accounts.AccountHelper;
import app.email.util.ConversationNotifier;

import aidl.IAccountService;

import com.jalvidor.common.device.Device;

import annotation2.Keep2;
import annotation2.NonNull2;

/**
 * Service proxy to handle operations related to account management.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = false, serviceImportance = 0)
public class AccountService extends LockSafeSMService {

    /**
     * Null until the first createBinder call; the binder is only handed out by createBinder, which
     * sets it beforehand.
     */
    @Keep2 public Context context;

    /**
     * One stub instance shared by every client that binds.
     */
    @Keep2 public final IAccountService.Stub accountBinder = new IAccountService.Stub() {

        @Override
        public Bundle getAccountBundle(String accountType) {
            // Always returns a new, empty Bundle, whatever accountType is passed.
            return new Bundle();
        }

        @Override
        public void validateAccount(String protocol, String accountManagerType) {
        }

        @Override
        public int getSyncStatus(long accountId) {
            return AccountHelper.getAccountCount(context);
        }

        @Override
        public void deleteAccount(long accountId) {
            final ConversationNotifier notifier = ConversationNotifier.getInstance(context);
            // Deleting an account here only cancels that account's notifications.
            notifier.cancelAccountNotifications(accountId);
        }

        @Override
        public void reportAccountError(long accountId, String reason) {
            final ConversationNotifier notifier = ConversationNotifier.getInstance(context);
            // The reason string is passed unchanged to ConversationNotifier to post.
            notifier.postAccountError(accountId, reason);
        }

        @Override
        public String getAccountName() {
            return Device.getDeviceId(context);
        }
    };

    @Override
    public IBinder createBinder(final Intent intent) {
        if (context == null) {
            context = this;
        }
        Device.getDeviceId(this);
        return accountBinder;
    }

    @NonNull2
    @Override
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return new ServiceCompat.ServicePriorityInfo(0, false);
    }
}
