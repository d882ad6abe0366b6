/*
 * Concrete data binding for a layout with a LinearLayout root and two AWTextViews, create_note and
 * create_task, which it hands to the NotebookActionBottomSheetBinding superclass. The constructor
 * maps the view tree into a three-slot array. It takes slot 0 as the root and slots 1 and 2 as the
 * two text views, then marks itself dirty. With no variables and no observed fields,
 * executeBindings only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public class CreateNoteTaskBinding extends NotebookActionBottomSheetBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    @NonNull
    public final LinearLayout root;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 stays for the
        // root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.create_note, 1);
        viewsWithIds.put(R.id.create_task, 2);
    }

    public CreateNoteTaskBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // 3 is the array size: the root plus the two ids listed in viewsWithIds; includes is null,
        // so no included layouts are mapped.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, CreateNoteTaskBinding.includes, CreateNoteTaskBinding.viewsWithIds));
    }

    public CreateNoteTaskBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0, (AWTextView)bindings[1], (AWTextView)bindings[2]);
        // All bits are set here and invalidateAll then narrows the flag to 1, so
        // hasPendingBindings is true from construction until the first executeBindings.
        this.dirtyFlags = -1L;
        (this.root = (LinearLayout)bindings[0]).setTag(null);
        this.setRootTag(view);
        // Schedules the first rebind through requestRebind after the flag is set.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that executeBindings and invalidateAll use when writing.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Returns true for any variableId and ignores the value.
        return true;
    }
}
