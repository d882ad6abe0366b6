/*
 * Popup window that lists spreadsheet functions for one category and reports the one picked. The
 * constructor inflates the layout, chooses the name and summary string arrays for the category (or
 * the stored recent functions for category 1) and builds one TreeMap per function with "title" and
 * "definition" keys. The adapter gets the visibleFunctions list itself and this popup as its
 * TreeMapCallback, so a chosen row arrives in fill, which records it as recent, notifies
 * selectionListener, hides the keyboard and dismisses.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;
import com.privenex.branovex.common.ClearEditText;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.TreeMap;

public final class FunctionListPopup extends PopupWindow implements TreeMapCallback {
    public final Context context;
    public final int category;
    public final View contentView;
    /**
     * Every parsed function of the category; stays empty for category 1 and for unknown
     * categories.
     */
    public final ArrayList allFunctions;
    /**
     * The list handed to the adapter; it holds the same TreeMap objects as allFunctions, not
     * copies.
     */
    public ArrayList visibleFunctions;
    /**
     * Replaced by the store's list for category 1; otherwise it stays an empty list.
     */
    public ArrayList recentFunctions;
    /**
     * Public and not set by the constructor; fill skips the callback while it is null.
     */
    public OnPathSelectedListener selectionListener;
    public final ClearEditText searchEdit;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final FunctionListAdapter adapter;
    public final RecentFunctionsStore functionStore;

    public FunctionListPopup(Context context, int category) {
        this.context = context;
        this.category = category;
        this.allFunctions = new ArrayList();
        this.visibleFunctions = new ArrayList();
        this.recentFunctions = new ArrayList();
        // Fixed 360 dp width; height -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup's
        // height follows its content.
        this.setWidth(Utils.dipToPixel(context, 360.0F));
        this.setHeight(-2);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.sheet_function_sub_popup, null);
        // Each lookup checks for a null content view, so later code null-checks these three fields
        // before use.
        this.searchEdit = this.contentView != null ? (ClearEditText) this.contentView.findViewById(R.id.sheet_function_sub_search_edit_text) : null;
        this.emptyText = this.contentView != null ? (TextView) this.contentView.findViewById(R.id.sheet_function_sub_empty_text_view) : null;
        this.recyclerView = this.contentView != null ? (RecyclerView) this.contentView.findViewById(R.id.sheet_function_sub_recycler_view) : null;
        if (this.searchEdit != null) {
            this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        }

        this.functionStore = new RecentFunctionsStore(context);
        this.allFunctions.clear();
        this.visibleFunctions.clear();
        int listResId;
        int summaryResId;
        loadFunctions:
        {
            switch (this.category) {
                case 0:
                    listResId = R.array.sheet_function_all;
                    summaryResId = R.array.sheet_function_all_sub;
                    break;
                case 1:
                    // Recent functions come from RecentFunctionsStore instead of resources; both
                    // resource ids stay 0 because the category 1 branch below never reads them.
                    this.recentFunctions = this.functionStore.getRecentFunctions();
                    this.visibleFunctions.addAll(this.recentFunctions);
                    listResId = 0;
                    summaryResId = 0;
                    break;
                case 2:
                    listResId = R.array.sheet_function_financial;
                    summaryResId = R.array.sheet_function_financial_sub;
                    break;
                case 3:
                    listResId = R.array.sheet_function_math;
                    summaryResId = R.array.sheet_function_math_sub;
                    break;
                case 4:
                    listResId = R.array.sheet_function_date_time;
                    summaryResId = R.array.sheet_function_date_time_sub;
                    break;
                case 5:
                    listResId = R.array.sheet_function_statistical;
                    summaryResId = R.array.sheet_function_statistical_sub;
                    break;
                case 6:
                    listResId = R.array.sheet_function_lookup;
                    summaryResId = R.array.sheet_function_lookup_sub;
                    break;
                case 7:
                    listResId = R.array.sheet_function_database;
                    summaryResId = R.array.sheet_function_database_sub;
                    break;
                case 8:
                    listResId = R.array.sheet_function_text;
                    summaryResId = R.array.sheet_function_text_sub;
                    break;
                case 9:
                    listResId = R.array.sheet_function_logical;
                    summaryResId = R.array.sheet_function_logical_sub;
                    break;
                case 10:
                    listResId = R.array.sheet_function_information;
                    summaryResId = R.array.sheet_function_information_sub;
                    break;
                case 11:
                    listResId = R.array.sheet_function_engineering;
                    summaryResId = R.array.sheet_function_engineering_sub;
                    break;
                case 12:
                    listResId = R.array.sheet_function_compatibility;
                    summaryResId = R.array.sheet_function_compatibility_sub;
                    break;
                case 13:
                    listResId = R.array.sheet_function_web;
                    summaryResId = R.array.sheet_function_web_sub;
                    break;
                default:
                    // Unknown category: leave the list empty
                    break loadFunctions;
            }

            // For recents the empty label is shown (visibility 0, VISIBLE) when nothing is stored
            // and hidden (8, GONE) otherwise; other categories leave the label as inflated.
            if (this.category == 1) {
                if (!this.recentFunctions.isEmpty() && !this.visibleFunctions.isEmpty()) {
                    if (this.emptyText != null) {
                        this.emptyText.setVisibility(8);
                    }
                } else if (this.emptyText != null) {
                    this.emptyText.setVisibility(0);
                }
            } else {
                String[] functionNames = this.context.getResources().getStringArray(listResId);
                functionNames.getClass();
                String[] functionSummaries = this.context.getResources().getStringArray(summaryResId);
                functionSummaries.getClass();
                // Names and summaries are paired by index, so the summary array needs at least as
                // many entries as the name array for this loop to finish.
                int size = functionNames.length;

                for (int i = 0; i < size; ++i) {
                    TreeMap item = new TreeMap();
                    // These two keys are the ones fill reads back from the selected map.
                    item.put("title", functionNames[i]);
                    item.put("definition", functionSummaries[i]);
                    this.allFunctions.add(item);
                    this.visibleFunctions.add(item);
                }
            }
        }

        // Built for an unknown category too, in which case it shows an empty list.
        this.adapter = new FunctionListAdapter(this.context, this.visibleFunctions, this);
        RecyclerView list = this.recyclerView;
        if (list != null) {
            list.setAdapter(this.adapter);
        }

        this.setContentView(this.contentView);
    }

    @Override
    public void fill(TreeMap selection) {
        selection.getClass();
        String functionName = (String) selection.get("title");
        String functionDescription = (String) selection.get("definition");
        // The function is saved only when the store's current list does not contain an entry equal
        // to the selected map.
        if (this.functionStore != null && !this.functionStore.getRecentFunctions().contains(selection)) {
            if (this.functionStore != null) {
                this.functionStore.saveRecentFunction(functionName, functionDescription);
            }
        }

        if (this.selectionListener != null) {
            // The listener receives only the function name, not its definition.
            this.selectionListener.onPathSelected(functionName);
        }

        Context searchContext = this.searchEdit != null ? this.searchEdit.getContext() : null;
        IBinder windowToken = this.searchEdit != null ? this.searchEdit.getWindowToken() : null;
        // The keyboard is hidden through the search field's window token before dismissing; both
        // arguments are null when the search field is absent.
        KeyboardUtils2.hideSoftInput(searchContext, windowToken);
        this.dismiss();
    }
}
