/*
 * Concrete ScreenTextBinding that maps the root and the screen_text_view TextView and binds no
 * data. mapBindings fills a two-slot array, slot 0 with the root ConstraintLayout and slot 1 with
 * the TextView from the id table. invalidateAll sets bit 0x1 and requests a rebind, and
 * executeBindings only clears the flags, so hasPendingBindings is true until the first pass after
 * each invalidation.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.pelmetra.core.ResourceIds;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScreenTextBindingImpl extends ScreenTextBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // screen_text_view maps to slot 1, matching the bindings[1] cast in the constructor.
        viewsWithIds.put(ResourceIds.Id.screen_text_view, 1);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 0x1.
     */
    public long dirtyFlags = -1L;

    public ScreenTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
            includedLayouts, viewsWithIds));
    }

    public ScreenTextBindingImpl(DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            // Nothing is evaluated; the pass only clears the pending bit.
            this.dirtyFlags = 0;
        }
    }
}
