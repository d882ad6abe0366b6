/*
 * Concrete ItemBinding2 for a layout whose root is a ConstraintLayout with one title view. The
 * first constructor maps the tree into two slots, the root at 0 and the title at 1, and the second
 * casts them into fields. With no variables and no observed fields, executeBindings only clears
 * mDirtyFlags, so a rebind writes nothing to the views.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public class SmallTextBinding extends ItemBinding2 {
    @Nullable
    public final static ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public final static SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.Id.titleId, 1);
    }
    // views
    @NonNull2
    public final ConstraintLayout root;
    // General
    public long mDirtyFlags = -1L;

    public SmallTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // The 2 must be one more than the highest slot in sViewsWithIds, or the title's slot 1
        // would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }

    public SmallTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping is done. setRootTag then records this binding on the
        // view passed in.
        this.root.setTag(null);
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
