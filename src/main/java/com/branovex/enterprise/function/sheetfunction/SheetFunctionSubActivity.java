/*
 * Lists the functions of one category, chosen by the "type" extra, and returns the picked
 * function's title to the caller. For most types it builds one TreeMap per function, with "title"
 * and "definition" taken from two parallel string arrays. Type 1 instead shows recently used
 * entries from RecentFunctionsStore. The adapter shows displayedItems, allItems keeps the full
 * resource list, and search edits go to a FunctionSearchWatcher bound to this activity. Tapping a
 * row reaches fill, which records the entry as recent when it is not already stored and finishes
 * with the title nested under EXTRA_INTENT.
 */
package com.branovex.enterprise.function.sheetfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;
import com.privenex.branovex.common.ClearEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;
import com.branovex.enterprise.extensions.ContextExKt;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeMap;

import unnamed.BundleUtils2;
import unnamed.TreeMapCallback;
import unnamed.FunctionListAdapter;
import unnamed.BaseCloseActivity;
import unnamed.FunctionSearchWatcher;
import unnamed.RecentFunctionsStore;

public final class SheetFunctionSubActivity extends BaseCloseActivity implements TreeMapCallback {

    /**
     * Category index. It selects both the title in sheet_function_list and the pair of arrays in
     * onCreate, and is 0 when no extra is given.
     */
    public int functionType;
    public LinearLayout listLayout;
    public int currentUiMode;
    public Toolbar toolbar;
    public View toolbarDivider;
    public ClearEditText searchEditText;
    public TextView emptyTextView;
    public RecyclerView recyclerView;
    /**
     * Every entry of a resource-backed category. It stays empty for type 1 and for unknown types.
     */
    public final ArrayList allItems = new ArrayList();
    /**
     * The list object handed to the adapter; whatever it holds is what the rows show.
     */
    public ArrayList displayedItems = new ArrayList();
    public FunctionListAdapter adapter;
    public ArrayList favoriteItems = new ArrayList();
    public RecentFunctionsStore favoritesManager;
    
    public final View.OnClickListener navigationClickListener = v -> finish();

