/*
 * Binds a layout whose RelativeLayout root, app bar, scroll view and account picker area each host
 * one included layout with its own binding. It has no variables or views of its own to update.
 * Invalidation, pending-binding checks, the lifecycle owner and executeBindings are all forwarded
 * to the four included bindings. Their change events each set one dirty bit through onFieldChange.
 * The parent constructor receives a local field count of 4, one per included binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull;
import annotation2.Nullable;

public class RedesignedEditEventBinding3 extends RedesignedEditEventBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        // Nine binding slots. setIncludes takes the slot of the hosting view and places each
        // included binding at the given slot: the root (0) hosts the bottom bar at 5, the app bar
        // (1) the toolbar at 4, the scroll view (2) the table at 6, and the view at 3 the accounts
        // list at 7.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES.setIncludes(0, new String[]{"redesigned_edit_event_bottom_bar"}, new int[]{5}, new int[]{R.layout.redesigned_edit_event_bottom_bar});
        INCLUDES.setIncludes(1, new String[]{"redesigned_edit_event_toolbar"}, new int[]{4}, new int[]{R.layout.redesigned_edit_event_toolbar});
        INCLUDES.setIncludes(2, new String[]{"redesigned_edit_event_table"}, new int[]{6}, new int[]{R.layout.redesigned_edit_event_table});
        INCLUDES.setIncludes(3, new String[]{"layout_accounts_list"}, new int[]{7}, new int[]{R.layout.layout_accounts_list});
        SPARSE_VIEWS = new SparseIntArray();
        // account_picker_shadow has an id but no included layout, so it is mapped by id into slot
        // 8.
        SPARSE_VIEWS.put(R.id.account_picker_shadow, 8);
    }

    /**
     * Bits 0x1 to 0x8 record a change in the toolbar, accounts list, bottom bar and table
     * bindings; 0x10 is the bit invalidateAll sets.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    public RedesignedEditEventBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, SPARSE_VIEWS));
    }

    public RedesignedEditEventBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[8]
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (EditEventToolbarBinding) bindings[4]
                , (android.widget.ScrollView) bindings[2]
                , (AccountsListBinding) bindings[7]
                , (RedesignedEditEventBottomBarBinding) bindings[5]
                , (RedesignedEditEventTableBinding) bindings[6]
        );
        this.accountPickerLayout.setTag(null);
        this.appBarLayout.setTag(null);
        // Marks each included binding as contained by this one, so their rebinds are requested
        // through this binding.
        setContainedBinding(this.customToolbar);
        this.editEventScrollView.setTag(null);
        setContainedBinding(this.layoutAccountsList);
        // The root from slot 0 is held in this class's own field rather than passed to the parent
        // constructor.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.redesignedEditEventBottomBar);
        setContainedBinding(this.redesignedEditEventTable);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, then invalidates every included binding so all of
            // them rebind in the next pass.
            mDirtyFlags = 0x10L;
        }
        customToolbar.invalidateAll();
        redesignedEditEventBottomBar.invalidateAll();
        redesignedEditEventTable.invalidateAll();
        layoutAccountsList.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Included bindings are checked after the own mask, in the same order as invalidateAll;
        // any one pending makes this binding pending.
        if (customToolbar.hasPendingBindings()) {
            return true;
        }
        if (redesignedEditEventBottomBar.hasPendingBindings()) {
            return true;
        }
        if (redesignedEditEventTable.hasPendingBindings()) {
            return true;
        }
        if (layoutAccountsList.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 3 map to the toolbar, accounts list, bottom bar and table; each
        // handler reacts only to field id 0 and returns false otherwise.
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((EditEventToolbarBinding) object, fieldId);
            case 1:
                return onChangeLayoutAccountsList((AccountsListBinding) object, fieldId);
            case 2:
                return onChangeBottomBar((RedesignedEditEventBottomBarBinding) object, fieldId);
            case 3:
                return onChangeTable((RedesignedEditEventTableBinding) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeToolbar(EditEventToolbarBinding CustomToolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLayoutAccountsList(AccountsListBinding LayoutAccountsList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBottomBar(RedesignedEditEventBottomBarBinding RedesignedEditEventBottomBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTable(RedesignedEditEventTableBinding RedesignedEditEventTable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Sets the owner here and then on every included binding, keeping all five on one owner.
        super.setLifecycleOwner(lifecycleOwner);
        customToolbar.setLifecycleOwner(lifecycleOwner);
        redesignedEditEventBottomBar.setLifecycleOwner(lifecycleOwner);
        redesignedEditEventTable.setLifecycleOwner(lifecycleOwner);
        layoutAccountsList.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The mask is cleared without being read, since there is nothing of its own to bind.
            // Each pass then runs the pending work of all four included bindings in a fixed order.
            mDirtyFlags = 0;
        }
        executeBindingsOn(customToolbar);
        executeBindingsOn(redesignedEditEventBottomBar);
        executeBindingsOn(redesignedEditEventTable);
        executeBindingsOn(layoutAccountsList);
    }
}
