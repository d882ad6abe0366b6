/*
 * Data-binding class for the add-account bottom sheet. It holds the mapped views, wires two click
 * callbacks to the email account row and the shared account row, and forwards each click to the
 * current AddAccountBottomSheet.Listener. A long bitmask, guarded by the object's lock, records
 * what has changed: setters and invalidateAll set bits and request a rebind, and executeBindings
 * consumes those bits. Because onClick reads the listener at click time, swapping the listener
 * does not require new click listeners on the rows.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AddAccountBottomSheet;
import com.google.android.material.card.MaterialCardView;

import callback.ClickCallback;

public class AddAccountBottomSheetBinding2 extends AddAccountBottomSheetBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views that have ids land in these fixed slots of the nine-entry array returned by
        // mapBindings. Slots 0 to 2 hold the root card and the two account rows, which are found
        // by their binding tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_account_bottom_sheet_container, 3);
        sViewsWithIds.put(R.id.add_email_account_primary_text, 4);
        sViewsWithIds.put(R.id.add_email_account_secondary_text, 5);
        sViewsWithIds.put(com.ws1.wha.R.id.divider, 6);
        sViewsWithIds.put(R.id.add_shared_account_primary_text, 7);
        sViewsWithIds.put(R.id.add_shared_account_secondary_text, 8);
    }

    @NonNull
    public final MaterialCardView cardView;

    @Nullable
    public final View.OnClickListener primaryClickCallback;
    @Nullable
    public final android.view.View.OnClickListener secondaryClickCallback;

    /**
     * Starts with every bit set so the first executeBindings applies everything. Bit 1 marks a
     * listener change and bit 2 marks a full invalidation.
     */
    public long dirtyFlags = -1L;

    public AddAccountBottomSheetBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    public AddAccountBottomSheetBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[3],
                (LinearLayout) bindings[1],
                (AWTextView) bindings[4],
                (AWTextView) bindings[5],
                (LinearLayout) bindings[2],
                (AWTextView) bindings[7],
                (AWTextView) bindings[8],
                (View) bindings[6]);
        // The binding tags are cleared once mapping is done, so these views carry no leftover tag.
        this.addEmailAccount.setTag(null);
        this.addSharedAccount.setTag(null);
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 match the cases in onClick, which is how each row's click reaches the
        // right listener method.
        primaryClickCallback = new ClickCallback(this, 1);
        secondaryClickCallback = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so bits set by another thread
            // during binding remain for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Only the invalidation bit installs the click listeners; a listener change alone leaves
        // them in place. This works because onClick looks up the listener on every click.
        if ((dirtyFlags & 2L) != 0L) {
            addEmailAccount.setOnClickListener(primaryClickCallback);
            addSharedAccount.setOnClickListener(secondaryClickCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 43 is the variable id of the listener. Any other id is refused and the method returns
        // false.
        if (43 == variableId) {
            setListener((AddAccountBottomSheet.Listener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable AddAccountBottomSheet.Listener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        switch (sourceId) {
            case 1: {
                AddAccountBottomSheet.Listener listener = this.listener;
                if (listener != null) {
                    listener.onAddAccount();
                }
                break;
            }
            case 2: {
                AddAccountBottomSheet.Listener listener = this.listener;
                if (listener != null) {
                    listener.onAddSharedAccount();
                }
                break;
            }
        }
    }

}
