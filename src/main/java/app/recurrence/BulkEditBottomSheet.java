/*
 * Bottom sheet offering three bulk-selection choices; each tap reports an action code to a
 * listener and then dismisses the sheet. The listener is the host activity's recent-folder
 * controller, which must implement BulkEditListener. The click handlers are attached in
 * onActivityCreated, which runs after the view has been inflated.
 */
package app.recurrence;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import com.jalvidor.email.R.ViewIds;
import com.jalvidor.unified.ui.ConversationListHost;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.extensions.EdgeToEdgeExtKt;

public class BulkEditBottomSheet extends BottomSheetDialogFragment {
    /**
     * Action codes passed to BulkEditListener.onAction; the values 0 to 2 identify the three
     * buttons.
     */
    public static final int ACTION_SELECT_ALL = 0;
    public static final int ACTION_SELECT_ALL_FROM_SENDER = 1;
    public static final int ACTION_SELECT_NONE = 2;

   /**
    * Taken from the host in onActivityCreated unless it was already assigned; every click handler
    * dereferences it.
    */
   @Keep2
   public BulkEditBottomSheet.BulkEditListener listener;

    /**
     * The listener is notified before dismiss, so it acts while the sheet is still attached.
     */
    public final void onSelectAllFromSender(View v) {
        this.listener.onAction(ACTION_SELECT_ALL_FROM_SENDER);
        this.dismiss();
    }

    public final void onSelectNone(View v) {
        this.listener.onAction(ACTION_SELECT_NONE);
        this.dismiss();
    }

    @NonNull2
    public static BulkEditBottomSheet newInstance() {
        return new BulkEditBottomSheet();
    }

    public final void onSelectAll(View v) {
        this.listener.onAction(ACTION_SELECT_ALL);
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fails fast when the host cannot supply the controller used below.
        if (!(this.getActivity() instanceof ConversationListHost)) {
            throw new IllegalArgumentException("Activity not an instance of ControllableActivity");
        }
        // Wire the options only once, when the listener has not been set yet
        if (this.listener == null) {
            // The cast throws ClassCastException if the controller does not implement
            // BulkEditListener. The button lookups go through the dialog, which exists by this
            // point.
            this.listener = (BulkEditBottomSheet.BulkEditListener) ((ConversationListHost) this.getActivity()).getRecentFolderController();
            BulkEditBottomSheet me = this;
            this.getDialog().findViewById(ViewIds.select_all).setOnClickListener(view -> me.onSelectAll(view));
            this.getDialog().findViewById(ViewIds.select_all_from_sender).setOnClickListener(view -> me.onSelectAllFromSender(view));
            this.getDialog().findViewById(ViewIds.select_none).setOnClickListener(view -> me.onSelectNone(view));
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 keeps the normal dialog frame, with the app's bottom-sheet theme applied.
        this.setStyle(0, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bulk_edit_bottom_sheet, container, false);
        // Edge-to-edge padding is applied to the root of the inflated view.
        EdgeToEdgeExtKt.applyPaddingForEdgeToEdge(view.getRootView(), false, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null) {
            // The material sheet container exists only inside the dialog. Both lookups are
            // guarded, so the behaviour calls are skipped when either one is missing.
            View bottomSheet = this.getDialog().findViewById(ViewIds.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.G1(-1);
                bottomSheetBehavior.f(3);
            }
        }

    }

    /**
     * Implemented by the object that handles selections; it receives one of the ACTION_ codes.
     */
    public interface BulkEditListener {
        void onAction(int action);
    }
}
