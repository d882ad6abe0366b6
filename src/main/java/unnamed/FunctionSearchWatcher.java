/*
 * Filters a SheetFunctionSubActivity's function list on every text change and refreshes its
 * RecyclerView. Each change clears displayedItems and scans one source list. Each item whose title
 * passes either of two checks, on lowercased or on original text, is added. Afterwards the
 * empty-text view is hidden if anything matched, and the adapter is set on the RecyclerView again
 * so the rebuilt list is shown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branovex.enterprise.function.sheetfunction.SheetFunctionSubActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

public final class FunctionSearchWatcher implements TextWatcher {
    public final SheetFunctionSubActivity activity;

    public FunctionSearchWatcher(SheetFunctionSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SheetFunctionSubActivity activity = this.activity;
        String query = charSequence.toString();

        activity.displayedItems.clear();
        // A functionType of 1 searches favoriteItems; any other value searches allItems.
        ArrayList source = activity.functionType == 1
                ? activity.favoriteItems
                : activity.allItems;

        int size = source.size();
        boolean isMatch = false;

        // 대소문자 무시 또는 원문 그대로 제목이 검색어로 시작하는 항목만 남긴다.
        for (int i4 = 0; i4 < size; i4++) {
            // Items are TreeMaps read by the key "title". An entry without a title is skipped and
            // never shown.
            TreeMap item = (TreeMap) source.get(i4);
            String title = (String) item.get("title");
            if (title != null) {
                Locale aLocale = Locale.getDefault();
                String lowerTitle = title.toLowerCase(aLocale);
                aLocale = Locale.getDefault();
                String lowerQuery = query.toLowerCase(aLocale);
                // Both strings are lowercased with the default locale for the first call. An item
                // matches when either call returns 0.
                if (x6c.k0_2.L3(lowerTitle, lowerQuery, 0, false, 6, null) == 0 ||
                        x6c.k0_2.L3(title, query, 0, false, 6, null) == 0
                ) {
                    activity.displayedItems.add(source.get(i4));
                    isMatch = true;
                }
            }
        }
        // With no match the empty-text view becomes VISIBLE, otherwise GONE. An empty source list
        // therefore always shows it.
        View emptyText = activity.emptyTextView;
        if (emptyText != null) {
            int vis = isMatch ? View.GONE : View.VISIBLE;
            emptyText.setVisibility(vis);
        }

        activity.displayedItems = activity.displayedItems;

        SheetFunctionSubActivity owner = this.activity;
        RecyclerView recView = owner.recyclerView;
        if (recView != null) {
            // Setting the adapter again, even the same one, makes the RecyclerView lay out its
            // items anew from the rebuilt list.
            recView.setAdapter(owner.adapter);
        }
    }
}
