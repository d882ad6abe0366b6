/*
 * Binds a vertical banner layout that hosts three included sub-layouts and a spacer, with no data
 * of its own. The constructor maps the inflated views into five slots and passes three of them to
 * the superclass as child bindings. It then registers those children as contained, so
 * invalidation, pending-binding checks, lifecycle owner and execution all fan out to them.
 * mDirtyFlags uses bit 0x8 for a full invalidation and bits 0x1, 0x2 and 0x4 for the three
 * children reporting a change.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;

import binding.BindingIds;

public class BannerBinding extends ContentLayoutBinding {
    @Nullable
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(5);
    static {
        // The include table belongs to slot 0, the root layout, and fills slots 1 to 3 with the
        // three included layouts in the order listed. Its size of 5 must match the slot count
        // passed to mapBindings.
        INCLUDES.setIncludes(0, new String[] {"component_banner_information", "component_banner_single_line", "component_banner_double_line"}
            ,new int[] {1, 2, 3}
            ,new int[] {ResourceIds.layout.component_banner_information,
                ResourceIds.layout.component_banner_single_line,
                ResourceIds.layout.component_banner_double_line});
    }
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    static {
        // The spacer has no binding expression, so it is found by its resource id and stored in
        // slot 4.
        VIEWS_WITH_IDS.put(ResourceIds.id.spacer, 4);
    }
    /**
     * Starts with every bit set, so the binding counts as dirty until the constructor's
     * invalidateAll replaces this with the full-invalidation bit.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull2
    public final LinearLayout rootLayout;

    public BannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }
    public BannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of locally observed fields, one per child binding, matching the
        // three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (View) bindings[4]
            , (ProgressActionsBinding) bindings[3]
            , (TextViewBinding) bindings[1]
            , (ProgressButtonsBinding) bindings[2]
            );
        setContainedBinding(this.sideBinding);
        setContainedBinding(this.footerBinding);
        setContainedBinding(this.contentBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it
        // instead of mapping the views again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing it drops any partial bits, because a full pass
                // covers them.
                mDirtyFlags = 0x8L;
        }
        footerBinding.invalidateAll();
        contentBinding.invalidateAll();
        sideBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        if (sideBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footerBinding.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
        sideBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a change to a whole child (BindingIds.all) marks a bit. Any other field id returns
        // false and requests no rebind.
        switch (localFieldId) {
        case 0 :
            return onChangeInformation((ProgressActionsBinding) object, fieldId);
        case 1 :
            return onChangeDoubleLine((ProgressButtonsBinding) object, fieldId);
        case 2 :
            return onChangeSingleLine((TextViewBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeInformation(ProgressActionsBinding object, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSingleLine(TextViewBinding object, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDoubleLine(ProgressButtonsBinding object, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No views are bound here, so the flags are simply cleared and each child runs its own
            // pending bindings.
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(footerBinding);
        executeBindingsOn(contentBinding);
        executeBindingsOn(sideBinding);
    }
}
