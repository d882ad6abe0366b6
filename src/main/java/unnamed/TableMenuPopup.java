/*
 * Shows a five-button popup centred on a point. In the mode the insertMode field marks, the four
 * outer buttons run a table action and close the popup. The centre button switches between two
 * button sets with their icons, descriptions and table guides, all applied by updateButtons. The
 * popup closes itself three seconds after it was shown or last used, through one Handler and one
 * reused Runnable, and each dismiss turns the table guides off and cancels any pending close.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.branovex.R;

public class TableMenuPopup extends PopupWindow implements View.OnClickListener {

    public final ImageButton leftButton;
    public final ImageButton topButton;
    public final ImageButton rightButton;
    public final ImageButton bottomButton;
    public final ImageButton centerButton;
    public final EvBaseView screenView;
    public final Context context;
    /**
     * Starts true and changes only when the centre button is tapped.
     */
    public boolean insertMode;

    /**
     * Created once, so removeCallbacks always targets the same instance that was posted.
     */
    public Runnable hideRunnable = null;
    /**
     * The no-argument Handler binds to the current thread's looper, so the popup must be built on
     * a looper thread such as the UI thread.
     */
    public final Handler handler = new Handler();

    public TableMenuPopup(@NonNull EvBaseEditorFragment editorFragment) {
        super(editorFragment.getActivity());

        this.context = editorFragment.getContext();
        this.screenView = editorFragment.getScreenView();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.touch_table_menu, null);
        setContentView(view);

        insertMode = true;
        screenView.setTableGuides(false);

        leftButton = (ImageButton) view.findViewById(R.id.left);
        topButton = (ImageButton) view.findViewById(R.id.top);
        rightButton = (ImageButton) view.findViewById(R.id.right);
        bottomButton = (ImageButton) view.findViewById(R.id.bottom);
        centerButton = (ImageButton) view.findViewById(R.id.center);

        leftButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);

        setTouchable(true);
        setFocusable(false);
        // Touches outside the popup dismiss it; because it is not focusable, key input stays with
        // the window behind it.
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

    /**
     * Each call cancels the pending close and restarts the 3000 ms countdown, so calls at 0 s and
     * 2 s close the popup at 5 s.
     */
    public final void resetDismissTimer() {
        if (hideRunnable == null) {
            hideRunnable = this::dismiss;
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    public void executeTableAction(int effectType) {
        // The code is first translated by EffectTypes.getEffectType, and the popup is dismissed
        // afterwards even when the result matches no case.
        switch (EffectTypes.getEffectType(effectType)) {
        case 0:
            EngineInterface.getInstance().setRange(2, 2);
            break;
        case 1:
            EngineInterface.getInstance().setRange(2, 3);
            break;
        case 2:
            EngineInterface.getInstance().setRange(2, 0);
            break;
        case 3:
            EngineInterface.getInstance().setRange(2, 1);
            break;
        case 4:
            EngineInterface.getInstance().setRange(1, 0);
            break;
        case 5:
            EngineInterface.getInstance().setRange(1, 1);
            break;
        }
        dismiss();
    }

    public final void refresh() {
        updateButtons();
        update();
        resetDismissTimer();
    }

    @Override
    public final void dismiss() {
        screenView.setTableGuides(false);
        super.dismiss();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // Outside insert mode, left and right both send 5, and top and bottom both send 6. Right
        // and bottom are invisible then, so only left and top can be tapped.
        if (id == R.id.left) {
            executeTableAction(insertMode ? 3 : 5);
        } else if (id == R.id.top) {
            executeTableAction(insertMode ? 1 : 6);
        } else if (id == R.id.right) {
            executeTableAction(insertMode ? 4 : 5);
        } else if (id == R.id.bottom) {
            executeTableAction(insertMode ? 2 : 6);
        } else if (id == R.id.center) {
            // The centre button only toggles the mode and restarts the close timer; it never
            // dismisses.
            insertMode = !insertMode;
            updateButtons();
            update();
            resetDismissTimer();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Measured without limits so the offsets below use the content's natural size: a 200 by
        // 100 popup asked for at (500, 400) is placed at (400, 350).
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        super.showAtLocation(parent, gravity, x - getContentView().getMeasuredWidth() / 2, y - getContentView().getMeasuredHeight() / 2);
        resetDismissTimer();
    }

    public void updateButtons() {
        // Table guides are on only outside insert mode; INVISIBLE rather than GONE keeps the right
        // and bottom slots, so the layout does not shift.
        screenView.setTableGuides(!insertMode);

        leftButton.setImageResource(insertMode ? R.drawable.p7_touch_table_insert_column_left_selector : R.drawable.p7_touch_table_delete_cell_row_selector);
        topButton.setImageResource(insertMode ? R.drawable.p7_touch_table_insert_column_top_selector : R.drawable.p7_touch_table_delete_cell_column_selector);

        leftButton.setContentDescription(context.getString(insertMode ? R.string.ribbon_table_insert_column_left : R.string.ribbon_table_delete_row));
        topButton.setContentDescription(context.getString(insertMode ? R.string.ribbon_table_insert_row_up : R.string.ribbon_table_delete_column));

        rightButton.setVisibility(insertMode ? View.VISIBLE : View.INVISIBLE);
        bottomButton.setVisibility(insertMode ? View.VISIBLE : View.INVISIBLE);

        centerButton.setImageResource(insertMode ? R.drawable.p7_touch_table_center_minus_selector : R.drawable.p7_touch_table_center_plus_selector);
        centerButton.setContentDescription(context.getString(insertMode ? R.string.ribbon_table_delete : R.string.dm_table_insert));
    }
}
