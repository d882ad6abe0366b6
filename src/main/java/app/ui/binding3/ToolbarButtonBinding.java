/*
 * Binds a layout whose LinearLayout root holds two TextViews, an AppCompatImageView and a Button.
 * It finds the views once through mapBindings and hands them to ButtonImageBinding. It has no
 * variables and no observed fields, so a binding pass only clears the dirty flag and writes
 * nothing to the views.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.databinding.DataBindingComponent;

import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;

public class ToolbarButtonBinding extends ButtonImageBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, which
        // gives five slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.Id.toolbar_title, 1);
        sViewsWithIds.put(ResourceIds.Id.toolbar_subtitle, 2);
        sViewsWithIds.put(ResourceIds.Id.toolbar_image, 3);
        sViewsWithIds.put(ResourceIds.Id.toolbar_button, 4);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLayout;

    public ToolbarButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ToolbarButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable sources. Each cast must read the slot set in sViewsWithIds,
        // for example the Button from slot 4 and the image from slot 3.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (TextView) bindings[1]
            , (AppCompatImageView) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; executeBindings resets it to 0.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean _google_generated_variableSet = true;
        return _google_generated_variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
