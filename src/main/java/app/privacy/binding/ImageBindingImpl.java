/*
 * Concrete binding for the image layout that has no variables or expressions, so its rebind cycle
 * only sets and clears a flag word. Construction maps the root into a one-slot array, passes slot
 * 0 to the parent as the image view, marks the flags dirty and requests a rebind; executeBindings
 * then just resets them.
 */
package app.privacy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import annotation2.NonNull2;
import annotation2.Nullable;

public class ImageBindingImpl extends ImageBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;

        public ImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
            // No id map and no includes are given, and the next constructor reads the single slot
            // as the image view.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
        }

        public ImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] data) {
            super(bindingComponent, root, 0
            , (ImageView) data[0]
            );
            this.imageView.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    mDirtyFlags = 0x1L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            // Any nonzero flag counts as pending; after construction that is 0x1 until
            // executeBindings clears it.
            synchronized(this) {
                    if (mDirtyFlags != 0) {
                        return true;
                    }
            }

                return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
                return variableSet;
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
