/*
 * Concrete data binding for progress_buttons that only maps views. It binds no variables and
 * observes no fields, so executeBindings just clears dirtyFlags. invalidateAll sets bit 1, the
 * only flag these methods set, and hasPendingBindings stays true until the first pass clears it.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.pelmetra.core.R;
import com.lanrilor.pelmetra.ui.components.progressButton.ProgressButton;

public class ProgressButtonsBindingImpl extends ProgressButtonsBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    public long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.progress_icon, 1);
        viewsWithIds.put(R.id.progress_title, 2);
        viewsWithIds.put(R.id.secondary_button, 3);
        // Indexes 1 to 4 are found by id, and index 0 is the root. The constructor passes index 4
        // as the primary button and index 3 as the secondary, matching these ids.
        viewsWithIds.put(R.id.primary_button, 4);
    }

    public ProgressButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public ProgressButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since nothing is observed.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (AppCompatImageView) bindings[1], (TextView) bindings[2], (ProgressButton) bindings[4], (ProgressButton) bindings[3]);
        // Only the root's tag is cleared. The other views are found by id.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
