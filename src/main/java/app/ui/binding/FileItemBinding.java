/*
 * Maps the views of a file list item into the fields of its parent binding class without writing
 * any data to them. The five views addressed by id land in slots 1 to 5 of a six-slot array, and a
 * RelativeLayout fills slot 0. The dirty flag only tracks whether the single pending pass has run:
 * invalidateAll sets 0x1, and executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public class FileItemBinding extends FileManagerWithPreviewItemBinding  {

    @annotation2.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @annotation2.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a fixed slot, and the constructor casts every slot to the view type it
        // expects.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.file_item_type, 1);
        sViewsWithIds.put(R.id.file_item_info, 2);
        sViewsWithIds.put(R.id.file_item_filename, 3);
        sViewsWithIds.put(R.id.file_item_sender, 4);
        sViewsWithIds.put(R.id.file_item_size, 5);
    }
    /**
     * Holds the RelativeLayout from slot 0 of the bindings array.
     */
    @annotation2.NonNull2
    public final RelativeLayout mboundView0;

    public FileItemBinding(@annotation2.Nullable DataBindingComponent bindingComponent, @annotation2.NonNull2 View root) {
        // 6 slots: index 0 plus the five ids mapped above.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FileItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, so nothing is observed and onFieldChange never has a field to report.
        super(bindingComponent, root, 0
                , (AWTextView) bindings[3]
                , (ImageButton) bindings[2]
                , (AWTextView) bindings[4]
                , (AWTextView) bindings[5]
                , (ImageView) bindings[1]
                );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag so that hasPendingBindings reports true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; with no observed data, one bit is enough.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @annotation2.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the pending bit; there is no view data to write.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
