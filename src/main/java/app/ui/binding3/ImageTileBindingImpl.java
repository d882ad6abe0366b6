/*
 * Fills a title and four image views, inherited from ImageGridBinding, from a NewAppsSummary. The
 * summary is set under the summary variable id. No observation slot is registered for it, so only
 * setViewModel or invalidateAll schedules a rebind. Changes made inside the summary object are not
 * noticed on their own. executeBindings takes a snapshot of mDirtyFlags and clears it under the
 * lock. When bit 0x1 or 0x2 is set, it reads visibility, four icon items and overflow text and
 * applies them to the views.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import annotation2.Nullable;
import annotation2.NonNull2;
import app.newapps.NewAppsSummary;
import app.ui.binding.BindingIds;
import app.ui.util.BindingAdaptersKt;
import app.ui.util.TextBindingAdapter;

public class ImageTileBindingImpl extends ImageGridBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull2
    public final LinearLayout mboundView0;

    /**
     * mDirtyFlags
     * Pending rebind flags: 0x1 when the view model changed, 0x2 when everything was invalidated.
     **/
    public long mDirtyFlags = 0xffffffffffffffffL;

    public ImageTileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // Six views are mapped: the root LinearLayout at index 0, the images at 1 to 4 and the
        // title at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ImageTileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The array indices pass to the
        // superclass as title from 5 and the four images from 1 to 4 in order.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[5]
            , (ShapeableImageView) bindings[1]
            , (ShapeableImageView) bindings[2]
            , (ShapeableImageView) bindings[3]
            , (ShapeableImageView) bindings[4]
            );
        // Clears the tags left on each bound view, then setRootTag links the root view to this
        // binding.
        this.title.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageFirst.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.imageFourth.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to run, so the views are reset even before a summary is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 replaces any pending bits and still passes the 0x3 test in executeBindings.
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
        // The summary id is used instead of a viewModel id, so data set under viewModel returns
        // false here.
        if (BindingIds.summary == variableId) {
            setViewModel((NewAppsSummary) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NewAppsSummary ViewModel) {
        // No updateRegistration call is made, so later changes inside the summary do not trigger a
        // rebind.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.summary);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelVisibility = 0;
        java.lang.String viewModelIconItem3 = null;
        java.lang.String viewModelIconItemCount = null;
        java.lang.String viewModelIconItem2 = null;
        java.lang.String viewModelIconItem4 = null;
        java.lang.String viewModelOverflowText = null;
        NewAppsSummary viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null summary, visibility stays 0, which is View.VISIBLE, and every string
                // stays null, so the title shows with no text.
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                    // read viewModel.iconItem(3)
                    viewModelIconItem3 = viewModel.getIconItem(3);
                    // read viewModel.iconItem(2)
                    viewModelIconItem2 = viewModel.getIconItem(2);
                    // read viewModel.iconItem(1)
                    viewModelIconItemCount = viewModel.getIconItem(1);
                    // read viewModel.iconItem(4)
                    viewModelIconItem4 = viewModel.getIconItem(4);
                    // read viewModel.overflowText
                    viewModelOverflowText = viewModel.getOverflowText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextBindingAdapter.setText(this.title, viewModelOverflowText);
            // The int is passed straight to setVisibility, so the summary must return one of
            // View.VISIBLE, INVISIBLE or GONE.
            this.title.setVisibility(viewModelVisibility);
            // Images are loaded in order: items 1, 2, 3 and 4 go to first, second, third and
            // fourth, with null passed through when there is no summary.
            BindingAdaptersKt.loadImage(this.imageFirst, viewModelIconItemCount);
            BindingAdaptersKt.loadImage(this.imageSecond, viewModelIconItem2);
            BindingAdaptersKt.loadImage(this.imageThird, viewModelIconItem3);
            BindingAdaptersKt.loadImage(this.imageFourth, viewModelIconItem4);
        }
    }
}
