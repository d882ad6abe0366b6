/*
 * Data-binding class with no variables for a calendar picker screen. The constructor maps the
 * views of the inflated tree into a five-slot array, passes the app bar, list, included toolbar
 * and watermark to the parent class, and schedules one rebind. invalidateAll sets the single dirty
 * bit, hasPendingBindings reports it, and executeBindings clears it without writing to any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;

public class CalendarsBinding2 extends CalendarPickerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array. Slot 0 holds the root, and slot 1, the app
        // bar, is not listed here, so it is not found through these ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.calendarsRecyclerView, 3);
        sViewsWithIds.put(R.id.watermarkView, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public CalendarsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public CalendarsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds an included toolbar, bound through its own binding class, or null when that
        // view is absent.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (bindings[2] != null) ? RedesignedEventToolbarBinding.bind((android.view.View) bindings[2]) : null
                , (com.jalvidor.unified.ui.WatermarkView) bindings[4]
        );
        this.appBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializers, so it replaces the all-ones initial value with the
        // single flag and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
