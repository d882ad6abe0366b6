package actions;

import app.sync.MailAppProviderExtKt;

import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.action.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.attachment2.AttachmentCursorLoader;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

import annotation.Keep2;
import annotation.KeepClass;
import annotation.NonNull2;
import annotation.Nullable;

import restrictions.AccountSettings;
import com.jalvidor.common.app.SecureApplication;

import account.policy.AccountFlags;

/**
 * actionMap keeps cursor order; sortedActions is the filtered, sorted view of it.
 */
@Singleton
@KeepClass
public class ActionsManager {

    @Keep2
    public AttachmentCursorLoader cursorLoader;

    @Keep2
    public LinkedHashMap<String, Action> actionMap;

    @Keep2
    public Action[] sortedActions;

    @Inject
    public ActionsManager() {}

    /**
     * Rebuilds the sorted action list, leaving out the actions that the restrictions hide.
     *
     * @param settings
     */
    public void filterActions(@Nullable final AccountSettings settings) {
        // Nothing to filter until the actions are loaded.
        if (actionMap == null) {
            // sortedActions keeps its previous value here, so getActions still returns the last
            // filtered list.
            return;
        }

        final List<Action> sortedActionsList = new ArrayList<>();

        final Collection<Action> allValues = actionMap.values();
        for(final Action nextActionValue : allValues) {
            // Hide the spam action unless the restrictions allow it.
            if(null != settings && (!settings.isSpamAllowed() && "spam".equals(nextActionValue.key))) {
                continue;
            }

            // Hide the archive action unless the restrictions allow it.
            if(null != settings && (!settings.isArchiveAllowed() && "archive".equals(nextActionValue.key))) {
                continue;
            }

            // Hide the report action when no account has a server name.
            if (null != settings && hasNoSignatures() && "report".equals(nextActionValue.key)) {
                continue;
            }

            // If the notebook integration is restricted then hide the save to notebook action button.
            if(null != settings && isNotebookRestricted() && "notebook".equals(nextActionValue.key))
            {
                continue;
            }

            sortedActionsList.add(nextActionValue);
        }

        // A new array replaces the old one, so lists from earlier getActions calls keep their old
        // contents.
        sortedActions = sortedActionsList.toArray(new Action[sortedActionsList.size()]);

        // Sort the actions by sort order.
        Arrays.sort(sortedActions, (o1, o2) -> o1.sortOrder - o2.sortOrder);

    }

    @Nullable
    public Action getAction(@NonNull2 final String key) {
        return actionMap == null ? null : actionMap.get(key);
    }

    @NonNull2
    public List<Action> getActions() {
        return sortedActions != null ? Arrays.asList(sortedActions) : Collections.<Action>emptyList();
    }

    public final void onLoadFinished(
            final Loader<Cursor> loader, Cursor cursor) {
        parseActions(cursor);
    }

    public final void onLoaderReset(Loader<Cursor> loader) {
        // Cleared so the next loadActions call can start a new loader.
        cursorLoader = null;
    }

    /**
     * Starts loading the actions unless a load is running or the actions are already loaded.
     */
    public void loadActions(final Context context) {
        // Loads only when no loader is running and nothing is loaded; the application context
        // keeps the loader from holding an activity.
        if (cursorLoader == null || !cursorLoader.isStarted()) {
            if (actionMap == null || actionMap.isEmpty()) {
                cursorLoader = new AttachmentCursorLoader(AccountColumns.CONTENT_URI, context.getApplicationContext());
                cursorLoader.registerListener(0, this::onLoadFinished);
                cursorLoader.registerOnLoadCanceledListener(this::onLoaderReset);

                cursorLoader.startLoading();
            }
        }
    }

    public final void parseActions(@Nullable final Cursor cursor) {
        if (cursor != null) {
            // The cast throws ClassCastException for any other cursor type.
            final AttachmentCursorLoader.ActionCursor actionCursor = (AttachmentCursorLoader.ActionCursor) cursor;
            if (actionCursor.moveToFirst()) {
                // An empty cursor leaves actionMap and the current loader untouched.
                cursorLoader = null;

                final int n = cursor.getCount();
                actionMap = new LinkedHashMap<>(n);
                do {
                    final Action action = actionCursor.getAction();
                    // A repeated key replaces the earlier action but keeps the position of its
                    // first insertion.
                    actionMap.put(action.key, action);
                } while(actionCursor.moveToNext());
                actionCursor.close();
                // Apply filters after loading completes.
                filterActions(SecureApplication.instance.getRestrictions());
            }
        }
    }

    public final boolean isNotebookRestricted() {
        final MailAppProvider mailAppProvider = MailAppProvider.getInstance();
        final ApplicationInjectionGraph applicationInjectionGraph = AppComponent.getGraph();

        // The provider null check comes first, so hasPrimaryAccounts never sees null; any one
        // condition restricts.
        return (mailAppProvider == null
                || !MailAppProviderExtKt.hasPrimaryAccounts(mailAppProvider)
                || applicationInjectionGraph.getPolicyManager().getCapabilities().isAdminCalendarAndNotesRestricted()
                || !applicationInjectionGraph.getFeatureFlags().isEnabled("notebook_integration"));
    }

    /**
     * Determine if no account has a server name.
     *
     * @return true if every account's server name is empty, false otherwise.
     */
    @Keep2
    public boolean hasNoSignatures() {
        final Map<?, ? extends AccountFlags> accounts = AppComponent.getGraph().getAccountManager().getAccounts();

        for (final AccountFlags account : accounts.values()) {
            // One non-empty server name is enough to return false; an empty account map returns
            // true.
            if (!TextUtils.isEmpty(account.getServerName())) {
                return false;
            }
        }
        return true;
    }
}
