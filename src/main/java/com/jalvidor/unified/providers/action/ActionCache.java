/*
 * Keeps one shared cache of actions, loaded in the background from the action provider URI and
 * keyed by each action's key in cursor order. loadActions starts a loader only when none is
 * running and nothing is cached. The loader's callback fills the map, closes the cursor and then
 * filters with the application's current restrictions. filterActions rebuilds the sorted array
 * that getActions returns, so getActions stays empty until a load with at least one row has
 * finished.
 */
package com.jalvidor.unified.providers.action;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.app.SecureApplication;
import restrictions.AccountSettings;
import com.jalvidor.unified.browse.ActionLoader;
import com.jalvidor.unified.providers.UIProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@MainThread
public final class ActionCache {

    private static final ActionCache INSTANCE = new ActionCache();

    @VisibleForTesting
    LinkedHashMap<String, Action> actionMap;

    private Action[] sortedActions;

    private ActionLoader loader;

    public static ActionCache getInstance() {
        return INSTANCE;
    }

    public void loadActions(final Context context) {
        // A cancelled load sets loader back to null, so a later call can start the load again.
        if ((loader == null || !loader.isStarted()) && (actionMap == null || actionMap.isEmpty())) {
            loader = new ActionLoader(UIProvider.ACTION_URI, context.getApplicationContext());
            loader.registerListener(0, (loader, c) -> populateActions(c));
            loader.registerOnLoadCanceledListener(cancelledLoader -> loader = null);
            loader.startLoading();
        }
    }

    @NonNull
    public List<Action> getActions() {
        return sortedActions != null ? Arrays.asList(sortedActions) : Collections.emptyList();
    }

    @Nullable
    public Action getAction(@NonNull final String actionId) {
        return actionMap == null ? null : actionMap.get(actionId);
    }

    public void filterActions(@Nullable final AccountSettings restrictions) {

        // Before any load has filled the map, this does nothing and getActions stays empty.
        if (actionMap != null) {
            final List<Action> validActions = new ArrayList<>();

            for (final Action action : actionMap.values()) {
                // A null restrictions object keeps every action; otherwise "spam" or "archive" is
                // dropped when that feature is not allowed.
                if (restrictions != null &&
                        (!restrictions.isSpamAllowed() && "spam".equals(action.key) ||
                                !restrictions.isArchiveAllowed() && "archive".equals(action.key))) {
                    continue;
                }
                validActions.add(action);
            }

            sortedActions = new Action[validActions.size()];
            validActions.toArray(sortedActions);

            // Sorts by ascending sortOrder, so actions with orders 3 and 1 come out as 1, then 3.
            Arrays.sort(sortedActions, (a1, a2) -> a1.sortOrder - a2.sortOrder);
        }
    }

    private void populateActions(@Nullable final Cursor cursor) {

        if (cursor != null) {

            final ActionLoader.ActionCursor actionCursor = (ActionLoader.ActionCursor) cursor;

            // An empty cursor leaves the map and the loader field unchanged.
            if (actionCursor.moveToFirst()) {

                loader = null;

                final int count = cursor.getCount();

                actionMap = new LinkedHashMap<>(count);

                do {
                    final Action action = actionCursor.getAction();

                    // For a duplicate key, the later row replaces the value but keeps the first
                    // row's position in the map.
                    actionMap.put(action.key, action);

                } while (actionCursor.moveToNext());

                actionCursor.close();

                filterActions(SecureApplication.instance.getRestrictions());
            }
        }
    }
}
