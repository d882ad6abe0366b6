/*
 * Binds a layout holding a barrier, a button, a text view and a recycler view under a
 * ConstraintLayout root, with no variables and no observed fields. The first constructor maps the
 * inflated tree into a five-slot array, and the second unpacks those slots into the
 * ScreenListBinding fields. Dirty state lives in mDirtyFlags under the object's lock:
 * invalidateAll raises it, hasPendingBindings reads it, and executeBindings clears it without
 * writing to any view.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;

public class ButtonListBinding extends ScreenListBinding  {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are indexes into the array that mapBindings returns. Slot 0 is kept for the
        // root, so these views take slots 1 to 4 and the array size is 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.Id.textViewId, 1);
        sViewsWithIds.put(ResourceIds.Id.buttonId, 2);
        sViewsWithIds.put(ResourceIds.Id.barrierId, 3);
        sViewsWithIds.put(ResourceIds.Id.recyclerViewId, 4);
    }
    public long mDirtyFlags = -1L;

    public ButtonListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, sViewsWithIds));
    }
    public ButtonListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to the view type its id was mapped to. The 0 registers no observable
        // fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0, (Barrier) bindings[3], (Button) bindings[2], (TextView) bindings[1], (RecyclerView) bindings[4], (ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
