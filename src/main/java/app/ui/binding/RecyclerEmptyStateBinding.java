/*
 * Data-binding implementation that extends LabelListFragmentBinding for a layout with a
 * LinearLayout container, an optional included toolbar, a RecyclerView and an empty-state view.
 * The constructor maps the inflated tree into a four-slot array, passes two slots to the
 * superclass, keeps the others in fields, tags the root and marks everything dirty. No variables
 * are bound, so executeBindings only clears the flag that invalidateAll set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;

public class RecyclerEmptyStateBinding extends LabelListFragmentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    @Nullable
    public final ToolbarBinding includedBar;
    @NonNull
    public final LinearLayout container;
    public long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.recycler_view, 2);
        viewsWithIds.put(R.id.empty_view, 3);
    }

    public RecyclerEmptyStateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: slot 0 is the container, slot 1 the included toolbar, and slots 2
        // and 3 come from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public RecyclerEmptyStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is cast to EmptyStateView and slot 2 to RecyclerView in the order the superclass
        // constructor takes them. The 0 passed before them is the observable field count.
        super(bindingComponent, root, 0
                , (com.jalvidor.common.ui.EmptyStateView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
        // The toolbar slot may be empty, in which case includedBar stays null instead of binding a
        // missing view.
        this.includedBar = bindings[1] != null ? ToolbarBinding.bind((View) bindings[1]) : null;
        this.container = (LinearLayout) bindings[0];
        // Clears the container's tag, then setRootTag records this binding on the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag set, marking one pending rebind. requestRebind then
            // schedules executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still pending. The check is synchronized with the
            // writers in invalidateAll and executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears all pending flags under the lock without touching any views.
            dirtyFlags = 0;
        }
    }
}
