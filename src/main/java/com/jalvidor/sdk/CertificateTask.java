package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.email.smime.storage.CertificateManager;

import annotation2.NonNull2;
import annotation2.Nullable2;
import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

/**
 * Base class for one certificate operation on one account (CertificateInstaller,
 * CertificateInstallTask). Subclasses implement execute and return one of the RESULT_ codes.
 */
public abstract class CertificateTask implements InjectableTarget {

    /**
     * Indicates that the certificate had not yet been assigned a result.
     */
    public static final int RESULT_NONE = -1;

    /**
     * A status for indicating a successful operation
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * A status for indicating a failed operation with no additional specific information
     */
    public static final int RESULT_FAILURE = 1;

    // Marks values that are one of the RESULT_ constants.
    @Retention(RetentionPolicy.SOURCE)
    public @interface CertificateTaskType {};

    /**
     * May be null when the server supplied no id for the certificate.
     */
    public final String serverCertificateId;

    public final long accountId;

    public final String certAlias;

    public final Context context;

    @Inject
    public CertificateManager certificateManager;

    /**
     *
     * @param certAlias - the alias of the certificate
     * @param serverCertificateId - the server's id for the certificate, may be null
     */
    public CertificateTask(final @NonNull2 Context context, final long accountId, final @NonNull2 String
            certAlias, final @Nullable2 String serverCertificateId) {
        this.context = context;
        this.accountId = accountId;
        this.certAlias = certAlias;
        this.serverCertificateId = serverCertificateId;
        // Injection happens in the base constructor, so certificateManager is already set when a subclass
        // constructor body starts running.
        AppComponent.get().injectCertificateTask(this);
    }


    /**
     * Performs the certificate operation with the given SDK context.
     */
    abstract public int execute(@NonNull2 final SDKContext sdkContext);


    @Override
    public void inject(ApplicationInjectionGraph graph) {
        graph.injectCertificateTask(this);
    }
}