    /**
     * Called through TreeMapCallback when a row is chosen. TreeMap equality compares entries, so
     * the item counts as already recent when an equal title/definition map is in the store's list.
     */
    @Override
    public final void fill(TreeMap item) {
        item.getClass();
        String title = (String) item.get("title");
        Object definitionValue = item.get("definition");
        String definition = (String) definitionValue;
        if (favoritesManager != null && !favoritesManager.getRecentFunctions().contains(item)) {
            if (favoritesManager != null) {
                favoritesManager.saveRecentFunction(title, definition);
            }
        }

        // Only the title goes back to the caller; the definition is not returned.
        Bundle localBundle = BundleUtils2.createBundle("title", title);
        Intent localIntent = new Intent();
        // Nested under EXTRA_INTENT because SheetFunctionMainActivity.handleActivityResult reads
        // the bundle from there before forwarding it.
        localIntent.putExtra(Intent.EXTRA_INTENT, localBundle);
        setResult(Activity.RESULT_OK, localIntent);
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        newConfig.getClass();
        super.onConfigurationChanged(newConfig);
        // Keeps only the night bits of uiMode, as in the main picker.
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentUiMode != newUiMode && B2BConfig.USE_DarkMode()) {
            currentUiMode = newUiMode;
            Context context = getApplicationContext();

            setStatusBarForEdge(ContextExKt.getColorFromAttr(this, R.attr.colorPrimaryDark));
            if (context != null) {
                if (toolbar != null) {
                    // The back icon is set again so its night variant is loaded.
                    toolbar.setNavigationIcon(R.drawable.p7_ico_back);
                }

                if (toolbar != null) {
                    toolbar.setBackgroundColor(context.getColor(R.color.office_theme_sheet_color_primary));
                }

                if (toolbar != null) {
                    toolbar.setTitleTextColor(context.getColor(R.color.actionbar_title_edit_color));
                }

                if (listLayout != null) {
                    listLayout.setBackgroundColor(context.getColor(R.color.sdk_activity_bg));
                }

                if (toolbarDivider != null) {
                    toolbarDivider.setBackgroundColor(context.getColor(R.color.actionbar_divider));
                }

                if (searchEditText != null) {
                    searchEditText.setTextColor(context.getColor(R.color.sheet_function_search_text));
                }

                if (searchEditText != null) {
                    searchEditText.setHintTextColor(context.getColor(R.color.sheet_function_search_text_hint));
                }

                if (searchEditText != null) {
                    searchEditText.setBackgroundTintList(context.getColorStateList(R.color.sheet_popover_edit_text_selector));
                }

                if (searchEditText != null) {
                    searchEditText.onUiModeChanged();
                }

                if (emptyTextView != null) {
                    emptyTextView.setTextColor(context.getColor(R.color.sheet_function_search_text));
                }
            }

            if (adapter != null) {
                // Rebinds the rows so list items pick up the new colors.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Refreshes only the hint, empty text and title. The function entries built in onCreate keep
     * the strings loaded at that time.
     */
    @Override
    public final void onLocaleChanged(int locale) {
        if (searchEditText != null) {
            searchEditText.setHint(R.string.dm_search_functions);
        }

        if (emptyTextView != null) {
            emptyTextView.setText(R.string.ribbon_empty);
        }

        String[] functionTitles = getResources().getStringArray(R.array.sheet_function_list);
        functionTitles.getClass();
        // functionType must be a valid index into sheet_function_list. For example, type 3 gives
        // the fourth category name.
        String title = functionTitles[functionType];

        if (toolbar != null) {
            toolbar.setTitle(title);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_function_sub_activity);
        listLayout = (LinearLayout) findViewById(R.id.sheet_function_list_linear_layout);
        toolbar = (Toolbar) findViewById(R.id.dialog_fragment_toolbar);
        toolbarDivider = this.findViewById(R.id.dialog_fragment_toolbar_divider);
        searchEditText = (ClearEditText) this.findViewById(R.id.sheet_function_sub_search_edit_text);
        emptyTextView = (TextView) this.findViewById(R.id.sheet_function_sub_empty_text_view);
        recyclerView = (RecyclerView) this.findViewById(R.id.sheet_function_sub_recycler_view);
        if (searchEditText != null) {
            // The watcher is given this activity so search edits can act on its lists.
            TextWatcher watcher = new FunctionSearchWatcher(this);
            searchEditText.addTextChangedListener(watcher);
        }

        Bundle intentExtras = getIntent().getExtras();
        // Without extras the type falls back to 0, the full function list (ALL_FUNCTIONS_TYPE).
        functionType = intentExtras != null ? intentExtras.getInt("type") : 0;
        String[] functionTitles = getResources().getStringArray(R.array.sheet_function_list);
        functionTitles.getClass();
        String title = functionTitles[functionType];
        if (toolbar != null) {
            toolbar.setTitle(title);
        }

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.p7_ico_back);
        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(navigationClickListener);
        }

        if (toolbar != null) {
            Menu menu = toolbar.getMenu();
            if (menu != null) {
                MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
                if (doneMenuItem != null) {
                    doneMenuItem.setVisible(false);
                }
            }
        }

        // Created before the list is built, because type 1 reads its entries from this store.
        favoritesManager = new RecentFunctionsStore(this);


        // Reads the same "type" extra again, so functionType keeps the value set above.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            functionType = bundle.getInt("type");
        }
        // Unknown types leave the list empty.
        fillList:
        {
            Integer[] xList;
            // Each resource-backed case yields a pair: index 0 holds the titles array and index 1
            // the matching definitions array.
            switch (functionType) {
                case 0:
                    xList = new Integer[]{R.array.sheet_function_all, R.array.sheet_function_all_sub};
                    break;
                case 1:
                    // Recently used functions come from the store, not from resources.
                    xList = null;
                    break;
                case 2:

                    xList = new Integer[]{R.array.sheet_function_financial, R.array.sheet_function_financial_sub};
                    break;
                case 3:

                    xList = new Integer[]{R.array.sheet_function_math, R.array.sheet_function_math_sub};
                    break;
                case 4:
                    xList = new Integer[]{R.array.sheet_function_date_time, R.array.sheet_function_date_time_sub};
                    break;
                case 5:
                    xList = new Integer[]{R.array.sheet_function_statistical, R.array.sheet_function_statistical_sub};
                    break;
                case 6:
                    xList = new Integer[]{R.array.sheet_function_lookup, R.array.sheet_function_lookup_sub};
                    break;
                case 7:
                    xList = new Integer[]{R.array.sheet_function_database, R.array.sheet_function_database_sub};
                    break;
                case 8:
                    xList = new Integer[]{R.array.sheet_function_text, R.array.sheet_function_text_sub};
                    break;
                case 9:
                    xList = new Integer[]{R.array.sheet_function_logical, R.array.sheet_function_logical_sub};
                    break;
                case 10:
                    xList = new Integer[]{R.array.sheet_function_information, R.array.sheet_function_information_sub};
                    break;
                case 11:
                    xList = new Integer[]{R.array.sheet_function_engineering, R.array.sheet_function_engineering_sub};
                    break;

                case 12:
                    xList = new Integer[]{R.array.sheet_function_compatibility, R.array.sheet_function_compatibility_sub};
                    break;
                case 13:
                    xList = new Integer[]{R.array.sheet_function_web, R.array.sheet_function_web_sub};
                    break;

                default:
                    break fillList;

            }


            // Recent entries go straight into the displayed list. If the store is missing,
            // favoriteItems stays the empty list it was created with.
            if (functionType == 1) {

                if (null != favoritesManager)
                    favoriteItems = favoritesManager.getRecentFunctions();

                displayedItems.addAll(favoriteItems);
            } else {

                // The two arrays are parallel: title i pairs with definition i. The definitions
                // array must be at least as long as the titles array, or the loop throws.
                String[] titles = getResources().getStringArray(xList[0]);
                titles.getClass();
                String[] definitions = getResources().getStringArray(xList[1]);
                definitions.getClass();
                int i = 0;
                int size = titles.length;

                while (i < size) {

                    TreeMap mapList = new TreeMap();
                    mapList.put("title", titles[i]);
                    mapList.put("definition", definitions[i]);
                    // The same map instance is placed in both lists.
                    allItems.add(mapList);
                    this.displayedItems.add(mapList);
                    ++i;
                }


            }
        }

        // The adapter keeps a reference to displayedItems, so later changes to that list show up
        // after a data-set notification.
        adapter = new FunctionListAdapter(Objects.requireNonNull(getApplicationContext()), displayedItems, this);
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
        setStatusBarForEdge(ContextExKt.getColorFromAttr(this, R.attr.colorPrimaryDark));
    }


    @Override
    public final void onDestroy() {
        // Unbinds drawables across the whole view tree, reached through the search field's root
        // view, before the activity is torn down. This is skipped when the layout has no search
        // field.
        if (searchEditText != null) {
            Utils.unbindDrawables(searchEditText.getRootView());
        }

        super.onDestroy();
    }

    /**
     * Matches case 0 in onCreate and the fallback type used when no extra is given.
     */
    public static final int ALL_FUNCTIONS_TYPE = 0;
}
