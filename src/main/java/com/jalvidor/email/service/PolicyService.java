package com.jalvidor.email.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvidor.policy.SecurityPolicy;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * The service of the account security policies. The graph injects its {@link SecurityPolicy}
 * (PolicyService_MembersInjector); nothing in the app binds to it or asks anything more of it, so
 * it offers no binder.
 */
public class PolicyService extends Service {

    /** Set by PolicyService_MembersInjector, so visible within the package. */
    @Inject
    SecurityPolicy securityPolicy;

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
