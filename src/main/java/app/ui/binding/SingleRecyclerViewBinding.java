/*
 * Data-binding class for a layout that is a single RecyclerView, handed to the superclass as
 * accountPicker. It has no variables and no observed fields, so its dirty flags only record that
 * one rebind is pending, and executeBindings simply clears them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class SingleRecyclerViewBinding extends AccountsListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = null;

    public SingleRecyclerViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // viewIdMap is null and the array has one slot, which holds the RecyclerView at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewIdMap));
    }
    public SingleRecyclerViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[0]
        );
        this.accountPicker.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, hasPendingBindings returns true until the next executeBindings
                // resets dirtyFlags to 0.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable id is matched or stored; the method returns true for every id.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No model data is read here, so clearing the flags is the method's only effect,
            // ending the pending state that invalidateAll set.
            this.dirtyFlags = 0;
        }
    }
    // bit 0: full rebind requested
    public  long dirtyFlags = 0xffffffffffffffffL;
}
