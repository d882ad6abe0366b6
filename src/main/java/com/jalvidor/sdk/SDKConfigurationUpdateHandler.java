/*
 * Job intent service that reacts to a configuration update. It marks the initialization state and,
 * when managed accounts exist, starts the account setup service. enqueueWork hands the intent to
 * JobIntentService under the job id that LockSafeJobIntentService.readJobId gives for this class.
 * processIntent then injects the registry and state fields and does the work.
 */
package com.jalvidor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import annotation2.NonNull;

import annotations.NotNull;

import com.jalvidor.common.app.locked.LockSafeJobIntentService;
import com.jalvidor.mellenex.LanriLorAccountSetupService;
import com.jalvidor.unified.providers.MailAppProvider;

import app.feature.FeatureRegistry;

import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;
import app.di4.InjectableTarget;

import javax.inject.Inject;

import app.locked.sync.JobId;

import com.jalvidor.app.InitializationState;

/**
 * Intent service which handles updating Email configuration (SDK configration).
 */
@JobId(id = 2006)
public class SDKConfigurationUpdateHandler extends LockSafeJobIntentService implements InjectableTarget {

    /**
     * Set either through inject, when the graph calls it, or through the AppComponent injection at
     * the start of processIntent.
     */
    @Inject
    public FeatureRegistry configurationManager;

    @Inject
    public InitializationState accountStateManager;

    /**
     * Enqueues work for this service.
     */
    public static void enqueueWork(@NonNull Context context,
                                   @NonNull Intent work) {
        // Every enqueue for this class passes the same job id, so all the work goes to the same
        // job.
        JobIntentService.enqueueWork(context, SDKConfigurationUpdateHandler.class, LockSafeJobIntentService.readJobId(SDKConfigurationUpdateHandler.class), work);
    }

    /**
     * Inject this service (has to be done first)
     *
     * @param objectGraph the application object graph.
     */
    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.injectSDKConfigurationUpdateHandler(this);
    }


    @NotNull
    @Override
    public ComponentName getComponentName() {
        // Built from the application context held by AppComponent, not from this service instance.
        return new ComponentName(AppComponent.get().getContext(), SDKConfigurationUpdateHandler.class);
    }


    /**
     * Starts the account setup when there are accounts and managed accounts among them.
     */
    @Override
    public void processIntent(@NotNull Intent intent) {

        // Injection comes first because accountStateManager is used below.
        AppComponent.get().injectSDKConfigurationUpdateHandler(this);

        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        // With no provider instance or no accounts, nothing is changed or started.
        if (mailAppProvider != null && mailAppProvider.getAccountCount() > 0) {
            // State 1 is set whenever at least one account exists, managed or not.
            accountStateManager.setState(1);

            if (mailAppProvider.getManagedAccounts().size() > 0) {
                // Setup starts only if at least one of the accounts is managed.
                AppComponent.get().getServiceCompat().startService2(this,
                        new Intent(this, LanriLorAccountSetupService.class));
            }


        }
    }

}
