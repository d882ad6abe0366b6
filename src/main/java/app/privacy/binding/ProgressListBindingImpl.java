/*
 * Concrete binding for the progress-list layout that drives the progress bar from an observed
 * LiveData of integers. setProgress registers the LiveData in observable slot 0, stores it, sets
 * bit 0x1 and requests a rebind. Later change events on that slot arrive through onFieldChange and
 * onProgressChanged, which set the same bit. executeBindings swaps the flags to zero under the
 * lock and, when bit 0x1 or 0x2 is set, reads the current value and pushes it to the bar.
 */
package app.privacy.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.lanrilor.privacy.R;
import com.lanrilor.privacy.ui.views.PinchZoomRecyclerView;

import annotation2.NonNull2;
import annotation2.Nullable;

import ap.BR;

public class ProgressListBindingImpl extends ProgressListBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Divider, list and status text are mapped by id into slots 2, 3 and 4; slots 0 and 1, the
        // root layout and progress bar, have no entry here.
        viewsWithIds.put(R.id.divider, 2);
        viewsWithIds.put(R.id.recyclerView, 3);
        viewsWithIds.put(R.id.statusText, 4);
    }
    @NonNull2
    public final ConstraintLayout rootLayout;

        public ProgressListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
        }

        public ProgressListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] data) {
            // The 1 reserves one observable slot, which setProgress fills at index 0 and
            // onFieldChange switches on.
            super(bindingComponent, root, 1
            , (ProgressBar) data[1]
            , (TextView) data[4]
            , (View) data[2]
            , (PinchZoomRecyclerView) data[3]
            );
            this.rootLayout = (ConstraintLayout) data[0];
            this.rootLayout.setTag(null);
            this.progressBar.setTag(null);
            setRootTag(root);
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    mDirtyFlags = 0x2L;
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
            boolean variableSet = true;
                if (BR.progress == variableId) {
                    setProgress((LiveData<java.lang.Integer>) variable);
                }
                else {
                    variableSet = false;
                }
            return variableSet;
        }

        @Override
        public void setProgress(@Nullable LiveData<java.lang.Integer> Progress) {
            // Registration comes first so that changes to the new LiveData mark this binding
            // dirty; a null argument leaves nothing to observe.
            updateLiveDataRegistration(0, Progress);
            this.progress = Progress;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.progress);
            super.requestRebind();
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onProgressChanged((LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only the field id matched below counts as a change; it returns true after setting bit 0x1 so
     * that a rebind follows, and any other id returns false with the flags untouched.
     */
    public final boolean onProgressChanged(LiveData<java.lang.Integer> Progress, int fieldId) {
        switch (fieldId) {
            case BR.progressValue :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer Progress = 0;
        LiveData<java.lang.Integer> progress = this.progress;
        int progressGetValue = 0;

        // safeUnbox turns a null value into 0, so an unset LiveData or a null value puts the bar
        // at 0; for example, a value of 42 sets the progress to 42.
        if ((dirtyFlags & 0x3L) != 0) {


                if (progress != null) {
                    // read progress.value
                    Progress = progress.getValue();
                }


                // read safeUnbox(progress.value)
                progressGetValue = ViewDataBinding.safeUnbox(Progress);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.progressBar.setProgress(progressGetValue);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
