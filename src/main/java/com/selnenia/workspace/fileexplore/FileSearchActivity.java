/*
 * Shows file search results in a FileListFragment inside the activity's main container. start()
 * builds an ACTION_SEARCH intent that carries a file manager mode extra. onCreateSecure and
 * onNewIntent both pass their intent to handleSearchIntent, which only acts on ACTION_SEARCH and
 * swaps in a new search fragment for the query extra. Back presses go to onSearchCanceled, which
 * sends an analytics event and finishes.
 */
package com.selnenia.workspace.fileexplore;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvidor.email.R;

import app.fileexplorer.ui.FileListFragment;

import androidx.activity.OnBackPressedCallback;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class FileSearchActivity extends FileManagerActivity {
    public static void start(
            @n0_2 final Context context,
            @p0_2 final String query,
            int fileManagerMode
    ) {
        final Intent intent = new Intent(context, FileSearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, "");
        intent.putExtra("key_file_manager_mode", fileManagerMode);
        // In mode 2 the intent carries FLAG_ACTIVITY_FORWARD_RESULT, so the caller's own result
        // target is handed to the search activity and a result set here goes back past the caller.
        if (fileManagerMode == 2) {
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreateSecure(Bundle savedInstanceState) {
        // Set before calling super.onCreateSecure().
        isResumed = true;
        super.onCreateSecure(savedInstanceState);

        handleSearchIntent(getIntent());
        // The callback is registered enabled and bound to this activity's lifecycle, so every back
        // press ends the search instead of taking the default back behaviour.
        getOnBackPressedDispatcher()
                .addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        onSearchCanceled();
                    }
                });
    }

    @k1_2
    public void onSearchCanceled() {

        String query = getIntent().getStringExtra(SearchManager.QUERY);
        // The event reports the query length of the launching intent, or 0 when that intent
        // carried no query extra.
        newEventEvent("Files Search Canceled")
                .addProperty("Search Length", query == null ? 0 : query.length())
                .send();
        finish();
    }

    @k1_2
    public void showSearchResults(@p0_2 final String query) {
        updateTitleAndUp(false);
        actionBar.setTitle(R.string.file_search);

        // replace() removes any earlier results fragment in the container, so a search that
        // arrives through onNewIntent shows only the latest results.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.account_with_preview_container, FileListFragment.newSearchInstance(mode, query),
                        "fileListFragment")
                .commit();
    }

    /**
     * Handle an intent meant to launch this class to perform a search.
     *
     * @param intent Never null.
     */
    public final void handleSearchIntent(@n0_2 Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            showSearchResults(intent.getStringExtra(SearchManager.QUERY));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSearchIntent(intent);
    }

}
