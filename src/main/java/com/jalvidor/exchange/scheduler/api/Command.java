package com.jalvidor.exchange.scheduler.api;

import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.service.EasServerConnection;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * Encapsulates an Exchange command that can be scheduled for execution
 * by a {@link CommandScheduler}.
 *
 * @param <T> the result type of the command execution
 */
public interface Command<T> {

    /**
     * Gets the name of the command.
     *
     * @return the name of the command.
     */
    String getName();

    /**
     * Executes the command.
     *
     * @return the result of the command execution.
     * @throws IOException
     * @throws MessagingException
     * @throws CertificateException
     */
    @NonNull
    T execute() throws IOException, MessagingException, CertificateException;

    /**
     * Gets the connection to be used when executing the command.
     *
     * @return the connection associated with the command.
     */
    @NonNull
    EasServerConnection getConnection();

    /**
     * Gets the {@link SyncResult} for the execution of the command.
     *
     * @return the sync result associated with the command.
     */
    @Nullable
    SyncResult getSyncResult();

    /**
     * Gets whether the command has been flagged as cancelled.
     *
     * @return <code>true</code> if the command has been cancelled;
     *         <code>false</code> otherwise.
     */
    boolean isCancelled();

    /**
     * The maximum number of times the command can be retried after failure.
     *
     * @return the maximum number of retries for the command.
     */
    int getRetryCount();
}
