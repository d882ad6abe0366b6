/*
 * Concrete binding for blocker_ui with no variables and no observable fields. The public
 * constructor has ViewDataBinding.mapBindings fill an array of 2 slots: slot 0 is the root
 * ConstraintLayout and slot 1 the view with id blocked_state. The private constructor hands slot 1
 * to the superclass as blockedState. mDirtyFlags tracks pending rebinds under the object's lock:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero.
 */
package com.ws1.wha.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.ui.patterns.ErrorState;
import com.ws1.wha.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public class BlockerUiBindingImpl extends BlockerUiBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull2
    private final ConstraintLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 here must match objs[1] in the private constructor; the count 2 given to
        // mapBindings covers indices 0 and 1.
        BlockerUiBindingImpl.sViewsWithIds.put(R.id.blocked_state, 1);
    }

    public BlockerUiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, BlockerUiBindingImpl.sIncludes, BlockerUiBindingImpl.sViewsWithIds));
    }

    private BlockerUiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objs) {
        super(bindingComponent, root, 0, (ErrorState) objs[1]);
        mboundView0 = (ConstraintLayout) objs[0];
        mboundView0.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty so the first executeBindings runs; the initial -1 already counts
        // as pending.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so executing only clears the dirty flags.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, a change never calls for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id, though nothing is stored.
        return true;
    }
}
