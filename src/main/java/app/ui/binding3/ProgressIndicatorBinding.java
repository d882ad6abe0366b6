/*
 * Binds a progress bar and a message text to a ProgressViewModel item. setItem registers the item
 * for change callbacks, and onFieldChange maps its reported properties to bits of mDirtyFlags: 0x1
 * item, 0x2 progress, 0x4 max and 0x8 full invalidation. executeBindings reads only what those
 * bits call for. In indeterminate mode the bar and text show indeterminateProgress with the
 * indeterminate drawable. Otherwise they show progress with the determinate drawable.
 */
package app.ui.binding3;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import progress.ProgressViewModel;
import resources.DrawableLoader;

import com.lanrilor.pelmetra.core.ResourceIds;

import binding.BindingIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProgressIndicatorBinding extends ProgressRowBinding {
    @Nullable
    public static final IncludedLayouts INCLUDES = null;
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;
    public long mDirtyFlags = -1L;
    // views
    @NonNull2
    public final FrameLayout rootLayout;

    public ProgressIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    public ProgressIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, local id 0, holds the item.
        super(bindingComponent, root, 1
            , (ProgressBar) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.messageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks 0x9 and 0xf, so the next pass applies max, drawable,
                // progress and text.
                mDirtyFlags = 0x8L;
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
        if (BindingIds.item == variableId) {
            setItem((ProgressViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ProgressViewModel Item) {
        // Moves the observer in local field 0 to the new item, so its property changes arrive
        // through onFieldChange. A null item only drops the old observer.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((ProgressViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(ProgressViewModel object, int fieldId) {
        // Only all, progress and max set bits. Any other property change returns false and causes
        // no rebind.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.progress) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BindingIds.max) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a change made during the pass set fresh bits
        // and schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIndeterminate = false;
        int viewModelMax = 0;
        Drawable progressBarProgressDrawableAndroidAttrProgressIndeterminateDrawableProgressDrawableAndroidAttrProgressDeterminateDrawable = null;
        int viewModelIndeterminateProgress = 0;
        int viewModelProgress = 0;
        int viewModelIndeterminateViewModelProgress = 0;
        java.lang.String viewModelIndeterminateViewModelProgressViewModelProgressString = null;

        // With a null item every read is skipped, so the bar shows max 0, progress 0, the
        // determinate drawable and the text "0".
        ProgressViewModel viewModel = mItem;

        if ((dirtyFlags & 0xfL) != 0) {


            // Max is re-read only for a new item or a full invalidation (mask 0x9), not for bits
            // 0x2 or 0x4 alone.
            if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.max
                        viewModelMax = viewModel.getMax();
                    }
            }
                // indeterminate is read on every pass because it picks both the shown value and
                // the drawable.
                if (viewModel != null) {
                    // read viewModel.indeterminate
                    viewModelIndeterminate = viewModel.isIndeterminate();
                }


            // Bits 0x10 and 0x20 are read further down: 0x10 (determinate) leads to reading
            // progress and 0x20 (indeterminate) to reading indeterminateProgress. Only the value
            // that will be shown is fetched.
            if((dirtyFlags & 0xfL) != 0) {
                if(viewModelIndeterminate) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // The drawable is reloaded only under mask 0x9. Bits 0x80 and 0x40 just record the
            // branch.
            if ((dirtyFlags & 0x9L) != 0) {
                if(viewModelIndeterminate) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }


                // is viewModel.indeterminate ? @drawable/indeterminate : @drawable/determinate
                progressBarProgressDrawableAndroidAttrProgressIndeterminateDrawableProgressDrawableAndroidAttrProgressDeterminateDrawable = ((viewModelIndeterminate) ? (DrawableLoader.loadDrawable(progressBar.getContext(), ResourceIds.drawable.indeterminate)) : (DrawableLoader.loadDrawable(progressBar.getContext(), ResourceIds.drawable.determinate)));
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {



                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {



                if (viewModel != null) {
                    // read viewModel.indeterminateProgress
                    viewModelIndeterminateProgress = viewModel.getIndeterminateProgress();
                }
        }
        // Example: after a progress change alone, dirtyFlags is 0x2. With indeterminate false, bit
        // 0x10 is added and progress 40 is read. The bar and text become 40 and "40", while max
        // and drawable stay as they were.
        if ((dirtyFlags & 0xfL) != 0) {
            // read viewModel.indeterminate ? viewModel.indeterminateProgress : viewModel.progress
            viewModelIndeterminateViewModelProgress = ((viewModelIndeterminate) ? (viewModelIndeterminateProgress) : (viewModelProgress));
            // read java.lang.Integer.toString(viewModel.indeterminate ? viewModel.indeterminateProgress : viewModel.progress)
            viewModelIndeterminateViewModelProgressViewModelProgressString = java.lang.Integer.toString(viewModelIndeterminateViewModelProgress);
        }
        // batch finished

        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            this.progressBar.setMax(viewModelMax);
                this.progressBar.setProgressDrawable(progressBarProgressDrawableAndroidAttrProgressIndeterminateDrawableProgressDrawableAndroidAttrProgressDeterminateDrawable);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // api target 1

            this.progressBar.setProgress(viewModelIndeterminateViewModelProgress);
            // The message always shows the same number as the bar's progress, as decimal text.
            TextViewBindingAdapter.setText(this.messageView, viewModelIndeterminateViewModelProgressViewModelProgressString);
        }
    }
}
