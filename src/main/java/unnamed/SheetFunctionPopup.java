/*
 * Popup that offers sheet functions as five shortcut buttons and a list built from a string-array
 * resource. Both paths dismiss the popup and pass an index to the listener cast to
 * SheetSelectionListener. List picks arrive through onFunctionSelected with true, and button
 * clicks arrive through onClick with the button tag and false. The listener is set from outside;
 * while it is null, a choice only closes the popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.document.sheet.SheetSelectionListener;
import com.privenex.branovex.R;
import com.privenex.util.Utils;

import java.util.Objects;

public final class SheetFunctionPopup extends PopupWindow implements View.OnClickListener, SheetFunctionListener {
    public final Context context;

    /**
     * Must implement SheetSelectionListener, because both selection paths cast it to that type.
     */
    public EmptyCallback2 listener;
    public final View root;
    public final ImageButton sumButton;
    public final ImageButton avgButton;
    public final ImageButton countButton;
    public final ImageButton maxButton;
    public final ImageButton minButton;
    public final View divider;

    public final SheetListAdapter adapter;

    public SheetFunctionPopup(Context context) {
        super();
        this.context = context;
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The height is fixed at 400 dp converted to pixels, while the width follows the content.
        this.setHeight(Utils.dipToPixel(context, 400.0f));
        this.setOutsideTouchable(true);

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        this.root = layoutInflater.inflate(R.layout.sheet_function_main_popup, null);

        // Each lookup tolerates a missing root or id by leaving the field null, and a null button
        // simply gets no click listener.
        this.sumButton = root != null ? root.findViewById(R.id.sheet_function_button_sum) : null;
        this.avgButton = root != null ? root.findViewById(R.id.sheet_function_button_avg) : null;
        this.countButton = root != null ? root.findViewById(R.id.sheet_function_button_count) : null;
        this.maxButton = root != null ? root.findViewById(R.id.sheet_function_button_max) : null;
        this.minButton = root != null ? root.findViewById(R.id.sheet_function_button_min) : null;
        this.divider = root != null ? root.findViewById(R.id.sheet_function_divider) : null;

        if (this.sumButton != null) this.sumButton.setOnClickListener(this);
        if (this.avgButton != null) this.avgButton.setOnClickListener(this);
        if (this.countButton != null) this.countButton.setOnClickListener(this);
        if (this.maxButton != null) this.maxButton.setOnClickListener(this);
        if (this.minButton != null) this.minButton.setOnClickListener(this);

        RecyclerView recyclerView = root != null ? root.findViewById(R.id.sheet_function_recycler_view) : null;


        // The adapter receives this popup as its SheetFunctionListener, which is how list taps
        // reach onFunctionSelected.
        adapter = new SheetListAdapter(
                context,
                Objects.requireNonNull(context.getResources().getStringArray(R.array.sheet_function_list)),
                this
        );

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        this.setContentView(root);
    }

    @Override
    public final void onFunctionSelected(int index) {
        // Dismissing before notifying closes the popup even when no listener is set.
        this.dismiss();
        if (this.listener != null) {
            ((SheetSelectionListener) this.listener).selectItem(index, true);
        }

    }

    @Override
    public final void onClick(View v) {
        // The button tag holds the function index
        int tag = Integer.parseInt(v.getTag().toString());

        this.dismiss();
        // Tags of zero or below are ignored after dismissal; a tag that is not an integer throws
        // before dismissal.
        if (this.listener != null && tag > 0) {
            ((SheetSelectionListener) this.listener).selectItem(tag, false);
        }

    }
}
