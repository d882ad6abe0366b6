/*
 * Turns the inherited file explorer into a search screen: on creation it sets searchMode and
 * installs a custom action bar layout holding a search view and a title. Each change to the query
 * text is stored in searchText2 and forwarded to onSearchTextChanged. When the search view gains
 * focus, the stored text is written back into it. The text survives activity recreation through
 * the saved-state bundle, and tapping the title or the home item finishes the activity.
 */
package com.selnenia.workspace.fileexplore.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.FileExploreMain;

public class FileSearchActivity extends FileExploreMain {
    private String searchText2 = null;
    private ActionBar actionBar;
    private SearchView searchView = null;

    @Override
    public void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);

        // Set before the action bar is built so the inherited code sees search mode from the
        // start.
        searchMode = true;
        updateTitle();
    }

    public void updateTitle() {
        actionBar = getSupportActionBar();
        actionBar.f(true);
        actionBar.c(true);
        actionBar.b(false);
        actionBar.a(false);
        actionBar.e(true);
        actionBar.a(R.layout.custom_search_action_bar);

        searchView = (SearchView)actionBar.a().findViewById(R.id.action_file_search);

        TextView title = (TextView)actionBar.a().findViewById(R.id.title);

        title.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }
        });

        // The state bundle is restored after onCreate has run, so a restored query only reaches
        // the search view through this listener, on the next focus gain.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && searchView != null) {
                    // The false argument puts the text back without submitting it as a query.
                    searchView.setQuery(searchText2, false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // searching happens on each text change instead.
                return false;
            }

            public boolean onQueryTextChange(String text) {
                searchText2 = text;
                FileSearchActivity.this.onSearchTextChanged(text);
                return false;
            }
        });

        this.refreshDataFragment();
        actionBar.h();

        // Taking focus here also fires the focus listener above, which reapplies searchText2.
        searchView.requestFocus();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void refreshDataFragment() {
        // The runtime check keeps the call off older devices; the annotation only tells lint the
        // check exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            actionBar.f(R.drawable.ic_file_manager_copy_move_arrow_back_white);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                retVal = true;
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onRestoreInstanceState.
        outState.putString("file_manager_search_text", searchText2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchText2 = savedInstanceState.getString("file_manager_search_text");
    }
}
