/*
 * Data-binding implementation for the notification permission prompt; it stores no variables and
 * watches no fields. The constructor maps the root and five children registered by id into an
 * array and hands the children to the superclass. The dirty-flag methods only track whether a
 * rebind is pending, since executeBindings sets no view state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public class NotificationPermissionBinding extends NotificationPermissionView {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewIdMap;
    @NonNull2
    public final LinearLayout rootLayout;
    /**
     * Nonzero means a rebind is pending. It starts at -1, invalidateAll sets it to 1, and
     * executeBindings clears it to 0.
     */
    public long dirtyFlags = -1L;

    public NotificationPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // Asks for six slots: index 0 for the root layout and 1 to 5 for the ids registered in
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    public NotificationPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow viewIdMap, passed in this order: header 2, image 1, message 3, skip 5,
        // turn-on 4.
        super(bindingComponent, root, 0, (AWTextView) bindings[2], (ImageView) bindings[1], (AWTextView) bindings[3], (AWButton) bindings[5], (AWButton) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's tag and ties the binding to the root view, then marks
        // everything dirty so a first binding pass is scheduled.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.notification_permission_prompt_image, 1);
        viewIdMap.put(R.id.notification_permission_prompt_header, 2);
        viewIdMap.put(R.id.notification_permission_prompt_message, 3);
        viewIdMap.put(R.id.turn_on_notifications, 4);
        viewIdMap.put(R.id.skip, 5);
    }

    @Override
    public void invalidateAll() {
        // Guarded by this object's lock, as are the other reads and writes of dirtyFlags.
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as handled without storing anything.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
