/*
 * Concrete data binding for the calendar picker layout, built on CalendarPickerBinding. The
 * view-taking constructor gathers the layout's views into a five-slot array via mapBindings and
 * hands them to the superclass. The array constructor then clears binding tags and schedules a
 * first rebind. No variables or observable fields are bound, so the binding lifecycle only sets
 * and clears dirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import annotation2.Nullable;
import annotation2.NonNull2;

public class CalendarsBinding extends CalendarPickerBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        // Maps ids to slots in the bindings array: tool_bar to 2, the recycler view to 3 and the
        // watermark to 4. Slots 0 and 1 are not listed here and are filled by mapBindings from the
        // layout's binding tags.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tool_bar, 2);
        viewsWithIds.put(R.id.calendarsRecyclerView, 3);
        viewsWithIds.put(R.id.watermarkView, 4);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x1.
     */
    public long dirtyFlags = -1L;
    @NonNull2
    public final ConstraintLayout rootLayout;

    public CalendarsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    public CalendarsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The included toolbar in slot 2 is wrapped with RedesignedEventToolbarBinding only when
        // present. When slot 2 is empty, null is passed instead.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , null != bindings[2] ? RedesignedEventToolbarBinding.bind((android.view.View) bindings[2]) : null
            , (com.jalvidor.unified.ui.WatermarkView) bindings[4]
            );
        // Clears the binding tags that mapBindings read from the app bar and the root layout.
        this.appBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings resets the flags to zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
