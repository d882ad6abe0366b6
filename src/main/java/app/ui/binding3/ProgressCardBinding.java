/*
 * Concrete binding for a card layout that declares no variables: it maps six child views by id
 * into the superclass's fields and keeps only a dirty flag, so there is nothing to observe or push
 * into the views.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.R;

public class ProgressCardBinding extends ProgressButtonsBinding2 {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to its slot in the bindings array; slot 0 is the root card itself, which is
        // why numbering starts at 1 and mapBindings is told there are 7 slots.
        sViewsWithIds.put(R.id.k, 1);
        sViewsWithIds.put(R.id.o, 2);
        sViewsWithIds.put(R.id.l, 3);
        sViewsWithIds.put(R.id.j, 4);
        sViewsWithIds.put(R.id.m, 5);
        sViewsWithIds.put(R.id.n, 6);
    }

    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    public long mDirtyFlags = -1L;

    public ProgressCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }

    public ProgressCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order: 4, 1, 3, 5, 6,
        // then 2.
        super(bindingComponent, root, 0, (android.view.View) bindings[4]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[5]
                , (com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton) bindings[6]
                , (android.widget.TextView) bindings[2]);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Serves only as a non-zero marker, so hasPendingBindings reports true until
            // executeBindings clears it.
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
        // Returns true for any id and ignores the value, since this layout has no variables to
        // store.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
