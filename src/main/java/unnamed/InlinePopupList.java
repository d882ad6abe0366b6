/*
 * Builds a focusable popup that lists the given strings in a RecyclerView through a
 * PopupListAdapter and keeps the supplied index listener. The constructor sizes the popup from the
 * measured width of the longest string. It then inflates the content and sets the width, a
 * wrap-content height and outside touchability.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class InlinePopupList extends PopupWindow {
    public final IndexListener listener;

    public InlinePopupList(FragmentActivity activity, String[] items, int selected, IndexListener listener) {
        super();
        this.listener = listener;
        // Only a strictly longer string replaces longest, so on ties the first string of that
        // length is kept.
        String longest = "";

        for (String s : items) {
            if (s.length() > longest.length()) {
                longest = s;
            }
        }

        // Unit 1 is density-independent pixels, so these thresholds scale with screen density.
        float minWidthPx = TypedValue.applyDimension(1, 42.0F, activity.getResources().getDisplayMetrics());
        float maxWidthPx = TypedValue.applyDimension(1, 250.0F, activity.getResources().getDisplayMetrics());
        TextView measureView = new TextView(activity);
        measureView.setText(longest);
        float textWidth = measureView.getPaint().measureText(longest);
        float popupWidth;
        // Text narrower than 42 dp gets a fixed 122 dp width, text wider than 250 dp gets 322 dp,
        // and anything else gets 96 dp plus the text width; at density 2, 200 px of text yields
        // 192 + 200 = 392 px.
        if (minWidthPx > textWidth) {
            popupWidth =
                    TypedValue.applyDimension(1, 122.0F, activity.getResources().getDisplayMetrics());
        } else if (maxWidthPx < textWidth) {
            popupWidth =
                    TypedValue.applyDimension(1, 322.0F, activity.getResources().getDisplayMetrics());
        } else {
            popupWidth =
                    TypedValue.applyDimension(1, 96.0F, activity.getResources().getDisplayMetrics())
                            + textWidth;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.inline_popup_list, null);
        RecyclerView list = (RecyclerView) content.findViewById(R.id.recycler_view);
        PopupListAdapter adapter = new PopupListAdapter(this, items, selected);
        list.setAdapter(adapter);
        int width = (int) popupWidth;
        // The minimum width keeps the list at least as wide as the popup.
        list.setMinimumWidth(width);
        this.setContentView(content);
        this.setWidth(width);
        // -2 is WRAP_CONTENT, so the height follows the list.
        this.setHeight(-2);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }
}
