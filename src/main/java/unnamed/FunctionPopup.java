/*
 * Autocomplete suggestion list for spreadsheet formulas, placed inside the fragment's
 * docViewLayout. The constructor loads all function names and descriptions, adds the popup view to
 * that layout and hides it at once. Choosing a row, by tap or by Enter through onKey, replaces the
 * partly typed name at the end of the cell text with the chosen name, passes the result to
 * insertFunction and hides the popup. selectedPosition tracks the list's keyboard selection for
 * onKey.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.privenex.document.sheet.SheetEditorFragment;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.branovex.R;

import java.util.ArrayList;

public final class FunctionPopup implements AdapterView.OnItemClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
    public final SheetEditorFragment fragment;
    public final FragmentActivity activity;
    public final String[] functionNames;
    public final String[] functionDescriptions;
    /**
     * The adapter is given this same list, and onItemClick indexes it by row position.
     */
    public final ArrayList suggestions;
    public final View popupView;
    public final ListView listView;
    public final SuggestionAdapter adapter;
    /**
     * -1 means no row is selected; onNothingSelected resets it to this value.
     */
    public int selectedPosition = -1;
    public final RelativeLayout docViewLayout;

    public FunctionPopup(SheetEditorFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.functionNames = fragment.getResources().getStringArray(R.array.sheet_function_all);
        this.functionDescriptions = fragment.getResources().getStringArray(R.array.sheet_function_all_sub);
        this.suggestions = new ArrayList();
        this.popupView = View.inflate(this.activity, R.layout.popover_function_auto_complete, null);
        this.listView = (ListView) this.popupView.findViewById(R.id.function_list);
        this.adapter = new SuggestionAdapter(this, this.activity, R.layout.listitem_function_auto_complete, this.suggestions);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.docViewLayout = (RelativeLayout) fragment.findViewById(R.id.docViewLayout);
        // -2 by -2 is WRAP_CONTENT in both directions, so the popup is sized to its list.
        this.docViewLayout.addView(this.popupView, new RelativeLayout.LayoutParams(-2, -2));
        this.hidePopup();
    }

    public void hidePopup() {
        // Only a currently visible popup (0, VISIBLE) is switched to GONE (8).
        if (this.popupView != null && this.popupView.getVisibility() == 0) {
            this.popupView.setVisibility(8);
        }

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String cellText = this.fragment.getCellText();
        String insertText;
        if (cellText != null && cellText.length() > 0) {
            int i;
            // Example: "=SU" ends in a letter, so start walks back past U and S and stops at '=',
            // giving i = 1 and prefix "="; choosing SUM inserts "=SUM".
            if (cellText.length() != 0) {
                // Cut off the trailing run of ASCII letters (the partly typed function name)
                int length = cellText.length();
                int rcodePoint = cellText.codePointAt(length - 1);
                if ((rcodePoint < "a".codePointAt(0) || rcodePoint > "z".codePointAt(0)) && (rcodePoint < "A".codePointAt(0) || rcodePoint > "Z".codePointAt(0))) {
                    // When the text does not end in a letter, i is 0 and the whole cell text is
                    // dropped, so "=A1+" becomes only the chosen name.
                    i = 0;
                } else {
                    int start = length;

                    while (true) {
                        // If the whole text is letters, start reaches 0 and is reset to length,
                        // which then sets i to 0, so "SU" becomes just the chosen name.
                        if (start <= 0) {
                            start = length;
                            break;
                        }

                        int leftcodePoint = cellText.codePointAt(start - 1);
                        if ((leftcodePoint < "a".codePointAt(0) || leftcodePoint > "z".codePointAt(0)) && (leftcodePoint < "A".codePointAt(0) || leftcodePoint > "Z".codePointAt(0))) {
                            break;
                        }

                        --start;
                    }

                    i = start;
                    if (start == length) {
                        i = 0;
                    }
                }

                cellText = cellText.substring(0, i);
            }

            insertText = (new StringBuilder(cellText)).append(((FunctionEntry) this.suggestions.get(position)).name).toString();
        } else {
            // Null or empty cell text inserts the bare function name.
            insertText = ((FunctionEntry) this.suggestions.get(position)).name;
        }

        this.fragment.insertFunction(insertText);
        this.hidePopup();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        this.selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        this.selectedPosition = -1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events (action 0) are handled; key-ups fall through and return false.
        if (event.getAction() == 0) {
            // Up arrow (keycode 19, DPAD_UP) on the first row hands focus back to the main
            // function edit instead of staying in the list.
            if (keyCode == 19 && this.selectedPosition == 0) {
                this.fragment.onActivityEvent(PhBaseDefine$ActivityMsg.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0);
                return true;
            }

            // Enter (66) and numpad Enter (160) choose the row in selectedPosition as if it were
            // tapped.
            if (keyCode == 66 || keyCode == 160) {
                this.onItemClick(this.listView, v, this.selectedPosition, 0L);
                return true;
            }
        }

        return false;
    }
}
