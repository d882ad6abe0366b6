package com.jalvidor.email.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import app.di4.AppComponent;

import com.jalvidor.common.app.v26support.ServiceCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches the bodies of messages found by a search.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true,
        serviceImportance = 1)
public class SearchEmailBodyFetchService extends EmailBodyFetchService {

    // Intent that lets us start a fetch request
    @k1_2
    public static final String ACTION_FETCH_SEARCH_BODIES = "FETCH_SEARCH_MSG_BODIES";

    // Intent that lets us cancel fetching of search result bodies
    @k1_2
    public static final String ACTION_CANCEL_SEARCH_BODIES = "CANCEL_FETCH_SEARCH_MSG_BODIES";

    @k1_2
    public static final String EXTRA_QUERY_STRING = "QUERY_STRING";

    /**
     * Query of the fetch request being handled. It is set from each fetch intent before the base
     * class runs, and read by getExtraArgs and getExcludeTrashSelection.
     */
    public String searchQuery;

    /**
     * Raised in onStart when a cancel intent arrives and lowered when handleUnlockedIntent reaches
     * that cancel. Fetch intents handled in between are dropped, and the flag is reported through
     * isStopped.
     */
    public final AtomicBoolean cancelRequested = new AtomicBoolean(false);

    /**
     * Signal this service to stop fetching search result bodies.
     */
    public static void cancelFetch(@n0_2 Context ctx) {
        Intent i = new Intent(ctx, SearchEmailBodyFetchService.class);
        i.setAction(ACTION_CANCEL_SEARCH_BODIES);
        AppComponent.get().getServiceLauncher().startService(ctx, i);
    }

    /**
     * Starts fetching the bodies of search results.
     * @param searchMailboxId The ID of the search mailbox.
     * @param queryString The query string that should currently be in the searchQuery column of
     * the message rows that we would like to fetch the body of.
     * @param priority The priority of the fetch request.
     */
    public static void startFetch(@n0_2 Context ctx, long accountId,
                                  long searchMailboxId, String queryString, int priority) {
        Intent i = new Intent(ctx, SearchEmailBodyFetchService.class);
        i.setAction(ACTION_FETCH_SEARCH_BODIES);
        i.putExtra("ExtraAccountID", accountId);
        i.putExtra("ExtraMailboxID", searchMailboxId);
        i.putExtra("ExtraPriority", priority);
        i.putExtra(EXTRA_QUERY_STRING, queryString);
        AppComponent.get().getServiceLauncher().startService(ctx, i);
    }

    @Override
    @n0_2
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return new ServiceCompat.ServicePriorityInfo(1, true);
    }

    @Override
    public void handleUnlockedIntent(@n0_2 Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case ACTION_CANCEL_SEARCH_BODIES:
                // Lower the flag that onStart raised, now that the cancel itself is handled, so
                // fetch requests sent after it run again.
                cancelRequested.set(false);
                break;
            case ACTION_FETCH_SEARCH_BODIES:
                if (!cancelRequested.get()) {
                    // Set before the base class handles the intent, so the selection and its
                    // argument are built from this request's query.
                    searchQuery = intent.getStringExtra(EXTRA_QUERY_STRING);
                    super.handleUnlockedIntent(intent);
                }
                break;
        }
    }

    @p0_2
    @Override
    public List<String> getExtraArgs() {
        // Must use the same emptiness test as getExcludeTrashSelection: one argument exactly when
        // the "searchQuery=?" clause is present, and null when it is absent.
        if (!TextUtils.isEmpty(searchQuery)) {
            final List<String> args = new ArrayList<>(1);
            args.add(searchQuery);
            return args;
        }
        return null;
    }

    @n0_2
    @Override
    public String getExcludeTrashSelection() {
        if (!TextUtils.isEmpty(searchQuery)) {
            return " AND (mailboxKey IN (COALESCE((SELECT _id FROM Mailbox WHERE type= ?), -1)))"
                    + " AND searchQuery=?";
        } else {
            return " AND (mailboxKey IN (COALESCE((SELECT _id FROM Mailbox WHERE type= ?), -1)))";
        }
    }

    @Override
    public boolean isOutboxMailbox(long mailboxId) {
        // Don't process the outbox for a search.
        return false;
    }

    @Override
    public void onStart(@p0_2 final Intent intent, final int startId) {
        // Raise the flag as soon as the intent arrives rather than when it is handled, so fetch
        // intents already waiting ahead of the cancel are skipped.
        if (intent != null && ACTION_CANCEL_SEARCH_BODIES.equals(intent.getAction())) {
            cancelRequested.set(true);
        }
        super.onStart(intent, startId);
    }

    @Override
    public boolean isStopped() {
        return cancelRequested.get();
    }
}
