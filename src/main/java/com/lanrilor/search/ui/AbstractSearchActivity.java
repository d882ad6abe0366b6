/*
 * Base activity for the search screen: subclasses supply the layout, and this class wires the
 * action-bar search view to a filter panel and a result list. Selecting the search item creates a
 * fresh filter fragment and registers the expand listener, and expanding adds that fragment.
 * Submitting a query collapses the filter, makes sure a result fragment exists, and starts a
 * container search with that fragment as the listener. Collapsing removes both fragments.
 * performSearch therefore needs the filter fragment that onOptionsItemSelected creates.
 */
package com.lanrilor.search.ui;

import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.core.R;
import com.lanrilor.search.AWSearchManager;

public abstract class AbstractSearchActivity extends ActionBarActivity {

    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning false leaves typing to the SearchView's default behaviour, so only a
            // submit starts a search.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            performSearch(query);
            // True tells the SearchView the submit was handled, so it does not perform its own
            // default search action.
            return true;
        }
    };

    private SearchFilterFragment filterFragment;

    private MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            // Adds the filter panel to its container each time the search item expands.
            getFragmentManager().beginTransaction().add(R.id.awsdk_search_filter_container, filterFragment,
                    "hello").commit();
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Either fragment may be absent; for example, no result fragment exists if the view
            // collapses before any query was submitted.
            if(filterFragment != null )
            transaction.remove(filterFragment);
            if(resultFragment != null)
            transaction.remove(resultFragment);
            transaction.commit();
            return true;
        }
    };

    /**
     * Returns the view's measured natural height while setting its layout height back to the
     * current height, or to 1 when it has not been laid out yet; a null view measures as 0.
     */
    private int measureHeight(View view) {
        int height;
        if (view == null) height = 0; else
        {
        int hold = view.getHeight() ;
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        height = view.getMeasuredHeight();
        view.getLayoutParams().height = hold > 0 ? hold : 1;
        }
       return height;
    }

    private SearchResultFragment resultFragment;

    public void performSearch(String query) {
        Bundle args = filterFragment.getFilterArguments();
        filterFragment.collapse();
        args.putString("query", query);
        // Reuses a result fragment already attached under the searchResult tag, so repeated
        // submits keep a single result list.
        resultFragment = (SearchResultFragment) getFragmentManager().findFragmentByTag("searchResult");
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
            getFragmentManager().beginTransaction().add(R.id.awsdk_search_result_container, resultFragment, "searchResult").commit();
        }
        // engine type 1: container search engine
        AWSearchManager.getInstance().searchText(query, getApplicationContext(), 1);
        // The listener is set after the search starts but before any result arrives. Results are
        // posted to the main thread, which is busy running this method.
        AWSearchManager.getInstance().setListener(resultFragment);
    }

    protected abstract int getLayoutId();

     public int getFilterHeight() {
        return measureHeight(findViewById(R.id.awsdk_filter_applist_container));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.awsdk_menu_search_main, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.awsdk_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
        // Links the view to this activity's searchable configuration, taken from the system search
        // service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.awsdk_search) {
            // A new filter fragment on each selection, so the filter choices start over at All
            // Apps.
            filterFragment = new SearchFilterFragment();
            MenuItemCompat.setOnActionExpandListener(item, actionExpandListener);
        }
        return super.onOptionsItemSelected(item);
    }

}
