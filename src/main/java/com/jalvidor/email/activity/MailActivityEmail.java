package com.jalvidor.email.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.jalvidor.common.app.ComponentManager;
import com.jalvidor.common.app.ComponentManagerModule_ProvidesComponentManagerFactory;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.unified.ui.MailActivity;

import dagger.android.AndroidInjection;

/**
 * The mail screen of the app, the one the launcher, the notifications, the welcome and the
 * settings screens open. Its members are those of {@link MailActivity}, set by the graph.
 */
public class MailActivityEmail extends MailActivity {

    @Override
    public void onCreateSecure(final Bundle savedState) {
        // The injected view mode and helpers are read while the controller is created.
        AndroidInjection.inject(this);
        super.onCreateSecure(savedState);
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    /**
     * Turns the app's exported services and receivers on while at least one account exists, and
     * off when the last one is gone (ComponentManager keeps the ones that must always run). Called
     * after an account's settings are saved; it reads the account table, so not on the UI thread.
     */
    @WorkerThread
    public static void updateServices(@NonNull final Context context) {
        final ComponentManager componentManager =
                ComponentManagerModule_ProvidesComponentManagerFactory.proxyProvideComponentManager(
                        context.getApplicationContext());
        if (EmailContent.count(context, Account.CONTENT_URI) > 0) {
            componentManager.enableExportedComponents();
        } else {
            componentManager.disableExportedComponents();
        }
    }

    /**
     * Called once a new account is saved: the services it needs are turned on.
     */
    @WorkerThread
    public static void onAccountCreated(@NonNull final Context context) {
        updateServices(context);
    }
}
