/*
 * Concrete binding whose layout has a LinearLayout root holding a RecyclerView; it declares no
 * variables, so the flag only records whether a bind pass is still pending.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.R;

public class RecyclerBinding2 extends RecyclerBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView is slot 1 and slot 0 is the root, hence two slots in mapBindings.
        sViewsWithIds.put(R.id.s2, 1);
    }

    public long mDirtyFlags = -1L;

    public RecyclerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
    }

    public RecyclerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, and hands the RecyclerView and the root LinearLayout to the
        // superclass, which holds container.
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

}
