/*
 * Implements the bottom-nav binding, which has no variables and no expressions, so a rebind only
 * clears its pending flag. The constructor maps two views: the root layout at slot 0 and the
 * navigation view at slot 1, found by its id. It then calls invalidateAll, which sets the single
 * flag and schedules that empty pass.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;

public class BottomNavBindingImpl extends BottomNavBinding  {

    @v.p0_2
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the navigation view's id to slot 1, so mapBindings places it there in the two-slot
        // array.
        sViewsWithIds.put(ResourceIds.Id.bottomNavigation, 1);
    }

    /**
     * Only bit 0x1 is used, marking a pending full refresh; the -1 start value is replaced in the
     * constructor.
     */
    public long mDirtyFlags = -1;

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

public BottomNavBindingImpl(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public BottomNavBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            );
        // Clears the root's binding tag, then setRootTag stores this binding on root.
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
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        boolean variableSet = true;
            // Stores nothing and returns true for every variableId.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is observed, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flag is the whole rebind; hasPendingBindings then returns false until the
        // next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
