/*
 * Concrete binding for the privacy-data layout that copies the title of the bound data object into
 * the value text view. Construction maps four view slots, passes slots 3, 2 and 1 to the parent as
 * the main, label and value views, keeps slot 0 as the root layout, and marks everything dirty.
 * setData, reached directly or through setVariable, stores the object, sets bit 0x1 and requests a
 * rebind. executeBindings takes and clears the flags under the lock; if bit 0x1 or 0x2 is set, it
 * reads the title and sets the text, using null when no data is bound.
 */
package app.privacy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanrilor.privacy.R;
import com.lanrilor.privacy.ui.AWPrivacyData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import annotation2.NonNull2;
import annotation2.Nullable;

import ap.BR;

public class PrivacyDataBindingImpl extends PrivacyDataBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Label and main views are mapped by id into slots 2 and 3; slots 0 and 1, the root layout
        // and value view, have no entry here.
        viewsWithIds.put(R.id.labelView, 2);
        viewsWithIds.put(R.id.mainView, 3);
    }
    @NonNull2
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1L;

        public PrivacyDataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
        }

        public PrivacyDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] data) {
            super(bindingComponent, root, 0
            , (View) data[3]
            , (TextView) data[2]
            , (TextView) data[1]
            );
            this.valueView.setTag(null);
            rootLayout = (LinearLayout) data[0];
            this.rootLayout.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // Setting only 0x2 still passes the 0x3 test in executeBindings, so the next
                    // pass rewrites the text even when no data was set.
                    dirtyFlags = 0x2L;
            }
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                    if (dirtyFlags != 0) {
                        return true;
                    }
            }

                return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
                // Only the data variable id is accepted; any other id leaves state unchanged and
                // returns false.
                if (BR.data == variableId) {
                    setData((AWPrivacyData) variable);
                }
                else {
                    variableSet = false;
                }
            return variableSet;
        }

        @Override
        public void setData(@Nullable AWPrivacyData Data) {
            this.data = Data;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.data);
            super.requestRebind();
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AWPrivacyData Data = this.data;
        java.lang.String dataTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (Data != null) {
                    // read data.title
                    dataTitle = Data.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.valueView, dataTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
