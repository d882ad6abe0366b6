package com.jalvidor.email.smime;

import android.content.Context;
import android.support.annotation.NonNull;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module that provides store for S/MIME related information that needs to be persisted.
 */
@dagger.Module
public class SMIMEStorageModule {

    /**
     * Singleton: one SMIMEPreferenceStorage per component that installs this module, shared by all
     * injections.
     */
    @Provides
    @Singleton
    static SMIMEPreferenceStorage getSMIMEPreferenceStorage(@NonNull final Context context) {
        return new SMIMEPreferenceStorage(context);
    }
}
