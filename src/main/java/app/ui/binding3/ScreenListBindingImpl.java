/*
 * Concrete ScreenListBinding that only collects the layout's views and binds no data. mapBindings
 * fills a five-slot array, slot 0 with the root and slots 1 to 4 from the id table, and the
 * constructor passes these views to the superclass. dirtyFlags uses the single bit 0x1, set by
 * invalidateAll, and executeBindings clears it without touching any view, so hasPendingBindings is
 * true only until the next pass.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScreenListBindingImpl extends ScreenListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // list_text is slot 1, list_button slot 2, barrier slot 3 and list_recycler slot 4; the
        // constructor's casts follow these numbers.
        viewsWithIds.put(ResourceIds.Id.list_text, 1);
        viewsWithIds.put(ResourceIds.Id.list_button, 2);
        viewsWithIds.put(ResourceIds.Id.barrier, 3);
        viewsWithIds.put(ResourceIds.Id.list_recycler, 4);
    }
    public long dirtyFlags = -1L;

    public ScreenListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
            includedLayouts, viewsWithIds));
    }

    public ScreenListBindingImpl(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // The argument order is barrier, button, text, list, root, which differs from slot order,
        // so each cast picks its slot by number.
        super(bindingComponent, root, 0
            , (Barrier) bindings[3]
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (RecyclerView) bindings[4]
            , (ConstraintLayout) bindings[0]
        );
        // rootLayout is slot 0, the same view as root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flags, since there are no expressions to evaluate.
            this.dirtyFlags = 0;
        }
    }
}
